/*
 * Dialog listing the server's cluster properties for the open DomClust. It is built through
 * createInstance so that the matching Dialog or Frame constructor is used. delete asks for
 * confirmation, runs the deletion in a progress dialog, and afterwards removes from the table only
 * the titles that were actually deleted. apply downloads editable clones of the selected titles
 * into the selected project after a clash check. It returns false on every path.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractServerInfoListDialog;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * サーバ側のクラスタ系属性タイトルの一覧を表すダイアログです（開いている DomClust の属性）。
 * Download で選んだ属性をプロジェクトのローカル属性として取り込み、Delete でサーバから削除します。
 */
public class ServerClusterListDialog extends AbstractServerInfoListDialog {
	private static final String TITLE = "Cluster Property List";

	private ClusterTbl clusterTbl;

	private ServerClusterListDialog(Dialog aParent, MediatorImpl aMediator, ClusterTbl aClusterTbl) {
		super(aParent, aMediator);
		clusterTbl = aClusterTbl;
	}

	private ServerClusterListDialog(Frame aParent, MediatorImpl aMediator, ClusterTbl aClusterTbl) {
		super(aParent, aMediator);
		clusterTbl = aClusterTbl;
	}

	/**
	 * Returns null when the parent is neither a Dialog nor a Frame, so the caller must pass a
	 * window.
	 */
	public static ServerClusterListDialog createInstance(Component aParent, MediatorImpl aMediator, ClusterTbl aClusterTbl) {
		ServerClusterListDialog dialog = null;
		if (aParent instanceof Dialog) {
			dialog = new ServerClusterListDialog((Dialog) aParent, aMediator, aClusterTbl);
		} else if (aParent instanceof Frame) {
			dialog = new ServerClusterListDialog((Frame) aParent, aMediator, aClusterTbl);
		}
		return dialog;
	}

	protected String getFrameTitle() {
		return TITLE;
	}

	/**
	 * 特性情報をサーバから削除し、削除できたものを一覧から除きます。
	 */
	protected void delete() {
		// Declared final so the after-runnable below can read the same selection.
		final List clusterInfoTitleList = getSelectedInfoTitleList();
		String[] mes = new String[]{"Delete the following properties?", InfoUtil.createInfoTitleNameString(clusterInfoTitleList)};
		if (!MessageManager.showConfirmMessage(this, mes)) return;
		ClusterInfoDeleteRequestExecuter requestExecuter = new ClusterInfoDeleteRequestExecuter(
				this, clusterInfoTitleList, clusterTbl.getClusterId());
		requestExecuter.setAfterRunnable(new InfoDeleteRequestExecuter.InfoDeleteAfterRunnable() {
			public void run() {
				// Runs after the request. It takes the selection, removes the titles the executer
				// could not delete, and drops only the rest from the table. Failed titles stay
				// listed.
				Set deletedTitleSet = new HashSet(clusterInfoTitleList);
				deletedTitleSet.removeAll(getUnableDeleteTitleC());
				getInfoTitleListTableModel().removeAll(deletedTitleSet);
			}
		});
		new ProgressDialog(this, mediator, 1, "Delete cluster property...", false, requestExecuter);
	}

	/**
	 * 選んだ属性をプロジェクトのローカル属性（編集可能な複製）としてダウンロードします。
	 * ダイアログは閉じません。
	 */
	protected boolean apply() {
		List selectedInfoTitleList = getSelectedInfoTitleList();
		if (!MessageManager.showConfirmMessage(this, new String[]{
				"Download the following cluster properties?",
				InfoUtil.createInfoTitleNameString(selectedInfoTitleList)})) {
			return false;
		}
		Project project = ProjectAccesser.getSelectedProject();
		List clusterInfoTitleList = new ArrayList();
		for (Iterator it = selectedInfoTitleList.iterator(); it.hasNext();) {
			// Location and editable flag are set on the clone, which becomes the local property in
			// the selected project.
			ClusterInfoTitle localInfoTitle = (ClusterInfoTitle) ((ClusterInfoTitle) it.next()).clone();
			localInfoTitle.setLocationName(project.getProjectName());
			localInfoTitle.setEditable(true);
			clusterInfoTitleList.add(localInfoTitle);
		}
		// 既存の属性タイトル、システムの属性キーと重複していないか判定
		if (!ClusterInfoFacade.validateInfoTitle(this, clusterInfoTitleList, ClusterInfoFacade.getInfoTitleList(),
				new HashSet(ClusterInfoTitle.getSystemClusterInfoTitleKeyList()))) {
			// On a clash, no download starts and the dialog stays open.
			return false;
		}
		ClusterInfoDownloadExecuter executer = new ClusterInfoDownloadExecuter(
				this, clusterInfoTitleList, clusterTbl.getClusterId(), project);
		// The download runs inside the progress dialog. apply returns false here as well as on the
		// early exits.
		new ProgressDialog(this, mediator, 1, "Download cluster property...", false, executer);
		return false;
	}
}
