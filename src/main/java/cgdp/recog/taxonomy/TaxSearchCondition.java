/*
 * Holds one taxonomy search request: the keywords, which node label is compared (target type), a
 * match-mode code read through SearchCondType, and whether all matches or only the first are
 * wanted. TaxSearchPanel fills it and TaxTreeSearchExecuter reads it. The static predicates test
 * raw codes, and the instance versions test the stored values.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.search.SearchCondType;

import java.util.HashSet;
import java.util.Set;

/**
 * Taxonomy 検索条件設定クラス.
 */
public class TaxSearchCondition {
  
  static final int ORGANISM_CODE = 1;
  static final int FULL_NAME = 2;
  static final int FULL_NAME_REGEXP = 3;
  
  /**
   * Labels shown in the panel's combo box, which the panel maps to the target codes above.
   */
  static final String NAME_ORGANISM_CODE = "Sp Code";
  static final String NAME_FULL_NAME = "Name";
  static final String NAME_FULL_NAME_REGEXP = "Name(Regexp)";

  static final int RESULT_ALL = 1;
  static final int RESULT_FIRST = 2;
  
  /**
   * Holds Strings, or Pattern objects when the search type is a regexp type; the panel builds it
   * that way and the executer casts the elements to match.
   */
  private Set keywordSet = new HashSet();
  
  /**
   * Until setters run, the defaults are the name target, search type 3 and first-result mode.
   */
  private int targetType = FULL_NAME;
  
  // search type code, see SearchCondType
  private int searchType = 3;
  
  /**
   * RESULT_FIRST makes the executer stop at the first matching node.
   */
  private int resultType = RESULT_FIRST;
  
  /**
   * Constructor 
   */
  public TaxSearchCondition(){
  }
  
  public Set getKeywordSet() {
    return keywordSet;
  }

  public void setKeywordSet(Set keywordSet) {
    this.keywordSet = keywordSet;
  }
  
  public int getTargetType() {
	return targetType;
  }

  public void setTargetType(int targetType) {
	this.targetType = targetType;
  }

  public boolean isOrganismCode(){
    return isOrganismCode(getTargetType());
  }
  
  public boolean isFullName(){
    return isFullName(getTargetType());
  }
  
  public boolean isFullNameRegexp(){
    return isFullNameRegexp(getTargetType());
  }
  
  public static boolean isOrganismCode( int type ){
    return type == ORGANISM_CODE;
  }
  
  public static boolean isFullName( int type ){
    return type == FULL_NAME;
  }
  
  public static boolean isFullNameRegexp( int type ){
    return type == FULL_NAME_REGEXP;
  }

  public int getSearchType() {
    return searchType;
  }

  public void setSearchType(int searchType) {
    this.searchType = searchType;
  }
  
  public boolean isEqualTypeEqual(){
    return SearchCondType.isEqualTypeEqual(getSearchType());
  }
  
  public boolean isEqualTypeFirst(){
    return SearchCondType.isEqualTypeFirst(getSearchType());
  }
  
  public boolean isEqualTypeRegexp(){
    return SearchCondType.isEqualTypeRegexp(getSearchType());
  }

  public int getResultType() {
    return resultType;
  }

  public void setResultType(int resultType) {
    this.resultType = resultType;
  }
  
  public boolean isResultAll(){
    return isResultAll(getResultType());
  }
  
  public boolean isResultFirst(){
    return isResultFirst(getResultType());
  }
  
  public static boolean isResultAll( int resultType ){
    return resultType == RESULT_ALL;
  }
  
  public static boolean isResultFirst( int resultType ){
    return resultType == RESULT_FIRST;
  }
}
