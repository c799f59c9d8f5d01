package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * This class saves center of original drawing area.
 * This class is used in menu bar.
 */
class GlobalAlignOriginSaveItem extends JMenuItem implements CommandImpl {

    private GlobalAlignViewModel globalAlignViewModel;

    /** Constructor. */
    GlobalAlignOriginSaveItem(ActionListener a, GlobalAlignViewModel globalAlignViewModel) {
        super("Save Origin");
        try {
        	// A missing icon makes the item fall back to placeholder text rather than failing
        	// construction.
        	setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/save_origin.png")));
        } catch (Exception e) {
            setText("0");
        }
		addActionListener(a);
		this.globalAlignViewModel = globalAlignViewModel;
    }

    /**
     * Implementation of CommandImpl interface
     */
    public void execute() {
        // Stores the current center in the model so the recover origin commands can return to it.
        globalAlignViewModel.saveCentralPosition();
    }

}
