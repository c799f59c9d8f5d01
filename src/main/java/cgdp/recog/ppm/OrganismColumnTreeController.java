/*
 * Builds and drives the organism-column branch of a control tree. createTree adds one
 * OrganismTreeNode per organism from the ClusterTbl list, and the tree's click, double-click and
 * popup callbacks turn the selected nodes into organism codes or DisplayOrganism lists for the
 * MediatorImpl and the menu items. Every operation that needs table data returns early until
 * setClusterTbl has supplied a ClusterTbl. createPopupMenu adds title items when the first
 * selected path ends at an organism-column title, and organism items when every selected path ends
 * at an organism node under such a title. Menu items built here report back through
 * actionPerformed, which runs them as commands.
 */
package cgdp.recog.ppm;

import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.active.OrganismColumnActivationHolder;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterMenuFactory;
import cgdp.recog.organism.DisplayOrganism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.OrganismColorMenu;
import cgdp.recog.tree.TreeController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class OrganismColumnTreeController implements TreeController,ActionListener
{
  /**
   * Mediator handed to every menu item built here and notified of organism selection and column
   * activation.
   */
  private MediatorImpl mediator;
  
  // 右クリックで表示されるPOPUPメニューの管理対象
  private ClusterTbl clusterTbl;
  
  public OrganismColumnTreeController(MediatorImpl mediator)
  {
    this.mediator = mediator;
  }
  
  /*
   * 
   * @see cgdp.recog.tree.TreeController#createTree(javax.swing.tree.DefaultMutableTreeNode)
   */
  public void createTree(DefaultMutableTreeNode root)
  {
    // With no table yet, the root is left without children.
    if(clusterTbl == null) return;
    // Tree用のリストを取り出す
    List displayOrganismList = clusterTbl.getShowControlOrganismList();
    // 生物種テーブルからリスト順にリストを作成する
    Iterator i = displayOrganismList.iterator();
    while(i.hasNext())
    {
      DisplayOrganism displayOrganism = (DisplayOrganism)i.next();
      // Node order follows the table's show-control list, and each node records whether the table
      // treats that organism as outgroup.
      OrganismTreeNode node = new OrganismTreeNode(displayOrganism,clusterTbl.isOutgroup(displayOrganism));
      root.add(node);
    }
  }

  /*
   * 
   * @see cgdp.recog.tree.TreeController#createPopupMenu(javax.swing.JTree, java.awt.event.ActionListener)
   */
  public JPopupMenu createPopupMenu(JTree tree,ActionListener listener)
  {
    // 選択されているすべてのpathを取り出す
    TreePath[] selected = tree.getSelectionPaths();
    // The two menu conditions exclude each other for the first path (depth 2 versus depth 3), so
    // at most one group of items is added. If neither holds, an empty menu is still returned
    // rather than null.
    if(selected == null || selected.length == 0)
      return null;
    JPopupMenu menu = new JPopupMenu();
    // 条件:選択された場所ＷＳがＯＣ
    if(isShowTitleMenu(selected))
    {
      createTitleMenu(menu,listener,selected);
    }    
    // 選択された場所：生物種
    // 条件:選択された場所WSがOC、WSではない
    if(isShowOrganismMenu(selected))
    {
      createOrganismMenu(menu,listener,selected);
    }
    return menu;
  }
  
  private boolean isShowTitleMenu(TreePath[] selected)
  {
    // 条件:選択された場所がOC
    // 親の深さが１
    TreePath lastPath = selected[0];
    // Only the first selected path is tested; depth 2 means the root followed by the title node
    // itself, as in [root, OC title].
    if(lastPath.getPathCount() != 2)return false;
    // 親がWSではない
    DefaultMutableTreeNode parent1 = (DefaultMutableTreeNode)lastPath.getPathComponent(1);
    if(!(parent1 instanceof ControlTitleNode))return false;
    // 対象WSがOCである->IMAGE1
    ControlTitleNode controlTtleNode = (ControlTitleNode)parent1;
    if(!ControlTitleType.isOrganismColumn(controlTtleNode.getControlTitleType()))return false;
    return true;
  }
  
  private boolean isShowOrganismMenu(TreePath[] selected)
  {
    // 条件:選択された場所WSがOC
    for(int i=0;i<selected.length;i++)
    {
      // 選択された場所の深さが２
      TreePath lastPath = selected[i];
      // Every path must be exactly [root, OC title, organism node]; one selected path elsewhere,
      // such as the title itself, rejects the whole organism menu.
      if(lastPath.getPathCount() != 3)return false;
      // 親がWSではない
      DefaultMutableTreeNode parent1 = (DefaultMutableTreeNode)lastPath.getPathComponent(1);
      if(!(parent1 instanceof ControlTitleNode))return false;
      // 対象WSがOCである->IMAGE1
      ControlTitleNode controlTtleNode = (ControlTitleNode)parent1;
      if(!ControlTitleType.isOrganismColumn(controlTtleNode.getControlTitleType()))return false;
      // 選択された場所が組織名
      DefaultMutableTreeNode parent2 = (DefaultMutableTreeNode)lastPath.getPathComponent(2);
      if(!(parent2 instanceof OrganismTreeNode))return false;
    }
    return true;
  }
  
  /**
   * タイトルなので各生物種は選択できない
   * @param menu
   * @param selected
   */
  private void createTitleMenu(JPopupMenu menu,ActionListener listener,TreePath[] selected)
  {
    if(clusterTbl == null) return;
    TreePath lastPath = selected[0];
    // When isShowTitleMenu has passed, the last component is the same title node tested there, so
    // this check only matters for other callers.
    MutableTreeNode parent = (MutableTreeNode)lastPath.getLastPathComponent();
    if((parent instanceof ControlTitleNode)
    && ControlTitleType.isOrganismColumn(((ControlTitleNode)parent).getControlTitleType()))
    {
      List targeList = new ArrayList();
      Enumeration enu = parent.children();
      while(enu.hasMoreElements())
      {
        // Each child is cast to OrganismTreeNode, so the title must hold only nodes built by
        // createTree; the list covers every organism under the title, not just the selection.
        OrganismTreeNode child = (OrganismTreeNode)enu.nextElement();
        targeList.add(child.getDisplayOrganism());
      }
      menu.add(new OrganismColumnEditItem(listener,mediator));
      menu.add(new OrganismColumnRestoreItem(listener,mediator));
      //isSyncSelect
      OrgainsmSelectSyncItem osi = new OrgainsmSelectSyncItem(listener,mediator,clusterTbl.isSyncOrganismSelect());
      // The sync item receives the table's current sync flag so it can show that state.
      menu.add(osi);
      
      menu.addSeparator();
      // Both multi-enable items get the same target list and differ only in the trailing int
      // argument.
      menu.add(new OrganismColumnMultiEnableItem(listener,mediator,targeList,1));
      menu.add(new OrganismColumnMultiEnableItem(listener,mediator,targeList,2));
    }
  }
  
  /**
   * 選択されたのs全ての生物種に対して適用するのでFilterMenuは使用しない。
   * @param menu
   * @param selected
   */
  private void createOrganismMenu(JPopupMenu menu,ActionListener listener,TreePath[] selected)
  {
    if(clusterTbl == null) return;
    // 選択された生物種コードをセットにする
    Set targetOrganismCodeSet = getOrganismCodeSet(selected);
    // 選択された生物種コードにたいして生物種に対して適用するのでFilterMenuは使用しない。
    
    // 分類アイテムを作成する
    String clusterCode = "";
    // Codes are collected in a set, so an organism selected through more than one path appears
    // once in the taxonomy and color menus.
    Map organismNameMap = OrganismUtil.createOrganismNameMap(targetOrganismCodeSet);
    // The taxonomy submenu is built with this controller as its listener, while the color and edit
    // items use the listener passed in by the caller.
    FilterMenuFactory.createTaxonomyMenu(this,
                                         mediator,
                                         clusterTbl,
                                         clusterCode,
                                         targetOrganismCodeSet,
                                         organismNameMap,
                                         menu);
    // color
    menu.add(new OrganismColorMenu(listener,mediator,targetOrganismCodeSet));
    menu.addSeparator();
    
    // 編集関連メニュー
    List targetList = getDisplayOrganismList(selected);
    // 選択された生物種を対象：表名，Brief
    menu.add(new OrganismColumnEditItem(listener,mediator));
    menu.add(new OrganismColumnRestoreItem(listener,mediator));
    //isSyncSelect
    OrgainsmSelectSyncItem osi = new OrgainsmSelectSyncItem(listener,mediator,clusterTbl.isSyncOrganismSelect());
    menu.add(osi);
    
    menu.addSeparator();
    menu.add(new OrganismColumnMultiEnableItem(listener,mediator,targetList,1));
    menu.add(new OrganismColumnMultiEnableItem(listener,mediator,targetList,2));
    
    // 削除メニュー
    menu.addSeparator();
    // Delete acts on the code set of the selected organisms, whereas the multi-enable items take
    // DisplayOrganism objects.
    menu.add(new OrganismColumnDeleteItem(listener,mediator,targetOrganismCodeSet));
  }
  
  /**
   * Keeps selection order and one entry per selected path; paths that do not end at an organism
   * node are skipped.
   */
  private List getDisplayOrganismList(TreePath[] selected)
  {
    List list = new ArrayList();
    for(int i=0;i<selected.length;i++)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)selected[i].getLastPathComponent();
      if(node instanceof OrganismTreeNode)
      {
        OrganismTreeNode organismNode = (OrganismTreeNode)node;
        list.add(organismNode.getDisplayOrganism());
      }
    }
    return list;
  }
  
  /**
   * Same walk as getDisplayOrganismList but keeps only organism codes, and the HashSet collapses
   * duplicates.
   */
  private Set getOrganismCodeSet(TreePath[] selected)
  {
    Set set = new HashSet();
    for(int i=0;i<selected.length;i++)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)selected[i].getLastPathComponent();
      if(node instanceof OrganismTreeNode)
      {
        OrganismTreeNode organismNode = (OrganismTreeNode)node;
        set.add(organismNode.getDisplayOrganism().getOrganismCode());
      }
    }
    return set;
  }
  
  /**
   * Replaces the tree selection with those children of node whose organism codes are in
   * selectedSet; codes with no matching child are ignored, and an empty set leaves nothing
   * selected.
   */
  public void setSelectOrganismColumn(JTree tree,ControlTitleNode node,Set selectedSet)
  {
    if(clusterTbl == null) return;
    tree.clearSelection();
    // The tree model must be a DefaultTreeModel, since getPathToRoot builds each root-to-node
    // path.
    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
    Enumeration enu = node.children();
    while(enu.hasMoreElements())
    {
      OrganismTreeNode organismNode = (OrganismTreeNode)enu.nextElement();
      if(!selectedSet.contains(organismNode.getOrganismCode()))
        continue;
      tree.addSelectionPath(new TreePath(model.getPathToRoot(organismNode)));
    }
  }
  
  public void setClusterTbl(ClusterTbl clusterTbl)
  {
    this.clusterTbl = clusterTbl;
  }
  
  public void actionAfterClick(List selectedTreeNodeList)
  {
    // A single click on a title or other non-organism node changes nothing. With several nodes
    // selected, non-organism nodes are skipped and the remaining codes are still sent, even when
    // that leaves an empty set.
    if(selectedTreeNodeList.size() == 1
    && !(selectedTreeNodeList.get(0) instanceof OrganismTreeNode))return;
    // 条件：OrganismTreeNodeのみしか選択できないので必ず選択されているのはＯＴＮのみ
    Set targetOrganismSet = new HashSet();
    Iterator i = selectedTreeNodeList.iterator();
    while(i.hasNext())
    {
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)i.next();
      if(treeNode instanceof OrganismTreeNode)
        targetOrganismSet.add(((OrganismTreeNode)treeNode).getOrganismCode());
    }
    this.mediator.setSelectedOrganism(targetOrganismSet,this);
  }
  
  /**
   * Acts only on leaves that carry an activation; OrganismTreeNode always reports itself as a
   * leaf, so double-clicking any organism node activates its column.
   */
  public void actionAfterDoubleClick(DefaultMutableTreeNode treeNode)
  {
    // WSのみの場合
    if(!(treeNode instanceof OrganismColumnActivationHolder) || !treeNode.isLeaf())return;
    OrganismColumnActivationHolder holder = (OrganismColumnActivationHolder)treeNode;
    OrganismColumnActivation activation = holder.getOrganismColumnActivation();
    mediator.activeOrganismColumn(activation);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Every event routed here must come from a CommandImpl; that item's own execute method carries
    // out the action.
    CommandImpl impl = (CommandImpl)e.getSource();
    impl.execute();
  }
}
