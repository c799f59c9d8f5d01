package cgdp.recog.organism;

import java.util.Comparator;

/**
 * Orders split organisms by code prefix, then by split number in ascending order.
 */
public class SplitOrganismCodeComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		SplitOrganism organism1 = (SplitOrganism) obj1;
		SplitOrganism organism2 = (SplitOrganism) obj2;
		int ans = organism1.getOrganismCodePrefix().compareTo(organism2.getOrganismCodePrefix());
		if (ans != 0) {
			return ans;
		}
		
		// Compares the numbers arithmetically, so split 2 sorts before split 10, where a plain
		// string compare of the codes would put "-10" first.
		return organism1.getSplitNo() - organism2.getSplitNo();
	}
	
}
