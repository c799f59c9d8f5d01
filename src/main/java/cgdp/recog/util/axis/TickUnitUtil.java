/*
 * Rounds a length up to the nearest size among JFreeChart's standard integer tick units, held in
 * one shared static source.
 */
package cgdp.recog.util.axis;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnitSource;

/**
 * 目盛り間隔のユーティリティ。
 */
public class TickUnitUtil {

	private static final TickUnitSource UNITS = NumberAxis.createIntegerTickUnits();

	private TickUnitUtil() {
	}

	/**
	 * 指定の長さ以上で最小の「きりのよい」目盛り間隔 (1, 2, 5 x 10^n) を返す。
	 */
	public static double getScaleUnit(int length) {
		return UNITS.getCeilingTickUnit(length).getSize();
	}
}
