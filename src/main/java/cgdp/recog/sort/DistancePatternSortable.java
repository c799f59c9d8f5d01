/*
 * Orders pattern maps by how far their organism presence differs from a base pattern, with
 * organisms ranked by their position in organismCodeList; an organism counts as present when its
 * map value is not null. Each other pattern gets a score from getPoint2. The list is sorted by
 * score and then by which pattern has the earlier-listed organism, and the result holds the base
 * first followed by the sorted patterns.
 */
package cgdp.recog.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DistancePatternSortable extends AbstractSortable {
    private List organismCodeList;
    private Map basePatternMap;
    private List patternList;

    DistancePatternSortable(List organismCodeList,
                            Map basePatternMap,
                            List patternList) {
        this.organismCodeList = organismCodeList;
        this.basePatternMap = basePatternMap;
        this.patternList = patternList;
    }

    public void sort() throws SortException {
        List distancePatternList = new ArrayList();
        Iterator itr = this.patternList.iterator();
        while (itr.hasNext()) {
            Map m = (Map) itr.next();
            // Every pattern equal to the base by Map.equals is dropped, so the base appears only
            // once, at the head of the result.
            if (this.basePatternMap.equals(m)) {
                continue;
            }
            distancePatternList.add(m);
        }

        // On cancel, sort returns before setResultPatternList, leaving the previous result in
        // place.
        if (this.isCanceled()) {
            return;
        }

        List pointList = new ArrayList();
        itr = distancePatternList.iterator();
        while (itr.hasNext()) {
            if (this.isCanceled()) {
                return;
            }
            Map pattern = (Map) itr.next();
            int distancePoint = 0;

            for (int i = 0; i < this.organismCodeList.size(); i++) {
                String organismCode = (String) this.organismCodeList.get(i);
                // Scores only organisms present on exactly one side, measuring the gap on the side
                // that lacks the organism. For example, if the base has organism 2 and the pattern
                // has only 0 and 4 of five, getPoint2 on the pattern gives 4.
                if (this.basePatternMap.get(organismCode) != null &&
                    pattern.get(organismCode) == null) {
                    distancePoint += this.getPoint2(pattern, i);
                } else if (this.basePatternMap.get(organismCode) == null &&
                           pattern.get(organismCode) != null) {
                    distancePoint += this.getPoint2(this.basePatternMap, i);
                }
            }

            ClusterPoint point = new ClusterPoint();
            point.setObject(pattern);
            point.setPoint(distancePoint);
            pointList.add(point);

            // One progress step is counted for each scored pattern.
            this.incrementProgress();
        }

        Collections.sort(pointList, new Comparator()
                         {
                             public int compare(Object o1, Object o2)
                             {
                                 ClusterPoint p1 = (ClusterPoint) o1;
                                 ClusterPoint p2 = (ClusterPoint) o2;
                                 // A lower score comes first. On a tie, the pattern that holds the
                                 // first organism in list order that the other lacks comes first,
                                 // and patterns with the same key set stay tied.
                                 int result = p1.getPoint() - p2.getPoint();
                                 if (result != 0) {
                                     return result;
                                 }

                                 Map o1Pattern = (Map) p1.getObject();
                                 Map o2Pattern = (Map) p2.getObject();

                                 Iterator organismItr = DistancePatternSortable.this.organismCodeList.iterator();
                                 while (organismItr.hasNext()) {
                                     String organismCode = (String) organismItr.next();
                                     if (o1Pattern.containsKey(organismCode) == true &&
                                         o2Pattern.containsKey(organismCode) == false) {
                                         return -1;
                                     } else if (o1Pattern.containsKey(organismCode) == false &&
                                                o2Pattern.containsKey(organismCode) == true) {
                                         return 1;
                                     }
                                 }
                                 return 0;
                             }
                         });

        List resultPatternList = new ArrayList();
        resultPatternList.clear();
        // The base goes first, whatever the scores are.
        resultPatternList.add(this.basePatternMap);
        itr = pointList.iterator();
        while (itr.hasNext()) {
            ClusterPoint point = (ClusterPoint) itr.next();
            resultPatternList.add(point.getObject());
        }

        this.setResultPatternList(resultPatternList);
    }

    /**
     * Applies the same scoring as the cluster sort, but on a map. It takes the squared distance
     * from index to the nearest listed organism with a non-null value on the left and on the
     * right, and keeps the smaller of the two; the score is 0 when neither side has one. With six
     * organisms, index 1 and values at 0 and 4, the left side gives 1 and the right side gives 9,
     * so the score is 1.
     */
    private int getPoint2(Map pattern, int index) {
        int leftSide = -1;
        for (int j = index - 1; j >= 0; j--) {
            if (pattern.get((String) this.organismCodeList.get(j)) != null) {
                leftSide = j;
                break;
            }
        }

        int rightSide = this.organismCodeList.size();
        for (int j = index + 1; j < this.organismCodeList.size(); j++) {
            if (pattern.get((String) this.organismCodeList.get(j)) != null) {
                rightSide = j;
                break;
            }
        }

        int distancePoint = 0;
        if ((leftSide != -1) && (rightSide != this.organismCodeList.size())) {
            int distance;
            distance = Math.abs(index - leftSide);
            int leftDistancePoint = distance * distance;

            distance = Math.abs(index - rightSide);
            int rightDistancePoint = distance * distance;

            distancePoint = (leftDistancePoint < rightDistancePoint ? leftDistancePoint : rightDistancePoint);
        } else if (leftSide != -1) {
            int distance = Math.abs(index - leftSide);
            distancePoint = distance * distance;
        } else if (rightSide != this.organismCodeList.size()) {
            int distance = Math.abs(index - rightSide);
            distancePoint = distance * distance;
        }
        return distancePoint;
    }
}
