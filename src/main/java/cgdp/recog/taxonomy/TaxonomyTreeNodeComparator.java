/*
 * Orders taxonomy tree nodes by plain, case-sensitive String comparison of their abbreviations.
 */
package cgdp.recog.taxonomy;

import java.util.Comparator;

public class TaxonomyTreeNodeComparator implements Comparator {
	
	public int compare(Object arg0, Object arg1) {
		
		TaxonomyTreeNode node1 = (TaxonomyTreeNode) arg0;
		TaxonomyTreeNode node2 = (TaxonomyTreeNode) arg1;
		return node1.getAbbreviation().compareTo(node2.getAbbreviation());
	}
}
