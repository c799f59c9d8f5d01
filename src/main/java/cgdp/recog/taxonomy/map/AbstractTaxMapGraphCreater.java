/*
 * Base for chart builders, holding the map model, cluster table and info title.
 * createTaxMapGraphCreater picks a numeric, function-category or text creator from the info title.
 * This class provides two JFreeChart builders, box-and-whisker and stacked bar, both styled by the
 * model's orientation setting.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;

import java.awt.Color;
import java.awt.Font;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;
import org.jfree.chart.renderer.category.GradientBarPainter;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.StandardGradientPaintTransformer;

/**
 * 抽象グラフ作成クラス。
 */
abstract class AbstractTaxMapGraphCreater implements TaxMapGraphCreater {
	
	/** TaxMap作成条件 */
	protected TaxMapModel taxMapModel;

	protected ClusterTbl clusterTbl;
	
	/** Map作成に使用する情報 */
	protected AbstractInfoTitle infoTitle;

	AbstractTaxMapGraphCreater(TaxMapModel taxMapModel, ClusterTbl clusterTbl, AbstractInfoTitle infoTitle) {
		
		this.taxMapModel = taxMapModel;
		this.clusterTbl = clusterTbl;
		this.infoTitle = infoTitle;
	}

	static TaxMapGraphCreater createTaxMapGraphCreater(AbstractInfoTitle infoTitle, TaxMapModel taxMapModel, ClusterTbl clusterTbl) {
		
		// The numeric check runs first, so a numeric title keyed "CFuncCat" still gets
		// NumericGraphCreater.
		if (infoTitle.isNumeric()) {
			return new NumericGraphCreater(taxMapModel, clusterTbl, infoTitle);
			
		} else if (infoTitle.equalsKey("CFuncCat")) {
			return new FuncCatGraphCreater(taxMapModel, clusterTbl, infoTitle);
			
		} else {
			return new TextGraphCreater(taxMapModel, clusterTbl, infoTitle);
		}
	}

	/**
	 * 箱ひげグラフを生成する。
	 *
	 * @param dataset 生成データセット
	 * @return 箱ひげグラフ
	 */
	JFreeChart createBoxChart(Dataset dataset) {
		
		// No title and no axis labels are set, and the legend is off. The dataset must be a
		// BoxAndWhiskerCategoryDataset, or the cast fails.
		JFreeChart chart = ChartFactory.createBoxAndWhiskerChart(
                null, null, null, (BoxAndWhiskerCategoryDataset) dataset, false);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setOrientation(taxMapModel.getPropertyGraphOrientation());

        // In vertical layout, category labels are tilted 45 degrees so long names don't overlap.
        if (taxMapModel.isPropertyGraphVertical()) {
        	plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        }
        
        plot.getDomainAxis().setTickLabelFont(new Font("Times New Roman", Font.ITALIC, 12));
        plot.getRangeAxis().setTickLabelFont(new Font("Times New Roman", Font.PLAIN, 12));
        // Leaves 30% headroom above the highest value on the range axis.
        plot.getRangeAxis().setUpperMargin(0.30);
        BoxAndWhiskerRenderer renderer = (BoxAndWhiskerRenderer) plot.getRenderer();
        // Caps each box at 5% of the axis length.
        renderer.setMaximumBarWidth(.05);
		return chart;
	}
	
	/**
	 * 積み上げ棒グラフを生成する。<br/>
	 * 
	 * @param dataset 生成データセット
	 * @return 積み上げ棒グラフ
	 */
	JFreeChart createStackBarChart(Dataset dataset) {
		
		// No titles are set. The flags turn the legend off, tooltips on and URLs off.
		JFreeChart chart = ChartFactory.createStackedBarChart(
        		null, null, null, (CategoryDataset) dataset,
        		taxMapModel.getPropertyGraphOrientation(), false, true, false);
        // Chart 本体のオプション
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        if (taxMapModel.isPropertyGraphVertical()) {
        	plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        }
        plot.getDomainAxis().setTickLabelFont(new Font("Times New Roman", Font.ITALIC, 12));
        plot.getRangeAxis().setTickLabelFont(new Font("Times New Roman", Font.PLAIN, 12));
        // 棒のオプション
        StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
        // Bars have no shadow and are filled with a gradient centered horizontally.
        renderer.setShadowVisible(false);
        renderer.setBarPainter(new GradientBarPainter(0.0, 0.0, 1.0));
        renderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(
    			GradientPaintTransformType.CENTER_HORIZONTAL));
        // Caps each bar at 10% of the axis length.
        renderer.setMaximumBarWidth(.1);
		return chart;
	}
}
