/*
 * Combo box that shows property titles by name and maps the selected name back to its title object
 * through nameInfoTitleMap. updateInfoTitleItems rebuilds the items with the item listener
 * detached, restores the previous selection or falls back to the first item, and then rebuilds the
 * map. Subclasses react to user selection changes by overriding processItemStateChanged. Because
 * names are the map keys, titles sharing a name resolve to the last one in the list.
 */
package cgdp.recog.info;

import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

/**
 * プロパティ情報タイトル用コンボボックス。
 *
 */
public class InfoTitleComboBox extends JComboBox implements ItemListener {

	/** 最大サイズ */
	private static final int MAX_SIZE = 200;

	/** 名前InfoTitleマップ */
	private Map nameInfoTitleMap = new HashMap();

    /**
     * コンストラクタ
     */
    public InfoTitleComboBox() {
        // The combo registers itself as its own item listener and caps its width at MAX_SIZE while
        // keeping its preferred height.
        super();

        // コンボボックス選択時のリスナーを登録
        addItemListener(this);

        // 最大サイズを決定
        setMaximumSize(new Dimension(MAX_SIZE, getPreferredSize().height));
    }

    /**
     * コンボボックスの項目を更新します。
     * @param infoTitleList プロパティ項目
     */
    public void updateInfoTitleItems(List infoTitleList) {

        // 選択されているアイテム
        String selectedItem = (String) getSelectedItem();

        // リスナーを削除
        removeItemListener(this);

        // アイテムを削除
        removeAllItems();

        // Adding the first item to the now-empty combo selects it automatically. If a name passed
        // to setSelectedItem below is no longer among the items, that first item stays selected.
        // The listener is detached during this, so processItemStateChanged is not called.
        String[] items = createInfoTitleItems(infoTitleList);
        for (int i = 0; i < items.length; i++) {
            addItem(items[i]);
        }

        if (StringTool.isNull(selectedItem) && items.length > 0) {
        	// The first item is chosen when nothing was
        	// selected before and the list is not empty.
        	selectedItem = items[0];
        }
        
        // 選択アイテムを復元
        setSelectedItem(selectedItem);

        // リスナーを追加
        addItemListener(this);

        // The map is rebuilt last, after the items; getSelectedInfoTitle resolves names through
        // this map.
        this.nameInfoTitleMap = createNameInfoTitleMap(infoTitleList);
    }
    
    /**
     * 選択されているInfoTitleを返却します。
     * @return 選択されたプロパティ項目
     */
    public AbstractInfoTitle getSelectedInfoTitle() {
        String selName = (String) getSelectedItem();
        // Returns null when nothing is selected or the selected name has no entry in the map.
        return (AbstractInfoTitle)nameInfoTitleMap.get(selName);
    }

    /**
     * InfoTitleと同じ名前のアイテムを選択します。<br>
     * 同じ名前のアイテムが無い場合は選択を変更しません。
     * @param infoTitle
     */
    public void setSelectedInfoTitle(AbstractInfoTitle infoTitle) {
    	// -1 means "not found". The search is linear, exact and case-sensitive, stopping at the
    	// first match. The listener stays attached, so a successful selection fires
    	// itemStateChanged.
    	int selectedIndex = -1;
    	
    	// 選択されるアイテムと同じアイテムを検索
    	for (int i = 0; i < getItemCount(); i++) {
    		String items = (String)getItemAt(i);
    		if (items.equals(infoTitle.getName())) {
    			selectedIndex = i;
    			break;
    		}
    	}

    	// 同じアイテムがある場合
    	if (selectedIndex != -1) {
    		// 指定したアイテムを選択
    		setSelectedIndex(selectedIndex);
    	}
    }
    
    /**
     * プロパティ情報リストからコンボボックスに表示する文字列を作成します。
     * @param infoTitleList プロパティ情報のリスト
     * @return 文字列の配列
     */
    private static String[] createInfoTitleItems(List infoTitleList) {

        // The array has one entry per title, in list order, so the item indexes follow the list.
        String[] itemName = new String[infoTitleList.size()];
        int i = 0;

        Iterator ite = infoTitleList.iterator();
        while (ite.hasNext()) {
            AbstractInfoTitle title = (AbstractInfoTitle) ite.next();

            itemName[i] = title.getName();
            ++i;
        }
        return itemName;
    }

    private static Map createNameInfoTitleMap(List infoTitleList) {
    	Map nameInfoTitleMap = new HashMap();
        Iterator i = infoTitleList.iterator();
        while (i.hasNext()) {
        	AbstractInfoTitle infoTitle = (AbstractInfoTitle)i.next();
        	// A later title with the same name overwrites an earlier one in the map.
        	nameInfoTitleMap.put(infoTitle.getName(), infoTitle);
        }
        return nameInfoTitleMap;
    }

    /**
     * 選択項目が変化した場合
     */
	public void itemStateChanged(ItemEvent e) {
		// Forwards every item event, including deselection events, to the overridable hook, which
		// does nothing by default.
		processItemStateChanged(e);
	}

	/**
	 * 選択項目が変化した場合
	 */
	protected void processItemStateChanged(ItemEvent e) {
	}
	
}
