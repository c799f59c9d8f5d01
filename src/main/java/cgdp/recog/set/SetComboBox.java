/*
 * Combo box of set names that keeps a map from name to set, so the selected name can be turned
 * back into its set.
 */
package cgdp.recog.set;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

/**
 * setのコンボボックス
 * リストと選択されている位置をデフォルトに保持することが追加されている
 */
public class SetComboBox extends JComboBox{
    
    private Map nameSetMap = new HashMap();
    
    /**
     * リストが変更された時に更新するメソッド
     * @param elementSetList リスト
     */
    public void updateValue(List elementSetList){
        // The previous name is chosen again after the list is refilled; if it is no longer
        // present, the first name added stays selected, because an absent item is ignored by a
        // non-editable JComboBox.
        String defaultItem = (String)getSelectedItem();//現在の選択位置を保持する
        nameSetMap.clear();
        removeAllItems();
        Iterator itr = elementSetList.iterator();
        while(itr.hasNext()){
            AbstractElementSet elementSet = (AbstractElementSet)itr.next();
            // Two sets with the same name share one map entry, which holds the later set, while
            // the box lists the name twice.
            nameSetMap.put(elementSet.getName(), elementSet);
            addItem(elementSet.getName());
        }
        setSelectedItem(defaultItem);//選択位置をセットする
    }
    
    /**
     * 現在選択されている名前を取得します
     * @return 現在選択されている名前
     */
    public String getSelectedSetName(){
        return (String)getSelectedItem();
    }
    
    /**
     * 現在選択されている要素集合を取得します
     * @return 現在選択されている要素集合
     */
    public AbstractElementSet getSelectedElementSet(){
        String setName = getSelectedSetName();
        return (AbstractElementSet)nameSetMap.get(setName);
    }
}
