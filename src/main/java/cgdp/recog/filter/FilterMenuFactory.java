package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Menu creating class for taxonomy condition setting.
 */
public class FilterMenuFactory {

	/**
	 * Constructor
	 */
	private FilterMenuFactory() {
		super();
	}
	
	/**
	 * To create a (Taxonomy) Filter menu. <br> All/Any/None to create a new condition.
	 * To create an Any- condition already set, add menu. Any- To add the Threshold- menu.
	 * @param listener Listener
	 * @param mediator Mediator
	 * @param clusterTbl Cluster table
	 * @param key Key
	 * @param targetSpCodeSet target SpCode, where there are two or more, create a threshold menu.
	 * @param targetSpCodeMap target SpCode map
	 * @param parentMenuItem Menu to be added
	 */
	public static void createTaxonomyMenu(
			ActionListener listener, MediatorImpl mediator, ClusterTbl clusterTbl,  
			String key, Set targetSpCodeSet, 
			Map targetSpCodeMap, JPopupMenu parentMenuItem) {

		// Menu
		JMenu taxonomyFilterMenu = new JMenu("Taxonomy Filter");
		parentMenuItem.add(taxonomyFilterMenu);

		// To Collect All.
		taxonomyFilterMenu.add(
				new StatusItem(listener, mediator, targetSpCodeMap, 
					"All", 
					1));

		// Any condition, add menu
		if ( targetSpCodeSet.size() > 1 ) {
			// "Any New" is offered only when more than one SpCode is targeted. With one SpCode,
			// only All, Any Add, None and Cancel appear.
			taxonomyFilterMenu.add(
				createAnyMenu(listener, mediator, key, targetSpCodeMap)); 
		}

		// Any- Add menu
		JMenu anyConditionAddMenu = new JMenu("Any Add");
		taxonomyFilterMenu.add(anyConditionAddMenu);
		// Requires FilterFacade.createInstance to have run; otherwise getInstance returns null and
		// this throws NullPointerException.
		List anyConditionList = 
			FilterFacade.getInstance().getAnyConditionList();
			// "Any Add" stays in the menu but is disabled when no Any condition exists yet.
			anyConditionAddMenu.setEnabled(!anyConditionList.isEmpty());
		for ( Iterator it = anyConditionList.iterator(); it.hasNext(); ) {
			TaxFilterCondition filterCondition = (TaxFilterCondition)it.next();
			// Adding to an existing Any condition passes its id. The codes used in this menu pair
			// with the labels: 1 with All, 2 with Any items, 3 with None, 0 with Cancel.
			anyConditionAddMenu.add(new StatusItem(listener, mediator, targetSpCodeMap,
					filterCondition.getName(),
					2,
					filterCondition.getId()));
		}

		// None, to collect
		taxonomyFilterMenu.add(
				new StatusItem(listener, mediator, targetSpCodeMap, 
					"None", 
					3));
		
		// Stop the data collection
		taxonomyFilterMenu.add(
				new StatusItem(listener, mediator, targetSpCodeMap, 
					"Cancel", 
					0));
	}

	
	/**
	 * To create a menu to create an Any condition.
	 * @param listener Listener
	 * @param mediator Mediator
	 * @param key Key
	 * @param targetSpCodeMap the target SpCode map, use when you create a new condition.
	 * @return Create an Any condition menu
	 */
	private static JMenu createAnyMenu(
			ActionListener listener, MediatorImpl mediator, 
			String key, Map targetSpCodeMap ) {
		
		// To create a menu: Any New.
		JMenu anyItem = new JMenu("Any New"); 

		// "One or more" is the only count item, with threshold 1.0. The rest are ratios, where 0.2
		// means 20%, split into "or more" and "or less".
		AnyThresholdNewItem oneAllItem = 
			createAnyThresholdNewItem(listener, mediator, 1.0, true, true, "One or more", key, targetSpCodeMap);
		AnyThresholdNewItem oneDotTwoAllItem = 
			createAnyThresholdNewItem(listener, mediator, 0.2, false, true, "20% or more", key, targetSpCodeMap);
		AnyThresholdNewItem oneDotFourAllItem = 
			createAnyThresholdNewItem(listener, mediator, 0.4, false, true, "40% or more", key, targetSpCodeMap);
		AnyThresholdNewItem oneDotSixAllItem = 
			createAnyThresholdNewItem(listener, mediator, 0.6, false, true, "60% or more", key, targetSpCodeMap);
		AnyThresholdNewItem oneDotEightAllItem = 
			createAnyThresholdNewItem(listener, mediator, 0.8, false, true, "80% or more", key, targetSpCodeMap);
		AnyThresholdNewItem oneDotTwoLessItem = 
			createAnyThresholdNewItem(listener, mediator, 0.2, false, false, "20% or less", key, targetSpCodeMap);
		AnyThresholdNewItem oneDotFourLessItem = 
			createAnyThresholdNewItem(listener, mediator, 0.4, false, false, "40% or less", key, targetSpCodeMap);
		AnyThresholdNewItem oneDotSixLessItem = 
			createAnyThresholdNewItem(listener, mediator, 0.6, false, false, "60% or less", key, targetSpCodeMap);
		AnyThresholdNewItem oneDotEightLessItem = 
			createAnyThresholdNewItem(listener, mediator, 0.8, false, false, "80% or less", key, targetSpCodeMap);

		// To go to the FilterConditionDialog
		anyItem.add(new StatusItem(listener, mediator, targetSpCodeMap,
				"Setting...",
				2,
				key));
		anyItem.addSeparator();
		
		// A JLabel serves as a non-selectable heading for the threshold items below.
		anyItem.add(new JLabel("For all Any Conditions"));
		anyItem.add(oneAllItem);
		anyItem.add(oneDotTwoAllItem);
		anyItem.add(oneDotFourAllItem);
		anyItem.add(oneDotSixAllItem);
		anyItem.add(oneDotEightAllItem);
		anyItem.add(oneDotTwoLessItem);
		anyItem.add(oneDotFourLessItem);
		anyItem.add(oneDotSixLessItem);
		anyItem.add(oneDotEightLessItem);

		return anyItem;
	}
	
	/**
	 * To generate Any- menu item.
	 * @param listener Listener
	 * @param mediator Mediator
	 * @param threshold Threshold
	 * @param isCount true if the threshold is a count, false if it is a ratio
	 * @param isMore true for "or more", false for "or less"
	 * @param labelStr Label string
	 * @param anyThresholdkey Any- condition key
	 * @param targetSpCodeMap target SpCode Map
	 * @return Menu item object
	 */
	private static AnyThresholdNewItem createAnyThresholdNewItem(
			ActionListener listener, MediatorImpl mediator, 
			double threshold, boolean isCount, boolean isMore, 
			String labelStr, 
			String anyThresholdkey, Map targetSpCodeMap) {
		
		// The constructor takes the SpCode map before the key, the reverse of this helper's
		// parameter order.
		AnyThresholdNewItem anyThresholdNewItem =
			new AnyThresholdNewItem(listener, mediator, threshold, isCount, isMore, labelStr, targetSpCodeMap, anyThresholdkey);
			
		return anyThresholdNewItem;
	}
}
