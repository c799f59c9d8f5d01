/*
 * Writes the population pie data as tab-separated text. The output starts with a Name/Value/Ratio
 * header line and then has one line per slice giving the key, the value, and the value divided by
 * the sum of all slices. The dataset is rebuilt through TaxMapPopulationDataCreater each time
 * getContents runs.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.AbstractFileExporter;
import cgdp.recog.util.FileUtil;

import org.jfree.data.general.PieDataset;

/**
 * A class to save a mapping result as a tab-delimited file
 */
class TaxMapPopulationDataExporter extends AbstractFileExporter {

    private static final String DELIMITER = "\t";

    private static final String HEADER = "Name" + DELIMITER + "Value" + DELIMITER +
        "Ratio";

    private TaxMapModel taxMapModel;

    TaxMapPopulationDataExporter(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
    }

    protected String getContents() {
        StringBuffer buf = new StringBuffer();

        // Rank names are added to the labels only when no node is selected
        boolean displayRank = (!taxMapModel.isExistSelectedNode());
        TaxMapPopulationDataCreater dataCreater = new TaxMapPopulationDataCreater(
            taxMapModel, displayRank);
        PieDataset dataset = dataCreater.createPieDataset();
        
        // The total includes the added Other, Unassigned, Higher rank and No hits slices. For
        // example, slices 30 and 10 give a total of 40 and ratios 0.75 and 0.25.
        float totalValue = TaxMapUtil.calcSum(dataset);

        // create header
        buf.append(HEADER);
        buf.append(FileUtil.LINE_SEPARETOR);

        // An empty dataset writes only the header line.
        for (int i = 0; i < dataset.getItemCount(); i++) {
            String key = (String) dataset.getKey(i);

            float value = dataset.getValue(i).floatValue();
            float ratio = value / totalValue;

            buf.append(key);
            buf.append(DELIMITER);
            // Values are written in Java float form, e.g. 30 becomes "30.0".
            buf.append(value);
            buf.append(DELIMITER);
            buf.append(ratio);
            buf.append(FileUtil.LINE_SEPARETOR);
        }

        return buf.toString();
    }
}
