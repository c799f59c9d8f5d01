/*
 * Subclasses decide through getKey which nodes may be dragged, and through getTransferString what
 * text each node contributes. createTransferable combines them for the current tree selection.
 */
package cgdp.recog.util;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * JTree のノードを文字列としてドラッグする TransferHandler。
 * 文字列は選択された各ノードの getTransferString を改行でつないだもの。
 */
public abstract class AbstractTreeNodeTransferHandler extends TransferHandler {

	public AbstractTreeNodeTransferHandler() {
		super();
	}

	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	protected Transferable createTransferable(JComponent c) {
		// Any component other than a JTree, or an empty selection, produces no transfer and so no
		// drag.
		if (!(c instanceof JTree)) {
			return null;
		}
		TreePath[] paths = ((JTree) c).getSelectionPaths();
		if (paths == null || paths.length == 0) {
			return null;
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < paths.length; i++) {
			Object node = paths[i].getLastPathComponent();
			// ドラッグできないノードが含まれるときは何も渡さない
			if (!(node instanceof MutableTreeNode) || getKey((MutableTreeNode) node) == null) {
				return null;
			}
			String str = getTransferString(paths[i]);
			// Nodes whose text is null or empty are skipped without adding a blank line; if all
			// are skipped, the result is null.
			if (StringTool.isNull(str)) {
				continue;
			}
			if (buf.length() != 0) {
				buf.append("\n");
			}
			buf.append(str);
		}
		if (buf.length() == 0) {
			return null;
		}
		return new StringSelection(buf.toString());
	}

	/**
	 * パスのノードを表す文字列（キーで始まる）。
	 */
	protected abstract String getTransferString(TreePath path);

	/**
	 * ノードの種類を表すキー。ドラッグできないノードは null。
	 */
	protected abstract String getKey(MutableTreeNode node);
}
