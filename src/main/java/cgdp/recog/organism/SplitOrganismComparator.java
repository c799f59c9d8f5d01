package cgdp.recog.organism;

import java.util.Comparator;

/**
 * Orders split organisms by split number alone, ignoring the parent; every element must be a
 * SplitOrganism.
 */
class SplitOrganismComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		SplitOrganism organism1 = (SplitOrganism) obj1;
		SplitOrganism organism2 = (SplitOrganism) obj2;
		
		return organism1.getSplitNo() - organism2.getSplitNo();
	}
	
}
