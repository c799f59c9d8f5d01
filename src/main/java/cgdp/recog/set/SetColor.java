/*
 * Pairs a list of element sets with one display color, and builds a comma-joined string of the set
 * names for display. setElementSetList stores the caller's list by reference and does not copy it.
 */
package cgdp.recog.set;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 要素集合のカラーを表すクラス
 * 要素集合のリストとそれに対応した色を保有する
 */
public class SetColor {
    
    private static final String DELIMITER_SET = ",";
    
    /**
     * 要素集合のリスト
     */
    private List elementSetList = new ArrayList();
    /**
     * 色
     */
    private Color color;
    
    /**
     * constructor
     */
    public SetColor(){}
    
    /**
     * 要素集合のリストを設定します
     * @param elementSetList 要素集合のリスト
     */
    public void setElementSetList(List elementSetList){
        this.elementSetList = elementSetList;
    }
    
    /**
     * 要素集合のリストを取得します
     * @return 要素集合のリスト
     */
    public List getElementSetList(){
        return this.elementSetList;
    }
    
    /**
     * 要素集合が結び付く表示用文字列を取得します
     * AbstractElementSetを','で区切った文字列を取得
     * @return リストに含まれるAbstractElementSetを','で区切った文字列を取得
     */
    public String getElementSetName(){
        StringBuffer buff = new StringBuffer();
        int count = 0;
        Iterator itr = elementSetList.iterator();
        while(itr.hasNext()){
            buff.append(((AbstractElementSet)itr.next()).getName());
            // The delimiter is added after every name except the last, so sets named A, B and C
            // give "A,B,C", and an empty list adds no names.
            if(count != elementSetList.size() - 1){
                buff.append(DELIMITER_SET);
            }
            count ++;
        }
        return buff.toString();
    }
    
    /**
     * リストに含まれる要素集合に結び付く色を取得します
     * @return リストに含まれる要素集合に結び付く色
     */
    public Color getColor(){
        // Returns null until setColor has been called, because no default color is assigned.
        return this.color;
    }
    
    /**
     * リストに含まれる要素集合に結び付く色を設定します
     * @param color　リストに含まれる要素集合に結び付く色
     */
    public void setColor(Color color){
        this.color = color;
    }

}
