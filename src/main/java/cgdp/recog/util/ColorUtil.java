/*
 * Converts between java.awt.Color and six-digit hex strings, singly or for whole lists; alpha is
 * not kept.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 色と "#rrggbb" 文字列の変換（ptree.bean.ColorButton.str2Color/color2Str と同じ変換。
 * ColorButton は ptree の画面側のクラスなので、下位の util からは呼ばずに同じ処理を持つ）。
 */
public class ColorUtil {

	private ColorUtil() {
	}

	/**
	 * "#rrggbb" を色にする。
	 */
	public static Color str2Color(String colorStr) {
		// The first character is dropped without checking it. "#1a2b3c" parses to 0x1a2b3c, giving
		// red 26, green 43 and blue 60. Non-hex text throws NumberFormatException.
		int rgb = Integer.parseInt(colorStr.substring(1), 16);
		return new Color((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
	}

	/**
	 * 色を "#rrggbb"（16 進小文字 2 桁ずつ）にする。
	 */
	public static String color2Str(Color color) {
		StringBuffer buf = new StringBuffer("#");
		int[] rgb = new int[] { color.getRed(), color.getGreen(), color.getBlue() };
		for (int i = 0; i < rgb.length; i++) {
			// Pads single-digit components, so 5 becomes "05" and the result is always seven
			// characters.
			if (rgb[i] < 0x10) {
				buf.append('0');
			}
			buf.append(Integer.toHexString(rgb[i]));
		}
		return buf.toString();
	}

	public static List str2ColorList(List colorStrList) {
		List result = new ArrayList();
		for (Iterator i = colorStrList.iterator(); i.hasNext();) {
			result.add(str2Color((String) i.next()));
		}
		return result;
	}

	public static List color2StrList(List colorList) {
		List result = new ArrayList();
		for (Iterator i = colorList.iterator(); i.hasNext();) {
			result.add(color2Str((Color) i.next()));
		}
		return result;
	}
}
