/*
 * Uploads user-defined gene property data to the server and reports which property titles could
 * not be uploaded. For each title, execute goes through the union of organism codes and loads the
 * user-defined gene map for each organism that title covers, from the global store or from the
 * project named by the title's location. It writes the organism code into each entry and passes
 * the combined list to GeneInfoUploader. Failures collect in unableUploadInfoTitleSet, which done
 * reads afterwards to show a warning before running the after-runnable.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 遺伝子特性情報をアップロードし、遺伝子特性情報ファイルを作成します。
 */
public class GeneInfoUploadExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(
			GeneInfoUploadExecuter.class);

	private Component parent;

	/**
	 * Property titles to upload; execute and getOrgnismCodeSet cast every element to
	 * GeneInfoTitle.
	 */
	private Collection geneInfoTitleC;
	
	private Set unableUploadInfoTitleSet = new HashSet(); // アップロードできなかった特性タイトルリスト
	
	/**
	 * When false, done shows no message and skips the after-runnable; it is true by default.
	 */
	private boolean execDone = true;

	public GeneInfoUploadExecuter(Component aParent, Collection aInfoTitleC) {
		parent = aParent;
		geneInfoTitleC = aInfoTitleC;
	}

	/**
	 * 処理終了後に表示するメッセージがある場合は< code> false</code> を設定します。
	 * @param aExecDone 処理終了後に表示するメッセージがある場合は< code> false</code>
	 */
	public void setExecDone(boolean aExecDone) {
		execDone = aExecDone;
	}
	
	/**
	 * 遺伝子特性情報をサーバにアップロードします。
	 * 
	 */
	public void execute(ProgressImpl aProgress) {
		// This is the union of organism codes over all titles, and each title is checked against
		// every code in it, so the gauge total is the full product: for example, 3 titles over 4
		// distinct codes give 12 steps.
		Set orgnismCodeSet = getOrgnismCodeSet(); 
		// アップロード処理開始
		aProgress.setTotal(orgnismCodeSet.size()*geneInfoTitleC.size()); // ゲージ最大値を設定します。
		for(Iterator ite = geneInfoTitleC.iterator(); ite.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle)ite.next();
			String location = geneInfoTitle.getLocationName();
			// アップロード情報の設定
			List uploadGeneInfoList = new ArrayList();
			for(Iterator ite2 = orgnismCodeSet.iterator(); ite2.hasNext(); ) {
				String organismCode = (String)ite2.next();
				// Cancellation is checked before each title/organism pair; it flags the process as
				// cancelled, sends a delete request for the organism codes through
				// GeneInfoDeleteRequestExecuter with a dummy progress, and returns without
				// uploading the remaining titles.
				if(aProgress.isCanceled()) {
					setCancel(true);	
					deletePropertyFromServer(orgnismCodeSet);
					return;
				}
				// The gauge advances before the coverage check, so pairs that are skipped still
				// count toward the total.
				aProgress.increment();
				if(!geneInfoTitle.containsOrganismCode(organismCode)) continue;
				try {
					// ユーザ定義遺伝子特性情報をロード
					Map globalUserDefGene = null;
					// The title's location picks the source: the global user-defined data, or the
					// project with that name.
					if(LocationType.isNameGlobal(location)) {
						globalUserDefGene = GeneInfoFacade.getUserDefGeneInfoMap(organismCode);
					} else {
						globalUserDefGene = GeneInfoFacade.getUserDefGeneInfoMap(ProjectAccesser.getProject(location), organismCode);
					}
					// No data for this organism under this title means nothing is added; this is
					// not counted as a failure.
					if(MapUtil.isNull(globalUserDefGene)) {
						continue;
					}
					List geneInfoList = new ArrayList(globalUserDefGene.values());	
					// The ArrayList copies references, so the organism code is written into the
					// GeneInfo objects the facade returned; GeneInfoUploader reads it back for the
					// first column.
					setOrganismCode(geneInfoList, organismCode);
					uploadGeneInfoList.addAll(geneInfoList);
				} catch(Exception e) {
					String mes = "Fail to load gene property. sp=" + organismCode + " property=" + geneInfoTitle.getName(); 
					logger.warn(mes, e);
					// A load failure for any one organism marks the whole title, and the check
					// after the loop then skips its upload entirely.
					unableUploadInfoTitleSet.add(geneInfoTitle);
					continue;
				}
			}
			// Titles with nothing to send, or with a load failure, are skipped without contacting
			// the server.
			if(CollectionUtil.isNull(uploadGeneInfoList) || unableUploadInfoTitleSet.contains(geneInfoTitle)) continue;
			// 遺伝子特性情報をサーバにアップロード
			try {
				// The first attempt uses an empty mode; the user is asked only when the server
				// reports that the file already exists, and a confirmed overwrite repeats the
				// upload with mode "replace" on a new uploader.
				GeneInfoUploader uploader = new GeneInfoUploader(geneInfoTitle, uploadGeneInfoList,"");
				uploader.execute();
				if(uploader.isErrorAlreadyExist()) { // 既にファイルが存在する場合
					if(MessageManager.showConfirmMessage(parent, "Overwrite [" + geneInfoTitle.getName() + "] ?")) { // 更新の場合
						uploader = new GeneInfoUploader(geneInfoTitle, uploadGeneInfoList,"replace");	
						uploader.execute();
						if(uploader.isError()) {
							setError(geneInfoTitle, uploader.getMessage());
						}
				    } else {
						// Declining the overwrite records the title as not uploaded.
						setError(geneInfoTitle, "Fail to upload gene property. property=" + geneInfoTitle.getName());
					}
				} else { // 新規作成の場合
					if(uploader.isError()) {
						setError(geneInfoTitle, uploader.getMessage());
					}
				}				
			} catch(Exception e) {
				// Any exception while building or running either uploader records the title as
				// failed, and the loop moves on to the next title.
				setError(geneInfoTitle, "Fail to upload gene property. property=" + geneInfoTitle.getName());
			}
		}
	}

	/**
	 * Logs a fixed message naming the title and adds the title to the failure set; because it is a
	 * set, a title that fails more than once appears once.
	 */
	private void setError(AbstractInfoTitle infoTitle, String aMessage) {
		String mes = "Fail to upload gene property. property=" + infoTitle.getName(); 
		logger.warn(mes);
		unableUploadInfoTitleSet.add(infoTitle); 
	}
	
	private void setOrganismCode(Collection geneInfoC, String aOrganismCode) {
		for(Iterator ite = geneInfoC.iterator(); ite.hasNext();) {
			GeneInfo geneInfo = (GeneInfo)ite.next();
			geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, aOrganismCode);
		}
	}
	
	private void deletePropertyFromServer(Collection aOrganismCodeList) {
		new GeneInfoDeleteRequestExecuter(parent, aOrganismCodeList, getOrgnismCodeSet()).execute(new DummyProgressComponent());
	}

	private Set getOrgnismCodeSet() {
		Set orgnismCodeSet = new HashSet();
		for(Iterator ite = geneInfoTitleC.iterator(); ite.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle)ite.next();
			orgnismCodeSet.addAll(geneInfoTitle.getOrganismCodeSet());
		}
		return orgnismCodeSet;
	}

	public Set getUnableUploadInfoTitleSet() {
		return unableUploadInfoTitleSet;
	}

	/**
	 * Runs after execute. Nothing happens when execDone is false or the run was cancelled. A
	 * recorded process error shows the error messages instead of the failure list; otherwise any
	 * failed titles are listed in a warning and the after-runnable then runs, even when some
	 * titles failed.
	 */
	public void done() {
		if(!execDone) return;
		
		if(isCancel()) return;
		
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
		} else {
			// アップロードに失敗したタイトルがある場合、
			if(!CollectionUtil.isNull(unableUploadInfoTitleSet)) {
				String[] mes = new String[]{"The following gene property was not able to be uploaded.", InfoUtil.createInfoTitleNameString(unableUploadInfoTitleSet)};
				MessageManager.showWarningMessage(parent, mes);
			}
			Runnable afterRunnable = getAfterRunnable();
			if (afterRunnable != null) {
				afterRunnable.run();
			}	
		}
	}

}
