/*
 * Base for background jobs that refresh local gene data from the server. The static factories pick
 * a concrete updater from an update-type code, and subclasses run inside the thread-process
 * framework using the shared helpers here. A run calls createWorkDir first, downloads into that
 * timestamped directory, copies it over the data directory with copyFromWorkDir, and finally calls
 * deleteWorkDir. getWorkDir returns null until createWorkDir has run. The genome-list helpers
 * match local and server genomes by species code and compare their MBGD update values to decide
 * which organisms to fetch.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Genome;
import cgdp.recog.funccat.FunctionCategoryDownloader;
import cgdp.recog.funccat.FunctionCategoryExporter;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 遺伝子情報を更新するクラス。
 */
abstract public class AbstractDataUpdater extends AbstractThreadProcess {

	/** ロガー */
	private static final ApplicationLogger logger =
			new ApplicationLogger(AbstractDataUpdater.class);

	/** ワークディレクトリ */
	private File workDir;
	
	/** 親フレーム */
	private Frame parent;

	/** メディエータ */
	private MediatorImpl mediator;

	/**
	 * 遺伝子情報を更新するクラス
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 */
	protected AbstractDataUpdater(final Frame parent, final MediatorImpl mediator) {
		// Parent frame and mediator are kept for subclasses, which use them in done() to show
		// error dialogs or refresh the taxonomy tree.
		this.parent = parent;
		this.mediator = mediator;
	}
	
	/**
	 * 親フレームを返す
	 * @return 親フレーム
	 */
	protected Frame getParent() {
		return this.parent;
	}
	
	/**
	 * メディエータを返す
	 * @return メディエータ
	 */
	protected MediatorImpl getMediator() {
		return this.mediator;
	}
	
	/**
	 * データ更新クラスを生成する
	 * @param updateType 更新タイプ
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 * @return データ更新クラス
	 */
	public static AbstractDataUpdater createDataUpdater(
			final int  updateType,
			final Frame parent,
			final MediatorImpl  mediator) {
		
		// The tests run in order, and any code that matches none of the three, including ALL and
		// unknown values, falls through to the full updater. For example, LOCAL_GENE_ONLY_FORCE
		// (5) fails the first two tests and yields a LocalGeneInfoUpdater with the force flag set.
		if (DataUpdateType.isTaxonomyOnly(updateType)) {
			return new TaxonomyOnlyUpdater(parent, mediator);
		} else if (DataUpdateType.isLocalGeneOnly(updateType)) {
			return new LocalGeneInfoUpdater(parent, mediator);
		} else if (DataUpdateType.isLocalGeneOnlyForce(updateType)) {
			final LocalGeneInfoUpdater updater = new LocalGeneInfoUpdater(parent, mediator);
			updater.setForceFlag(true);
			return updater;
		}

		return new AllGeneInfoUpdater(parent, mediator);
	}
	
	/**
	 * ドメインクラスタリング遺伝子情報取得クラスを生成する
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 * @param organismCodeSet 生物種コードセット
	 * @return ドメインクラスタリング遺伝子情報取得クラス
	 */
	public static AbstractDataUpdater createDomClustGeneInfoDataUpdater(
			final Frame parent,
			final MediatorImpl  mediator,
			final Set organismCodeSet) {
		
		// The organism code set is handed to the updater here, before the updater is executed.
		final DomClustGeneInfoUpdater updater
			= new DomClustGeneInfoUpdater(parent, mediator);
		updater.setOrganismCodeSet(organismCodeSet);
		return updater;
	}

	/**
	 * ドメインクラスタリング実行結果の遺伝子情報取得クラスを生成する
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 * @param organismCodeSet 生物種コードセット
	 * @return ドメインクラスタリング実行結果の遺伝子情報取得クラス
	 */
	public static DomClustExecGeneInfoUpdater createDomClustExecGeneInfoUpdater(
			final Frame parent,
			final MediatorImpl  mediator,
			final Set organismCodeSet) {
		
		final DomClustExecGeneInfoUpdater updater
			= new DomClustExecGeneInfoUpdater(parent, mediator);
		updater.setOrganismCodeSet(organismCodeSet);
		return updater;
	}

