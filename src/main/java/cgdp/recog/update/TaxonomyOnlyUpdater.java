/*
 * Fetches the server taxonomy file and data version into a temporary work directory, then merges
 * the server genome table into the local one by adding only the species that the local table
 * lacks. Finally it copies the work directory into the data directory. execute records cancel and
 * error in the inherited flags, and done reads them afterwards to show the error or refresh the
 * taxonomy tree, so done belongs after execute. The work directory is deleted on every exit from
 * execute.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataFileDownloader;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Genome;
import cgdp.recog.data.GenomeExporter;
import cgdp.recog.data.GenomeImporter;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 分類群の情報のみを更新するクラス。<br>
 * 分類群ファイルとデータバージョンを取得し、ゲノム表には
 * ローカルに無い生物種のゲノムだけを追加する
 * (ローカルのゲノムの総アップデートバージョンは、遺伝子を更新するまで変えない)。
 */
class TaxonomyOnlyUpdater extends AbstractDataUpdater {

	/** ロガー */
	private static final ApplicationLogger logger =
		new ApplicationLogger(TaxonomyOnlyUpdater.class);

	/** 進捗状況の表示メッセージの配列 */
	private String[] progressMessages = {
		"Update taxonomy tree data..."
	};

	/**
	 * 分類群の情報のみを更新するクラス
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 */
	TaxonomyOnlyUpdater(final Frame parent, final MediatorImpl mediator) {
		super(parent, mediator);
	}

	/**
	 * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progressImpl) {
		try {
			// Three units, one per increment below: taxonomy download, data version, genome merge.
			progressImpl.setTotal(3);

			final DataFileDownloader dataDownloader
				= DataFileDownloader.getInstance();

			// データディレクトリとワークディレクトリを作成する
			DataManager.createDataDirectory();
			this.createWorkDir();
			final File workDir = this.getWorkDir();

			final String taxDataFilepath
				= (new File(workDir, "taxonomy.dat")).getAbsolutePath();
			final String dataVersionFilepath
				= (new File(workDir, "dataVersion")).getAbsolutePath();
			final String genomeFilepath
				= (new File(workDir, "genome.dat")).getAbsolutePath();

			// 分類群とデータバージョン
			dataDownloader.downloadTaxonomyData(taxDataFilepath);
			progressImpl.increment();
			AbstractDataUpdater.updateDataVersion(dataVersionFilepath);
			progressImpl.increment();
			// Returning here still runs the finally block, so the work directory is dropped and
			// nothing reaches the data directory.
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// ゲノム表：ローカルのゲノムはそのまま、新しい生物種のみ追加する
			dataDownloader.downloadGenomeData(genomeFilepath);
			final GenomeImporter serverImporter = new GenomeImporter(genomeFilepath);
			serverImporter.execute();
			final List serverGenomeList = serverImporter.getGenomeList();
			final List localGenomeList = readLocalGenomeList();
			final Set newOrganismCodeSet = getOrganismCodeSet(serverGenomeList);
			// Leaves the codes found only on the server: server {A, B, C} minus local {A, B} gives
			// {C}. With no local file, every server code stays.
			newOrganismCodeSet.removeAll(getOrganismCodeSet(localGenomeList));
			final List genomeList = this.createUpdateGenmeList(
					localGenomeList, serverGenomeList, newOrganismCodeSet);
			(new GenomeExporter(genomeList, genomeFilepath)).execute();
			progressImpl.increment();
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// Reached only when neither cancel check returned and no step threw.
			this.copyFromWorkDir(AccessServer.getDataDir());
		} catch (Exception e) {
			// Failures are logged and stored as the error state that done shows; nothing
			// propagates.
			final String message = "Fail to update taxonomy data.";
			logger.warn(message, e);
			this.setError(true);
			this.setErrorMessage(message);
		} finally {
			this.deleteWorkDir();
		}
	}

	/**
	 * ローカルのゲノムリストを読み込む (ファイルが無い場合は空)。
	 * @return ローカルのゲノムリスト
	 * @throws Exception 読み込みに失敗した場合
	 */
	static List readLocalGenomeList() throws Exception {
		final String localGenomeFilepath = DataManager.getGenomeDat();
		// A missing file gives an empty list, so every server species counts as new.
		if ((new File(localGenomeFilepath)).isFile() == false) {
			return new ArrayList();
		}
		final GenomeImporter importer = new GenomeImporter(localGenomeFilepath);
		importer.execute();
		return importer.getGenomeList();
	}

	/**
	 * ゲノムリストの生物種コードのセットを返す。
	 * @param genomeList ゲノムリスト
	 * @return 生物種コードのセット
	 */
	static Set getOrganismCodeSet(final List genomeList) {
		final Set organismCodeSet = new HashSet();
		final Iterator it = genomeList.iterator();
		while (it.hasNext()) {
			// The set collapses genomes of one species into one code; each element must be a
			// Genome.
			organismCodeSet.add(((Genome) it.next()).getSpeciesCode());
		}
		return organismCodeSet;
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
		// A canceled run shows nothing, and an error is shown instead of refreshing the tree.
		if (this.isCancel() == true) {
			return;
		}

		if (this.isError() == true) {
			MessageManager.showErrorMessage(
					this.getParent(), this.getErrorMessages());
			return;
		}

		// 分類群ツリーを更新する
		this.getMediator().updateTaxonomyTree();
	}
}
