/*
 * Sorts DomClustCondition objects by the order given in the compare comment. Both arguments are
 * cast, so any other type throws ClassCastException.
 */
package cgdp.recog.domclust;

import cgdp.recog.util.StringTool;

import java.util.Comparator;

class DomClustConditionComparator implements Comparator {
	
	/** 
	 * Last condition first, then immutable before mutable,
	 * then named before unnamed, then by name ascending.
	 */ 
	public int compare(Object o1, Object o2) {
		DomClustCondition c1 = (DomClustCondition)o1;
		DomClustCondition c2 = (DomClustCondition)o2;
		
		// c1 is checked first, so the result is -1 even when both arguments are last conditions.
		if (c1.isLastCondition())
			return -1;
		if (c2.isLastCondition())
			return 1;
		
		if (!c1.isMutable() && c2.isMutable())
			return -1;
		if (c1.isMutable() && !c2.isMutable())
			return 1;
		
		String name1 = c1.getConditionName();
		String name2 = c2.getConditionName();

		//nullはない方が後に来る
		if (StringTool.isNull(name1) && !StringTool.isNull(name2))
			return 1;
		if (!StringTool.isNull(name1) && StringTool.isNull(name2))
			return -1;
		
		//null同士は同じ扱い
		if (StringTool.isNull(name1) && StringTool.isNull(name2))
			return 0;

		// String.compareTo compares UTF-16 values case-sensitively. For example, "Zeta" sorts
		// before "alpha".
		return name1.compareTo(name2);
	}

}