	/**
	 * 進捗状況の表示メッセージの配列を返す
	 * @return 進捗状況の表示メッセージの配列
	 */
	public abstract String[] getProgressMessages();

	/**
	 * ワークディレクトリを作成する
	 */
	public void createWorkDir() {
		// The name is "tmp_" followed by the current time in milliseconds, so each run gets its
		// own directory under the server data directory.
		final String dirName = "tmp_" + String.valueOf(System.currentTimeMillis());
		final File ftpDir
			= new File(AccessServer.getDataDir(), dirName);
		ftpDir.mkdir();

		final File chromosomeDir = new File(ftpDir, "chromosome"); 
		final File genesDir = new File(ftpDir, "genes"); 
		final File contigDir = new File(ftpDir, "contig"); 
		final File mappingDir = new File(ftpDir, "mapping"); 
		// These subdirectories give the downloaded chromosome, gene, contig and mapping files a
		// place in the tree that copyFromWorkDir later copies as a whole.
		chromosomeDir.mkdir();
		genesDir.mkdir();
		contigDir.mkdir();
		mappingDir.mkdir();
		// The field is assigned only here, so deleteWorkDir and getWorkDir see null if this method
		// never ran.
		this.workDir = ftpDir;
	}
	
	/**
	 * ワークディレクトリを返す
	 * @return ワークディレクトリ
	 */
	public File getWorkDir() {
		return this.workDir;
	}

	/**
	 * ワークディレクトリを削除する
	 */
	public void deleteWorkDir() {
		// Lets a finally block call this even when the run failed before createWorkDir.
		if (this.workDir == null) {
			return;
		}
		
		FileUtil.delete(this.workDir);
	}
	
	/**
	 * ワークディレクトリからコピーする
	 * @param ftpDir コピー先のディレクトリ
	 * @throws Exception
	 */
	public void copyFromWorkDir(final String ftpDir) throws Exception {
		// Requires createWorkDir to have run. With a null workDir, the getAbsolutePath call throws
		// NullPointerException.
		FileUtil.copyDir(
				this.workDir.getAbsolutePath(),
				ftpDir,
				true
		);
	}

	/**
	 * データバージョンを更新する。
	 */
	public static void updateDataVersion() {
		// Fire-and-forget variant: the download and write happen on a ThreadManager thread, so the
		// caller returns at once. A failure here is only logged as a warning and is never thrown.
		// The server's "ver-data" property is written to the file path given by DataManager.
		ThreadManager.getInstance().execute(new Runnable() {

			@Override
			public void run() {
		        try {
		        	final SysInfoDownloader downloader
		        		= new SysInfoDownloader();
		        	downloader.execute();
		        	final Properties prop
		        		= downloader.getSysInfoProperties();
		        	final String dataVersion
		        		= prop.getProperty("ver-data");
		        	final DataVersionExporter exporter
		        		= new DataVersionExporter(
		        				dataVersion,
		        				DataManager.getDataVersionFilepath()
		        		);
		        	exporter.execute();
		        } catch (Exception e) {
		        	logger.warn("Fail to update data version.", e);
		        }
			}
        });
	}
	
	/**
	 * データバージョンを更新する。
	 * @param outputFilepath 出力ファイルのパス
	 * @throws Exception 処理中に発生した例外
	 */
	public static void updateDataVersion(final String outputFilepath)
			throws Exception {
    	// Synchronous variant, called by AllGeneInfoUpdater with a path inside its work directory.
    	// Exceptions propagate, so the caller can mark the whole update as failed.
    	final SysInfoDownloader downloader
    		= new SysInfoDownloader();
    	downloader.execute();
    	final Properties prop
    		= downloader.getSysInfoProperties();
    	final String dataVersion
    		= prop.getProperty("ver-data");
    	final DataVersionExporter exporter
    		= new DataVersionExporter(dataVersion, outputFilepath);
    	exporter.execute();
	}

