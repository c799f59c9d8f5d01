/*
 * Describes one column of a data table: its key, display name, data type, enum elements,
 * multi-value flag, location, search and analysis settings, and the options for reducing multi
 * values and filling missing ones. The static helpers parse a header of the form
 * name(type(elements),multi) into a map holding the name, type name, element list and multi flag.
 * getNameTypeString writes that same form back from a title. Instance methods use the stored type
 * to convert, split and validate cell values, with multi values joined by ';'. Equality and
 * hashing depend on the key alone, compared case-insensitively.
 */
package cgdp.recog.info;

import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.search.SearchCondType;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Keys are compared case-insensitively throughout: equalsKey, equalsKeyPrefix, equals and hashCode
 * all lowercase them.
 */
public abstract class AbstractInfoTitle implements Cloneable{

  public final static String TYPE_PREFIX = "(";
  public final static String TYPE_SUFFIX = ")";
  public final static String DELIMITER_TYPE = ",";
  public final static String DELIMITER_ENUM = ",";
  public final static String DELIMITER_HIERARCHY = ".";
  public final static String DELIMITER_MULTI_VALUE = ";";
  public final static String TYPE_INFO_NAME = "Name";
  public final static String TYPE_INFO_TYPE_NAME = "TypeName";
  public final static String TYPE_INFO_MULTI = "Multi";
  public final static String TYPE_INFO_ELEMENT_LIST = "ElementList";


  /**
   * Stays -1 until a subclass calls setCls; isGene, isCluster and isCell all test this value.
   */
  private int cls = -1;

  private String key;

  private String name;

  private int category = 0;

  /**
   * Type index; setTypeName converts a type name into it, and getTypeName and every is-type check
   * read it.
   */
  private int type = 2;

  /**
   * Default location; containsDomClustId passes it to LocationType to decide whether cluster
   * membership is checked at all.
   */
  private String locationName = "Global";

  private boolean editable = true;

  private boolean serverSearchEnable = false;

  private int searchEqualType = 1;

  /**
   * Maps an analysis type name to a Boolean; a type with no entry counts as false in
   * isUseAnalysis.
   */
  private Map useAnalysisMap = new HashMap();
  


  private boolean multi = false;



  /**
   * Enum elements in order; indexOfElement returns positions in this list, and getDisplayTypeName
   * and getTypeString join it with ','.
   */
  private List elementList = new ArrayList();
  
  
  
  private int infoType = -1;
  
  /**
   * Cluster ids this title applies to; consulted only when the location is neither global nor
   * system.
   */
  private Set domClustIdSet = new HashSet();
  


  private boolean cacheNeed = false;
  
  
  

    

  /**
   * These six fields match those of AbstractMultiValueCondition, which copies them from a title in
   * updateCalcOption.
   */
  private int multiElementType = 1;

  private int multiInfoType = 1;


  private int naInfoType = 1;

  private double naInfoSpecValue = 0;


  private int naElementType = 1;

  private double naElementSpecValue = 0;
  
  
  





  public int getCls() {
    return cls;
  }

  protected void setCls(int c){
    cls = c;
  }

  public boolean isGene() {
    return InfoClass.isGene(getCls());
  }

  public boolean isCluster() {
    return InfoClass.isCluster(getCls());
  }

  public boolean isCell() {
    return InfoClass.isCell(getCls());
  }



  public String getKey() {
    return key;
  }

  public void setKey(String _key) {
    key = _key;
  }

  public int getCategory() {
    return category;
  }

  public void setCategory(int _category) {
    category = _category;
  }

  public String getName() {
    return name;
  }

  public void setName(String _name) {
    name = _name;
  }


  public List getElementList() {
    return elementList;
  }

  public void setElementList(List _elementList) {
    elementList = _elementList;
  }

  /**
   * Matching uses the elements' equals, so a String element is not found by an Integer of the same
   * digits.
   */
  public int indexOfElement(Object value){
    return elementList.indexOf(value);
  }



  public int getType() {
    return type;
  }

