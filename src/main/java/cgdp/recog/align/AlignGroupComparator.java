/*
 * Orders GlobalAlignGroup objects by the lowest-position element each has in the reference
 * organism, then in each other organism in list order. Each pair of elements is compared by
 * position, then start, end and locus tag, and a group lacking an element for an organism sorts
 * after one that has it. When a GlobalAlign is supplied, positions on circular chromosomes beyond
 * half the length are moved to the negative side, so genes on both sides of the origin sort next
 * to each other.
 */
package cgdp.recog.align;

import cgdp.recog.data.Chromosome;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AlignGroupComparator implements Comparator {
    
    private String referenceOrganismCode;
    private List organismCodeList;
    /**
     * Source of chromosome length and circularity; while null, no position adjustment is made.
     */
    private GlobalAlign globalAlign;
    
    /**
     * This constructor leaves globalAlign null, so compareAlignElement treats every chromosome
     * as linear.
     */
    public AlignGroupComparator(String referenceOrganismCode, List organismCodeList) {
        this.referenceOrganismCode = referenceOrganismCode;
        this.organismCodeList = organismCodeList;
    }
    
    public AlignGroupComparator(String referenceOrganismCode, List organismCodeList, GlobalAlign globalAlign) {
        this.referenceOrganismCode = referenceOrganismCode;
        this.organismCodeList = organismCodeList;
        this.globalAlign = globalAlign;
    }
    
    public int compare(Object object1, Object object2) {
        GlobalAlignGroup gag1 = (GlobalAlignGroup) object1;
        GlobalAlignGroup gag2 = (GlobalAlignGroup) object2;
        int diff = 0;
        
        diff = compareAlignElement(gag1.getMinPositionAlignGroup(referenceOrganismCode), gag2.getMinPositionAlignGroup(referenceOrganismCode));
        if (diff != 0) {
            return diff;
        }
        // Ties on the reference organism fall through to the other organisms in organismCodeList
        // order, skipping the reference already compared; the first nonzero result wins, and 0
        // means the groups tie everywhere.
        Iterator organismCodeIterator = organismCodeList.iterator();
        while (organismCodeIterator.hasNext()) {
            String organismCode = (String) organismCodeIterator.next();
            if (organismCode.equals(referenceOrganismCode)) {
                continue;
            }
            diff = compareAlignElement(gag1.getMinPositionAlignGroup(organismCode), gag2.getMinPositionAlignGroup(organismCode));
            if (diff != 0) {
                break;
            }
        }
        return diff;
    }
    
    /**
     * A present element sorts before a missing one, and two missing elements tie, so compare moves
     * on to the next organism.
     */
    private int compareAlignElement(GlobalAlignElement ae1, GlobalAlignElement ae2) {
        if (ae1 == null || ae2 == null) {
            if (ae1 != null && ae2 == null) {
                return -1;
            } else if (ae1 == null && ae2 != null) {
                return 1;
            }
            return 0;
        }
        
        Chromosome ae1Chromosome = (this.globalAlign == null) ? null : this.globalAlign.getChromosome(ae1.getOrganism().getOrganismCode(), ae1.getChromID());
        double ae1Pos = ae1.getPosition();
        // For example, on a circular chromosome of length 1000, position 900 becomes -100 and so
        // sorts before position 50; positions up to 500 keep their value.
        if (ae1Chromosome != null && ae1Chromosome.isCircular() && ae1.getPosition() > ae1Chromosome.getLength() / 2d) {
            ae1Pos = ae1.getPosition() - ae1Chromosome.getLength();
        }
        
        Chromosome ae2Chromosome = (this.globalAlign == null) ? null : this.globalAlign.getChromosome(ae2.getOrganism().getOrganismCode(), ae2.getChromID());
        // A chromosome that cannot be found for the second element is reported on stderr, and the
        // element keeps its raw position.
        if (ae2Chromosome == null && this.globalAlign != null) {
            System.err.println(ae2.getOrganism().getOrganismCode() + " << " + ae2.getChromID());
        }
        double ae2Pos = ae2.getPosition();
        if (ae2Chromosome != null && ae2Chromosome.isCircular() && ae2.getPosition() > ae2Chromosome.getLength() / 2d) {
            ae2Pos = ae2.getPosition() - ae2Chromosome.getLength();
        }
        
        // The sign of the double difference is returned as -1 or 1, not cast to int.
        if (ae1Pos != ae2Pos) {
            return ((ae1Pos - ae2Pos) < 0) ? -1 : 1;
        }
        // Start and end differences are returned directly as the int result.
        if (ae1.getStart() != ae2.getStart()) {
            return ae1.getStart() - ae2.getStart();
        }
        if (ae1.getEnd() != ae2.getEnd()) {
            return ae1.getEnd() - ae2.getEnd();
        }
        // The final tie-breaker is natural String order of the locus tags.
        return ae1.getLocusTag().compareTo(ae2.getLocusTag());
    }
}
