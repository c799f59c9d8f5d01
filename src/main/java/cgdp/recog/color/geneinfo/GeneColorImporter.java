/*
 * Reads the file written by GeneColorExporter back into a GeneColorConditionGroup, one line at a
 * time through parseDataLine, with no header line expected. Each line is matched by prefix. A
 * PropertyColor line starts a new condition held in geneColorCondition, and the key lines after it
 * fill that condition. The cls from #PropertyType is kept in a field until #PropertyKey resolves
 * the info title. A line equal to "//" adds the condition to the group, but only once a title was
 * set. createDummyTitle is passed through to InfoFacade when titles are resolved.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoFacade;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

class GeneColorImporter extends FileImporter {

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
	//ひとかたまりグループの集合のサイジャ
	private GeneColorConditionGroup geneColorConditionGroup;
	//一時的につかい、読み上げたひとかたまりをいれておく
	private GeneColorCondition geneColorCondition;
	/**
	 * Carries the #PropertyType value over to the #PropertyKey line, so the type must come first
	 * in each block.
	 */
	private int cls;//種類情報

	private boolean createDummyTitle = false;

	/**
	 * Function : コンストラクタ。必要な情報を保持する
	 * ヘッダーは存在しないものとする。
	 */
	GeneColorImporter(String filepath, GeneColorConditionGroup geneColorConditionGroup) {
		this.filepath = filepath;
		this.geneColorConditionGroup = geneColorConditionGroup;
		this.setExistHeader(false);
	}

	public void setCreateDummyInfo(boolean createDummyTitle) {
		this.createDummyTitle = createDummyTitle;
	}

	/**
	 * Function : インポートするファイルパスを返す。
	 * 
	 * @see cgdp.recog.util.FileImporter#getFilepath()
	 */
	protected String getFilepath() {
		return filepath;
	}

	//ヘッダーは無関係
	protected void parseHeaderLine(String line) {}

//key \t value 形式のデータだけと仮定
//それらキーワードに対応するデータをparse
/**
 * 概要 : 
 * Function : 
 * @param line 区切り文字は key \t value
 * #get				setter
 * PropertyColor	新しいGeneColorConditionを作る
 * #Organism		addAllOrganismCode
 * #PropertyType	cls
 * #PropertyKey		setInfoTitle	cls と key から InfoTitle を取得する
 * #OrderType		setOrderType
 * #MultiInfoType	setMultiInfoType
 * #Threshold		setColorValueList 区切り文字は ,
 * 
 */
	protected void parseDataLine(int rowNo, String line) {
		// Prefix checks run in this order. The PropertyColor branch excludes PropertyColorGroup
		// because that header starts with the same text, and lines matching no key are ignored.
		if(line.startsWith(this.KEY_CALC_METHOD_TYPE) ) {
			int calcMethod = Integer.parseInt( getValue(this.KEY_CALC_METHOD_TYPE, line) );
			geneColorConditionGroup.setCalcMethodType(calcMethod);
		}else if(line.startsWith(this.TITLE_PROPERTY_COLOR) && !line.startsWith(this.TITLE_PROPERTY_COLOR_GROUP) ) {
			//これがでてくれば、新しい塊の設定が現れる
			geneColorCondition = new GeneColorCondition();
		}else if(line.startsWith(this.KEY_ORGANISM) ) {
			//生物種Code
			Set organismSet = new HashSet(StringTool.splitString(getValue(this.KEY_ORGANISM, line), this.DELIMITER_COMMA) );
			// Needs a PropertyColor line earlier in the file, since geneColorCondition is null
			// before the first one; the same holds for the other condition keys.
			geneColorCondition.addAllOrganismCode(organismSet);
		}else if(line.startsWith(this.KEY_PROPERTY_TYPE) ) {
			// A value that is not an integer makes Integer.parseInt throw NumberFormatException
			// out of parseDataLine; the same applies to the other numeric keys.
			cls= Integer.parseInt( getValue(this.KEY_PROPERTY_TYPE, line) );
		}else if(line.startsWith(this.KEY_PROPERTY_KEY) ) {
			String key = getValue(this.KEY_PROPERTY_KEY, line);
			// Uses the organisms already read for this block, so #Organism must precede
			// #PropertyKey.
			AbstractInfoTitle infoTitle = InfoFacade.getInfoTitle(cls, geneColorCondition.getOrganismCodeSet(), key, createDummyTitle);
			geneColorCondition.setInfoTitle(infoTitle);
		}else if(line.startsWith(this.KEY_ORDER_TYPE) ) {
			int orderType = Integer.parseInt( getValue( this.KEY_ORDER_TYPE, line) );
			geneColorCondition.setOrderType(orderType);
		}else if(line.startsWith(this.KEY_MULTI_INFO_TYPE) ) {
			int multiInfoType = Integer.parseInt( getValue(this.KEY_MULTI_INFO_TYPE, line) );
			geneColorCondition.setMultiInfoType(multiInfoType);
		}else if(line.startsWith(this.KEY_THRESHOLD) ) {
			//閾値をparse
			if(geneColorCondition.getInfoTitle() != null ) {
				List colorValueList = getColorValueList( getValue(this.KEY_THRESHOLD, line) , geneColorCondition.getInfoTitle() );
				geneColorCondition.setColorValueList(colorValueList);
			}
		}else if(line.equals(this.SEP_CONDITION) ) {
			//これが現れたのなら一つの塊の設定が終わる。
			if(geneColorCondition.getInfoTitle() != null ) {
				//今まで作っていた塊をここへリストする
				geneColorConditionGroup.addGeneColorCondition(geneColorCondition);
			}
		}
	}

	/**
	 * Function : "red:10, blue: 0, green: -10"のような表記をsplitして
	 * ColorValueのListにする
	 * @param value
	 * @param infoTitle
	 */
	private List getColorValueList(String value, AbstractInfoTitle infoTitle) {
		List colorValueList = new ArrayList();
		//まずは ","でsplit
		Vector valueList = StringTool.splitString(value, this.DELIMITER_COMMA);
		// For "red:1.0,green:-0.5" the comma split gives two entries. The colon split turns each
		// entry into a color string and a value string, and the value is converted by the title's
		// getValueAsType before the ColorValue is built.
		for(Iterator it = valueList.iterator(); it.hasNext(); ) {
			Vector list = StringTool.splitString((String)it.next(), this.DELIMITER_COLOR_VALUE);
			//color instance に変換
			Color color = ColorUtil.str2Color( (String)list.get(0) );
			//値を項目の型に変換する
			Object obj = infoTitle.getValueAsType(list.get(1) );
			ColorValue colorValue = new ColorValue(obj, color);
			colorValueList.add(colorValue);
		}

		return colorValueList;
	}

	/**
	 * Function : 
	 * @param key
	 * @param line
	 * @return
	 */
	private String getValue(String key, String line) {
		// Skips the key and the one tab after it, so "#OrderType", a tab, then "1" gives "1";
		// everything after that tab is kept as is.
		return line.substring(key.length() +1);
	}
}
