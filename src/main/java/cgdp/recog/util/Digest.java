/*
 * Produces lowercase hex MD5 digests, and random keys made by hashing the current time joined with
 * 16 random bytes.
 */
package cgdp.recog.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * ハッシュ値・一意なキーを作る。
 */
public class Digest {

	private static final SecureRandom random = new SecureRandom();

	private Digest() {
	}

	/**
	 * 現在時刻と乱数から一意なキー（MD5 の 16 進文字列）を作る。
	 */
	public static String createKey() throws NoSuchAlgorithmException {
		byte[] seed = new byte[16];
		random.nextBytes(seed);
		StringBuffer buf = new StringBuffer();
		// The input is the millisecond count followed by 32 hex characters from the seed; hashing
		// turns it into 32 hex characters.
		buf.append(System.currentTimeMillis()).append(toHex(seed));
		return createMD5Hash(buf.toString());
	}

	/**
	 * 文字列の MD5 ハッシュ（UTF-8、小文字 16 進 32 桁）。
	 */
	public static String createMD5Hash(String str) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] bytes;
		try {
			bytes = str.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = str.getBytes();
		}
		return toHex(md.digest(bytes));
	}

	private static String toHex(byte[] bytes) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking makes bytes unsigned: -1 becomes 255, written "ff", and 10 is padded to
			// "0a".
			int b = bytes[i] & 0xff;
			if (b < 0x10) {
				buf.append('0');
			}
			buf.append(Integer.toHexString(b));
		}
		return buf.toString();
	}
}