  public void setType(int _type) {
    type = _type;

  }



  /**
   * Stores the index InfoType gives for the name, so getTypeName afterwards returns the name
   * InfoType maps back from that index.
   */
  public void setTypeName(String _type) {
    type = InfoType.getTypeIndex(_type);

  }



  public String getTypeName() {
    return InfoType.getTypeName(getType());
  }


  /**
   * Enum types get their elements appended, so an enum with elements a and b shows its type name
   * followed by (a,b); unlike getTypeString, no multi marker is added.
   */
  public String getDisplayTypeName() {
    String typeStr = getTypeName();
    if (isEnum()) {
      typeStr += "(" + StringTool.conbineStrList( getElementList(), DELIMITER_ENUM) + ")";
    }
    return typeStr;
  }








  public boolean isNumeric() {
    return InfoType.isNumeric(getType());

  }



  public boolean isCharacter() {
    return InfoType.isCharactor(getType());
  }





  public boolean isEnum() {
    return InfoType.isEnum(getType());
  }

  public boolean isHierarchy() {
    return InfoType.isHierarchy(getType());
  }


  /**
   * Multi is tested first so a joined value such as 1;2 of a numeric multi title stays a String,
   * because new Float("1;2") throws NumberFormatException. A single numeric value becomes a Float
   * and throws on text that does not parse. Character, enum and hierarchy values become strings,
   * and any other type returns the value unchanged.
   */
  public Object getValueAsType(Object value) {
    if(isMulti()){
      return String.valueOf(value);
    }else if (isNumeric()) {
      return new Float(String.valueOf(value));
    } else if (isCharacter()) {
      return String.valueOf(value);
    } else if (isEnum()) {
      return String.valueOf(value);
    } else if (isHierarchy()) {
      return String.valueOf(value);
    }else{
      return value;
    }
  }






  public void setLocationName(String _locationName) {
    locationName = _locationName;
  }

  public String getLocationName() {
    return locationName;
  }

  /**
   * Case-sensitive, unlike the key comparisons.
   */
  public boolean equalsLocation(String _locationName) {
    return this.getLocationName().equals(_locationName);
  }

  /**
   * Appends (uneditable) when the editable flag is false, e.g. Global(uneditable).
   */
  public String getDisplayLocationName() {
    String locationStr = getLocationName();
    if (! isEditable())
      locationStr += "(uneditable)";
    return locationStr;
  }


  /**
   * Case-insensitive, so keys Score and SCORE match; both the stored key and _key must be
   * non-null.
   */
  public boolean equalsKey(String _key){
    return getKey().toLowerCase().equals(_key.toLowerCase());
  }


  public boolean equalsKeyPrefix(String _keyPrefix){
    return getKey().toLowerCase().startsWith(_keyPrefix.toLowerCase());
  }


  public boolean isMulti() {
    return multi;
  }
  public void setMulti(boolean _multi) {
    multi = _multi;
  }



  public boolean isEditable() {
    return editable;
  }


  public void setEditable(boolean _editable) {
    editable = _editable;
  }


  public void setServerSearchEnable(boolean b) {
    serverSearchEnable = b;
  }


  public boolean isServerSearchEnable() {
    return serverSearchEnable;
  }


  public int getSearchEqualType() {
    return searchEqualType;
  }


  public boolean isSearchEqual() {
    return SearchCondType.isEqualTypeEqual(getSearchEqualType());
  }


  public boolean isSearchInclude() {
    return SearchCondType.isEqualTypeInclude(getSearchEqualType());
  }


  public void setSearchEqualType(int _searchEqualType) {
    searchEqualType = _searchEqualType;
  }


  /**
   * Default search match kind for a type: 1 for numeric types, 2 for all others.
   */
  protected static int getSearchEqualTypeFromType(int _type) {
    return InfoType.isNumeric(_type) ? 1 : 2;
  }









