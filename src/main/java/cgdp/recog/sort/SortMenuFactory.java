/*
 * Builds the "Sort" menu for the disaggregate and aggregate table views. Each entry receives the
 * caller's ActionListener and mediator, and most receive the ClusterMode current when the menu is
 * built. In the disaggregate menu, some entries appear only when their inputs exist: a position
 * sort, a pattern-similarity submenu and a homology-cluster item. The aggregate menu has a shorter
 * fixed list. Both start from createSortMenu.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.hcluster.HClustItem;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class SortMenuFactory
{
	public static JMenu createSortMenuForDisaggregate
		(ActionListener al, MediatorImpl mediator, ClusterTbl clusterTbl, Cluster baseCluster, String positionOrganismCode)
	{
		JMenu menuSort = createSortMenu();
		
		// Entries appear in the order they are added.
		menuSort.add(new OrderByCategoryItem(al, mediator, ClusterMode.getClusterMode(), "Category/gene name"));
		
		// The gene-position sort is offered only when an organism code is supplied.
		if (positionOrganismCode != null) {
			menuSort.add(new ClusterSortItem(al, mediator, ClusterMode.getClusterMode(), positionOrganismCode));
		}

		menuSort.add(new OrderByPatternItem(al, mediator, ClusterMode.getClusterMode(), clusterTbl.getViewOrganismCodeList()));

		if (baseCluster != null) {
			// The label here includes the base cluster's id, unlike the aggregate menu's label.
			PatternCoefMenu menuPatternCoef = new PatternCoefMenu(al, mediator,ClusterMode.getClusterMode(), baseCluster,
				"Phylogenetic pattern similarity based on the cluster " + baseCluster.getClusterId());
			menuSort.add(menuPatternCoef);
		}	
		
        HClustItem hClusteringItem = new HClustItem(al, mediator, false, ClusterMode.getClusterMode());
        menuSort.add(hClusteringItem);
        
		// Offered only when the table holds homology clusters, and told whether the table is an
		// outgroup.
		if (clusterTbl.isExistHomCluster()) {
			menuSort.add(new HomClusterIdSortItem(al, mediator, clusterTbl.isOutgroup()));
		}
		
		// positionOrganismCode is passed even when it is null.
		menuSort.add(new GeneInfoSortItem(al, mediator, ClusterMode.getClusterMode(), positionOrganismCode, "Gene/Cluster/Cell properties..."));

		return menuSort;
	}
	
	public static JMenu createSortMenuForAggregate
		(ActionListener al, MediatorImpl mediator, Cluster baseCluster, List viewOrganismCodeList)
	{
		JMenu menuSort = createSortMenu();
		
		menuSort.add(new OrderByPatternItem(al, mediator, ClusterMode.getClusterMode(), viewOrganismCodeList));
		
		// OrderByClusterItem is built with the fixed value 1 instead of the current ClusterMode.
		menuSort.add(new OrderByClusterItem(al, mediator, 1));
		
		if (baseCluster != null) {
			PatternCoefMenu menuPatternCoef = new PatternCoefMenu(al, mediator,ClusterMode.getClusterMode(), baseCluster,
				"Phylogenetic pattern similarity based on the cluster");
			menuSort.add(menuPatternCoef);
		}
		
        HClustItem hClusteringItem = new HClustItem(al, mediator, false, ClusterMode.getClusterMode());
        menuSort.add(hClusteringItem);

		return menuSort;
	}
	
	private static JMenu createSortMenu()
	{
		JMenu menuSort = new JMenu("Sort");
		// Any failure while loading the icon is caught, so the menu is still returned without an
		// icon.
		try {
			menuSort.setIcon(new ImageIcon(JLicenserTool.getResource(
				"cgdp.recog.startup.Startup", "images/sort.png")));
		} catch (Exception e) {
			// the menu is still usable without its icon
		}
		
		return menuSort;
	}
}
