/*
 * Serializes a GeneColorConditionGroup into the tab-separated text that GeneColorImporter reads
 * back. getContents writes the group title line and the calc method line, then one block per
 * condition from getConditionStr. Each block holds a numbered PropertyColor line, key lines and a
 * threshold line joined by getThreshold, and ends with a "//" line. getContents and getFilepath
 * supply what the FileExporter base writes.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 概要 : Exporter
 * Function : 表示情報の設定をエクスポートする
 */

/**
 * １条件分のファイルフォーマット
 * PropertyColor	1
 * #Organism	NA200801,NA200802,NA200803
 * #PropertyType	2
 * #PropertyKey	vmax1
 * #OrderType	1
 * #MultiInfoType	1
 * #Threshold	red:1.0,white:0.5,green:-0.5
 * //
 * **/
class GeneColorExporter extends FileExporter {
	/**
	 * These key strings and separators must match the ones in GeneColorImporter, which recognises
	 * lines by these prefixes.
	 */
	private static final String TITLE_PROPERTY_COLOR_GROUP = "PropertyColorGroup";//遺伝子色ファイル
	private static final String TITLE_PROPERTY_COLOR = "PropertyColor";//遺伝子色

	private static final String KEY_CALC_METHOD_TYPE = "#CalcMethodType";//計算方法タイプ
	private static final String KEY_ORGANISM = "#Organism"; //対象生物種のコード
	private static final String KEY_PROPERTY_TYPE = "#PropertyType";// cls
	private static final String KEY_PROPERTY_KEY = "#PropertyKey";//key
	private static final String KEY_ORDER_TYPE = "#OrderType";
	private static final String KEY_MULTI_INFO_TYPE = "#MultiInfoType";

	private static final String KEY_THRESHOLD = "#Threshold";//閾値

	private static final String DELIMITER = "\t";//タブを区切りとする
	private static final String DELIMITER_COMMA = ",";
	private static final String DELIMITER_COLOR_VALUE =":";//color value の区切り文字
	private static final String SEP_GROUP ="////";//グループの区切り
	private static final String SEP_CONDITION ="//";//条件の区切り


	private String filepath;
	private GeneColorConditionGroup geneColorConditionGroup;


	/**
	 * Function : コンストラクタ。必要な情報を保持する
	 */
	GeneColorExporter(String filepath, GeneColorConditionGroup geneColorConditionGroup) {
		this.filepath = filepath;
		this.geneColorConditionGroup = geneColorConditionGroup;
	}

	/**
	 * Function : エクスポートするContentsを返す
	 * 
	 * @see cgdp.recog.util.FileExporter#getContents()
	 */
	protected String getContents() {

		StringBuffer sbf = new StringBuffer();
		// The group title line carries no value, and the importer matches it against no key, so it
		// is skipped on read.
		sbf.append(this.TITLE_PROPERTY_COLOR_GROUP);
		sbf.append(FileUtil.LINE_SEPARETOR);
		//計算方法タイプを追記
		sbf.append(KEY_CALC_METHOD_TYPE);
		sbf.append(DELIMITER);
		sbf.append(geneColorConditionGroup.getCalcMethodType());
		sbf.append(FileUtil.LINE_SEPARETOR);

		// Blocks are numbered from 1 in the set's iteration order; an empty set yields only the
		// two header lines.
		Set geneColorConditionSet = geneColorConditionGroup.getGeneColorConditionSet();

		//一件ごとに
		int i = 0;
		for(Iterator it = geneColorConditionSet.iterator(); it.hasNext(); ) {
			GeneColorCondition geneColorCondition = (GeneColorCondition)it.next();
			//一件分を追加
			sbf.append(getConditionStr(i, geneColorCondition ) );
			sbf.append(this.SEP_CONDITION );
			sbf.append(FileUtil.LINE_SEPARETOR);
			i++;
		}
		return sbf.toString();
	}

	/**
	 * Function : GeneColorConditionごとの情報を取得する
	 * @return
	 */
	private String getConditionStr(int index, GeneColorCondition condition) {
		StringBuffer sbf = new StringBuffer();
		// PropertyColor, a tab and the 1-based block number; the importer uses this line only to
		// start a new condition.
		sbf.append(this.TITLE_PROPERTY_COLOR + DELIMITER + (index+1) );
		sbf.append(FileUtil.LINE_SEPARETOR);
		//生物種をまず追記
		sbf.append(KEY_ORGANISM );
		sbf.append(DELIMITER);
		sbf.append(StringTool.conbineStrList(condition.getOrganismCodeSet(), this.DELIMITER_COMMA ) );
		sbf.append(FileUtil.LINE_SEPARETOR);
		//共通項目名をつける

		sbf.append(KEY_PROPERTY_TYPE);
		sbf.append(DELIMITER);
		sbf.append(condition.getInfoTitle().getCls() );
		sbf.append(FileUtil.LINE_SEPARETOR);
		sbf.append(KEY_PROPERTY_KEY);
		sbf.append(DELIMITER);
		sbf.append(condition.getInfoTitle().getKey() );
		sbf.append(FileUtil.LINE_SEPARETOR);

		sbf.append(KEY_ORDER_TYPE);
		sbf.append(DELIMITER);
		sbf.append(condition.getOrderType() );
		sbf.append(FileUtil.LINE_SEPARETOR);
		sbf.append(KEY_MULTI_INFO_TYPE );
		sbf.append(DELIMITER);

		sbf.append(condition.getMultiInfoType() );
		sbf.append(FileUtil.LINE_SEPARETOR);

		// Thresholds come after the title lines because the importer ignores #Threshold while no
		// title is set.
		sbf.append(this.KEY_THRESHOLD);
		sbf.append(DELIMITER);
		//color valueを書き込む
		sbf.append(getThreshold(condition.getColorValueList() ) );
		sbf.append(FileUtil.LINE_SEPARETOR);
		return sbf.toString();
	}

	/**
	 * Function : ランク列の色情報を取得する
	 * @param list
	 * @return
	 */
	private String getThreshold(List list) {
		StringBuffer sbf = new StringBuffer();
		int index = 0;
		// Each threshold becomes color:value, and entries are joined with commas with none after
		// the last; an empty list leaves the value empty after the tab.
		for(Iterator it = list.iterator(); it.hasNext(); ) {
			ColorValue colorValue = (ColorValue)it.next();
			sbf.append(ColorUtil.color2Str(colorValue.getColor() ) );
			sbf.append(DELIMITER_COLOR_VALUE);
			sbf.append(colorValue.getValue() );
			//最終でなければ
			if(index != list.size() -1)
				sbf.append(DELIMITER_COMMA);
			index++;
		}

		return sbf.toString();
	}

	/**
	 * Function : エクスポートするファイルのパスを返す
	 * 
	 * @see cgdp.recog.util.FileExporter#getFilepath()
	 */
	protected String getFilepath() {
		return filepath;
	}
}
