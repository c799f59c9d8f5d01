/*
 * Cell properties share cache keys with cluster properties: getClusterInfoKey forwards to
 * ClusterInfoUtil, so both key schemes stay identical.
 */
package cgdp.recog.info.cell;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.cluster.ClusterInfoUtil;

/**
 * セル系属性のユーティリティです。
 */
public class CellInfoUtil {

	private CellInfoUtil() {
	}

	/**
	 * クラスタのセル属性をキャッシュするキーを返します（クラスタ系属性と同じキーです）。
	 * @param cluster クラスタ
	 * @param infoType ClusterInfoType
	 */
	public static String getClusterInfoKey(Cluster cluster, int infoType) {
		return ClusterInfoUtil.getClusterInfoKey(cluster, infoType);
	}
}
