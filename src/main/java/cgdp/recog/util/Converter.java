/*
 * Static conversions from loosely typed values to boolean and int.
 */
package cgdp.recog.util;

/**
 * プロパティマップの値（Object）を型変換する。
 */
public class Converter {

	private Converter() {
	}

	public static boolean convertBool(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		// Anything other than "true", ignoring case, gives false, including null.
		return Boolean.valueOf(String.valueOf(value).trim()).booleanValue();
	}

	public static int convertInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return Integer.parseInt(String.valueOf(value).trim());
	}
}
