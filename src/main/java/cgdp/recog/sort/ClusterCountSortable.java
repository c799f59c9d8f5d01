/*
 * Orders pattern maps by how many clusters each one has, using clusterMap to look up each
 * pattern's cluster list. The sort works on a copy of the input list and counts one progress step.
 */
package cgdp.recog.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ClusterCountSortable extends AbstractSortable {
    private Map clusterMap;

    ClusterCountSortable(List sortPatternList, Map clusterMap) {
        // Copies the list so that sorting does not reorder the caller's list.
        this.setResultPatternList(new ArrayList(sortPatternList));
        this.clusterMap = clusterMap;
    }

    public void sort() throws SortException {
        this.getProgressImpl().setTotal(1);
        Collections.sort(this.getResultPatternList(), new ClusterCountComparator());
        this.incrementProgress();
    }

    private class ClusterCountComparator implements Comparator {
        /**
         * Patterns with more clusters come first: counts 4 and 2 give 2 - 4 = -2, so the first
         * pattern leads. Ties go to the pattern with more entries, and then to the one whose
         * sorted keys come first as strings.
         */
        public int compare(Object o1, Object o2) {
            int result = 0;
            Map pattern1 = (Map) o1;
            Map pattern2 = (Map) o2;
            List clusterList1 = (List) clusterMap.get(o1);
            List clusterList2 = (List) clusterMap.get(o2);
            // Cluster count
            result = clusterList2.size() - clusterList1.size();
            if (result != 0) {
                return result;
            }
            // Pattern count
            result = pattern2.size() - pattern1.size();
            if (result != 0) {
                return result;
            }
            // Pattern
            List keyList1 = new ArrayList(pattern1.keySet());
            List keyList2 = new ArrayList(pattern2.keySet());
            Collections.sort(keyList1);
            Collections.sort(keyList2);
            for (int i = 0; i < keyList1.size(); i++) {
                String key1 = (String) keyList1.get(i);
                String key2 = (String) keyList2.get(i);
                result = key1.compareTo(key2);
                if (result != 0) {
                    return result;
                }
            }
            return result;
        }
    }
}
