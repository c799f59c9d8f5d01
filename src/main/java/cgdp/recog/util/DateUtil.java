/*
 * Formats and parses dates in one fixed pattern, using the default time zone and locale.
 */
package cgdp.recog.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日付のユーティリティ。サーバの日付の書式 (yyyy-MM-dd HH:mm:ss) で読み書きする。
 */
public class DateUtil {

	/** サーバの日付の書式 */
	public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private DateUtil() {
	}

	public static String formatServerDate(Date date) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(SERVER_DATE_FORMAT).format(date);
	}

	/**
	 * formatServerDate の書式の文字列を日付に戻す。読めない文字列は IllegalArgumentException。
	 */
	public static Date getDate(String str) {
		try {
			return new SimpleDateFormat(SERVER_DATE_FORMAT).parse(str);
		} catch (ParseException e) {
			// The checked ParseException becomes an unchecked exception for callers.
			throw new IllegalArgumentException("Illegal date: " + str);
		}
	}
}