  /**
   * Pieces that parse as integers are stored as Integer objects and the remaining pieces stay
   * strings, so the list can mix both types.
   */
  public static List splitHierarchyData(String _target) {
    List dataList = new ArrayList();
    Vector vec = StringTool.splitString(_target,DELIMITER_HIERARCHY);
    Iterator ite = vec.iterator();
    while(ite.hasNext()){
      String s = (String)ite.next();
      try {
        Integer i = new Integer(s);
        dataList.add(i);
      }
      catch (NumberFormatException ex) {
        dataList.add(s);
      }
    }
    return dataList;
  }







  /**
   * Joins values with ';', the inverse of splitMultiData.
   */
  public String combineMultiData(List _dataList) {
    String data = StringTool.conbineStrList(_dataList, DELIMITER_MULTI_VALUE);
    return data;
  }







  /**
   * This title's type decides whether the pieces are parsed to Float.
   */
  public List splitMultiData(Object _objValue) {
    int type = this.getType();
    return splitMultiData(_objValue,type);
  }

  /**
   * Splits the value's string form on ';'. For numeric types each piece is parsed to a Float, so
   * one piece that is not a number throws NumberFormatException; validateData relies on this to
   * reject the value.
   */
  public static List splitMultiData(Object _objValue,int type){
    List dataList = new ArrayList();
    Vector vec = StringTool.splitString(String.valueOf(_objValue),
                                             DELIMITER_MULTI_VALUE);

    if(InfoType.isNumeric(type)){
      Iterator ite = vec.iterator();
      while(ite.hasNext()){
        String s = (String)ite.next();
        Float d = new Float(s);
        dataList.add(d);
      }
    }else{
      dataList.addAll(vec);
    }
    return dataList;
  }







  /**
   * Null and blank values are always accepted, and only numeric titles are checked. A single value
   * must parse as a Float, and a multi value must parse piece by piece, so 3.5 and 1;2 pass while
   * 1;x fails. Non-numeric titles accept anything.
   */
  public boolean validateData(Object _value) {

    if (_value == null) {
      return true;
    }

    if (StringTool.isNull(String.valueOf(_value))) {
      return true;
    }

    if (isNumeric()) {
      if(_value != null && ! StringTool.isNull(String.valueOf(_value))){
        try{
          if(isMulti()){
            splitMultiData(_value);
          }else{
            Float f = new Float(String.valueOf(_value));
          }
        }catch(NumberFormatException ex){
          return false;
        }
      }
    }


    return true;
  }





  /**
   * Checks a header's type part without building anything, and a header with no '(' is always
   * valid. Otherwise the text between the first '(' and the last ')' is taken. If that text holds
   * a nested '(', the word before it must be an enum name and the nested list must be non-empty,
   * and the list is then dropped. For X(E(a,b),M) this leaves E,M, which is split at the comma
   * into type E and multi marker M, each checked against InfoType.
   */
  public static boolean validateColumnName(String _columnTitle) {

    String typeBody = null;

    String multiTypeHead = null;

    int typeStartIndex = _columnTitle.indexOf(TYPE_PREFIX);
    int typeEndIndex = _columnTitle.lastIndexOf(TYPE_SUFFIX);

    if (typeStartIndex != -1) {

      if (typeEndIndex == -1) {
        return false;
      }

      int typeBodyStartIndex = typeStartIndex + 1;
      int typeBodyEndIndex = typeEndIndex;

      String strBetweenParentheses = _columnTitle.substring(typeBodyStartIndex,
          typeBodyEndIndex).trim();

      int TypeBodyHeadIndexOfParentheses = strBetweenParentheses.indexOf(TYPE_PREFIX);
      if (TypeBodyHeadIndexOfParentheses != -1) {

        int TypeBodyHeadLastIndexOfParentheses = strBetweenParentheses.lastIndexOf(TYPE_SUFFIX);

        if (TypeBodyHeadLastIndexOfParentheses == -1) {
          return false;
        }

        String typeBodyTmp = strBetweenParentheses.substring(0,
            TypeBodyHeadIndexOfParentheses).trim();

        if (! InfoType.isEnumName(typeBodyTmp)) {
          return false;
        }

        String typeElements = strBetweenParentheses.substring(TypeBodyHeadIndexOfParentheses + 1,
            TypeBodyHeadLastIndexOfParentheses).trim();

        if (StringTool.isNull(typeElements)) {
          return false;
        }

        String typeElementsEnclosingTail = strBetweenParentheses.substring(
            TypeBodyHeadLastIndexOfParentheses + 1).trim();
        // Keeps whatever follows the inner ')', such as ,M, so the multi marker is still checked
        // below.
        typeBody = typeBodyTmp + typeElementsEnclosingTail;
      }
      else {
        typeBody = strBetweenParentheses;
      }

      int delimitPoint = typeBody.indexOf(DELIMITER_TYPE);
      if (delimitPoint != -1) {
        multiTypeHead = typeBody.substring(delimitPoint + 1,
            typeBody.length()).trim();
        typeBody = typeBody.substring(0, delimitPoint).trim();
        if (! InfoType.isMulti(multiTypeHead)) {
          return false;
        }
      }

      if (! InfoType.isTypeKeyword(typeBody)) {
        return false;
      }

    }

    return true;
  }


