/*
 * Orders category numbers level by level as numbers rather than as text, so 2 comes before 10, and
 * 10 before 10.1.
 */
package cgdp.recog.funccat;

import cgdp.recog.util.StringTool;

import java.util.Comparator;
import java.util.Vector;

public class FunctionCategoryNoComparator implements Comparator {

	public int compare(Object o1,Object o2){
		String funccat1 = (String)o1;
		String funccat2 = (String)o2;
		// Null or empty numbers, as StringTool.isNull judges them, sort after all others and are
		// equal to each other.
		if(StringTool.isNull(funccat1) && !StringTool.isNull(funccat2)) return 1;
		if(!StringTool.isNull(funccat1) && StringTool.isNull(funccat2)) return -1;
		if(StringTool.isNull(funccat1) && StringTool.isNull(funccat2)) return 0;
		String delim = ".";
		Vector vector1 = StringTool.splitString(funccat1,delim);
		Vector vector2 = StringTool.splitString(funccat2,delim);
		int len = Math.min(vector1.size(),vector2.size());
		for(int i=0;i<len;i++) {
			String v1 = String.valueOf(vector1.get(i));
			String v2 = String.valueOf(vector2.get(i));
			// Every part must parse as a number, otherwise Double.parseDouble throws
			// NumberFormatException.
			double d1 = Double.parseDouble(v1);
			double d2 = Double.parseDouble(v2);
			if(d1 < d2) {
				return -1;
			} else if(d1 > d2) {
				return 1;
			}
			// equal parts: compare the next level
		}
		// All shared levels match, so the shorter number is the parent and comes first: 10 before
		// 10.1.
		if(vector1.size() > vector2.size()) return 1;
		if(vector1.size() < vector2.size()) return -1;
		return 0;
	}
	
}
