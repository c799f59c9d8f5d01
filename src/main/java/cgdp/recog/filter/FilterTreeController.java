/*
 * Builds and drives the Swing tree that shows the current filter settings, and the context menus
 * offered on it. createTree hangs one title node per filter category under the given root and
 * fills each from the FilterFacade singleton and the held ClusterTbl. Taxonomy conditions carry
 * organism code children, set conditions carry ElementSetGroup children, and the popup and
 * selection code depend on those depths. createPopupMenu runs a row of checkers on the first
 * selected path and adds every section whose checker passes, so one click can stack several
 * sections. Nothing is built, and most menu factories add nothing, until setClusterTbl has
 * supplied a table.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.funccat.FuncCatFilterDeleteItem;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.ptree.bean.filter.FilterNameEditItem;
import cgdp.recog.search.KeywordSearchItem;
import cgdp.recog.search.KeywordSearchResultItem;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.ElementSetGroupFilterTreeNode;
import cgdp.recog.set.SetCondElementDeleteItem;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetFilterMenu;
import cgdp.recog.set.SetType;
import cgdp.recog.set.color.SetFilerColorItem;
import cgdp.recog.taxonomy.map.TaxMapFilterDeleteItem;
import cgdp.recog.tree.AbstractTreeController;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Filter の設定を表示・操作する Tree のコントローラです。<br>
 *
 */
public class FilterTreeController extends AbstractTreeController {
    /**
     * Handed to every menu item built here and told which filter to activate on a double-click.
     */
    private MediatorImpl mediator;
    /**
     * Stays null until setClusterTbl is called. While it is null, createTree,
     * setSelectSpCodeTreeNode and the popup factories return at once, so the tree and menus stay
     * empty.
     */
    private ClusterTbl clusterTbl;

