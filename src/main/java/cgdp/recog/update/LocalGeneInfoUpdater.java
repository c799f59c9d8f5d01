/*
 * Refreshes data files for organisms already held locally, in three progress steps. Step one
 * fetches the taxonomy tree and data version, step two the server genome table plus gene and
 * chromosome data, step three the function categories. Everything goes into a work directory that
 * is copied into the data directory only when all steps succeed, and the work directory is deleted
 * in every case. setForceFlag must be called before execute to affect the choice, and done
 * rebuilds the taxonomy tree after a successful run.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataFileDownloader;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.GenomeExporter;
import cgdp.recog.data.GenomeImporter;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * ローカルに保持している生物種の遺伝子情報のみを更新するクラス。<br>
 * 通常はサーバーのゲノム表と総アップデートバージョンが異なる生物種のみ、
 * 強制フラグが立っている場合はローカルに保持している全ての生物種を更新する。
 */
class LocalGeneInfoUpdater extends AbstractDataUpdater {

	/** ロガー */
	private static final ApplicationLogger logger =
		new ApplicationLogger(LocalGeneInfoUpdater.class);

	/** 進捗状況の表示メッセージの配列 */
	private String[] progressMessages = {
		"Update taxonomy tree data...",
		"Update gene data...",
		"Update function category..."
	};

	/** 強制的に更新するか否か */
	private boolean forceFlag = false;

	/**
	 * ローカルに保持している遺伝子情報を更新するクラス
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 */
	LocalGeneInfoUpdater(final Frame parent, final MediatorImpl mediator) {
		super(parent, mediator);
	}

	/**
	 * 強制フラグを設定する。
	 * @param forceFlag バージョンに関係なく更新する場合はtrue
	 */
	public void setForceFlag(final boolean forceFlag) {
		this.forceFlag = forceFlag;
	}

	/**
	 * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progressImpl) {
		try {
			// The first step counts three units: taxonomy, data version and the genome table.
			progressImpl.setTotal(3);

			final DataFileDownloader dataDownloader
				= DataFileDownloader.getInstance();

			DataManager.createDataDirectory();
			this.createWorkDir();
			final File workDir = this.getWorkDir();

			final String taxDataFilepath
				= (new File(workDir, "taxonomy.dat")).getAbsolutePath();
			final String dataVersionFilepath
				= (new File(workDir, "dataVersion")).getAbsolutePath();
			final String genomeFilepath
				= (new File(workDir, "genome.dat")).getAbsolutePath();
			final String genomeParamFilepath
				= (new File(workDir, "genome_param.dat")).getAbsolutePath();

			// 分類群、データバージョン
			dataDownloader.downloadTaxonomyData(taxDataFilepath);
			progressImpl.increment();
			AbstractDataUpdater.updateDataVersion(dataVersionFilepath);
			progressImpl.increment();
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// サーバーのゲノム表
			dataDownloader.downloadGenomeParamData(genomeParamFilepath);
			// The parameter table is only downloaded and later copied. The genome table is parsed
			// and rewritten below so that only updated organisms take server entries.
			dataDownloader.downloadGenomeData(genomeFilepath);
			final GenomeImporter serverImporter = new GenomeImporter(genomeFilepath);
			serverImporter.execute();
			final List serverGenomeList = serverImporter.getGenomeList();

			// ローカルに遺伝子・染色体ファイルを保持している生物種
			final List localGenomeList = TaxonomyOnlyUpdater.readLocalGenomeList();
			// Local organisms whose gene or chromosome files are missing are removed, so only
			// organisms whose files are present can be updated.
			final Set localOrganismCodeSet
				= TaxonomyOnlyUpdater.getOrganismCodeSet(localGenomeList);
			localOrganismCodeSet.removeAll(
					DataManager.getOrganismCodeSetNotExistGeneChromosomeFile(
							localOrganismCodeSet));

			// 更新する生物種
			final Set updateOrganismCodeSet;
			// With force, every local organism that has files and also exists on the server is
			// updated. Without force, the inherited getUpdateOrganismCodeSet chooses from the
			// local set using both genome lists.
			if (this.forceFlag == true) {
				// This is the same set object as localOrganismCodeSet, so retainAll changes both.
				updateOrganismCodeSet = localOrganismCodeSet;
				updateOrganismCodeSet.retainAll(
						TaxonomyOnlyUpdater.getOrganismCodeSet(serverGenomeList));
			} else {
				updateOrganismCodeSet = this.getUpdateOrganismCodeSet(
						localGenomeList, serverGenomeList, localOrganismCodeSet);
			}

			// 更新する生物種のみサーバーのゲノム情報にする
			final List genomeList = this.createUpdateGenmeList(
					localGenomeList, serverGenomeList, updateOrganismCodeSet);
			(new GenomeExporter(genomeList, genomeFilepath)).execute();
			progressImpl.increment();
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// 遺伝子データと染色体データ
			progressImpl.nextProc();
			progressImpl.setCount(-1);
			progressImpl.increment();
			progressImpl.setTotal(updateOrganismCodeSet.size());
			logger.info("Update gene data: " + updateOrganismCodeSet);
			dataDownloader.downloadGeneAndChromosomeData(
					updateOrganismCodeSet, workDir, progressImpl);
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// 機能カテゴリ
			progressImpl.nextProc();
			progressImpl.setTotal(1);
			progressImpl.setCount(-1);
			progressImpl.increment();
			// On a failed category download, execute returns without copying and sets no error
			// itself, so done rebuilds the tree unless the helper flagged an error.
			if (this.downloadFunctionCategory() == false) {
				return;
			}
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}
			// Completes the third step before the copy.
			progressImpl.increment();

			this.copyFromWorkDir(AccessServer.getDataDir());
		} catch (Exception e) {
			final String message = "Fail to update data files.";
			logger.warn(message, e);
			this.setError(true);
			this.setErrorMessage(message);
		} finally {
			this.deleteWorkDir();
		}
	}

	/**
	 * @see cgdp.recog.update.AbstractDataUpdater#getProgressMessages()
	 */
	public String[] getProgressMessages() {
		return this.progressMessages;
	}

	/**
	 * 処理完了時の処理
	 */
	public void done() {
		if (this.isCancel() == true) {
			return;
		}

		if (this.isError() == true) {
			MessageManager.showErrorMessage(
					this.getParent(), this.getErrorMessages());
			return;
		}

		// Reached only after a run that was neither cancelled nor in error.
		this.getMediator().updateTaxonomyTree();
	}
}
