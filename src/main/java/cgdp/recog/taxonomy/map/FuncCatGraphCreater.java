package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.ColorUtil;

import java.util.Iterator;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Creates a stacked bar chart of functional categories.
 */
class FuncCatGraphCreater extends AbstractTaxMapGraphCreater {

    /**
     * Creates graph creator.
     *
     * @param taxMapModel is model of taxonomy map window
     * @param clusterTbl
     * @param infoTitle
     */
    FuncCatGraphCreater(TaxMapModel taxMapModel, ClusterTbl clusterTbl,
            AbstractInfoTitle infoTitle) {
        super(taxMapModel, clusterTbl, infoTitle);
    }//FuncCatGraphCreater

    /**
     * Creates a stacked bar chart colored by functional category.
     *
     * @return JFreeChart
     */
    @Override
    public JFreeChart createChart() {
        TaxMapFuncCatDataCreater dataCreater = new TaxMapFuncCatDataCreater(
                taxMapModel, clusterTbl, infoTitle);
        DefaultCategoryDataset dataset = dataCreater.createDataset();
        //創建一個JFreeChart
        JFreeChart chart = createStackBarChart(dataset);

        // The series key of each row is the category key, a space, then the category name, so the
        // lookup below must build the same string the dataset was filled with.
        FuncCatTbl funcCatTbl = FuncCatTbl.getInstance();
        List keyList = dataCreater.getKeyList();
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
        for (Iterator it = keyList.iterator(); it.hasNext();) {
            String key = (String) it.next();
            FuncCat funcCat = funcCatTbl.getFuncCat(key);
            // The color is darkened before use. If the built key matches no row, getRowIndex
            // returns -1 and the paint goes to that index.
            renderer.setSeriesPaint(dataset.getRowIndex(key + " "
                    + funcCat.getName()), ColorUtil.str2Color(
                    funcCat.getColor()).darker());
        } //end of for statement

        // Caps each bar at a tenth of the plot width, so a chart with few categories does not draw
        // very wide bars.
        renderer.setMaximumBarWidth(0.10d);
        return chart;
    }//createChart

} //end of FuncCatGraphCreater class
