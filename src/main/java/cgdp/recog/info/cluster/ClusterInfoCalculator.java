package cgdp.recog.info.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.pattern.PatternUtil;

import java.util.List;

/**
 * クラスタから計算で求めるクラスタ系属性（パターン、遺伝子数）を計算するクラスです。
 */
public class ClusterInfoCalculator {

	private ClusterInfoCalculator() {
	}

	/**
	 * 表示生物種順の系統パターン文字列（生物種ごとに "1" / "0"）を返します。
	 * 生物種リストが与えられていなければ null を返します。
	 * @param cluster クラスタ
	 * @param organismCodeList 表示生物種コードのリスト
	 */
	public static Object getPattern(Cluster cluster, List organismCodeList) {
		// Only a null list gives null; an empty list is still passed on.
		if (organismCodeList == null) {
			return null;
		}
		// For example, with organisms A, B, C and a cluster present in A and C, this gives "101".
		return PatternUtil.createPatternString(cluster.getPatternMap(), organismCodeList);
	}

	/**
	 * クラスタに含まれる遺伝子数を返します。
	 * @param cluster クラスタ
	 */
	public static int getGeneCount(Cluster cluster) {
		return cluster.getGeneCount();
	}
}
