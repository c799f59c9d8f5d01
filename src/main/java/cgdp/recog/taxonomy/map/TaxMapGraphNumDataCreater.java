/*
 * Builds a box-and-whisker dataset of a numeric gene property, with one category for each
 * displayed taxon. For each taxon it looks up the properties of the taxon's mapped genes, converts
 * each value to Doubles, and adds the list under the property name. A taxon with no numeric value
 * is left out. The static getDisplayRankNameList chooses which taxa appear and in what order; the
 * function category creator uses it as well.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.LabelValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * 数値属性の分類群ごとの分布（箱ひげ図）のデータセットを作成します。
 */
class TaxMapGraphNumDataCreater extends AbstractDatasetCreater {

	private TaxMapModel taxMapModel;

	TaxMapGraphNumDataCreater(TaxMapModel taxMapModel, AbstractInfoTitle infoTitle) {
		this(taxMapModel, infoTitle, false);
	}

	TaxMapGraphNumDataCreater(TaxMapModel taxMapModel, AbstractInfoTitle infoTitle,
			boolean displayRank) {
		super(infoTitle, displayRank);
		this.taxMapModel = taxMapModel;
	}

	/**
	 * 表示する分類群ごとに、その遺伝子の属性値の分布を追加します。
	 */
	DefaultBoxAndWhiskerCategoryDataset createDataset() throws Exception {
		DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();
		List rankNameList = getDisplayRankNameList(taxMapModel);
		for (Iterator it = rankNameList.iterator(); it.hasNext();) {
			String rankName = (String) it.next();
			List taxMapInfoList = taxMapModel.getTaxMapInfoList(rankName);
			// A lookup map is built for each taxon from that taxon's entries and is passed to
			// getValue.
			Map infoGeneMap = createOrganismCodeLocusTagGeneInfoMap(taxMapInfoList);
			List valueList = new ArrayList();
			for (Iterator i = taxMapInfoList.iterator(); i.hasNext();) {
				TaxMapInfo info = (TaxMapInfo) i.next();
				Object value = getValue(info.getOrganismCode(), info.getLocusTag(), infoGeneMap);
				addNumber(valueList, value);
			}
			// A taxon with no number is skipped, so the dataset gets no empty category.
			if (valueList.isEmpty()) {
				continue;
			}
			dataset.add(valueList, infoTitle.getName(), getLabel(taxMapModel, rankName));
		}
		return dataset;
	}

	private void addNumber(List valueList, Object value) {
		if (value == null) {
			return;
		}
		// A Number is taken directly, with no parsing.
		if (value instanceof Number) {
			valueList.add(new Double(((Number) value).doubleValue()));
			return;
		}
		try {
			// A multi-valued property is split and every part is added; any other value is parsed
			// as one Double, for example the text "2.5" adds 2.5.
			if (infoTitle.isMulti()) {
				for (Iterator it = infoTitle.splitMultiData(value).iterator(); it.hasNext();) {
					valueList.add(new Double(((Number) it.next()).doubleValue()));
				}
			} else {
				valueList.add(new Double(String.valueOf(value)));
			}
		} catch (NumberFormatException e) {
			// not a number
		}
	}

	/**
	 * グラフに表示する分類群のキー名を、スコアの大きい順に返します（No hits を除き、表示上限まで）。
	 */
	static List getDisplayRankNameList(TaxMapModel taxMapModel) {
		List rankNameList = new ArrayList();
		// order counts only taxa other than No hits, starting at 1, so the display limit applies
		// to real taxa only.
		int order = 1;
		for (Iterator it = taxMapModel.getSelectedNodeRankLabelValueList().iterator(); it.hasNext();) {
			LabelValue labelValue = (LabelValue) it.next();
			String rankName = labelValue.getLabel();
			if (TaxMapModel.isNoHitsCode(rankName)) {
				continue;
			}
			// Example: for the labels A, No hits, B, C, with the model admitting orders 1 and 2,
			// the result is A, B.
			if (taxMapModel.isDisplayRankOrder(order)) {
				rankNameList.add(rankName);
			}
			order++;
		}
		return rankNameList;
	}

	/**
	 * 分類群の表示名（必要ならランク付き）を返します。
	 */
	String getLabel(TaxMapModel taxMapModel, String rankName) {
		return addRank(taxMapModel.getDisplayOrganismName(rankName));
	}
}
