/*
 * Constants and lookups for the calculation's profile kinds and distance measures. Each measure
 * has a one-letter key, a display name and an integer code for hierarchical clustering. The static
 * methods translate between these three forms. The two name arrays set which measures the pattern
 * and property profiles offer.
 */
package cgdp.recog.calc;

/**
 * <p>Title: CoefType </p>
 * <p/>
 * <p>Description: Coef的类型.</p>
 */
public class CoefType {

    /**
     * Profile，即计算使用的Profile种类的模式.
     */
    // Pattern
    public final static int PROFILE_PATTERN = 1;
    // GeneProperty
    public final static int PROFILE_GENE_PROPERTY = 2;

    public final static String PROFILE_NAME_PATTERN = "Phylogenetic pattern";
    public final static String PROFILE_NAME_PROPERTY = "Property";

    /**
     * 距离的计算类型<br>
     */
    public static final String TYPE_DISTANCE_N = "N";
    public static final String TYPE_DISTANCE_E = "E";
    public static final String TYPE_DISTANCE_r = "r";
    public final static String TYPE_DISTANCE_R = "R";
    public final static String TYPE_DISTANCE_I = "I";

    private final static String NAME_DISTANCE_N = "Normalized hamming distance";
    private final static String NAME_DISTANCE_E = "Normalized euclid distance";
    private static final String NAME_DISTANCE_r = "Correlation coefficient";
    private final static String NAME_DISTANCE_R = "Correlation coefficient, absolute";
    private final static String NAME_DISTANCE_I = "Mutual information";

    /**
     * Pattern profiles offer hamming, both correlations and mutual information, but not the euclid
     * distance.
     */
    public final static String[] TYPE_DISTANCE_ITEMS = new String[]{
            NAME_DISTANCE_N,
            NAME_DISTANCE_r,
            NAME_DISTANCE_R,
            NAME_DISTANCE_I
    };
    /**
     * Property profiles offer the euclid distance and the two correlations only.
     */
    public final static String[] TYPE_DISTANCE_ITEMS_FOR_PROPERTY = new String[]{
            NAME_DISTANCE_E,
            NAME_DISTANCE_r,
            NAME_DISTANCE_R,
    };


    /**
     * 计算类型的名片，值和名称对应.<br>
     *
     * @param distType String
     * @return String
     */
    public static String getTypeDistanceKey(final String distType) {
        // Maps a display name to its key by exact, case-sensitive match. An unknown name gives the
        // empty string, and a null name throws NullPointerException.
        if (distType.equals(NAME_DISTANCE_N)) {
            return TYPE_DISTANCE_N;
        }
        if (distType.equals(NAME_DISTANCE_E)) {
            return TYPE_DISTANCE_E;
        }
        else if (distType.equals(NAME_DISTANCE_r)) {
            return TYPE_DISTANCE_r;

        }
        else if (distType.equals(NAME_DISTANCE_R)) {
            return TYPE_DISTANCE_R;

        }
        else if (distType.equals(NAME_DISTANCE_I)) {
            return TYPE_DISTANCE_I;

        }
        else {
            return "";

        }

    }

    /**
     * 根据距离类型键值取得对应的名字.<br>
     *
     * @param distTypeKey String 距离的类型名
     * @return String 对应的距离计算方法
     */
    public static String getTypeDistanceKey2Name(final String distTypeKey) {
        // Inverse of getTypeDistanceKey; an unknown key gives null. Keys are case-sensitive, so
        // "r" and "R" name different measures.
        if (distTypeKey.equals(TYPE_DISTANCE_N)) {
            return NAME_DISTANCE_N;
        }
        if (distTypeKey.equals(TYPE_DISTANCE_E)) {
            return NAME_DISTANCE_E;
        }
        if (distTypeKey.equals(TYPE_DISTANCE_r)) {
            return NAME_DISTANCE_r;
        }
        if (distTypeKey.equals(TYPE_DISTANCE_R)) {
            return NAME_DISTANCE_R;
        }
        if (distTypeKey.equals(TYPE_DISTANCE_I)) {
            return NAME_DISTANCE_I;
        }

        return null;
    }

    /**
     * 根据距离类型键值取得层次聚类使用的距离类型.<br>
     *
     * @param distTypeKey String 距离的类型名
     * @return int 对应的距离计算方法
     */
    public static int getTypeDistanceForHClust(final String distTypeKey) {
        // Key to clustering code: N 2, E 5, r 0, R 1, I 3. Any other key falls back to 2, the same
        // code as N.
        if (distTypeKey.equals(TYPE_DISTANCE_N)) {
            return 2;
        }
        if (distTypeKey.equals(TYPE_DISTANCE_E)) {
            return 5;
        }
        if (distTypeKey.equals(TYPE_DISTANCE_r)) {
            return 0;
        }
        if (distTypeKey.equals(TYPE_DISTANCE_R)) {
            return 1;
        }
        if (distTypeKey.equals(TYPE_DISTANCE_I)) {
            return 3;
        }

        return 2;
    }

    /**
     * Reverses getTypeDistanceForHClust for the codes 2, 5, 0, 1 and 3, so a known key survives a
     * round trip, e.g. "I" to 3 and back.
     */
    public static String getTypeDistanceKey2TypeForHClust(final int distType) {
        if (distType == 2) {
            return TYPE_DISTANCE_N;
        }
        if (distType == 5) {
            return TYPE_DISTANCE_E;
        }
        if (distType == 0) {
            return TYPE_DISTANCE_r;
        }
        if (distType == 1) {
            return TYPE_DISTANCE_R;
        }
        if (distType == 3) {
            return TYPE_DISTANCE_I;
        }
        return NAME_DISTANCE_N;
    }

    /**
     * Maps a code straight to its display name; any code outside the five falls back to the
     * hamming name.
     */
    public static String getTypeDistanceKey2NameForHClust(final int distType) {
        if (distType == 2) {
            return NAME_DISTANCE_N;
        }
        if (distType == 5) {
            return NAME_DISTANCE_E;
        }
        if (distType == 0) {
            return NAME_DISTANCE_r;
        }
        if (distType == 1) {
            return NAME_DISTANCE_R;
        }
        if (distType == 3) {
            return NAME_DISTANCE_I;
        }
        return NAME_DISTANCE_N;
    }



    /**
     * Profile tests compare with the constants exactly, so any other value makes both false.
     */
    public static boolean isPattern(int profile) {
        return profile == PROFILE_PATTERN;
    }

    public static boolean isGeneProperty(int profile) {
        return profile == PROFILE_GENE_PROPERTY;
    }
}
