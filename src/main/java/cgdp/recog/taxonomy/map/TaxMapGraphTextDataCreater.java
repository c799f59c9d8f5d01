/*
 * Builds a JFreeChart category dataset with one row per attribute value and one column per
 * displayed taxon, each cell holding that value's score. For each displayed rank name it takes
 * that taxon's mapping records and uses inherited helpers to turn them into a value-to-score map.
 * It then adds the non-empty values in KeyComparator order. Null or empty values are merged into a
 * single NO_VALUE row, added after the other rows of that column.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * 文字・列挙属性の値ごとのスコアを分類群ごとに積み上げるデータセットを作成します。
 * 行キーは属性値、列キーは分類群です。
 */
class TaxMapGraphTextDataCreater extends AbstractDatasetCreater {

	/** 値のない遺伝子の行キー */
	static final String NO_VALUE = "(no value)";

	private TaxMapModel taxMapModel;

	TaxMapGraphTextDataCreater(TaxMapModel taxMapModel, AbstractInfoTitle infoTitle) {
		this(taxMapModel, infoTitle, false);
	}

	TaxMapGraphTextDataCreater(TaxMapModel taxMapModel, AbstractInfoTitle infoTitle,
			boolean displayRank) {
		super(infoTitle, displayRank);
		this.taxMapModel = taxMapModel;
	}

	CategoryDataset createDataset() throws Exception {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		List rankNameList = TaxMapGraphNumDataCreater.getDisplayRankNameList(taxMapModel);
		for (Iterator it = rankNameList.iterator(); it.hasNext();) {
			String rankName = (String) it.next();
			List taxMapInfoList = taxMapModel.getTaxMapInfoList(rankName);
			Map infoGeneMap = createOrganismCodeLocusTagGeneInfoMap(taxMapInfoList);
			Map keyScoreMap = createKeyScoreMap(taxMapInfoList, infoGeneMap, taxMapModel);
			String label = addRank(taxMapModel.getDisplayOrganismName(rankName));

			List keyList = new ArrayList();
			// Stays null until a null or empty key appears, so the "(no value)" row is added only
			// for columns that have one; null and "" keys are summed, e.g. 2.0 and 1.5 give 3.5.
			Double noValueScore = null;
			for (Iterator i = keyScoreMap.keySet().iterator(); i.hasNext();) {
				Object key = i.next();
				if (key == null || String.valueOf(key).length() == 0) {
					double score = ((Number) keyScoreMap.get(key)).doubleValue();
					noValueScore = new Double(
							(noValueScore == null ? 0 : noValueScore.doubleValue()) + score);
				} else {
					keyList.add(key);
				}
			}
			// Only non-empty keys reach the sort, so KeyComparator never receives null.
			Collections.sort(keyList, new KeyComparator());
			for (Iterator i = keyList.iterator(); i.hasNext();) {
				Object key = i.next();
				dataset.addValue((Number) keyScoreMap.get(key), String.valueOf(key), label);
			}
			if (noValueScore != null) {
				dataset.addValue(noValueScore, NO_VALUE, label);
			}
		}
		return dataset;
	}
}
