package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Enable / disable menu items. <br> The UI component which enables you to switch the status
 */
class FilterEnableItem 
extends JMenuItem
implements CommandImpl {

	// The menu item to display a character string, "Enable" ("Disable)"
	private static final String ENABLE = "Enable";	
	private static final String DISABLE = "Disable";	

	// Mediator
	private MediatorImpl mediator;

	// FilterCondition corresponding for the target
	private FilterActivation filterActivation;

	/**
	 * Constructor
	 * @param listener Listener
	 * @param mediator Mediator
	 * @param filterActivation FilterCondition statuses that match the target
	 */
	FilterEnableItem(ActionListener listener, MediatorImpl mediator, FilterActivation filterActivation) {

		this.mediator = mediator;
		this.filterActivation = filterActivation;

		// The label is computed once, after the fields are set, and does not follow later changes
		// to the activation state.
		setText(getLabelText());
		
		addActionListener(listener);
	}

	/**
	 * To obtain a character string display of label.
	 * If the target filter is currently valid, "Disable",
	 * otherwise "Enable".
	 * @return Character string display of labels
	 */
	private String getLabelText() {
		// The label names the action, which is the opposite of the current state.
		return filterActivation.isFilterActive() ? DISABLE : ENABLE;
	}

	/*
	 *  (Non Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	@Override
	public void execute() {
		// Only the activation object is passed; the mediator decides the new state.
		mediator.activeFilter(filterActivation);
	}
}
