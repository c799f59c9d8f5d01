/*
 * Holds a gene search condition, made of the chosen organism codes and a list of
 * SearchConditionItem entries that getLabel renders as readable text. containsInfoTitle and
 * isExistCondition answer questions about that same item list.
 */
package cgdp.recog.search;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 生物のInfoに関する検索条件クラス
 */
public class GeneSearchCondition extends AbstractSearchCondition{

	/**
	 * 選択されている生物 <br>
	 * 
	 */
	private Set organismCodeSet = new HashSet();

	/**
	 * インフォに関するANDの条件リスト<br>
	 * 各要素のInstanceとしてSearchConditionItemが入る
	 */
	private List conditionItemList  = new ArrayList();
	

	public GeneSearchCondition() {
		super(2);
	}


	public Set getOrganismCodeSet() {
		return organismCodeSet;
	}

	/**
	 * @param organismCodeSet
	 */
	public void setOrganismCodeSet(Set organismCodeSet) {
		// Stores the caller's set reference, so later changes made by the caller show through
		// getOrganismCodeSet.
		this.organismCodeSet = organismCodeSet;
	}


	public List getConditionItemList() {
		return conditionItemList;
	}

	/**
	 * @param conditionItemList
	 */
	public void setConditionItemList(List conditionItemList) {
		// Stores the caller's list reference, so getLabel and containsInfoTitle see later changes
		// made by the caller.
		this.conditionItemList = conditionItemList;
	}

	
	/**
	 * @see cgdp.recog.search.AbstractSearchCondition#getLabel()
	 */
	@Override
	public String getLabel(){
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("Gene:");
		
		int loopCnt = 0;
		for(Iterator itr = this.conditionItemList.iterator();itr.hasNext();){
			SearchConditionItem item = (SearchConditionItem)itr.next();
			// Each item after the first is preceded by its own join key's name, and the first
			// item's join key is not shown. For example, two items give Gene:T1 v1 J T2 v2, where
			// J is the second item's join name.
			if(loopCnt != 0){
				String joinName = SearchJoinType.getNameByType(item.getJoinKey());
				strbuf.append(" ");
				strbuf.append(joinName);
				strbuf.append(" ");					
			}
			strbuf.append(item.getInfoTitle().getName());
			strbuf.append(" ");
			strbuf.append(item.getValue());
			loopCnt++;
		}
		return strbuf.toString();
	}
	
	

	
	/**
	 * 引数の infoTitle を条件としてもっているか
	 * @param title
	 * @return
	 */
	@Override
	public boolean containsInfoTitle(AbstractInfoTitle title){
		// Titles are compared with equals, and the scan stops at the first item using the title.
		for(Iterator iter = this.conditionItemList.iterator();iter.hasNext();){
			SearchConditionItem item = (SearchConditionItem)iter.next();
			if(item.getInfoTitle().equals(title)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 検索条件アイテムの存在確認
	 */
	public boolean isExistCondition() {
		// The result reflects whether CollectionUtil.isNull considers the item list null or empty.
		return !CollectionUtil.isNull(this.conditionItemList);
	}
}
