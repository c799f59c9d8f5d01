package cgdp.recog.coregenome;

import cgdp.recog.data.Gene;

import java.util.Comparator;

/**
 * Gene comparator.
 */
public class GeneComparator implements Comparator {
	/**
	 * type position.
	 */
	public static final int POSITION = 1;
	/**
	 * type locustag.
	 */
	public static final int LOCUSTAG = 2;
	
	/**
	 * Position order is the default when the no-argument constructor is used.
	 */
	private int type = POSITION;
	/**
	 * Default constructor.
	 */
	public GeneComparator() {
		super();
	}
	/**
	 * GeneComparator.
	 * @param type type.
	 */
	public GeneComparator(int type) {
		super();
		this.type = type;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int compare(Object o1, Object o2) {
		
		// Any type other than LOCUSTAG falls back to position order.
		if(type == LOCUSTAG){
			return compareLocusTag(o1, o2);
		}
		
		return comparePosition(o1, o2);
	}
	
	/**
     * Compare LocusTag.
     * @param o1 Gene.
     * @param o2 Gene.
     * @return compare.
	 */
    public int compareLocusTag(Object o1, Object o2){
	
		Gene gene1 = (Gene) o1;
		Gene gene2 = (Gene) o2;
		
		// Throws if either gene has a null locus tag.
		int no = gene1.getLocusTag().compareTo(gene2.getLocusTag());
		
		return no;
	}
	
	/**
     * Compare Position.
     * @param o1 Gene.
     * @param o2 Gene.
     * @return compare.
	 */
	public int comparePosition(Object o1, Object o2){
		int compare = 0;
		Gene gene1 = (Gene) o1;
		Gene gene2 = (Gene) o2;
		
		if (gene1.getPosition() > gene2.getPosition()) {
			compare = 1;
		} else if (gene1.getPosition() < gene2.getPosition()) {
			compare = -1;
		} else {
			// Genes at equal position are ordered by direction times domain number, e.g. direction
			// -1 with domain 2 gives -2 and sorts before direction 1 with domain 1.
			compare = gene1.getDirection() * gene1.getDomainNo() - 
					  gene2.getDirection() * gene2.getDomainNo();
		}
		
		return compare;
	}
}
