/*
 * Defines two int show-type codes, ALL_RANK and SPEC_RANK, with predicates testing a value against
 * each.
 */
package cgdp.recog.taxonomy;

public class TaxTreeShowType {
  
  public static final int ALL_RANK = 0;
  
  public static final int SPEC_RANK = 1;
  
  public static boolean isAllRank(int type){
    return type == ALL_RANK;
  }
  
  public static boolean isSpecRank(int type){
    return type == SPEC_RANK;
  }
}
