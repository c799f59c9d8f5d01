package cgdp.recog.organism;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Combo box of the organism sets of OrganismSetGroup, sorted by name.
 */
public class OrganismSetComboBox extends JComboBox {

	/** in step with the items */
	private List organismSetList = new ArrayList();

	public OrganismSetComboBox() {
		updateOrganismSetItem();
	}

	/**
	 * Reloads the items from OrganismSetGroup.
	 */
	public void updateOrganismSetItem() {
		// Items and organismSetList are rebuilt together, so a combo index is also an index into
		// the list.
		removeAllItems();
		organismSetList = new ArrayList(OrganismSetGroup.getInstance().getOrganismSetList());
		Collections.sort(organismSetList, new OrganismSetComparator());
		for (int i = 0; i < organismSetList.size(); i++) {
			addItem(((OrganismSet) organismSetList.get(i)).getName());
		}
	}

	/**
	 * @return the selected organism set, or null
	 */
	public OrganismSet getOrganismSet() {
		int index = getSelectedIndex();
		// The index is -1 when nothing is selected; an out-of-range index also gives null.
		if (index < 0 || index >= organismSetList.size()) {
			return null;
		}
		return (OrganismSet) organismSetList.get(index);
	}
}
