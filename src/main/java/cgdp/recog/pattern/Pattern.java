/*
 * Holds a named phylogenetic pattern as two maps keyed by organism code: a value per code and an
 * ignore flag per code. The value map defines which organisms belong to the pattern. The ignore
 * map is read with a default of false and may also hold codes absent from the value map. Values
 * are stored as Float and listings are sorted by code. clone copies both maps, so edits on a clone
 * leave the original unchanged.
 */
package cgdp.recog.pattern;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Pattern implements Cloneable{
	/** パターン名 */
	private String name;
	/** 生物種組（key:OrganismCode; value:Float） */
	private Map organismCodeValueMap = new HashMap();
	/** 除外する生物種組（生物種組の部分集合）（key:OrganismCode; value:Boolean） */
	private Map organismCodeIgnoreMap = new HashMap();
	
	public Pattern(){
	}
	
	/**
	 * コンストラクタ<br>
	 * すべての生物種組、選択された生物種組を設定する。
	 * 
	 * @param allOrganismCodeList すべての生物種のリスト
	 * @param organismCodeSet 選択する生物種組
	 */
	public Pattern(final Collection allOrganismCodeList, final Set organismCodeSet){
		updateOrganismCodeValueMap(allOrganismCodeList,organismCodeSet);
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}	
	
	/**
	 * 生物種組のOrganismCodeの集合を取得する。
	 * @return 生物種組のOrganismCodeの集合
	 */
	public Set getOrganismCodeSet(){
		// Returns the live key set of the value map, so removing from it removes organisms from
		// this pattern.
		return getOrganismCodeValueMap().keySet();
	}
	/**
	 * 生物種組のOrganismCodeのリストを取得する。
	 * @return 生物種組のOrganismCodeのリスト
	 */
	public List getOrganismCodeList(){
		// A fresh sorted copy, so callers may modify it; String codes sort in natural order, e.g.
		// b, a gives a, b.
		List list = new ArrayList(getOrganismCodeValueMap().keySet());
		// ソートする.
		Collections.sort(list);
		return list;
	}
	/**
	 * 生物種組のOrganismCodeのリストを取得する。除外フラグを除く。
	 * @return 生物種組のOrganismCodeのリスト
	 */
	public List getOrganismCodeListWithoutIgnore(){
		List organismCodeList = getOrganismCodeList();
		List withoutIgnoreList = new ArrayList();
		for(Iterator i = organismCodeList.iterator(); i.hasNext();){
			String organismCode = (String)i.next();
			if(!isIgnore(organismCode)){
				withoutIgnoreList.add(organismCode);
			}
		}
		return withoutIgnoreList;
	}
	/**
	 * 生物種組内の生物種数を取得する
	 * @return 生物種数
	 */
	public int getOrganismSize(){
		// Counts ignored organisms too, since it measures the value map.
		return getOrganismCodeValueMap().size();
	}
	/**
	 * 生物種組内にあるかどうかを判断する。
	 * @param organismCode チェックする生物種組
	 * @return true:生物種組内にあるものとする<br>
	 * 		   fale:生物種組内にないものとする
	 */
	public boolean containsOrganism(final String organismCode){
		return getOrganismCodeValueMap().containsKey(organismCode);
	}
	
	/**
	 * すべての生物種組が含まれているかを取得する。
	 * @param organismCodeSet チェックする生物種組
	 * @return true:含まれている<br>fale:含まれていない
	 */
	public boolean containsAllOrganism(Set organismCodeSet){
		// An empty argument set is always contained.
		return getOrganismCodeValueMap().keySet().containsAll(organismCodeSet);
	}
	
	public void setValue(final String organismCode, final double value){
		// Values are narrowed to float precision, so setValue(code, 0.1) reads back from getValue
		// as 0.10000000149011612. Codes not yet present are added to the pattern without touching
		// their ignore flag.
		organismCodeValueMap.put(organismCode, new Float(value));
	}
	
	public double getValue(final String organismCode){
		Float valueObj = (Float)getOrganismCodeValueMap().get(organismCode);
		double value;
		// An unknown code reads as 0, the same as an unselected organism.
		if(valueObj == null){
			value = 0;
		}else{
			value = valueObj.doubleValue();
		}
		return value;
	}	
	/**
	 * 生物種組の除外するかどうかの値を設定する。
	 * 
	 * @param organismCode 除外するかどうか設定する生物種組
	 * @param isIgnore 除外するかどうか
	 */
	public void setIgnore(final String organismCode, final boolean isIgnore){
		getOrganismCodeIgnoreMap().put(organismCode, new Boolean(isIgnore));
	}	
	
	/**
	 * 生物種組の除外するかどうかの値を取得する。
	 * @param organismCode 除外するかどうか調べる生物種組
	 * @return 除外するかどうかのフラグ
	 */
	public boolean isIgnore(final String organismCode){
		Boolean isIgnore = (Boolean)getOrganismCodeIgnoreMap().get(organismCode);
		// Codes never flagged count as not ignored.
		if(isIgnore == null){
			return false;
		}
		return isIgnore.booleanValue();
	}
	
	public Set getIgnoreOrganismCodeSet(){
		Set ignoreSet = new HashSet();
		// Iterates the ignore map rather than the value map, so a code flagged through setIgnore
		// alone is reported even if it has no value.
		for(Iterator i = getOrganismCodeIgnoreMap().keySet().iterator(); i.hasNext();){
			String organismCode = (String)i.next();
			if(isIgnore(organismCode)){
				ignoreSet.add(organismCode);
			}
		}
		return ignoreSet;
	}
	/**
	 * パターンに生物種を追加する。
	 * 
	 * @param organismCode 追加する生物種組
	 * @param value	生物種の値
	 * @param isIgnore 除外するならtrue
	 */
	public void addOrganism(final String organismCode, final double value, boolean isIgnore){
		// Sets value and flag together, overwriting any earlier entries for the code.
		organismCodeValueMap.put(organismCode, new Float(value));
		organismCodeIgnoreMap.put(organismCode, new Boolean(isIgnore));
	}
	
	private Map getOrganismCodeValueMap(){
		return organismCodeValueMap;
	}
	
	private void setOrganismCodeValueMap(final Map organismCodeValueMap){
		this.organismCodeValueMap = organismCodeValueMap;
	}
	
	private Map getOrganismCodeIgnoreMap(){
		return organismCodeIgnoreMap;
	}
	
	private void setOrganismCodeIgnoreMap(final Map organismCodeIgnoreMap){
		this.organismCodeIgnoreMap = organismCodeIgnoreMap;
	}
	
	/**
	 * すべての生物種組、選択された生物種組を設定する。除外フラグはfalseとする。
	 * 
	 * @param allOrganismCodeList パターンのすべての生物種のリスト
	 * @param selectedOrganismCodeSet パターンの選択生物種の集合<br>
	 * 		allOrganismCodeListの部分集合であること
	 */
	private void updateOrganismCodeValueMap(Collection allOrganismCodeList,
			Set selectedOrganismCodeSet){
		// Only the value map is cleared; ignore entries for codes outside the new list remain,
		// while every listed code is reset to false below.
		organismCodeValueMap.clear();
		for(Iterator i = allOrganismCodeList.iterator(); i.hasNext();){
			String organismCode = (String)i.next();
			// value
			Float value = new Float(0.0);
			// Example: all codes a, b, c with b selected give a=0.0, b=1.0, c=0.0, each not
			// ignored.
			if(selectedOrganismCodeSet.contains(organismCode)){
				value = new Float(1.0);
			}
			organismCodeValueMap.put(organismCode, value);		
			// ignore
			boolean isIgnore = false;
			organismCodeIgnoreMap.put(organismCode, Boolean.valueOf(isIgnore));
		}
	}
	
	/**
	 * 名前が同一かどうかを判断する。
	 * 
	 * @param pattern 比較するパターン
	 * @return true:同一とする<br>
	 * 		false:同一でないとする
	 */
	public boolean equalsName(Pattern pattern){
		return getName().equals(pattern.getName());
	}
	/**
	 * 名前とパターンが同一であるかどうかを判断する。
	 * 
	 * @param pattern 比較するパターン
	 * @return true:同一とする<br>
	 * 		false:同一でないとする
	 */
	public boolean equalsPattern(Pattern pattern){
		// Ignore flags are not compared, so two patterns differing only in ignored organisms count
		// as equal here.
		return getName().equals(pattern.getName())
			&& getOrganismCodeValueMap().equals(pattern.getOrganismCodeValueMap());
	}
	
	/**
	 * パターンをStringにする。
	 * 
	 * @return パターンの文字列
	 */
	public String getPatternString(){
		// Produces code:value:ignore entries each followed by a tab, in sorted order, e.g.
		// a:1.0:false\tb:0.0:true\t.
		StringBuffer buf = new StringBuffer();
		for(Iterator i = getOrganismCodeList().iterator(); i.hasNext();){
			String organismCode = (String)i.next();
			buf.append(organismCode);
			buf.append(":");
			double d = getValue(organismCode);
			buf.append(d);
			buf.append(":");
			boolean b = isIgnore(organismCode);
			buf.append(b);
			buf.append("\t");
		}
		return buf.toString();
	}

	public Object clone(){
    	Pattern pattern = new Pattern();
    	pattern.setName(getName());
    	// New maps holding the same immutable Float and Boolean objects, so the clone can be
    	// edited independently of this pattern.
    	pattern.setOrganismCodeValueMap(new HashMap(getOrganismCodeValueMap()));
    	pattern.setOrganismCodeIgnoreMap(new HashMap(getOrganismCodeIgnoreMap()));
    	return pattern;
	}
}
