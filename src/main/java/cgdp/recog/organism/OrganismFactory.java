/*
 * Static factory for composite organisms: a set organism, a merge organism over a copied
 * collection, an All organism over the given codes, and a Metagenome organism over the codes that
 * ApplicationPropertyFacade picks.
 */
package cgdp.recog.organism;

import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrganismFactory {

    private OrganismFactory() {
    }


    public static MultiOrganism createSetOrganism() {
        return new MultiOrganism();
    }

    public static MergeOrganism createMergeOrganism(Collection organismC) {
        MergeOrganism mergeOrganism = new MergeOrganism();
        // Copies the collection into a new list, so later changes to the caller's collection do
        // not reach the merge organism.
        mergeOrganism.setOrganismList(new ArrayList(organismC));
        return mergeOrganism;
    }


    public static MultiOrganism createAllOrganism(List organismCodeList) {
        MultiOrganism allOrg = createSetOrganism();
        allOrg.setOrganismList(organismCodeList);
        allOrg.setDisplayLabel("All");
        return allOrg;
    }

    /**
     * get metagenome organism
     *
     * @param organismCodeList
     * @return metagenome organism, or null if there is none
     */
    public static MultiOrganism createMetagenomeOrganism(List organismCodeList) {
        List list = ApplicationPropertyFacade.getMetagenomeOrganismList(organismCodeList);
        // Returns null rather than an empty organism when CollectionUtil.isNull holds for the
        // facade's list.
        if (CollectionUtil.isNull(list)) {
            return null;
        }
        MultiOrganism metaOrg = createSetOrganism();
        metaOrg.setOrganismList(list);
        metaOrg.setDisplayLabel("Metagenome");
        return metaOrg;
    }

}
