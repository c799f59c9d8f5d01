/*
 * Property title for per-cluster, per-organism cell values, preset to the cell class and the
 * system location. createInfoTitle builds user titles with a derived search type and caching on,
 * and getSystemInfoTitleKeyList names the two built-in keys.
 */
package cgdp.recog.info.cell;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.InfoClass;

import java.util.ArrayList;
import java.util.List;

/**
 * セル系属性項目（クラスタ×生物種ごとの値）をあらわすクラスです。
 */
public class CellInfoTitle extends AbstractInfoTitle implements Cloneable {

	/** クラスタ内の遺伝子数をあらわす属性キーです。 */
	public static final String KEY_GENE_COUNT = "gene_count";

	/** Taxonomy mapping のスコアをあらわす属性キーです。 */
	public static final String KEY_TAX_MAP_SCORE = "tax_map_score";

	/**
	 * CellInfoTitle オブジェクトを生成します。
	 */
	public CellInfoTitle() {
		super();
		// By default every instance is a system cell title; createInfoTitle replaces the location
		// afterwards.
		setCls(InfoClass.CELL);
		setLocationName("System");
	}

	/**
	 * UI から生成するユーザセル系属性項目インスタンスを生成します。
	 * @param name 属性の名前
	 * @param key 属性のキー
	 * @param type 取り得る値のタイプ
	 * @param locationName 保存場所名称
	 */
	public static CellInfoTitle createInfoTitle(String name, String key,
			int type, String locationName) {
		CellInfoTitle infoTitle = new CellInfoTitle();
		infoTitle.setKey(key);
		infoTitle.setName(name);
		infoTitle.setType(type);
		// The search-equality type is derived from the value type, so callers pass only the type.
		infoTitle.setSearchEqualType(getSearchEqualTypeFromType(type));
		infoTitle.setLocationName(locationName);
		// User titles always need caching and carry the user analysis flag.
		infoTitle.setCacheNeed(true);
		AnalysisUseType.setUserAnalysisFlag(infoTitle);
		return infoTitle;
	}

	/**
	 * システムセル系属性項目のキーのリストを返します。
	 * @return システムセル系属性項目のキーのリスト
	 */
	public static List getSystemInfoTitleKeyList() {
		// A new list is built on each call, so callers may modify it without affecting others.
		List keyList = new ArrayList();
		keyList.add(KEY_GENE_COUNT);
		keyList.add(KEY_TAX_MAP_SCORE);
		return keyList;
	}

	public Object clone() {
		return super.clone();
	}
}
