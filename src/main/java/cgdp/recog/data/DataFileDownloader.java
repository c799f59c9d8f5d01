/*
 * Downloads tables from the data server into local files. Each public method picks a table query,
 * such as ?table=taxonomy, and a target path. The private downloadData appends the query to the
 * server URL plus the configured get-data path and copies the response text line by line into the
 * file. A single shared instance is used and it holds no per-download state. Failures are logged
 * and rethrown, and a server marked as not accessible raises ServerAccessException before any
 * connection is made.
 */
package cgdp.recog.data;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessException;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractServerConnection;
import cgdp.recog.util.ApplicationLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DataFileDownloader {

	private static final DataFileDownloader DATA_FILE_DOWNLOADER = new DataFileDownloader();
	
	private OptionTbl optionTbl = OptionTbl.getInstance();

	private static final ApplicationLogger logger = new ApplicationLogger(DataFileDownloader.class);

	private DataFileDownloader() {
	}

	public static DataFileDownloader getInstance() {
		return DATA_FILE_DOWNLOADER;
	}

	/**
	 * 系統情報をダウンロードする。
	 * @throws Exception
	 */
	public void downloadTaxonomyData() throws Exception {
		downloadTaxonomyData(true);
	}
	
	/**
	 * With force false, an existing regular file at the taxonomy path is kept and false is
	 * returned; otherwise the file is downloaded again and true is returned.
	 */
	public boolean downloadTaxonomyData(boolean force) throws Exception {
		String postOption = "?table=taxonomy";
		String dataFilePath = DataManager.getTaxonomyDat();
		File taxonomyDataFile = new File(dataFilePath);
		if (!force && taxonomyDataFile != null && taxonomyDataFile.isFile()) {
			return false;
		}
		downloadData(postOption, dataFilePath);
		return true;
	}
	
	/**
	 * 系統情報をダウンロードする。
	 * @return
	 * @throws Exception
	 */
	public boolean downloadTaxonomyData(String filepath) throws Exception {
		return downloadTaxonomyData(filepath, true);
	}
	
	/**
	 * Applies the same force rule to the given path; the public overload always passes force true.
	 */
	private boolean downloadTaxonomyData(String filepath, boolean force) throws Exception {
		String postOption = "?table=taxonomy";
		File taxonomyDataFile = new File(filepath);
		if (!force && taxonomyDataFile != null && taxonomyDataFile.isFile()) {
			return false;
		}
		downloadData(postOption, filepath);
		return true;
	}

	/**
	 * ゲノム登録コードパラメタデータダウンロード
	 * 
	 * @throws Exception
	 */
	public void downloadGenomeParamData() throws Exception {
		downloadData(GenomeTbl.getGenomeParamURLOption(), DataManager
				.getGenomeParamDat());
	}

	/**
	 * ゲノム登録コードパラメタデータダウンロード
	 * 
	 * @param filepath
	 *            データ出力ファイル
	 * @throws Exception
	 */
	public void downloadGenomeParamData(String filepath) throws Exception {
		downloadData(GenomeTbl.getGenomeParamURLOption(), filepath);
	}

	/**
	 * ゲノム登録コードデータダウンロード
	 * 
	 * @throws Exception
	 */
	public void downloadGenomeData() throws Exception {
		downloadData(GenomeTbl.getURLOption(), DataManager.getGenomeDat());
	}

	/**
	 * ゲノム登録コードデータダウンロード
	 * 
	 * @param filepath
	 *            データ出力ファイル
	 * @throws Exception
	 */
	public void downloadGenomeData(String filepath) throws Exception {
		downloadData(GenomeTbl.getURLOption(), filepath);
	}

	/**
	 * For each organism it downloads the chromosome table, then the contig and mapview tables only
	 * when the organism is in the incomplete set, then the gene table, incrementing progress once
	 * per organism. Cancellation is checked after the chromosome and gene downloads; it ends the
	 * loop without an exception and leaves the files already written in place. An empty collection
	 * does nothing.
	 */
	public void downloadGeneAndChromosomeData(Collection organismCodeCollection, File dataDir, ProgressImpl progress) throws Exception {
		if (organismCodeCollection.isEmpty()) {
			return;
		}
		List targetOrganismCodeList = new ArrayList(organismCodeCollection);
		Set incompleteOrganismCodeSet = ApplicationPropertyFacade.getIncompleteOrganismCodeSet();
		for (Iterator i = targetOrganismCodeList.iterator(); i
				.hasNext();) {
			String organismCode = (String) i.next();
			//Chromosome
			String clomosomeFilePath = DataManager.getChromosomeFilePath(dataDir, organismCode);
			String postOption = "?table=chromosome&key=" + organismCode;
			downloadData(postOption, clomosomeFilePath);
			if (progress.isCanceled()) {
				return;
			}
			//incomplete
			if (incompleteOrganismCodeSet.contains(organismCode)) {
				//Contig
				String contigFilePath = DataManager.getContigFilePath(dataDir, organismCode);
				postOption = "?table=contig&key=" + organismCode;
				downloadData(postOption, contigFilePath);
				
				//MapViewer
				String mappingFilePath = DataManager.getMappingFilePath(dataDir, organismCode);
				postOption = "?table=mapview&key=" + organismCode;
				downloadData(postOption, mappingFilePath);
			}
			//Gene
			String geneFilePath = DataManager.getGeneFilePath(dataDir, organismCode);
			postOption = "?table=gene&key=" + organismCode;
			downloadData(postOption, geneFilePath);
			if (progress.isCanceled()) {
				return;
			}
			progress.increment();
		}
	}
	
	private void downloadData(String postOption, String dataFilePath)
			throws Exception {
		downloadData(getDataUrl(), postOption, dataFilePath);
	}
	
	/**
	 * The HTTP status is checked before reading. Lines are read with the platform default charset
	 * and rewritten with println, so line endings become the platform's.
	 */
	private void downloadData(String url, String postOption, String dataFilePath)
		throws Exception {
		
		AccessServer accessServer = AccessServer.getInstance();
		if (!accessServer.isEnableAccess()) {
			throw new ServerAccessException();
		}
		
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			logger.info("URL : " + url + postOption);
			URL u = new URL(url + postOption);
			URLConnection uc = u.openConnection();
			if (!AbstractServerConnection.checkHttpStatus(uc)) {
				throw new Exception("Fail to access server.");
			}
			is = uc.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			// The target file is opened only after the status check passes, so a rejected request
			// leaves any existing file untouched.
			fos = new FileOutputStream(dataFilePath);
			PrintWriter pw = new PrintWriter(fos);
			String line;
			while ((line = br.readLine()) != null) {
				pw.println(line);
			}
			pw.flush();
		} catch (Exception e) {
			logger.warn("Fail to download data file : " + dataFilePath, e);
			throw e;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					logger.warn("Fail to close fos.", e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e2) {
					logger.warn("Fail to close is.", e2);
				}
			}
		}
	}
	
	/**
	 * Returns the server base URL followed by the get-data path from the option table; callers
	 * append the table query.
	 */
	private String getDataUrl() {
		return AccessServer.getInstance().getServerUrl() + optionTbl.getOptionValues().getGetDataUrl();
	}
}
