/*
 * Picks a fixed color list by how many colors are needed: counts 1 to 4 get lists of exactly that
 * size built from light chart colors, and any other count, including 0 or negatives, gets the
 * seven-color list.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.util.ChartColor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

class GeneColorPalette {
	//色の数に応じた色のリストを返す
	public static List getColorList(int colorNumber) {
		// Every call builds a new ArrayList, so a caller may change the returned list without
		// affecting later calls.
		List colorList = null;
		switch(colorNumber) {

		case 1:
			colorList = getOneColorList();
			break;
		case 2:
			colorList = getTwoColorList();
			break;
		case 3:
			colorList = getThreeColorList();
			break;
		case 4:
			colorList = getForeColorList();
			break;
		default:
			// The seven-color list is returned for every count above 4, so it can be shorter than
			// asked; a request for 10 still gets 7 colors.
			colorList = getMultiColorList();
		}
		return colorList;
	}

	private static List getOneColorList() {
		List list = new ArrayList();
		list.add(ChartColor.LIGHT_RED);
		return list;
	}

	/**
	 * Function : 二個
	 * @return
	 */
	private static List getTwoColorList() {
		List list = new ArrayList();
		list.add(ChartColor.LIGHT_GREEN);
		list.add(ChartColor.LIGHT_RED);
		return list;
	}

	/**
	 * Function : 三個パターン
	 * @return
	 */
	private static List getThreeColorList() {
		List list = new ArrayList();
		list.add(ChartColor.LIGHT_GREEN);
		list.add(ChartColor.LIGHT_YELLOW);
		list.add(ChartColor.LIGHT_RED);
		return list;
	}

	/**
	 * 四個
	 * @return
	 */
	private static List getForeColorList() {
		List list = new ArrayList();
		list.add(ChartColor.LIGHT_BLUE);
		list.add(ChartColor.LIGHT_GREEN);
		list.add(ChartColor.LIGHT_YELLOW);
		list.add(ChartColor.LIGHT_RED);
		return list;
	}

	/**
	 * Function : その他
	 * @return
	 */
	static List getMultiColorList() {
		List list = new ArrayList();
		list.add(ChartColor.LIGHT_RED);
		list.add(ChartColor.LIGHT_BLUE);
		list.add(ChartColor.LIGHT_GREEN);
		list.add(ChartColor.LIGHT_YELLOW);
		list.add(ChartColor.LIGHT_MAGENTA);
		list.add(ChartColor.LIGHT_CYAN);
		list.add(Color.lightGray);
		return list;
	}
}
