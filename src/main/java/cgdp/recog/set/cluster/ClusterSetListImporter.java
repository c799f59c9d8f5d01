/*
 * Reads a cluster set file with no header into Cluster objects, one per tab-separated line, in
 * file order. Locus tags in the third and later columns are loaded only if setLoadLocusTag(true)
 * is called before the file is read.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterFileAccessHelper;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * クラスタセットファイルを読み込む。<br>
 * 
 * <pre>
 * データ仕様<br/>
 * クラスタID、サブクラスタID（-1は未設定）、以降は遺伝子データをTAB区切りで格納する。
 * </pre>
 */
class ClusterSetListImporter extends FileImporter {

	/** データ区切り文字 */
	private static final String DELIMITER = "\t";

	private String filepath;
	private List clusterList = new ArrayList();
	private boolean loadLocusTag = false;

	ClusterSetListImporter(String filepath) {
		this.filepath = filepath;
		// The file has no header, so every line is passed to parseDataLine.
		setExistHeader(false);
	}
	
	protected String getFilepath() {
		return filepath;
	}

	protected void parseDataLine(int lineNo, String line) {
		Vector dataList = StringTool.splitString(line, DELIMITER);
		
		Cluster cluster = new Cluster();
		// The first two fields must be integers. A line with fewer than two fields, or with
		// non-numeric values, makes this parsing throw.
		cluster.setClusterId(Integer.parseInt( String.valueOf(dataList.get(0))) );
		final int subClusterId = Integer.parseInt( String.valueOf(dataList.get(1)));
		// -1 marks an unset subcluster, so setSubClusterId is not called and the Cluster keeps its
		// default.
		if (subClusterId!=-1)
			cluster.setSubClusterId(subClusterId);

		if (isLoadLocusTag() && dataList.size()>2) {
			// The remaining fields are grouped by organism code by the helper, and each group is
			// added to the cluster.
			Map spCodeLocusTagMap = ClusterFileAccessHelper.createOrganismCodeLocusTagMap(dataList.subList(2, dataList.size()));
			for (Iterator keyItr = spCodeLocusTagMap.keySet().iterator(); keyItr.hasNext();) {
				String organismCode = (String) keyItr.next();
				cluster.addLocusTagMap(organismCode, (List) spCodeLocusTagMap.get(organismCode));
			}
		}
		clusterList.add(cluster);
	}
	
	public List getClusterList() {
		return clusterList;
	}
	
	protected void parseHeaderLine(String line) {
		// do nothing
	}

	public void setLoadLocusTag(boolean b) {
		loadLocusTag = b;
	}
	
	private boolean isLoadLocusTag() {
		return loadLocusTag;
	}
}
