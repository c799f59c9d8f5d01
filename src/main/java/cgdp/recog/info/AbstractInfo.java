/*
 * Holds one record's information values keyed by AbstractInfoTitle, along with an integer cls. The
 * title object does the type conversion, the numeric check and the splitting or joining of
 * multi-valued data. Values come in through putInfo, putMultiInfo or bulk map copies, and go out
 * through getInfo, getMultiInfo or a copied map. A title counts as present only while its stored
 * value is non-null.
 */
package cgdp.recog.info;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractInfo {

	private static final ApplicationLogger logger = new ApplicationLogger(AbstractInfo.class);
	
	/**
	 * Starts at -1 until setCls is called; the copy constructor carries the value over.
	 */
	private int cls = -1;
	
	// 遺伝子などの情報のキーと値のマップ
	private Map valueMap = new HashMap();
	
	public AbstractInfo() {
		// Do nothing
	}
	
	/** コピーコンストラクタ
	 */
	public AbstractInfo(AbstractInfo abstractInfo) {
		setCls(abstractInfo.getCls());
		// getValueMap already returns a copy, so the new object never shares its map with the
		// source, though both maps point to the same value objects.
		setValueMap(new HashMap(abstractInfo.getValueMap()));
	}
	
	/**
	 * @return Returns the cls.
	 */
	public int getCls() {
		return cls;
	}
	
	/**
	 * @param cls The cls to set.
	 */
	protected void setCls(int cls) {
		this.cls = cls;
	}
	
	/** 指定されたキーの情報値を取得する．
	 */
	public Object getInfo(AbstractInfoTitle title) {
		return valueMap.get(title);
	}
	
	/** 指定されたキーの情報値をリストで取得する．
	 */
	public List getMultiInfo(AbstractInfoTitle title) {
		
		List list = new ArrayList();
		Object objVal = getInfo(title);
		// A null value, or one whose string form StringTool.isNull flags, gives an empty list
		// rather than a list holding one blank element.
		if (objVal == null || StringTool.isNull(String.valueOf(objVal))) {
			return list;
		}
		
		// Multi-valued titles decide how the stored value is split; single-valued titles give a
		// one-element list.
		if (title.isMulti()) {
			list = title.splitMultiData(objVal);
		}
		else {
			list.add(objVal);
		}

		return list;
	}
	
	/** 指定されたキーと情報値を登録する．
	 *  キーが数値型の場合，空文字列を登録させない．
	 */
	public boolean putInfo(AbstractInfoTitle title, Object value) {
		try {
			// 数値タイプのキーである場合に，値が空文字であれば除去する
			if (title.isNumeric()) {
				// For numeric titles an empty value is refused and reported as false, and any
				// earlier value stays in place.
				if (value == null || StringTool.isNull(String.valueOf(value))) {
					return false;
				}
			}
			// 指定した型にデータを変換する
			valueMap.put(title, title.getValueAsType(value));
		} catch (Exception e) {
			// A failure in getValueAsType is logged and reported as false, and the map keeps its
			// previous entry for this title.
			logger.warn("Fail to register valueMap. title=" + title + " value=" + value, e);
			return false;
		}
		return true;
	}
	
	/** 指定されたキーと情報値のリストを登録する．
	 */
	public boolean putMultiInfo(AbstractInfoTitle title, List dataList) {
		
		// リストに登録されている要素数が1つも存在しなければなにもしない
		if (CollectionUtil.isNull(dataList)) {
			// A null or empty list stores nothing; otherwise combineMultiData folds the list into
			// one stored value, which getMultiInfo splits again for multi titles.
			return false;
		}
		
		// 複数値を1つのデータにまとめて登録する
		valueMap.put(title, title.combineMultiData(dataList));
		return true;
	}
	
	/** 指定した情報種のリスト全てをinfoのkeyとして追加する（値はない）
	 */
	public void addAllInfoTitle(List infoTitleList) {
		for (Iterator ite = infoTitleList.iterator(); ite.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) ite.next();
			if (!containsTitle(title)) {
				// Goes through putInfo, so numeric titles reject the empty string and stay absent,
				// while other titles get an empty placeholder that containsTitle then reports as
				// present.
				putInfo(title, "");
			}
		}
	}
	
	/** 指定した情報マップ全てをinfoとして登録する
	 */
	public void putAllInfo(Map infoMap) {
		// Entries are copied as given, without putInfo's numeric check or type conversion.
		valueMap.putAll(infoMap);
	}
	
	/** 指定した情報マップ全てをinfoとして登録する
	 */
	public void putAllInfo(AbstractInfo abstractInfo) {
		putAllInfo(abstractInfo.getValueMap());
	}
	
	/** 指定された情報キーが含まれているかを判定する．
	 */
	public boolean containsTitle(AbstractInfoTitle title) {
		// A key stored with a null value counts as absent.
		return getInfo(title) != null;
	}
	
	/** 指定された情報種のリスト以外の情報が含まれている場合に削除する
	 */
	public void retailAllInfo(Collection infoTitleCollection) {
		// Loops over a snapshot of the keys so entries can be removed from valueMap during the
		// loop without a ConcurrentModificationException.
		for (Iterator ite = new HashSet(valueMap.keySet()).iterator(); ite.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) ite.next();
			if (!infoTitleCollection.contains(title)) {
				valueMap.remove(title);
			}
		}
	}
	
	/** 指定された情報キーを削除する．
	 */
	public void removeInfo(AbstractInfoTitle title) {
		valueMap.remove(title);
	}
	
	/** 指定された情報キーを全て削除する．
	 */
	public void removeAllInfo(Collection titleList) {
		for (Iterator ite = titleList.iterator(); ite.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) ite.next();
			valueMap.remove(title);
		}
	}
	
	public Set getTitleSet() {
		// Returns the map's live key view, so removing from this set removes entries from this
		// object.
		return valueMap.keySet();
	}
	
	/**
	 * @return Returns the valueMap.
	 */
	public Map getValueMap() {
		// Callers get a copy, and changes to it do not reach this object.
		return new HashMap(valueMap);
	}
	
	/**
	 * @param valueMap The valueMap to set.
	 */
	private void setValueMap(Map valueMap) {
		this.valueMap = valueMap;
	}
	
	public int getValueSize() {
		return valueMap.size();
	}
	
	/**
	 * @return 情報値が1つでも登録されていればtrue
	 */
	public boolean isExistValue() {
		return !valueMap.isEmpty();
	}
	
}
