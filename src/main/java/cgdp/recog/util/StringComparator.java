/*
 * Orders strings by compareTo, putting null before every non-null string and treating two nulls as
 * equal.
 */
package cgdp.recog.util;

/**
 * null を許す文字列比較。null は先頭。
 */
public class StringComparator {

	private StringComparator() {
	}

	public static int compareString(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return 0;
		}
		if (str1 == null) {
			return -1;
		}
		if (str2 == null) {
			return 1;
		}
		return str1.compareTo(str2);
	}
}
