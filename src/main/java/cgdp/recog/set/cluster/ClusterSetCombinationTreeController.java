/*
 * Builds the right-click menu for the cluster set combination branch of the control tree.
 * createPopupMenu looks only at the first selected path, and its length and the nodes at fixed
 * depths choose the items. One case gives condition items (filter/colour, add as filter, add as
 * colour, delete), another gives an element delete item, and any other selection gives an empty
 * menu. All selected paths are then handed to the superclass helpers that collect conditions or
 * groups.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.set.ElementSetGroupTreeNode;
import cgdp.recog.set.SetCombinationTreeController;
import cgdp.recog.set.SetCondElementDeleteItem;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionAddColorItem;
import cgdp.recog.set.SetConditionAddFilterItem;
import cgdp.recog.set.SetConditionDeleteItem;
import cgdp.recog.set.color.SetFilerColorItem;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 選択条件をコントロールツリー管理する。<br>
 */
public class ClusterSetCombinationTreeController extends SetCombinationTreeController {
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param parent 親フレーム
	 * @param mediator GUIからの引数(遺伝子テーブルのデータ引数)
	 */		
	public ClusterSetCombinationTreeController(Frame parent, MediatorImpl mediator) {
		// The value 2 equals SetType.CLUSTER_SET.
		super(parent, mediator, 2);
	}

	
	/**
	 * ポップアップメニューを生成する。<br>
	 * 
	 * @param tree ツリー 
	 * @param actionListener actionListener
	 * @return ポップアップメニュー、選択がない場合は null
	 */
	public JPopupMenu createPopupMenu(JTree tree, ActionListener actionListener) {
		// 選択されているパスを保存する
		TreePath[] selectionPaths = tree.getSelectionPaths();
		// With no selection the method returns null rather than an empty menu, so the caller must
		// check before showing it.
		if(selectionPaths == null || selectionPaths.length == 0) {
			return null;
		}
		JPopupMenu popupMenu = new JPopupMenu();
		if(isShowSetCombinationTitleMenu(selectionPaths)) {
		}			
		// Path depth decides the menu: depth 3 under the cluster set combination title shows
		// condition items, depth 4 on a cluster group shows element delete.
		if(isShowSetCombinationMenu(selectionPaths)) {
			List setConditionList = getSetConditionList(selectionPaths);
			// Only the first condition feeds the filter/colour item, while the add and delete
			// items receive the whole list; get(0) needs the list to hold at least one condition.
			SetCondition setCondition = (SetCondition)setConditionList.get(0);
			popupMenu.add(new SetFilerColorItem(actionListener, mediator, setCondition));
			popupMenu.addSeparator();
			popupMenu.add(new SetConditionAddFilterItem(actionListener, mediator, setConditionList));
			popupMenu.add(new SetConditionAddColorItem(actionListener, mediator, setConditionList));
			popupMenu.addSeparator();
			popupMenu.add(new SetConditionDeleteItem(actionListener, mediator, setConditionList));
		} else if(isShowSetConditionMenu(selectionPaths)) {
			// 最初の選択パスのセット条件
			SetCondition setCondition = ((ElementSetGroupTreeNode)selectionPaths[0].getLastPathComponent()).getElementSetGroup().getSetCondition();
			List elementSetGroupList = getElementSetGroupList(setCondition, selectionPaths);
			popupMenu.add(new SetCondElementDeleteItem(actionListener, mediator, setCondition, elementSetGroupList));
		}
		return popupMenu;
	}
	
	/**
	 * クラスタセット組合せのタイトルノードが選択されているかを取得する。
	 * @param selectionPaths
	 * @return
	 */
	private boolean isShowSetCombinationTitleMenu(TreePath[] selectionPaths) {
		// A path of length 2 is the root followed by the title node at index 1, which is then the
		// selected node.
		if(selectionPaths[0].getPathCount() != 2) {
			return false;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPaths[0].getPathComponent(1);
		if(!(node instanceof ControlTitleNode)) {
			return false;
		}
		ControlTitleNode controlTitleNode = (ControlTitleNode)node;
		return ControlTitleType.isClusterSetCombination(controlTitleNode.getControlTitleType());
	}
	
	/**
	 * @param selectionPaths
	 * @return
	 */
	private boolean isShowSetCombinationMenu(TreePath[] selectionPaths) {
		// Length 3 puts the selected node one level under a title at index 1; only that title's
		// type is checked, not the selected node itself.
		if(selectionPaths[0].getPathCount() != 3) {
			return false;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPaths[0].getPathComponent(1);
		if(!(node instanceof ControlTitleNode)) {
			return false;
		}
		ControlTitleNode controlTitleNode = (ControlTitleNode)node;
		if(!ControlTitleType.isClusterSetCombination(controlTitleNode.getControlTitleType())) {
			return false;
		}
		return true;
	}
	
	/**
	 * @param selectionPaths
	 * @return
	 */
	private boolean isShowSetConditionMenu(TreePath[] selectionPaths) {
		// Length 4 needs the last component to be a group node of a cluster set; unlike the other
		// checks, the title at index 1 is not examined.
		if(selectionPaths[0].getPathCount() != 4) {
			return false;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPaths[0].getPathComponent(3);
		if(!(node instanceof ElementSetGroupTreeNode)) {
			return false;
		}
		ElementSetGroupTreeNode elementSetGroupTreeNode = (ElementSetGroupTreeNode)node;
		return elementSetGroupTreeNode.isClusterSet();
	}
}
