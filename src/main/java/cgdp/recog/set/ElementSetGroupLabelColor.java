/*
 * Adapts an ElementSetGroup to the LabelColor interface by passing label and color reads, and
 * color writes, straight through to the wrapped group. The adapter keeps no copy of either value,
 * so a change made on either side shows on both at once.
 */
package cgdp.recog.set;

import cgdp.recog.util.LabelColor;

import java.awt.Color;

public class ElementSetGroupLabelColor implements LabelColor{
    private ElementSetGroup elementSetGroup;
    
    /**
     * The no-argument constructor leaves the group null, so setElementSetGroup must be called
     * before getColor, getLabel or setColor, or they throw NullPointerException.
     */
    public ElementSetGroupLabelColor(){}
    
    /**
     * constructor
     * @param elementSetGroup 要素集合のグループ
     */
    public ElementSetGroupLabelColor(ElementSetGroup elementSetGroup){
        this.elementSetGroup = elementSetGroup;
    }
    
    /**
     * 要素集合のグループを設定します
     * @param elementSetGroup 要素集合のグループ
     */
    public void setElementSetGroup(ElementSetGroup elementSetGroup){
        this.elementSetGroup = elementSetGroup;
    }
    
    /**
     * 要素集合のグループを取得します
     * @return elementSetGroup 要素集合のグループ
     */
    public ElementSetGroup getElementSetGroup(){
        return this.elementSetGroup;
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.util.LabelColor#getColor()
     */
    public Color getColor() {
        return elementSetGroup.getColor();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.util.LabelColor#getLabel()
     */
    public String getLabel(){
        return elementSetGroup.getLabel();
    }
    
    /*
     * (非 Javadoc)
     * @see cgdp.recog.util.LabelColor#setColor(java.awt.Color)
     */
    public void setColor(Color color) {
        elementSetGroup.setColor(color);
    }
}
