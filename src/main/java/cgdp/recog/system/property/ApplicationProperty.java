/*
 * Holds one saved setting as a category, key and value, built either by the static factory or by
 * the setters. The value can also be read as a list of comma-separated items, trimmed, with blank
 * ones dropped.
 */
package cgdp.recog.system.property;

import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保存される設定 1 行（カテゴリ、キー、値）をあらわすクラスです。
 * プロジェクト・DomClust の app_property と genome_param.dat で使います。
 */
public class ApplicationProperty {

	/** 値を項目のリストとして扱うときの区切り文字 */
	public static final String DELIMITER_VALUE = ",";

	private String category;

	private String key;

	private String value;

	public ApplicationProperty() {
	}

	/**
	 * 設定を生成します。値が null の場合はそのキーの削除を意味します。
	 */
	public static ApplicationProperty createProjectProperty(String category, String key, String value) {
		ApplicationProperty property = new ApplicationProperty();
		property.setCategory(category);
		property.setKey(key);
		property.setValue(value);
		return property;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean equalsKey(String key) {
		// A property with no key matches nothing, and a null argument never matches.
		return this.key != null && this.key.equals(key);
	}

	/**
	 * "," 区切りの値を項目のリストにして返します（空の項目は除きます）。
	 */
	public List getValueList() {
		List list = new ArrayList();
		// When there is no value, a new empty list is returned rather than null.
		if (StringTool.isNull(value)) {
			return list;
		}
		for (Iterator it = StringTool.splitString(value, DELIMITER_VALUE).iterator(); it.hasNext();) {
			// Each item is trimmed first, so an item made only of spaces fails the length check
			// and is dropped.
			String item = ((String) it.next()).trim();
			if (item.length() > 0) {
				list.add(item);
			}
		}
		return list;
	}

	public String toString() {
		// Tab-separated category, key and value; a null field appears as the text "null".
		return category + "\t" + key + "\t" + value;
	}
}
