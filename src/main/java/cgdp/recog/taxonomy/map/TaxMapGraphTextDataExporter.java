/*
 * Produces the tab-separated text of an attribute graph. getContents builds the value-by-taxon
 * dataset with TaxMapGraphTextDataCreater and passes it to
 * TaxMapFuncCatDataExporter.createContents for formatting.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.AbstractFileExporter;

import org.jfree.data.category.CategoryDataset;

/**
 * 文字・列挙属性グラフのデータ（分類群ごとの値別スコア）をタブ区切りで出力します。
 */
class TaxMapGraphTextDataExporter extends AbstractFileExporter {

	private TaxMapModel taxMapModel;

	private AbstractInfoTitle infoTitle;

	TaxMapGraphTextDataExporter(TaxMapModel taxMapModel, AbstractInfoTitle infoTitle) {
		this.taxMapModel = taxMapModel;
		this.infoTitle = infoTitle;
	}

	protected String getContents() {
		CategoryDataset dataset;
		try {
			// displayRank is true only when the model reports no selected node.
			boolean displayRank = !taxMapModel.isExistSelectedNode();
			dataset = new TaxMapGraphTextDataCreater(taxMapModel, infoTitle, displayRank).createDataset();
		} catch (Exception e) {
			// getContents declares no checked exception, so any failure is rethrown unchecked with
			// the attribute name added to the message.
			throw new IllegalStateException("Fail to create the property graph data. "
					+ infoTitle.getName(), e);
		}
		return TaxMapFuncCatDataExporter.createContents(dataset);
	}
}
