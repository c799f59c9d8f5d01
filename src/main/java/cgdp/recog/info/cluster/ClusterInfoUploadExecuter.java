/*
 * Background task that uploads each chosen local cluster property of the open DomClust to the
 * server, one request per property. It collects the properties that failed. execute looks up the
 * value map for each property's level, builds a tab-separated body with createContents and sends
 * it. If the server says the property already exists, the user is asked, and a second request is
 * sent with mode "replace". Failures and refusals go into unableUploadInfoTitleSet, which done
 * reports as a warning before running any after-runnable.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 開いている DomClust のローカルなクラスタ系属性を選んでサーバにアップロードします。
 * 送信内容は "mode=&lt;種類&gt;&amp;tabid=&lt;DomClust ID&gt;&amp;prop_val=&lt;本体&gt;" で、
 * 本体は 1 行目が "ID TAB 名前(型)"、以降が "クラスタID TAB 値" です（遺伝子属性のアップロードと同じ形）。
 */
public class ClusterInfoUploadExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger =
		new ApplicationLogger(ClusterInfoUploadExecuter.class);

	private static final String DELIMITER = "\t";

	private Component parent;

	private List infoTitleList;

	private ClusterTbl clusterTbl;

	/** アップロードできなかった属性 */
	private Set unableUploadInfoTitleSet = new HashSet();

	public ClusterInfoUploadExecuter(Component parent, List infoTitleList, ClusterTbl clusterTbl) {
		this.parent = parent;
		this.infoTitleList = infoTitleList;
		this.clusterTbl = clusterTbl;
	}

	public void execute(ProgressImpl progress) {
		String domClustId = clusterTbl.getClusterId();
		// The total is the number of properties. Each one increments progress before its upload,
		// so it counts even if the upload then fails.
		progress.setTotal(infoTitleList.size());
		for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
			// Cancellation is checked only between properties, so an upload already started runs
			// to its end.
			if (progress.isCanceled()) {
				setCancel(true);
				return;
			}
			ClusterInfoTitle infoTitle = (ClusterInfoTitle) it.next();
			progress.increment();
			try {
				// The value map is fetched per level through getInfoType. A null or empty map
				// marks the property as failed without sending anything.
				Map idInfoMap = ClusterInfoFacade.getInfoMap(domClustId, infoTitle.getInfoType());
				if (MapUtil.isNull(idInfoMap)) {
					unableUploadInfoTitleSet.add(infoTitle);
					continue;
				}
				String body = createContents(infoTitle, idInfoMap);
				// The first attempt uses an empty mode. Only the already-exists error leads to a
				// second request with "replace".
				Uploader uploader = new Uploader(domClustId, body, "");
				uploader.execute();
				if (uploader.isErrorAlreadyExist()) {
					if (MessageManager.showConfirmMessage(parent,
							"Overwrite [" + infoTitle.getName() + "] ?")) {
						uploader = new Uploader(domClustId, body, "replace");
						uploader.execute();
						if (uploader.isError()) {
							setUnableUpload(infoTitle, uploader.getMessage());
						}
					} else {
						// Declining the overwrite counts as a failure and is logged with the
						// message "Canceled".
						setUnableUpload(infoTitle, "Canceled");
					}
				} else if (uploader.isError()) {
					setUnableUpload(infoTitle, uploader.getMessage());
				}
			} catch (Exception e) {
				logger.warn("Fail to upload cluster property. property=" + infoTitle.getName(), e);
				unableUploadInfoTitleSet.add(infoTitle);
			}
		}
	}

	private void setUnableUpload(AbstractInfoTitle infoTitle, String message) {
		logger.warn("Fail to upload cluster property. property=" + infoTitle.getName() + " " + message);
		unableUploadInfoTitleSet.add(infoTitle);
	}

	/**
	 * アップロードする本体を作ります。値のないクラスタは含めません。
	 */
	static String createContents(ClusterInfoTitle infoTitle, Map idInfoMap) {
		StringBuffer sb = new StringBuffer();
		sb.append(ClusterInfoTitle.NAME_ID);
		sb.append(DELIMITER);
		sb.append(AbstractInfoTitle.getNameTypeString(infoTitle, true));
		sb.append(FileUtil.LINE_SEPARETOR);
		List idList = new ArrayList(idInfoMap.keySet());
		// IDs are sorted with ClusterInfoKeyComparator for the title's level. The first line is
		// NAME_ID, a tab and the name with its type. Each later line is ID, tab, value, ended by
		// LINE_SEPARETOR.
		Collections.sort(idList, new ClusterInfoKeyComparator(infoTitle.getInfoType()));
		for (Iterator it = idList.iterator(); it.hasNext();) {
			String id = (String) it.next();
			ClusterInfo clusterInfo = (ClusterInfo) idInfoMap.get(id);
			// A missing ClusterInfo, or one without this title, is skipped. An empty map therefore
			// yields only the header line.
			if (clusterInfo == null || !clusterInfo.containsTitle(infoTitle)) {
				continue;
			}
			sb.append(id);
			sb.append(DELIMITER);
			sb.append(clusterInfo.getInfo(infoTitle));
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		return sb.toString();
	}

	public Set getUnableUploadInfoTitleSet() {
		return unableUploadInfoTitleSet;
	}

	public void done() {
		// A cancelled run shows nothing and skips the after-runnable. A base-class error shows its
		// messages and also skips it.
		if (isCancel()) {
			return;
		}
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		// Partial failures only raise a warning. The after-runnable still runs afterwards.
		if (!CollectionUtil.isNull(unableUploadInfoTitleSet)) {
			MessageManager.showWarningMessage(parent, new String[]{
					"The following cluster property was not able to be uploaded.",
					InfoUtil.createInfoTitleNameString(unableUploadInfoTitleSet)});
		}
		Runnable afterRunnable = getAfterRunnable();
		if (afterRunnable != null) {
			afterRunnable.run();
		}
	}

	/**
	 * put_cluster_prop.cgi へ 1 属性分を送ります。
	 */
	private static class Uploader extends AbstractServerResourceAccesser {

		/**
		 * Builds the form options: mode (empty when null), tabid with the DomClust ID, and
		 * prop_val with the body encoded by Codec.encode. Only the body is encoded; mode and ID
		 * are appended as they are.
		 */
		Uploader(String domClustId, String body, String uploadType) throws Exception {
			setProject(ProjectAccesser.getSelectedProject());
			setContextPath(URLList.getInstance().getPutClusterProp());
			StringBuffer sb = new StringBuffer();
			sb.append("mode=");
			sb.append(uploadType == null ? "" : uploadType);
			sb.append("&tabid=");
			sb.append(domClustId);
			sb.append("&prop_val=");
			sb.append(Codec.encode(body));
			setOptions(sb.toString());
		}

		/**
		 * The response text is ignored. execute reads the outcome only through isError and
		 * isErrorAlreadyExist from the base class.
		 */
		public void parseOutputStringData(int responseCode, String output) {
		}
	}
}
