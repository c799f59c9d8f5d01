/*
 * Base class for filters that keep clusters by a count, with an optional upper bound (less) and
 * lower bound (more) and an on/off flag. Subclasses decide which count of a Cluster is tested by
 * implementing isMatchCount(Cluster). Typically they delegate to the static isMatchCount, which
 * combines the two bounds. getMatchCountCluster applies that test to a list.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CountFilterCondition implements FilterActivation, ApplicationPropertyAccessable {
    private boolean lessFilter = false; // true for keeping counts at or under lessThreshold.
    private boolean moreFilter = false; // true for keeping counts at or over moreThreshold.
    private int lessThreshold; // the condition threshold.
    private int moreThreshold; // the condition threshold.
    /**
     * Starts false, so a new condition is inactive until setFilterActive(true) is called.
     */
    private boolean active;
    
    public CountFilterCondition(){
    }
    
    public boolean isLessFilter() {
        return lessFilter;
    }
    
    public void setLessFilter(boolean lessFilter) {
        this.lessFilter = lessFilter;
    }
    
    public boolean isMoreFilter() {
        return moreFilter;
    }
    
    public void setMoreFilter(boolean moreFilter) {
        this.moreFilter = moreFilter;
    }
    
    public int getLessThreshold() {
        return lessThreshold;
    }
    
    public void setLessThreshold(int lessThreshold) {
        this.lessThreshold = lessThreshold;
    }
    
    public int getMoreThreshold() {
        return moreThreshold;
    }
    
    public void setMoreThreshold(int moreThreshold) {
        this.moreThreshold = moreThreshold;
    }
    
    public String getCategory(){
        return "FilterCount";
    }
    
    public int getPropertyType(){
        return 2;
    }
    
    public boolean isFilterActive() {
        return active;
    }
    public void setFilterActive(boolean active) {
        this.active = active;
    }
    public void flipFilterActive() {
        setFilterActive(!isFilterActive());
    }
    
    /**
     * Returns a new list holding the matching clusters in input order; the input is not changed.
     * Every element must be a Cluster, or the cast throws.
     */
    public List getMatchCountCluster(List clusterList){
        List ret = new ArrayList();
        for (Iterator iterator = clusterList.iterator(); iterator.hasNext(); ) {            
            Cluster cluster = (Cluster) iterator.next();
            if (isMatchCount(cluster)){
                ret.add(cluster);
            }
        }         
        return ret;
    }
    
    public String getConditionString(){
        return FilterUtil.createThresholdString(isLessFilter(), isMoreFilter(), getLessThreshold(), getMoreThreshold());
    }
    
    public abstract boolean isMatchCount(Cluster cluster);
    
    /**
     * With neither bound in use, every count passes. With both in use, FilterUtil.isConbinedAnd
     * decides whether both bounds must hold (a band between them) or either one (outside a gap).
     */
    public static boolean isMatchCount(int count, int lessThreshold, int moreThreshold, boolean usesLessThreshold, boolean usesMoreThreshold){
        boolean ret = true;        
        if (usesLessThreshold && usesMoreThreshold){
            // For example, with less 10 and more 3 in the AND case, count 5 passes and 12 fails.
            // With less 3 and more 10 in the OR case, 1 and 12 pass and 5 fails.
            if (FilterUtil.isConbinedAnd(lessThreshold, moreThreshold)){
                ret &= count <= lessThreshold;
                ret &= count >= moreThreshold;
            } else {
                ret = (count <= lessThreshold)|(count >= moreThreshold);
            }
        } else if (usesLessThreshold){
            ret &= count <= lessThreshold;
        } else if (usesMoreThreshold){
            ret = count >= moreThreshold;
        }        
        return ret;
    }
}
