/*
 * Represents one part of a cluster split by gene selection. It carries its own cluster ID and only
 * the genes passed in at construction. The homolog ID, gene names, descriptions, function
 * categories of each scheme and cluster info objects are forwarded to the source cluster.
 * Annotation changes on the source therefore show through here, but its genes do not.
 */
package cgdp.recog.data;

import cgdp.recog.info.cluster.ClusterInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 遺伝子の選択により分割されたクラスタの一方です。
 * 遺伝子は分割時に割り当てられたものだけを持ち，アノテーションは元のクラスタのものを返します。
 */
public class SplitCluster extends Cluster {
	/** 分割元のクラスタ */
	private Cluster cluster;

	/**
	 * @param clusterId 新しいクラスタID
	 * @param cluster 分割元のクラスタ
	 * @param geneInfoListMap key=生物種コード, value=GeneInformationのリスト（空でもよい）
	 */
	public SplitCluster(int clusterId, Cluster cluster, Map geneInfoListMap) {
		// Must not be null, because every annotation getter below dereferences it.
		this.cluster = cluster;
		setClusterId(clusterId);
		// Takes the source's index, the value MultiCluster orders its members by, so the part sits
		// where the original cluster did.
		setIndex(cluster.getIndex());
		// Each map entry adds that species' gene list, and an empty list is allowed; a null map
		// would throw here.
		for (Iterator it = geneInfoListMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			addGeneInfo((String) entry.getKey(), (List) entry.getValue());
		}
	}

	/**
	 * 分割元のクラスタを返します。
	 */
	public Cluster getCluster() {
		return cluster;
	}

	public int getHomClusterId() {
		return cluster.getHomClusterId();
	}

	public String getGeneName() {
		return cluster.getGeneName();
	}

	public String getSubGeneName() {
		return cluster.getSubGeneName();
	}

	public String getDescription() {
		return cluster.getDescription();
	}

	public String getSubDescription() {
		return cluster.getSubDescription();
	}

	public String getFunctionCategory() {
		return cluster.getFunctionCategory();
	}

	public String getSubFunctionCategory() {
		return cluster.getSubFunctionCategory();
	}

	public String getFunctionCategoryMBGD() {
		return cluster.getFunctionCategoryMBGD();
	}

	public String getFunctionCategoryCOG() {
		return cluster.getFunctionCategoryCOG();
	}

	public String getFunctionCategoryKEGG() {
		return cluster.getFunctionCategoryKEGG();
	}

	public String getFunctionCategoryTIGR() {
		return cluster.getFunctionCategoryTIGR();
	}

	public String getSubFunctionCategoryMBGD() {
		return cluster.getSubFunctionCategoryMBGD();
	}

	public String getSubFunctionCategoryCOG() {
		return cluster.getSubFunctionCategoryCOG();
	}

	public String getSubFunctionCategoryKEGG() {
		return cluster.getSubFunctionCategoryKEGG();
	}

	public String getSubFunctionCategoryTIGR() {
		return cluster.getSubFunctionCategoryTIGR();
	}

	public ClusterInfo getClusterInfo() {
		return cluster.getClusterInfo();
	}

	public ClusterInfo getSubClusterInfo() {
		return cluster.getSubClusterInfo();
	}

	public ClusterInfo getHomClusterInfo() {
		return cluster.getHomClusterInfo();
	}

	public boolean isTypeSplitCluster() {
		return true;
	}
}
