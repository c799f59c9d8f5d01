package cgdp.recog.taxonomy.map;

import org.jfree.chart.JFreeChart;

/**
 * Taxonomy mapping の属性グラフを作成するインタフェースです。
 */
public interface TaxMapGraphCreater {

	/**
	 * グラフを作成します。
	 * @return JFreeChart
	 */
	public JFreeChart createChart();
}
