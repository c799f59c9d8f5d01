/*
 * Orders location name strings so that Global sorts before other names, and names that
 * StringTool.isNull rejects sort before those it accepts.
 */
package cgdp.recog.info;

import cgdp.recog.util.StringTool;

import java.util.Comparator;

public class LocationComparator implements Comparator {

    public LocationComparator() {
    }

    /**
     * Any two distinct names that are not Global compare as equal; two project names give 0, so
     * their relative order is left to the sort algorithm.
     */
    public static int compareLocation(String locationName1, String locationName2) {
        if (!StringTool.isNull(locationName1) && !StringTool.isNull(locationName2)) {
            if (locationName1.equals(locationName2)) {
                return 0;
            } else if (LocationType.isNameGlobal(locationName1)) {
                return -1;
            } else if (LocationType.isNameGlobal(locationName2)) {
                return 1;
            } else
                return 0;
        } else if (!StringTool.isNull(locationName1)) {
            // Only the first name is present here, so it sorts first.
            return -1;
        } else if (!StringTool.isNull(locationName2)) {
            return 1;
        } else {
            return 0;
        }
    }

    public int compare(Object location1, Object location2) {
        String locationName1 = (String) location1;
        String locationName2 = (String) location2;
        return compareLocation(locationName1, locationName2);
    }

}