  /**
   * Returns everything before the first '(' of the trimmed title; the result is not trimmed again,
   * so Score (Int) gives Score with its trailing space.
   */
  public static String getTitleName(String _columnTitle) {
    String titleName = _columnTitle.trim();
    if (titleName.indexOf(TYPE_PREFIX) != -1) {
      int typeStartIndex = titleName.indexOf(TYPE_PREFIX);
      titleName = titleName.substring(0, typeStartIndex);
    }
    return titleName;
  }


  /**
   * True when the text before the first '(' is an enum name; the element list itself is not
   * inspected.
   */
  public static boolean isEnum(String _typeText){
    if(StringTool.isNull(_typeText)) return false;
    int startIndex = _typeText.indexOf(TYPE_PREFIX);
    if(startIndex == -1) return false;
    String tmp = _typeText.substring(0,startIndex).trim();
    if(!InfoType.isEnumName(tmp)) return false;
    return true;
  }


  /**
   * Returns the comma-separated pieces between the first '(' and the last ')', or an empty list
   * for blank text or text with no '('.
   */
  public static List getEnumElementList(String _typeText){

    List dataList = new ArrayList();

    if(StringTool.isNull(_typeText)) return dataList;

    int startIndex = _typeText.indexOf(TYPE_PREFIX);
    int endIndex = _typeText.lastIndexOf(TYPE_SUFFIX);
    if(startIndex == -1) return dataList;

    String elementsStr = _typeText.substring((startIndex+1),endIndex).trim();
    Vector vecElement = StringTool.splitString(elementsStr,DELIMITER_TYPE);
    return vecElement;
  }





  public String getTypeString(){
    return getTypeString(this);
  }



  /**
   * Produces the type part that createTypeInfo parses: the type name, then (elements) for enums,
   * then ,Multi for multi titles. For example, type E with elements a and b and multi set gives
   * E(a,b),Multi.
   */
  private static String getTypeString(AbstractInfoTitle title){

    StringBuffer sb = new StringBuffer();

    sb.append(title.getTypeName());

    if(title.isEnum()){
      sb.append(TYPE_PREFIX);
      sb.append(StringTool.conbineStrList(title.getElementList(),DELIMITER_TYPE));
      sb.append(TYPE_SUFFIX);
    }

    if(title.isMulti()){
      sb.append(DELIMITER_TYPE);
      sb.append(TYPE_INFO_MULTI);
    }
    return sb.toString();
  }



  /**
   * Puts the type string in parentheses after the name, or after the key when isName is false,
   * giving for example name(E(a,b),Multi).
   */
  public static String getNameTypeString(AbstractInfoTitle title,boolean isName){
    StringBuffer sb = new StringBuffer();
    if(isName) sb.append(title.getName());
    else sb.append(title.getKey());
    sb.append(TYPE_PREFIX);
    sb.append(getTypeString(title));
    sb.append(TYPE_SUFFIX);
    return sb.toString();
  }


