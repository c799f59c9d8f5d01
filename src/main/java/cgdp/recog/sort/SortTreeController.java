/*
 * Builds the sort section of a control tree and the right-click menu for it. createTree reads the
 * sort condition of the cluster table given through setClusterTbl and adds either a single node or
 * a node with one child per gene-info condition. createPopupMenu checks the depth and node types
 * of the first selected path. For a sort title, a sort node or a gene-info child, it adds a
 * shortcut sort menu built from the current cluster table and the intensive display option.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.tree.TreeController;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SortTreeController implements TreeController
{
	private MediatorImpl mediator;

	/**
	 * Stays null until setClusterTbl is called; createTree does nothing while it is null.
	 */
	private ClusterTbl clusterTbl;

	public SortTreeController(MediatorImpl mediator)
	{
		this.mediator = mediator;
	}

	public void createTree(DefaultMutableTreeNode rootNode)
	{
		if (clusterTbl == null)
		{
			return;
		}
		SortCondition condition = clusterTbl.getSortCondition();
		// A null condition fails both instanceof tests, so nothing is added.
		if (condition instanceof GeneInfoSortConditionGroup)
		{
			createGeneInfoSortTree(rootNode, (GeneInfoSortConditionGroup) condition);
		}
		else if (condition instanceof SortCondition)
		{
			createSortTree(rootNode, condition);
		}
	}

	private void createGeneInfoSortTree(DefaultMutableTreeNode rootNode,
			GeneInfoSortConditionGroup group)
	{
		SortTreeNode node = new SortTreeNode(group);
		// The group node sits directly under rootNode, with one child per condition in the group's
		// list order.
		List conditionList = group.getGeneInfoSortConditionList();
		for (Iterator iter = conditionList.iterator(); iter.hasNext();)
		{
			GeneInfoSortCondition condition = (GeneInfoSortCondition) iter.next();
			GeneInfoSortTreeNode childNode = new GeneInfoSortTreeNode(group, condition);
			node.add(childNode);
		}
		rootNode.add(node);
	}

	private void createSortTree(DefaultMutableTreeNode rootNode, SortCondition condition)
	{
		SortTreeNode node = new SortTreeNode(condition);
		rootNode.add(node);
	}

	public void actionAfterDoubleClick(DefaultMutableTreeNode node)
	{
	}

	public JPopupMenu createPopupMenu(JTree tree, ActionListener l)
	{
		// Returns null when nothing is selected; otherwise a menu is always returned, empty if
		// none of the cases below matches. Only the first selected path is examined.
		TreePath[] paths = tree.getSelectionPaths();
		JPopupMenu menu = null;
		if (paths == null || paths.length == 0)
		{
			return menu;
		}

		menu = new JPopupMenu();
		if (isShowSortMenu(paths))
		{
			menu.add(createShortcutSortMenu(l));
		}
		else if (isShowTitleSortMenu(paths))
		{
			menu.add(createShortcutSortMenu(l));
		}
		else if (isShowKeySortMenu(paths))
		{
			menu.add(createShortcutSortMenu(l));
		}
		return menu;
	}

	/**
	 * Depth 2 means the root plus a title node; the menu applies when that title is of sort type.
	 */
	private boolean isShowSortMenu(TreePath[] selectedPaths)
	{
		if (selectedPaths[0].getPathCount() != 2)
		{
			return false;
		}

		TreePath selectedPath = selectedPaths[0];
		DefaultMutableTreeNode titleNode = (DefaultMutableTreeNode) selectedPath
				.getPathComponent(1);

		if (!(titleNode instanceof ControlTitleNode))
		{
			return false;
		}

		int type = ((ControlTitleNode) titleNode).getControlTitleType();
		return ControlTitleType.isSort(type);
	}

	/**
	 * Depth 3: a sort-type title node followed by a SortTreeNode.
	 */
	private boolean isShowTitleSortMenu(TreePath[] selectedPaths)
	{
		if (selectedPaths[0].getPathCount() != 3)
		{
			return false;
		}

		TreePath selectedPath = selectedPaths[0];
		DefaultMutableTreeNode titleNode = (DefaultMutableTreeNode) selectedPath
				.getPathComponent(1);

		if (!(titleNode instanceof ControlTitleNode))
		{
			return false;
		}
		int type = ((ControlTitleNode) titleNode).getControlTitleType();
		if (!ControlTitleType.isSort(type))
		{
			return false;
		}

		DefaultMutableTreeNode sortTreeNode = (DefaultMutableTreeNode) selectedPath
				.getPathComponent(2);
		if (!(sortTreeNode instanceof SortTreeNode))
		{
			return false;
		}
		return true;
	}

	/**
	 * Depth 4: a sort-type title and a GeneInfoSortTreeNode as the last component; the component
	 * at index 2 is not checked.
	 */
	private boolean isShowKeySortMenu(TreePath[] selectedPaths)
	{
		if (selectedPaths[0].getPathCount() != 4)
		{
			return false;
		}

		TreePath selectedPath = selectedPaths[0];
		DefaultMutableTreeNode titleNode = (DefaultMutableTreeNode) selectedPath
				.getPathComponent(1);

		if (!(titleNode instanceof ControlTitleNode))
		{
			return false;
		}
		int type = ((ControlTitleNode) titleNode).getControlTitleType();
		if (!ControlTitleType.isSort(type))
		{
			return false;
		}

		DefaultMutableTreeNode sortTreeNode = (DefaultMutableTreeNode) selectedPath
				.getPathComponent(3);
		if (!(sortTreeNode instanceof GeneInfoSortTreeNode))
		{
			return false;
		}
		return true;
	}

	/**
	 * With the intensive option set, the menu targets a SuperCluster built from the clusters shown
	 * for the selected base pattern, together with the visible organism codes. Otherwise it
	 * targets the selected base cluster and organism. Either way clusterTbl must already be set.
	 */
	private JMenu createShortcutSortMenu(ActionListener l)
	{
		JMenu shortcutMenu = null;
		if (OptionTbl.getInstance().getOptionValues().isIntensive())
		{
			Map selectedPattern = clusterTbl.getSelectedBasePattern();
			List clusterList = clusterTbl.getViewClusterList(selectedPattern);
			SuperCluster sCluster = new SuperCluster(clusterList);
			shortcutMenu = SortMenuFactory.createSortMenuForAggregate(l, mediator, sCluster,
					clusterTbl.getViewOrganismCodeList());
		}
		else
		{
			String organism = clusterTbl.getSelectedOrganismCode();
			Cluster cluster = clusterTbl.getSelectedBaseCluster();
			shortcutMenu = SortMenuFactory.createSortMenuForDisaggregate(l, mediator, clusterTbl,
					cluster, organism);
		}
		return shortcutMenu;
	}

	public void setClusterTbl(ClusterTbl clusterTbl)
	{
		this.clusterTbl = clusterTbl;
	}
}
