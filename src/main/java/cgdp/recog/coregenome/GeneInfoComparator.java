/*
 * Sorts CoreGenomeGeneInfo objects by ascending position, breaking ties by subtraction.
 */
package cgdp.recog.coregenome;

import java.util.Comparator;

/**
 * Compare CoreGenomeGeneInfo by position,
 * then by direction multiplied by domain number.
 */
public class GeneInfoComparator implements Comparator {

	/**
	 * {@inheritDoc}
	 */
	public int compare(Object o1, Object o2) {
		int compare = 0;
		CoreGenomeGeneInfo gene1 = (CoreGenomeGeneInfo) o1;
		CoreGenomeGeneInfo gene2 = (CoreGenomeGeneInfo) o2;
		
		if (gene1.getPosition() > gene2.getPosition()) {
			compare = 1;
		} else if (gene1.getPosition() < gene2.getPosition()) {
			compare = -1;
		} else {
			// For example, direction 1 with domain 2 against direction -1 with domain 1 gives 2 -
			// (-1) = 3, so the first sorts after.
			compare = gene1.getDirection() * gene1.getDomainNo() - 
					  gene2.getDirection() * gene2.getDomainNo();
		}
		
		return compare;
	}
}
