/*
 * Reads one organism's tab-separated contig file through the FileImporter hooks. parseHeaderLine
 * records the column names in order, and parseDataLine builds one Contig per data line by matching
 * each field to the header name at the same position. The collected contigs are returned by
 * getContigList. The header must be parsed before any data line, because fields are looked up in
 * columnNameList by index.
 */
package cgdp.recog.data;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ContigImporter extends FileImporter {
	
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
	
	/**
	 * Defaults to DataManager's contig path for the organism; setFilepath replaces it and only
	 * takes effect if called before importing.
	 */
	private String filepath;
	
	private List columnNameList = new ArrayList();
	private List contigList = new ArrayList();

	public ContigImporter(String organismCode) {
		this.organismCode = organismCode;
		filepath = DataManager.getContigFilePath(this.organismCode);
		System.err.println("contig_filepath="+filepath);
	}
	
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	
	protected void parseHeaderLine(String line) {
		columnNameList.addAll(StringTool.splitString(line, "\t"));
	}
	
	/**
	 * A data line with more fields than the header throws IndexOutOfBoundsException from
	 * columnNameList.get; a line with fewer fields leaves the remaining properties unset.
	 */
	protected void parseDataLine(int lineNo, String line) {
		Contig contig = new Contig();
		Vector vec = StringTool.splitString(line, "\t");
		for (int i = 0; i < vec.size(); i++) {
			setParameter((String) columnNameList.get(i), String.valueOf(vec.get(i)), contig);
		}
		contigList.add(contig);
	}
	
	/**
	 * Columns with no branch here, such as udate, genome and status, are ignored. The id, length
	 * and seq_length values must be integers, or parseInt throws NumberFormatException; only
	 * count_genes may be blank.
	 */
	private void setParameter(String key, String value, Contig ret) {
		if (key.equals(COLUMN_ID))			ret.setId(Integer.parseInt(value));
		else if (key.equals(COLUMN_SPID))	ret.setSpid(value);
		else if (key.equals(COLUMN_SP))		ret.setOrganismCode(value);
		else if (key.equals(COLUMN_SHAPE))	ret.setShape(value);
		else if (key.equals(COLUMN_LENGTH))	ret.setLength(Integer.parseInt(value));
		else if (key.equals(COLUMN_NAME))	ret.setName(value);
		else if (key.equals(COLUMN_SEQNO))	ret.setSeqNo(value);
		else if (key.equals(COLUMN_TYPE))	ret.setType(value);
		else if (key.equals(COLUMN_ACCESSION))	ret.setAccession(value);
		else if (key.equals(COLUMN_GI))	ret.setGi(value);
		else if (key.equals(COLUMN_SEQ))	ret.setSeq(value);
		else if (key.equals(COLUMN_SEQ_LENGTH))	ret.setSeqLength(Integer.parseInt(value));
		else if (key.equals(COLUMN_COUNT_GENES))	{
			if (!StringTool.isNull(value)) {
				ret.setCountGene(Integer.parseInt(value));
			}
		}
	}

	protected String getFilepath() {
		return filepath;
	}
	
	public List getContigList() {
		return contigList;
	}
}
