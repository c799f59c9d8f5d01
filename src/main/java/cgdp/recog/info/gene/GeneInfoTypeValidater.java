package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.StringTool;

import java.util.Iterator;

/**
 * 属性値が属性項目の型に合うかを検査するクラスです。
 */
public class GeneInfoTypeValidater {

	/** Strand に許される値 */
	private static final String STRAND_PLUS = "1";
	private static final String STRAND_MINUS = "-1";

	private GeneInfoTypeValidater() {
	}

	/**
	 * 値が属性項目の型に合えば true を返します。null と空文字は有効です。
	 * @param infoTitle 属性項目
	 * @param value 値
	 */
	public static boolean validateValue(AbstractInfoTitle infoTitle, Object value) {
		// An unset value always passes, whatever the title's type.
		if (value == null || StringTool.isNull(String.valueOf(value))) {
			return true;
		}
		// numeric and multi numeric values
		if (!infoTitle.validateData(value)) {
			return false;
		}
		// Enum values must be listed elements; a multi value is split and every part must be
		// listed.
		if (infoTitle.isEnum()) {
			if (infoTitle.isMulti()) {
				for (Iterator it = infoTitle.splitMultiData(value).iterator(); it.hasNext();) {
					if (infoTitle.indexOfElement(it.next()) == -1) {
						return false;
					}
				}
			} else if (infoTitle.indexOfElement(String.valueOf(value)) == -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Strand 列の値が "1" か "-1"（または空）であれば true を返します。
	 * @param infoTitle Strand の属性項目
	 * @param value 値
	 */
	public static boolean validateStrandValue(GeneInfoTitle infoTitle, String value) {
		if (StringTool.isNull(value)) {
			return true;
		}
		String v = value.trim();
		// The trimmed value must be exactly "1" or "-1" (so "+1" fails) and then must still fit
		// the title's type.
		if (!STRAND_PLUS.equals(v) && !STRAND_MINUS.equals(v)) {
			return false;
		}
		return validateValue(infoTitle, v);
	}
}
