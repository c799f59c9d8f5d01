/*
 * Displays the species groups held by SpGroupTbl as a tree with draggable nodes and a right-click
 * menu. The constructor registers with the mediator, builds the model once from the table, shows
 * the root and installs the drag handler. The popup offers rename for a selected group and delete
 * for every selected group or species, passing the mediator a map of group ids to codes.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.system.OS;
import cgdp.recog.util.AbstractTree;

import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class SpGroupTree extends AbstractTree
{
	private MediatorImpl mediator;

	private DefaultTreeModel treeModel;

	public SpGroupTree(MediatorImpl mediator)
	{
		super(OS.isWindows());
		this.mediator = mediator;
		this.mediator.register(this);

		treeModel = new DefaultTreeModel(createTreeStructure());
		setModel(treeModel);
		setVisibleRoot();

		addMouseListener(this);

		setDragEnabled(true);
		setTransferHandler(new SpGroupTransferHandler());
	}

	/**
	 * The root reads "No species group" when the table holds none. Otherwise each group becomes a
	 * node labelled like "Name(3)", with one child per species code in sorted order that shows
	 * that species' name.
	 */
	protected MutableTreeNode createTreeStructure()
	{
		SpCodeTreeNode grpNode = null;
		SpGroupTreeNode spTreeNode = null;
		SpGroupRootNode root = null;
		SpGroupTbl spGroupTbl = SpGroupTbl.getInstance();
		if (!spGroupTbl.getSpGroups().isExistSpGroup())
		{
			root = new SpGroupRootNode("No species group");
			return root;
		}
		else
		{
			root = new SpGroupRootNode("Species Group");
			SpGroups spGroups = spGroupTbl.getSpGroups();
			List spGroupList = spGroups.getSpGroupList();

			for (Iterator iter = spGroupList.iterator(); iter.hasNext();)
			{
				SpGroup spGroup = (SpGroup) iter.next();
				spTreeNode = new SpGroupTreeNode(spGroup, createLabel(spGroup));
				root.add(spTreeNode);

				List spList = spGroup.getSpList();
				for (Iterator sp = spList.iterator(); sp.hasNext();)
				{
					String spCode = (String) sp.next();
					String name = spGroup.getName(spCode);
					grpNode = new SpCodeTreeNode(spGroup, spCode, name);
					spTreeNode.add(grpNode);
				}
			}
		}
		return root;
	}

	protected void setVisibleRoot()
	{
		setRootVisible(true);
	}

	private String createLabel(SpGroup spGroup)
	{
		StringBuffer label = new StringBuffer();
		label.append(spGroup.getName());
		label.append("(");
		label.append(spGroup.getSpCount());
		label.append(")");
		return label.toString();
	}

	protected void showPopup(Point point)
	{
		// JTree returns null when nothing is selected, so no menu appears.
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
		{
			return;
		}

		MutableTreeNode selNode = (MutableTreeNode) paths[0].getLastPathComponent();
		JPopupMenu menu = new JPopupMenu();
		// Rename depends only on the first selected path; Delete is added for any selection.
		if (selNode instanceof SpGroupTreeNode)
		{
			SpGroupTreeNode spGroupNode = (SpGroupTreeNode) selNode;
			SpGroup spGroup = spGroupNode.getSpGroup();

			JMenuItem item = new SpGroupNameEditItem(this, mediator, spGroup);
			menu.add(item);
		}
		Map spGroupMap = getSpGroupMap(paths);

		JMenuItem item = new SpGroupDeleteItem(this, mediator, spGroupMap);
		menu.add(item);
		menu.show(this, point.x, point.y);
	}

	/**
	 * Builds a map from group id to a set of codes. A selected group contributes a copy of all its
	 * codes, replacing any set gathered so far for that id. A selected species adds its code to
	 * its group's set. For example, selecting species a and b of group 5 gives {5=[a, b]}.
	 */
	private Map getSpGroupMap(TreePath[] paths)
	{
		Map spGroupMap = new HashMap();
		for (int i = 0; i < paths.length; i++)
		{
			MutableTreeNode treeNode = (MutableTreeNode) paths[i].getLastPathComponent();
			if (treeNode instanceof SpGroupTreeNode)
			{
				SpGroupTreeNode node = (SpGroupTreeNode) treeNode;
				SpGroup spGroup = node.getSpGroup();
				spGroupMap.put(new Long(spGroup.getId()), new HashSet(spGroup.getSpSet()));
			}
			else if (treeNode instanceof SpCodeTreeNode)
			{
				SpCodeTreeNode node = (SpCodeTreeNode) treeNode;
				SpGroup spGroup = node.getSpGroup();
				Long id = new Long(spGroup.getId());
				Set spSet = (Set) spGroupMap.get(id);
				if (spSet == null)
				{
					spSet = new HashSet();
					spGroupMap.put(id, spSet);
				}
				spSet.add(node.getSp());
			}
		}
		return spGroupMap;
	}
}
