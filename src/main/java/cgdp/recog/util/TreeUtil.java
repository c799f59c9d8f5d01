package cgdp.recog.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * JTree の展開状態を保存・復元する。ツリーを作り直すとノードが別のオブジェクトになるので、
 * 展開状態はノードの文字列表現をつないだパス文字列で覚える。
 */
public class TreeUtil {

	private static final String SEPARATOR = "\u0000";

	private TreeUtil() {
	}

	/**
	 * 展開されているノードのパス文字列のリストを返す。
	 */
	public static List saveExpandedState(JTree tree) {
		List stateList = new ArrayList();
		Object root = tree.getModel().getRoot();
		if (root == null) {
			return stateList;
		}
		Enumeration e = tree.getExpandedDescendants(new TreePath(root));
		if (e == null) {
			return stateList;
		}
		while (e.hasMoreElements()) {
			stateList.add(toPathString((TreePath) e.nextElement()));
		}
		return stateList;
	}

	/**
	 * saveExpandedState で保存したパスと同じパスのノードを展開する（expand が false なら閉じる）。
	 */
	public static void expandAll(JTree tree, List stateList, boolean expand) {
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		if (root == null) {
			return;
		}
		Set stateSet = new HashSet(stateList);
		expandAll(tree, model, new TreePath(root), stateSet, expand);
	}

	private static void expandAll(JTree tree, TreeModel model, TreePath parent, Set stateSet, boolean expand) {
		Object node = parent.getLastPathComponent();
		int count = model.getChildCount(node);
		for (int i = 0; i < count; i++) {
			expandAll(tree, model, parent.pathByAddingChild(model.getChild(node, i)), stateSet, expand);
		}
		if (stateSet.contains(toPathString(parent))) {
			if (expand) {
				tree.expandPath(parent);
			} else {
				tree.collapsePath(parent);
			}
		}
	}

	private static String toPathString(TreePath path) {
		StringBuffer buf = new StringBuffer();
		Object[] nodes = path.getPath();
		for (int i = 0; i < nodes.length; i++) {
			buf.append(String.valueOf(nodes[i])).append(SEPARATOR);
		}
		return buf.toString();
	}
}
