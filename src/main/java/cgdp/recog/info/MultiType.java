/*
 * Int codes for how several values are summarised or chosen, with one equality test per code; the
 * private constructor prevents instances.
 */
package cgdp.recog.info;

public class MultiType {

    /**
     * The option panels' getMultiType returns this when no button is selected.
     */
    public static final int NO_SELECT = -1;
    public static final int MAX = 1;
    public static final int MIN = 2;
    public static final int MEDIAN = 3;
    public static final int AVE = 4;
    public static final int ALL = 5;
    public static final int ONLY_ONE = 6;

    private MultiType() {
    }

    public static boolean isMax(int type) {
        return type == MAX;
    }

    public static boolean isMin(int type) {
        return type == MIN;
    }

    public static boolean isMedian(int type) {
        return type == MEDIAN;
    }

    public static boolean isAve(int type) {
        return type == AVE;
    }
    
    public static boolean isAll(int type) {
        return type == ALL;
    }
    
    public static boolean isOnlyOne(int type){
        return type == ONLY_ONE;
    }
    
}
