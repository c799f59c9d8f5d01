/*
 * Downloads the server genome table and the gene and chromosome data of the chosen organisms into
 * a work directory, then copies that directory into the data directory. execute runs two progress
 * steps, genome table then per-organism data, and checks for cancellation after each. It deletes
 * the work directory in every case. setOrganismCodeSet must be called before execute, and
 * subclasses change which organisms are fetched by overriding getDownloadOrganismCodeSet.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ドメインクラスタリング結果を開く前に、その生物種のうち
 * 遺伝子・染色体ファイルがまだローカルに無いものをダウンロードするクラス。
 */
class DomClustGeneInfoUpdater extends AbstractDataUpdater {

	/** ロガー */
	private static final ApplicationLogger logger =
		new ApplicationLogger(DomClustGeneInfoUpdater.class);

	/** 進捗状況の表示メッセージの配列 */
	private String[] progressMessages = {
		"Update genome data...",
		"Update gene data..."
	};

	/** 生物種コードのセット */
	private Set organismCodeSet = new HashSet();

	/**
	 * ドメインクラスタリング遺伝子情報取得クラス
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 */
	DomClustGeneInfoUpdater(final Frame parent, final MediatorImpl mediator) {
		super(parent, mediator);
	}

	/**
	 * 対象の生物種コードのセットを設定する。
	 * @param organismCodeSet 生物種コードのセット
	 */
	public void setOrganismCodeSet(final Set organismCodeSet) {
		// The given set is stored, not copied, and is what getDownloadOrganismCodeSet reads.
		this.organismCodeSet = organismCodeSet;
	}

	/**
	 * 対象の生物種コードのセットを返す。
	 * @return 生物種コードのセット
	 */
	public Set getOrganismCodeSet() {
		return this.organismCodeSet;
	}

	/**
	 * ダウンロードする生物種コードのセットを返す。<br>
	 * 対象の生物種のうち、遺伝子・染色体ファイルがローカルに無いもの。
	 * @param localGenomeList ローカルのゲノムリスト
	 * @param serverGenomeList サーバーのゲノムリスト
	 * @return ダウンロードする生物種コードのセット
	 */
	protected Set getDownloadOrganismCodeSet(
			final List localGenomeList, final List serverGenomeList) {
		// Only the organism set decides here; the two genome lists serve overrides such as
		// DomClustExecGeneInfoUpdater.
		return DataManager.getOrganismCodeSetNotExistGeneChromosomeFile(
				this.organismCodeSet);
	}

	/**
	 * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progressImpl) {
		try {
			progressImpl.setTotal(1);

			final DataFileDownloader dataDownloader
				= DataFileDownloader.getInstance();

			DataManager.createDataDirectory();
			this.createWorkDir();
			final File workDir = this.getWorkDir();
			// genome.dat first receives the server table, then is overwritten with the merged
			// list, so the copy step installs the merged table.
			final String genomeFilepath
				= (new File(workDir, "genome.dat")).getAbsolutePath();

			// サーバーのゲノム表
			dataDownloader.downloadGenomeData(genomeFilepath);
			final GenomeImporter serverImporter = new GenomeImporter(genomeFilepath);
			serverImporter.execute();
			final List serverGenomeList = serverImporter.getGenomeList();
			final List localGenomeList = TaxonomyOnlyUpdater.readLocalGenomeList();

			// The server filter is applied after the overridable choice, so organisms missing from
			// the server are dropped whatever a subclass adds.
			final Set downloadOrganismCodeSet
				= this.getDownloadOrganismCodeSet(localGenomeList, serverGenomeList);
			// サーバーに無い生物種はダウンロードしない
			downloadOrganismCodeSet.retainAll(
					TaxonomyOnlyUpdater.getOrganismCodeSet(serverGenomeList));

			// ダウンロードする生物種のみサーバーのゲノム情報にする
			final List genomeList = this.createUpdateGenmeList(
					localGenomeList, serverGenomeList, downloadOrganismCodeSet);
			(new GenomeExporter(genomeList, genomeFilepath)).execute();
			progressImpl.increment();
			// A cancel here returns before any gene download; finally still deletes the work
			// directory, so nothing is copied.
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// 遺伝子データと染色体データ
			progressImpl.nextProc();
			// Starts the second step with a fresh count and one unit per organism to download. An
			// empty set still calls the downloader.
			progressImpl.setCount(-1);
			progressImpl.increment();
			progressImpl.setTotal(downloadOrganismCodeSet.size());
			logger.info("Download gene data: " + downloadOrganismCodeSet);
			dataDownloader.downloadGeneAndChromosomeData(
					downloadOrganismCodeSet, workDir, progressImpl);
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// Files reach the data directory only when both steps finished without a cancel or an
			// exception.
			this.copyFromWorkDir(AccessServer.getDataDir());
		} catch (Exception e) {
			final String message = "Fail to download gene data.";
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
		// A cancelled run shows nothing, even if an error was also flagged.
		if (this.isCancel() == true) {
			return;
		}

		if (this.isError() == true) {
			MessageManager.showErrorMessage(
					this.getParent(), this.getErrorMessages());
		}
	}
}