  /**
   * Splits a header at the first '(' and the last ')' into a name and a type part, which
   * createTypeInfo parses. A header missing either parenthesis keeps its whole trimmed text as the
   * name and defaults to Char, with no elements and no multi flag.
   */
  public static Map createNameTypeInfo(String titleStr){

    String name = null;
    String typeStr = null;
    List elementList = null;
    boolean multi = false;

    name = titleStr.trim();

    int typeIndex = titleStr.indexOf(TYPE_PREFIX);
    int lastTypeIndex = titleStr.lastIndexOf(TYPE_SUFFIX);
    if(typeIndex != -1 && lastTypeIndex != -1){
      name = titleStr.substring(0,typeIndex).trim();
      String typeTmp = titleStr.substring((typeIndex+1),lastTypeIndex).trim();
      Map typeInfo = createTypeInfo(typeTmp);
      typeStr = (String)typeInfo.get(TYPE_INFO_TYPE_NAME);
      elementList = (List)typeInfo.get(TYPE_INFO_ELEMENT_LIST);
      multi  = ((Boolean)typeInfo.get(TYPE_INFO_MULTI)).booleanValue();
    }else{
      typeStr = "Char";
      elementList = null;
      multi = false;
    }

    Map ret = new HashMap();
    ret.put(TYPE_INFO_NAME, name);
    ret.put(TYPE_INFO_TYPE_NAME ,typeStr);
    ret.put(TYPE_INFO_ELEMENT_LIST ,elementList);
    ret.put(TYPE_INFO_MULTI,new Boolean(multi));

    return ret;
  }



  /**
   * Parses a type part such as E(a,b),M. The enum list is cut out and split on ',', and any text
   * after the comma must be a multi marker. Malformed enum syntax or an unrecognised multi marker
   * returns null. An unknown base type keyword is not an error and falls back to Char.
   */
  public static Map createTypeInfo(String typeTmp){


    String typeStr = null;
    List elementList = null;
    boolean multi = false;

    typeStr = typeTmp;

    int typeIndex = typeStr.indexOf(TYPE_PREFIX);
    int lastTypeIndex = typeStr.lastIndexOf(TYPE_SUFFIX);

    if(typeIndex != -1){
      if (lastTypeIndex == -1) {
        return null;
      }
      String tmp = typeStr.substring(0,typeIndex).trim();

      if(!InfoType.isEnumName(tmp)){
        return null;
      }

      String elementListStr = typeStr.substring(typeIndex+1,lastTypeIndex).trim();

      if (StringTool.isNull(elementListStr)) {
        return null;
      }
      // Rejoins the enum name with whatever followed ')', so the comma check below still sees the
      // multi marker.
      typeStr = tmp + typeStr.substring(lastTypeIndex+1).trim();
      elementList = StringTool.splitString(elementListStr,DELIMITER_TYPE);
    }

    int delimitPoint = typeStr.indexOf(DELIMITER_TYPE);
    if (delimitPoint != -1) {
      String multiTypeHead = typeStr.substring(delimitPoint + 1, typeStr.length()).trim();
      typeStr = typeStr.substring(0, delimitPoint).trim();
      if (!InfoType.isMulti(multiTypeHead)) {
        return null;
      }
      multi = true;
    }


    // unknown type keywords fall back to a plain character column
    if (! InfoType.isTypeKeyword(typeStr)) {
      typeStr = "Char";
      elementList = null;
      multi = false;
    }

    Map ret = new HashMap();
    ret.put(TYPE_INFO_TYPE_NAME ,typeStr);
    ret.put(TYPE_INFO_ELEMENT_LIST ,elementList);
    ret.put(TYPE_INFO_MULTI,new Boolean(multi));

    return ret;
  }



  /**
   * Overwrites any earlier setting for the same analysis type.
   */
  public void setUseAnalysis(String useAnalysisType, boolean b) {
    useAnalysisMap.put(useAnalysisType, new Boolean(b));
  }


