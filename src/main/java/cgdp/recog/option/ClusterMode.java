/*
 * Turns the boolean cluster-mode option held by OptionTbl into the int codes BASE_CLUSTER (2) and
 * BASE_SUBCLUSTER (1), and into their display labels. The no-argument queries read the option
 * afresh on each call, so they follow any change to it. The int-argument methods only test the
 * code passed in.
 */
package cgdp.recog.option;

/**
 * クラスタ表示モードクラス
 * クラスタ表示モードのチェックを行う。
 */
public class ClusterMode {

    /** Sub Cluster modeのベース値 */
    public static final int BASE_SUBCLUSTER = 1;

    /** Cluster modeのベース値 */
    public static final int BASE_CLUSTER = 2;

    /** Sub Cluster modeのラベル */
    public static final String NAME_SUBClUSTER = "Sub Cluster";

    /** Cluster modeのラベル */
    public static final String NAME_CLUSTER = "Cluster";

    /**
     * Private so that this class, which has only static members, is never instantiated.
     */
    private ClusterMode() {
    }

    /**
     * 現在のクラスタ表示モードを表す数値を返す。
     * 
     * @return 現在のクラスタ表示モードを表す数値
     */
    public static int getClusterMode() {
        if (OptionTbl.getInstance().getOptionValues().isClusterMode()) {
            return BASE_CLUSTER;
        } else {
            return BASE_SUBCLUSTER;
        }
    }

    /**
     * クラスタ表示モードがクラスタモードかどうか判定
     * 
     * @return クラスタ表示モードの場合はtrue、それ以外はfalse
     */
    public static boolean isClusterMode() {
        int mode = getClusterMode();
        return isBaseCluster(mode);
    }

    /**
     * クラスタ表示モードがSubクラスタモードかどうか判定
     * 
     * @return Subクラスタ表示モードの場合はtrue、それ以外はfalse
     */
    public static boolean isSubClusterMode() {
        int mode = getClusterMode();
        return isBaseSubCluster(mode);
    }

    /**
     * 指定引数のモードが、 Subクラスタモードかの判定
     * @param mode
     *            クラスタ表示のモード
     * @return Subクラスタ表示モードの場合はtrue、それ以外はfalse
     */
    public static boolean isBaseSubCluster(int mode) {
        // Only 1 matches, so an unknown code such as 0 is neither sub cluster nor cluster here,
        // though getClusterModeName(int) labels it Sub Cluster.
        return (mode == BASE_SUBCLUSTER);
    }

    /**
     * 指定引数のモードが、クラスタモードかどうか判定
     * 
     * @param mode
     *            クラスタ表示のモード
     * @return クラスタ表示モードの場合はtrue、それ以外はfalse
     */
    public static boolean isBaseCluster(int mode) {
        return (mode == BASE_CLUSTER);
    }

    /**
     * クラスタモードのラベルを返す。
     * 
     * @return クラスタモードのラベル
     */
    public static String getClusterModeName() {
        if (isClusterMode()) {
            return NAME_CLUSTER;
        } else {
            return NAME_SUBClUSTER;
        }
    }

    /**
     * クラスタモードのラベルを返す。
     * 
     * @return クラスタモードのラベル
     */
    public static String getClusterModeName(int clusterMode) {
        // Any code other than BASE_CLUSTER, including unknown values such as 0 or 3, yields
        // NAME_SUBClUSTER.
        if (isBaseCluster(clusterMode)) {
            return NAME_CLUSTER;
        } else {
            return NAME_SUBClUSTER;
        }
    }

} // ClusterMode
