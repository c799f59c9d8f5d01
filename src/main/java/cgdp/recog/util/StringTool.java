package cgdp.recog.util;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility Class for String.
 */
public class StringTool {
	/**
	 * check if it is NULL.
	 * 
	 * @param src
	 * @return true if src is NULL or empty.
	 */
	public static boolean isNull(String src) {
		if ((src == null) || (src.length() == 0)) {
			return true;
		} else {
			return false;
		}
	}

	public static String nvl(String src) {
		return src == null ? "" : src;
	}

	/**
	 * split the String by "," to one dimension.
	 * 
	 * @param str
	 * @return a vector of String splited from str.
	 */
	public static Vector splitString(String str) {
		return splitString(str, ",");
	}

	/**
	 * split the String by the specified delimiter to one dimension.
	 * 
	 * @param str
	 * @param delim
	 * @return a vector of String splited from str.
	 */
	public static Vector splitString(String str, String delim) {
		return splitString(str, delim, 0);
	}

	/**
	 * split the String by the specified delimiter to one dimension.
	 * 
	 * @param str
	 * @param delim
	 * @param maxSplits
	 *            maximum number of elements (0 means no limit).
	 * @return a vector of String splited from str.
	 */
	public static Vector splitString(String str, String delim, int maxSplits) {
		// Returns an empty Vector for null or empty input, never a single empty element.
		Vector vec = new Vector();
		if (isNull(str)) {
			return vec;
		}
		int idx = str.indexOf(delim);
		// maxSplits of 1 takes no split at all and returns the trimmed input as one element; 0 or
		// a negative value never counts down, so it splits everywhere.
		while (idx >= 0 && maxSplits != 1) {
			vec.add(str.substring(0, idx).trim());
			str = str.substring(idx + delim.length());
			// Each split uses one slot until a single slot remains, so "a,b,c" with maxSplits 2
			// gives "a" and "b,c".
			if (maxSplits > 1) {
				maxSplits--;
			}
			idx = str.indexOf(delim);
		}
		// The tail after the last delimiter is always added, so "a," gives "a" and an empty
		// string.
		vec.add(str.trim());

		return vec;
	}

	/**
	 * split the String by multiply delimiters to one dimension.
	 * 
	 * @param str
	 * @param delims
	 *            (delimiter array)
	 * @return a vector of String splited from str.
	 */
	public static Vector splitString(String str, String[] delims) {
		Vector vec = new Vector();
		if (isNull(str)) {
			return vec;
		}
		if (delims == null || delims.length == 0) {
			vec.add(str);
			return vec;
		}
		// Splits by the first delimiter, then recursively splits each piece by the remaining
		// delimiters in order.
		Vector firstSplit = splitString(str, delims[0]);
		int length = delims.length - 1;
		if (length == 0) {
			vec.addAll(firstSplit);
			return vec;
		}
		String[] subDelims = new String[length];
		for (int i = 0; i < length; i++) {
			subDelims[i] = delims[i + 1];
		}
		for (Iterator i = firstSplit.iterator(); i.hasNext();) {
			String element = (String) i.next();
			Vector splitElement = splitString(element, subDelims);
			// An empty piece yields an empty Vector on recursion, so empty fields between
			// delimiters are dropped once a second delimiter is given.
			if (CollectionUtil.isNull(splitElement)) {
				continue;
			} else {
				vec.addAll(splitElement);
			}
		}

		return vec;
	}

	/**
	 * split the String by ',' considering double quotes.
	 * 
	 * @param str
	 * @return a vector of String splited from str.
	 */
	public static Vector splitStringDQ(String str) {
		return splitStringDQ(str, ",");
	}

	/**
	 * split the String by the specified delimiter considering double quotes.
	 * 
	 * @param str
	 * @param delim
	 * @return a vector of String splited from str.
	 */
	public static Vector splitStringDQ(String str, String delim) {
		Vector strVector = new Vector();
		Vector vec = splitString(str, delim);
		StringBuffer strBuffer = new StringBuffer();
		int top = 0;
		String str1 = null;
		for (int i = 0; i < vec.size(); i++) {
			str1 = (String) vec.get(i);
			// A piece holding a quote starts a run that keeps absorbing following pieces until the
			// joined text has an even quote count.
			if (str1.indexOf("\"") != -1) {
				for (int k = i; k < vec.size(); k++) {
					top = k;
					strBuffer.append((String) vec.get(k));
					String tmp = strBuffer.toString();
					// detect double quote.
					int count = 0;
					for (int j = 0; j < tmp.length(); j++) {
						if (tmp.charAt(j) == '\"') {
							count++;
						}
					}
					// An even count means the quotes are balanced, so the joined text is one
					// field.
					if (count % 2 == 0) {
						strVector.add(tmp);
						strBuffer.delete(0, strBuffer.length());
						break;
					} else {
						String trimTmp = tmp.trim();
						// With an odd count but an outer quote pair, the inner quotes are doubled,
						// CSV style, and the field is closed here.
						if (trimTmp.startsWith("\"") && trimTmp.endsWith("\"")) {
							trimTmp = trimTmp.substring(1, trimTmp.length() - 1);
							if (trimTmp.indexOf("\"") != -1) {
								trimTmp = trimTmp.replaceAll("\"", "\"\"");
							}
							strVector.add("\"" + trimTmp + "\"");
							strBuffer.delete(0, strBuffer.length());
							break;
						} else {
							// delimiterを再付加
							strBuffer.append(delim);
						}
					}
				}
				// Resumes after the last piece absorbed; if the quotes never balance, the pieces
				// gathered are dropped from the result.
				i = top;
			} else {
				strVector.add(str1);
			}
		}

		return strVector;
	}

