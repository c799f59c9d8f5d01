/*
 * Set condition over gene sets that picks a display colour for a gene. The first group with colour
 * active whose isMatch accepts the organism code and domain-stripped locus tag supplies the
 * colour; otherwise ColorFacade's blank colour for that organism is used. getColorLocusTagMap
 * applies this lookup to group locus tags by colour.
 */
package cgdp.recog.set.gene;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.SetCondition;
import cgdp.recog.util.GeneUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneSetCondition extends SetCondition {
	
	/**
	 * コンストラクタ<br>
	 *
	 */
	public GeneSetCondition() {
		super();
		setSetType(1);
	}

	
	/**
	 * 色が適用されるかどうか調べる。<br>
	 * 
	 * @param organismCode organism code
	 * @param locusTag locus tag
	 * @return 色が適用される場合は対応した色, そうでない場合はブランク色
	 */
	public Color isMatchColor(String organismCode, String locusTag) {
		List elementSetGroupList = getElementSetGroupList();
		// The group list order is the priority: when several active groups match, the earliest one
		// wins.
		Iterator iterator = elementSetGroupList.iterator();
		while(iterator.hasNext()) {
			ElementSetGroup elementSetGroup = (ElementSetGroup)iterator.next();
			if(elementSetGroup.isColorActive()) {
					if(elementSetGroup.isMatch(organismCode, GeneUtil.removeDomainNo(locusTag))) {
							return elementSetGroup.getColor();
					}
			}
		}
		return ColorFacade.getInstance().getBlankColor(organismCode);
	}
	
	/**
	 * 色ごとの locus tag リストのマップを取得する。<br>
	 * @param organismCode organism code
	 * @param locusTagList locus tag リスト
	 * @return 色と locus tag リストのマップ
	 */
	public Map getColorLocusTagMap(String organismCode, List locusTagList) {
		// The LinkedHashMap keeps colours in first-seen order, and each list keeps the original
		// tags, domain suffixes included. For example, tags a, b and c coloured red, blank and red
		// give {red:[a,c], blank:[b]}.
		Map colorElementListMap = new LinkedHashMap();
		Iterator iterator = locusTagList.iterator();
		while(iterator.hasNext()) {
			String locusTag = (String)iterator.next();
			Color color = isMatchColor(organismCode, GeneUtil.removeDomainNo(locusTag));
			List locusTagListColor = (List)colorElementListMap.get(color);
			if(locusTagListColor == null) {
				locusTagListColor = new ArrayList();
				colorElementListMap.put(color, locusTagListColor);
			}
			locusTagListColor.add(locusTag);
		}
		return colorElementListMap;		
	}
}
