/*
 * Package-private popup variant of the count filter command. Unlike CountFilterItem, it is not
 * registered with the mediator and starts enabled.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class CountFilterPopupItem extends JMenuItem implements CommandImpl{

    private MediatorImpl mediator;

    CountFilterPopupItem(ActionListener actionListener, MediatorImpl mediator) {
        super("Gene/Cluster Count Filter");
        addActionListener(actionListener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.showCountFilterDialog();
    }
}
