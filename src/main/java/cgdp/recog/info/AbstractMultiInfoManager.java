/*
 * Reduces one column's value in an info record to a single Comparable. Multi-valued columns are
 * collapsed to their max, min, median or average, as the condition selects, and single numeric
 * values are converted to Float.
 */
package cgdp.recog.info;

import cgdp.recog.util.CollectionUtil;

import java.util.Collections;
import java.util.List;

public abstract class AbstractMultiInfoManager {

  /**
   * Uses the condition's own title; a null info gives null.
   */
  public static Comparable getValue(MultiInfoCondition condition,
      AbstractInfo info) {
    if (info == null) {
      return null;
    }
    return getValue(condition, condition.getInfoTitle(), info);
  }


  public static Comparable getValue(MultiInfoCondition condition,
      AbstractInfoTitle infotitle, AbstractInfo info) {
    if (info == null) {
      return null;
    }

    Comparable comValue = (Comparable) info.getInfo(infotitle);
    EnumComparator ec = null;
    // Enum values are ordered by an EnumComparator built from the condition; for other types ec
    // stays null, so Collections.max and min use natural ordering.
    if (infotitle.isEnum()) {
      ec = new EnumComparator(condition);
    }

    if (infotitle.isMulti()) {
      List list = info.getMultiInfo(infotitle);
      if (CollectionUtil.isNull(list)) {
        return null;
      }

      // Values 1, 5 and 3 give 5 for max and 1 for min; if none of the four modes is selected,
      // comValue keeps the raw value from getInfo.
      if (condition.isMultiGeneInfoMax()) {
        comValue = (Comparable) Collections.max(list, ec);
      }
      else if (condition.isMultiGeneInfoMin()) {
        comValue = (Comparable) Collections.min(list, ec);
      }
      else if (condition.isMultiGeneInfoMedian()) {
        comValue = (Comparable) CollectionUtil.median(list, ec);
      }
      else if (condition.isMultiGeneInfoAve()) {
        comValue = new Float(CollectionUtil.average(list));
      }
    }
    else if (infotitle.isNumeric()) {
      // Going through the string form turns, for example, an Integer 4 into Float 4.0, so numeric
      // values compare as Floats.
      if (comValue != null) {
        comValue = new Float(String.valueOf(comValue));
      }
    }

    return comValue;
  }

}
