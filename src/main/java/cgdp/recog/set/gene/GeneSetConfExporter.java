/*
 * Writes a list of GeneSet objects to the gene set configuration file as tab-separated text: a
 * header line, then one line per set with its id, name, list filename, location and element count.
 * The whole text is built in memory and handed to FileUtil.outputFile in one call, with the path
 * taken from DataManager unless one is given.
 */
package cgdp.recog.set.gene;

import cgdp.recog.data.DataManager;
import cgdp.recog.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GeneSetConfExporter {
	
	/* 区切り文字 */
	private static final String DELIMITER = "\t";
	
	/* ヘッダー */
	private static final String HEADERS =
	"Name" + DELIMITER + "List_Filename" + DELIMITER + "Location" + DELIMITER + "Gene_Count";
	
	private List geneSetList = new ArrayList();
	private String filepath;
	
	GeneSetConfExporter(List geneSetList){
		this(geneSetList, DataManager.getGeneSetConfFilepath());
	}
	
	GeneSetConfExporter(List geneSetList, String filepath){
		this.geneSetList = geneSetList;
		this.filepath = filepath;
	}
	
	public void execute() throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(HEADERS);
		buf.append(FileUtil.LINE_SEPARETOR);
		// Rows follow the list's iteration order, and every element must be a GeneSet or the cast
		// throws ClassCastException before anything is written.
		for (Iterator i = geneSetList.iterator(); i.hasNext(); ) {
			GeneSet gs = (GeneSet) i.next();
			buf.append(gs.getId());
			buf.append(DELIMITER);
			buf.append(gs.getName());
			buf.append(DELIMITER);
			buf.append(gs.getListFilename());
			buf.append(DELIMITER);
			buf.append(gs.getLocation());
			buf.append(DELIMITER);
			buf.append(gs.getElementSize());
			buf.append(FileUtil.LINE_SEPARETOR);
		}
		FileUtil.outputFile(buf.toString(), filepath);
	}
	
}
