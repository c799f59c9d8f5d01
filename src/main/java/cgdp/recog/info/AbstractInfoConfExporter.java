/*
 * Base class for writers of information-type definition files. It holds the title list and target
 * path that FileExporter works from, and builds the tab-separated analysis and calculation cells
 * for one AbstractInfoTitle. Subclasses supply the header names.
 */
package cgdp.recog.info;

import cgdp.recog.util.FileExporter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractInfoConfExporter extends FileExporter {

	protected static final String DELIMITER = "\t";
	protected static final String DELIMITER_SP = ",";
	protected static final String DELIMITER_DOMCLUST_ID = ",";

	protected static final String[] ANALYSIS_HEADERS = {
		"UseSort",
		"UseHist",
		"UseGeneColor",
		"UseSearch",
		"UsePPMLabel"
	};
	
	protected static final String[] CALC_HEADERS = {
		"MultiElementType",
		"NAElementType",
		"NAElementSpecValue",
		"MultiInfoType",
		"NAInfoType",
		"NAInfoSpecValue"
	};

	private String filepath;
	protected List infoTitleList = new ArrayList();

	protected AbstractInfoConfExporter(List infoTitleList) {
		this.infoTitleList = infoTitleList;
	}

	protected AbstractInfoConfExporter(List infoTitleList, String filepath) {
		this.infoTitleList = infoTitleList;
		this.filepath = filepath;
	}
	
	/** Analysis系カラムの値の行を作成する．
	 */
	protected String createAnalysisOptionLine(AbstractInfoTitle title) {

		StringBuffer lineBuf = new StringBuffer();
		// Writes one boolean per AnalysisUseType key in KEY_SET order, with tabs between them and
		// none after the last; for example, three keys could give true, false and true joined by
		// tabs.
		for (int i = 0; i < AnalysisUseType.KEY_SET.length;  i++) {
			lineBuf.append(title.isUseAnalysis(AnalysisUseType.KEY_SET[i]));
			if (i != AnalysisUseType.KEY_SET.length-1) {
				lineBuf.append(DELIMITER);
			}
		}
		
		return lineBuf.toString();
		
	}
	
	/** Calculation系カラムの値の行を作成する．
	 */
	protected String createCalcOptionLine(AbstractInfoTitle title) {

		StringBuffer lineBuf = new StringBuffer();
		// The six values follow the same order as CALC_HEADERS, tab-separated with no trailing
		// tab.
		lineBuf.append(title.getMultiElementType());
		lineBuf.append(DELIMITER);
		lineBuf.append(title.getNaElementType());
		lineBuf.append(DELIMITER);
		lineBuf.append(title.getNaElementSpecValue());
		lineBuf.append(DELIMITER);
		lineBuf.append(title.getMultiInfoType());
		lineBuf.append(DELIMITER);
		lineBuf.append(title.getNaInfoType());
		lineBuf.append(DELIMITER);
		lineBuf.append(title.getNaInfoSpecValue());
		
		return lineBuf.toString();
		
	}
	
	/**
	 * 各Exporterクラスで設定されている列名リストを返す．
	 * @return A list of column headers.
	 */
	protected abstract List getHeaderNameList();

	/**
	 * @see cgdp.recog.util.FileExporter#getFilepath()
	 */
	protected String getFilepath() {
		// Null when the exporter was built with the one-argument constructor.
		return filepath;
	}

}
