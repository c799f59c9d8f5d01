/*
 * Static helpers that URL-encode and decode one request value at a time in UTF-8, turning a null
 * value into an empty string either way.
 */
package cgdp.recog.system;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * リクエストの値の URL エンコード（application/x-www-form-urlencoded, UTF-8）。
 */
public class Codec {

	/** サーバとやり取りする文字コード */
	public static final String ENCODING = "UTF-8";

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private Codec() {
	}

	/**
	 * "name=" + encode(value) のように、リクエストの値 1 つをエンコードする。
	 * '&', '=', 改行, 空白なども値の一部として送れる形になる。
	 */
	public static String encode(String value) throws UnsupportedEncodingException {
		if (value == null) {
			return "";
		}
		// UTF-8 is a charset every Java platform supports, so the declared
		// UnsupportedEncodingException is not expected in practice.
		return URLEncoder.encode(value, ENCODING);
	}

	/**
	 * encode した値を元に戻す。
	 */
	public static String decode(String value) throws UnsupportedEncodingException {
		if (value == null) {
			return "";
		}
		return URLDecoder.decode(value, ENCODING);
	}
}