	/**
	 * 更新を行う生物種コードのセットを返す。<br>
	 * ローカルシステムとサーバーシステムのゲノム情報を比較して
	 * 生物種の総アップデートバージョンが異なる生物種の生物種コードのセットを使用する。
	 * @param localGenomeList ローカルシステムのゲノムリスト
	 * @param serverGenomeList サーバーシステムのゲノムリスト
	 * @param taxonomyOrganismCodeSet 分類群から取得された生物種コードのセット
	 * @return 更新を行う生物種コードのセット
	 */
	protected Set getUpdateOrganismCodeSet(
			final List localGenomeList,
			final List serverGenomeList,
			final Set taxonomyOrganismCodeSet)
	{
		// サーバー側のゲノムマップ
		final Map serverGenomeMap
			= createGenomeMap(serverGenomeList);

		// 更新を行う生物種コードのセット
		final Set updateOrganismCodeSet = new HashSet();
		// A local genome is selected only if its code is in the taxonomy set, the server has the
		// same code, and the MBGD update values differ. Server-only genomes are never added here.
		// Example: local A(5), B(7); server A(5), B(8); taxonomy {A,B}; the result is {B}.
		final Iterator it = localGenomeList.iterator();
		while (it.hasNext()) {
			final Genome localGenome = (Genome) it.next(); 

			// 指定された生物種コードが含まれていない場合
			// このゲノムの遺伝子は更新を行わない
			if (taxonomyOrganismCodeSet.contains(
					localGenome.getSpeciesCode()) == false) {
				continue;
			}

			// サーバー側に指定したゲノムが存在しない場合
			// このゲノムの遺伝子は更新を行わない
			final Genome serverGenome
				= (Genome) serverGenomeMap.get(localGenome.getSpeciesCode());
			if (serverGenome == null) {
				continue;
			}

			// 総アップデートバージョンが一致する場合
			// このゲノムの遺伝子は更新を行わない
			if (localGenome.getMbgdUpdate().equals(
					serverGenome.getMbgdUpdate()) == true) {
				continue; // No need to update
			}

			// 総アップデートバージョンが一致しない場合
			// このゲノムの遺伝子は更新を行う
			updateOrganismCodeSet.add(localGenome.getSpeciesCode());
		}

		return updateOrganismCodeSet;
	}

	/** 
	 * ゲノムのリストから生物種コードをキー、ゲノムを値とするマップを作成し、返す。
	 * @param genomeList ゲノムのリスト
	 * @return 生物種コードをキー、ゲノムを値とするマップ
	 */
	private Map createGenomeMap(final List genomeList) {
		// If two genomes share a species code, the later one in the list wins, because put
		// overwrites the earlier entry.
		final Map result = new HashMap();
		final Iterator it = genomeList.iterator();
		while (it.hasNext()) {
			final Genome genome = (Genome) it.next(); 
			result.put(genome.getSpeciesCode(), genome);
		}
		return result;
	}
	
