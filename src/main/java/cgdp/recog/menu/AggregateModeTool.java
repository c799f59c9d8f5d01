/*
 * Toolbar button that toggles aggregate mode like the menu items, but shows the action as a
 * tooltip instead of text. It starts disabled and registers with the mediator. changeMode re-reads
 * the isIntensive option to refresh the tooltip and icon.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class AggregateModeTool extends JButton implements CommandImpl {

	private MediatorImpl mediator;
	
	public AggregateModeTool(ActionListener listener, MediatorImpl mediatorImpl) {
		super();
		changeMode();
		// Margins of 2 pixels on every side keep the button close around its icon.
		setMargin(new Insets(2, 2, 2, 2));
		setEnabled(false);
		addActionListener(listener);
		mediator = mediatorImpl;
		mediator.register(this);		
	}

	public void execute() {
		mediator.changeAggregateMode(!isAggregateMode());
	}
	
	
	public void changeMode() {
		setToolTipText(getLabelText());
		changeIcon();
	}
	
	private String getLabelText() {
		return isAggregateMode() ? "Disaggregate Mode" : "Aggregate Mode";
	}
	
	private void changeIcon() {
		try {
			if(isAggregateMode()) {
				setIcon(new ImageIcon(JLicenserTool.getResource(
						"cgdp.recog.startup.Startup", "images/intensive.png")));
			} else {
				setIcon(new ImageIcon(JLicenserTool.getResource(
						"cgdp.recog.startup.Startup", "images/dispersion.png")));
			}
		} catch(Exception e) {
			// When the icon fails to load, the button shows a text label so that it is not blank.
			setText(isAggregateMode() ? "0" : "0");
		}
	}
	
	private boolean isAggregateMode() {
		return OptionTbl.getInstance().getOptionValues().isIntensive();
	}	
	/**
	 * The tooltip goes at the pointer's x and at y equal to the button height, which in the
	 * button's own coordinates is its bottom edge, so the tooltip appears just below the button.
	 */
	public Point getToolTipLocation(MouseEvent event) {
		return new Point(event.getX(), getSize().height);
	}
}
