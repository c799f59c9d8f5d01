/*
 * Count filter on the number of genes in a cluster, with its settings saved as project properties.
 * getPropertyList writes five values under fixed keys, and updateProperty reads the same keys
 * back, so the two key sets must stay identical. Matching passes the cluster's gene count, both
 * thresholds and both flags to the inherited isMatchCount.
 */
package cgdp.recog.filter;

import cgdp.recog.data.Cluster;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.util.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeneCountFilterCondition extends CountFilterCondition {

    /**
     * Every value is saved as a string, and each property is created in the category returned by
     * getCategory. The project and scope parameters are not used here.
     */
    public List getPropertyList(Project project, String scope) {
        List list = new ArrayList();
        String category = getCategory();
        list.add(ApplicationProperty.createProjectProperty(category, "FilterCountGeneLessFlag",String.valueOf(isLessFilter())));
        list.add(ApplicationProperty.createProjectProperty(category, "FilterCountGeneMoreFlag",String.valueOf(isMoreFilter())));
        list.add(ApplicationProperty.createProjectProperty(category,"FilterCountGeneLessCount", String.valueOf(getLessThreshold())));
        list.add(ApplicationProperty.createProjectProperty(category, "FilterCountGeneMoreCount",String.valueOf(getMoreThreshold())));
        list.add(ApplicationProperty.createProjectProperty(category, "FilterCountGeneEnable",String.valueOf(isFilterActive())));
        return list;
    }

    /**
     * Any key missing from the map leaves that setting as it was, so a partial map updates only
     * what it holds. The values are converted back with Converter.
     */
    public void updateProperty(Map projectPropertyMap, Project project,
            String scope) {
        Object lessFlag = projectPropertyMap.get("FilterCountGeneLessFlag");
        if(lessFlag != null){
            setLessFilter(Converter.convertBool(lessFlag));
        }
        Object moreFlag = projectPropertyMap.get("FilterCountGeneMoreFlag");
        if(moreFlag != null){
            setMoreFilter(Converter.convertBool(moreFlag));
        }
        Object lessCount = projectPropertyMap.get("FilterCountGeneLessCount");
        if(lessCount != null){
            setLessThreshold(Converter.convertInt(lessCount));
        }
        Object moreCount = projectPropertyMap.get("FilterCountGeneMoreCount");
        if(moreCount != null){
            setMoreThreshold(Converter.convertInt(moreCount));
        }
        Object enable = projectPropertyMap.get("FilterCountGeneEnable");
        if(enable != null){
            setFilterActive(Converter.convertBool(enable));
        }
    }

    /**
     * Uses the gene count, whereas the organism variant uses the species count; everything else is
     * shared through the parent's isMatchCount.
     */
    public boolean isMatchCount(Cluster cluster){
        return isMatchCount(cluster.getGeneCount(),getLessThreshold(), getMoreThreshold(), isLessFilter(), isMoreFilter());
    }
    /**
     * Always returns false for this filter.
     */
    public boolean isSyncEnable() {
        return false;
    }
}
