/*
 * Orders organisms by organism code with String.compareTo, so the order is lexicographic and
 * case-sensitive; both arguments must be Organism instances with non-null codes.
 */
package cgdp.recog.organism;

import java.util.Comparator;

public class OrganismCodeComparator implements Comparator {


    // Implements Comparator
    // --------------------------------------------------------------------------------------

    @Override
    public int compare(Object obj1, Object obj2) {
        Organism org1 = (Organism) obj1;
        Organism org2 = (Organism) obj2;

        return org1.getOrganismCode().compareTo(org2.getOrganismCode());
    }

}
