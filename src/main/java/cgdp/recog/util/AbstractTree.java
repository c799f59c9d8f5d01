/*
 * Provides a base tree with a popup that can rebuild or reload its model while keeping expanded
 * nodes and selection, and can expand or collapse one depth level at a time. updateTree swaps in a
 * new root and reload refreshes the existing one; both save selection and expansion first and
 * restore them after. The one-step methods measure a depth over the current expansion, then walk
 * from the root to apply it. Popups open on press or release depending on the platform flag.
 */
package cgdp.recog.util;

import cgdp.recog.process.CommandImpl;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractTree extends JTree implements ActionListener, MouseListener {

    /**
     * Chooses whether the popup trigger is checked on mouse release (true) or on mouse press
     * (false).
     */
    private boolean windowsFlag = false;
    
    public AbstractTree(boolean windowsFlag) {
        this.windowsFlag = windowsFlag;
    }
    
    protected abstract MutableTreeNode createTreeStructure();
    protected abstract void setVisibleRoot();

    /**
     * Selection and expansion are captured before setRoot and restored after setVisibleRoot has
     * set up the new root's display.
     */
    public void updateTree() {
        // 選択されたノードの保持
        TreePath[] selectPaths = getSelectionPaths();

        // 現在の展開状態を保持
        List stateList = TreeUtil.saveExpandedState(this);

        DefaultTreeModel model = (DefaultTreeModel) this.getModel();
        MutableTreeNode root = createTreeStructure();

        model.setRoot(root);
        setVisibleRoot();

        // 元の展開状態にする
        if (!stateList.isEmpty()) {
            TreeUtil.expandAll(this, stateList, true);
        }

        // 選択されたノードの設定
        if (selectPaths != null && selectPaths.length != 0) {
            // Each saved path is looked up by row in the rebuilt tree, and the path now at that
            // row is added to the selection.
            for (int i = 0; i < selectPaths.length; i++) {
                // 生成された選択用ツリーからパスでツリーノードを取得
                TreePath p = getPathForRow(getRowForPath(selectPaths[i]));
                addSelectionPath(p);
            }
        }

    }

    /**
     * Keeps the current root and nodes and only refreshes the model, then restores expansion and
     * selection the same way updateTree does.
     */
    public void reload() {
        // 選択されたノードの保持
        TreePath[] selectPaths = getSelectionPaths();

        // 現在の展開状態を保持
        List stateList = TreeUtil.saveExpandedState(this);

        // 一度ツリーデータを再読み込みします。
        ((DefaultTreeModel) getModel()).reload();
        treeDidChange(); // これによって、ツリーが更新されます。

        // 元の展開状態にする
        if (!stateList.isEmpty()) {
            TreeUtil.expandAll(this, stateList, true);
        }

        // 選択されたノードの設定
        if (selectPaths != null && selectPaths.length != 0) {
            for (int i = 0; i < selectPaths.length; i++) {
                // 生成された選択用ツリーからパスでツリーノードを取得
                TreePath p = getPathForRow(getRowForPath(selectPaths[i]));
                addSelectionPath(p);
            }
        }
    }

    /**
     * Only a DefaultMutableTreeNode root is handled; any other root type leaves the tree
     * unchanged.
     */
    private void expandAll() {
        Object root = this.getModel().getRoot();

        if (root instanceof DefaultMutableTreeNode) {
            // '普通'のツリーノードと同じMutableTreeNodeにキャスト
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root;

            // 開いたりする
            expandAll(node);
        }
    }

    /**
     * 任意のノードから、その配下の全てをOpenします。
     * 
     */
    private void expandAll(DefaultMutableTreeNode node) {
        // Expands every child and recurses into non-leaf children, so the whole subtree ends up
        // open; the starting node itself is not expanded here.
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            TreePath path = new TreePath(child.getPath());
            expandPath(path);
            if (!child.isLeaf()) {
                expandAll(child);
            }
        }
    }

    /**
     * 任意のノードから、その配下をOpen.<br>
     * ただし、展開状態を維持した階層が1ステップつぎ進むような展開を行う.
     */
    public void expandByOneStep() {
        Object root = this.getModel().getRoot();
        // Example: with the root open and its children closed, the shallowest closed depth is 1,
        // so the nodes at depths 0 and 1 are expanded, which opens the second level.
        if (root instanceof DefaultMutableTreeNode) {

            // 階層の浅い順にClose状態で止まっている
            int min = getMinLayerCountOfCollapseNode((DefaultMutableTreeNode) root, 0);

            // 現在の最も浅い状態の階層をもとに、階層を1ステップ進める
            expandByOneStep((DefaultMutableTreeNode) root, 0, min);
        }
    }

    /**
     * 任意のノードの配下で、閉じている葉以外のノードの最も浅い階層を返す.
     */
    private int getMinLayerCountOfCollapseNode(DefaultMutableTreeNode node, int layerCount) {
        // A closed node stops the search at its own depth; an open node takes the minimum over its
        // non-leaf children and returns Integer.MAX_VALUE when all of them are leaves.
        TreePath path = new TreePath(node.getPath());
        if (!isExpanded(path)) {
            return layerCount;
        }

        int min = Integer.MAX_VALUE;
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);

            // For Leaf.
            if (child.isLeaf()) {
                continue;
            }

            int l = getMinLayerCountOfCollapseNode(child, layerCount + 1);
            min = Math.min(l, min);
        }
        return min;
    }

    /**
     * 任意のノードから、その配下をOpen.<br>
     * ただし、展開状態を維持した階層が1ステップつぎ進むような展開を行う.
     */
    private void expandByOneStep(DefaultMutableTreeNode node, int layer, int maxLayer) {
        // Every node down to maxLayer is expanded, leaves included, though expandPath on a leaf
        // has no effect; with Integer.MAX_VALUE the whole tree opens.
        if (layer > maxLayer) {
            return;
        }

        TreePath path = new TreePath(node.getPath());
        expandPath(path);

        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);

            expandByOneStep(child, layer + 1, maxLayer);
        }
    }

    /**
     * 任意のノードから、その配下をCollapse.<br>
     * ただし、展開状態を維持した階層が1ステップつぎ戻るような折りたたみを行う.
     */
    public void collapseByOneStep() {
        Object root = this.getModel().getRoot();
        // Example: with the root and its children open and the grandchildren closed, the deepest
        // count is 2, so the nodes at depth 1 are collapsed and only the root stays open.
        if (root instanceof DefaultMutableTreeNode) {

            // 階層の深い順にClose状態で止まっている
            int max = getMaxLayerCountOfExpandNode((DefaultMutableTreeNode) root, 0);

            // 現在の最も深い状態の階層をもとに、階層を1ステップ戻す
            collapseByOneStep((DefaultMutableTreeNode) root, 0, max - 1);
        }
    }

    private int getMaxLayerCountOfExpandNode(DefaultMutableTreeNode node, int layerCount) {
        // For Leaf.
        TreePath path = new TreePath(node.getPath());
        // A node reported collapsed returns its own depth; an open node returns the deepest value
        // among its children, or Integer.MIN_VALUE if it has none.
        if (isCollapsed(path)) {
            return layerCount;
        }

        int max = Integer.MIN_VALUE;
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            int l = getMaxLayerCountOfExpandNode(child, layerCount + 1);
            max = Math.max(l, max);
        }
        return max;
    }

    /**
     * 任意のノードから、その配下をCollapse.<br>
     * ただし、展開状態を維持した階層が1ステップつぎ戻るような折りたたみを行う.
     */
    private void collapseByOneStep(DefaultMutableTreeNode node, int layer, int maxLayer) {

        // At or below the target depth a node is collapsed if open and its subtree is not visited;
        // above it, only non-leaf children are descended into.
        if (layer >= maxLayer) {
            TreePath path = new TreePath(node.getPath());
            if (!isCollapsed(path)) {
                collapsePath(path);
            }
            return;
        }
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            if (child.isLeaf()) {
                continue;
            }

            collapseByOneStep(child, layer + 1, maxLayer);
        }
    }


    /**
     * Takes the last component of each path, so each path must end in a DefaultMutableTreeNode or
     * the cast throws.
     */
    protected List getTreeNodeList(TreePath[] paths) {
        List list = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            list.add((DefaultMutableTreeNode)paths[i].getLastPathComponent());
        }
        return list;
    }

    protected abstract void showPopup(Point p);

    /**
     * Only sources that are CommandImpl run; other action events are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof CommandImpl) {
            ((CommandImpl) e.getSource()).execute();
        }
    }
    
    /**
     * isPopupTrigger is checked on press when the flag is false; when it is true the press is
     * ignored and mouseReleased does the check.
     */
    public void mousePressed(MouseEvent e) {
        if (!windowsFlag) { 
            if (!e.isPopupTrigger()) return;
            showPopup(e.getPoint());
        }
    }
    
    public void mouseReleased(MouseEvent e) {
        if (windowsFlag) {
            if (!e.isPopupTrigger()) return;
            showPopup(e.getPoint());
        }
    }
    
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

}
