/*
 * Reads a tab-separated chromosome file into Chromosome objects. parseHeaderLine records the
 * column names, and parseDataLine matches each field to a name by position and sets the matching
 * property. The header therefore has to be parsed before any data line. Parsed chromosomes build
 * up in a list returned by getChromosomeList.
 */
package cgdp.recog.data;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ChromosomeImporter extends FileImporter {

	public static final String DELIMITER = "\t";

	/**
	 * 列名
	 */
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_UDATE = "udate";
	private static final String COLUMN_GENOME = "genome";
	private static final String COLUMN_SPID = "spid";
	private static final String COLUMN_SP = "sp";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_SEQNO = "seqno";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_SHAPE = "shape";
	private static final String COLUMN_STATUS = "status";
	private static final String COLUMN_ACCESSION = "accession";
	private static final String COLUMN_GI = "gi";
	private static final String COLUMN_SEQ = "seq";
	private static final String COLUMN_SEQ_LENGTH = "seq_length";
	private static final String COLUMN_COUNT_GENES = "count_genes";
	private static final String COLUMN_LENGTH = "length";

	private String organismCode;
	private String filepath;

	private List columnNameList = new ArrayList();
	private List chromosomeList = new ArrayList();

	public ChromosomeImporter(String organismCode) {
		this.organismCode = organismCode;
		// The default path comes from the organism code; setFilepath must be called before the
		// import runs in order to read another file.
		this.filepath = DataManager.getChromosomeFilePath(organismCode);
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * ヘッダー行の内容を解析する。
	 *
	 */
	@Override
	protected void parseHeaderLine(String line) {
		columnNameList.addAll(StringTool.splitString(line, DELIMITER));
	}

	/**
	 * データ行の内容を解析する。
	 *
	 */
	@Override
	protected void parseDataLine(int lineCounter, String line) {
		Chromosome chromosome = new Chromosome();

		Vector splitLine = StringTool.splitString(line, DELIMITER);

		// Field i maps to header column i, so a data line may hold no more fields than the header
		// has columns; a shorter line leaves the rest at their defaults, such as a linear shape.
		for (int i = 0; i < splitLine.size(); i++) {
			setParameter((String) columnNameList.get(i), String
					.valueOf(splitLine.get(i)), chromosome);
		}

		// Each parsed line is appended, so two imports with one importer keep both sets of
		// chromosomes.
		this.chromosomeList.add(chromosome);
	}

	/**
	 * Chromosomeオブジェクトに値をセットする。
	 */
	private void setParameter(String name, String value, Chromosome chromosome) {

		// The id is parsed without a fallback, so a non-numeric id raises NumberFormatException,
		// while the numeric columns below fall back to 0. Columns not named here, such as udate,
		// are ignored.
		if (name.equals(COLUMN_ID)) {
			chromosome.setId(Integer.parseInt(value));
		} else if (name.equals(COLUMN_SPID)) {
			chromosome.setSpid(value);
		} else if (name.equals(COLUMN_SP)) {
			chromosome.setOrganismCode(value);
		} else if (name.equals(COLUMN_GENOME)) {
			chromosome.setGenome(value);
		} else if (name.equals(COLUMN_SHAPE)) {
			chromosome.setShape(value);
		} else if (name.equals(COLUMN_LENGTH)) {

			int length = 0;
			try {
				length = Integer.parseInt(value);

				chromosome.setLength(length);
			} catch (NumberFormatException e) {
				// A non-numeric length such as "abc" becomes 0.
				chromosome.setLength(0);
			}
		} else if (name.equals(COLUMN_NAME)) {
			chromosome.setName(value);
		} else if (name.equals(COLUMN_STATUS)) {
			chromosome.setStatus(value);
		} else if (name.equals(COLUMN_SEQNO)) {
			chromosome.setSeqNo(value);
		} else if (name.equals(COLUMN_TYPE)) {
			chromosome.setType(value);
		} else if (name.equals(COLUMN_ACCESSION)) {
			chromosome.setAccession(value);
		} else if (name.equals(COLUMN_GI)) {
			chromosome.setGi(value);
		} else if (name.equals(COLUMN_SEQ)) {
			chromosome.setSeq(value);
		} else if (name.equals(COLUMN_SEQ_LENGTH)) {
			int length = 0;
			try {
				length = Integer.parseInt(value);
				chromosome.setSeqLength(length);
			} catch (NumberFormatException e) {
				chromosome.setSeqLength(0);
			}
		} else if (name.equals(COLUMN_COUNT_GENES)) {
			int length = 0;
			try {
				length = Integer.parseInt(value);

				chromosome.setCountGene(length);
			} catch (NumberFormatException e) {
				chromosome.setCountGene(0);
			}
		}
	}

	@Override
	protected String getFilepath() {
		return filepath;
	}

	public List getChromosomeList() {
		return this.chromosomeList;
	}

}
