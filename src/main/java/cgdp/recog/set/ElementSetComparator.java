/*
 * Orders element sets by name, and by location when names compare equal;
 * AbstractElementSetTableModel uses it to keep rows sorted.
 */
package cgdp.recog.set;

import cgdp.recog.info.LocationComparator;
import cgdp.recog.util.StringComparator;

import java.util.Comparator;

public class ElementSetComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		AbstractElementSet es1 = (AbstractElementSet)o1;
		AbstractElementSet es2 = (AbstractElementSet)o2;

		int result = StringComparator.compareString(es1.getName(), es2.getName());
		if(result != 0) return result;
		else {
			return LocationComparator.compareLocation(es1.getLocation(), es2.getLocation());
		}
	}
}
