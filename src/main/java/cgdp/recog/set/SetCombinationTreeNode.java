/*
 * Leaf tree node that shows a set condition's name. It equals another node when equalsSetCondition
 * matches their conditions, and its hash code comes from the condition name.
 */
package cgdp.recog.set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *要素集合条件のツリーノード
 *
 */
public class SetCombinationTreeNode extends DefaultMutableTreeNode
{
    private SetCondition setCondition;
    
    /**
     * constructor
     * @param setCondition 要素集合条件
     */
    public SetCombinationTreeNode(SetCondition setCondition)
    {
        this.setCondition = setCondition;
        // The shown text is fixed here, while hashCode reads the current name, so a later rename
        // changes the hash but not the label.
        super.setUserObject(getLabel());
    }
    
    /**
     * ツリーノードの表示文字列を取得します
     * @return ツリーノードの表示文字列を
     */
    private String getLabel(){
        return this.setCondition.getName();
    }
    
    /**
     * 要素集合条件を取得します
     * @return　要素集合条件
     */
    public SetCondition getSetCondition()
    {
        return this.setCondition;
    }
    
    public boolean equals(Object obj)
    {
        if(obj == null) return false;
        if(!(obj instanceof SetCombinationTreeNode)) return false;
        SetCondition setCondition2 = ((SetCombinationTreeNode)obj).getSetCondition();
        return getSetCondition().equalsSetCondition(setCondition2);
    }
    
    public int hashCode()
    {
        return getSetCondition().getName().hashCode();
    }
    
    public boolean isLeaf() {
        // Always reports a leaf, even if children were added.
        return true;
    }
}