  /**
   * The all-analysis type is accepted whatever the map holds; any other type that was never set
   * counts as not used.
   */
  public boolean isUseAnalysis(String useAnalysisType) {

    if (AnalysisUseType.isUseAllAnalysis(useAnalysisType)) {
      return true;
    }
    else {
      Boolean b = (Boolean) useAnalysisMap.get(useAnalysisType);
      if (b == null) {
        return false;
      }
      else {
        return b.booleanValue();
      }
    }
  }





  public Set getDomClustIdSet() {
    return domClustIdSet;
  }
  public void setDomClustIdSet(Set domClustIdSet) {
    this.domClustIdSet = domClustIdSet;
  }
  public void addDomClustId(String domClustId) {
    this.domClustIdSet.add(domClustId);
  }

  /**
   * A blank id is always rejected. A title whose location LocationType reports as global or system
   * accepts any other id; all other titles require the id to be in domClustIdSet.
   */
  public boolean containsDomClustId(String domClustId){

    if(StringTool.isNull(domClustId)) return false;

    if (LocationType.isNameGlobal(getLocationName())
        || LocationType.isNameSystem(getLocationName())) {
      return true;
    }
    else {
      if (! getDomClustIdSet().contains(domClustId)) {
        return false;
      }
    }
    return true;
  }







  public void setInfoType(int infoType) {
    this.infoType = infoType;
  }

  public int getInfoType() {
    return infoType;
  }

  public boolean isInfoTypeAll() {
    return ClusterInfoType.isAll(getInfoType());
  }

  public boolean isInfoTypeHomCluster() {
    return ClusterInfoType.isHomCluster(getInfoType());
  }


  public boolean isInfoTypeCluster() {
    return ClusterInfoType.isCluster(getInfoType());
  }

  public boolean isInfoTypeSubCluster() {
    return ClusterInfoType.isSubCluster(getInfoType());
  }








  /**
   * Also writes the key and flag to standard error on every call.
   */
  public void setCacheNeed(boolean b){
    System.err.println(">>"+key +" "+b);
    cacheNeed = b;
  }

  public boolean isCacheNeed(){
    return cacheNeed;
  }




  public int getMultiElementType() {
    return multiElementType;
  }
  public void setMultiElementType(int multiElementType) {
    this.multiElementType = multiElementType;
  }
  public int getMultiInfoType() {
    return multiInfoType;
  }
  public void setMultiInfoType(int multiInfoType) {
    this.multiInfoType = multiInfoType;
  }
  public int getNaInfoType() {
    return naInfoType;
  }
  public void setNaInfoType(int naInfoType) {
    this.naInfoType = naInfoType;
  }
  public double getNaInfoSpecValue() {
    return naInfoSpecValue;
  }
  public void setNaInfoSpecValue(double naInfoSpecValue) {
    this.naInfoSpecValue = naInfoSpecValue;
  }
  public int getNaElementType() {
    return naElementType;
  }
  public void setNaElementType(int naElementType) {
    this.naElementType = naElementType;
  }
  public double getNaElementSpecValue() {
    return naElementSpecValue;
  }
  public void setNaElementSpecValue(double naElementSpecValue) {
    this.naElementSpecValue = naElementSpecValue;
  }









  /**
   * Lowercases the key so the hash agrees with the case-insensitive equals; this requires a
   * non-null key.
   */
  public int hashCode() {
    return getKey().toLowerCase().hashCode();
  }


  /**
   * Equal to an AbstractInfoTitle of any subclass whose key matches case-insensitively; all other
   * fields are ignored.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof AbstractInfoTitle))
      return false;

    String key = ( (AbstractInfoTitle) obj).getKey();

    return equalsKey(key);
  }



  public String toString() {
    return getKey();
  }

  /**
   * Object.clone gives a shallow copy, so the clone shares elementList, domClustIdSet and
   * useAnalysisMap with the original.
   */
  public Object clone(){
    try {
      Object o = super.clone();
      return o;
    }
    catch (CloneNotSupportedException ex) {
      return this;
    }
  }


}
