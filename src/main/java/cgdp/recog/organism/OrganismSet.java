package cgdp.recog.organism;

import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A named group of organisms (organism_set conf: name and comma-separated codes).
 */
public class OrganismSet {

	private String name;

	/** Organism (or ModifiedOrganism) list */
	private List organismList = new ArrayList();

	public OrganismSet() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A null or empty name never equals anything.
	 */
	public boolean equalsName(String name) {
		if (StringTool.isNull(name) || StringTool.isNull(getName())) {
			return false;
		}
		return getName().equals(name);
	}

	public List getOrganismList() {
		// Returns the live list, so changes made through it act on the set itself.
		return organismList;
	}

	/**
	 * Null entries (codes that no organism matched) are dropped.
	 */
	public void setOrganismList(List organismList) {
		// Always installs a new list, so the caller's list is never shared; null gives an empty
		// set.
		this.organismList = new ArrayList();
		if (organismList == null) {
			return;
		}
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Object organism = it.next();
			if (organism != null) {
				this.organismList.add(organism);
			}
		}
	}

	public List getOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(organismList);
	}

	/**
	 * Removes the given organisms; the collection may hold Organism objects or organism codes.
	 */
	public void removeOrganism(Collection organisms) {
		// Both kinds of element are reduced to codes, so an entry is removed whenever its code
		// matches, whatever the instance.
		Set codeSet = new HashSet();
		for (Iterator it = organisms.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Organism) {
				codeSet.add(((Organism) o).getOrganismCode());
			} else if (o != null) {
				codeSet.add(o.toString());
			}
		}
		// Removal goes through the iterator so the list can shrink while it is being walked.
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (codeSet.contains(organism.getOrganismCode())) {
				it.remove();
			}
		}
	}

	public boolean isExistOrganism() {
		return !organismList.isEmpty();
	}

	public String toString() {
		return getName();
	}
}
