package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item for deleting a set filter condition.
 */
class FilterSetConditionDeleteItem extends JMenuItem implements CommandImpl {

	// Mediator
	private MediatorImpl mediator;
	// Set filter condition
	private SetCondition setCondition;

	/**
	 * Constructor
	 * @param listener Listener
	 * @param mediator Mediator
	 * @param setCondition Set filter condition
	 */
	FilterSetConditionDeleteItem(ActionListener listener, MediatorImpl mediator, SetCondition setCondition){
		// The label is built once from the display name, so setCondition must not be null here. A
		// later rename does not change the label.
		super("Delete [" + setCondition.getDisplayName() + "]");
		this.addActionListener(listener);
		this.mediator = mediator;
		// execute passes this same stored condition to the mediator.
		this.setCondition = setCondition;
	}

	/*
	 *  (Non Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	@Override
	public void execute() {
		// To delete a filter condition with Mediator.
		mediator.removeFilterSetCondition(setCondition);
	}
}
