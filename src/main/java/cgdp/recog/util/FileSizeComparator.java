/*
 * Orders size strings made of a number and a unit, like those from FileUtil.getDisplayFileSize, by
 * their size in bytes; for example, "5,000 B" (5000) sorts before "20 KB" (20480).
 */
package cgdp.recog.util;

import java.util.Comparator;
import java.util.Vector;

public class FileSizeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		String _s1 = (String) o1;
		String _s2 = (String) o2;
		
		Vector values1 = StringTool.splitString(_s1, " ");
		Vector values2 = StringTool.splitString(_s2, " ");
		
		// Stripping non-digits drops grouping commas, so "5,000" parses as 5000.
		long s1 = Long.parseLong(((String)values1.get(0)).replaceAll("[^0-9]", ""));
		long s2 = Long.parseLong(((String)values2.get(0)).replaceAll("[^0-9]", ""));
		String unit1 = ((String)values1.get(1));
		String unit2 = ((String)values2.get(1));
		
		return Long.compare(s1 * getUnitScale(unit1), s2 * getUnitScale(unit2));
	}

	
	private long getUnitScale(String unit) {
		long scale = 1;
		// Only the unit's first letter counts, and any other unit is taken as bytes.
		if (unit.startsWith("K")) {
			scale = 1024;
		} else if (unit.startsWith("M")) {
			scale = 1024 * 1024;
		} else if (unit.startsWith("G")) {
			scale = 1024 * 1024 * 1024;
		}
		
		return scale;
	}
}
