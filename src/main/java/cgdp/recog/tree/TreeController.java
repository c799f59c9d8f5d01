package cgdp.recog.tree;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * コントローラ用インターフェース.
 *
 */
public interface TreeController {

	/**
	 * ツリー生成処理
	 * 
	 * @param root_
	 */
	public void createTree(DefaultMutableTreeNode root_);

	/**
	 * ポップアップメニューの生成
	 * 
	 * @param tree_
	 * @param listener_
	 * @return
	 */
	public JPopupMenu createPopupMenu(JTree tree_, ActionListener listener_);
}
