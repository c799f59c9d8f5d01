package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.LongClickButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * This class shifts currently displayed alignment groups to left.
 * This class is used in tool bar.
 */
class GlobalAlignLeftTool extends LongClickButton implements CommandImpl {

    private GlobalAlignFrame parent;

    /** Constructor. */
    GlobalAlignLeftTool(ActionListener a, GlobalAlignFrame parent) {

		super();
        setToolTipText("Move Left");
        setMargin(new Insets(0,0,0,0));
        try {
        	// Resources load relative to the startup class; a failure leaves the button showing
        	// placeholder text instead of an icon.
        	setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/prev2.png")));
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
        // Runs when the command dispatcher calls it, separate from the action listener added
        // above.
        parent.moveLeft();
    }

}
