package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Menu item for deleting in FilterConditionTree。
 */
public class FilterDeleteItem 
extends JMenuItem implements CommandImpl {

	// Mediator
	private MediatorImpl mediator;
	// Filter condition map
	private Map filterConditionMap;

	/**
	 * Constructor
	 * @param listener Listener
	 * @param mediator Mediator
	 * @param filterConditionMap Filter condition map
	 */
	public FilterDeleteItem(ActionListener listener, MediatorImpl mediator, Map filterConditionMap){
		super("Delete");
		
		addActionListener(listener);
	
		this.mediator = mediator;
		// The map is kept by reference, so changes the caller makes before execute runs are what
		// the mediator receives.
		this.filterConditionMap = filterConditionMap;
	}

	/*(non Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	@Override
	public void execute() {

		// To delete the condition in Mediator.
		mediator.removeSpFromCondition(filterConditionMap);
	}
}
