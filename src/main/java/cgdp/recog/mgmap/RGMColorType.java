/*
 * Integer codes for the four color modes of the regional genome map, with predicates that test a
 * code against each mode. Codes run from 0 to 3, and a value outside that range matches no
 * predicate.
 */
package cgdp.recog.mgmap;

public class RGMColorType {
    public static final int FUNC_CAT_COLOR = 0 ;
    public static final int CLUSTER_ID_COLOR = 1 ;
    public static final int PATTERN_COLOR = 2 ; 
    public static final int PPM_COLOR = 3 ;
    
    public static boolean isFuncCat(final int colorType){
        return colorType == FUNC_CAT_COLOR;
    }
    
    public static boolean isClusterID(final int colorType){
        return colorType == CLUSTER_ID_COLOR;
    }
    
    public static boolean isPattern(final int colorType){
        return colorType == PATTERN_COLOR;
    }
    
    public static boolean isPPM(final int colorType){
        return colorType == PPM_COLOR;
    }
}