	/**
	 * connect List of String to String by ','.
	 * 
	 * @param list
	 * @return String list as String array splited by ','.
	 */
	public static String conbineStrList(Collection list) {
		return conbineStrArray(list2StrArray(list));

	}

	/**
	 * connect List of String to String by the specified delimiter.
	 * 
	 * @param v
	 * @param delim
	 * @return String list as String array splited by the specified delimiter.
	 */
	public static String conbineStrList(Collection v, String delim) {
		return conbineStrArray(list2StrArray(v), delim);

	}

	/**
	 * convert Collection to String array.
	 * 
	 * @param list
	 * @return String array.
	 */
	private static String[] list2StrArray(Collection list) {
		// Every element must be a String, or the cast throws ClassCastException.
		String[] array = new String[list.size()];
		int count = 0;
		for (Iterator i = list.iterator(); i.hasNext(); count++) {
			array[count] = (String) i.next();
		}

		return array;
	}

	/**
	 * connect String array to String by ','.
	 * 
	 * @param array
	 * @return String list as String array splited by ','.
	 */
	public static String conbineStrArray(String[] array) {
		return conbineStrArray(array, ",");
	}

	/**
	 * connect String array to String by the specified delimiter.
	 * 
	 * @param array
	 * @param delim
	 * @return String list as String array splited by the specified delimiter.
	 */
	public static String conbineStrArray(String[] array, String delim) {
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			strBuffer.append(array[i]);
			// The delimiter goes only between elements; an empty array gives "".
			if (i != array.length - 1) {
				strBuffer.append(delim);
			}
		}

