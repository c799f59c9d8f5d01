/*
 * Writes gene property definitions as tab-separated text: one header row, then one row per
 * GeneInfoTitle in the list given to the constructor. getContents builds the whole text, and the
 * file path handed to the base class is the user gene info path by default. The field order in
 * createLine must match the column order in getHeaderNameList, because GeneInfoConfImporter
 * assigns each value by its header name.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoConfExporter;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 遺伝子プロパティ定義をファイルに出力するクラス
 *
 */
public class GeneInfoConfExporter extends AbstractInfoConfExporter {

	public GeneInfoConfExporter(List geneInfoTitleList) {
		this(geneInfoTitleList, Const.USER_GENE_INFO_PATH);
	}

	/**
	 * @param filePath 出力ファイルパス
	 */
	/*package*/ GeneInfoConfExporter(List geneInfoTitleList, String filePath) {
		super(geneInfoTitleList, filePath);
	}

	protected String getContents() {
		StringBuffer contents = new StringBuffer();
		contents.append(StringTool.conbineStrList(getHeaderNameList(), "\t"));
		contents.append(FileUtil.LINE_SEPARETOR);
		for (Iterator iterator = infoTitleList.iterator(); iterator.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle) iterator.next();
			contents.append(createLine(geneInfoTitle));
			contents.append(FileUtil.LINE_SEPARETOR);
		}
		return contents.toString();
	}

	/**
	 * Booleans are written as true or false, which the importer reads back with new Boolean.
	 */
	private String createLine(GeneInfoTitle geneInfoTitle) {
		StringBuffer line = new StringBuffer();
		line.append(geneInfoTitle.getName());
		line.append("\t");
		line.append(geneInfoTitle.getKey());
		line.append("\t");
		line.append(geneInfoTitle.getTypeString());
		line.append("\t");
		line.append(geneInfoTitle.getCategory());
		line.append("\t");
		line.append(geneInfoTitle.getLocationName());
		line.append("\t");
		line.append(geneInfoTitle.isEditable());
		line.append("\t");
		line.append(geneInfoTitle.isServerSearchEnable());
		line.append("\t");
		line.append(geneInfoTitle.getSearchEqualType());
		line.append("\t");
		// This single append fills every CALC_HEADERS column in the header, so its output must
		// hold that many tab-separated fields or the later columns shift.
		line.append(createCalcOptionLine( geneInfoTitle ));
		line.append("\t");
		// All organism codes share one column joined by commas, and the importer splits them on
		// commas again.
		line.append(StringTool.conbineStrList(geneInfoTitle.getOrganismCodeSet(), ","));
		return line.toString();
	}

	protected List getHeaderNameList() {
		List headerNameList = new ArrayList();
		headerNameList.add("Name");
		headerNameList.add("Key");
		headerNameList.add("Type");
		headerNameList.add("Category");
		headerNameList.add("Location");
		headerNameList.add("Editable");
		headerNameList.add("ServerSearchEnable");
		headerNameList.add("SearchEqualType");
		for ( int i=0; i < CALC_HEADERS.length; i++ ) {
			headerNameList.add(CALC_HEADERS[i]);
		}
		headerNameList.add("Organism");
		return headerNameList;
	}
}
