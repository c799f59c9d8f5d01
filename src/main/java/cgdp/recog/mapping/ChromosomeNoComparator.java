/*
 * Compares strings as numbers when both parse as doubles, so "2" sorts before "10", and otherwise
 * in plain String order; non-String arguments throw ClassCastException.
 */
package cgdp.recog.mapping;

import java.util.Comparator;

/**
 * 
 * The class for compare Chromosome No
 * 
 * 
 */
public class ChromosomeNoComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		String s1 = (String) o1;
		String s2 = (String) o2;
		try {
			double d1 = Double.parseDouble(s1);
			double d2 = Double.parseDouble(s2);
			if (d1 < d2)return -1;
			else if (d1 > d2)return 1;
			else return 0;
		} catch (NumberFormatException nfe) {
			return s1.compareTo(s2);
		}
	}
}
