/*
 * Builds the short label shown for a less/more threshold pair. When both bounds are on and more is
 * no larger than less, they form one closed range written as "m<=x<=l"; otherwise they are two
 * separate open conditions joined by a comma. With neither flag set, the result is an empty
 * string.
 */
package cgdp.recog.filter;

public class FilterUtil {
    private FilterUtil(){
        
    }
    /**
     * Examples: less 10 and more 3 give "3<=x<=10"; less 3 and more 10 give "<=3,>=10"; only more
     * 5 gives ">=5".
     */
    public static String createThresholdString(boolean lessFlag, boolean moreFlag,int lessThreshold,int moreThreshold) {
        StringBuffer property = new StringBuffer();
        if(lessFlag && moreFlag){
            if(isConbinedAnd(lessThreshold,moreThreshold)){
                property.append(moreThreshold);
                property.append("<=x<=");
                property.append(lessThreshold);
            }else{
                property.append("<=");
                property.append(lessThreshold);
                property.append(",>=");
                property.append(moreThreshold);
            }
        }else{
            if(lessFlag){
                property.append("<=");
                property.append(lessThreshold);
            }else if(moreFlag){
                property.append(">=");
                property.append(moreThreshold);
            }
        }
        return property.toString();
    }
    /**
     * Equal values count as combined, so 5 and 5 give "5<=x<=5".
     */
    public static boolean isConbinedAnd(int lessThreshold, int moreThreshold) {
       return moreThreshold <= lessThreshold;
    }
}
