/*
 * Builds tab-separated text with one header line and one line per Chromosome, and hands that text
 * and the target path to the FileExporter base through two overrides. The column names and their
 * order match those ChromosomeImporter recognises, so a file written here can be read back by it.
 */
package cgdp.recog.data;

import cgdp.recog.util.DateUtil;
import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChromosomeExporter extends FileExporter {

	private static final String DELIMITER = "\t";

	/**
	 * The column order here must follow the append order in getContents; the sp column carries the
	 * organism code.
	 */
	private static final String HEADER = "id"
			+ DELIMITER
			+ "udate"
			+ DELIMITER
			+ "genome"
			+ DELIMITER
			+ "spid"
			+ DELIMITER
			+ "sp"
			+ DELIMITER
			+ "name"
			+ DELIMITER
			+ "seqno"
			+ DELIMITER
			+ "type"
			+ DELIMITER
			+ "shape"
			+ DELIMITER
			+ "status"
			+ DELIMITER
			+ "accession"
			+ DELIMITER
			+ "gi"
			+ DELIMITER
			+ "seq"
			+ DELIMITER
			+ "seq_length"
			+ DELIMITER
			+ "count_genes" + DELIMITER + "length";

	private String filepath;
	private List chromosomeList = new ArrayList();

	public ChromosomeExporter(String filepath, List chromosomeList) {
		this.filepath = filepath;
		this.chromosomeList = chromosomeList;
	}

	@Override
	protected String getContents() {
		StringBuffer sb = new StringBuffer();

		sb.append(HEADER);
		sb.append(FileUtil.LINE_SEPARETOR);

		for (Iterator i = chromosomeList.iterator(); i.hasNext();) {
			Chromosome chromosome = (Chromosome) i.next();

			sb.append(chromosome.getId());
			sb.append(DELIMITER);
			// The udate column gets the time of export, not a value stored on the Chromosome.
			sb.append(DateUtil.formatServerDate(new Date()));
			sb.append(DELIMITER);
			// A null field is written as the text null, since StringBuffer.append prints null that
			// way.
			sb.append(chromosome.getGenome());
			sb.append(DELIMITER);
			sb.append(chromosome.getSpid());
			sb.append(DELIMITER);
			sb.append(chromosome.getOrganismCode());
			sb.append(DELIMITER);
			sb.append(chromosome.getName());
			sb.append(DELIMITER);
			sb.append(chromosome.getSeqNo());
			sb.append(DELIMITER);
			sb.append(chromosome.getType());
			sb.append(DELIMITER);
			sb.append(chromosome.getShape());
			sb.append(DELIMITER);
			sb.append(chromosome.getStatus());
			sb.append(DELIMITER);
			sb.append(chromosome.getAccession());
			sb.append(DELIMITER);
			sb.append(chromosome.getGi());
			sb.append(DELIMITER);
			sb.append(chromosome.getSeq());
			sb.append(DELIMITER);
			sb.append(chromosome.getSeqLength());
			sb.append(DELIMITER);
			sb.append(chromosome.getCountGene());
			sb.append(DELIMITER);
			sb.append(chromosome.getLength());

			sb.append(FileUtil.LINE_SEPARETOR);
		}

		return sb.toString();
	}

	@Override
	protected String getFilepath() {
		return filepath;
	}

}
