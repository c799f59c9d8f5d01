/*
 * Builds a stacked bar chart from the dataset TaxMapGraphTextDataCreater derives from the model
 * and info title, and falls back to an empty box-and-whisker chart when building fails.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.ApplicationLogger;

import org.jfree.chart.JFreeChart;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * 統計属性グラフ表示
 */
class TextGraphCreater extends AbstractTaxMapGraphCreater {
	private static final ApplicationLogger logger = new ApplicationLogger(TextGraphCreater.class);

	TextGraphCreater(TaxMapModel taxMapModel, ClusterTbl clusterTbl, AbstractInfoTitle infoTitle) {
		super(taxMapModel, clusterTbl, infoTitle);
		// Assigns the inherited taxMapModel field, which createChart passes to the data creator.
		this.taxMapModel = taxMapModel;
	}

	@Override
	public JFreeChart createChart() {
		JFreeChart chart = null;
		try {
			TaxMapGraphTextDataCreater dataCreater = new TaxMapGraphTextDataCreater(
					taxMapModel, infoTitle);
			chart = createStackBarChart(dataCreater.createDataset());
		} catch (Exception e) {
			logger.warn("Fail to create property graph. " + infoTitle.getName(), e);
			DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();
			chart = createBoxChart(dataset);			
		}

		return chart;
	}
}
