package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.ApplicationLogger;

import org.jfree.chart.JFreeChart;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * The class is for Gene Property.
 */
class NumericGraphCreater extends AbstractTaxMapGraphCreater {

    private static final ApplicationLogger logger = new ApplicationLogger(
            NumericGraphCreater.class);

    /**
     * Creates graph craeter
     *
     * @param taxMapModel is model of taxonomy map window
     * @param clusterTbl
     * @param infoTitle
     */
    NumericGraphCreater(TaxMapModel taxMapModel, ClusterTbl clusterTbl,
            AbstractInfoTitle infoTitle) {
        super(taxMapModel, clusterTbl, infoTitle);
    }//NumericGraphCreater

    /**
     * Creates a box chart of the numeric property.
     *
     * @return JFreeChart
     */
    @Override
    public JFreeChart createChart() {
        // The chart is always returned. If the data cannot be built, an empty box chart is shown
        // and the failure is only logged.
        try {
            TaxMapGraphNumDataCreater dataCreater = new TaxMapGraphNumDataCreater(
                    taxMapModel, infoTitle);
            return createBoxChart(dataCreater.createDataset());
        }//end of try
        catch (Exception e) {
            logger.warn("Fail to create property graph. "
                    + infoTitle.getName(), e);
            // shows empty chart
            return createBoxChart(new DefaultBoxAndWhiskerCategoryDataset());
        }//end of catch
    }//createChart

}// NumericGraphCreater
