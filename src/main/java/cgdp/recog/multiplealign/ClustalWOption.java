/*
 * Holds the fixed string choices for ClustalW settings (sequence type, output format, output
 * order, scoring matrices, score type, tree output and ON/OFF), each grouped into an array in
 * display order for choice lists. Two predicates test a chosen value against the "Use default" and
 * "ON" entries. The MATRIXS and PWDNAMATRIXS arrays hold the same four strings under separate
 * constant names. The predicates call equals on the argument, so a null value throws
 * NullPointerException rather than returning false.
 */
package cgdp.recog.multiplealign;

public class ClustalWOption {

    public static final String USE_DEFAULT           = "Use default";

    public static final String PROTEIN               = "Protein";
    public static final String[] TYPES = {USE_DEFAULT, PROTEIN};

    public static final String OUTPUT_CLUSTAL        = "clustal";
    public static final String[] OUTPUTS = {OUTPUT_CLUSTAL};

    public static final String OUTORDER_ALIGNED      = "aligned";
    public static final String OUTORDER_INPUT        = "input";
    public static final String[] OUTORDERS = {OUTORDER_ALIGNED, OUTORDER_INPUT};

    public static final String MATRIX_BLOSUM         = "blosum";
    public static final String MATRIX_PAM            = "pam";
    public static final String MATRIX_GONNET         = "gonnet";
    public static final String MATRIX_ID             = "id";
    public static final String[] MATRIXS = {MATRIX_BLOSUM, MATRIX_PAM, MATRIX_GONNET, MATRIX_ID};

    public static final String SCORE_PERCENT         = "percent";
    public static final String SCORE_ABSOLUTE        = "absolute";
    public static final String[] SCORES = {SCORE_PERCENT, SCORE_ABSOLUTE};

    public static final String PWDNAMATRIX_BLOSUM    = "blosum";
    public static final String PWDNAMATRIX_PAM       = "pam";
    public static final String PWDNAMATRIX_GONNET    = "gonnet";
    public static final String PWDNAMATRIX_ID        = "id";
    public static final String[] PWDNAMATRIXS = {PWDNAMATRIX_BLOSUM, PWDNAMATRIX_PAM, PWDNAMATRIX_GONNET, PWDNAMATRIX_ID};

    public static final String OUTPUTTREE_PHYLIP     = "phylip";
    public static final String OUTPUTTREE_DIST       = "dist";
    public static final String OUTPUTTREE_NEXUS      = "nexus";
    public static final String OUTPUTTREE_NJ         = "nj";
    public static final String[] OUTPUTTREES = {OUTPUTTREE_PHYLIP, OUTPUTTREE_DIST, OUTPUTTREE_NEXUS, OUTPUTTREE_NEXUS};

    public static final String ON                    = "ON";
    public static final String OFF                   = "OFF";
    public static final String[] ONOFF = {ON, OFF};

    /**
     * Needs an exact, case-sensitive match: "use default" gives false.
     */
    public static boolean isUseDefualt(final String value) {
        return value.equals(USE_DEFAULT);
    }

    /**
     * Case-sensitive: only "ON" is true, so "on" or "On" count as off.
     */
    public static boolean isOn(final String value) {
        return value.equals(ON);
    }
}
