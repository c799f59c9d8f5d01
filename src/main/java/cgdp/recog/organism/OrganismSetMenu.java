/*
 * Builds the "Organism set" menu: a "New organism set..." item, then an "Add organisms" submenu
 * with one item per set in the shared group. Every item receives the same listener, mediator and
 * organism code set.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.CollectionUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;

public class OrganismSetMenu extends JMenu {
	private ActionListener actionListener;
	private MediatorImpl mediator;
	private Set organismCodeSet = new HashSet();

	public OrganismSetMenu(ActionListener actionListener, MediatorImpl mediator, Set organismCodeSet) {
		super("Organism set");
		this.actionListener = actionListener;
		this.mediator = mediator;
		this.organismCodeSet = organismCodeSet;
		createComponents();
	}

	private void createComponents() {
		add(new OrganismSetNewItem(actionListener, mediator, organismCodeSet));
		JMenu addMenu = new JMenu("Add organisms");
		List organsimSetList = OrganismSetGroup.getInstance().getOrganismSetList();
		// With no shared sets it returns before the submenu is added, leaving only the new-set
		// item.
		if (CollectionUtil.isNull(organsimSetList)) {
			return;
		}
		// The sort reorders the shared group's list in place, not a copy.
		Collections.sort(organsimSetList, new OrganismSetComparator());

		for (Iterator it = organsimSetList.iterator(); it.hasNext();) {
			OrganismSet organismSet = (OrganismSet) it.next();
			addMenu.add(new OrganismAddItem(actionListener, mediator, organismSet, organismCodeSet));
		}
		add(addMenu);
	}
}