    /**
     * Only the mediator is set here. The tree stays empty until setClusterTbl has been called and
     * createTree runs again.
     */
    public FilterTreeController(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    /**
     * Tree を生成する
     */
    @Override
    public void createTree(DefaultMutableTreeNode root) {
        // With no cluster table the root gets no children at all, not even the taxonomy or count
        // titles.
        if (clusterTbl == null) return;

        // Titles are added in a fixed order: taxonomy, count, keyword search, gene set, cluster
        // set, function category, taxonomy mapping. The taxonomy and count titles are always
        // present, while the others are skipped when their condition or search result is missing.
        createTaxonomyFilterTree(root, FilterFacade.getInstance().getTaxFilterConditionGroup());

        createCountFilterTree(root);
        createSearchFilterTree(root);
        // The two set titles share one builder. The control title type (14 for gene sets, 15 for
        // cluster sets) decides both which existence check applies and which SetType's conditions
        // are listed.
        createGeneSetFilterTree(root, "Gene Set Filter", 14);
        createGeneSetFilterTree(root, "Cluster Set Filter", 15);

        createFuncCatFilterTree(root);
        createTaxMapFilterTree(root);
    }


    // ----------Taxonomy Filter----------

    protected void createTaxonomyFilterTree(DefaultMutableTreeNode root, TaxFilterConditionGroup taxFilterConditionGroup) {
        // The title node is added before its children, so the taxonomy title shows even when All,
        // None and the Any list are all empty.
        ControlTitleNode titleNode = ControlTree.createControlTitleNode("Taxonomy Filter", 11);
        root.add(titleNode);

        // [All]
        TaxFilterCondition allFilter = taxFilterConditionGroup.getAllCondition();
        // A null All or None condition is skipped, so the title's children are, in order, All if
        // present, None if present, then each Any condition in list order.
        if (allFilter != null) {
            titleNode.add(createFilterTreeStructure(allFilter, clusterTbl));
        }
        // [None]
        TaxFilterCondition emptyFilter = taxFilterConditionGroup.getNoneCondition();
        if (emptyFilter != null) {
            titleNode.add(createFilterTreeStructure(emptyFilter, clusterTbl));
        }
        // Any
        List anyConditionList = taxFilterConditionGroup.getAnyConditionList();
        // The Any list is walked without a null check, so the condition group has to return a
        // list, possibly empty.
        for (Iterator iter = anyConditionList.iterator(); iter.hasNext();) {
            TaxFilterCondition anyFilter = (TaxFilterCondition) iter.next();
            titleNode.add(createFilterTreeStructure(anyFilter, clusterTbl));
        }
    }

    /**
     * 指定された {@link TaxFilterCondition} から TreeNode の構造を生成する
     * @return 生成した TreeNode の root
     */
    private static TaxFilterConditionTreeNode createFilterTreeStructure(TaxFilterCondition filter, ClusterTbl clusterTbl) {
        // The codes are sorted in a copy, so the condition's own set keeps its order. Every
        // element is cast to String below, so the set must hold only String codes.
        List spSet = new ArrayList(filter.getSpSet());
        // Natural String order: codes "c", "a", "b" become child nodes "a", "b", "c".
        Collections.sort(spSet);

        // The returned node always has exactly one SpCodeTreeNode child per code.
        // setSelectSpCodeTreeNode casts every child to SpCodeTreeNode on the strength of this.
        TaxFilterConditionTreeNode root = new TaxFilterConditionTreeNode(filter, clusterTbl);
        for (Iterator iter = spSet.iterator(); iter.hasNext();) {
            String spCode = (String) iter.next();
            String orgName = filter.getSpName(spCode);
            // Each organism node keeps a reference to its owning condition, which getFilterIDMap
            // uses to group selected organisms by condition id.
            SpCodeTreeNode spCodeNode = new SpCodeTreeNode(filter, spCode, orgName);
            root.add(spCodeNode);
        }

        return root;
    }

    /**
     * 指定された ノードがすべて {@link TaxFilterCondition} の Any Condition を表す場合のみ true<br>
     */
    private static boolean isAllAnyCondition(TreePath[] selectedPaths) {
        // Only the selected nodes themselves are tested, not their children. Selecting one Any
        // condition together with one of its organism nodes gives false, because the organism node
        // is not a TaxFilterConditionTreeNode.
        for (int i = 0; i < selectedPaths.length; i++) {
            // TaxFilterCondition ノードでなければ false
            MutableTreeNode node = (MutableTreeNode) selectedPaths[i].getLastPathComponent();
            if (node instanceof TaxFilterConditionTreeNode == false) return false;

            // TaxFilterCondition ノードが1つでもAny以外のノードをふくんでいれば false
            if (((TaxFilterConditionTreeNode) node).getTaxFilterCondition().isAny() == false) {
                return false;
            }
        }
        // An empty array also gives true. createPopupMenu never passes one, since it returns early
        // on an empty selection.
        return true;
    }

    /**
     * 指定された ノードの TaxFilterCondition が Any Condition であるものだけ取り出して返す
     */
    private static List getAnyConditionList(TreePath[] selectedPaths) {
        // Unlike isAllAnyCondition, this skips non-matching nodes instead of failing. Selecting
        // Any conditions A and B plus the All condition gives [A, B], in selection order.
        List anyFilterList = new ArrayList();
        for (int i = 0; i < selectedPaths.length; i++) {
            MutableTreeNode node = (MutableTreeNode) selectedPaths[i].getLastPathComponent();
            if (node instanceof TaxFilterConditionTreeNode) {
                TaxFilterCondition filterFunc = ((TaxFilterConditionTreeNode) node).getTaxFilterCondition();
                // Adding follows the selection order, so a condition selected twice is added
                // twice.
                if (filterFunc.isAny()) anyFilterList.add(filterFunc);
            }
        }
        return anyFilterList;
    }

    /**
     * After calling this, createTree has to run again for the tree to show the new table's search
     * results and conditions.
     */
    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    /**
     * 指定された ID に対応する TaxFilterCondition Nodeを選択状態にする
     */
    public void updateSelection(JTree tree, int setType, long id) {
        // The condition is looked up before the clusterTbl guard, and its id, not the passed id,
        // is matched against the tree nodes.
        TaxFilterCondition condition = FilterFacade.getInstance().getTaxFilterCondition(setType, id);

        if (clusterTbl == null) return;

        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
        MutableTreeNode root = (MutableTreeNode) treeModel.getRoot();
        // findTaxFilterConditionNodes collects condition nodes at any depth below the model root,
        // so the match does not depend on where the taxonomy title sits.
        Enumeration enumeration = Collections.enumeration(findTaxFilterConditionNodes(root));
        while (enumeration.hasMoreElements()) {
            TreeNode node = (TreeNode) enumeration.nextElement();
            // TaxFilterとSetで TreeNode がとりまざっているので
            if (node instanceof TaxFilterConditionTreeNode == false) continue;

            TaxFilterConditionTreeNode fNode = (TaxFilterConditionTreeNode) node;
            if (fNode.equalsFilterId(condition.getId()) == false) continue;

            // setSelectionPath replaces the whole selection, so if several nodes carry the same id
            // only the last one found stays selected.
            tree.setSelectionPath(new TreePath(treeModel.getPathToRoot(fNode)));
        }
    }

    /**
     * 指定された ID に対応する TaxFilterCondition の下で、
     * 指定されたコードの Org Node を選択状態にする
     */
    public void updateSelection(JTree tree, int setType, long id, Collection orgCodeCol) {
        TaxFilterCondition condition = FilterFacade.getInstance().getTaxFilterCondition(setType, id);

        if (condition == null) return;

        setSelectSpCodeTreeNode(tree, condition.getId(), orgCodeCol);
    }

    /**
     * 指定された ID に対応する TaxFilterCondition の下で、
     * 指定されたコードの Org Node を選択状態にする
     */
    private void setSelectSpCodeTreeNode(JTree tree, long id, Collection orgCodeCol) {
        // A null table means nothing is selected or cleared, so the previous selection stays as it
        // was.
        if (clusterTbl == null) return;

        // The selection is cleared first, so an empty or non-matching orgCodeCol leaves nothing
        // selected, and the matching organisms are then added one at a time.
        tree.clearSelection();

        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
        MutableTreeNode root = (MutableTreeNode) treeModel.getRoot();

        for (Enumeration filterNodeEnumeration = Collections.enumeration(findTaxFilterConditionNodes(root)); filterNodeEnumeration.hasMoreElements();) {
            // Only TaxFilterConditionTreeNodes are enumerated, wherever they sit below the root,
            // so this cast holds.
            TaxFilterConditionTreeNode node = (TaxFilterConditionTreeNode) filterNodeEnumeration.nextElement();
            if (node.equalsFilterId(id) == false) continue;

            // Only the children of matching conditions are visited. The same organism code under
            // another condition is not selected.
            for (Enumeration spCodeEnumeration = node.children(); spCodeEnumeration.hasMoreElements();) {
                // The children of a condition node are all SpCodeTreeNodes as built by
                // createFilterTreeStructure, so this cast relies on the tree having been built
                // here.
                SpCodeTreeNode spCodeTreeNode = (SpCodeTreeNode) spCodeEnumeration.nextElement();

                // Membership is tested with orgCodeCol.contains, so the collection must hold the
                // same kind of code objects that getSp returns.
                if (orgCodeCol.contains(spCodeTreeNode.getSp())) {
                    tree.addSelectionPath(new TreePath(treeModel.getPathToRoot(spCodeTreeNode)));
                }
            }
        }
    }

    /**
     * Depth-first in child order. The search does not descend into a TaxFilterConditionTreeNode,
     * so its organism children are never returned or visited.
     */
    private static List findTaxFilterConditionNodes(TreeNode node) {
        List list = new ArrayList();
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            TreeNode child = (TreeNode) e.nextElement();
            if (child instanceof TaxFilterConditionTreeNode) list.add(child);
            else list.addAll(findTaxFilterConditionNodes(child));
        }
        return list;
    }

