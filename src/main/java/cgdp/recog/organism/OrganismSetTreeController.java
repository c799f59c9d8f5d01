/*
 * Backs a Swing tree that lists organism sets and, beneath each set, its organisms, and reacts to
 * clicks, double-clicks and right-clicks on that tree. createTree fills the tree from the shared
 * OrganismSetGroup list, but only after setClusterTbl has supplied a table; until then the tree
 * and the popup menu both stay empty. On a right-click, createPopupMenu checks the selected paths
 * to find whether every selection is a set node or every selection is an organism node, and builds
 * the matching menu. Single clicks turn the selection into a set of organism codes for the
 * mediator, and double-clicks on a set open its dialog.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterMenuFactory;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.OrganismColorMenu;
import cgdp.recog.tree.AbstractTreeController;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class OrganismSetTreeController extends AbstractTreeController 
	implements ActionListener {

	private Component parent;
	private MediatorImpl mediator;

	/**
	 * Null until setClusterTbl is called; createTree and createPopupMenu do nothing while it is
	 * null.
	 */
	private ClusterTbl clusterTbl;
	
	public OrganismSetTreeController(Component parent, 
			MediatorImpl mediator) {

		this.mediator = mediator;
	}
	
	/**
	 * Returns null, meaning no menu, when no table is set or nothing is selected. For a non-empty
	 * selection the two menu blocks below exclude each other, since one needs every path to be
	 * three nodes long and the other four; a mixed selection passes neither and yields an empty
	 * menu.
	 */
	public JPopupMenu createPopupMenu(JTree tree, ActionListener listener) {

		if (clusterTbl == null) {
			return null;
		}

		TreePath[] paths = tree.getSelectionPaths();

		if (paths == null || paths.length == 0) {
			return null;
		}

		JPopupMenu menu = new JPopupMenu();
		
		if (isShowOrganismSetMenu(paths)) {
			// The taxonomy filter and the edit item act on the first selected set only, while the
			// colour menu takes the union of codes from all selected sets and the delete item gets
			// the whole list.
			List organismSetList = getOrganismSetList(paths);
			OrganismSet organismSet = (OrganismSet)organismSetList.get(0);
			
			Set organismSetCodeSet = 
				new HashSet(organismSet.getOrganismCodeList());
			Map organismSetNameMap = 
				OrganismUtil.createOrganismNameMap(organismSetCodeSet);
			FilterMenuFactory.createTaxonomyMenu(this, mediator, clusterTbl,
					organismSet.getName(),
					organismSetCodeSet, organismSetNameMap, menu);
			
			menu.add(new OrganismColorMenu(listener, mediator, 
					getOrganismCodeSet(organismSetList)));
			
			menu.addSeparator();
			menu.add(new OrganismSetEditItem(listener, mediator, organismSet));
		
			menu.add(new OrganismSetDeleteItem(listener, mediator, organismSetList));
		}
		
		if (isShowOrganismMenu(paths)) {
			// Edit and delete are bound to the set that owns the first selected organism, while
			// the colour menu and the delete list cover every selected organism, even ones under
			// other sets.
			OrganismSet organismSet = getOrganismSet(paths[0]);
			List organismList = getOrganismList(paths);
			menu.add(new OrganismColorMenu(listener, mediator, 
					new HashSet(OrganismUtil.getOrganismCodeList(
							organismList))));
			menu.add(new OrganismSetEditItem(listener, mediator, organismSet));
			menu.add(new OrganismDeleteItem(listener, mediator, 
					organismSet, organismList));
		}
		
		return menu;
	}

	/**
	 * Union of organism codes across the given sets; a code found in two sets appears once.
	 */
	private Set getOrganismCodeSet(Collection organismSetList) {
		Set organismCodeSet = new HashSet();
		
		for (Iterator iter = organismSetList.iterator(); iter.hasNext();) {
			OrganismSet organismSet = (OrganismSet)iter.next();
			organismCodeSet.addAll(organismSet.getOrganismCodeList());
		}
		
		return organismCodeSet;
	}

	/**
	 * Keeps only the selected paths that end in a set node, in selection order.
	 */
	private List getOrganismSetList(TreePath[] paths) {
		List ret = new ArrayList();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)paths[i].getLastPathComponent();
			
			if (node instanceof OrganismSetTreeNode) { 
				ret.add(((OrganismSetTreeNode)node).getOrganismSet());
			}
		}
		
		return ret;
	}

	/**
	 * For an organism node the owning set is its parent, which holds because createTree adds
	 * organism nodes only under set nodes; any other node gives null.
	 */
	private OrganismSet getOrganismSet(TreePath path) {
		DefaultMutableTreeNode node = 
			(DefaultMutableTreeNode)path.getLastPathComponent();
		
		if (node instanceof OrganismSetTreeNode) { 
			return ((OrganismSetTreeNode)node).getOrganismSet();
		} else if (node instanceof OrganismTreeNode) {
			return ((OrganismSetTreeNode)node.getParent()).getOrganismSet();
		}
		
		return null;
	}

	/**
	 * Keeps only the selected paths that end in an organism node, in selection order.
	 */
	private List getOrganismList(TreePath[] paths) {
		List ret = new ArrayList();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)paths[i].getLastPathComponent();
			
			if (node instanceof OrganismTreeNode) { 
				ret.add(((OrganismTreeNode)node).getOrganism());
			}
		}
		
		return ret;
	}
	
	/**
	 * Appends one set node per set in the shared group, each holding one child node per organism,
	 * in list order.
	 */
	public void createTree(DefaultMutableTreeNode parent) {

		if (clusterTbl == null) {
			return;
		}
		
		List organismSetList = OrganismSetGroup.getInstance().getOrganismSetList();
		
		for (Iterator iter = organismSetList.iterator(); iter.hasNext();) {
			OrganismSet organismSet = (OrganismSet)iter.next();
			OrganismSetTreeNode organismSetNode = new OrganismSetTreeNode(organismSet);
			for (Iterator it = organismSet.getOrganismList().iterator(); it.hasNext();) {
				organismSetNode.add(new OrganismTreeNode((Organism) it.next()));
			}
			parent.add(organismSetNode);
		}
	}
	
	/**
	 * True only when every path is exactly tree root, title node and set node (three components)
	 * and the title node's type is an organism-set type. Component 0, the tree root, is not
	 * checked. An empty array returns true, though createPopupMenu never passes one.
	 */
	private boolean isShowOrganismSetMenu(TreePath[] paths) {
		
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].getPathCount() != 3) {
				return false;
			}
			
			DefaultMutableTreeNode root = 
				(DefaultMutableTreeNode)paths[i].getPathComponent(1);
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)paths[i].getPathComponent(2);
			
			if (!(root instanceof ControlTitleNode)) {
				return false;
			}
			
			if (!(node instanceof OrganismSetTreeNode)) {
				return false;
			}
			
			ControlTitleNode titleNode = (ControlTitleNode)root;
			if (!ControlTitleType.isOrganismSet(titleNode.getControlTitleType())) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Same test one level deeper: four components, with an organism node at index 3 beneath an
	 * organism-set title node.
	 */
	private boolean isShowOrganismMenu(TreePath[] paths) {
		
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].getPathCount() != 4) {
				return false;
			}
			
			DefaultMutableTreeNode root = 
				(DefaultMutableTreeNode)paths[i].getPathComponent(1);
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)paths[i].getPathComponent(3);
			
			if (!(root instanceof ControlTitleNode)) {
				return false;
			}
			
			if (!(node instanceof OrganismTreeNode)) {
				return false;
			}
			
			ControlTitleNode titleNode = (ControlTitleNode)root;
			if (!ControlTitleType.isOrganismSet(titleNode.getControlTitleType())) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Enables tree building and popup menus; passing null disables them again.
	 */
	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/**
	 * Only set nodes react; double-clicks on organism nodes or any other node are ignored.
	 */
	public void actionAfterDoubleClick(DefaultMutableTreeNode node) {
		
		if (!(node instanceof OrganismSetTreeNode)) {
			return;
		}
		
		OrganismSet organismSet = ((OrganismSetTreeNode)node).getOrganismSet();
		
		mediator.showOrganismSetDialog(organismSet);
	}
	
	/**
	 * Passes this controller along with the codes; for example, selecting a set holding A and B
	 * plus an organism node C sends {A, B, C}.
	 */
	public void actionAfterClick(List nodeList) {

		Set selectedOrganismCodeSet = getOrganismCodeSetFromNodeList(nodeList);
		mediator.setSelectedOrganism(selectedOrganismCodeSet, this);
	}

	/**
	 * Set nodes contribute all their organism codes, organism nodes their own code and other nodes
	 * nothing; duplicates collapse in the set.
	 */
	private Set getOrganismCodeSetFromNodeList(List nodeList) {
		
		Set organismCodeSet = new HashSet();
		
		for (Iterator iter = nodeList.iterator(); iter.hasNext();) {
			Object object = (Object)iter.next();
			
			if (object instanceof OrganismSetTreeNode) {
				OrganismSetTreeNode organismSetNode = (OrganismSetTreeNode)object;
				
				organismCodeSet.addAll(organismSetNode.getOrganismSet().getOrganismCodeList());
			} else if (object instanceof OrganismTreeNode) {
				OrganismTreeNode organismNode = (OrganismTreeNode)object;
				
				organismCodeSet.add(organismNode.getOrganism().getOrganismCode());
			}
		}
		
		return organismCodeSet;
	}
	
	/**
	 * The command carried by the event does the work; a source that is not a CommandImpl fails the
	 * cast.
	 */
	public void actionPerformed(ActionEvent e) {
		((CommandImpl)e.getSource()).execute();
	}
}
