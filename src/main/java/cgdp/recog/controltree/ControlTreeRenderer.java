/*
 * Draws each control-tree row by reusing this one label: it sets the row text, picks a foreground
 * colour from the node's activation state, picks an icon from the node's kind, then returns
 * itself. Selected rows always get the selection text colour. Inactive filter, colour or
 * organism-column holders turn gray. Active organism leaves are coloured by their FilterFacade
 * all/none/any state. Element-set-group rows get a square in the group's colour, organism rows get
 * their icon from the TaxonomyIconSetter with ingroup/outgroup flags from the tree's ClusterTbl,
 * and all other rows get the stock leaf, open or closed icon.
 */
package cgdp.recog.controltree;

import cgdp.recog.active.ColorActivationHolder;
import cgdp.recog.active.FilterActivationHolder;
import cgdp.recog.active.OrganismColumnActivationHolder;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.ppm.OrganismTreeNode;
import cgdp.recog.set.ElementSetGroupColorTreeNode;
import cgdp.recog.set.ElementSetGroupFilterTreeNode;
import cgdp.recog.taxonomy.TaxonomyIconSetter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <pre>
 * 1. 概要
 *  コントロールツリーを表示するクラスです。
 *  表示するアイコン、ノードが変わります。
 * </pre>
 */
class ControlTreeRenderer extends DefaultTreeCellRenderer
{
  /**
   * Selected OrganismのTreeの表示色
   */
  private static final Color SP_NODE_COLOR_ALL = new Color(0xff8080);
  /**
   * Used for an organism leaf that FilterFacade reports as "any" but neither "all" nor "none".
   */
  private static final Color SP_NODE_COLOR_ANY = new Color(0x8080ff);
  /**
   * Used for an organism leaf that FilterFacade reports as "none". This is checked before "any",
   * so it wins when both hold.
   */
  private static final Color SP_NODE_COLOR_NONE = new Color(0xc0c0c0);
  
  /**
   * ElementSetGroupの色付けしたアイコンで無効時の考慮がないので対応したアイコン
   */
  private static final Icon ELEMENT_SET_GROUP_DISABLE_ICON =
    TreeIconFactory.createElementSetGroupIcon(Color.lightGray);
  
  /**
   * Organismの枝ノードのアイコンセッター
   */
  private TaxonomyIconSetter taxonomyIconSetter = new TaxonomyIconSetter(this);

  /**
   * <br>[機  能] DefaultTreeCellRendererのオーバーライドメソッドです。
   * <br>[解  説] なし
   * <br>[備  考] ControlTreeで指定されたノードに対してアイコンを変えます。
   * <br>[注意事項] 特になし
   * <pre> See Also:
   * {@link DefaultTreeCellRenderer#getTreeCellRendererComponent}
   * </pre>
   *
   */
  public Component getTreeCellRendererComponent(
                      JTree tree,
                      Object value,
                      boolean sel,
                      boolean expanded,
                      boolean leaf,
                      int row,
                      boolean hasFocus)
  {
    // One renderer instance paints every row, so the text, selection flag and focus flag are
    // overwritten on each call. The protected fields selected and hasFocus are read when the label
    // paints its selection background and focus border.
    this.setText(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus));
    selected = sel;
    this.hasFocus = hasFocus;
    
    //前景カラー
    if (value instanceof FilterActivationHolder) {
      // The order of the instanceof tests decides a node that implements more than one holder
      // type: Filter comes before Color, and Color comes before OrganismColumn.
      this.setColorForgroundColor((FilterActivationHolder)value, selected);
    } else if (value instanceof ColorActivationHolder) {
      this.setColorForgroundColor((ColorActivationHolder)value, selected);
    } else if (value instanceof OrganismColumnActivationHolder) {
      this.setColorForgroundColor((OrganismColumnActivationHolder)value, selected);
    } else {
      this.setDefaultForgroundColor(selected);      
    }
    
    // The icon choice is separate from the colour choice, so an organism node can get both a
    // filter-state colour and a taxonomy icon.
    if (value instanceof ElementSetGroupColorTreeNode) {
      this.setElementSetGroupIcon(
        tree, 
        ((ElementSetGroupColorTreeNode)value).getElementSetGroup().getColor());
    }
    else if (value instanceof ElementSetGroupFilterTreeNode) {
      this.setElementSetGroupIcon(
        tree, 
        ((ElementSetGroupFilterTreeNode)value).getElementSetGroup().getColor());
    }
    else if (value instanceof OrganismTreeNode) {
      // Precondition: a tree that shows OrganismTreeNode rows must be a ControlTree, or this cast
      // throws.
      ClusterTbl clusterTbl = ((ControlTree)tree).getClusterTbl();
      String organismCode = ((OrganismTreeNode)value).getDisplayOrganism().getOrganismCode();
      boolean isIngroup = false;
      boolean isOutgroup = false;
      // With no cluster table loaded, both flags stay false and the icon setter receives neither
      // ingroup nor outgroup.
      if (clusterTbl != null) {
        isIngroup = clusterTbl.isIngroup(organismCode);
        isOutgroup = clusterTbl.isOutgroup(organismCode);
      }
      
      taxonomyIconSetter.setTreeNodeIcon(tree, leaf, expanded, isIngroup, isOutgroup, organismCode);
    }
    else {
      this.setDefaultIcon(tree, leaf, expanded);
    }
    
