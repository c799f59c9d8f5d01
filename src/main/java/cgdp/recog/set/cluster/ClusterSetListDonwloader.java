/*
 * Fetches from the server the cluster set titles for one domain clustering ID and turns each
 * response line of the form "name TAB count" into a ClusterSet marked with location "Server". The
 * constructor sets the context path and the "tabid=" option before any request is made.
 * parseOutputStringData fills clusterSetList, and when a local set with the same elements exists,
 * the new entry takes its ID and list file name.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * サーバー上に保管されている自分のprojectに関連したClusterSetリストを取得しローカルデータを作成する。
 * <pre>
 *  context options:  tabid=ドメインクラスタリングID<br>
 * <br> 
 * 取得データ仕様<br>
 * name<>tab(\t)<>element count<line feed><br>
 * </pre>
 */
public class ClusterSetListDonwloader extends AbstractServerResourceAccesser {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterSetListDonwloader.class);
	
	private static final String DELIMITER = "\t";

	/** ドメインクラスタリングID */
	private String domClustId;

	/** ClusterSet宣言格納リスト(serverRegistered) */
	private List clusterSetList = new ArrayList();

	/**
	 * コンストラクタ。
	 * 
	 * @param domClustId ドメインクラスタリングID
	 * @param project プロジェクト
	 */
	public ClusterSetListDonwloader(String domClustId, Project project) {
		setProject(project);
		this.domClustId = domClustId;

		// The path and the options are both set here, so the accessor is ready to use as soon as
		// it is constructed.
		setContextPath(URLList.getInstance().getGetClusterSetTitleList());
		setOptions();
	}

	/**
	 * 一行解析処理
	 * 
	 * @see cgdp.recog.server.AbstractServerResourceAccesser#parseOutputStringData(int, java.lang.String)
	 */
	public void parseOutputStringData(int lineNo, String line) {

		final List dataList = StringTool.splitString(line, DELIMITER);

		// Lines that do not split into exactly two fields, including blank lines, are skipped
		// without a warning.
		if (dataList.size() != 2) {
			return;
		}

		final String clusterSetName = (String) dataList.get(0);
		final String clusterSize = (String) dataList.get(1);
		int listSize = 0;
		try {
			// A count that is not numeric is logged, and the set is still added with an element
			// size of 0.
			listSize = Integer.parseInt(clusterSize);
		} catch (NumberFormatException e) {
			final String msg = "Fail to parse element count. " + clusterSetName;
			logger.warn(msg, e);
		}
		final ClusterSet clusterSet = new ClusterSet();
		clusterSet.setName(clusterSetName);
		// A fresh list file name is assigned first and replaced below only if a matching local set
		// is found.
		clusterSet.newListFilename();
		clusterSet.setElementSize(listSize);
		clusterSet.setDomClustId(domClustId);
		// The project name is used as the location only for the local lookup that follows; the
		// location is overwritten with "Server" after it.
		clusterSet.setLocation(getProject().getProjectName());

		final ClusterSet localSet = (ClusterSet) ClusterSetFacade.getInstance().getSameElementSet(clusterSet);
		if (localSet != null) {
			clusterSet.setId(localSet.getId());
			clusterSet.setListFilename(localSet.getListFilename());
		}

		clusterSet.setLocation("Server");

		clusterSetList.add(clusterSet);
	}
	
	private void setOptions() {
		StringBuffer buff = new StringBuffer();
		buff.append("tabid=");
		buff.append(domClustId);
		
		super.setOptions(buff.toString());
	}

	/**
	 * GeneClusterSet情報リスト
	 * 
	 * @return
	 */
	public List getClusterSetList() {
		return clusterSetList;
	}
}
