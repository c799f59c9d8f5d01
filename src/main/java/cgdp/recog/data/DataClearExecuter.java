/*
 * Runs as a background process that wipes the local data directory and rebuilds it. It recreates
 * the directory, forces a taxonomy download, downloads genome data, restores function category
 * names and updates the data version, advancing progress once per step out of six. The first
 * failing step stops the rest and sets the error flag and message. done then starts a new analysis
 * through the mediator without checking that flag.
 */
package cgdp.recog.data;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.update.AbstractDataUpdater;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

public class DataClearExecuter extends AbstractThreadProcess {
	
	private static final ApplicationLogger logger = new ApplicationLogger(DataClearExecuter.class);
	
	private MediatorImpl mediator;
	
	public DataClearExecuter(MediatorImpl mediator) {
		this.mediator = mediator;
	}

	public void execute(ProgressImpl progress) {
		try {
			progress.setTotal(6);
			
			//①データを全削除
			FileUtil.delete(AccessServer.getDataDir());
			progress.increment();
			
			DataFileDownloader dataFileDownloader = DataFileDownloader.getInstance();
			DataManager.createDataDirectory();
			progress.increment();
			
			//②系統情報ダウンロード
			dataFileDownloader.downloadTaxonomyData(true);
			progress.increment();
			
			//③ゲノム登録データダウンロード
			dataFileDownloader.downloadGenomeData();
			progress.increment();
			
			//④機能名データ
			FuncCatTbl.getInstance().restoreAll(true);
			progress.increment();
			
			//⑤データバージョン
			AbstractDataUpdater.updateDataVersion();
			progress.increment();
		} catch (Exception e) {
			String msg = "Fail to clear data file. data directory:" + AccessServer.getDataDir();
			logger.warn(msg, e);
			setError(true);
			setErrorMessage(msg);
		}
	}
	
	public void done() {
		mediator.newAnalysis();
	}

}
