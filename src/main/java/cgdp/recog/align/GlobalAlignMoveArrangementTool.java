package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * This class changes mode of adjust global mode.
 * This class is used in tool bar.
 */
class GlobalAlignMoveArrangementTool extends JToggleButton implements
		CommandImpl {
	
	private GlobalAlignFrame globalAlignFrame;

	/** Constructor. */
	GlobalAlignMoveArrangementTool(ActionListener a, GlobalAlignFrame globalAlignFrame) {
		super();
		setToolTipText("Adjust mode");
		setMargin(new Insets(2, 2, 2, 2));
		try {
			// A missing icon makes the button fall back to placeholder text rather than failing
			// construction.
			setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup","images/move_arrange.png")));
		} catch (Exception e) {
			setText("0");
		}
		addActionListener(a);
		this.globalAlignFrame = globalAlignFrame;
	}

	/**
	 * Implementation of CommandImpl interface
	 */
	public void execute() {
		// Selected switches the frame into adjust mode; unselected switches it back.
		globalAlignFrame.changeMoveMode(this.isSelected());
	}

}