	/**
	 * 更新を行うゲノムリストを作成する。<br>
	 * 改定の必要なゲノムに対してはサーバー側の最新のゲノム情報を用いる。
	 * @param localGenomeList ローカルシステムのゲノムリスト
	 * @param serverGenomeList サーバーシステムのゲノムリスト
	 * @param taxonomyOrganismCodeSet 分類群から取得された生物種コードのセット
	 */
	protected List createUpdateGenmeList(
			final List localGenomeList,
			final List serverGenomeList,
			final Set taxonomyOrganismCodeSet) {

		// サーバー側のゲノムマップを作成する(生物種コードをキーにする)
		final Map serverGenomeMap = createGenomeMap(serverGenomeList);

		// 更新を行うゲノムのリストを作成する
		final List resultGenomeList = new ArrayList();
		// Records the taxonomy codes already filled from the server, so the second loop adds only
		// codes with no local genome. Example: local [A,B,C], taxonomy {B,D}, server has A,B,D.
		// The result is [A local, B server, C local, D server]. New genomes come last, in HashSet
		// iteration order.
		final Set comparedOrganismCodeSet = new HashSet();
		final Iterator it = localGenomeList.iterator();
		while (it.hasNext()) {
			final Genome localGenome = (Genome)it.next(); 

			// 遺伝子取得の対象とする場合
			if (taxonomyOrganismCodeSet.contains(
					localGenome.getSpeciesCode()) == true) {
				// サーバー側に指定したゲノムが存在しない場合
				// このゲノムの遺伝子は更新を行わない
				final Genome serverGenome
					= (Genome) serverGenomeMap.get(localGenome.getSpeciesCode());
				// When the server lacks a requested genome, the local genome is left out of the
				// result as well.
				if (serverGenome == null) {
					System.err.println("No server genome");
					continue;
				}

				// サーバー側の情報を利用する
				resultGenomeList.add(serverGenome);
				comparedOrganismCodeSet.add(localGenome.getSpeciesCode());
				continue;
			}

			if (localGenome == null) {
				continue;
			}

			// 取得対象に含まれない場合、ローカルのゲノム情報をそのまま利用する
			resultGenomeList.add(localGenome);
		}

		// 追加する生物種コードのセット
		final Set organismCodeSet
			= new HashSet(taxonomyOrganismCodeSet);
		// Codes requested but not present locally remain. A code the server also lacks is skipped
		// by the null check below.
		organismCodeSet.removeAll(comparedOrganismCodeSet);

		// ローカル側のゲノムに存在しない新しく取得するゲノムを追加する
		final Iterator it2 = organismCodeSet.iterator();
		while (it2.hasNext()) {
			final String organismCode = (String)it2.next(); 
			final Genome newGenome
				= (Genome) serverGenomeMap.get(organismCode);
			if (newGenome == null) {
				continue;
			}
			resultGenomeList.add(newGenome);
		}

		return resultGenomeList;
	}
	
	/**
	 * 機能カテゴリファイルをダウンロードする
	 * @return 正常に終了した場合はtrue、
	 *         ダウンロード時にエラーが発生した場合はfalse
	 * @throws Exception ダウンロード中に発生した例外
	 */
	protected boolean downloadFunctionCategory() throws Exception {
		// 機能カテゴリをダウンロードする
		final FunctionCategoryDownloader funcCatDownloader
			= new FunctionCategoryDownloader();
		// A downloader failure is copied into this process's error flag and message, and false is
		// returned, so the caller stops before copying the work directory.
		funcCatDownloader.execute();
		
		// 機能カテゴリのダウンロード時にエラーが発生した場合
		if (funcCatDownloader.isError() == true) {
			this.setError(true);
			this.setErrorMessage(funcCatDownloader.getErrorMessage());
			return false;
		}

		// 機能カテゴリをインポートしていなかったら
		// 作業ディレクトリに出力しておく
		final Map funCatNameNosMap
			= funcCatDownloader.getFunctionCategoryMap();
		// Only categories whose file is missing at the DataManager path are written. They go to
		// the work directory, not the data directory, so they arrive there only through
		// copyFromWorkDir; createWorkDir must have run first.
		Iterator it = funCatNameNosMap.keySet().iterator();
		while (it.hasNext()) {
			final String funcCatName =(String) it.next(); 
			
			if ((new File(
					DataManager.getFunctionCategoryFilepath(funcCatName)
					)).isFile()
			) {
				continue; // do nothing
			}
			
			final List colList
				= (List) funCatNameNosMap.get(funcCatName); 
			final FunctionCategoryExporter exporter
				= new FunctionCategoryExporter(funcCatName, colList);
			exporter.setOutputDir(this.getWorkDir().getAbsolutePath());
			exporter.execute();
			
		}
		// Also returns true when every category file already existed and nothing was written.
		return true;
	}

	/**
	 * 処理完了時の処理
	 */
	public void done() {
		// 何もしない
	}

}
