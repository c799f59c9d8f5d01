/*
 * Writes clusters to a tab-separated text file with one line per cluster: cluster ID, subcluster
 * ID, then one field per organism made of the organism code, a colon and its locus tags separated
 * by spaces. For example, cluster 12 with subcluster 3 and tags a and b for organism code eco
 * becomes "12 TAB 3 TAB eco:a b". The whole text is built in memory and written in one call at the
 * end of execute.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.GeneUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * クラスタセットを出力する。<br>
 * クラスタID、サブクラスタID、所属する遺伝子、を出力する。<br>
 *  
 */
class ClusterSetListExporter {
	
	private static final String DELIMITER = "\t";

	/** 種属コードとLucusTagのデータ区切り文字 */
	private static final String DELIMITER_ORGANISM = ":";

	/** LucusTag出力のデータ区切り文字 */
	public static final String DELIMITER_LOCUSTAG = " ";

	private String filepath;
	private List clusterList;
	
	ClusterSetListExporter(String filepath, List clusterList) {
		this.filepath = filepath;
		this.clusterList = clusterList;
	}
	
	public void execute() throws Exception {
		final StringBuffer sb = new StringBuffer();
		for(Iterator itr = clusterList.iterator(); itr.hasNext();) {
			final Cluster cluster = (Cluster)itr.next();
			final int clusterId = cluster.getClusterId();
			final int subClusterId = cluster.getSubClusterId();
			
			sb.append(clusterId);
			sb.append(DELIMITER);
			// The subcluster ID is written as returned; ClusterSetListImporter treats -1 in this
			// column as unset.
			sb.append(subClusterId);

			// The gene string already begins with a tab, so no delimiter is added before it.
			sb.append(createGeneInfoString(cluster));
			
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		
		// ファイル出力
		FileUtil.outputFile(sb.toString(), filepath);
	}

	/**
	 *  クラスタオブジェクトから遺伝子データ文字列を生成する。<br>
	 * 当該クラスタオブジェクトが保持する遺伝子を種属コード順に出力する。<br>
	 * 遺伝子は種属毎に、ロータグはスペースで区切られる。<br>
	 * 種属コードとそのLucusTagセットはコロンで区切られ、すべては TAB 区切りで出力される。<br>
	 * 
	 * @param cluster
	 * 
	 * @return 生成された遺伝子データ文字列
	 */
	public static String createGeneInfoString(Cluster cluster) {
		final List spCodeList = new ArrayList(cluster.getSpSet());
		// Organism codes are sorted into natural string order, so the field order does not depend
		// on how getSpSet iterates.
		Collections.sort(spCodeList);
		
		final StringBuffer sb = new StringBuffer();
		for (Iterator itr = spCodeList.iterator(); itr.hasNext();) {
			final String organismCode = (String) itr.next();
			final List infoList = cluster.getGeneInformationList(organismCode);
			// Organisms whose gene info list fails CollectionUtil.isNull produce no field at all,
			// not an empty one.
			if (CollectionUtil.isNull(infoList)) {
				continue;
			}
			final String organismString = GeneUtil.getOrganismLocusTagsString(organismCode,
					GeneUtil.getLocusTagList(infoList), DELIMITER_ORGANISM, DELIMITER_LOCUSTAG);
			sb.append(DELIMITER);
			sb.append(organismString);
		}

		return sb.toString();
	}
}
