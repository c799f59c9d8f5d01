/*
 * Holds the drawing options of a tree view as plain fields with getters and setters. Each
 * constructor runs init first so every field starts from fixed defaults, and the copy constructor
 * then overlays values with set. toString writes a bracketed key=value list. fromString reads such
 * a line back field by field through val and the parsing helpers, keeping the current value for
 * any key that is missing or unparsable.
 */
package cgdp.recog.ptree.bean;

public class TreeStyles {
  //"isUseLengths=true/false"
  protected boolean m_isUseLengths;

  //"isPlotNodeNum=true/false"; Show Node Number
  protected boolean m_isPlotNodeNum;

  //"isVertical=true/false"
  protected boolean m_isVertical;
  //Use Node Scaley
  protected boolean m_isNdScaley;

  //Use Node Scale
  protected boolean m_isNdScale;
  //"style=", "nodePosition="
  protected int     m_style,m_nodePosition;
  //"labelRotation="
  protected double m_labelRotation;
  //"nodespace=" = 3.0
  protected double      m_nodeSpace,
      //"stemLength="=0.05
      m_stemLength,
      //"treedepth="=0.5263157894736842
      m_treeDepth;
  //"isRegular=true/false", false
  protected boolean     m_isRegular;
  //"labeldirec="
  protected int m_labelDirec;
  //1.5707963267948966
  protected double      m_angle,
  //6.283185307179586
  m_arc;


  public TreeStyles() {
    init();
  }

  public TreeStyles(TreeStyles treeStyles) {
    init();
    set(treeStyles);
  }

  /**
   * The angle starts at a quarter turn (PI/2) and the arc at a full turn (2*PI), while style comes
   * from Const.DEFAULT_TREE_STYLE.
   */
  protected void init() {
    m_style=Const.DEFAULT_TREE_STYLE;
    m_isUseLengths=true;
    m_isPlotNodeNum=false;
    m_isVertical=true;
    m_isNdScaley=true;
    m_isNdScale=false;
    m_nodePosition=1;
    m_labelRotation=0.0;
    m_nodeSpace=3.0;
    m_stemLength=0.05;
    m_treeDepth=0.5263157894736842;
    m_isRegular=false;
    m_labelDirec=3;
    m_angle=Math.PI/2;
    m_arc=2*Math.PI;
  }

  public boolean isUseLengths(){return m_isUseLengths;}

  public boolean isPlotNodeNum(){return m_isPlotNodeNum;}

  public boolean isVertical(){return m_isVertical;}

  public boolean isNodeScaley(){return m_isNdScaley;}

  public boolean isNodeScale(){return m_isNdScale;}

  public int getStyle(){return m_style;}

  public int getNodePosition(){return m_nodePosition;}

  public double getLabelRotation(){return m_labelRotation;}

  public double getNodeSpace(){return m_nodeSpace;}

  public double getStemLength(){return m_stemLength;}

  public double getTreeDepth(){return m_treeDepth;}

  public boolean isRegular(){return m_isRegular;}

  public int getLabelDirec(){return m_labelDirec;}

  public double getAngle(){return m_angle;}

  public double getArc(){return m_arc;}

  public void setUseLengths(boolean isUseLengths){m_isUseLengths=isUseLengths;}

  public void setPlotNodeNum(boolean isPlotNodeNum){m_isPlotNodeNum=isPlotNodeNum;}

  public void setVertical(boolean isVertical){m_isVertical=isVertical;}

  public void setNodeScaley(boolean isNdScaley){m_isNdScaley=isNdScaley;}

  public void setNodeScale(boolean isNdScale){m_isNdScale=isNdScale;}

  public void setStyle(int style){m_style=style;}

  public void setNodePosition(int position){m_nodePosition=position;}

  public void setLabelRotation(double rotation){m_labelRotation=rotation;}

  public void setNodeSpace(double nodeSpace){m_nodeSpace=nodeSpace;}

  public void setStemLength(double stemLength){m_stemLength=stemLength;}

  public void setTreeDepth(double treeDepth){m_treeDepth=treeDepth;}

  public void setRegular(boolean isRegular){m_isRegular=isRegular;}

  public void setLabelDirec(int labelDirec){m_labelDirec=labelDirec;}

  public void setAngle(double angle){m_angle=angle;}

  public void setArc(double arc){m_arc=arc;}


