/*
 * Collects the display properties of one ClusterTbl into an insertion-ordered map from title to
 * value, which becomes the property table's rows. The static title sets name the rows the dialog
 * edits: "Server" with a combo box and "Comment" with a text area. Sections open with a key that
 * carries the renderer's title prefix and an empty value. The sort, filter, DomClust-option and
 * hierarchical-cluster maps are merged after their headers. A later key that is already present
 * overwrites the value but keeps its first position.
 */
package cgdp.recog.property;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.hcluster.HClustCondition;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.sort.SortCondition;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.util.StringTool;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**ClusterTblが表示されているWindowのプロパティを作成するためのクラス。
 */
public class PropertyMapCreater {
	
	public static final String TITLE_SERVER = "Server";

    public static final String TITLE_COMMENT = "Comment";

	/**
	 * May be null, in which case createPropertyMap returns an empty map.
	 */
	private ClusterTbl clusterTbl;

	public PropertyMapCreater(ClusterTbl clusterTbl){
	    this.clusterTbl = clusterTbl;
	}

	/**
	 * Returns a new set on every call, so callers can change it without affecting others.
	 */
	public static Set createEditableComboBoxProperryTitleSet(){
	    Set editableTitles = new HashSet();
	    editableTitles.add(TITLE_SERVER);

	    return editableTitles;
	}
	
	public static Set createTextAreaPropertyTitleSet(){
	    Set editableTitles = new HashSet();
	    editableTitles.add(TITLE_COMMENT);

	    return editableTitles;
	}

    /**プロパティのタイトルと値のMapを作成する。
     * @return プロパティのタイトルと値のMap
     */
    public Map createPropertyMap() {
        // Insertion order matters because the table model lists rows in the map's iteration order.
        Map propertyMap = new LinkedHashMap();
        
        // A null table gives an empty map, so the table shows zero rows.
        if(clusterTbl == null) return propertyMap;

        ApplicationPropertyConf apConf = clusterTbl.getApplicationPropertyConf();

        // ------------ DomClust Tab ---------------------
        propertyMap.put("Project", ProjectAccesser.getSelectedProject().getProjectName());
        propertyMap.put("File name", clusterTbl.getDisplayDomClustName());
        propertyMap.put("Cluster Tab ID", clusterTbl.getClusterId());

        propertyMap.put("Number of Select Genomes", new Integer(clusterTbl.getViewOrganismCount()));
        propertyMap.put("Ingroup organisms", getOrganismCodeString(clusterTbl.getIngroupSpList()));
        propertyMap.put("Outgroup organisms", getOrganismCodeString(clusterTbl.getOutgroupSpList()));
        // システム全体に保存されている件数でなく、画面で選択された数を使う。
        propertyMap.put("Number of Phylogenetic Patterns", new Integer(clusterTbl.getViewOrderList().size()));
        
        // システム全体に保存されている件数でなく、画面で選択された数を使う。
        propertyMap.put("Number of Clusters", new Integer(clusterTbl.getViewClusterList().size()));
        // Stored under TITLE_SERVER so that the dialog's getServerUrl and the "Server" combo-box
        // editor find this row.
        propertyMap.put(TITLE_SERVER, clusterTbl.getServerUrl());
        

        // ------------ DomClust File Property ---------------------
        if(apConf != null){
	        // The Comment and the author and date rows exist only when the table has an
	        // ApplicationPropertyConf. Without them the Comment row cannot be edited at all.
	        propertyMap.put(TITLE_COMMENT, StringTool.displayNewLine2NewLine(apConf.getComment()));
	        propertyMap.put("Created by", apConf.getCreateUser());
	        propertyMap.put("Created on", apConf.getCreateDate());
	        propertyMap.put("Updated by", apConf.getUpdateUser());
	        propertyMap.put("Updated on", apConf.getUpdateDate());
        }
        
        SortCondition smCondition = clusterTbl.getSortCondition();
        if(smCondition != null){
        	// The header's value is empty, so the value cell stays blank and the name cell shows
        	// "Sort" once the renderer strips the prefix.
        	propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("Sort"), "");
            propertyMap.putAll(smCondition.createDisplayOptionMap());
        }

        // The filter rows follow directly, without a header added here.
        propertyMap.putAll(FilterFacade.getInstance().createPropertyMap());
        
        // ------------ DomClust Option ---------------------
        propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("DomClust Options"), "");
        // Unlike the sort and hierarchical-cluster sections, this section is always present.
        propertyMap.putAll(DomClustQuery.createDisplayOptionMap(clusterTbl.getDomClustOption()));

        // The Phylopat Cluster section appears only when a hierarchical clustering result exists.
        if (clusterTbl.isExistHClustResult()) {
            HClustCondition hClustCondition = clusterTbl.getHClustCondition();
            propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("Phylopat Cluster"), "");
            propertyMap.putAll(hClustCondition.createDisplayOptionMap());
        }
        
        return propertyMap;
    }
    
    /**
     * Joins the organism codes into one display string through StringTool.conbineStrList.
     */
    private String getOrganismCodeString(List ingroupSp) {
        return StringTool.conbineStrList(ingroupSp);
    }

}
