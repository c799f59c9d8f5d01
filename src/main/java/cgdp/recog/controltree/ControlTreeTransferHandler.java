/*
 * Handles drag and drop inside the control tree as a move of nodes at the second level, with the
 * payload carried as a tagged string. On export, a selection that lies wholly under a colour title
 * becomes control title types wrapped in <<COLOR>> tags. A selection wholly under an
 * organism-column title becomes organism codes wrapped in <<ORGANISM_COLUMN>> tags. Mixed
 * selections export nothing. On import, the tag is stripped and the text is split on ":". It then
 * either reorders colours under a "color all" title through ColorFacade, or reinserts the organism
 * codes after the drop node and passes the new order to the mediator. The drop target is taken
 * from the tree's current selection.
 */
package cgdp.recog.controltree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.ppm.OrganismTreeNode;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * <pre>
 * 1. 概要
 *  コントロールツリーのドラッグ＆ドロップを扱います。
 * </pre>
 */
class ControlTreeTransferHandler extends TransferHandler {
  /**
   * Used only to warn about colour payload entries that are not integers.
   */
  private static final ApplicationLogger logger =
    new ApplicationLogger(ControlTreeTransferHandler.class);
  
  /**
   * Wraps both ends of a colour payload. importData recognises a payload by this substring and
   * removes every occurrence of it.
   */
  private static final String TAG_COLOR = "<<COLOR>>";
  private static final String DELIMITER = ":";
  private static final String TAG_ORGANISM_COLUMN = "<<ORGANISM_COLUMN>>";

  /**
   * 親クラス
   */
  private MediatorImpl mediator;

  /**
   * <br>[機  能] コンストラクタです。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   */
  ControlTreeTransferHandler(MediatorImpl parent) {
    super();
    // The mediator is told to refresh its views after a successful import.
    this.mediator = parent;
  }

  /**
   * Accepts any source that offers plain strings. Payloads without one of the two tags are
   * rejected later, in importData.
   */
  public boolean canImport(JComponent comp, DataFlavor[] flavors) {
    for (int index = 0; index < flavors.length; index++) {
      if (DataFlavor.stringFlavor.equals(flavors[index])) {
        return true;
      }
    }
    return false;
  }

  protected Transferable createTransferable(JComponent comp) {
    TreePath[] paths = ((JTree)comp).getSelectionPaths();
    if (paths == null || paths.length == 0) {
      return null;
    }
    List selectedList = new ArrayList();
    for (int i = 0; i < paths.length; i++) {
      // A depth of 3 means root, then title node, then child, so only direct children of a title
      // node are considered.
      if (paths[i].getPathCount() == 3) {
        selectedList.add((DefaultMutableTreeNode)paths[i].getLastPathComponent());
      }
    }
    // Returning null starts no transfer. This happens when no selected path is at child depth.
    if (CollectionUtil.isNull(selectedList)) return null;
    // Each check requires every selected path to pass. A selection that mixes depths or titles
    // fails both checks and yields null.
    if (isEnableColorMove(paths)) {
      return new StringSelection(createColorTransferable(paths));
    }
    else if (isEnableOrganismColumnMove(paths)) {
      return new StringSelection(createOrganismColumnTransferable(paths));
    }
    return null;
  }
  
