/*
 * Sends a local cluster set to the server as one option string. The constructor stores the set,
 * records the upload type, takes the context path from URLList's put-cluster-set entry and then
 * builds the options. The mode, tabid, set_name and set_val values are joined query-style, and the
 * name and contents go through Codec.encode. The contents are an "ID" header line followed by one
 * line per cluster. Lines of server output are only logged.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.project.Project;
import cgdp.recog.set.AbstractSetUploader;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.util.Iterator;
import java.util.List;

/**
 * ロカールのクラスタセットを、サーバーにUploadするクラス。
 * 
 */
public class ClusterSetUploader extends AbstractSetUploader {
	
	private static final ApplicationLogger logger = new ApplicationLogger(ClusterSetUploader.class);
	
	/**
	 * アップロード対象のクラスタセット。
	 */
	private ClusterSet clusterSet;
	
	/**
	 * constructor.
	 * 
	 * @param aClusterSet アップロード対象のクラスタセット。
	 * 
	 * @param aUploadType Upload時の種類。
	 * 
	 * @param project プロジェクト。
	 * 
	 * @throws Exception Exception。。
	 */
	public ClusterSetUploader(
			final ClusterSet aClusterSet, 
			final String aUploadType,
			final Project project
	) throws Exception {
		super(project);
		this.clusterSet = aClusterSet;
		setUploadType(aUploadType);
		setContextPath(URLList.getInstance().getPutClusterSet());
		// Must run after clusterSet and the upload type are assigned, because setOptions reads
		// both to build the option string.
		this.setOptions();
	}
	
	/**
	 * アップロード時に呼ばれる。
	 * 
	 * @param lineNumber 行数
	 * 
	 * @param line ラインの内容。
	 */
	public void parseOutputString(final int lineNumber, final String line) {
		
		logger.info(line);

	}
	
	/**
	 * コマンドのオプションをセットする。
	 * @throws Exception Exception。
	 */
	public void setOptions() throws Exception {
		
		final StringBuffer options = new StringBuffer();
		
		options.append("mode=");
		
		// A null upload type leaves the value empty, so the string starts "mode=&tabid=".
		if (uploadType != null) {
			options.append(uploadType);
		}
		
		options.append("&tabid=");
		options.append(this.clusterSet.getDomClustId());
		
		options.append("&set_name=");
		options.append(Codec.encode(this.clusterSet.getName()));
		
		options.append("&set_val=");
		options.append(Codec.encode(this.getSetContents()));
		
		super.setOptions(options.toString());
	}
	
	/**
	 * クラスタセットから、Uploadすべき内容を取得する。
	 * ファイルのフォーマタットはヘッダーを追加したもの。
	 * 例:
	 * ID
	 * CLUSTER-4015
	 * CLUSTER-4014
	 * 
	 * 
	 * @return ファイルの内容。
	 */
	private String getSetContents() {
		
		final StringBuffer sb = new StringBuffer();
		
		sb.append("ID");
		sb.append(FileUtil.LINE_SEPARETOR);
		
		final List clusterList = this.clusterSet.getElementList();
		
		for (final Iterator it = clusterList.iterator(); it.hasNext();) {
			
			final Cluster cluster = (Cluster) it.next();
			
			// Each cluster adds its combined ID and a separator. Two clusters give three lines
			// including the header; an empty element list gives only the "ID" line.
			sb.append(cluster.getCombinedClusterIdRegardSubCluster());
			sb.append(FileUtil.LINE_SEPARETOR);		
		}
		
		logger.info(sb.toString());
		
		return sb.toString();
	}
}