		return strBuffer.toString();
	}

	/**
	 * 与えられた文字列を適切な長さに切ります。
	 * 
	 * 指定したサイズの領域に描けない場合、適切な長さでカットし文字列の後ろに「..」を追加します.
	 * 
	 * @param fm
	 *            処理対象フォントの諸パラメータ。
	 * @param str
	 *            処理対象文字列
	 * @param w
	 *            描画サイズ幅
	 * 
	 * @return 与えられた文字列を指定サイズ幅へはめるのに適した長さでカットし「..」が追加された文字列
	 */
	public static String adjustStringForDraw(FontMetrics fm, String str, int w) {
		return adjustStringForDraw(fm, str, w, true);
	}

	/**
	 * 与えられた文字列を適切な長さに切ります。
	 * 
	 * 指定したサイズの領域に描けない場合、適切な長さでカットし「..」を追加します.
	 * 
	 * @param fm
	 *            処理対象フォントの諸パラメータ。
	 * @param str
	 *            処理対象文字列
	 * @param w
	 *            描画サイズ幅
	 * @param rearCut
	 *            文字列後ろをcutするかどうか
	 * @return 与えられた文字列を指定サイズ幅へはめるのに適した長さでカットし「..」が追加された文字列
	 */
	public static String adjustStringForDraw(FontMetrics fm, String str, int w,
			boolean rearCut) {
		String trimed = str;
		int dw = fm.stringWidth(trimed);
		boolean changed = false;
		// Drops one character per pass; widths after the first include the "..", so the result
		// with its dots fits in w.
		while (w < dw && trimed.length() > 0) {
			if (rearCut) {
				// If even "..", or one character plus "..", is wider than w, the string empties
				// and only the dots are returned.
				trimed = trimed.substring(0, trimed.length() - 1);
			} else {
				trimed = trimed.substring(1, trimed.length());
			}

			dw = fm.stringWidth(trimed + "..");
			changed = true;
		}
		if (changed) {
			if (rearCut) {
				trimed = trimed + "..";
			} else {
				trimed = ".." + trimed;
			}
		} else {
			// A string that already fits comes back unchanged, with no dots.
			trimed = str;
		}

		return trimed;
	}

	/**
	 * 文字列を指定の幅と高さに収まる複数行に分割する。
	 * 
	 * @param fm
	 * @param title
	 * @param w
	 *            描画サイズ幅
	 * @param h
	 *            描画サイズ高さ
	 * @return 各行の文字列のリスト
	 */
	public static List adjustStringForDraw(FontMetrics fm, String title, int w,
			final int h) {
		// Line count is the height divided by the line height; with height 10 and ascent plus
		// descent 12 it is 0, so nothing is drawn.
		int n = h / (fm.getAscent() + fm.getDescent());
		if (n == 0) {
			return new ArrayList();
		}

		List stringList = new ArrayList();
		Vector titleVector = splitString(title, " ");
		String word; // descの要素
		String str = ""; // 1行分の文字列
		String space;
		int strCount = 0; // 何個の要素が1行に含まれてるか（整数の例外にならないように）
		String line = ""; // 1行ずつのdesc

		Iterator iterator = titleVector.iterator();

		while (iterator.hasNext()) {
			word = (String) iterator.next();

			space = " " + word;

			// A word that does not fit after the current line closes that line; a single overlong
			// word is cut with ".." as a line of its own.
			if (w < fm.stringWidth(str + space)) {
				if (str.equals("")) {
					// まだ何も描画されていないなら
					stringList.add(adjustStringForDraw(fm, word, w));
				} else {
					stringList.add(str);
					str = word;
				}
			} else {
				if (str.equals("")) {
					str = word;
				} else {
					str = str + space;
				}
			}

			strCount++;

			// Stops as soon as n lines are full; the words not yet read are merged into the last
			// line below.
			if (stringList.size() >= n) {
				break;
			}
		}

		if (!str.equals("") && (stringList.size() < n)) {
			StringBuffer sb = new StringBuffer(str);
			// Joins the words after the current one, which holds no words when the loop ran to the
			// end.
			for (int i = strCount + 1; i < titleVector.size(); i++) {
				sb.append(" ");
				sb.append(titleVector.get(i));
			}
			stringList.add(adjustStringForDraw(fm, sb.toString(), w));
		} else if (!str.equals("") && (stringList.size() >= n)) {
			// 余る場合
			StringBuffer sb = new StringBuffer((String) stringList.get(n - 1));
			sb.append(" ");
			sb.append(str);
			for (int i = strCount; i < titleVector.size(); i++) {
				sb.append(" ");
				sb.append(titleVector.get(i));
			}
			stringList
					.set(n - 1, adjustStringForDraw(fm, sb.toString(), w, true));
		}

		return stringList;
	}

	/**
	 * Doubleに変換可能かどうか
	 * 
	 * @param text
	 * @return 変換可能ならtrue
	 */
	public static boolean isDouble(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * "ではさまった文字列を抽出する
	 * 
	 * @param text
	 * @return 抽出した文字列のリスト
	 */
	public static List extractDoubleQuotationWords(String text) {
		List list = new ArrayList();
		if (isNull(text)) {
			return list;
		}
		// The match is non-greedy and needs at least one character, so an empty quoted pair "" is
		// skipped and each pair is matched separately.
		Pattern pattern = Pattern.compile("\".+?\"");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String word = text.substring(matcher.start(), matcher.end());
			if (word.startsWith("\"")) {
				word = word.substring(1);
			}
			if (word.endsWith("\"")) {
				word = word.substring(0, word.length() - 1);
			}
			list.add(word);
		}
		return list;
	}

	public static List extractWords(String text) {
		return extractWords(text, " ,");
	}

	public static List extractWords(String text, String delim) {
		List list = new ArrayList();
		// Each delimiter character is a separator of its own, and runs of them make no empty
		// tokens.
		StringTokenizer tokenizer = new StringTokenizer(text, delim);
		while (tokenizer.hasMoreTokens()) {
			list.add(removePeriod(tokenizer.nextToken().trim()));
		}

		return list;
	}

	/**
	 * last element of periodic character is removed from matched string.
	 * 
	 * @param str
	 *            String of processing object.
	 * @return result of removing.
	 */
	private static String removePeriod(String str) {
		if (str.endsWith(".")) {
			str = str.substring(0, str.length() - 1);
		}

		return str;
	}
	
	public static String toUpperCaseTop(String str) {
		// Throws on an empty string, because substring(0, 1) needs at least one character.
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	public static String newLine2DisplayNewLine(String str) {
		// Turns each newline into the two characters backslash and n; displayNewLine2NewLine turns
		// them back.
		return str.replaceAll("\n", "\\\\n");
	}

	public static String displayNewLine2NewLine(String str) {
		return str.replaceAll("\\\\n", "\n");
	}
	
	public static String breakLine(String text, int length) {
		StringBuffer buff = new StringBuffer();
		int textLength = text.length();
		// Cuts the text into pieces of the given length, each followed by a line separator,
		// including the last one; length must be positive or the loop never ends.
		for (int i = 0; i < textLength; i += length) {
			if (i + length > textLength) {
				buff.append(text.substring(i));
			} else {
				buff.append(text.substring(i, i + length));
			}
			buff.append(FileUtil.LINE_SEPARETOR);
		}
		
		return buff.toString();
	}

	public static String getOneLine(String value) {
		if (isNull(value)) {
			return value;
		}
		int cut = value.indexOf(FileUtil.LINE_SEPARETOR);
		// A separator at index 0, or no separator, returns the value unchanged.
		if (cut <= 0) {
			return value;
		}
		// Stops before the separator, and also removes the carriage return when the separator is
		// a bare newline after one.
		String line = value.substring(0, cut);
		return line.endsWith("\r") ? line.substring(0, cut - 1) : line;
	}
}
