/*
 * Static helpers for the cluster gene index. One method turns a Cluster's organisms and locus tags
 * into a single tab-separated string of organism:locus-tag entries. Another parses such entries
 * back into one map from organism code to locus tags. A sub cluster ID equal to NO_SUB_CLUSTER_ID
 * marks a cluster with no sub cluster.
 */
package cgdp.recog.data;

import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * clusterファイルの処理を行う機能を提供します。
 * 
 */
public class ClusterFileAccessHelper {
	private static final String DELIMITER = "\t";
	public static final String DELIMITER_ORGANISM = ":";
	public static final String DELIMITER_LOCUSTAG = " ";
	/**
	 * Integer.MAX_VALUE is reserved as the no-sub-cluster marker, so it cannot serve as a real sub
	 * cluster ID.
	 */
	public static final int NO_SUB_CLUSTER_ID = Integer.MAX_VALUE;
	
	/**
	 * 生成は禁止します。
	 */
	private ClusterFileAccessHelper() {
	}
	
	/**
	 * organismごとのorganism:locus_tags文字列をタブ区切りで連結した文字列を生成して返します。<br>
	 *<br>
	 * ex) "aae:AAC42563.1\tapo:APE_RS03345.1\tddi:DDB_G0287065" 
	 * 
	 * @param cluster クラスタ
	 * @return String organism:locus_tagのインデックス情報
	 */
    public static String createGeneInfoString(Cluster cluster) {
    	// The species set is copied into a list and sorted, so the output order does not depend on
    	// the set's iteration order.
    	List spList = new ArrayList(cluster.getSpSet());
    	// organism順にソートしておく
    	Collections.sort(spList);
    	
		int count = 0;
		StringBuffer buffer = new StringBuffer();
		
		for (Iterator it = spList.iterator(); it.hasNext(); ) {
        	String sp = (String)it.next();
        	
            List locusTagDomainList = cluster.getGeneInformationList(sp);
            
            // Organisms whose gene information list CollectionUtil.isNull reports as null are left
            // out of the string entirely.
            if (CollectionUtil.isNull(locusTagDomainList)) continue;
            
            String geneInfo = GeneUtil.getOrganismLocusTagsString(sp, GeneUtil.getLocusTagList(locusTagDomainList), DELIMITER_ORGANISM, DELIMITER_LOCUSTAG);

			buffer.append(geneInfo);
			// The tab separator is skipped only when count has reached the last index of spList.
			if (count != spList.size() - 1) {
				buffer.append(DELIMITER);
			}
			count++;
        }
        
        return buffer.toString();
	}

	/**
	 * OrganismCode:LocusTagsとしてindexに登録されている文字列を復元して、organismCodeをキー、LocusTags配列を値とするmapを返します。
	 * 
	 * @param organismCodeLocusTagsCodeIndexList OrganismCode:LocusTags文字列の配列
	 * @return Map key=OrganismCode, value=LocusTags配列
	 */
	public static Map createOrganismCodeLocusTagMap(Collection organismCodeLocusTagsCodeIndexList) {
		Map ret = new HashMap();

		for (Iterator it = organismCodeLocusTagsCodeIndexList.iterator(); it.hasNext(); ) {
			String organismCodeLocusTagsCodeIndex = (String)it.next();
			
			Map locusTagMap = GeneUtil.createLocusTagMapFromOrganismLocusTagsString(organismCodeLocusTagsCodeIndex, ClusterFileAccessHelper.DELIMITER_ORGANISM, ClusterFileAccessHelper.DELIMITER_LOCUSTAG);
			if (MapUtil.isNull(locusTagMap))  continue;
				
    		// Entries are merged with putAll. If two strings carry the same organism code, the
    		// later one replaces the earlier tags.
    		ret.putAll(locusTagMap);
		}
		
		return ret;
	}

    public static boolean isExistSubCluster(int subClusterId) {
        return subClusterId != ClusterFileAccessHelper.NO_SUB_CLUSTER_ID;
    }
}
