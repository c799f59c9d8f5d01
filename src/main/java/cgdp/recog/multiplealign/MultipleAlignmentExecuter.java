/*
 * Turns a gene collection into a ClustalW alignment. executeMultipleAlignment sets a time-based
 * base path, downloads the protein sequences from the server into a FASTA file and, when at least
 * two come back, runs the ClustalW executable from the options on it. Progress moves as recognised
 * lines appear in the program's output. createTreeFile later resets the base path from an .aln
 * path and runs ClustalW again with the tree options. The shared outputFilepath ties these steps
 * to the path getters, so setGeneInfoC must come before the run, and the getters only make sense
 * once a run or createTreeFile has set the base.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.Const;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessException;
import cgdp.recog.system.OS;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.Launcher;
import cgdp.recog.util.SimpleServerConnection;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MultipleAlignmentExecuter {
	
	private static final ApplicationLogger logger =
		new ApplicationLogger(MultipleAlignmentExecuter.class);
	
	private static final String EXTENSION_FASTA = ".fasta";
	private static final String EXTENSTION_ALN = ".aln";
	private static final String EXTENSTION_PH = ".ph";
	private static final String EXTENSTION_PHB = ".phb";
	private static final String DELIMITER = ":";

	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	private MainWindow mainWindow;
	
	/**
	 * Starts empty. Without setGeneInfoC the request carries no keys, and the run ends at the
	 * fewer-than-two check.
	 */
	private Collection geneInfoC = new ArrayList();
	/**
	 * Base path without extension that the FASTA, ALN and tree getters append to. It stays null
	 * until a run sets it, so earlier getter calls give strings like "null.fasta".
	 */
	private String outputFilepath;
	
	/**
	 * @param mediator Mediatorオブジェクト
	 * @param clusterTbl ClusterTblオブジェクト
	 * @param mainWindow メイン画面
	 */
	public MultipleAlignmentExecuter(MediatorImpl mediator,
			ClusterTbl clusterTbl, MainWindow mainWindow) {
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.mainWindow = mainWindow;
	}
	
    /**
     * 多重アライメント実行
     * @param pi 進捗画面
     * @return int 取得できた配列の総数
     * @throws Exception 例外発生
     */
	public int executeMultipleAlignment(ProgressImpl pi) throws Exception {
		// The base is WORK_DIR plus the current time in milliseconds, for example WORK_DIR +
		// "12345" giving "12345.fasta". It must be set before getFastAFilepath is read on the next
		// line.
		outputFilepath = Const.WORK_DIR + new Date().getTime();
        String multiAlignFile = getFastAFilepath();
		int count = this.createInputFile(pi, multiAlignFile);
		
		if (count == -1) {
			return count;
		}
		// With zero or one sequence the FASTA file has already been written, but ClustalW is never
		// started, so no .aln file appears.
		if (count < 2) {
			logger.warn("Two amino acid sequences or more are necessary to "
					+ "execute this processing.");
			return count;
		}
		// Switches the progress display to a 0–100 stage for the external run and turns off cancel
		// once the download is over.
		pi.nextProc();
        pi.setTotal(100);
        pi.setCount(-1);
        pi.increment();
        pi.setEnabledCancelButton(false);
		this.executeMultipleAlignment(pi, multiAlignFile);
		
		return count;
	}
	
	/**
	 * 問い合わせ入力ファイル作成
	 * @param pi 進捗画面
	 * @param multiAlignFile fastAファイル
	 * @return count 取得できた配列の総数
	 * @throws Exception 例外発生
	 */
	private int createInputFile(ProgressImpl pi, String multiAlignFile) throws Exception {
		// サーバーへのアクセス可否を確認
		if (!AccessServer.getInstance().isEnableAccess()) {
			throw new ServerAccessException();
		}
        // The downloader is built from the current geneInfoC. The sequence text and count read
        // afterwards are whatever parseOutputString gathered while execute ran.
        SequenceDownloader sd = new SequenceDownloader(geneInfoC);
        sd.execute();
        int count = sd.getGeneCount();
        // The file is written before the caller checks the count, so it exists even when too few
        // sequences came back.
        FileUtil.outputFile(sd.getSequence(), multiAlignFile);
		return count;
	}
	
	/**
	 * 多重アライメント実行
	 * @param pi 進捗画面
	 * @param multiAlignFile fastAファイル
	 * @throws IOException 入出力エラー発生
	 */
	private void executeMultipleAlignment(final ProgressImpl pi, 
			String multiAlignFile) throws IOException {
		OptionTbl ot = OptionTbl.getInstance();
        // prm holds the executable at index 0, the input file at index 1 and then the alignment
        // options in list order. That is why the array is sized 2 + cmd.size().
        List cmd = ot.getOptionValues().getClustalWAlignOpts(OS.isWindows());
        String[] prm = new String[2 + cmd.size()]; 
        prm[0] = ot.getOptionValues().getClustalW();
        // ClustalW takes "/" option prefixes on Windows and "-" elsewhere. For example, on Windows
        // "x.fasta" becomes "/INFILE=x.fasta".
        prm[1] = OS.isWindows() ? "/INFILE=" + multiAlignFile
        		: "-INFILE=" + multiAlignFile;
        int i = 2;
        for (Iterator ite = cmd.iterator(); ite.hasNext();) {
        	prm[i] = (String) ite.next();
        	++i;
        }
        new Launcher(prm) {
        	protected void handleInputStream(String line) {
        		super.handleInputStream(line);
                // Progress follows the program's output text. Each milestone sets the count one
                // below its target and then increments, the same pattern as setCount(-1) before
                // launch. Lines matching neither phrase leave progress unchanged.
                if (line.indexOf("Pairwise") != -1) {
                	pi.setCount(49);
                	pi.increment();
                } else if (line.indexOf("Start of Multiple Alignment") != -1) {
                	pi.setCount(99);
                	pi.increment();
                }
        	}
        }.execute();
	}
	
	/**
	 * ツリーファイル作成
	 * @param pi 進捗画面
	 * @param alnFile alnファイル
	 * @throws IOException ファイルの入出力エラー
	 */
	public void createTreeFile(ProgressImpl pi, String alnFile)
	throws IOException {
		// The tree output base is taken from the alignment path. For example, "/w/1.aln" becomes
		// "/w/1", so getTreeFilepath then gives "/w/1.ph" or "/w/1.phb" next to the alignment.
		outputFilepath = removeExtentionFromAlnFile(alnFile);
        OptionTbl ot = OptionTbl.getInstance();
        List cmd = ot.getOptionValues().getClustalWTreeOpts(OS.isWindows());
        String[] prm = new String[2 + cmd.size()]; 
        prm[0] = ot.getOptionValues().getClustalW();
        prm[1] = OS.isWindows() ? "/INFILE=" + alnFile
        		: "-INFILE=" + alnFile;
        int i = 2;
        for (Iterator ite = cmd.iterator(); ite.hasNext();) {
        	prm[i] = (String) ite.next();
        	++i;
        }
        // Runs with the same argument layout as the alignment, but with the tree options and no
        // progress updates.
        new Launcher(prm).execute();
	}
	
	/**
	 * OrganismcodeとLocusTag領域に基づくKEYを作成
	 * @param c 遺伝子情報のコレクション
	 * @return String
	 */
	private String createOrganismLocusTagKey(Collection c) {
		// Builds the request query. Each gene gives "organismcode:locustag" after removeDomainNo,
		// and sorting makes the query independent of the collection's order.
		List list = new ArrayList();
        for (Iterator ite = c.iterator(); ite.hasNext();) {
        	GeneInfo gi = (GeneInfo) ite.next();
        	String locusTag = GeneUtil.removeDomainNo(gi.getLocusTag());
        	list.add(createOrganismLocusTag(
        			(String) gi.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
        			locusTag));
        }
        Collections.sort(list);
        StringBuffer sb = new StringBuffer();
        // For example, a single gene with code "abc" and tag "x1" gives
        // "&no_header=1&fields=sp,name,sequence&key=abc:x1".
        sb.append("&no_header=1");
        sb.append("&fields=sp,name,sequence");
        for (Iterator ite = list.iterator(); ite.hasNext();) {
        	String key = (String) ite.next();
        	sb.append("&key=");
        	sb.append(key);
        }
		return sb.toString();
	}
	
	/**
	 * LocusTagからOrganismcodeへのMapを作成する
	 * @param organismcode
	 * @param list
	 * @return Map
	 */
	private Map createOrganismLocusTagMap(String organismcode, List list) {
		// Keys are locus tags after removeDomainNo, all mapped to the one organism code. Tags that
		// reduce to the same string collapse into a single entry.
		Map m = new HashMap();
        for (Iterator ite = list.iterator(); ite.hasNext();) {
        	String locusTag = (String) ite.next();
        	m.put(GeneUtil.removeDomainNo(locusTag), organismcode);
        }
		return m;
	}
	
	private String createOrganismLocusTag(String organismcode, String locusTag) {
		return organismcode + DELIMITER + locusTag;
	}
	
	// accessor
	
	public void setGeneInfoC(Collection c) {
		geneInfoC = c;
	}
	
	/**
	 * アライメント実行前のファイルパスを返す
	 * @return String
	 */
	public String getFastAFilepath() {
		return outputFilepath + EXTENSION_FASTA;
	}

	/**
	 * アライメント実行後のファイルパスを返す
	 * @return String
	 */
	public String getAlnFilepath() {
		return outputFilepath + EXTENSTION_ALN;
	}
	
	/**
	 * ツリー処理後のファイルパスを返す
	 * @return String
	 */
	public String getTreeFilepath() {
		OptionTbl ot = OptionTbl.getInstance();
		// The option is read on every call, so the extension matches the current setting, not
		// necessarily the one in force when the tree was made.
		if (ot.getOptionValues().isTreeBootstrap()) {
			return outputFilepath + EXTENSTION_PHB;
		} else {
			return outputFilepath + EXTENSTION_PH;
		}
	}
	
	/**
	 * ALNファイルの拡張子部分を除いたファイル名を取得する。
	 * @param filepath アライメントファイルパス
	 * @return String
	 */
	public static String removeExtentionFromAlnFile(String filepath) {
		String newFilepath = filepath;
        // The text after the last dot is dropped, so "/w/1.aln" gives "/w/1", and a path with no
        // dot comes back unchanged.
        int n = filepath.lastIndexOf(".");
        if (n != -1) {
        	newFilepath = newFilepath.substring(0, n);
        }
        return newFilepath;
	}
	
	/**
	 * ALNファイルの確認
	 * @return boolean ALNファイルが存在する場合、true
	 */
	public boolean isExistAlnFile() {
		// False when the file is missing or the path names a directory.
		return new File(getAlnFilepath()).isFile();
	}
	
	/**
	 * A server request for protein sequences that turns each tab-separated reply line into a FASTA
	 * record, counting the records as it goes.
	 */
	private class SequenceDownloader extends SimpleServerConnection {
		
		private StringBuffer sb;
		private int geneCount = 0;
		
		/**
		 * @param c 遺伝子情報のコレクション
		 */
		public SequenceDownloader(Collection c) {
			sb = new StringBuffer();
	        // Together with the options below, this asks the getData endpoint for table=proteinseq
	        // with the sorted keys from createOrganismLocusTagKey.
	        setContextPath("/htbin/RECOG/getData");
	        String keyOptions = createOrganismLocusTagKey(c);
	        setOptions("table=proteinseq" + keyOptions);
		}
		
		public void parseOutputString(int line, String outputline) {
			// Blank reply lines are skipped and do not add to geneCount.
			if (StringTool.isNull(outputline)) {
				return;
			}
            // A line needs at least three tab-separated fields (code, locus tag, sequence), or
            // v.get throws. For example, "abc\tx1\tMKV" becomes ">abc:x1" followed by "MKV".
            Vector v = StringTool.splitString(outputline, "\t");
            String organismcode = (String) v.get(0);
            String locusTag = (String) v.get(1);
            String sequence = (String) v.get(2);
            sb.append(">")
        		.append(createOrganismLocusTag(organismcode, locusTag));
            sb.append(FileUtil.LINE_SEPARETOR);
            // The sequence is wrapped with StringTool.breakLine at 80 columns.
            sb.append(StringTool.breakLine(sequence, 80));
            geneCount++;
		}
		
		/**
		 * @return String
		 */
		public String getSequence() {
			return sb.toString();
		}
		
		/**
		 * @return 取得した配列の数
		 */
		public int getGeneCount() {
			return geneCount;
		}
	}
}
