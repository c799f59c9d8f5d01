/*
 * Base class for readers of information-type definition files. It keeps the path that FileImporter
 * reads, the column names taken from a tab-separated header line, and the list of
 * AbstractInfoTitle objects built from the rows. setAnalysisOptions and setCalcOptions each apply
 * one cell's value to a title and return whether the header was theirs, so a caller can try one
 * handler after another. columnNameList stays empty until parseHeaderLine runs.
 */
package cgdp.recog.info;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 各情報定義ファイルを読み込むための抽象クラス
 */
public abstract class AbstractInfoConfImporter extends FileImporter {

	private static final ApplicationLogger logger = new ApplicationLogger(AbstractInfoConfImporter.class);
	
	 // ----------- EXPORT FOR CONF  -----------
	public static final String COLUMN_NAME					= "Name";//$NON-NLS-1$
	public static final String COLUMN_KEY					= "Key";//$NON-NLS-1$
	public static final String COLUMN_TYPE					= "Type";//$NON-NLS-1$
	public static final String COLUMN_CATEGORY				= "Category";//$NON-NLS-1$
	public static final String COLUMN_LOCATION				= "Location";//$NON-NLS-1$
	public static final String COLUMN_CLUSTER_INFO_TYPE		= "ClusterInfoType";//$NON-NLS-1$
	public static final String COLUMN_EDITABLE				= "Editable";//$NON-NLS-1$
	public static final String COLUMN_SERVER_SERACH_ENABLE	= "ServerSearchEnable";//$NON-NLS-1$
	public static final String COLUMN_SERACH_EQUAL_TYPE		= "SearchEqualType";//$NON-NLS-1$

	/**
	 * These calculation column names match AbstractInfoConfExporter.CALC_HEADERS and the strings
	 * setCalcOptions compares against, so a rename has to be made in all three places.
	 */
	public static final String COLUMN_MULTI_ELEMENT_TYPE	= "MultiElementType";//$NON-NLS-1$
	public static final String COLUMN_NA_ELEMENT_TYPE		= "NAElementType";//$NON-NLS-1$
	public static final String COLUMN_NA_ELEMENT_SPEC_VALUE	= "NAElementSpecValue";//$NON-NLS-1$
	public static final String COLUMN_MULTI_INFO_TYPE		= "MultiInfoType";//$NON-NLS-1$
	public static final String COLUMN_NA_INFO_TYPE			= "NAInfoType";//$NON-NLS-1$
	public static final String COLUMN_NA_INFO_SPEC_VALUE	= "NAInfoSpecValue";//$NON-NLS-1$
	public static final String COLUMN_NEED_CACHE			= "NeedCache";//$NON-NLS-1$

	public static final String COLUMN_DOMCLUST_ID			= "DomClust ID";//$NON-NLS-1$

	public static final String COLUMN_ORGANISM				= "Organism";//$NON-NLS-1$
	
	// ファイル内の各行での区切り文字
	protected static final String DELIMITER = "\t";
	protected static final String DELIMITER_SP = ",";
	protected static final String DELIMITER_DOMCLUST_ID = ",";
	
	// 定義ファイルから読み込んだ情報種設定を保持するリスト
	protected List infoTitleList = new ArrayList();
	// 読み込み対象のファイル
	private String filepath;
	// ファイルから読み込んだ情報種の名前カラムリスト
	protected List columnNameList = new ArrayList();
	
	/**
	 * @return infoTitleList
	 */
	public List getInfoTitleList() {
		// Returns the live list, not a copy.
		return infoTitleList;
	}
	
	/**
	 * @param filepath The filepath to set.
	 */
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	
	/**
	 * @see cgdp.recog.util.FileImporter#getFilepath()
	 */
	protected String getFilepath() {
		return filepath;
	}
	
	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so any other text, including
	 * an empty cell, turns the option off; headers outside the five analysis names return false.
	 */
	protected boolean setAnalysisOptions(String headerType, String value, AbstractInfoTitle title) {
		if (headerType.equals("UseSort")) {
			title.setUseAnalysis("UseSort", Boolean.valueOf(value));
			return true;
		} else if (headerType.equals("UseHist")) {
			title.setUseAnalysis("UseHist", Boolean.valueOf(value));
			return true;
		} else if (headerType.equals("UseGeneColor")) {
			title.setUseAnalysis("UseGeneColor", Boolean.valueOf(value));
			return true;
		} else if (headerType.equals("UseSearch")) {
			title.setUseAnalysis("UseSearch", Boolean.valueOf(value));
			return true;
		} else if (headerType.equals("UsePPMLabel")) {
			title.setUseAnalysis("UsePPMLabel", Boolean.valueOf(value));
			return true;
		}
		return false;
	}
	
	/**
	 * Each recognized header returns true even when parsing fails. The failure is only logged and
	 * the title keeps its previous setting; for example, a non-numeric MultiElementType never
	 * reaches the setter. Unknown headers return false.
	 */
	protected boolean setCalcOptions(String headerType, String value, AbstractInfoTitle title) {
		if (headerType.equals("MultiElementType")) {
			try {
				title.setMultiElementType(Integer.parseInt(value));
			}
			catch (Exception ignore) {
				logger.warn("Fail to parse Multi Element Type.", ignore);//$NON-NLS-1$
			}
			return true;
		} else if (headerType.equals("NAElementType")) {
			try {
				title.setNaElementType(Integer.parseInt(value));
			} catch (Exception ignore) {
				logger.warn("Fail to parse NA Element Type.", ignore);//$NON-NLS-1$
			}
			return true;
		} else if (headerType.equals("NAElementSpecValue")) {
			try {
				// The spec-value columns accept decimals such as 0.5, while the type columns
				// reject them because they use Integer.parseInt.
				title.setNaElementSpecValue(Double.parseDouble(value));
			} catch (Exception ignore) {
				logger.warn("Fail to parse NA Element Spec Value.", ignore);//$NON-NLS-1$
			}
			return true;
		} else if (headerType.equals("MultiInfoType")) {
			try {
				title.setMultiInfoType(Integer.parseInt(value));
			} catch (Exception ignore) {
				logger.warn("Fail to parse Multi Info Type.", ignore);//$NON-NLS-1$
			}
			return true;
		} else if (headerType.equals("NAInfoType")) {
			try {
				title.setNaInfoType(Integer.parseInt(value));
			} catch (Exception ignore) {
				logger.warn("Fail to parse NA Info Type.", ignore);//$NON-NLS-1$
			}
			return true;
		} else if (headerType.equals("NAInfoSpecValue")) {
			try {
				title.setNaInfoSpecValue(Double.parseDouble(value));
			} catch (Exception ignore) {
				logger.warn("Fail to parse NA Info Spec Value.", ignore);//$NON-NLS-1$
			}
			return true;
		}
		return false;
	}
	
	protected void parseHeaderLine(String line) {

		// Replaces any earlier header list instead of appending to it, and keeps cell order so a
		// column index maps to its name.
		this.columnNameList = new ArrayList(StringTool.splitString(line, DELIMITER));
	}
	
}