    /**
     * 指定された tree の選択状態に応じた popupmenu を生成する
     */
    @Override
    public JPopupMenu createPopupMenu(JTree tree, ActionListener listener) {
        // Only the first path's shape picks the sections. The other selected paths are read only
        // where a factory gathers targets, as in getFilterIDMap, getAnyConditionList and
        // getElementSetGroupList.
        TreePath[] treePathArray = tree.getSelectionPaths();
        // No selection returns null rather than an empty menu, so the caller has to handle null.
        // When no checker passes, the menu is returned empty.
        if (treePathArray == null || treePathArray.length == 0) return null;

        JPopupMenu menu = new JPopupMenu();

        // 1. [Filter]
        if (isShowFilterMenu(treePathArray)) {
            // The filter-wide section needs a path of exactly two components whose second is a
            // filter-type title. This is the title that createTree receives as root.
            createFilterMenu(menu, listener, treePathArray);
        }

        // 2. [Taxonomy Filter]
        if (isShowTaxonomyFilterMenu(treePathArray)) {
            createTaxonomyMenu(menu, listener, treePathArray);
        }

        // 3. [Count Filter]
        if (isShowCountFilterMenu(treePathArray)) {
            createCountMenu(menu, listener, treePathArray);
        }

        // 4. [Keyword Search Filter]
        if (isShowSearchFilterMenu(treePathArray)) {
            createSearchMenu(menu, listener, treePathArray);
        }

        // 5-1. [Gene Set Filter]
        if (isShowGeneSetMenu(treePathArray) || isShowClusterSetMenu(treePathArray)) {
            // The gene and cluster variants share one factory, because both need a category title
            // as the last of three path components.
            createSetFilterMenu(menu, listener, treePathArray);
        }

        // 5-2. [Gene Set Filter] of Set Title
        if (isShowGeneSetTitleMenu(treePathArray) || isShowClusterSetTitleMenu(treePathArray)) {
            createSetFilterTitleMenu(menu, listener, treePathArray);
        }

        // 5-3. [Gene Set Filter] of Set Condition
        if (isShowGeneSetConditionMenu(treePathArray) || isShowClusterSetConditionMenu(treePathArray)) {
            // Both condition checkers need an ElementSetGroupFilterTreeNode at component 4. The
            // factory then treats the last component as that node and its parent as the
            // SetFilterTreeNode.
            createSetFilterConditionMenu(menu, listener, treePathArray);
        }

        // 6-1. [Taxonomy Mapping Filter]
        if (isShowTaxMapFilterTitleMenu(treePathArray)) {
            createTaxMapFilterTitleMenu(menu, listener, treePathArray);
        }
        // The taxonomy mapping title and its single condition node both lead to the same factory,
        // which tells them apart by the type of the last node.
        if (isShowTaxMapFilterMenu(treePathArray)) {
            createTaxMapFilterTitleMenu(menu, listener, treePathArray);
        }

        // 6-1. [Function Category Filter]
        if (isShowFuncCatFilterTitleMenu(treePathArray)) {
            createFuncCatFilterTitleMenu(menu, listener, treePathArray);
        }
        if (isShowFuncCatFilterMenu(treePathArray)) {
            createFuncCatFilterTitleMenu(menu, listener, treePathArray);
        }

        // Sections are appended in checker order, so when several checkers pass their items follow
        // one another in the same menu.
        return menu;
    }

    /**
     * The threshold items differ by constructor values. The first boolean is true only for "One or
     * more", and the second boolean is true for the "or more" items and false for the "or less"
     * items, so 0.2 with false is "20% or less".
     */
    private JMenu createAnyThresholdMenu(ActionListener listener, TreePath[] selected) {
        JMenu anyThMenu = new JMenu("Any Threshold");

        AnyThresholdItem oneOrMoreThItem = new AnyThresholdItem(listener, mediator, 1.0, true, true, "One or more");
        AnyThresholdItem ovV20Item = new AnyThresholdItem(listener, mediator, 0.2, false, true, "20% or more");
        AnyThresholdItem ovV40Item = new AnyThresholdItem(listener, mediator, 0.4, false, true, "40% or more");
        AnyThresholdItem ovV60Item = new AnyThresholdItem(listener, mediator, 0.6, false, true, "60% or more");
        AnyThresholdItem ovV80Item = new AnyThresholdItem(listener, mediator, 0.8, false, true, "80% or more");

        AnyThresholdItem virtualOneItem = new AnyThresholdItem(listener, mediator, 0.2, false, false, "20% or less");
        AnyThresholdItem virtualTwoItem = new AnyThresholdItem(listener, mediator, 0.4, false, false, "40% or less");
        AnyThresholdItem virtualThreeItem = new AnyThresholdItem(listener, mediator, 0.6, false, false, "60% or less");
        AnyThresholdItem virtualFourItem = new AnyThresholdItem(listener, mediator, 0.8, false, false, "80% or less");

        // Pathがすべて Any の場合は
        if (isAllAnyCondition(selected)) {
            // Because of the guard above, this list holds every selected condition, one per path.
            List anyFilterList = getAnyConditionList(selected);
            JMenuItem letterThEmg = new AnyThresholdEachItem(listener, mediator, anyFilterList, "Edit");
            anyThMenu.add(letterThEmg);
            anyThMenu.addSeparator();
        }

        // A plain label separates the shared items, which are offered whatever else is selected.
        anyThMenu.add(new JLabel("For all Any Conditions"));
        anyThMenu.add(oneOrMoreThItem);
        anyThMenu.add(ovV20Item);
        anyThMenu.add(ovV40Item);
        anyThMenu.add(ovV60Item);
        anyThMenu.add(ovV80Item);

        anyThMenu.add(virtualOneItem);
        anyThMenu.add(virtualTwoItem);
        anyThMenu.add(virtualThreeItem);
        anyThMenu.add(virtualFourItem);

        return anyThMenu;
    }

