/*
 * Popup-menu version of the aggregate-mode toggle, with the same label, icon and execute
 * behaviour. It is neither disabled nor registered with the mediator. Its label and icon therefore
 * reflect the mode as of construction until changeMode is called.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class AggregateModePopupItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	public AggregateModePopupItem(ActionListener listener, MediatorImpl mediatorImpl, String title) {
		super();
		changeMode();
		addActionListener(listener);
		mediator = mediatorImpl;
	}


	/**
	 * Asks for the opposite of the current isIntensive value; the mediator carries out the change.
	 */
	public void execute() {
		mediator.changeAggregateMode(!isAggregateMode());
	}
	
	private String getLabelText() {
		return isAggregateMode() ? "Disaggregate Mode" : "Aggregate Mode";
	}
	
	public void changeMode() {
		setText(getLabelText());
		changeIcon();
	}
	
	private void changeIcon() {
		try {
			// Image load failures are swallowed, leaving the previous icon or none.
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
