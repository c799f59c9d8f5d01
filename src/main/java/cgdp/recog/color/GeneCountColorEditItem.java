/*
 * Menu item labelled "Edit" that registers the supplied listener and, when execute is called, asks
 * the mediator to open the option dialog with the "PPM" argument.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GeneCountColorEditItem extends JMenuItem implements CommandImpl {

    /** Mediator object. */
    private MediatorImpl mediator = null;

    public GeneCountColorEditItem(ActionListener listener, MediatorImpl mediator) {
        this.mediator = mediator;
        setText("Edit");
        addActionListener(listener);
    }

    public void execute() {
        mediator.showOptionDialog("PPM");
    }
}
