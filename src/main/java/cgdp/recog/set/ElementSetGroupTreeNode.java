/*
 * Tree node that wraps an ElementSetGroup, shows its label, and reports whether the group holds
 * cluster or gene sets by checking its first set. Equality and hash code come from the group's own
 * condition comparison and hash, so nodes for matching groups are treated as equal.
 */
package cgdp.recog.set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 要素集合のグループのツリーノード
 *
 */
public class ElementSetGroupTreeNode extends DefaultMutableTreeNode{
    
    protected ElementSetGroup elementSetGroup;
    
    /**
     * constructor
     * @param elementSetGroup 要素集合のグループ
     */
    public ElementSetGroupTreeNode(ElementSetGroup elementSetGroup){
        // The label text is captured once here, so a later label change in the group does not
        // change the node's shown text.
        super(elementSetGroup.getLabel());
        this.elementSetGroup = elementSetGroup;
    }
    
    /**
     * 要素集合のグループを取得します
     * @return 要素集合のグループ
     */
    public ElementSetGroup getElementSetGroup(){
        return this.elementSetGroup;
    }
    
    /**
    * 保有するタイプを取得します
    * @return 先頭の要素集合のタイプ
    */
   private int getSetType(){
       // Only the first set is checked, so the group must hold at least one set; an empty list
       // makes next() throw NoSuchElementException.
       return ((AbstractElementSet)elementSetGroup.getElementSetList().iterator().next()).getSetType();
   }
   
   /**
    * クラスタ集合であるかを取得します
    * @return クラスタ集合の時にｔrue
    */
   public boolean isClusterSet(){
       return SetType.isClusterSet(getSetType());
   }
   
   /**
    * 遺伝子集合であるかを取得します
    * @return 遺伝子集合の時にｔrue
    */
   public boolean isGeneSet(){
       return SetType.isGeneSet(getSetType());
   }
   
   public boolean equals(Object obj){
       if(obj == null) return false;
       if(!(obj instanceof ElementSetGroupTreeNode)) return false;
       ElementSetGroup elementSetGroup2 = ((ElementSetGroupTreeNode)obj).getElementSetGroup();
       return this.getElementSetGroup().equalsGroupCondition(elementSetGroup2);
   }
   
   public int hashCode(){
       return elementSetGroup.getHashCode();
   }
}
