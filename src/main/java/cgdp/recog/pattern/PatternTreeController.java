/*
 * Fills the pattern branch of a control tree and builds its popup menu. createTree adds one
 * PatternTreeNode per pattern of the current ClusterTbl's PatternGroup, and does nothing until
 * setClusterTbl has supplied a table. The popup offers coefficient calculation, editing and
 * deletion only when every selected path is a leaf under a pattern category. Double-clicking a
 * pattern node opens the coefficient calculation dialog.
 */
package cgdp.recog.pattern;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefCalcItem;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.tree.AbstractTreeController;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 系統樹・パターン用 ツリーコントローラ
 */
public class PatternTreeController extends AbstractTreeController {
	private MediatorImpl mediator;
	
	private ClusterTbl clusterTbl;
	
	
	// constracution //////////////////////////////////////////////////////////////////
	public PatternTreeController(MediatorImpl mediator) {
		this.mediator = mediator;
	}
	
	
	// implement //////////////////////////////////////////////////////////////////////
	public void createTree(DefaultMutableTreeNode rootNode) {
		if (clusterTbl == null) {
			return;
		}
		
		for (Iterator ite = clusterTbl.getPatternGroup().getPatternList().iterator(); ite.hasNext();) {
			Pattern pattern = (Pattern)ite.next();
			rootNode.add(new PatternTreeNode(pattern));
		}
	}
	
	public JPopupMenu createPopupMenu(JTree tree, ActionListener actionListener) {
		JPopupMenu popupMenu = null;
		
		if (clusterTbl == null) {
			// Returns null, not an empty menu, when there is no table or nothing is selected.
			return popupMenu;
		}
		
		TreePath[] pathArray = tree.getSelectionPaths();
		if (pathArray == null || pathArray.length == 0) {
			return popupMenu;
		}
		
		popupMenu = new JPopupMenu();
		
		if (isShowPatternMenu(pathArray)) {
			// Calculation and editing act on the first selected pattern only, while deletion
			// receives every selected pattern.
			Pattern pattern = ((PatternTreeNode)pathArray[0].getLastPathComponent()).getPattern();
			
			Set patternSet = getPatternSet(pathArray);
			
			// 進化パターン，係数計算：
			popupMenu.add(new CoefCalcItem(actionListener, mediator, pattern));
			
			popupMenu.addSeparator();
			
			// 進化パターン，編集：
			popupMenu.add(new PatternEditItem(actionListener, mediator, pattern));
			
			// 進化パターン，除去：
			popupMenu.add(new PatternDeleteItem(actionListener, mediator, patternSet));
		}
		
		return popupMenu;
	}
	
	private Set getPatternSet(TreePath[] pathArray) {
		Set set = new HashSet();
		
		for (int i = 0; i < pathArray.length; i++) {
			set.add(((PatternTreeNode)pathArray[i].getLastPathComponent()).getPattern());
		}
		
		return set;
	}
	
	private boolean isShowPatternMenu(TreePath[] pathArray) {
		for (int i = 0; i < pathArray.length; i++) {
			// Three components means root, category and leaf. Any deeper or shallower selection
			// hides the pattern items and leaves an empty popup.
			if (pathArray[i].getPathCount() != 3) {
				return false;
			}
			
			DefaultMutableTreeNode categoryNode =
				(DefaultMutableTreeNode)pathArray[i].getPathComponent(1);
			
			if (!(categoryNode instanceof ControlTitleNode)) {
				return false;
			}
			
			if (!ControlTitleType.isPattern(((ControlTitleNode)categoryNode).getControlTitleType())) {
				return false;
			}
		}
		
		return true;
	}

	
	// public /////////////////////////////////////////////////////////////////////////
	// ClusterTbl設定子
	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	public void actionAfterDoubleClick(DefaultMutableTreeNode node) {
		// Only pattern nodes react; a double click on any other node does nothing.
		if (node instanceof PatternTreeNode) {
			PatternTreeNode patternTreeNode = (PatternTreeNode)node;
			mediator.showCoefCalcDialog(patternTreeNode.getPattern());
		}
	}
}
