/*
 * Background process that downloads the values of several gene properties for a set of organisms
 * and saves them under a chosen location. execute runs one GeneInfoDownloader per property and
 * merges the returned records by organism/locus-tag key, so each gene becomes one GeneInfo holding
 * every downloaded property. It then groups those records by organism code. done then reports
 * failures, optionally checks for overwrites, saves the properties that downloaded through
 * GeneInfoRegister, and runs the after-runnable. setLocation, setErrorHandling and
 * setOverwriteCheck must be called before the process runs to take effect.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * すべての遺伝子プロパティをサーバからダウンロードするクラス
 *
 */
public class GeneInfoDownloadExecuter extends AbstractThreadProcess {
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoDownloadExecuter.class);
	private Component parent;
	private Project project;
	private Collection organismCodeC;
	private Collection geneInfoTitleC;
	/**
	 * Storage location used when setLocation is not called.
	 */
	private String location = "Global";
	private Map organismCodeInfoListMap = new HashMap();
	/**
	 * Properties whose download threw. done reports them and leaves them out of the save.
	 */
	private Set unableDownloadInfoTitleSet = new HashSet();
	/**
	 * When false, done shows no error or warning dialogs for the download and goes straight to the
	 * save.
	 */
	private boolean errorHandling = true;
	/**
	 * When true, saving also needs GeneInfoFacade.validateInfoTitle to approve the titles.
	 */
	private boolean overwriteCheck = false;

	public GeneInfoDownloadExecuter(Component parent, Collection geneInfoTitleC, Collection organismCodeC, Project project) {
		this.parent = parent;
		this.project = project;
		this.geneInfoTitleC = geneInfoTitleC;
		this.organismCodeC = organismCodeC;
	}

	public void setLocation( String location ) {
		this.location = location;
	}

	public void setErrorHandling( boolean errorHandling ) {
		this.errorHandling = errorHandling;
	}

	public void setOverwriteCheck( boolean overwriteCheck ) {
		this.overwriteCheck = overwriteCheck;
	}

	public void execute(ProgressImpl progress) {
		progress.setTotal(geneInfoTitleC.size());
		try {
			Map keyInfoListMap = new HashMap();
			for (Iterator iterator = geneInfoTitleC.iterator(); iterator.hasNext();) {
				if (progress.isCanceled()) {
					setCancel(true);
					return;
				}
				// Progress is counted before each download, so with 4 titles the bar reaches 4 of
				// 4 while the last one is still loading.
				progress.increment();
				GeneInfoTitle geneInfoTitle = (GeneInfoTitle)iterator.next();
				try {
					// Each downloader gets its own copy of the organism codes.
					GeneInfoDownloader geneInfoDownloader = new GeneInfoDownloader(geneInfoTitle, new HashSet(organismCodeC), project);
					geneInfoDownloader.execute();
					updateKeyInfoListMap( geneInfoDownloader.getGeneInfoList(), keyInfoListMap );
				} catch (Exception e) {
					String message = "Fail to load gene property. " + geneInfoTitle.getName();
					logger.warn(message, e);
					unableDownloadInfoTitleSet.add( geneInfoTitle );
				}
			}
			// Skipped on cancel because of the early return above. If this grouping fails, the
			// outer catch flags the error for done.
			organismCodeInfoListMap = GeneInfoUtil.createOrganismCodeGeneInfoListMap( keyInfoListMap.values() );
		} catch (Exception e) {
			String message = "Fail to save gene properies.";
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	/**
	 * ダウンロードしたGeneInfoを、組織コードとLocusTagから作ったキーでマップにまとめる。
	 * 同じキーのGeneInfoが既にあれば、そのGeneInfoに値を追加する。
	 */
	private void updateKeyInfoListMap(List geneInfoList, Map keyInfoListMap) {
		for (Iterator<GeneInfo> iterator = geneInfoList.iterator(); iterator.hasNext();) {
			GeneInfo geneInfo = iterator.next();
			String key = GeneUtil.createOrganismLocusTagKey( geneInfo );
			GeneInfo mergeGeneInfo = (GeneInfo)keyInfoListMap.get( key );
			if ( mergeGeneInfo == null ) {
				keyInfoListMap.put( key, geneInfo );
			} else {
				// The later record's values are added into the first one. For example, genes
				// downloaded for properties P and Q become one GeneInfo holding both values.
				mergeGeneInfo.putAllInfo( geneInfo );
			}
		}
	}

	public Set getUnableDownloadInfoTitleSet() {
		return unableDownloadInfoTitleSet;
	}

	public void done() {
		// A cancelled run saves nothing and does not run the after-runnable.
		if (isCancel()) {
			return;
		}

		if ( errorHandling ) {
			// An error ends done here, before saving and before the after-runnable. With
			// errorHandling off, this return is never reached and the save below is still
			// attempted.
			if (isError()) {
				MessageManager.showErrorMessage(parent, getErrorMessages());
				return;
			}
			if (!CollectionUtil.isNull( unableDownloadInfoTitleSet ) ) {
				String[] messages = {
					"The following gene property was not able to be downloaded.",
					InfoUtil.createInfoTitleNameString( unableDownloadInfoTitleSet )
				};
				MessageManager.showWarningMessage( parent, messages);
			}
		}
		try {
			// The list is a copy, so removing failed titles leaves geneInfoTitleC unchanged; for
			// example, 5 titles with 2 failures saves 3.
			List<GeneInfoTitle> downloadedInfoTitleList = new ArrayList<GeneInfoTitle>(geneInfoTitleC);
			downloadedInfoTitleList.removeAll( unableDownloadInfoTitleSet );

			// Nothing is saved when every title failed. validateInfoTitle is only called when
			// overwriteCheck is set, and a false result skips the save without a message.
			if ( !CollectionUtil.isNull( downloadedInfoTitleList )
					&& ( !overwriteCheck || GeneInfoFacade.validateInfoTitle( parent, downloadedInfoTitleList ) ) ) {
				GeneInfoRegister.saveGeneInfo( location, downloadedInfoTitleList, organismCodeInfoListMap );
			}
		} catch (Exception e) {
			// Save failures are always shown as a warning, whatever errorHandling says, and the
			// after-runnable below still runs.
			String message = "Fail to save gene properties.";
			logger.warn(message, e);
			MessageManager.showWarningMessage( parent, message );
		}

		// 終了後に処理するRunable
		Runnable afterRun = getAfterRunnable();
		if (afterRun != null) {
			afterRun.run();
		}
	}
}
