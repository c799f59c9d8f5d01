/*
 * Toolbar button with an "Option" tooltip and a narrow margin that uses the setup icon. Clicks go
 * to the listener passed in, and execute, as a CommandImpl, asks the mediator to show the option
 * dialog.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Tool Button for Option
 *  
 */
public class OptionTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;

    public OptionTool(ActionListener listener, MediatorImpl mediator) {
        super();
        setToolTipText("Option");
        setMargin(new Insets(2, 2, 2, 2));
        try {
            this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
                    "images/setup.png")));
        }
        catch (Exception ie) {
            // This button has no label, so when the icon fails to load it is given the text "0" to
            // stay visible and clickable.
            this.setText("0");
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
