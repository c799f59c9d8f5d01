/*
 * Tree node for one DisplayOrganism in the organism-column tree. Its label is the organism's
 * taxonomy name, it acts as the column activation holder by returning the organism itself, and
 * equality and hashing both go through the organism.
 */
package cgdp.recog.ppm;

import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.active.OrganismColumnActivationHolder;
import cgdp.recog.organism.DisplayOrganism;

import javax.swing.tree.DefaultMutableTreeNode;

public class OrganismTreeNode extends DefaultMutableTreeNode
                              implements OrganismColumnActivationHolder
{
  // 表示している生物種
  private DisplayOrganism displayOrganism;
  
  OrganismTreeNode(DisplayOrganism displayOrganism,boolean outgroup) 
  {
    this.displayOrganism = displayOrganism;
    this.outgroup = outgroup;
    // The label is read once here, so a later name change does not show until the node is rebuilt.
    setUserObject(getLabelText());
  }

  private boolean outgroup;
  
  /**
   * 表示部分
   */
  private String getLabelText()
  {
    return displayOrganism.getNameForTaxonomy();
  }
  
  /**
   * DisplayOrganismを取得する
   */
  public DisplayOrganism getDisplayOrganism()
  {
    return displayOrganism;
  }
  
  public String getOrganismCode()
  {
    return getDisplayOrganism().getOrganismCode();
  }

  public OrganismColumnActivation getOrganismColumnActivation() {
	  
    return getDisplayOrganism();
  }

  public boolean isOutgroup() {
    return outgroup;
  }
  
  /**
   * Reports a leaf whatever its children, and the double-click handler requires that before it
   * activates a column.
   */
  public boolean isLeaf()
  {
    return true;
  }
  
  /**
   * 同一クラス、かつ、唯一性
   */
  public boolean equals(Object obj)
  {
    if(!(obj instanceof OrganismTreeNode))
      return false;
    DisplayOrganism displayOrganism = ((OrganismTreeNode)obj).getDisplayOrganism();
    return getDisplayOrganism().equalsOrganism(displayOrganism);
  }
  
  public int hashCode()
  {
    // Hashes by organism code while equality uses equalsOrganism, so HashSet lookups depend on
    // those two agreeing.
    return getDisplayOrganism().getOrganismCode().hashCode();
  }
}
