/*
 * Marks, across all clusters at once, which domain of each gene is its longest. The first pass
 * groups every gene entry by organism and locus tag without the domain number, storing each
 * entry's domain number as it goes. The second pass clears the flag on every entry in a group and
 * sets it on the longest one.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 読み込んだクラスタの遺伝子にドメイン情報を付加するクラスです。
 * 同じ遺伝子（ドメイン番号を除いた organism:locus_tag）のドメインのうち，
 * 最も長いものを最大ドメインとします。ドメインに分かれていない遺伝子はそれ自体が最大ドメインです。
 */
public class CluserInfoAdjuster {

	private CluserInfoAdjuster() {
	}

	/**
	 * @param clusterList クラスタのリスト
	 */
	public static void addDomainInfo(List clusterList) {
		// key=organism:locus_tag(ドメイン番号なし), value=GeneInformationのリスト
		Map geneDomainListMap = new HashMap();

		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			for (Iterator it2 = cluster.getSpSet().iterator(); it2.hasNext();) {
				String organismCode = (String) it2.next();
				List geneInfoList = cluster.getGeneInformationList(organismCode);
				if (geneInfoList == null) {
					continue;
				}
				for (Iterator it3 = geneInfoList.iterator(); it3.hasNext();) {
					GeneInformation geneInfo = (GeneInformation) it3.next();
					int domainNo = GeneUtil.getDomainNo(geneInfo.getLocusTag());
					// GeneUtil.getDomainNo's Integer.MIN_VALUE result is stored as domain number
					// 0.
					geneInfo.setDomainNo(domainNo == Integer.MIN_VALUE ? 0 : domainNo);

					String key = GeneUtil.createOrganismLocusTagKey(organismCode,
							geneInfo.getLocusTagWithoutDomain());
					List domainList = (List) geneDomainListMap.get(key);
					if (domainList == null) {
						domainList = new ArrayList();
						geneDomainListMap.put(key, domainList);
					}
					domainList.add(geneInfo);
				}
			}
		}

		for (Iterator it = geneDomainListMap.values().iterator(); it.hasNext();) {
			List domainList = (List) it.next();
			GeneInformation maxDomain = null;
			for (Iterator it2 = domainList.iterator(); it2.hasNext();) {
				GeneInformation geneInfo = (GeneInformation) it2.next();
				geneInfo.setMaxDomain(false);
				// Strict greater-than keeps the first of equally long domains, so lengths 120,
				// 150, 150 mark the first 150.
				if (maxDomain == null || geneInfo.getLength() > maxDomain.getLength()) {
					maxDomain = geneInfo;
				}
			}
			// Every group was created with at least one entry, so maxDomain is non-null here.
			maxDomain.setMaxDomain(true);
		}
	}
}
