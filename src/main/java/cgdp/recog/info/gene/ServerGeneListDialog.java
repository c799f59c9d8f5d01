/*
 * Dialog listing gene property titles held on the server, from which the user can delete the
 * selected titles or download them to a chosen location. Deletion and download each pass an
 * executer to a ProgressDialog, and after a delete only the titles that were actually removed
 * leave the table. The organism codes given at creation are passed on to the download executer.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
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
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * サーバ側の遺伝子特性情報タイトルの一覧を表すダイアログです。
 * 
 */
public class ServerGeneListDialog extends AbstractServerInfoListDialog {
	private static final String TITLE = "Gene Property List";

	private Collection organismCodeC; // 生物種コード
	
	private ServerGeneListDialog(Dialog aParent, MediatorImpl aMediator, Collection aOrganismCodeC) {
		super(aParent, aMediator);
		organismCodeC = aOrganismCodeC;
	}

	private ServerGeneListDialog(Frame aParent, MediatorImpl aMediator, Collection aOrganismCodeC) {
		super(aParent, aMediator);
		organismCodeC = aOrganismCodeC;
	}
	
	/**
	 * Chooses the constructor that matches the parent's AWT type; a parent that is neither a
	 * Dialog nor a Frame gives null.
	 */
	public static ServerGeneListDialog createInstance(Component aParent, MediatorImpl aMediator, Collection aOrganismCodeC) {
		ServerGeneListDialog dialog = null;
		if(aParent instanceof Dialog) {
			dialog = new ServerGeneListDialog((Dialog)aParent, aMediator, aOrganismCodeC);
		} else 
		if(aParent instanceof Frame) {
			dialog = new ServerGeneListDialog((Frame)aParent, aMediator, aOrganismCodeC);
		}
		return dialog;
	}
	
	protected String getFrameTitle() {
		return TITLE;
	}
	
	/**
	 * 特性情報を削除する。
	 * 
	 */
	protected void delete() {
		// The list is final so the after-runnable can read it once the delete request finishes.
		final List geneInfoTitleList = getSelectedInfoTitleList();
		String[] mes = new String[]{"Delete the following properties?", InfoUtil.createInfoTitleNameString(geneInfoTitleList)};
		if(!MessageManager.showConfirmMessage(this, mes)) return;
		GeneInfoDeleteRequestExecuter requestExecuter = new GeneInfoDeleteRequestExecuter(this, geneInfoTitleList);
		requestExecuter.setAfterRunnable(new InfoDeleteRequestExecuter.InfoDeleteAfterRunnable() {
			public void run() {
				// Titles the executer could not delete are subtracted from the selection, so they
				// stay listed in the table.
				Set deletedTitleSet = new HashSet(geneInfoTitleList);
				deletedTitleSet.removeAll(getUnableDeleteTitleC());
				getInfoTitleListTableModel().removeAll(deletedTitleSet);
			}
		});
		new ProgressDialog(this, mediator, 1, "Delete gene property...", false, requestExecuter);	
	}

	protected boolean apply() {
		// Asks for a destination and writes it into each selected title as its location before the
		// duplicate check, then starts the download. It returns false when the dialog is cancelled
		// or validation fails.
		List geneInfoTitleList = getSelectedInfoTitleList();
		GeneDownloadDialog dialog = new GeneDownloadDialog(this);
		Project project = ProjectAccesser.getSelectedProject();
		List infoTitleNameList = InfoUtil.getInfoTitleNameList(geneInfoTitleList);
		dialog.updateValue(project.getProjectName(), infoTitleNameList);
		dialog.setVisible(true);
		if(dialog.isCanceled()) {
			return false;
		}
		String location = dialog.getLocationString();
		for(Iterator ite = geneInfoTitleList.iterator(); ite.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle)ite.next();
			geneInfoTitle.setLocationName(location);
		}
		// 既存の特性情報タイトルと重複していないか判定
		if(GeneInfoFacade.validateInfoTitle(this, geneInfoTitleList, GeneInfoFacade.getGeneInfoTitleList())) {
			// The same location string goes to the executer as well as into each title.
			GeneInfoDownloadExecuter executer = new GeneInfoDownloadExecuter(this, geneInfoTitleList, organismCodeC, project);
			executer.setLocation(location);
			// ダウンロード開始
			new ProgressDialog(this, mediator, 1, "Download gene property...", false, executer);			
		} else {
			return false;
		}
		return false;
	}
	
}
