/*
 * Int constants for the level a cluster property belongs to, with one equality predicate per
 * constant. The private constructor prevents instances. NO_SELECT is -1, while the real levels run
 * from 1 to 4.
 */
package cgdp.recog.info.cluster;

/**
 * クラスタ系属性が属するレベル（DomClust 全体、HomCluster、Cluster、SubCluster）です。
 */
public class ClusterInfoType {

	/** 未選択（読み込むデータから推定する） */
	public static final int NO_SELECT = -1;
	/** DomClust 全体 */
	public static final int ALL = 1;
	/** HomCluster */
	public static final int HOM_CLUSTER = 2;
	/** Cluster */
	public static final int CLUSTER = 3;
	/** SubCluster */
	public static final int SUB_CLUSTER = 4;

	private ClusterInfoType() {
	}

	public static boolean isNoSelect(int type) {
		return type == NO_SELECT;
	}

	public static boolean isAll(int type) {
		return type == ALL;
	}

	public static boolean isHomCluster(int type) {
		return type == HOM_CLUSTER;
	}

	public static boolean isCluster(int type) {
		return type == CLUSTER;
	}

	public static boolean isSubCluster(int type) {
		return type == SUB_CLUSTER;
	}
}
