/*
 * Threaded process that downloads the gene list of each chosen gene set from the server and then
 * registers the sets that came back with genes. execute runs a GeneSetDownloader per set and sorts
 * each set into either the downloaded set or the set with no genes; done then shows errors or
 * warnings, keeps only the downloaded sets, optionally asks for overwrite confirmation, and
 * registers each through GeneSetRegister before running any after-callback.
 */
package cgdp.recog.set.gene;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GeneSetDownloadExecuter extends AbstractThreadProcess {
	
	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetDownloadExecuter.class);

	private Component parent;
	private Project project;
	private Collection setC; // GeneSet
	
	/**
	 * Holds the sets whose download yielded no genes; they are excluded from registration and
	 * listed in the warning.
	 */
	private Set unableDeleteSetSet = new HashSet();
	private Set downloadedSetSet = new HashSet();
	
	/**
	 * errorHandling decides whether done shows error and warning dialogs; overwriteCheck decides
	 * whether registration first goes through AbstractElementSetFacade.validateSet.
	 */
	private boolean errorHandling  = true;
	private boolean overwriteCheck = false;
	
	public GeneSetDownloadExecuter(Component parent, Collection setC, Project project){
		this.parent  = parent;
		this.project = project;
		this.setC    = setC;
	}
	
	public void setErrorHandling(boolean flag) {
		this.errorHandling = flag;
	}
	
	public void setOverwriteCheck(boolean flag){
		this.overwriteCheck = flag;
	}
	
	public void execute(ProgressImpl progress) {
		// Progress counts one step per set and is incremented before each download, so it reflects
		// sets started rather than finished.
		progress.setTotal(setC.size());
		try {
			for (Iterator i = setC.iterator(); i.hasNext(); ) {
				// Cancellation is checked only between sets, so a download already running
				// finishes first.
				if (progress.isCanceled()) {
					setCancel(true);
					return;
				}
				progress.increment();
				
				AbstractElementSet set = (AbstractElementSet)i.next();
				// ダウンロードに失敗すると#executeが終了する.
				GeneSetDownloader downloader = new GeneSetDownloader((GeneSet)set, project);
				downloader.execute();
				
				// 遺伝子情報のセット
				List gene_l = downloader.getGeneInfoList();
				if (CollectionUtil.isNull(gene_l)) {
					// 該当する遺伝子情報がなかった場合は登録対象から外す
					this.unableDeleteSetSet.add(set);
				}else {
					set.setElementList(gene_l);
					this.downloadedSetSet.add(set);
				}
			}
		}catch (Exception e) {
			String message = "Fail to download gene set.";
			logger.warn(message, e);
			setError(true); // エラーをセット.
			setErrorMessage(message);
		}
	}
	
	public Set getUnableDeleteSetSet() { return this.unableDeleteSetSet; }
	
	public void done() {
		// A cancelled run registers nothing and skips the after-callback.
		if (isCancel()) return;
		
		if (errorHandling) {
			// With errorHandling on, an error shows the message and returns before registration
			// and the callback; with it off, sets downloaded before the failure are still
			// registered.
			if (isError()) {
				// エラーメッセージ表示.
				MessageManager.showErrorMessage(parent, getErrorMessages());
				return;
			}else if (!CollectionUtil.isNull(this.unableDeleteSetSet)) {
				// ダウンロードできなかった遺伝子セットの表示
				String[] message_s = new String[]{
					"The following set was not able to be downloaded.",
					AbstractElementSetFacade.createElementSetNameString(this.unableDeleteSetSet),
				};
				MessageManager.showWarningMessage(parent, message_s);
			}
		}
		
		// Keeps setC's order but only downloaded sets: for setC [A, B, C] where B got no genes and
		// C was never reached, res_l ends as [A].
		List res_l = new ArrayList(setC);
		res_l.removeAll(unableDeleteSetSet);
		res_l.retainAll(downloadedSetSet);

		// 上書きチェックを通ったセットのみ登録
		if (!CollectionUtil.isNull(res_l)
				&& (!overwriteCheck || AbstractElementSetFacade.validateSet(parent, res_l))) {
			// セットの登録
			for (Iterator i = res_l.iterator(); i.hasNext(); ) {
				GeneSet gs = (GeneSet) i.next();
				List gene_l = gs.getElementList();
				// Each set is registered synchronously here with a dummy progress component.
				new GeneSetRegister(parent, gs, gene_l).execute(new DummyProgressComponent());
			}
		}
		
        Runnable afterRunnable = getAfterRunnable();
        if (afterRunnable != null) {
            afterRunnable.run();
        }
		
	}
	
}
