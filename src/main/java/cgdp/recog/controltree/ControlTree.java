/*
 * Builds the main control tree with five top-level sections: Filter, Sort, Color, Phylogenetic
 * Pattern and Organism Column. Each section is filled and rebuilt by its own tree controller. The
 * constructor registers with the mediator, creates the controllers, then builds the model from
 * them, and every later update clears one section's title node, has its controller refill it and
 * reloads. Mouse events and popups are routed by the type of the top-level title above the
 * selection. setClusterTbl pushes one shared table to all five controllers before rebuilding.
 */
package cgdp.recog.controltree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorTreeController;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterTreeController;
import cgdp.recog.pattern.PatternTreeController;
import cgdp.recog.ppm.OrganismColumnTreeController;
import cgdp.recog.ppm.OrganismTreeNode;
import cgdp.recog.sort.SortTreeController;
import cgdp.recog.system.OS;
import cgdp.recog.util.AbstractTree;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class ControlTree extends AbstractTree {
    private Frame parent;

    /** マネージャ間協調のためのMediator */
    private MediatorImpl mediator;

    /** クラスタのデータテーブル */
    private ClusterTbl clusterTbl;

    /** ツリービューのモデル */
    private DefaultTreeModel treeModel;

    /**
     * One controller per section; each fills its title node in createTree and handles that
     * section's popups and double clicks.
     */
    private FilterTreeController filterTreeController;
    private ColorTreeController colorTreeController;
    private SortTreeController sortTreeController;
    private OrganismColumnTreeController organismColumnTreeController;
    private PatternTreeController patternTreeController;

    /**
     * init must come before createTreeStructure, which calls createTree on every controller and
     * would fail on null fields.
     */
    public ControlTree(Frame parent, MediatorImpl mediator) {
        super(OS.isWindows());
        this.parent = parent;
        this.mediator = mediator;
        this.mediator.register(this);

        init();

        treeModel = new DefaultTreeModel(createTreeStructure());
        setModel(treeModel);

        setVisibleRoot();

        setCellRenderer(new ControlTreeRenderer());
        addMouseListener(this);
        setDragEnabled(true);

        setTransferHandler(new ControlTreeTransferHandler(this.mediator));
    }

    private void init() {
        filterTreeController = new FilterTreeController(this.mediator);
        colorTreeController = new ColorTreeController(this.mediator);
        sortTreeController = new SortTreeController(this.mediator);
        organismColumnTreeController = new OrganismColumnTreeController(this.mediator);
        patternTreeController = new PatternTreeController(this.mediator);
    }

    /**
     * JTreeのデータ構造を生成。
     *
     * @return 生成した樹形構造。
     */
    protected MutableTreeNode createTreeStructure() {
        // Hidden root; its children, in the order added below, become the visible top-level
        // sections.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        node.setUserObject("root");

        ControlTitleNode filterRootNode = createControlTitleNode(ControlTitleType.NAME_FILTER, ControlTitleType.FILTER);
        node.add(filterRootNode);
        filterTreeController.createTree(filterRootNode);

        ControlTitleNode sortRootNode = createControlTitleNode(ControlTitleType.NAME_SORT, ControlTitleType.SORT);
        node.add(sortRootNode);
        sortTreeController.createTree(sortRootNode);

        ControlTitleNode colorRootNode = createControlTitleNode(ControlTitleType.NAME_COLOR, ControlTitleType.COLOR);
        node.add(colorRootNode);
        colorTreeController.createTree(colorRootNode);

        ControlTitleNode phylogeneticPattern = createControlTitleNode(ControlTitleType.NAME_PATTERN,
                ControlTitleType.PATTERN);
        node.add(phylogeneticPattern);
        patternTreeController.createTree(phylogeneticPattern);

        ControlTitleNode organismColumnRootNode = createControlTitleNode(ControlTitleType.NAME_ORGANISM_COLUMN,
                ControlTitleType.ORGANISM_COLUMN);
        node.add(organismColumnRootNode);
        organismColumnTreeController.createTree(organismColumnRootNode);

        return node;
    }

    /**
     * タイトルノードを生成、提供。<br>
     * 戻り値のノードを、ツリービューに追加して下さい。ツリービューは状態の更新を行いません。
     *
     * @param name タイトルノードのラベル。
     * @param type ツリービュー上で管理される値と対応する種類。
     * @return 生成したタイトルノード。
     */
    public static ControlTitleNode createControlTitleNode(String name, int type) {
        // Public and static, so title nodes can be made without a tree instance.
        return new ControlTitleNode(name, type);
    }

    /**
     * Hides the root so the five sections appear as the top-level entries.
     */
    protected void setVisibleRoot() {
        setRootVisible(false);
    }

    protected void showPopup(Point point) {
        if (getSelectionPaths() == null) {
            return;
        }

        JPopupMenu popup = createPopupMenu(getControlTitleType());
        if (popup != null) {
            popup.show(this, point.x, point.y);
        }
    }

    /**
     * Only the five section codes get a menu. Any other code, including NO_SELECT, yields null,
     * which showPopup skips. Right-clicking any node under Sort, for instance, reports SORT and
     * opens the sort controller's menu.
     */
    private JPopupMenu createPopupMenu(int type) {
        JPopupMenu popup = null;
        if (ControlTitleType.isFilter(type)) {
            popup = filterTreeController.createPopupMenu(this, this);
        } else if (ControlTitleType.isColor(type)) {
            popup = colorTreeController.createPopupMenu(this, this);
        } else if (ControlTitleType.isSort(type)) {
            popup = sortTreeController.createPopupMenu(this, this);
        } else if (ControlTitleType.isOrganismColumn(type)) {
            popup = organismColumnTreeController.createPopupMenu(this, this);
        } else if (ControlTitleType.isPattern(type)) {
            popup = patternTreeController.createPopupMenu(this, this);
        }

        return popup;
    }

    /**
     * Path component 1 is the section title under the hidden root, so a node at any depth reports
     * its section. Selecting nothing, or only the root, gives NO_SELECT.
     */
    private int getControlTitleType() {
        TreePath path = getSelectionPath();
        if (path != null && path.getPathCount() > 1) {
            return ((ControlTitleNode)path.getPathComponent(1)).getControlTitleType();
        } else {
            return ControlTitleType.NO_SELECT;
        }
    }

    /**
     * Every controller receives the table before updateTree runs, so the rebuild sees the new data
     * in all sections.
     */
    public void setClusterTbl(ClusterTbl tbl) {
        this.clusterTbl = tbl;
        filterTreeController.setClusterTbl(tbl);
        colorTreeController.setClusterTbl(tbl);
        sortTreeController.setClusterTbl(tbl);
        organismColumnTreeController.setClusterTbl(tbl);
        patternTreeController.setClusterTbl(tbl);

        updateTree();
    }

    ClusterTbl getClusterTbl() {
        return clusterTbl;
    }

    /**
     * Clearing first keeps createTree from appending to stale children, and reload then refreshes
     * the view. The section title must exist, which createTreeStructure guarantees, since a null
     * result here would throw.
     */
    public void updateFilterTree() {
        ControlTitleNode filterNode = getTitleNode(ControlTitleType.FILTER);
        filterNode.removeAllChildren();
        filterTreeController.createTree(filterNode);
        reload();
    }

    public void updateOrganismColumnTree() {
        ControlTitleNode ppmNode = getTitleNode(ControlTitleType.ORGANISM_COLUMN);
        ppmNode.removeAllChildren();
        organismColumnTreeController.createTree(ppmNode);
        reload();
    }

    public void updateSortTree() {
        ControlTitleNode sortNode = getTitleNode(ControlTitleType.SORT);
        sortNode.removeAllChildren();
        sortTreeController.createTree(sortNode);
        reload();
    }

    /**
     * Rebuilds only the color section; nodes in the other sections are left as they are.
     */
    public void updateColorTree() {
        ControlTitleNode colorNode = getTitleNode(ControlTitleType.COLOR);
        colorNode.removeAllChildren();
        colorTreeController.createTree(colorNode);
        reload();
    }

    public void updatePatternTree() {
        ControlTitleNode patternNode = getTitleNode(ControlTitleType.PATTERN);
        patternNode.removeAllChildren();
        patternTreeController.createTree(patternNode);
        reload();
    }

    /**
     * Finds a title by depth-first, pre-order search from the root, descending only through
     * ControlTitleNode children. Returns the first match or null.
     */
    ControlTitleNode getTitleNode(int type) {
        return findTitleNode((DefaultMutableTreeNode)getModel().getRoot(), type);
    }

    private ControlTitleNode findTitleNode(DefaultMutableTreeNode currentNode, int type) {
        for (int i = 0; i < currentNode.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)currentNode.getChildAt(i);
            if (child instanceof ControlTitleNode) {
                ControlTitleNode titleNode = (ControlTitleNode)child;
                if (titleNode.equalsControlTitleType(type)) {
                    return titleNode;
                }

                ControlTitleNode returnNode = findTitleNode(titleNode, type);
                if (returnNode != null) {
                    return returnNode;
                }
            }
        }

        return null;
    }

    /**
     * Selection updates go only to the filter controller; the other sections are not told.
     */
    public void updateSelection(int type, long rowId) {
        filterTreeController.updateSelection(this, type, rowId);
    }

    public void updateSelection(int type, long rowId, Collection selectedRowIdSet) {
        filterTreeController.updateSelection(this, type, rowId, selectedRowIdSet);
    }

    /**
     * typeList must hold Integer values. Codes with no title are skipped, and the result keeps
     * typeList's order, so [SORT, 999, FILTER] gives the Sort and Filter titles.
     */
    public List getControlTitleNodeList(List typeList) {
        List list = new ArrayList();

        for (Iterator iter = typeList.iterator(); iter.hasNext();) {
            Integer type = (Integer)iter.next();

            ControlTitleNode titleNode = getTitleNode(type.intValue());
            if (titleNode != null) {
                list.add(titleNode);
            }
        }

        return list;
    }

    /**
     * Returns the Organism Column section's direct children in display order, without casting
     * them.
     */
    public List getOrganismTreeNodeList() {
        ControlTitleNode ppmNode = getTitleNode(ControlTitleType.ORGANISM_COLUMN);
        List list = new ArrayList();
        for (Enumeration children = ppmNode.children(); children.hasMoreElements();) {
            list.add(children.nextElement());
        }
        return list;
    }

    /**
     * Assumes every child of the Organism Column title is an OrganismTreeNode; any other child
     * raises ClassCastException.
     */
    public List getDisplayOrganismList() {
        ControlTitleNode ppmNode = getTitleNode(ControlTitleType.ORGANISM_COLUMN);
        List list = new ArrayList();
        for (Enumeration children = ppmNode.children(); children.hasMoreElements();) {
            OrganismTreeNode node = (OrganismTreeNode)children.nextElement();
            list.add(node.getDisplayOrganism());
        }
        return list;
    }

    public List getOrganismCodeList() {
        ControlTitleNode ppmNode = getTitleNode(ControlTitleType.ORGANISM_COLUMN);
        List list = new ArrayList();
        for (Enumeration children = ppmNode.children(); children.hasMoreElements();) {
            OrganismTreeNode node = (OrganismTreeNode)children.nextElement();
            list.add(node.getDisplayOrganism().getOrganismCode());
        }
        return list;
    }

    /**
     * Passes the Organism Column title as the root under which the controller applies the
     * selection for the given codes.
     */
    public void setSelectOrganismColumn(Set displayCodeSet) {
        ControlTitleNode rootNode = getTitleNode(ControlTitleType.ORGANISM_COLUMN);

        organismColumnTreeController.setSelectOrganismColumn(this, rootNode, displayCodeSet);
    }

    /**
     * Swing delivers a click count of 1 for the first click of a double click, so actionAfterClick
     * runs before actionAfterDoubleClick. Counts of 3 or more take the single-click path.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            actionAfterDoubleClick();
        } else {
            actionAfterClick();
        }
    }

    /**
     * The section comes from the first selected path, while the controller receives the list built
     * from all selected paths. Only the Organism Column section reacts to single clicks.
     */
    private void actionAfterClick() {
        TreePath[] paths = getSelectionPaths();
        if (paths == null || paths.length == 0) {
            return;
        }

        int type = getControlTitleType();

        List nodeList = getTreeNodeList(paths);
        if (ControlTitleType.isOrganismColumn(type)) {
            organismColumnTreeController.actionAfterClick(nodeList);
        }
    }

    /**
     * The last path component is the clicked node itself, which may be the section title. It goes
     * to the controller that owns that section, and codes other than the five do nothing.
     */
    private void actionAfterDoubleClick() {
        TreePath path = getSelectionPath();
        if (path == null) {
            return;
        }

        int type = getControlTitleType();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();

        if (ControlTitleType.isFilter(type)) {
            filterTreeController.actionAfterDoubleClick(node);
        } else if (ControlTitleType.isColor(type)) {
            colorTreeController.actionAfterDoubleClick(node);
        } else if (ControlTitleType.isSort(type)) {
            sortTreeController.actionAfterDoubleClick(node);
        } else if (ControlTitleType.isOrganismColumn(type)) {
            organismColumnTreeController.actionAfterDoubleClick(node);
        } else if (ControlTitleType.isPattern(type)) {
            patternTreeController.actionAfterDoubleClick(node);
        }
    }
}
