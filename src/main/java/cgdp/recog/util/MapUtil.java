/*
 * Treats a null map and an empty map the same, both as null.
 */
package cgdp.recog.util;

import java.util.Map;

public class MapUtil {
    public static boolean isNull(Map map) {
	return (map == null || map.isEmpty());
    }
}
