/*
 * Reads the gene set configuration file back into GeneSet objects, one per tab-separated data
 * line, with the column order the exporter writes. The protected methods are hooks for the
 * FileImporter base class: beforeProcess makes sure the file exists, parseHeaderLine ignores the
 * header, and parseDataLine turns each data line into a GeneSet appended to geneSetList, which
 * getGeneSetList returns.
 */
package cgdp.recog.set.gene;

import cgdp.recog.data.DataManager;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class GeneSetConfImporter extends FileImporter {
	
	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetConfImporter.class);
	
	/* 区切り文字  */
	private static final String DELIMITER = "\t";
	
	private List geneSetList = new ArrayList(); // filepathから読み込んだGeneSet
	private String filepath;
	
	/**	遺伝子セット情報を読み込むFileImporter<br> */
	GeneSetConfImporter(){
		this(DataManager.getGeneSetConfFilepath());
	}

	/**	遺伝子セット情報を読み込むFileImporter<br> */
	GeneSetConfImporter(String filepath){
		this.filepath = filepath;
	}
	
	protected String getFilepath() {
		return filepath;
	}
	
	protected void parseDataLine(int line, String str) {
		GeneSet gs = parseGeneSet(str);
		geneSetList.add(gs);
	}
	
	/** 1行からGeneSetを生成します */
	private GeneSet parseGeneSet(String buf) {
		// Columns are id, name, list filename, location and element count; a line with fewer than
		// five fields makes get throw ArrayIndexOutOfBoundsException, and a non-numeric count
		// makes parseInt throw NumberFormatException.
		Vector  str_v = StringTool.splitString(buf, DELIMITER);
		GeneSet gs    = new GeneSet();
		gs.setId(String.valueOf(str_v.get(0)));
		gs.setName(String.valueOf(str_v.get(1)));
		gs.setListFilename(String.valueOf(str_v.get(2)));
		gs.setLocation(String.valueOf(str_v.get(3)));
		gs.setElementSize(Integer.parseInt(String.valueOf(str_v.get(4))));
		return gs;
	}

	protected void parseHeaderLine(String line) {
	}
	
	/**
	 * A path that is not a regular file is created empty; if that fails, the IOException is only
	 * logged as a warning and not rethrown.
	 */
	protected void beforeProcess() {
		try {
			File f = new File(getFilepath());
			if (! f.isFile()) {
				f.createNewFile();
			}
		} catch (IOException e) {
			logger.warn("Fail to create gene set conf file.", e);
		}
	}
	
	public List getGeneSetList(){ return this.geneSetList; }
	
}