    // Copies the tree's orientation so that right-to-left trees lay out the icon and text on the
    // correct sides.
    this.setComponentOrientation(tree.getComponentOrientation());
    return this;
  }

  /**
   * <br>[機  能] デフォルトの前景カラーを設定します。
   * <br>[解  説] カラーの設定のみを行います。
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @param selected
   */
  private void setDefaultForgroundColor(boolean selected)
  {
    if (selected) {
      setForeground(getTextSelectionColor());
    } else {
      setForeground(getTextNonSelectionColor());
    }
  }

  /**
   * <br>[機  能] Filterツリー用の前景カラーを設定します。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @param holder
   * @param selected
   */
  private void setColorForgroundColor(FilterActivationHolder holder, boolean selected)
  { 
    // Selection is tested before the active state, so a selected but inactive filter shows in the
    // selection colour, not gray.
    if (selected) {
      setForeground(getTextSelectionColor());
    } 
    else if (holder.getFilterActivation().isFilterActive()) {
      setForeground(getTextNonSelectionColor());
    }
    else {
      setForeground(Color.gray);
    }
  }
  
  /**
   * <br>[機  能] Color用のFont Colorの色付けメソッドです。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @param holder
   * @param selected
   */
  private void setColorForgroundColor(ColorActivationHolder holder, boolean selected)
  {
    if (selected) {
      setForeground(getTextSelectionColor());
    }
    else if (holder.getColorActivation().isColorActive()) {
      setForeground(getTextNonSelectionColor());
    }
    else {
      setForeground(Color.gray);
    }
  }

  /**
   * <br>[機  能] OrganismColumn用のFont Colorの色付けメソッドです。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @param holder
   * @param selected
   */
  private void setColorForgroundColor(OrganismColumnActivationHolder holder, boolean selected)
  {
    if (selected) {
      setForeground(getTextSelectionColor());
    }
    else if (holder.getOrganismColumnActivation().isOrganismColumnActive()) {
      // Only organism tree nodes get the filter-state colour. Other active organism-column holders
      // use the plain non-selection colour.
      if (holder instanceof OrganismTreeNode) {
        // The selected branch has already returned, so selected is always false here. When no
        // filter state applies, getNodeForgroundColor therefore falls back to the non-selection
        // colour.
        setForeground(this.getNodeForgroundColor((OrganismTreeNode)holder, selected));
      } else {
        setForeground(getTextNonSelectionColor());        
      }
    }
    else {
      setForeground(Color.gray);
    }
  }

  /**
   * <br>[機  能] デフォルトのアイコン設定を行います。
   * <br>[解  説] 無効な場合には無効時のアイコンを設定します。
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @param tree
   * @param leaf
   * @param expanded
   */
  private void setDefaultIcon(JTree tree, boolean leaf, boolean expanded)
  {
    // A disabled label paints its disabledIcon, so the disabled icon is set here, chosen in the
    // same leaf, then expanded, then closed order as the enabled case.
    if (tree.isEnabled() == false) {
      setEnabled(false);
      if (leaf) {
          setDisabledIcon(getLeafIcon());
      } 
      else if (expanded) {
          setDisabledIcon(getOpenIcon());
      } 
      else {
          setDisabledIcon(getClosedIcon());
      }
    } 
    else {
      setEnabled(true);
      if (leaf) {
          setIcon(getLeafIcon());
      } 
      else if (expanded) {
          setIcon(getOpenIcon());
      } 
      else {
          setIcon(getClosedIcon());
      }
    }
  }

  /**
   * <br>[機  能] ElementSetGroupの色付けしたアイコンを設定します。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @param tree
   * @param color
   */
  private void setElementSetGroupIcon(JTree tree, Color color)
  {
    if (tree.isEnabled() == false) {
      setEnabled(false);
      setDisabledIcon(ELEMENT_SET_GROUP_DISABLE_ICON);
    } 
    else {
      setEnabled(true);
      // A new 9x9 icon is built on every paint of an enabled group row, so a change to the group's
      // colour shows on the next repaint.
      setIcon(TreeIconFactory.createElementSetGroupIcon(color));
    }
  }

  /**
   * <br>[機  能] Organismのフィルタ状態に応じた表示色を返します。
   * <br>[解  説] なし
   * <br>[備  考] なし
   * <br>[注意事項] 特になし
   *
   * @param node
   * @param selected
   */
  private Color getNodeForgroundColor(OrganismTreeNode node, boolean selected)
  {
    Color color = null;
    
    // Only leaves consult FilterFacade. The checks run in the order all, none, any, so an organism
    // matching several states takes the first one, for example ALL over ANY.
    if (node.isLeaf()) {
      FilterFacade filterFacade = FilterFacade.getInstance();
      if (filterFacade.isAll(node.getOrganismCode())) {
        color = SP_NODE_COLOR_ALL;
      }
      else if (filterFacade.isNone(node.getOrganismCode())) {
        color = SP_NODE_COLOR_NONE;
      }
      else if (filterFacade.isAny(node.getOrganismCode())) {
        color = SP_NODE_COLOR_ANY;
      }
      else {
        if (selected) {
          color = getTextSelectionColor();
        } else {
          color = getTextNonSelectionColor();
        }
      }
    } 
    else {
      if (selected) {
        color = getTextSelectionColor();
      } else {
        color = getTextNonSelectionColor();
      }
    }
    return color;
  }
}
