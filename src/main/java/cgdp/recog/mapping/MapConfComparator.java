/*
 * Orders MapConf objects by name in case-sensitive String order; a null first name throws
 * NullPointerException.
 */
package cgdp.recog.mapping;

import java.util.Comparator;

public class MapConfComparator implements Comparator {

	public MapConfComparator() {
	}

	public int compare(Object obj1, Object obj2) {
		MapConf mapConf1 = (MapConf) obj1;
		MapConf mapConf2 = (MapConf) obj2;
		return mapConf1.getName().compareTo(mapConf2.getName());
	}
}
