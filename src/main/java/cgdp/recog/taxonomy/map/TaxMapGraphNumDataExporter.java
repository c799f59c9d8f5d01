/*
 * Writes the numeric property graph data as tab-separated text. The dataset is rebuilt from the
 * model on each export, with the rank flag on only when no node is selected. The output is a fixed
 * header, then for each dataset item one line with the taxon label and its mean, median, minimum
 * and maximum regular values, Q1 and Q3.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.AbstractFileExporter;
import cgdp.recog.util.FileUtil;

import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * 数値属性グラフのデータ（分類群ごとの統計量）をタブ区切りで出力します。
 */
class TaxMapGraphNumDataExporter extends AbstractFileExporter {

	private static final String DELIMITER = "\t";

	private static final String HEADER = "Name" + DELIMITER + "Mean" + DELIMITER + "Median"
			+ DELIMITER + "Min" + DELIMITER + "Max" + DELIMITER + "Q1" + DELIMITER + "Q3";

	private TaxMapModel taxMapModel;

	private AbstractInfoTitle infoTitle;

	TaxMapGraphNumDataExporter(TaxMapModel taxMapModel, AbstractInfoTitle infoTitle) {
		this.taxMapModel = taxMapModel;
		this.infoTitle = infoTitle;
	}

	protected String getContents() {
		DefaultBoxAndWhiskerCategoryDataset dataset;
		try {
			boolean displayRank = !taxMapModel.isExistSelectedNode();
			dataset = new TaxMapGraphNumDataCreater(taxMapModel, infoTitle, displayRank).createDataset();
		} catch (Exception e) {
			// getContents declares no checked exception, so a creation failure is wrapped in an
			// unchecked exception that carries the property name.
			throw new IllegalStateException("Fail to create the property graph data. "
					+ infoTitle.getName(), e);
		}
		StringBuffer buf = new StringBuffer();
		buf.append(HEADER);
		buf.append(FileUtil.LINE_SEPARETOR);
		for (int row = 0; row < dataset.getRowCount(); row++) {
			for (int column = 0; column < dataset.getColumnCount(); column++) {
				// A row and column pair with no item is skipped, so no empty line is written.
				if (dataset.getItem(row, column) == null) {
					continue;
				}
				// Only the column key (the taxon label) is written; the row key, which is the
				// property name, is left out.
				buf.append(dataset.getColumnKey(column));
				append(buf, dataset.getMeanValue(row, column));
				append(buf, dataset.getMedianValue(row, column));
				append(buf, dataset.getMinRegularValue(row, column));
				append(buf, dataset.getMaxRegularValue(row, column));
				append(buf, dataset.getQ1Value(row, column));
				append(buf, dataset.getQ3Value(row, column));
				buf.append(FileUtil.LINE_SEPARETOR);
			}
		}
		return buf.toString();
	}

	private static void append(StringBuffer buf, Number value) {
		buf.append(DELIMITER);
		// The tab is written even for a null statistic, leaving an empty field so the columns stay
		// aligned with the header.
		if (value != null) {
			buf.append(value);
		}
	}
}
