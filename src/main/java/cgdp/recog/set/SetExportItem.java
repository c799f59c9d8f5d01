/*
 * Menu item that exports one gene or cluster set through the mediator, labelled with the set type
 * and name.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class SetExportItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private AbstractElementSet elementSet;

    public SetExportItem(ActionListener actionListener, MediatorImpl mediator, AbstractElementSet elementSet) {
        this.mediator = mediator;
        this.elementSet = elementSet;
        addActionListener(actionListener);
        setText(getLabelText());
    }
    
    private String getLabelText() {
        String text = "";
        if(this.elementSet.isGeneSet()) {
            text = "Export gene set [" + this.elementSet.getName() + "]";
        } else {
            text = "Export cluster set [" + this.elementSet.getName() + "]";
        }
        return text;
    }

    /* (non-Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        // The element list is fetched only if it is not yet loaded, and it is kept on the set, so
        // a second export reuses it instead of fetching it again.
        if(!elementSet.isExistElement()) {
            List elementList = AbstractElementSetFacade.getElementList(elementSet);
            elementSet.setElementList(elementList);
        }
        
        this.mediator.export(elementSet);
    }
}
