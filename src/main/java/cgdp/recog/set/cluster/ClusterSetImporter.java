/*
 * Reads a set file line by line and turns it into a list of Cluster objects with no duplicates,
 * sorted by cluster and subcluster ID. The first line that SetFileType recognises switches the
 * importer to gene-list parsing in the base class. Until then, lines are split into cluster ID
 * strings. afterProcess then resolves the collected entries into clusterIdMap. In gene-list mode
 * it looks each gene up in the ClusterTbl; otherwise it makes bare Cluster objects from the IDs.
 * getClusterList returns an empty list until afterProcess has run.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.set.SetFileType;
import cgdp.recog.set.gene.GeneSetImporter;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * GeneClusterSetトランスレータ。
 * <pre>
 * ファイルの読み込みを行う。
 * ファイルを読み込むと、クラスタリストを格納する。
 * </pre>
 */
class ClusterSetImporter extends GeneSetImporter {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterSetImporter.class);

	/** クラスタデータ */
	private ClusterTbl clusterTbl;
	/** クラスタIDとクラスタオブジェクトを格納。重複無し */
	private Map clusterIdMap = new HashMap();
	/** クラスタリスト。重複無し */
	private List clusterList = new ArrayList();
	
	/** 
	 *  GeneSetList か DClustに１クラスタが単独の場合か。 
	 *  falseはDClust Set。
	 */
	private boolean fromGeneList = false;
	
	/**
	 * コンストラクタ。<br>
	 * 基底クラスのドメイン除去を(false)に設定。
	 * 
	 * @param filepath ファイルパス
	 * @param clusterTbl クラスタデータ
	 */
	public ClusterSetImporter(String filepath, ClusterTbl clusterTbl) {
		super(filepath);
		this.clusterTbl = clusterTbl;
		setRemoveDomain(false);
	}

	/**
	 * 一行データ解析処理。
	 *  
	 * @see cgdp.recog.set.gene.GeneSetImporter#parseDataLine(int, java.lang.String)
	 */
	protected void parseDataLine(int lineNo, String line) {
		// While no line has been recognised, each new line is tested again, so leading lines in
		// cluster-ID form do not fix the type.
		if (SetFileType.isNoType(fileType)) {
			fileType = SetFileType.analysisFormat(line);
		}
		// In cluster-ID form the split tokens are added to geneInfoList as plain Strings, and
		// addClusterListByClusterInfo later casts them back.
		if (SetFileType.isNoType(fileType)) {
			// DClust form
			geneInfoList.addAll(parseClusterSet(lineNo, line));
		} else {
			super.parseDataLine(lineNo, line);
			fromGeneList = true;
		}
	}
	
	private Vector parseClusterSet(int lineNo, String line) {
		final Vector list = StringTool.splitString(line, SetFileType.DELIMITER_DCLUST);
		return list;
	}

	/**
	 * 現在のgeneinfoリストからクラスタリストを再構成する。
	 * 重複したクラスタの場合は初回登録のみが行なわれる。
	 * 
	 * @param geneInfoList
	 */
	private void addClusterListByGeneInfo(List geneInfoList) {
		for (Iterator itr = geneInfoList.iterator(); itr.hasNext();) {
			final GeneInfo gene = (GeneInfo) itr.next();
			final String spCode = (String) gene.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE);
			String locusTag = gene.getLocusTag();
			// クラスタ取得
			Cluster cluster = clusterTbl.getCluster(spCode, locusTag);
			if (cluster != null) {
				// for gene list
				registerLocusTag(clusterIdMap, cluster, spCode, locusTag);
				continue;
			}
			// For a non-domain tag with no direct hit, domain numbers 1, 2, 3 and so on are
			// combined with the tag and looked up until one is missing. For example, if domains 1
			// and 2 are found and 3 is not, two clusters are registered.
			if (cluster == null && !GeneUtil.isDomain(locusTag)) {
				// for domain list
				int domainNo = 1;
				while(true) {
					// domain順次取得
					final String domainLocusTag = GeneUtil.combineLocusTagDomainNo(locusTag, domainNo);
					final Cluster domainCluster = clusterTbl.getCluster(spCode, domainLocusTag);
					if (domainCluster == null) {
						break;
					}
					registerLocusTag(clusterIdMap, domainCluster, spCode, domainLocusTag);
					domainNo++;
				}
			}
		}
	}
	
	/**
	 * Each string must parse as an integer, or Integer.parseInt throws NumberFormatException. A
	 * repeated ID keeps only its first Cluster because the map lookup comes first.
	 */
	private void addClusterListByClusterInfo(List clusterInfoList) {
		for (Iterator itr = clusterInfoList.iterator(); itr.hasNext();) {
			final String currentClusterId = (String) itr.next();
			final Cluster registerdCluster = (Cluster) clusterIdMap.get(currentClusterId);
			if (registerdCluster == null) {
				final Cluster cluster = new Cluster();
				cluster.setClusterId(Integer.parseInt(currentClusterId));
				clusterIdMap.put(currentClusterId, cluster);
			}
		}
	}
	
	/**
	 * The Map parameter hides the clusterTbl field. Only the first cluster seen for a combined ID
	 * is stored, as a new Cluster carrying just the cluster and subcluster IDs, not the locus
	 * tags.
	 */
	private void registerLocusTag(Map clusterTbl, Cluster cluster, String spCode, String locusTag) {
		final String clusterId = cluster.getConbinedClusterId();
		Cluster registerCluster = (Cluster) clusterTbl.get(clusterId);
		System.err.println("KKK" + clusterId + " " + spCode + " " + locusTag + " " + registerCluster);
		if (registerCluster == null) {
			registerCluster = new Cluster();
			registerCluster.setClusterId(cluster.getClusterId());
			registerCluster.setSubClusterId(cluster.getSubClusterId());
			clusterTbl.put(clusterId, registerCluster);
		}
	}

	/* 重複を排除してクラスタリストを保存 */
	protected void afterProcess() {
		if (fromGeneList) {
			// Base post-processing runs before the gene info list is read, so the lookups see its
			// result.
			super.afterProcess();
			addClusterListByGeneInfo(getGeneInfoList());
		} else {
			addClusterListByClusterInfo(getGeneInfoList());
		}
		// The list is rebuilt from the map values, so the map's deduplication carries over to the
		// returned list.
		clusterList = new ArrayList(clusterIdMap.values());
		
		// clusterId or subCluster順でソート
		Collections.sort(clusterList, new ClusterComparator(6));
	}
	
	/**
	 * クラスタリスト。
	 * 
	 * @return
	 */
	public List getClusterList() {
		return clusterList;
	}	
}
