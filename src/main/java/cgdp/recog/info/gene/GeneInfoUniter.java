/*
 * Merges two sets of GeneInfo into one GeneInfo for each organism/locus-tag key built by GeneUtil.
 * Global entries are added first and project entries second, so for each key the project's
 * putAllInfo runs last. The result follows the order in which keys were first seen, with global
 * keys first.
 */
package cgdp.recog.info.gene;

import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;

/**
 * プロジェクトとグローバルのユーザ遺伝子属性を結合するクラスです。
 */
public class GeneInfoUniter {

	private GeneInfoUniter() {
	}

	/**
	 * 遺伝子ごとに1つの GeneInfo にまとめます。同じ属性はプロジェクトの値が優先されます。
	 * @param projectGeneInfoSet プロジェクトの GeneInfo の集合
	 * @param globalGeneInfoSet グローバルの GeneInfo の集合
	 * @return 結合した GeneInfo のリスト
	 */
	public static List joinGeneInfo(Set projectGeneInfoSet, Set globalGeneInfoSet) {
		Map keyGeneInfoMap = new LinkedHashMap();
		addAll(keyGeneInfoMap, globalGeneInfoSet);
		addAll(keyGeneInfoMap, projectGeneInfoSet);
		return new ArrayList(keyGeneInfoMap.values());
	}

	private static void addAll(Map keyGeneInfoMap, Set geneInfoSet) {
		// A null set adds nothing, so either argument may be null.
		if (geneInfoSet == null) {
			return;
		}
		for (Iterator it = geneInfoSet.iterator(); it.hasNext();) {
			GeneInfo geneInfo = (GeneInfo) it.next();
			String key = GeneUtil.createOrganismLocusTagKey(geneInfo);
			GeneInfo joined = (GeneInfo) keyGeneInfoMap.get(key);
			if (joined == null) {
				// Each key gets a fresh GeneInfo, so the merged result is a new object and not one
				// of the inputs.
				joined = new GeneInfo();
				keyGeneInfoMap.put(key, joined);
			}
			joined.putAllInfo(geneInfo);
		}
	}
}
