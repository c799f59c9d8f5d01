package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class recovers center of original drawing area.
 * This class is used in tool bar.
 */
class GlobalAlignOriginRecoverTool extends JButton implements CommandImpl {

    private GlobalAlignFrame parent;

    /** Constructor. */
    GlobalAlignOriginRecoverTool(ActionListener a, GlobalAlignFrame parent) {
        super();
        setToolTipText("Recover Origin");
        setMargin(new Insets(2, 2, 2, 2));
        try {
        	// A missing icon makes the button fall back to placeholder text rather than failing
        	// construction.
        	setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/recover_origin.png")));
        } catch (Exception e) {
            setText("0");
        }
		addActionListener(a);
		this.parent = parent;
    }

    /**
     * Implementation of CommandImpl interface
     */
    public void execute() {
        // Same action as the menu item, for the tool bar.
        parent.recoverCentralPosition();
    }

}
