/*
 * Collects the chosen gene, cluster and cell sort keys in the order they are added, along with an
 * organism code and a cluster calculation condition, and fixes its sort type in the constructor.
 * The isNeededLoad methods scan the keys so callers can tell which kinds of property data must be
 * loaded before sorting. equalsSortCondition and getHashCode combine the base sort fields, the
 * organism code, the organism code list held by the cluster condition and the key list.
 */
package cgdp.recog.sort;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeneInfoSortConditionGroup extends BasicSortCondition implements InfoSortCondition {

    private String organismCode;
    /**
     * Raw list of GeneInfoSortCondition; the getter returns this same list object, so changes made
     * through it show up here.
     */
    private List geneInfoSortConditionList = new ArrayList<GeneInfoSortCondition>();
    /**
     * Starts non-null so getOrganismCodeList works before any setter call; the dialog replaces it
     * with one built from the current cluster table.
     */
    private ClusterInfoCalcCondition clusterInfoCalcCondition = new ClusterInfoCalcCondition();

    public GeneInfoSortConditionGroup() {
        setSortType(6);
    }

    public String getOrganismCode() {
        return organismCode;
    }

    public void setOrganismCode(String organismCode) {
        this.organismCode = organismCode;
    }

    public void addCondition(GeneInfoSortCondition condition) {
        geneInfoSortConditionList.add(condition);
    }

    public List getGeneInfoSortConditionList() {
        return geneInfoSortConditionList;
    }

    public int getConditionSize() {
        return getGeneInfoSortConditionList().size();
    }

    public boolean isExistCondition() {
        return !geneInfoSortConditionList.isEmpty();
    }

    /**
     * One title per condition, in condition order, duplicates included.
     */
    public List getSortKeyList() {
        List list = new ArrayList();
        for (Iterator it = geneInfoSortConditionList.iterator(); it.hasNext();) {
            GeneInfoSortCondition condition = (GeneInfoSortCondition) it.next();
            list.add(condition.getInfoTitle());
        }
        return list;
    }

    private List getOrganismCodeList() {
        return getClusterInfoCalcCondition().getOrganismCodeList();
    }

    /**
     * Gene data is needed only when an organism code is present and at least one key is a gene
     * title; without an organism code the answer is false even if gene keys exist.
     */
    public boolean isNeededLoadGeneInfo() {
        if (StringTool.isNull(getOrganismCode())) {
            return false;
        }

        for (Iterator it = getGeneInfoSortConditionList().iterator(); it.hasNext();) {
            GeneInfoSortCondition condition = (GeneInfoSortCondition) it.next();
            if (condition.getInfoTitle().isGene()) {
                return true;
            }
        }

        return false;
    }

    public boolean isNeededLoadCellInfo() {
        for (Iterator it = getGeneInfoSortConditionList().iterator(); it.hasNext();) {
            GeneInfoSortCondition condition = (GeneInfoSortCondition) it.next();
            if (condition.getInfoTitle().isCell()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true at the first cluster key, but an SCPattern key is judged by the organism code
     * list instead of by isCluster.
     */
    public boolean isNeededLoadClusterInfo() {
        for (Iterator it = getGeneInfoSortConditionList().iterator(); it.hasNext();) {
            GeneInfoSortCondition condition = (GeneInfoSortCondition) it.next();

            // SCPattern needs cluster info only when organism codes are set
            if (condition.getInfoTitle().equalsKey("SCPattern")) {
                if (!CollectionUtil.isNull(getOrganismCodeList())) {
                    return true;
                }
                // Skipping ahead means an SCPattern key with no organism codes never reaches the
                // isCluster check.
                continue;
            }

            if (condition.getInfoTitle().isCluster()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Codes match when both are null, or when neither is null by StringTool.isNull and they are
     * equal; any other pairing returns false.
     */
    private boolean equalsOrganismCode(GeneInfoSortConditionGroup condition) {
        if (this.getOrganismCode() == null && condition.getOrganismCode() == null) {
            return true;
        }

        if (!StringTool.isNull(this.getOrganismCode()) && !StringTool.isNull(condition.getOrganismCode()) &&
            this.getOrganismCode().equals(condition.getOrganismCode())) {
            return true;
        }
        return false;
    }

    private boolean containsCondition(GeneInfoSortCondition condition) {
        for (Iterator it = this.getGeneInfoSortConditionList().iterator(); it.hasNext();) {
            GeneInfoSortCondition _condition = (GeneInfoSortCondition) it.next();
            if (_condition.equalsCondition(condition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires equal sizes and that each of the target's conditions is found here by
     * equalsCondition, so order is ignored; with duplicates, a target of [A, A] against this [A,
     * B] still passes because each A is found.
     */
    private boolean equalsConditionList(GeneInfoSortConditionGroup condition) {
        if (condition.getConditionSize() != this.getConditionSize()) {
            return false;
        }

        for (Iterator it = condition.getGeneInfoSortConditionList().iterator(); it.hasNext();) {
            GeneInfoSortCondition _condition = (GeneInfoSortCondition) it.next();
            if (!containsCondition(_condition)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the concrete type, then the base fields, the organism code, the organism code list
     * and finally the condition list, stopping at the first mismatch.
     */
    public boolean equalsSortCondition(SortCondition target) {
        if (target == null) {
            return false;
        }

        if (!(target instanceof GeneInfoSortConditionGroup)) {
            return false;
        }

        GeneInfoSortConditionGroup condition = (GeneInfoSortConditionGroup) target;

        if (!super.equalsSortCondition(target)) {
            return false;
        }

        if (!equalsOrganismCode(condition)) {
            return false;
        }

        if (!this.getOrganismCodeList().equals(condition.getOrganismCodeList())) {
            return false;
        }

        if (!equalsConditionList(condition)) {
            return false;
        }

        return true;
    }

    /**
     * Each step is hash * 31 + part: the organism code (skipped when null), the organism code
     * list, each condition's hash in list order, then the base hash.
     */
    public int getHashCode() {
        int hash = 1;
        if (getOrganismCode() != null) {
            hash = hash * 31 + getOrganismCode().hashCode();
        }
        hash = hash * 31 + getOrganismCodeList().hashCode();
        for (Iterator it = getGeneInfoSortConditionList().iterator(); it.hasNext();) {
            GeneInfoSortCondition condition = (GeneInfoSortCondition) it.next();
            hash = hash * 31 + condition.getHashCode();
        }
        hash = hash * 31 + super.getHashCode();
        return hash;
    }

    public ClusterInfoCalcCondition getClusterInfoCalcCondition() {
        return clusterInfoCalcCondition;
    }

    public void setClusterInfoCalcCondition(ClusterInfoCalcCondition clusterInfoCalcCondition) {
        this.clusterInfoCalcCondition = clusterInfoCalcCondition;
    }

    /**
     * Linear scan by equalsInfoTitle, so key order is ignored; an empty list returns false.
     */
    public boolean containsInfo(AbstractInfoTitle infoTitle) {
        for (Iterator it = geneInfoSortConditionList.iterator(); it.hasNext();) {
            GeneInfoSortCondition condition = (GeneInfoSortCondition) it.next();
            if (condition.equalsInfoTitle(infoTitle)) {
                return true;
            }
        }
        return false;
    }
}
