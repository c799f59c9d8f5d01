package cgdp.recog.util;

import cgdp.recog.ptree.bean.ColorButton;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 色と "#rrggbb" 文字列の変換。変換そのものは ptree.bean.ColorButton のものを使う。
 */
public class ColorUtil {

	private ColorUtil() {
	}

	public static Color str2Color(String colorStr) {
		return ColorButton.str2Color(colorStr);
	}

	public static String color2Str(Color color) {
		return ColorButton.color2Str(color);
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
