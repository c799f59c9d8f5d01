/*
 * Builds a category dataset that sums, for each displayed taxon, the scores of its mapped genes,
 * grouped by the function category of the cluster each gene belongs to. A first pass fills a map
 * from category number to summed score for each taxon and collects every category number it sees.
 * A second pass, over the sorted numbers, adds one value for each taxon and category, writing 0
 * where a taxon lacks that category so that every column has the same rows. The collected numbers
 * can be read through getKeyList after createDataset has run.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * 遺伝子が属するクラスタの機能カテゴリごとのスコアを分類群ごとに積み上げるデータセットを作成します。
 * 行キーは "カテゴリ番号 カテゴリ名"、列キーは分類群です。
 */
class TaxMapFuncCatDataCreater extends AbstractDatasetCreater {

	private TaxMapModel taxMapModel;

	private ClusterTbl clusterTbl;

	/** データセットに現れた機能カテゴリ番号 */
	private List keyList = new ArrayList();

	TaxMapFuncCatDataCreater(TaxMapModel taxMapModel, ClusterTbl clusterTbl,
			AbstractInfoTitle infoTitle) {
		this(taxMapModel, clusterTbl, infoTitle, false);
	}

	TaxMapFuncCatDataCreater(TaxMapModel taxMapModel, ClusterTbl clusterTbl,
			AbstractInfoTitle infoTitle, boolean displayRank) {
		super(infoTitle, displayRank);
		this.taxMapModel = taxMapModel;
		this.clusterTbl = clusterTbl;
	}

	DefaultCategoryDataset createDataset() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// Reset on each call, so the key list reflects only the latest dataset.
		keyList = new ArrayList();
		Map rankKeyScoreMap = new HashMap();
		List rankNameList = TaxMapGraphNumDataCreater.getDisplayRankNameList(taxMapModel);
		for (Iterator it = rankNameList.iterator(); it.hasNext();) {
			String rankName = (String) it.next();
			Map keyScoreMap = new HashMap();
			for (Iterator i = taxMapModel.getTaxMapInfoList(rankName).iterator(); i.hasNext();) {
				TaxMapInfo info = (TaxMapInfo) i.next();
				String funcCatNo = getFunctionCategoryNo(info);
				// A gene with no category number, or with a number missing from FuncCatTbl, is
				// skipped, so the getFuncCat lookup in the second pass always finds an entry.
				if (StringTool.isNull(funcCatNo) || FuncCatTbl.getInstance().getFuncCat(funcCatNo) == null) {
					continue;
				}
				double score = AbstractRankScoreCalculater.calcScore(taxMapModel, info);
				Double old = (Double) keyScoreMap.get(funcCatNo);
				// Example: two genes of category "3" scoring 1.5 and 2.0 leave 3.5 under the key
				// "3" for this taxon.
				keyScoreMap.put(funcCatNo, new Double((old == null ? 0 : old.doubleValue()) + score));
				if (!keyList.contains(funcCatNo)) {
					keyList.add(funcCatNo);
				}
			}
			rankKeyScoreMap.put(rankName, keyScoreMap);
		}
		// The numbers are Strings and are sorted as text, so "10" comes before "2".
		Collections.sort(keyList);
		for (Iterator it = rankNameList.iterator(); it.hasNext();) {
			String rankName = (String) it.next();
			String label = addRank(taxMapModel.getDisplayOrganismName(rankName));
			Map keyScoreMap = (Map) rankKeyScoreMap.get(rankName);
			for (Iterator i = keyList.iterator(); i.hasNext();) {
				String funcCatNo = (String) i.next();
				Double score = (Double) keyScoreMap.get(funcCatNo);
				FuncCat funcCat = FuncCatTbl.getInstance().getFuncCat(funcCatNo);
				// The row key joins the number and the category name, for example "3 Name", and
				// the column key is the taxon label.
				dataset.addValue(score == null ? new Double(0) : score,
						funcCatNo + " " + funcCat.getName(), label);
			}
		}
		return dataset;
	}

	/**
	 * 遺伝子が属するクラスタの機能カテゴリ番号を返します。
	 */
	private String getFunctionCategoryNo(TaxMapInfo info) {
		// Without a cluster table no category can be found, so every gene is skipped.
		if (clusterTbl == null) {
			return null;
		}
		// Looks the gene up by its full locus tag first, then retries with the domain number
		// removed.
		Cluster cluster = clusterTbl.getCluster(info.getOrganismCode(), info.getLocusTag());
		if (cluster == null) {
			cluster = clusterTbl.getCluster(info.getOrganismCode(),
					GeneUtil.removeDomainNo(info.getLocusTag()));
		}
		return ClusterUtil.getFunctionCategoryNo(cluster, false);
	}

	/**
	 * データセットに現れた機能カテゴリ番号のリストを返します。
	 */
	List getKeyList() {
		return keyList;
	}
}
