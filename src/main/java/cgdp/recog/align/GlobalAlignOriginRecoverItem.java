package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * This class recovers center of original drawing area.
 * This class is used in menu bar.
 */
class GlobalAlignOriginRecoverItem extends JMenuItem implements CommandImpl {

    private GlobalAlignFrame parent;

    /** Constructor. */
    GlobalAlignOriginRecoverItem(ActionListener a, GlobalAlignFrame parent) {
        super("Recover Origin");
        try {
        	// A missing icon makes the item fall back to placeholder text rather than failing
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
        // Recovers the center stored by the save origin commands.
        this.parent.recoverCentralPosition();
    }

}