  /**
   * Copies every field except m_nodePosition, m_isNdScaley and m_isNdScale, which keep their
   * current values, so the copy constructor leaves those three at their init defaults; a null
   * argument throws NullPointerException at the first getter.
   */
  public void set(TreeStyles styles) {
    m_style=styles.getStyle();
    m_isUseLengths=styles.isUseLengths();
    m_isVertical=styles.isVertical();

    //Node
    m_isPlotNodeNum=styles.isPlotNodeNum();
    m_nodeSpace=styles.getNodeSpace();
    m_stemLength=styles.getStemLength();

    //Tree
    m_treeDepth=styles.getTreeDepth();
    m_isRegular=styles.isRegular();

    m_labelDirec=styles.getLabelDirec();
    m_angle=styles.getAngle();
    m_arc=styles.getArc();
    m_labelRotation=styles.getLabelRotation();
  }

  /**
   * Values are separated by commas and the list is closed by ']', both delimiters that val stops
   * at, so each value comes back as a single token.
   */
  public String toString() {
    return this.getClass().getName()+"[style="+m_style+",isUseLengths="+
        m_isUseLengths+",isVertical="+
        m_isVertical+",isRegular="+m_isRegular+",isPlotNodeNum="+m_isPlotNodeNum+",stemLength="+m_stemLength+
        ",treeDepth="+m_treeDepth+",nodeSpace="+m_nodeSpace+",labelDirec="+
        m_labelDirec+"]";
  }


  //---------------------------------------------------
  // value following the last occurrence of key, up to a delimiter
  //---------------------------------------------------
  private final String val(String key,String line) {
    //----
    final int si=line.lastIndexOf(key);
    // The last occurrence wins, so a repeated key yields its final value; an absent key gives an
    // empty string, which the parsers turn into their fallback.
    if(si<0) {
      return "";
    }
    //----
    int i=line.indexOf('=',si);
    if(i<0) {
      return "1";
    }
    i++;
    final int start=i;
    //----
    final int m=line.length();
    // Stops at a comma, space, tab, newline or bracket, so in "X[style=2,isVertical=false]" the
    // key "style=" gives "2".
    while(i<m) {
      final char c=line.charAt(i);
      if(", \t\n[]".indexOf(c)>=0) {
        break;
      }
      i++;
    }
    return line.substring(start,i);
  }

  /**
   * Null or empty text returns isT; otherwise only "1" or a case-insensitive "true" counts as
   * true, so text such as "yes" gives false rather than the fallback.
   */
  final boolean isTrue(String strT,boolean isT) {
    return(Utils.isNull(strT) ? isT : (strT.equals("1") || strT.equalsIgnoreCase("true")));
  }

  /**
   * Null, empty or non-integer text such as "2.5" returns iDef, because parse errors are
   * swallowed.
   */
  private final int getInt(String line,int iDef) {
    if(Utils.isNull(line)) {
      return iDef;
    }
    try {
      return Integer.parseInt(line);
    }
    catch(Exception ex) {
    }
    return iDef;
  }

  /**
   * Falls back to dDef the same way, and any text Double accepts, including "1e-2" or "NaN", is
   * taken as the value.
   */
  private final double getDouble(String line,double dDef) {
    if(Utils.isNull(line)) {
      return dDef;
    }
    try {
      return (new Double(line)).doubleValue();
    }
    catch(Exception ex) {
    }
    return dDef;
  }

  public void fromString(String line) {
    // Each key is looked up on its own with the current field as its fallback, so a line naming
    // only some keys changes only those, and a null or empty line changes nothing.
    if(!Utils.isNull(line)) {
      setStyle(getInt(val("style=",line),m_style));
      setUseLengths(isTrue(val("isUseLengths=",line),m_isUseLengths));
      setVertical(isTrue(val("isVertical=",line),m_isVertical));
      setRegular(isTrue(val("isRegular=",line),m_isRegular));
      setPlotNodeNum(isTrue(val("isPlotNodeNum=",line),m_isPlotNodeNum));
      setStemLength(getDouble(val("stemLength=",line),m_stemLength));
      setTreeDepth(getDouble(val("treedepth=",line),m_treeDepth));
      setNodeSpace(getDouble(val("nodespace=",line),m_nodeSpace));
      setNodePosition(getInt(val("nodePosition=",line),m_nodePosition));
      setLabelRotation(getDouble(val("labelRotation=",line),m_labelRotation));
      setLabelDirec(getInt(val("labeldirec=",line),m_labelDirec));
    }
  }

}