    /**
     * 指定された paths から FilterとSpCodeの対応関係をつくり、
     * key(=FilterId), value(=SpCodeSet) の Map を返す
     */
    private Map getFilterIDMap(TreePath[] paths) {
        // Keys are condition ids as Long and values are sets of organism codes. Example: selecting
        // condition 5 with codes {a, b, c}, plus organism nodes d and e under condition 7, gives
        // {5={a,b,c}, 7={d,e}}.
        Map idMap = new HashMap();

        for (int i = 0; i < paths.length; i++) {
            MutableTreeNode node = (MutableTreeNode) paths[i].getLastPathComponent();

            if (node instanceof TaxFilterConditionTreeNode) {
                TaxFilterCondition filter = ((TaxFilterConditionTreeNode) node).getTaxFilterCondition();
                // A fresh HashSet is stored because later organism paths of the same condition add
                // to it, which must not change the condition's own set. A later condition path
                // replaces any set already built from its organism nodes.
                idMap.put(new Long(filter.getId()), new HashSet(filter.getSpSet()));
            }
            else if (node instanceof SpCodeTreeNode) {
                SpCodeTreeNode spNode = (SpCodeTreeNode) node;
                TaxFilterCondition filter = spNode.getFilterCondition();

                Long id = new Long(filter.getId());
                // When condition 5 and its organism a are both selected, either order ends with
                // the full {a, b, c}. Condition first puts the full set and a is already in it.
                // Organism first builds {a}, and the condition then replaces it.
                Set setCol = (Set) idMap.get(id);
                if (setCol == null) {
                    setCol = new HashSet();
                    idMap.put(id, setCol);
                }
                // Codes are kept in a set, so selecting the same organism node twice adds it once.
                setCol.add(spNode.getSp());
            }
        }

        return idMap;
    }

    /**
     * The count title and its two children are always added, one for the organism count condition
     * and then one for the gene count condition.
     */
    private void createCountFilterTree(DefaultMutableTreeNode rootNode) {
        // ----------Count Filter----------
        ControlTitleNode countFilterRoot = ControlTree.createControlTitleNode("Gene/Organism Count Filter", 12);
        rootNode.add(countFilterRoot);
        FilterFacade filterFacade = FilterFacade.getInstance();
        countFilterRoot.add(new CountFilterTreeNode(filterFacade.getOrganismCountFilterCondition()));
        countFilterRoot.add(new CountFilterTreeNode(filterFacade.getGeneCountFilterCondition()));
    }

    private void createSearchFilterTree(DefaultMutableTreeNode root) {
        // Without a search result the whole keyword search title is left out, so
        // isShowSearchFilterMenu can never match.
        if (clusterTbl.isExistSearchResult() == false) return;

        // ----------Keyword Search Filter----------
        ControlTitleNode titleNode = ControlTree.createControlTitleNode("Keyword Search", 13);
        root.add(titleNode);
        // The single child shares the table's search condition and search result group, and
        // createSearchMenu later targets that same group.
        titleNode.add(new SearchFilterTreeNode(clusterTbl.getSearchCondition(), clusterTbl.getSearchResultGroup()));
    }

    private void createGeneSetFilterTree(DefaultMutableTreeNode root, String titlelabel, int controlTitleType) {
        // ----------GeneSet Condition----------
        FilterFacade filterFacade = FilterFacade.getInstance();

        // GeneSetFilterCondition、または ClusterSetFilterCondition を、1つも持っていなければ作らない
        if (ControlTitleType.isFilterGeneSet(controlTitleType) && filterFacade.isExistGeneSetCondition() == false) return;
        // Only one of the two existence checks applies for a given title type. A title whose type
        // is neither the gene set nor the cluster set type passes both checks.
        if (ControlTitleType.isFilterClusterSet(controlTitleType) && filterFacade.isExistClusterSetCondition() == false) return;

        // The title is added only after the checks, so a category with no conditions leaves no
        // empty title behind.
        ControlTitleNode setFilterRoot = ControlTree.createControlTitleNode(titlelabel, controlTitleType);
        root.add(setFilterRoot);

        // The title type is turned into a SetType, which picks the conditions listed under this
        // title.
        int setType = SetType.getSetTypeFromControlTitleType(controlTitleType);
        List condList = FilterFacade.getInstance().getSetConditionList(setType);

        for (Iterator conditionIter = condList.iterator(); conditionIter.hasNext();) {
            SetCondition condition = (SetCondition) conditionIter.next();
            // Every set condition node is built from the same shared condition group, with the
            // condition itself as its payload.
            SetFilterTreeNode node = new SetFilterTreeNode(filterFacade.getFilterSetConditionGroup(), condition);
            setFilterRoot.add(node);

            // SetCondition は ElementSetGroup を children に持つ
            List elgList = condition.getElementSetGroupList();
            // Group nodes sit one level under their condition, which puts them at path component
            // 4. isShowGeneSetConditionMenu and isShowClusterSetConditionMenu test that component.
            for (Iterator setGroupIter = elgList.iterator(); setGroupIter.hasNext();) {
                ElementSetGroup group = (ElementSetGroup) setGroupIter.next();
                node.add(new ElementSetGroupFilterTreeNode(group));
            }
        }
    }

    /**
     * Unlike the gene and cluster set builder, this adds exactly one condition node and gives it
     * no ElementSetGroup children.
     */
    private void createTaxMapFilterTree(DefaultMutableTreeNode root) {
        // ----------TaxMapSet Condition----------
        FilterFacade filterFacade = FilterFacade.getInstance();

        // TaxonomyMappingFilterCondition を、1つも持っていなければ作らない
        if (filterFacade.isExistTaxMapSetCondition() == false) return;

        // Type 16 marks this title, and isShowGeneSetTitleMenu rejects set nodes found under a
        // title of that type.
        ControlTitleNode setFilterRoot = ControlTree.createControlTitleNode("Taxonomy Mapping Filter", 16);
        root.add(setFilterRoot);

        // The title built here always has exactly one SetFilterTreeNode child, and
        // createTaxMapFilterTitleMenu relies on that when it reads the first child of the title.
        SetCondition taxMapCondition = FilterFacade.getInstance().getTaxMapSetCondition();
        SetFilterTreeNode node = new SetFilterTreeNode(filterFacade.getFilterSetConditionGroup(), taxMapCondition);
        setFilterRoot.add(node);

    }

