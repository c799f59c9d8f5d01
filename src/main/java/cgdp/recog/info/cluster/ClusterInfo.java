package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.InfoClass;

/**
 * クラスタ、サブクラスタ、HomCluster 1 つ分の属性値をあらわすクラスです。
 * 行の ID は ClusterInfoTitle.TITLE_ID に格納します。
 */
public class ClusterInfo extends AbstractInfo {

	public ClusterInfo() {
		// Every instance is marked as the cluster class when it is created.
		setCls(InfoClass.CLUSTER);
	}
}
