/*
 * Menu item labelled "Option..." with a setup icon. Clicks go to the listener passed in, and
 * execute, as a CommandImpl, asks the mediator to show the option dialog.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Menu item for showing option dialog
 *  
 */
public class OptionItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public OptionItem(ActionListener listener, MediatorImpl mediator) {
        super("Option...");
        // If the icon resource cannot be loaded, the exception is ignored and the item shows its
        // text only.
        try {
            this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
                    "images/setup.png")));
        }
        catch (Exception ie) {
        }
        addActionListener(listener);
        this.mediator = mediator;
    }

    /**
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        this.mediator.showOptionDialog();
    }
}
