package cgdp.recog.organism;

import java.util.Comparator;

/**
 * Orders organism sets by name; a null name sorts first.
 */
public class OrganismSetComparator implements Comparator {

	public OrganismSetComparator() {
	}

	public int compare(Object arg0, Object arg1) {
		String name1 = ((OrganismSet) arg0).getName();
		String name2 = ((OrganismSet) arg1).getName();
		if (name1 == null) {
			return (name2 == null) ? 0 : -1;
		}
		if (name2 == null) {
			return 1;
		}
		// String.compareTo is case-sensitive, so "Z" sorts before "a".
		return name1.compareTo(name2);
	}
}
