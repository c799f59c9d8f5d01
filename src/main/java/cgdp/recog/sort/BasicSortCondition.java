/*
 * Plain sort condition holding a sort type, a cluster mode (inoutType) and a name. The type
 * predicates delegate to SortType, and the name doubles as the label. equalsSortCondition and
 * getHashCode compare and hash the same three fields, so two conditions that are equal by the
 * former get the same hash.
 */
package cgdp.recog.sort;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.option.ClusterMode;

import java.util.LinkedHashMap;
import java.util.Map;

public class BasicSortCondition implements SortCondition {
    private int sortType;
    private int inoutType;
    private String sortName;

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int i) {
        this.sortType = i;
    }

    public boolean isPattern() {
        return SortType.isPattern(this.getSortType());
    }

    public boolean isCluster() {
        return SortType.isCluster(this.getSortType());
    }

    public boolean isGenePosition() {
        return SortType.isGenePosition(this.getSortType());
    }

    public boolean isGeneInfo() {
        return SortType.isGeneInfo(this.getSortType());
    }

    public boolean isPatternCoef() {
        return SortType.isPatternCoef(this.getSortType());
    }

    public boolean isDistanceCluster() {
        return SortType.isDistanceCluster(this.getSortType());
    }

    public boolean isDistancePattern() {
        return SortType.isDistancePattern(this.getSortType());
    }

    public int getInoutType() {
        return this.inoutType;
    }

    public void setInoutType(int i) {
        this.inoutType = i;
    }

    public void setSortName(String s) {
        this.sortName = s;
    }

    public String getSortName() {
        return this.sortName;
    }

    /**
     * LinkedHashMap keeps insertion order for display, with Name first and Cluster Mode second.
     */
    public Map createDisplayOptionMap() {
        Map m = new LinkedHashMap();
        m.put("Name", this.getSortName());
        m.put("Cluster Mode", ClusterMode.getClusterModeName(this.getInoutType()));
        return m;
    }

    public String toString() {
        return "type=" + this.getSortType();
    }

    public String getLabel() {
        return this.getSortName();
    }

    /**
     * This condition never reports that it contains an info title.
     */
    public boolean containsInfo(AbstractInfoTitle infoTitle) {
        return false;
    }

    /**
     * Equal only to another BasicSortCondition, or a subclass of it, with the same type, mode and
     * name. The name comparison calls equals on this object's name, so the name must be set.
     */
    public boolean equalsSortCondition(SortCondition super_condition) {
        if (super_condition == null) {
            return false;
        }
        if (!(super_condition instanceof BasicSortCondition)) {
            return false;
        }
        BasicSortCondition condition = (BasicSortCondition) super_condition;
        return (this.getSortType() == condition.getSortType() &&
                this.getInoutType() == condition.getInoutType() &&
                this.getSortName().equals(condition.getSortName()));
    }

    /**
     * Uses the 31-multiplier combination of the three fields that equalsSortCondition compares.
     * For example, type 2 and mode 0 give 31*(31*(31*1+2)+0) = 31713, plus the name's hash.
     */
    public int getHashCode() {
        int hash = 1;
        hash = 31 * hash + new Integer(this.getSortType()).hashCode();
        hash = 31 * hash + new Integer(this.getInoutType()).hashCode();
        hash = 31 * hash + this.getSortName().hashCode();
        return hash;
    }
}
