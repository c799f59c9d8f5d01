/*
 * Compares LabelValue objects by their Comparable values, ascending by default, or reversed when
 * it is built with any order other than ASCENDING.
 */
package cgdp.recog.util;

import java.util.Comparator;

/**
 * LabelValue比較用Comparator
 */
public class LabelValueComparator implements Comparator  {

    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    private int order = ASCENDING;

    /** Constructor */
    public LabelValueComparator() {

    }

    /** Constructor */
    public LabelValueComparator( int order ) {
        // Only ASCENDING is tested, so DESCENDING or any other number gives descending order.
        this.order = order;
    }

    public int compare( Object obj1, Object obj2 ) {
        LabelValue labelValue1 = ( LabelValue ) obj1;
        LabelValue labelValue2 = ( LabelValue ) obj2;

        // Both values must be non-null and comparable with each other; values 3 and 5 give a
        // negative result in ascending order and a positive one in descending order.
        Comparable comp1 = labelValue1.getValue();
        Comparable comp2 = labelValue2.getValue();

        if ( isAsc() ) {
            return comp1.compareTo( comp2 );
        }
        else {
            return comp2.compareTo( comp1 );
        }
    }

    private boolean isAsc() {
        return order == ASCENDING;
    }

    private boolean isDesc() {
        return order == DESCENDING;
    }
}
