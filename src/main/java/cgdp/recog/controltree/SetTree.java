/*
 * Builds and drives the Set tab of the control tree. It has five title nodes under a hidden root,
 * and each title node is filled by its own controller. The title types are 50 for gene set, 70 for
 * gene set combination, 60 for cluster set, 80 for cluster set combination and 82 for organism
 * set. Popup menus and double clicks go to the controller whose title type matches the current
 * selection. Single clicks reach only the organism set controller. Each update method rebuilds one
 * branch by emptying its title node, letting the controller refill it and reloading.
 * createTreeStructure uses the controllers, so createComponents must have built them first.
 */
package cgdp.recog.controltree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.OrganismSetTreeController;
import cgdp.recog.set.SetCombinationTreeController;
import cgdp.recog.set.cluster.ClusterSetCombinationTreeController;
import cgdp.recog.set.cluster.ClusterSetTreeController;
import cgdp.recog.set.gene.GeneSetCombinationTreeController;
import cgdp.recog.set.gene.GeneSetTreeController;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * <pre>
 * 1. 概要
 * ControlTree内のSetタブ部分の管理をします。
 * </pre>
 */
public class SetTree extends AbstractControlTree
{
  private GeneSetTreeController geneSetTreeController;
  private ClusterSetTreeController clusterSetTreeController;
  /**
   * Declared with the shared combination supertype, and holds the gene subclass. The cluster field
   * below holds the cluster subclass.
   */
  private SetCombinationTreeController geneSetCombinationTreeController;
  private SetCombinationTreeController clusterSetCombinationTreeController;
  private OrganismSetTreeController organismSetTreeController;
  
  /**
   * <br>[機  能] コンストラクタです。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @param frame
   * @param mediator
   */
  public SetTree(Frame frame, MediatorImpl mediator)
  {
    // The superclass stores the frame and mediator that createComponents later passes to each
    // controller as parent and mediator.
    super(frame, mediator);
  }

  /**
   * <br>[機  能] 各ツリーのコントローラを作成します。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   * <pre> See Also:
   * {@link AbstractControlTree#createComponents}
   * </pre>
   */
  protected void createComponents(){
    // Builds all five controllers. Every later method assumes these fields are set.
    geneSetTreeController = new GeneSetTreeController(parent, mediator);
    clusterSetTreeController = new ClusterSetTreeController(parent, mediator);
    geneSetCombinationTreeController = new GeneSetCombinationTreeController(parent, mediator);
    clusterSetCombinationTreeController = new ClusterSetCombinationTreeController(parent, mediator);
    organismSetTreeController = new OrganismSetTreeController(parent, mediator);
  }

  /**
   * <br>[機  能] Set関係のツリーを作成します。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @return
   */
  protected MutableTreeNode createTreeStructure() {
    // The root is only a holder. setVisibleRoot hides it, so the five titles appear at the top
    // level.
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    root.setUserObject("root");
    
    //gene set
    ControlTitleNode geneSetTitleNode = ControlTree.createControlTitleNode("Gene Set", 50);
    root.add(geneSetTitleNode);
    geneSetTreeController.createTree(geneSetTitleNode);
    
    //gene set union/intersection
    ControlTitleNode geneSetCombiNode = 
      ControlTree.createControlTitleNode("Gene Set Combination", 70);
    root.add(geneSetCombiNode);
    geneSetCombinationTreeController.createTree(geneSetCombiNode);
    
    //cluster set
    ControlTitleNode clusterSetTitleNode = ControlTree.createControlTitleNode("Cluster Set", 60);
    root.add(clusterSetTitleNode);
    clusterSetTreeController.createTree(clusterSetTitleNode);
    
    //cluster set union/intersection
    ControlTitleNode clusterSetCombiNode = 
      ControlTree.createControlTitleNode("Cluster Set Combination", 80);
    root.add(clusterSetCombiNode);
    clusterSetCombinationTreeController.createTree(clusterSetCombiNode);
    
    //organism set
    ControlTitleNode orgSetTitleNode = ControlTree.createControlTitleNode("Organism Set", 82);
    root.add(orgSetTitleNode);
    organismSetTreeController.createTree(orgSetTitleNode);
    
    return root;
  }

