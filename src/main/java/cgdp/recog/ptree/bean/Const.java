/*
 * Shared constants for the tree window. They cover fonts, window sizing, tooltip timing,
 * color-panel widget sizes, date patterns, and integer or boolean codes for tree style, shapes,
 * line and label types, node placement, selection, search options and symbols. Each group of codes
 * is a set of plain int or boolean values, not an enum, so callers compare against these fields
 * directly.
 */
package cgdp.recog.ptree.bean;

public class Const {
    public static final String TITLE = "Phylogenetic Window";

    public static final String FONT_NAME = "Monospaced";
    public static final int FONT_SIZE = 14;
    public static final int PDF_FONT_SIZE = 8;

    public static final int SMALL_FONT_SIZE = 12;
    public static final int LARGE_FONT_SIZE = 16;
    
    /**
     * Taken from the Const class in the parent package, so both packages see the same path value.
     */
    public static final String OPTION_DAT
		= cgdp.recog.bean.Const.USER_PTREE_DAT_PATH;
    /**
     * ColorTool passes this fully qualified class name to Utils.getResource together with the
     * image path when it loads its icon.
     */
    public static final String CLASS_NAME = "jp.co.isb.project.ptree.startup.Startup";
    public static final double W_RATIO = 0.9;
    public static final double H_RATIO = 0.9;
    public static final int RULER_H = 25;
    
    public static final int EXIT  = 0;
    public static final int CLOSE = 1;
    
    public static final int TT_INITIAL_DELAY = 750;
    public static final int TT_DISMISS_DELAY = 20000;
    public static final int TT_RESHOW_DELAY  = 0;
    
    public static final int COLOR_LB_W1 = 60;
    public static final int COLOR_LB_W2 = 30;
    public static final int COLOR_BT_W = 40;
    public static final int COLOR_BT_H1 = 40;
    public static final int COLOR_BT_H2 = 25;
    
    public static final int SCROLL_BAR_H = 18;
    public static final int SCROLL_BAR_W = 22;
    
    /**
     * MessageFormat pattern used by CommonProcess.getStrLongValue to format numbers with locale
     * grouping.
     */
    public static final String LONG_FORMAT = "{0,number}";
    /**
     * Gives a compact 12-character timestamp with a two-digit year and no separators.
     */
    public static final String SIMPLE_DATE_FORMAT1 = "yyMMddHHmmss";
    /**
     * Default pattern for CommonProcess.getStrDateValue(Date): four-digit year, slash-separated
     * date, then 24-hour time with seconds.
     */
    public static final String SIMPLE_DATE_FORMAT2 = "yyyy/MM/dd HH:mm:ss";
    public static final String SIMPLE_DATE_FORMAT3 = "yyyyMMdd";
    public static final String SIMPLE_DATE_FORMAT4 = "yyyy/MM/dd";
    public static final String SIMPLE_DATE_FORMAT5 = "HHmm";
    public static final String SIMPLE_DATE_FORMAT6 = "HH:mm:ss";
    
    //for Tree Style
    
    public static int DEFAULT_TREE_STYLE = 0;
    public static final int TREE_STYLE_ROOTED_V = 0;
    public static final int TREE_STYLE_ROOTED_H = 1;
    public static final int TREE_STYLE_UNROOTED = 2;

    /**
     * Shape kind codes run in sequence from 0 to 8, with 0 reserved for kUnknown.
     */
    public static final int kUnknown         = 0;
    public static final int kDBox            = 1;
    public static final int kDRBox           = 2;
    public static final int kDLine           = 3;
    public static final int kDCircle         = 4;
    public static final int kDPolygon        = 5;
    public static final int kDImage          = 6;
    public static final int kDTextShape      = 7;
    public static final int kDCompoundShape  = 8;
   
	/**
	 * Line type codes start at 1, so 0 is not a valid line type.
	 */
	public static final int LINE_TYPE_SOLID  = 1;
    public static final int LINE_TYPE_DARK   = 2;
    public static final int LINE_TYPE_MEDIUM = 3;
    public static final int LINE_TYPE_LIGHT  = 4;
    public static final int LINE_TYPE_DOT    = 5;
    public static final int LINE_TYPE_DASH   = 6;

    /**
     * FULL (3) equals STR (1) | INDEX (2), and AUTO (16) is a separate bit, so the values can be
     * combined or tested as flags.
     */
    public static final int LABEL_TYPE_AUTO  =16;
    public static final int LABEL_TYPE_FULL  = 3;
    public static final int LABEL_TYPE_INDEX = 2;
    public static final int LABEL_TYPE_STR   = 1;

    public static final boolean kVertical   = true;
	public static final boolean kHorizontal = false;

    public static final int NODE_POS_WEIGHT       = 0;
    public static final int NODE_POS_INTERMEDIATE = 1;
    public static final int NODE_POS_CENTER       = 2;
    public static final int NODE_POS_INNER        = 3;
    public static final int NODE_POS_VSHAPE       = 4;

    public static final int UNROOTED_LABEL_FIXED  = 1;
    public static final int UNROOTED_LABEL_RADIAL = 2;
    public static final int UNROOTED_LABEL_LONG   = 3;

    /**
     * These use the same 1, 0 and -1 values as kSelectOn, kSelectOff and kSelectFlip below.
     */
    public static final int SELECT_TYPE_ALL     = 1;
    public static final int SELECT_TYPE_NONE    = 0;
    public static final int SELECT_TYPE_INVERT  = -1;

    public static final boolean PEN_UP   = false;
    public static final boolean PEN_DOWN = true;

	public static final int FIND_OPTION_AND = 0;
	public static final int FIND_OPTION_OR  = 1;

    public static final int kSelectOn    = 1;
    public static final int kSelectOff   = 0;
    public static final int kSelectFlip  = -1;
    
    public static final int FONT_TYPE_MEDIUM = 0;
    public static final int FONT_TYPE_SMALL  = 1;
    public static final int FONT_TYPE_LARGE  = 2;

    public static final int SYMBOL_NONE   = 0;
    public static final int SYMBOL_BOX    = 1;
    public static final int SYMBOL_CIRCLE = 2;
    
    public static final int COLOR_TYPE_SPID  = 0;
    public static final int COLOR_TYPE_OUTIN = 1;

    /**
     * Ten RGB hex strings, so valid indices are 0 through 9.
     */
    public static final String[] SpeciesColors = { "#ff0000", "#ff99cc", "#ff9900", "#a0a000", "#99cc00", "#008000", "#33cccc", "#0000ff", "#800080", "#993300" };

}
