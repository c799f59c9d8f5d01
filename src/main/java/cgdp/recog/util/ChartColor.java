package cgdp.recog.util;

/**
 * グラフ用の色定数。jfreechart の org.jfree.chart.ChartColor と同じ色
 * (VERY_DARK_/DARK_/LIGHT_/VERY_LIGHT_ x RED/BLUE/GREEN/YELLOW/MAGENTA/CYAN) を継承する。
 */
public class ChartColor extends org.jfree.chart.ChartColor {

	/**
	 * Never instantiated; Color has no no-argument constructor, hence black.
	 */
	private ChartColor() {
		super(0, 0, 0);
	}
}
