/*
 * Menu item labeled Delete that, when run as a command, asks the mediator to remove the taxonomy
 * mapping filter described by the condition given at construction. The action listener passed in
 * is registered on the item, and execute does the removal itself.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class TaxMapFilterDeleteItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private SetCondition setCondition;

    public TaxMapFilterDeleteItem(ActionListener listener, MediatorImpl mediator,
            SetCondition setCondition) {
        super("Delete");
        this.addActionListener(listener);
        this.mediator = mediator;
        this.setCondition = setCondition;
    }

    @Override
    public void execute() {
        mediator.removeTaxMapFilter(setCondition);
    }

}