    /**
     * Built like the taxonomy mapping title: one condition node and no group children, hung under
     * a title of type 17.
     */
    private void createFuncCatFilterTree(DefaultMutableTreeNode root) {
        // ----------FuncCatSet Condition----------
        FilterFacade filterFacade = FilterFacade.getInstance();

        // FunctionCategoryFilterCondition を、1つも持っていなければ作らない
        if (filterFacade.isExistFuncCatSetCondition() == false) return;

        ControlTitleNode setFilterRoot = ControlTree.createControlTitleNode("Function Category Filter", 17);
        root.add(setFilterRoot);

        // The single condition node is what createFuncCatFilterTitleMenu reaches through the
        // title's first child.
        SetCondition funcCatSetCondition = FilterFacade.getInstance().getFuncCatSetCondition();
        SetFilterTreeNode node = new SetFilterTreeNode(filterFacade.getFilterSetConditionGroup(), funcCatSetCondition);
        setFilterRoot.add(node);

    }

    // ----------Popup Menu Show Checker----------
    private boolean isShowFilterMenu(TreePath[] selectedPaths) {
        // An exact count of 2 means the last selected node is itself the filter-type title, so
        // this section never shows for deeper nodes.
        if (selectedPaths[0].getPathCount() != 2) return false;

        // Component 0 is the model root, so component 1 is the title that createTree received as
        // root.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(1);
        if (node instanceof ControlTitleNode == false) return false;
        if (ControlTitleType.isFilter(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        return true;
    }

    private boolean isShowTaxonomyFilterMenu(TreePath[] selectedPaths) {
        // These three checkers take any path deeper than the category title, so their factories
        // must handle both the title and nodes below it, and ignore other node types.
        if (selectedPaths[0].getPathCount() <= 2) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;
        if (ControlTitleType.isFilterTaxonomy(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        return true;
    }

    private boolean isShowCountFilterMenu(TreePath[] selectedPaths) {
        if (selectedPaths[0].getPathCount() <= 2) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;
        if (ControlTitleType.isFilterCount(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        return true;
    }

    private boolean isShowSearchFilterMenu(TreePath[] selectedPaths) {
        if (selectedPaths[0].getPathCount() <= 2) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;
        if (ControlTitleType.isFilterSearch(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        return true;
    }

    private boolean isShowGeneSetMenu(TreePath[] selectedPaths) {
        // The gene set and cluster set checkers match only the category title itself, which is
        // component 2 of a three-component path.
        if (selectedPaths[0].getPathCount() != 3) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;
        if (ControlTitleType.isFilterGeneSet(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        return true;
    }

    private boolean isShowGeneSetTitleMenu(TreePath[] selectedPaths) {
        // Four components means a SetFilterTreeNode is itself selected, not one of its
        // ElementSetGroup children.
        if (selectedPaths[0].getPathCount() != 4) return false;

        TreePath selectedPath = selectedPaths[0];
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getPathComponent(3);

        if ((node instanceof SetFilterTreeNode) == false) return false;
        if (ControlTitleType.isFilterGeneSet(((SetFilterTreeNode) node).getFilterControlTitleType()) == false) return false;
        // TaxonomyMapping(＝TaxMapFilter) の下のノードの場合、ここは除外する
        if (selectedPath.getPathComponent(2) instanceof ControlTitleNode) {
            ControlTitleNode pNode = (ControlTitleNode) selectedPath.getPathComponent(2);
            // A gene-set-typed condition under the taxonomy mapping title (type 16) is left to
            // isShowTaxMapFilterMenu, so it gets only the mapping items.
            if (pNode.getControlTitleType() == 16) return false;
        }
        return true;
    }

    private boolean isShowGeneSetConditionMenu(TreePath[] selectedPaths) {
        // A path of five or more components ending at or below a group node counts. isGeneSet then
        // tells the gene variant apart from the cluster variant.
        if (selectedPaths[0].getPathCount() <= 4) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(4);

        if ((node instanceof ElementSetGroupFilterTreeNode) == false) return false;
        if (((ElementSetGroupFilterTreeNode) node).isGeneSet() == false) return false;

        return true;
    }

    private boolean isShowClusterSetMenu(TreePath[] selectedPaths) {
        // Same test as isShowGeneSetMenu, but for the cluster set title type. At most one of the
        // two passes for a given title.
        if (selectedPaths[0].getPathCount() != 3) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;
        if (ControlTitleType.isFilterClusterSet(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        return true;
    }

    private boolean isShowClusterSetTitleMenu(TreePath[] selectedPaths) {
        if (selectedPaths[0].getPathCount() != 4) return false;

        TreePath selectedPath = selectedPaths[0];
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getPathComponent(3);

        if ((node instanceof SetFilterTreeNode) == false) return false;
        if (ControlTitleType.isFilterClusterSet(((SetFilterTreeNode) node).getFilterControlTitleType()) == false) return false;
        // FunctionCategory の下のノードの場合、ここは除外する
        if (selectedPath.getPathComponent(2) instanceof ControlTitleNode) {
            ControlTitleNode pNode = (ControlTitleNode) selectedPath.getPathComponent(2);
            // A cluster-set-typed condition under the function category title (type 17) is left to
            // isShowFuncCatFilterMenu.
            if (pNode.getControlTitleType() == 17) return false;
        }
        return true;
    }

    private boolean isShowClusterSetConditionMenu(TreePath[] selectedPaths) {
        if (selectedPaths[0].getPathCount() <= 4) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(4);

        if ((node instanceof ElementSetGroupFilterTreeNode) == false) return false;
        if (((ElementSetGroupFilterTreeNode) node).isClusterSet() == false) return false;

        return true;
    }

    // ----------Popup Menu Factory----------

    private void createFilterMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        // Builds the filter-wide items: creation entries for each filter kind, then two
        // FilterMultiEnableItems over every filter, distinguished only by their last argument.
        if (clusterTbl == null) return;

        // The combined list holds every condition from the facade, plus the keyword search result
        // group, so the two multi items cover search results as well.
        List filterColAll = new ArrayList();
        filterColAll.addAll(FilterFacade.getInstance().getConditionList());
        filterColAll.add(clusterTbl.getSearchResultGroup());

        // Taxonomy Filter
        createTaxonomyFilterMenu(listener, menu);
        menu.add(new CountFilterPopupItem(listener, mediator));
        JMenuItem keywordSearchItem = new KeywordSearchItem(listener, mediator, "Keyword Search Filter...");
        menu.add(keywordSearchItem);
        SetFilterMenu geneFilterMenu = new SetFilterMenu(listener, mediator, clusterTbl, "Gene Set Filter...", 1);
        menu.add(geneFilterMenu);

        SetFilterMenu clusterFilterMenu = new SetFilterMenu(listener, mediator, clusterTbl, "Cluster Set Filter...", 2);
        menu.add(clusterFilterMenu);
        menu.addSeparator();

        // Both items get the same list. The values 1 and 2 are the only difference between them.
        menu.add(new FilterMultiEnableItem(listener, mediator, filterColAll, 1));
        menu.add(new FilterMultiEnableItem(listener, mediator, filterColAll, 2));
    }

    /**
     * 検索条件ツリーの現在の選択を元に、Tree Node削除 Popup Menu Item などを生成する<br>
     */
    private void createTaxonomyMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        if (clusterTbl == null) return;

        // 検索フィルタ種別 により
        MutableTreeNode terminalNode = (MutableTreeNode) selectedPaths[0].getLastPathComponent();

        // The title branch and the condition branch exclude each other by node type. A selected
        // organism node gets neither branch and adds nothing.
        if (terminalNode instanceof ControlTitleNode && ControlTitleType.isFilterTaxonomy(((ControlTitleNode) terminalNode).getControlTitleType())) {
            List allTaxFilterList = FilterFacade.getInstance().getTaxFilterConditionList();
            // For the title, the targets are all taxonomy conditions from the facade, whatever
            // else is selected.
            menu.add(new FilterMultiEnableItem(listener, mediator, allTaxFilterList, 1));
            menu.add(new FilterMultiEnableItem(listener, mediator, allTaxFilterList, 2));

            // Each condition id maps to its full organism set, so deleting from the title covers
            // every taxonomy condition. These sets are not copied, unlike in getFilterIDMap.
            Map idMap = new HashMap();
            for (Iterator iter = allTaxFilterList.iterator(); iter.hasNext();) {
                TaxFilterCondition condition = (TaxFilterCondition) iter.next();
                idMap.put(new Long(condition.getId()), condition.getSpSet());
            }
            // The delete item receives the map built just above, so deleting from the title
            // reaches every taxonomy condition and all their organisms.
            menu.add(new FilterDeleteItem(listener, mediator, idMap));
        }

        // 条件ノードが選択されている場合
        if (terminalNode instanceof TaxFilterConditionTreeNode) {

            TaxFilterConditionTreeNode node = (TaxFilterConditionTreeNode) terminalNode;
            TaxFilterCondition taxFilterCondition = node.getTaxFilterCondition();

            // rename item
            if (node.getTaxFilterCondition().isAny()) {
                // Rename and the threshold submenu are offered only for an Any condition, judged
                // by the first path's node alone.
                JMenuItem renameItem = new FilterNameEditItem(listener, mediator, taxFilterCondition, "Rename");
                menu.add(renameItem);
                JMenu anyThMenu = createAnyThresholdMenu(listener, selectedPaths);
                menu.add(anyThMenu);
                menu.addSeparator();
            }
            // The enable item acts on the first path's condition only, while the delete item below
            // covers every selected condition and organism.
            menu.add(new FilterEnableItem(listener, mediator, taxFilterCondition));

            // A mixed selection of condition and organism nodes is merged into one id-to-codes
            // map, as getFilterIDMap shows.
            Map idMap = getFilterIDMap(selectedPaths);
            menu.add(new FilterDeleteItem(listener, mediator, idMap));
        }
    }

    private void createCountMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        if (clusterTbl == null) return;

        MutableTreeNode terminalNode = (MutableTreeNode) selectedPaths[0].getLastPathComponent();

        // The title branch targets both count conditions together, and a CountFilterTreeNode
        // targets only its own activation. Both branches start with the same count popup item.
        if (terminalNode instanceof ControlTitleNode && ControlTitleType.isFilterCount(((ControlTitleNode) terminalNode).getControlTitleType())) {
            List filterCondition = FilterFacade.getInstance().getCountFilterConditionList();
            menu.add(new CountFilterPopupItem(listener, mediator));
            menu.addSeparator();

            menu.add(new FilterMultiEnableItem(listener, mediator, filterCondition, 1));
            menu.add(new FilterMultiEnableItem(listener, mediator, filterCondition, 2));
        }
        else if (terminalNode instanceof CountFilterTreeNode) {
            menu.add(new CountFilterPopupItem(listener, mediator));
            menu.addSeparator();

            CountFilterTreeNode node = (CountFilterTreeNode) terminalNode;
            FilterActivation filterActivation = node.getFilterActivation();
            menu.add(new FilterEnableItem(listener, mediator, filterActivation));
        }
    }

    private void createSearchMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        if (clusterTbl == null) return;

        MutableTreeNode terminalNode = (MutableTreeNode) selectedPaths[0].getLastPathComponent();

        // タイトルなら、検索結果全体を対象にする
        if (terminalNode instanceof ControlTitleNode && ControlTitleType.isFilterSearch(((ControlTitleNode) terminalNode).getControlTitleType())) {
            // For the title, the multi items get a one-element list holding the table's search
            // result group.
            List filterCondition = new ArrayList();
            filterCondition.add(clusterTbl.getSearchResultGroup());

            JMenuItem keywordSearchItem = new KeywordSearchItem(listener, mediator, "Keyword Search Filter...");
            menu.add(keywordSearchItem);

            JMenuItem matchItem = new KeywordSearchResultItem(listener, mediator);
            menu.add(matchItem);
            menu.addSeparator();

            menu.add(new FilterMultiEnableItem(listener, mediator, filterCondition, 1));
            menu.add(new FilterMultiEnableItem(listener, mediator, filterCondition, 2));
        }
        else if (terminalNode instanceof SearchFilterTreeNode) {
            // The node branch uses the KeywordSearchItem constructor without a label, while the
            // title branch passes "Keyword Search Filter...".
            JMenuItem keywordSearchItem = new KeywordSearchItem(listener, mediator);
            menu.add(keywordSearchItem);

            JMenuItem matchItem = new KeywordSearchResultItem(listener, mediator);
            menu.add(matchItem);
            menu.addSeparator();

            menu.add(new FilterEnableItem(listener, mediator, clusterTbl.getSearchResultGroup()));
        }
    }

    private void createSetFilterMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        if (clusterTbl == null) return;

        // タイトルなら、その下のノード (= SetFilterTreeNode) の条件を集める
        ControlTitleNode node = (ControlTitleNode) selectedPaths[0].getLastPathComponent();
        // The cast holds because both checkers that lead here need exactly three components with a
        // ControlTitleNode last. The gathered list holds the title's SetConditions, not their
        // group children.
        List accessableList = getAccessableList(node);

        menu.add(new FilterMultiEnableItem(listener, mediator, accessableList, 1));
        menu.add(new FilterMultiEnableItem(listener, mediator, accessableList, 2));
    }

    private void createSetFilterTitleMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        if (clusterTbl == null) return;


        // Path的に、タイトルから呼ばれているはず
        TreePath selectedPath = selectedPaths[0];

        // The title checkers require four components with a SetFilterTreeNode at component 3,
        // which is the last one here.
        SetFilterTreeNode node = (SetFilterTreeNode) selectedPath.getLastPathComponent();
        SetCondition condition = node.getSetCondition();

        // The multi items act on every group of the condition, not on the selection, because the
        // condition node itself was clicked.
        List elementSetGroupCol = condition.getElementSetGroupList();

        //  [Set Filter Color]
        menu.add(new SetFilerColorItem(listener, mediator, condition));
        menu.addSeparator();

        // The two items share the group list and differ only by 1 and 2.
        menu.add(new FilterMultiEnableItem(listener, mediator, elementSetGroupCol, 1));
        menu.add(new FilterMultiEnableItem(listener, mediator, elementSetGroupCol, 2));
        menu.addSeparator();

        // The delete item takes the whole condition, not single groups as SetCondElementDeleteItem
        // does below.
        menu.add(new FilterSetConditionDeleteItem(listener, mediator, condition));
    }

    private void createSetFilterConditionMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        if (clusterTbl == null) return;

        // Group nodes are built without children, so a five-component path ends at the group node
        // that the checker found at component 4.
        ElementSetGroupFilterTreeNode node = (ElementSetGroupFilterTreeNode) selectedPaths[0].getLastPathComponent();
        // createGeneSetFilterTree always hangs group nodes directly under a SetFilterTreeNode,
        // which makes this parent cast hold.
        SetFilterTreeNode parent = (SetFilterTreeNode) node.getParent();
        SetCondition condition = parent.getSetCondition();

        // Only groups under the first path's condition are gathered, so a selection that spans two
        // conditions acts on the first condition alone.
        List elementSetGroupCol = getElementSetGroupList(condition, selectedPaths);

        menu.add(new FilterMultiEnableItem(listener, mediator, elementSetGroupCol, 1));
        menu.add(new FilterMultiEnableItem(listener, mediator, elementSetGroupCol, 2));
        menu.addSeparator();

        // The delete item is handed both the condition and the selected groups, so only those
        // groups are removed from that condition.
        menu.add(new SetCondElementDeleteItem(listener, mediator, condition, elementSetGroupCol));
    }

    /**
     * 指定された selectedPaths の中の条件下に含まれるノードの ElementSetGroup を取得して返す
     */
    private List getElementSetGroupList(SetCondition condition, TreePath[] selectedPaths) {
        // Example: groups g1 and g2 selected under condition A and g3 under condition B, with A on
        // the first path, gives [g1, g2].
        List elementSetGroupCol = new ArrayList();
        for (int i = 0; i < selectedPaths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[i].getLastPathComponent();
            if (node instanceof ElementSetGroupFilterTreeNode) {
                ElementSetGroupFilterTreeNode fNode = (ElementSetGroupFilterTreeNode) node;
                // Each selected group's parent condition is compared to the first path's condition
                // with equals, and groups with a different parent condition are left out.
                if (((SetFilterTreeNode) fNode.getParent()).getSetCondition().equals(condition)) {
                    elementSetGroupCol.add(fNode.getElementSetGroup());
                }
            }
        }
        return elementSetGroupCol;
    }

    /**
     * [Taxonomy Filter] メニューを生成する
     */
    private void createTaxonomyFilterMenu(ActionListener listener, JPopupMenu menu) {
        // With no selected organism code, a disabled "Taxonomy Filter" submenu keeps the menu
        // layout the same, and no organism lookups are made.
        if (clusterTbl.isSelectedOrganismCode() == false) {
            JMenu notYetMenu = new JMenu("Taxonomy Filter");
            notYetMenu.setEnabled(false);

            menu.add(notYetMenu);
            return;
        }

        // The name map covers every selected organism code. The selected code's own name is then
        // looked up in it and passed on as uprank.
        Map spNameMap = OrganismUtil.createOrganismNameMap(clusterTbl.getSelectedOrganismCodeSet());
        String uprank = (String) spNameMap.get(clusterTbl.getSelectedOrganismCode());

        // The factory adds the taxonomy submenu to the popup itself, so nothing is returned here.
        FilterMenuFactory.createTaxonomyMenu(listener, mediator, clusterTbl, uprank, clusterTbl.getSelectedOrganismCodeSet(), spNameMap, menu);
    }

    private boolean isShowTaxMapFilterTitleMenu(TreePath[] selectedPaths) {
        // Matches the taxonomy mapping title when it is the last of three components.
        // isShowTaxMapFilterMenu below matches its condition node.
        if (selectedPaths[0].getPathCount() != 3) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;

        if (ControlTitleType.isFilterTaxMap(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        return true;
    }

    private boolean isShowTaxMapFilterMenu(TreePath[] selectedPaths) {
        // Four components with a mapping title at component 2 and a SetFilterTreeNode at component
        // 3. createTaxMapFilterTree gives that title only one such child.
        if (selectedPaths[0].getPathCount() != 4) return false;

        TreePath selectedPath = selectedPaths[0];
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;
        if (ControlTitleType.isFilterTaxMap(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        DefaultMutableTreeNode node2nd = (DefaultMutableTreeNode) selectedPath.getPathComponent(3);
        if ((node2nd instanceof SetFilterTreeNode) == false) return false;

        return true;
    }

    private void createTaxMapFilterTitleMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        if (clusterTbl == null) return;

        SetCondition condition = null;

        DefaultMutableTreeNode templateNode = (DefaultMutableTreeNode) selectedPaths[0].getLastPathComponent();
        if (templateNode instanceof ControlTitleNode) {
            // The title built by createTaxMapFilterTree always has exactly one SetFilterTreeNode
            // child, so its first child is the mapping condition.
            SetFilterTreeNode nextNode = (SetFilterTreeNode) templateNode.children().nextElement();
            condition = nextNode.getSetCondition();
        }
        else if (templateNode instanceof SetFilterTreeNode) {
            // When the condition node is selected directly its condition is used, and any other
            // node type leaves the menu untouched.
            condition = ((SetFilterTreeNode) templateNode).getSetCondition();
        }
        else return;

        // The title and its condition node get the same enable and delete items, because both
        // resolve to the one condition.
        menu.add(new FilterEnableItem(listener, mediator, condition));
        menu.addSeparator();
        menu.add(new TaxMapFilterDeleteItem(listener, mediator, condition));
    }

    private boolean isShowFuncCatFilterTitleMenu(TreePath[] selectedPaths) {
        // Function category counterpart of isShowTaxMapFilterTitleMenu, tested against the
        // function category title type.
        if (selectedPaths[0].getPathCount() != 3) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;

        if (ControlTitleType.isFilterFuncCat(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        return true;
    }

    private boolean isShowFuncCatFilterMenu(TreePath[] selectedPaths) {
        // Four components with a function category title at component 2 and its SetFilterTreeNode
        // at component 3.
        if (selectedPaths[0].getPathCount() != 4) return false;

        TreePath selectedPath = selectedPaths[0];
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getPathComponent(2);
        if (node instanceof ControlTitleNode == false) return false;
        if (ControlTitleType.isFilterFuncCat(((ControlTitleNode) node).getControlTitleType()) == false) return false;

        DefaultMutableTreeNode node2nd = (DefaultMutableTreeNode) selectedPath.getPathComponent(3);
        if ((node2nd instanceof SetFilterTreeNode) == false) return false;

        return true;
    }

    private void createFuncCatFilterTitleMenu(JPopupMenu menu, ActionListener listener, TreePath[] selectedPaths) {
        if (clusterTbl == null) return;

        SetCondition condition = null;

        DefaultMutableTreeNode templateNode = (DefaultMutableTreeNode) selectedPaths[0].getLastPathComponent();
        if (templateNode instanceof ControlTitleNode) {
            // createFuncCatFilterTree adds exactly one SetFilterTreeNode under this title, so the
            // first child is the function category condition.
            SetFilterTreeNode nextNode = (SetFilterTreeNode) templateNode.children().nextElement();
            condition = nextNode.getSetCondition();
        }
        else if (templateNode instanceof SetFilterTreeNode) {
            condition = ((SetFilterTreeNode) templateNode).getSetCondition();
        }
        else return;

        menu.add(new FilterEnableItem(listener, mediator, condition));
        menu.addSeparator();
        // The delete item is the function category variant, and the rest of the menu matches the
        // taxonomy mapping one.
        menu.add(new FuncCatFilterDeleteItem(listener, mediator, condition));
    }

    /**
     * Collects targets for a set title's multi items. Children of other types are skipped and do
     * not end the walk.
     */
    private List getAccessableList(ControlTitleNode node) {
        List accessibleList = new ArrayList();
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            // A SetFilterTreeNode adds its SetCondition, and the walk does not go into its group
            // children, so those are not added twice.
            if (child instanceof SetFilterTreeNode) {
                accessibleList.add(((SetFilterTreeNode) child).getSetCondition());
            }
            else if (child instanceof ControlTitleNode) {
                // Nested title nodes are walked recursively, so conditions under sub-titles are
                // included in child order.
                List acc = getAccessableList((ControlTitleNode) child);
                accessibleList.addAll(acc);
            }
            else if (child instanceof ElementSetGroupFilterTreeNode) {
                // Groups found directly under a title are added one by one, whereas groups under a
                // condition are reached only through that condition.
                accessibleList.add(((ElementSetGroupFilterTreeNode) child).getElementSetGroup());
            }
        }
        return accessibleList;
    }

    public void actionAfterDoubleClick(DefaultMutableTreeNode node) {
        // Only nodes that carry an activation respond, and any other node type is ignored.
        if (node instanceof FilterActivationHolder == false) return;
        // A holder node that has children is ignored, so only leaves trigger activation.
        if (node.isLeaf()) {
            FilterActivationHolder holder = (FilterActivationHolder) node;
            // The mediator gets the leaf's activation, and its handling follows from there.
            mediator.activeFilter(holder.getFilterActivation());
        }
    }

}
