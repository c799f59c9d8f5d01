/*
 * Turns a list of MapRecode entries into the tab-separated text of a mapping file. It writes an
 * eight-column header, then one line per record with organism code, chromosome ID, contig ID,
 * sequence number, a running order number, from, to and direction. getFilepath returns the path
 * given to the constructor.
 */
package cgdp.recog.mapping;

import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * マッピングファイルを出力します。
 */
class MapExporter extends FileExporter {

	/** ヘッダ */
	private static final String HEADER = "sp\tchrid\tcontigid\tseqno\tordno\tfrom1\tto1\tdir";
	/** ブロック区切り文字 */
	private static final String DELIMITER = "\t";

	/** 出力対象のファイルパス */
	private String filepath;
	/** マッピングレコード */
	private List mapRecodeList = new ArrayList();

	/**
	 * コンストラクタ
	 * @param filepath ファイルパス
	 * @param mapRecodeList マッピングレコードリスト
	 */
	public MapExporter(String filepath, List mapRecodeList) {
		this.filepath = filepath;
		this.mapRecodeList = mapRecodeList;
	}

	protected String getContents() {
		StringBuffer contents = new StringBuffer();
		contents.append(HEADER);
		contents.append(FileUtil.LINE_SEPARETOR);

		// Starting the previous ID at MIN_VALUE makes the first record count as a new chromosome,
		// so numbering begins at 1.
		int preChrId = Integer.MIN_VALUE;
		int ordNo = 1;
		
		// ordNo rises by one per record and resets to 1 whenever chrId differs from the previous
		// record's. Chromosome IDs 5, 5, 5, 7, 5 get 1, 2, 3, 1, 1, so a chromosome's records must
		// be adjacent to share one sequence.
		for (Iterator i = mapRecodeList.iterator(); i.hasNext();
				ordNo++) {
			MapRecode mapRecode = (MapRecode) i.next();

			contents.append(mapRecode.getOrganismCode());
			contents.append(DELIMITER);
			int chrId = mapRecode.getChrId();
			// 染色体が変わった場合は順番を初期化する
			if (chrId != preChrId) {
				ordNo = 1;
			}
			// 欠損値以外のみ保存
			if (!MapRecode.isNoValue(chrId)) {
				contents.append(chrId);
			}
			contents.append(DELIMITER);
			int contigId = mapRecode.getContigId();
			// 欠損値以外のみ保存
			if (!MapRecode.isNoValue(contigId)) {
				contents.append(contigId);
			}
			contents.append(DELIMITER);
			contents.append(mapRecode.getSeqNo());
			contents.append(DELIMITER);
			contents.append(ordNo);
			contents.append(DELIMITER);
			contents.append(mapRecode.getFrom());
			contents.append(DELIMITER);
			contents.append(mapRecode.getTo());
			contents.append(DELIMITER);
			contents.append(mapRecode.getDirection());
			contents.append(FileUtil.LINE_SEPARETOR);
			preChrId = chrId;
		}

		return contents.toString();
	}

	protected String getFilepath() {
		return this.filepath;
	}

}
