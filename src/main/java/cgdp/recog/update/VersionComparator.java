package cgdp.recog.update;

import cgdp.recog.util.StringTool;

import java.util.Comparator;
import java.util.Vector;

/**
 * This class compares two versions.
 * 
 */
public class VersionComparator implements Comparator {
    
    /**
     * The default delimiter of version.
     */
    private static final String DEFAULT_DELIMITER = "."; 
    
    /**
     * The delimiter of the version. 
     */
    private String delimieter = DEFAULT_DELIMITER;
    
    /**
     * Compares two version Strings in descending order.
     * 
     * @param o1
     *            An object, which is a version String.
     * @param o2
     *            An object, which is a version String.
     * @return A positive integer, zero, or a negative integer as the first
     *         argument is less than, equal to, or greater than the second.
     */
    public int compare(Object o1, Object o2) {
        String version1 = (String) o1;
        String version2 = (String) o2;
        
        // Each version is split on the delimiter, and every token must parse as an int or compare
        // throws NumberFormatException.
        Vector tokens1 = StringTool.splitString(version1, delimieter);
        Vector tokens2 = StringTool.splitString(version2, delimieter);
        
        // The common prefix is compared first; if it is equal, the longer version is higher.
        int minSize = Math.min(tokens1.size(), tokens2.size());
        
        for(int i = 0; i < minSize; i++) {
            int version1Int = Integer.parseInt((String) tokens1.get(i));
            int version2Int = Integer.parseInt((String) tokens2.get(i));
            if (version1Int != version2Int) {
                // The order is reversed so higher versions sort first, e.g. "1.10" before "1.9"
                // because the result is 9 - 10 = -1.
                return version2Int - version1Int;
            }
        }
        
        return tokens2.size() - tokens1.size();
    }
}
