/*
 * Orders values by their position in a MultiInfoCondition's element list, descending unless the
 * condition says ascending.
 */
package cgdp.recog.info;

import java.util.Comparator;

public class EnumComparator implements Comparator {
	
	private MultiInfoCondition condition;
	
	public EnumComparator(MultiInfoCondition condition){
		this.condition = condition;
	}

	public int compare(Object a, Object b) {
		return compareEnum(this.condition,(Comparable)a,(Comparable)b,false);
	}
	public static int compareEnum(MultiInfoCondition condition,Comparable a,Comparable b,boolean isForceAsc){
		int order = 0;
		int aIndex = condition.indexOfElement(a);
		int bIndex = condition.indexOfElement(b);
		// isForceAsc overrides a descending condition; e.g. indices 1 and 3 give -2 ascending and
		// 2 descending.
		if( !condition.isAsc() && !isForceAsc ){
			order = bIndex-aIndex;
		}else{
			order = aIndex-bIndex;
		}
		return order;
	}
}
