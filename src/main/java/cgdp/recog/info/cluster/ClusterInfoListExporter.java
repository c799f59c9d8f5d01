/*
 * Writes cluster value rows through InfoExporter, and exposes its createHeaderLineCore as a public
 * static method, which ClusterInfoHeaderExporter uses to build the same header format.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoExporter;

import java.util.List;

public class ClusterInfoListExporter extends InfoExporter {

	protected ClusterInfoListExporter(String filepath, List clusterInfoTitleList, List clusterInfoList) {
		super(filepath, clusterInfoTitleList, clusterInfoList);
	}

	public static String createHeaderLine(List titleList, boolean isUseName, String delimiter) {
		StringBuffer sb = new StringBuffer();
		sb.append(createHeaderLineCore(titleList, isUseName, delimiter));
		return sb.toString();
	}
}
