/*
 * Menu item that toggles aggregate mode, read from the global option's isIntensive flag. Its label
 * names the mode a click switches to, and its icon shows the current mode. changeMode re-reads the
 * option, so it has to be called after the mode changes to keep the label and icon current. The
 * item starts disabled and registers itself with the mediator.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class AggregateModeItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	public AggregateModeItem(ActionListener listener, MediatorImpl mediatorImpl) {
		super();
		// changeMode only reads the option table, so it can run before the mediator field is
		// assigned.
		changeMode();
		setEnabled(false);
		addActionListener(listener);
		mediator = mediatorImpl;
		mediator.register(this);
	}


	public void execute() {
		// Requests the opposite of the current isIntensive value; the mediator performs the
		// switch.
		mediator.changeAggregateMode(!isAggregateMode());
	}
	
	
	public void changeMode() {
		setText(getLabelText());
		changeIcon();
	}
	
	private String getLabelText() {
		return isAggregateMode() ? "Disaggregate Mode" : "Aggregate Mode";
	}
	
	private void changeIcon() {
		// If the image cannot be loaded, the exception is swallowed and the item keeps its
		// previous icon, or none.
		try {
			if(isAggregateMode()) {
				setIcon(new ImageIcon(JLicenserTool.getResource(
						"cgdp.recog.startup.Startup", "images/intensive.png")));
			} else {
				setIcon(new ImageIcon(JLicenserTool.getResource(
						"cgdp.recog.startup.Startup", "images/dispersion.png")));
			}
		} catch(Exception e) {
		}
	}
	
	private boolean isAggregateMode() {
		return OptionTbl.getInstance().getOptionValues().isIntensive();
	}
	
}
