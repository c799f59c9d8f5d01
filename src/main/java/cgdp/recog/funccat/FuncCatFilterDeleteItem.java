/*
 * Builds a "Delete" menu item that removes one filter condition through the mediator. A click goes
 * to the supplied listener, and a listener such as FuncCatTable's casts the source to CommandImpl
 * and calls execute.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class FuncCatFilterDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private SetCondition setCondition;

    public FuncCatFilterDeleteItem(ActionListener listener, MediatorImpl mediator, SetCondition setCondition) {
        super("Delete");
        addActionListener(listener);
        this.mediator = mediator;
        // This condition is kept so that execute can later remove exactly this filter.
        this.setCondition = setCondition;
    }

    public void execute() {
        mediator.removeFuncCatFilter(setCondition);
    }
}
