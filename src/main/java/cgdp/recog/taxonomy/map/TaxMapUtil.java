/*
 * Static helpers that turn a list of TaxMapInfo records into what other code needs: de-duplicated
 * gene-info entries, and maps that group the records by organism code or by cluster key. A last
 * helper sums a pie dataset. Every list argument must hold only TaxMapInfo, since each element is
 * cast.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.data.general.PieDataset;

/*
  Utility.
*/
class TaxMapUtil {
	
	// Constructor
	private TaxMapUtil() {}
	
	/**
	 * Keeps the first record for each organism and locus-tag key and skips later ones; output
	 * order follows input order. The key is built from the locus tag as given, while the stored
	 * tag has removeDomainNo applied.
	 */
	public static List createGeneInfoList(List list) {
		Set set = new HashSet();
		List geneInfoList = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			TaxMapInfo taxMapInfo = (TaxMapInfo) it.next();
			String organismCode = taxMapInfo.getOrganismCode();
			String locustagServer = taxMapInfo.getLocusTag();
			String keyOrganismLocustag = GeneUtil.createOrganismLocusTagKey(organismCode, locustagServer);
			// Unique.
			if (set.contains(keyOrganismLocustag)) {
				continue;
			}
			set.add(keyOrganismLocustag);
			// Create a new gene-info.
			GeneInfo geneInfo = new GeneInfo();
			geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
			geneInfo.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER,
					GeneUtil.removeDomainNo(locustagServer));
			geneInfoList.add(geneInfo);
		}
		return geneInfoList;
	}
	
	/**
	 * Each value list keeps its records in input order. An empty input gives an empty map.
	 */
	public static Map createOrganismTaxMapInfoMap(List list) {
		Map map = new HashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			TaxMapInfo taxMapInfo = (TaxMapInfo) it.next();
			String organismCode = taxMapInfo.getOrganismCode();
			List blastInfoList = (List) map.get(organismCode);
			if (blastInfoList == null) {
				blastInfoList = new ArrayList();
				map.put(organismCode, blastInfoList);
			}
			blastInfoList.add(taxMapInfo);
		}
		return map;
	}
	
	/**
	 * A record is added once for every cluster that clusterTbl returns for its organism and locus
	 * tag. So one record can sit under several keys, and a record with no clusters sits under
	 * none.
	 */
	public static Map createClusterIdTaxMapInfoListMap(List list, ClusterTbl clusterTbl) {
		// Cluster info key type: 3 normally, 4 for an outgroup table.
		int clusterInfoType = 3;
		if (clusterTbl.isOutgroup()) {
			clusterInfoType = 4;
		}
		Map map = new HashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			TaxMapInfo taxMapInfo = (TaxMapInfo) it.next();
			for (Iterator it2 = clusterTbl.getClusterList(taxMapInfo.getOrganismCode(),
					taxMapInfo.getLocusTag()).iterator(); it2.hasNext();) {
				Cluster cluster = (Cluster) it2.next();
				String key = ClusterInfoUtil.getClusterInfoKey(cluster, clusterInfoType);
				List clusterIdList = (List) map.get(key);
				if (clusterIdList == null) {
					clusterIdList = new ArrayList();
					map.put(key, clusterIdList);
				}
				clusterIdList.add(taxMapInfo);
			}
		}
		return map;
	}
	
	/*
	 * Calculate sum of values.
	 */
	public static float calcSum(PieDataset dataset) {
		// An empty dataset returns 0. Values are added as floats in item order.
		float ret = 0;
		for (int i = 0; i < dataset.getItemCount(); ++i) {
			ret += dataset.getValue(i).floatValue();
		}
		return ret;
	}

}
