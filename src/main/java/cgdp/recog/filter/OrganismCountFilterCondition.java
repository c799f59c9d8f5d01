/*
 * Count filter on the number of organisms in a cluster, tested through getSpCount, with its
 * settings saved as project properties. getPropertyList writes five values under fixed keys, and
 * updateProperty reads those same keys back. Matching passes the count, both thresholds and both
 * flags to the inherited isMatchCount.
 */
package cgdp.recog.filter;

import cgdp.recog.data.Cluster;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.util.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganismCountFilterCondition extends CountFilterCondition {

    /**
     * Every value is saved as a string in getCategory's category. These keys differ from the gene
     * filter's, so both filters can be stored in one project without clashing.
     */
    public List getPropertyList(Project project, String scope) {
        List list = new ArrayList();
        String category = getCategory();
        list.add(ApplicationProperty.createProjectProperty(category, "FilterCountOrganismLessFlag",String.valueOf(isLessFilter())));
        list.add(ApplicationProperty.createProjectProperty(category, "FilterCountOrganismMoreFlag",String.valueOf(isMoreFilter())));
        list.add(ApplicationProperty.createProjectProperty(category,"FilterCountOrganismLessCount", String.valueOf(getLessThreshold())));
        list.add(ApplicationProperty.createProjectProperty(category, "FilterCountOrganismMoreCount",String.valueOf(getMoreThreshold())));
        list.add(ApplicationProperty.createProjectProperty(category, "FilterCountOrganismEnable",String.valueOf(isFilterActive())));
        return list;
    }

    /**
     * A key missing from the map leaves its setting untouched; present values are converted with
     * Converter before being applied.
     */
    public void updateProperty(Map projectPropertyMap, Project project,
            String scope) {
        Object lessFlag = projectPropertyMap.get("FilterCountOrganismLessFlag");
        if(lessFlag != null){
            setLessFilter(Converter.convertBool(lessFlag));
        }
        Object moreFlag = projectPropertyMap.get("FilterCountOrganismMoreFlag");
        if(moreFlag != null){
            setMoreFilter(Converter.convertBool(moreFlag));
        }
        Object lessCount = projectPropertyMap.get("FilterCountOrganismLessCount");
        if(lessCount != null){
            setLessThreshold(Converter.convertInt(lessCount));
        }
        Object moreCount = projectPropertyMap.get("FilterCountOrganismMoreCount");
        if(moreCount != null){
            setMoreThreshold(Converter.convertInt(moreCount));
        }
        Object enable = projectPropertyMap.get("FilterCountOrganismEnable");
        if(enable != null){
            setFilterActive(Converter.convertBool(enable));
        }
    }

    /**
     * The cluster's species count is the value tested against the thresholds.
     */
    public boolean isMatchCount(Cluster cluster){
        return isMatchCount(cluster.getSpCount(),getLessThreshold(), getMoreThreshold(), isLessFilter(), isMoreFilter());
    }
    /**
     * Always returns false for this filter.
     */
    public boolean isSyncEnable() {
        return false;
    }
}
