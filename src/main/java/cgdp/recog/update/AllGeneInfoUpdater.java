/*
 * Runs a full refresh. It downloads taxonomy, data version, genome parameters and the genome list
 * into a fresh work directory, then gene and chromosome files for every listed genome, then
 * function categories, and finally copies the tree over the server data directory. Progress
 * advances through three phases matching progressMessages, and cancellation is checked between
 * steps. The finally block removes the work directory. done() then shows an error or refreshes the
 * taxonomy tree.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 全遺伝子情報をダウンロードするクラス。
 */
class AllGeneInfoUpdater extends AbstractDataUpdater {

	/** ロガー */
	private static final ApplicationLogger logger =
		new ApplicationLogger(AllGeneInfoUpdater.class);

	/** 進捗状況の表示メッセージの配列 */
	private String[] progressMessages = {
		"Update taxonomy tree data...",
		"Update gene data...",
		"Update function category..."
	};

	/**
	 * 全遺伝子情報をダウンロードするクラス
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 */
	AllGeneInfoUpdater(final Frame parent, final MediatorImpl mediator) {
		super(parent, mediator);
	}

	/**
	 * @see cgdp.recog.process.ThreadProcess#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progressImpl) {

		try {
			// 進捗状況の最大数を設定する
			progressImpl.setTotal(3);

			// データダウンローダーのインスタンスを取得する
			final DataFileDownloader dataDownloader
				= DataFileDownloader.getInstance();

			// データディレクトリを作成する
			DataManager.createDataDirectory();

			// ワークディレクトリを作成する
			this.createWorkDir();
			// Every file this method downloads is written under this work directory. The data
			// directory is written only by copyFromWorkDir near the end.
			final File workDir = this.getWorkDir();
			
			// 各ファイルのパスを設定する
			final String taxDataFilepath
				= (new File(workDir, "taxonomy.dat")).getAbsolutePath(); 
			final String dataVersionFilepath
				= (new File(workDir, "dataVersion")).getAbsolutePath(); 
			final String genomeFilepath
				= (new File(workDir, "genome.dat")).getAbsolutePath(); 
			final String genomeParamFilepath
				= (new File(workDir, "genome_param.dat")).getAbsolutePath(); 
			
			// データをダウンロードする
			dataDownloader.downloadTaxonomyData(taxDataFilepath); // 分類群
			progressImpl.increment();
			AbstractDataUpdater.updateDataVersion(dataVersionFilepath);
			progressImpl.increment();
			// Cancellation is polled only between steps, so a download already in progress runs to
			// completion.
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			dataDownloader.downloadGenomeParamData(genomeParamFilepath);
			dataDownloader.downloadGenomeData(genomeFilepath);

			// 生物種コードセットを作成する
			final GenomeImporter genomeImporter
				= new GenomeImporter(genomeFilepath);
			// The genome list is parsed back from the downloaded file, and every species code in
			// it becomes a gene download target.
			genomeImporter.execute();
			final List genomeList = genomeImporter.getGenomeList();
			
			// 取得できなかった生物種の遺伝子ファイルは、更新しないようにする
			final Set organismCodeSet = this.getOrganismCodeSet(genomeList); 
			
			// 取得できなかったデータを削除して、再出力する
			final GenomeExporter genomeExporter
				= new GenomeExporter(genomeList, genomeFilepath);
			// The list is written back to the same path it was read from, replacing the downloaded
			// file.
			genomeExporter.execute();

			progressImpl.increment();
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// 遺伝子データと染色体データをダウンロードする
			progressImpl.nextProc();
			progressImpl.setCount(-1);
			progressImpl.increment();
			// The second phase counts one step per organism, passed on to the gene and chromosome
			// downloader.
			progressImpl.setTotal(organismCodeSet.size());
			dataDownloader.downloadGeneAndChromosomeData(
					organismCodeSet,
					workDir,
					progressImpl);

			// プロセスが中断されたかチェック
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}

			// 機能カテゴリファイルをダウンロードする
			progressImpl.nextProc();
			progressImpl.setTotal(1);
			progressImpl.setCount(-1);
			progressImpl.increment();
			final boolean result = this.downloadFunctionCategory();
			// downloadFunctionCategory has already set the error flag and message, so this returns
			// without copying, and the finally block still removes the work directory.
			if (result == false) {
				return;
			}
			
			// プロセスが中断されたかチェック
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
				return;
			}
			progressImpl.increment();

			// Runs only after every download succeeded and no cancel was seen. A cancel detected
			// after this point still marks the run canceled, although the data directory has
			// already been overwritten.
			this.copyFromWorkDir(AccessServer.getDataDir());

			// プロセスが中断されたかチェック
			if (progressImpl.isCanceled() == true) {
				this.setCancel(true);
			}

		} catch (Exception e) {
			 // Any exception from any step ends the run with one generic message; the details go
			 // only to the log.
			 final String message = "Fail to update data files.";
			logger.warn(message, e);
			this.setError(true);
			this.setErrorMessage(message);
		} finally {
			this.deleteWorkDir();
		}
		
	}

	/**
	 * 指定ゲノムリストから生物種コードを抜き取ったセットを返す。
	 * @param genomeList ゲノムリスト
	 * @return 生物種コードセット
	 */
	private Set getOrganismCodeSet(final List genomeList) {
		final Set organismCodeSet = new HashSet();
		final Iterator it = genomeList.iterator();
		while (it.hasNext()) {
			final Genome genome = (Genome) it.next();
			organismCodeSet.add(genome.getSpeciesCode());
		}
		return organismCodeSet;
	}
	
	/**
	 * 進捗状況の表示メッセージの配列を返す
	 * @return 進捗状況の表示メッセージの配列
	 */
	public String[] getProgressMessages() {
		return this.progressMessages;
	}
	
	/**
	 * 処理完了時の処理
	 */
	public void done() {
		// エラーダイアログを出力する
		if (this.isCancel() == true) {
			return;
		}

		// Errors are shown only for runs that were not canceled, and the taxonomy tree is
		// refreshed only when neither the cancel flag nor the error flag is set.
		if (this.isError() == true) {
			MessageManager.showErrorMessage(
					this.getParent(), this.getErrorMessages()); 
			return;
		}
		
		// 分類群ツリーを更新する
		this.getMediator().updateTaxonomyTree(); 
	}

}