  protected JPopupMenu createPopupMenu(int controlTitleType)
  {
    JPopupMenu popup = null;
    // A title type outside these five leaves popup null, and showPopup then shows nothing.
    if(ControlTitleType.isGeneSet(controlTitleType)){
      popup = geneSetTreeController.createPopupMenu(this, this);
    }
    else if(ControlTitleType.isClusterSet(controlTitleType)){
      popup = clusterSetTreeController.createPopupMenu(this, this);
    }
    else if(ControlTitleType.isGeneSetCombination(controlTitleType)){
      popup = geneSetCombinationTreeController.createPopupMenu(this, this);
    }
    else if(ControlTitleType.isClusterSetCombination(controlTitleType)){
      popup = clusterSetCombinationTreeController.createPopupMenu(this, this);
    }
    else if(ControlTitleType.isOrganismSet(controlTitleType)){
      popup = organismSetTreeController.createPopupMenu(this, this);
    }
    
    return popup;
  }

  protected void showPopup(Point point)
  {
    // No selection means no menu is shown.
    if(getSelectionPaths() == null) return;
    JPopupMenu popup = createPopupMenu(getControlTitleType());
    if (popup != null) popup.show(this, point.x, point.y);
  }

  protected void setVisibleRoot() {
    this.setRootVisible(false);
  }
  
  public void setClusterTbl(ClusterTbl clusterTbl) {
    // The table goes to four controllers. The gene set controller is not given it. updateTree runs
    // afterwards so the tree is rebuilt with the new table.
    clusterSetTreeController.setClusterTbl(clusterTbl);
    geneSetCombinationTreeController.setClusterTbl(clusterTbl);
    clusterSetCombinationTreeController.setClusterTbl(clusterTbl);
    organismSetTreeController.setClusterTbl(clusterTbl);
    
    updateTree();
  }
  
  public void updateGeneSetTree() {
    ControlTitleNode geneSetTitleNode = getTitleNode(50);
    // The branch is emptied before its controller refills it, and reload follows so that the
    // display picks up the new children.
    geneSetTitleNode.removeAllChildren();
    geneSetTreeController.createTree(geneSetTitleNode);
    reload();
  }
  
  public void updateClusterSetTree() {
    ControlTitleNode clusterSetTitleNode = getTitleNode(60);
    clusterSetTitleNode.removeAllChildren();
    clusterSetTreeController.createTree(clusterSetTitleNode);
    reload();
  }
  
  public void updateGeneSetCombinationTree() {
    ControlTitleNode geneSetCombiTtleNode = getTitleNode(70);
    geneSetCombiTtleNode.removeAllChildren();
    geneSetCombinationTreeController.createTree(geneSetCombiTtleNode);
    reload();
  }
  
  public void updateClusterSetCombinationTree() {
    ControlTitleNode clusterSetCombiTtleNode = getTitleNode(80);
    clusterSetCombiTtleNode.removeAllChildren();
    clusterSetCombinationTreeController.createTree(clusterSetCombiTtleNode);
    reload();
  }
  
  public void updateOrganismSetTree() {
    ControlTitleNode orgSetTitleNode = getTitleNode(82);
    orgSetTitleNode.removeAllChildren();
    organismSetTreeController.createTree(orgSetTitleNode);
    reload();
  }
  
  public void mouseClicked(MouseEvent event) {
    // AWT delivers a click with count 1 before the click with count 2, so a double click also runs
    // the single-click action first.
    if (event.getClickCount() == 2) {
      actionAfterDoubleClick();
    }
    else {
      actionAfterClick();
    }
  }
  
  private void actionAfterDoubleClick() {
    TreePath path = getSelectionPath();
    if (path == null) return;
    // The branch is chosen by the selected node's title type, and the clicked node itself is
    // handed to that controller.
    int controlTitleType = getControlTitleType();
    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)path.getLastPathComponent();
    if(ControlTitleType.isGeneSet(controlTitleType)){
      geneSetTreeController.actionAfterDoubleClick(selectedNode);
    }
    else if(ControlTitleType.isClusterSet(controlTitleType)){
      clusterSetTreeController.actionAfterDoubleClick(selectedNode);
    }
    else if(ControlTitleType.isGeneSetCombination(controlTitleType)){
      geneSetCombinationTreeController.actionAfterDoubleClick(selectedNode);
    }
    else if(ControlTitleType.isClusterSetCombination(controlTitleType)){
      clusterSetCombinationTreeController.actionAfterDoubleClick(selectedNode);
    }
    else if(ControlTitleType.isOrganismSet(controlTitleType)){
      organismSetTreeController.actionAfterDoubleClick(selectedNode);
    }
    
  }

  private void actionAfterClick() {
    TreePath[] paths = getSelectionPaths();
    if (paths == null || paths.length == 0) return;
    int controlTitleType = getControlTitleType();
    // Every selected node is collected, but only the organism set branch reacts to a single click.
    List nodeList = getTreeNodeList(paths);
    if(ControlTitleType.isOrganismSet(controlTitleType)){
      organismSetTreeController.actionAfterClick(nodeList);
    }
  }
}
