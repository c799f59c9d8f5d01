/*
 * Builds the cluster-set branch of the control tree for the current cluster table and chooses the
 * popup items for a tree selection. createTree adds a SetTreeNode for each set of the current
 * project whose DomClust id matches the table, each filled with ClusterTreeNodes for its clusters.
 * The menu level depends on the depth of the first selected path: a cluster-set title node at
 * depth 2, a cluster set at depth 3, or an element under a cluster set at depth 4. setClusterTbl
 * must be called first, because with no table the branch stays empty and no menu is returned.
 * Double-clicking a cluster set opens its editor.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractSetTreeController;
import cgdp.recog.set.SetElementAddItem;
import cgdp.recog.set.SetExportItem;
import cgdp.recog.set.SetTreeNode;
import cgdp.recog.set.color.SetFilerColorItem;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ClusterSetTreeController extends AbstractSetTreeController {

    private static final ApplicationLogger logger = new ApplicationLogger(ClusterSetTreeController.class);

    /**
     * Cluster table the tree and menus are built for. While it is null, createTree adds nothing
     * and createPopupMenu returns null.
     */
    private ClusterTbl clusterTbl;

    public ClusterSetTreeController(Frame parent, MediatorImpl mediator) {
        super(parent, mediator);
    }

   public void createTree(DefaultMutableTreeNode titleNode) {
        if (clusterTbl == null) {
            return;
        }

        // Sets belonging to other cluster tables are skipped. The elements of each kept set are
        // imported again on every build.
        List<ClusterSet> clusterSetList = ClusterSetFacade.getInstance().getClusterSetListCurrentProject();
        for (ClusterSet clusterSet : clusterSetList) {
            if (!clusterSet.equalsDomClustId(clusterTbl.getClusterId())) {
                continue;
            }
            SetTreeNode setNode = new SetTreeNode(clusterSet);
            for (Object cluster : ClusterSetFacade.getInstance().importElementList(clusterSet)) {
                setNode.add(new ClusterTreeNode((cgdp.recog.data.Cluster) cluster));
            }
            titleNode.add(setNode);
        }
    }

    /**
     * Only the first selected path decides which menu sections appear. The other paths only add to
     * the collections passed to the items. Returns null when there is no table or no selection.
     */
    public JPopupMenu createPopupMenu(JTree tree, ActionListener l) {
        if (clusterTbl == null) {
            return null;
        }

        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null || paths.length == 0) {
            return null;
        }

        JPopupMenu menu = new JPopupMenu();

        if (isShowSetMenu(paths)) {
            menu.add(new ClusterSetRegisterItem(l, mediator));
            menu.add(new ClusterSetDownloadItem(l, parent, mediator));
        }
        if (isShowSetTitleMenu(paths)) {
            // The colour filter item appears only when every selected path ends at a set node
            // holding a ClusterSet.
            if (isShowFilterColorMenu(paths)) {
            	List clusterSetC = getClusterSetList(paths);
            	menu.add(new SetFilerColorItem(l, mediator, 2, clusterSetC));
            }
            ClusterSet clusterSet = getClusterSet(paths);
            Set clusterSetC = getElementSetSet(paths);
            menu.addSeparator();
        	menu.add(new SetExportItem(l, mediator, clusterSet));
            menu.add(new ClusterSetDownloadItem(l, parent, mediator));
            menu.add(new ClusterSetUploadItem(l, parent, mediator, clusterSetC));
            menu.addSeparator();
            menu.add(new SetElementAddItem(l, mediator, clusterSet));
            menu.add(new ClusterSetEditItem(l, parent, mediator, clusterTbl, clusterSet));
            menu.add(new ClusterSetDeleteItem(l, mediator, clusterSetC));
        }
        if (isShowElementMenu(paths)) {
            ClusterSet clusterSet = getClusterSet(paths);
            Set clusterSetC = getElementSetSet(paths);
            // The delete-cluster item appears only when every selected path ends at a cluster
            // node, and it receives all those clusters.
            if (isShowDeleteElementMenu(paths)) {
                Set cluster = getClusterC(paths);
                menu.add(new ClusterDeleteItem(l, parent, mediator, clusterSet, cluster));
                menu.addSeparator();
            }
            menu.add(new ClusterSetRegisterItem(l, mediator));
            menu.add(new ClusterSetEditItem(l, parent, mediator, clusterTbl, clusterSet));
            menu.add(new ClusterSetDeleteItem(l, mediator, clusterSetC));
        }
        return menu;
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    private ClusterSet getClusterSet(TreePath[] paths) {
        return (ClusterSet) getElementSet(paths);
    }

    /**
     * Collects the sets of the selected set nodes that report isClusterSet. Selected nodes of any
     * other kind are skipped.
     */
    private List getClusterSetList(TreePath[] paths) {
    	List ret = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            if (node instanceof SetTreeNode) {
                SetTreeNode setNode = (SetTreeNode) node;
                AbstractElementSet set = setNode.getElementSet();
                if (set.isClusterSet()){
                   ret.add(set);
                }
            }
        }
        return ret;
    }

    /**
     * Gathers the clusters of the selected cluster nodes into a HashSet, so equal clusters appear
     * once.
     */
    private Set getClusterC(TreePath[] paths) {
        Set set = new HashSet();
        for (int i = 0; i < paths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            if (node instanceof ClusterTreeNode) {
                ClusterTreeNode clusterNode = (ClusterTreeNode) node;
                set.add(clusterNode.getCluster());
            }
        }
        return set;
    }

    /**
     * True only when the first path is exactly the root followed by a title node of the
     * cluster-set type.
     */
    private boolean isShowSetMenu(TreePath[] paths) {
        if (paths[0].getPathCount() != 2) {
            return false;
        }
        DefaultMutableTreeNode titleNode = (DefaultMutableTreeNode) paths[0].getPathComponent(1);
        if (!(titleNode instanceof ControlTitleNode)) {
            return false;
        }
        ControlTitleNode controlTitleNode = (ControlTitleNode) titleNode;
        return ControlTitleType.isClusterSet(controlTitleNode.getControlTitleType());
    }

    /**
     * True only for a path of root, cluster-set title node and a set node whose set reports
     * isClusterSet.
     */
    private boolean isShowSetTitleMenu(TreePath[] paths) {
        if (paths[0].getPathCount() != 3) {
            return false;
        }

        TreePath treePath = paths[0];
        DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) treePath.getPathComponent(1);
        DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) treePath.getPathComponent(2);

        if (!(node1 instanceof ControlTitleNode)) {
            return false;
        }
        if (!(node2 instanceof SetTreeNode)) {
            return false;
        }

        ControlTitleNode controlTitleNode = (ControlTitleNode) node1;
        SetTreeNode setNode = (SetTreeNode) node2;
        if (!ControlTitleType.isClusterSet(controlTitleNode.getControlTitleType())) {
            return false;
        }

        if (!setNode.getElementSet().isClusterSet()) {
            return false;
        }

        return true;
    }

    /**
     * Applies the same checks as isShowSetTitleMenu to a path one level deeper. The fourth
     * component itself is not checked.
     */
    private boolean isShowElementMenu(TreePath[] paths) {
        if (paths[0].getPathCount() != 4) {
            return false;
        }
        TreePath treePath = paths[0];
        DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) treePath.getPathComponent(1);
        DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) treePath.getPathComponent(2);

        if (!(node1 instanceof ControlTitleNode)) {
            return false;
        }
        if (!(node2 instanceof SetTreeNode)) {
            return false;
        }

        ControlTitleNode controlTitleNode = (ControlTitleNode) node1;
        SetTreeNode setNode = (SetTreeNode) node2;
        if (!ControlTitleType.isClusterSet(controlTitleNode.getControlTitleType())) {
            return false;
        }

        if (!setNode.getElementSet().isClusterSet()) {
            return false;
        }

        return true;
    }

    private boolean isShowFilterColorMenu(TreePath[] paths) {
        for (int i = 0; i < paths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            if (!(node instanceof SetTreeNode)) {
                return false;
            }
            SetTreeNode setNode = (SetTreeNode) node;
            if (!(setNode.getElementSet() instanceof ClusterSet)) {
                return false;
            }
        }
        return true;
    }

    private boolean isShowDeleteElementMenu(TreePath[] paths) {
        for (int i = 0; i < paths.length; i++) {
            TreePath treePath = paths[i];
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            if (!(node instanceof ClusterTreeNode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a set node holding a cluster set opens the editor. Other nodes are ignored, and an edit
     * failure is logged and shown to the user.
     */
    public void actionAfterDoubleClick(DefaultMutableTreeNode node) {
        if (!(node instanceof SetTreeNode)) {
            return;
        }
        SetTreeNode setNode = (SetTreeNode) node;
        AbstractElementSet elementSet = setNode.getElementSet();
        if (!elementSet.isClusterSet()){
            return;
        }
        try{
            ClusterSetFacade.getInstance().editClusterSet(mediator, (ClusterSet)elementSet, clusterTbl);
        }catch (Exception e) {
            String message = "Fail to edit cluster set.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(parent, message);
        }
    }
}
