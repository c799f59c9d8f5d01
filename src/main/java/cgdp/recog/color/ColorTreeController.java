/*
 * Builds the color section of the control tree, and the context menus and double-click actions for
 * that section. createTree walks the color types in the order kept by the ColorFacade singleton.
 * Each plain type gets one ColorTreeNode, and each gene-set or cluster-set type gets a subtree of
 * title, condition and element-group nodes. createPopupMenu looks at the first selected path, by
 * node class and depth, to choose which menu items to offer and to gather the drawables or element
 * set groups those items act on. actionAfterDoubleClick hands the chosen drawable or group to the
 * mediator to make it the active color.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.geneinfo.GeneColorDeleteItem;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.search.KeywordSearchItem;
import cgdp.recog.search.KeywordSearchResultItem;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.ElementSetGroupColorTreeNode;
import cgdp.recog.set.SetCondElementDeleteItem;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.color.SetFilerColorItem;
import cgdp.recog.tree.AbstractTreeController;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ColorTreeController extends AbstractTreeController {

	/**
	 * Passed to every menu item built here and used for double-click activation.
	 */
	private MediatorImpl mediator;	
	private ClusterTbl clusterTbl;
	
	public ColorTreeController(MediatorImpl mediator) {
		this.mediator = mediator;		
	}
	
	public void createTree(DefaultMutableTreeNode node) {
		ColorFacade facade = ColorFacade.getInstance();
		List colorOrderList = facade.getColorOrderList();
        Map colorDrawableMap = facade.getColorDrawableMap();
        
        int type;
        List list;
        // Types with no drawables are skipped. For a plain type only the first drawable in its
        // list becomes a node, so any further drawables of that type get no node of their own.
        for (Iterator iter = colorOrderList.iterator(); iter.hasNext();) {
            type = ((Integer)iter.next()).intValue();
            list = (List)colorDrawableMap.get(new Integer(type));
			if (CollectionUtil.isNull(list)) continue;
			// Gene-set and cluster-set types get a grouping node whose title and type code come
			// from these arguments, with one child per set condition.
			if (ControlTitleType.isColorGeneSet(type)) {
				createColorSetTree(node, list, "Gene Set", 36);
			} else if (ControlTitleType.isColorClusterSet(type)) {
				createColorSetTree(node, list, "Cluster Set", 37);
			} else {
				ColorDrawable drawable = (ColorDrawable)list.get(0);
				node.add(new ColorTreeNode(drawable));
			}
        }
	}

	public JPopupMenu createPopupMenu(JTree tree, ActionListener listener) {
		TreePath[] paths = tree.getSelectionPaths();
		// With nothing selected no menu is built and null is returned, so callers must handle
		// null.
		if (paths == null || paths.length == 0) return null;
		
		JPopupMenu pop = new JPopupMenu();
		// Each check below is independent and looks at the first selected path only, so when more
		// than one holds, their item groups are appended to the same menu in this order.
		if (isShowSearchMenu(paths)) {
			ColorDrawable cd = ((ColorTreeNode)paths[0].getLastPathComponent()).getColorDrawable();
			pop.add(new KeywordSearchItem(listener, mediator));
			pop.add(new KeywordSearchResultItem(listener, mediator));
			pop.addSeparator();
			pop.add(new ColorEnableItem(listener, mediator, cd));
		}
		if (isShowNeighboringClusterMenu(paths)) {
			ColorDrawable cd = ((ColorTreeNode)paths[0].getLastPathComponent()).getColorDrawable();
			pop.add(new NeighboringClusterColorEditItem (listener, mediator));
			pop.addSeparator();
			pop.add(new ColorEnableItem(listener, mediator, cd));
		}
		if (isShowPropertyColorMenu(paths)) {
			ColorDrawable cd = ((ColorTreeNode)paths[0].getLastPathComponent()).getColorDrawable();
			pop.add(new PropertyColorEditItem(listener, mediator));
			pop.addSeparator();
			pop.add(new ColorEnableItem(listener, mediator, cd));
			pop.addSeparator();
			pop.add(new GeneColorDeleteItem(listener, mediator));
		}
		if (isSelectableGeneCountColorEditMenu(paths)) {
			ColorDrawable cd = ((ColorTreeNode)paths[0].getLastPathComponent()).getColorDrawable();
			pop.add(new GeneCountColorEditItem(listener, mediator));
			pop.addSeparator();
			pop.add(new ColorEnableItem(listener, mediator, cd));
		}
		// At a gene-set or cluster-set group node, the enable items act on the SetColorDrawables
		// of all its condition nodes, as collected by getAccessableList.
		if (isShowGeneSetMenu(paths) || isShowClusterSetMenu(paths)) {
			ControlTitleNode node = (ControlTitleNode)paths[0].getLastPathComponent();
			List accessableList = getAccessableList(node);
			pop.add(new ColorMultiEnableItem(listener, mediator, accessableList, 1));
			pop.add(new ColorMultiEnableItem(listener, mediator, accessableList, 2));
		}
		// At a condition node, getAccessableList returns its ElementSetGroups rather than its own
		// drawable, because the node's children are group nodes. The filter and delete items act
		// on the condition itself.
		if (isShowGeneSetTitleMenu(paths) || isShowClusterSetTitleMenu(paths)) {
			ColorTreeNode node = (ColorTreeNode)paths[0].getLastPathComponent();
			SetColorDrawable setColorDrawable = (SetColorDrawable)node.getColorDrawable();
			List accessableList = getAccessableList(node);
			SetCondition setCondition = setColorDrawable.getSetCondition();
			pop.add(new SetFilerColorItem(listener, mediator, setCondition));
            pop.addSeparator();
			pop.add(new ColorMultiEnableItem(listener, mediator, accessableList, 1));
			pop.add(new ColorMultiEnableItem(listener, mediator, accessableList, 2));
			pop.addSeparator();
			pop.add(new ColorSetConditionDeleteItem(listener, mediator, setCondition));
		}
		// Only element groups selected under the same condition as the first path are passed on;
		// groups chosen under another condition are left out.
		if (isShowGeneSetConditionMenu(paths) || isShowClusterSetConditionMenu(paths)) {
			ElementSetGroupColorTreeNode egNode = (ElementSetGroupColorTreeNode)paths[0].getLastPathComponent();
			ColorTreeNode cNode = (ColorTreeNode)egNode.getParent();
			SetColorDrawable setColorDrawable = (SetColorDrawable)cNode.getColorDrawable();
			SetCondition setCondition = setColorDrawable.getSetCondition();
			List elementSetGroupList = getElementSetGroupList(setCondition, paths);
			pop.add(new ColorMultiEnableItem(listener, mediator, elementSetGroupList, 1));
			pop.add(new ColorMultiEnableItem(listener, mediator, elementSetGroupList, 2));
			pop.addSeparator();
			pop.add(new SetCondElementDeleteItem(listener, mediator, setCondition, elementSetGroupList));
		}
		if (isSelectableDefaultColorEditMenu(paths)) {
			ColorDrawable cd = ((ColorTreeNode)paths[0].getLastPathComponent()).getColorDrawable();
			pop.add(new DefaultColorEditItem(listener, mediator));
			pop.add(new ColorEnableItem(listener, mediator, cd));
		}
		// At a top color title node, the enable items act on every non-default drawable and
		// element group found below it.
		if (isShowColorMenu(paths)) {
			ControlTitleNode node = (ControlTitleNode)paths[0].getLastPathComponent();
			List accessableList = getAccessableList(node);
			pop.add(new ColorMultiEnableItem(listener, mediator, accessableList, 1));
			pop.addSeparator();
			pop.add(new ColorMultiEnableItem(listener, mediator, accessableList, 2));
		}
		return pop;
	}
	
	/**
	 * Scans every selected path, not just the first, and keeps the ElementSetGroup of each group
	 * node whose parent condition equals setCondition; other nodes are ignored. For example, if
	 * the first pick is a group under condition A, and the selection holds two groups under A and
	 * one under B, the result holds the two A groups.
	 */
	private List getElementSetGroupList(
		SetCondition setCondition,TreePath[] paths) {
		
		List list = new ArrayList();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode dmtNode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
			if (dmtNode instanceof ElementSetGroupColorTreeNode) {
				ElementSetGroupColorTreeNode egNode = (ElementSetGroupColorTreeNode)dmtNode;
				ColorTreeNode cNode = (ColorTreeNode)egNode.getParent();
				SetColorDrawable setColorDrawable = (SetColorDrawable)cNode.getColorDrawable();
				if (setColorDrawable.getSetCondition().equals(setCondition))
					list.add(egNode.getElementSetGroup());
			}
		}
		return list;
	}
	
	/**
	 * Recursively collects the objects the multi-enable items switch. A ColorTreeNode child adds
	 * its drawable, except base color nodes, without descending into it. A plain title node is
	 * searched recursively, and a group node adds its ElementSetGroup, so the result can mix
	 * ColorDrawable and ElementSetGroup objects.
	 */
	private List getAccessableList(ControlTitleNode parentNode) {
		List accessableList = new ArrayList();
		Enumeration children = parentNode.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)children.nextElement();
			// ColorTreeNode extends ControlTitleNode, so this test must come first; otherwise
			// color nodes would be recursed into instead of collected.
			if (childNode instanceof ColorTreeNode){
				ColorTreeNode ctNode = (ColorTreeNode)childNode;
				if (ctNode.isColorDefault()) continue;
				accessableList.add(ctNode.getColorDrawable());
			} else if (childNode instanceof ControlTitleNode) {
				List childList = getAccessableList((ControlTitleNode)childNode);
				accessableList.addAll(childList);
			} else if (childNode instanceof ElementSetGroupColorTreeNode) {
				ElementSetGroupColorTreeNode ctNode = (ElementSetGroupColorTreeNode)childNode;
				accessableList.add(ctNode.getElementSetGroup());
			}
		}
		return accessableList;
	}
	
	/**
	 * True only when the selected path has exactly two components and its second is a title node
	 * of a color type.
	 */
	private boolean isShowColorMenu(TreePath[] paths) {
		if (paths[0].getPathCount() != 2) return false;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getPathComponent(1);
		if (!(node instanceof ControlTitleNode)) return false;
		if (!ControlTitleType.isColor(((ControlTitleNode)node).getControlTitleType()))
			return false;
		return true;
	}
	
	private boolean isShowSearchMenu(TreePath[] paths) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
		if (!(node instanceof ColorTreeNode)) return false;
		if (!((ColorTreeNode)node).isColorSearch()) return false;
		return true;
	}
	
	/**
	 * A path of exactly three components ending at a gene-set title node selects the group node
	 * built by createColorSetTree.
	 */
	private boolean isShowGeneSetMenu(TreePath[] paths) {
		if (paths[0].getPathCount() != 3) return false;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if (!(node instanceof ControlTitleNode)) return false;
		if (!ControlTitleType.isColorGeneSet(((ControlTitleNode)node).getControlTitleType()))
			return false;
		return true;
	}
	
	/**
	 * A four-component path whose fourth node is a gene-set ColorTreeNode selects a single
	 * condition node.
	 */
	private boolean isShowGeneSetTitleMenu(TreePath[] paths) {
		if (paths[0].getPathCount() != 4) return false;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getPathComponent(3);
		if (!(node instanceof ColorTreeNode)) return false;
		if (!ControlTitleType.isColorGeneSet(((ColorTreeNode)node).getControlTitleType()))
			return false;
		return true;
	}

	/**
	 * Any path longer than four whose fifth component is a gene-set group node counts, so this
	 * holds for the group node and anything below it.
	 */
	private boolean isShowGeneSetConditionMenu(TreePath[] paths) {
		if (paths[0].getPathCount() <= 4) return false;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getPathComponent(4);
		if (!(node instanceof ElementSetGroupColorTreeNode)) return false;
		return ((ElementSetGroupColorTreeNode)node).isGeneSet();
	}
	
	/**
	 * Same depth rules as the gene-set checks, tested against the cluster-set type or flag
	 * instead.
	 */
	private boolean isShowClusterSetMenu(TreePath[] paths) {
		if (paths[0].getPathCount() != 3) return false;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if (!(node instanceof ControlTitleNode)) return false;
		if (!ControlTitleType.isColorClusterSet(((ControlTitleNode)node).getControlTitleType()))
			return false;
		return true;
	}
	
	private boolean isShowClusterSetTitleMenu(TreePath[] paths) {
		if (paths[0].getPathCount() != 4) return false;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getPathComponent(3);
		if (!(node instanceof ColorTreeNode)) return false;
		if (!ControlTitleType.isColorClusterSet(((ColorTreeNode)node).getControlTitleType()))
			return false;
		return true;
	}
	
	private boolean isShowClusterSetConditionMenu(TreePath[] paths) {
		if (paths[0].getPathCount() <= 4) return false;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getPathComponent(4);
		if (!(node instanceof ElementSetGroupColorTreeNode)) return false;
		return ((ElementSetGroupColorTreeNode)node).isClusterSet();			
	}
	
	private boolean isShowNeighboringClusterMenu(TreePath[] paths) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
		if (!(node instanceof ColorTreeNode)) return false;
		if (!((ColorTreeNode)node).isColorNeighbor()) return false;
		return true;
	}
	
	private boolean isShowPropertyColorMenu(TreePath[] paths) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
		if (!(node instanceof ColorTreeNode)) return false;
		if (!((ColorTreeNode)node).isColorProperty()) return false;
		return true;
	}
	
	private boolean isSelectableGeneCountColorEditMenu(TreePath[] paths) {		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
		if (!(node instanceof ColorTreeNode)) return false;
		if (!((ColorTreeNode)node).isColorGeneCount()) return false;
		return true;
	}
	
	private boolean isSelectableDefaultColorEditMenu(TreePath[] paths) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
		if (!(node instanceof ColorTreeNode)) return false;
		if (!((ColorTreeNode)node).isColorDefault()) return false;
		return true;
	}
	
	/**
	 * Builds a title node, then one ColorTreeNode per SetColorDrawable, and beneath each one an
	 * ElementSetGroupColorTreeNode per group in that drawable's set condition, all in list order.
	 * Every element of list must be a SetColorDrawable or the cast fails.
	 */
	private void createColorSetTree(DefaultMutableTreeNode node, List list, String title, int type) {
		ControlTitleNode ccNode = new ControlTitleNode(title, type);
        for (Iterator iter = list.iterator(); iter.hasNext();) {
			SetColorDrawable drawable =(SetColorDrawable)iter.next(); 
			SetCondition setCondition = drawable.getSetCondition();
			ColorTreeNode csNode = new ColorTreeNode(drawable);
			for (Iterator iter1 = setCondition.getElementSetGroupList().iterator();
					iter1.hasNext();) {
				ElementSetGroup eg = (ElementSetGroup)iter1.next();
				csNode.add(new ElementSetGroupColorTreeNode(eg));
			}
			ccNode.add(csNode);
        }
		node.add(ccNode);
	}
	
	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/**
	 * Leaf color nodes activate their drawable, and group nodes activate their ElementSetGroup.
	 * Set condition nodes are not leaves by ColorTreeNode.isLeaf, so double-clicking them, or any
	 * other node, does nothing here.
	 */
	public void actionAfterDoubleClick(DefaultMutableTreeNode node) {
		if ((node instanceof ColorTreeNode) && node.isLeaf()) {
			ColorTreeNode cNode = (ColorTreeNode)node;
			ColorDrawable colorDrawable = cNode.getColorDrawable();
			mediator.activeColor(colorDrawable);
		} else if ((node instanceof ElementSetGroupColorTreeNode)) {
			ElementSetGroupColorTreeNode egNode = (ElementSetGroupColorTreeNode)node;
			mediator.activeColor(egNode.getElementSetGroup());
		}	
	}
	
}
