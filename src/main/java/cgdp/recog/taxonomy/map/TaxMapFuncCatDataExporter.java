/*
 * Writes the function category graph data as tab-separated text. The dataset is rebuilt from the
 * model on each export. The output is a header row listing the category row keys, then one line
 * for each taxon column, with its score in each category.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.AbstractFileExporter;
import cgdp.recog.util.FileUtil;

import org.jfree.data.category.CategoryDataset;

/**
 * 機能カテゴリグラフのデータ（分類群ごとのカテゴリ別スコア）をタブ区切りで出力します。
 */
class TaxMapFuncCatDataExporter extends AbstractFileExporter {

	private static final String DELIMITER = "\t";

	private TaxMapModel taxMapModel;

	private ClusterTbl clusterTbl;

	private AbstractInfoTitle infoTitle;

	TaxMapFuncCatDataExporter(TaxMapModel taxMapModel, ClusterTbl clusterTbl,
			AbstractInfoTitle infoTitle) {
		this.taxMapModel = taxMapModel;
		this.clusterTbl = clusterTbl;
		this.infoTitle = infoTitle;
	}

	protected String getContents() {
		// The rank flag passed to the creator is on only when no taxonomy node is selected.
		boolean displayRank = !taxMapModel.isExistSelectedNode();
		return createContents(new TaxMapFuncCatDataCreater(
				taxMapModel, clusterTbl, infoTitle, displayRank).createDataset());
	}

	/**
	 * ヘッダ "Name" と行キー（カテゴリ）ごとの列、続いて列キー（分類群）ごとに 1 行を作ります。
	 */
	static String createContents(CategoryDataset dataset) {
		StringBuffer buf = new StringBuffer();
		buf.append("Name");
		// The header follows the dataset's row order, so each value column below lines up with its
		// category.
		for (int row = 0; row < dataset.getRowCount(); row++) {
			buf.append(DELIMITER);
			buf.append(dataset.getRowKey(row));
		}
		buf.append(FileUtil.LINE_SEPARETOR);
		for (int column = 0; column < dataset.getColumnCount(); column++) {
			buf.append(dataset.getColumnKey(column));
			for (int row = 0; row < dataset.getRowCount(); row++) {
				buf.append(DELIMITER);
				Number value = dataset.getValue(row, column);
				// A missing value is written as 0.0, because the conditional expression has type
				// double, so each line keeps one field for every header column.
				buf.append(value == null ? 0 : value.doubleValue());
			}
			buf.append(FileUtil.LINE_SEPARETOR);
		}
		return buf.toString();
	}
}
