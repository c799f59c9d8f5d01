package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class saves center of original drawing area.
 * This class is used in tool bar.
 */
class GlobalAlignOriginSaveTool extends JButton implements CommandImpl {

    private GlobalAlignViewModel globalAlignViewModel;


    /** Constructor. */
    GlobalAlignOriginSaveTool(ActionListener a, GlobalAlignViewModel globalAlignViewModel) {
        super();
        setToolTipText("Save Origin");
        setMargin(new Insets(2, 2, 2, 2));
        try {
        	// A missing icon makes the button fall back to placeholder text rather than failing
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
        // Same action as the menu item; it stores the center that the recover origin commands
        // return to.
        globalAlignViewModel.saveCentralPosition();
    }

}
