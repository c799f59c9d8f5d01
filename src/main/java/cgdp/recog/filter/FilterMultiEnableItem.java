package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Enable / disable menu item（for Multiple）. <br/> This UI component is to enable you to switch on / off, the.
 */
class FilterMultiEnableItem 
extends JMenuItem implements CommandImpl {

	////////////////////////////////////////////////////////////////
	// Definition of the constant
	////////////////////////////////////////////////////////////////
	// Enable / disable
	public static final int ENABLE = 1;
	/**
	 * Any type other than ENABLE gets the "Disable" label and makes execute pass false, even if it
	 * is not DISABLE.
	 */
	public static final int DISABLE = 2;
	
	////////////////////////////////////////////////////////////////
	// Instance field
	////////////////////////////////////////////////////////////////
	// Mediator
	private MediatorImpl mediator;
	// FilterCondition like to be processed
	private List activationList;
	// Type of menu
	private int type = ENABLE;

	/**
	 * Constructor
	 * @param listener Listener
	 * @param mediator Mediator
	 * @param activationList Active status list to be processed
	 * @param type Type of menu
	 */
	FilterMultiEnableItem(ActionListener listener, MediatorImpl mediator, List activationList, int type) {

		this.mediator = mediator;
		this.activationList = activationList;
		this.type = type;

		// The label is fixed here, after type is assigned, and never refreshed.
		setText(getLabelText());
		addActionListener(listener);
	}

	/**
	 * To obtain the label string. <br/> Either "Enable" or "Disable"
	 * @return Label string
	 */
	private String getLabelText() {
		if ( isEnableMenu() ) {
			return "Enable";
		} else {
			return "Disable";
		}
	}
	
	/**
	 * Determination of whether the valid menu.
	 * @return The valid menu, true
	 */
	public boolean isEnableMenu() {
		return (type == ENABLE) ? true : false;
	}
	
	/**
	 * Determination of whether the disable menu.
	 * @return the disabled menu, true
	 */
	public boolean isDisableMenu() {
		// For a type that is neither value, both this and isEnableMenu return false.
		return (type == DISABLE) ? true : false;
	}

	/*
	 *  (Non Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	@Override
	public void execute() {
		// One call applies the same state to every entry in the list; true only for ENABLE.
		mediator.activeFilter(activationList, isEnableMenu());
	}
}
