/*
 * Comparator whose first tier puts MultiOrganism entries ahead and orders them among themselves by
 * display name rather than by taxonomy. Other organisms are split only when one is ingroup and the
 * other outgroup; after that an optional map from code to position decides, and the full name
 * breaks any remaining tie.
 */
package cgdp.recog.organism;

import cgdp.recog.util.MapUtil;

import java.util.Comparator;
import java.util.Map;

public class OrganismComparator implements Comparator {

    /**
     * Maps organism code to Integer position; it is null when the no-argument constructor is used.
     */
    private Map organismCodeIndexMap;


    // Constructor
    // --------------------------------------------------------------------------------------

    public OrganismComparator() {
    }

    public OrganismComparator(Map map) {
        organismCodeIndexMap = map;
    }


    // Implements Comparator
    // --------------------------------------------------------------------------------------

    /**
     * sort rules
     * 1. multi organism on top
     * 2. ingroup before outgroup
     * 3. taxonomy or organism name order
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        Organism org1 = (Organism) arg0;
        Organism org2 = (Organism) arg1;

        if ((org1 instanceof MultiOrganism) && (!(org2 instanceof MultiOrganism))) {
            return -1;
        }
        if ((!(org1 instanceof MultiOrganism)) && (org2 instanceof MultiOrganism)) {
            return 1;
        }
        if ((org1 instanceof MultiOrganism) && (org2 instanceof MultiOrganism)) {
            return org1.getDisplayOrganismName().compareTo(org2.getDisplayOrganismName());
        }


        // Only an ingroup/outgroup pair is decided here; a normal organism against either one
        // falls through to the index or name rules.
        if (org1.isIngroup() && org2.isOutgroup()) {
            return -1;
        }
        if (org1.isOutgroup() && org2.isIngroup()) {
            return 1;
        }
        // sort by order
        if (!MapUtil.isNull(organismCodeIndexMap)) {
            Integer inx1 = (Integer) organismCodeIndexMap.get(org1.getOrganismCode());
            Integer inx2 = (Integer) organismCodeIndexMap.get(org2.getOrganismCode());

            // Indices 3 and 7 give a negative result; an organism missing from the map sorts
            // before one that has an index, and two missing ones fall to name order.
            if ((inx1 != null) && (inx2 != null)) {
                return inx1.compareTo(inx2);
            } else if ((inx1 == null) && (inx2 != null)) {
                return -1;
            } else if ((inx1 != null) && (inx2 == null)) {
                return 1;
            }
            // drop through
        }
        return org1.getName().compareTo(org2.getName());
    }

}