  private boolean isEnableColorMove(TreePath[] paths) {
    for (int i = 0; i < paths.length; i++) {
      if (paths[i].getPathCount() != 3) return false;
      // Index 1 of the path is the title node directly under the root.
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)paths[i].getPathComponent(1);
      if (!(parent instanceof ControlTitleNode)) return false;
      if (!ControlTitleType.isColor(((ControlTitleNode)parent).getControlTitleType())) {
        return false;
      }
    }
    return true;
  }
  
  private String createColorTransferable(TreePath[] paths)
  {
    StringBuffer buf = new StringBuffer();
    buf.append(TAG_COLOR);
    for (int i = 0; i < paths.length; i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
      // Writes each child's control title type as a number. For example, children with types 11
      // and 12 give "<<COLOR>>11:12<<COLOR>>".
      if (node instanceof ControlTitleNode) {
        buf.append(((ControlTitleNode)node).getControlTitleType());
        if (i != paths.length - 1) buf.append(DELIMITER);
      }
    }
    buf.append(TAG_COLOR);
    return buf.toString();
  }
  
  private boolean isEnableOrganismColumnMove(TreePath[] paths) {
    for (int i = 0; i < paths.length; i++) {
      if (paths[i].getPathCount() != 3) return false;
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)paths[i].getPathComponent(1);
      if (!(parent instanceof ControlTitleNode)) return false;
      if (!ControlTitleType.isOrganismColumn(((ControlTitleNode)parent).getControlTitleType())) {
        return false;
      }
    }
    return true;
  }
  
  private String createOrganismColumnTransferable(TreePath[] paths)
  {
    StringBuffer buf = new StringBuffer();
    buf.append(TAG_ORGANISM_COLUMN);
    for (int i = 0; i < paths.length; i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
      // For example, organisms abc and def give "<<ORGANISM_COLUMN>>abc:def<<ORGANISM_COLUMN>>".
      if (node instanceof OrganismTreeNode) {
        buf.append(((OrganismTreeNode)node).getDisplayOrganism().getOrganismCode());
        if (i != paths.length - 1) buf.append(DELIMITER);
      }
    }
    buf.append(TAG_ORGANISM_COLUMN);
    return buf.toString();
  }

  public int getSourceActions(JComponent c) {
    // Only moves are offered. Copy and link are not supported.
    return MOVE;
  }

  public boolean importData(JComponent comp, Transferable t) {
    try {
      ControlTree tree = (ControlTree)comp;
      // Any failure here, such as a component that is not a ControlTree or data without the string
      // flavour, is caught below and reported as a failed import. The colour tag is tested first.
      String value = (String)t.getTransferData(DataFlavor.stringFlavor);
      if (value.indexOf(TAG_COLOR) != -1){
        return importDataForColor(tree, value);
      }
      else if (value.indexOf(TAG_ORGANISM_COLUMN) != -1){
        return importDataForOrganismColumn(tree, value);
      }
    } catch(Exception e) {
      return false;
    }
    return false;
  }

  private boolean importDataForColor(ControlTree tree, String value)
  {
    // replaceAll takes a regex, but the tag has no special regex characters, so it is removed
    // literally.
    value = value.replaceAll(TAG_COLOR, "");
    if (StringTool.isNull(value)) return false;
    Vector v = StringTool.splitString(value, DELIMITER);
    List controlTypeList = new ArrayList();
    for (Iterator it = v.iterator(); it.hasNext();) {
      String data = (String)it.next();
      try {
        // Entries that fail to parse are logged and skipped. The rest of the entries are still
        // used.
        Integer controlTitleType = new Integer(Integer.parseInt(data));
        controlTypeList.add(controlTitleType);
      } catch (NumberFormatException e) {
        logger.warn("Fail to drag & drap a color node. " + data);
      }
    }
    // Continues only if the tree finds at least one title node for the parsed types.
    if (CollectionUtil.isNull(tree.getControlTitleNodeList(controlTypeList)))
      return false;
    
    TreePath path = tree.getSelectionPath();
    if (path == null) return false;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    if (!(node instanceof ControlTitleNode)) return false;
    ControlTitleNode controlTitleNode = (ControlTitleNode)node;
    // The drop is accepted only onto a "color all" title node. The dragged types are passed to
    // ColorFacade in payload order, and then the colour tree and the cluster map are refreshed.
    if (!ControlTitleType.isColorAll(controlTitleNode.getControlTitleType())) return false;
    
    // ドロップ先で更新
    ColorFacade.getInstance().updateOrder(controlTitleNode.getControlTitleType(), controlTypeList);

    mediator.updateColorTree();
    mediator.resizeClusterMap();
    return true;
  }

  private boolean importDataForOrganismColumn(ControlTree tree, String value)
  {
    value = value.replaceAll(TAG_ORGANISM_COLUMN, "");
    if (StringTool.isNull(value)) return false;
    Vector v = StringTool.splitString(value, DELIMITER);
    List organismCodeList = new ArrayList();
    for (Iterator it = v.iterator(); it.hasNext();) {
      String data = (String)it.next();
      organismCodeList.add(data);
    }
    if (CollectionUtil.isNull(organismCodeList)) return false;
    
    TreePath path = tree.getSelectionPath();
    if (path == null) return false;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    // The target may be an organism node, to insert after it, or a title node, to insert at the
    // start.
    if (!(node instanceof ControlTitleNode) && !(node instanceof OrganismTreeNode)) return false;
    
    // ドロップ先で更新
    List currentOrganismCodeList = tree.getOrganismCodeList();
    String dropLocationOrganismCode = null;
    if (node instanceof OrganismTreeNode) {
      dropLocationOrganismCode = ((OrganismTreeNode)node).getDisplayOrganism().getOrganismCode();
    }
    // Dropping the selection onto one of its own dragged organisms is refused.
    if (organismCodeList.contains(dropLocationOrganismCode)) return false;
    
    // Removes the dragged codes and then reinserts them. For example, with [A,B,C,D], dragging B
    // onto D gives [A,C,D], addIndex 3, and an append, so [A,C,D,B]. Dropping B on a title gives
    // index 0, so [B,A,C,D]. A drop code not in the list gets indexOf -1, so addIndex 0.
    currentOrganismCodeList.removeAll(organismCodeList);
    
    int addIndex = 0;
    
    if (dropLocationOrganismCode != null)
      addIndex = currentOrganismCodeList.indexOf(dropLocationOrganismCode)+1;
    if (addIndex >= currentOrganismCodeList.size())
      currentOrganismCodeList.addAll(organismCodeList);
    else
      currentOrganismCodeList.addAll(addIndex, organismCodeList);

    // Passes the complete new column order to the mediator.
    mediator.chnageOrderOrganismColumn(currentOrganismCodeList);
    return true;
  }
}
