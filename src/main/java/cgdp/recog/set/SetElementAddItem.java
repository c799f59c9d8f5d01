/*
 * Menu item that asks the mediator to add the selected genes or clusters to one given set; both
 * its label and the type code it sends depend on whether the set is a gene set.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class SetElementAddItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private AbstractElementSet elementSet;

    public SetElementAddItem(ActionListener actionListener, MediatorImpl mediator, AbstractElementSet elementSet) {
        addActionListener(actionListener);
        this.mediator = mediator;
        this.elementSet = elementSet;
        this.setText(getLabelText());
    }

    private String getLabelText() {
        String text;
        if(this.elementSet.isGeneSet()) {
            text = "Add selected genes to [" + elementSet.getName() + "]";
        } else {
            text = "Add selected clusters to [" + elementSet.getName() + "]";
        }
        return text;
    }

    public void execute() {
        int type;
        if(this.elementSet.isGeneSet()) {
            // Type code 12 is sent for gene sets and 13 for every other set, together with the
            // target set.
            type = 12;
        } else {
            type = 13;
        }
        this.mediator.addElementByClusterList(type, this.elementSet);
    }
}
