package cgdp.recog.coregenome;

import cgdp.recog.data.Cluster;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One column of the core genome alignment: one ortholog group, a (sub)cluster of the DomClust
 * result, with one OrthologSpNode per organism that has genes in it.<br>
 * The id is "cluster_sub" or "cluster_sub_divide". Identity equality is kept.
 */
public class OrthologGroup {

	/**
	 * This splits the id parts, as in "cluster_sub" or "cluster_sub_divide".
	 */
	private static final String ID_DELIMITER = "_";

	private String orthologGroupId;
	private String divideNo;
	private String displayGeneName;
	/** +1 / -1 */
	private int direction;
	private int clusterNo;
	private int realOrderIndex;
	private int clusterPosition;
	private Cluster cluster;

	/** organism code -> OrthologSpNode, in the order added */
	private Map orthologSpNodeMap = new LinkedHashMap();

	public OrthologGroup() {
	}

	public String getOrthologGroupId() {
		return orthologGroupId;
	}

	public void setOrthologGroupId(String orthologGroupId) {
		this.orthologGroupId = orthologGroupId;
	}

	public boolean equalsOrthologGroupId(OrthologGroup orthologGroup) {
		// A group without an id never matches, not even another group without one.
		if (orthologGroup == null || orthologGroupId == null) {
			return false;
		}
		return orthologGroupId.equals(orthologGroup.getOrthologGroupId());
	}

	public String getDivideNo() {
		return divideNo;
	}

	public void setDivideNo(String divideNo) {
		this.divideNo = divideNo;
	}

	public String getDisplayGeneName() {
		return displayGeneName;
	}

	public void setDisplayGeneName(String displayGeneName) {
		this.displayGeneName = displayGeneName;
	}

	/**
	 * The combined cluster id made from the first two parts of the id, as
	 * Cluster.conbineClusterId gives it; null when the id is not of that form.
	 */
	public String getConbineClusterId() {
		if (orthologGroupId == null) {
			return null;
		}
		// Only the first two parts are used: "12_3" and "12_3_1" both give
		// Cluster.conbineClusterId(12, 3). Fewer than two parts or a part that is not a number
		// gives null.
		String[] parts = orthologGroupId.split(ID_DELIMITER);
		if (parts.length < 2) {
			return null;
		}
		try {
			return Cluster.conbineClusterId(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getClusterNo() {
		return clusterNo;
	}

	public void setClusterNo(int clusterNo) {
		this.clusterNo = clusterNo;
	}

	public int getRealOrderIndex() {
		return realOrderIndex;
	}

	public void setRealOrderIndex(int realOrderIndex) {
		this.realOrderIndex = realOrderIndex;
	}

	public int getClusterPosition() {
		return clusterPosition;
	}

	public void setClusterPosition(int clusterPosition) {
		this.clusterPosition = clusterPosition;
	}

	public Cluster getCluster() {
		return cluster;
	}

	public void setCluster(Cluster cluster) {
		this.cluster = cluster;
	}

	/**
	 * A second node of the same organism replaces the first.
	 */
	public void addOrthologSpNode(OrthologSpNode orthologSpNode) {
		// The node is keyed by its organism, so the organism must be set before the node is added.
		// A replacing node keeps the first one's place in the order.
		orthologSpNodeMap.put(orthologSpNode.getOrganism(), orthologSpNode);
	}

	/**
	 * @return the node of the organism, or null when it has no genes in this group
	 */
	public OrthologSpNode getOrthologSpNode(String organismCode) {
		return (OrthologSpNode) orthologSpNodeMap.get(organismCode);
	}

	/**
	 * @return the locus tags of the organism, or null
	 */
	public List getLocusTagList(String organismCode) {
		OrthologSpNode node = getOrthologSpNode(organismCode);
		if (node == null) {
			return null;
		}
		return node.getLocusTagList();
	}

	/**
	 * @return the locus tags of the organism without domain numbers (each once), or null
	 */
	public List getLocusTagWithoutDomainList(String organismCode) {
		List locusTagList = getLocusTagList(organismCode);
		if (locusTagList == null) {
			return null;
		}
		List list = new ArrayList();
		// The domains of one gene fold into one tag, so "tag(1)" and "tag(2)" give "tag" once, in
		// the order of first appearance.
		for (Iterator it = locusTagList.iterator(); it.hasNext();) {
			String locusTag = GeneUtil.removeDomainNo((String) it.next());
			if (!list.contains(locusTag)) {
				list.add(locusTag);
			}
		}
		return list;
	}

	/**
	 * @return the number of genes of the organism, 0 when absent
	 */
	public int getLocusTagCount(String organismCode) {
		OrthologSpNode node = getOrthologSpNode(organismCode);
		if (node == null) {
			return 0;
		}
		// This counts list entries, so a gene listed with two domains counts twice.
		return node.getLocusTagCount();
	}

	/**
	 * @return the CoreGenomeGeneInfo list of the organism, or null
	 */
	public List getGeneInfoList(String organismCode) {
		OrthologSpNode node = getOrthologSpNode(organismCode);
		if (node == null) {
			return null;
		}
		return node.getGeneInfoList();
	}

	/**
	 * @return the number of genes of all organisms
	 */
	public int getGeneCount() {
		int count = 0;
		for (Iterator it = orthologSpNodeMap.values().iterator(); it.hasNext();) {
			// This counts entries with their domains, as getLocusTagCount does, not distinct
			// genes.
			count += ((OrthologSpNode) it.next()).getLocusTagCount();
		}
		return count;
	}

	/**
	 * Genes whose name contains the (lower-case) key, ignoring case.
	 */
	public Collection getGeneInfoListMatchGeneName(String key) {
		List list = new ArrayList();
		for (Iterator it = getAllGeneInfoList().iterator(); it.hasNext();) {
			CoreGenomeGeneInfo geneInfo = (CoreGenomeGeneInfo) it.next();
			String geneName = geneInfo.getGeneName();
			// The key must not be null. An empty key matches every gene that has a name; genes
			// whose name StringTool.isNull rejects are skipped.
			if (!StringTool.isNull(geneName) && geneName.toLowerCase().indexOf(key.toLowerCase()) != -1) {
				list.add(geneInfo);
			}
		}
		return list;
	}

	/**
	 * Genes whose locus tag contains the (lower-case) key, ignoring case.
	 */
	public Collection getGeneInfoListMatchLocusTag(String key) {
		List list = new ArrayList();
		for (Iterator it = getAllGeneInfoList().iterator(); it.hasNext();) {
			CoreGenomeGeneInfo geneInfo = (CoreGenomeGeneInfo) it.next();
			String locusTag = geneInfo.getLocusTag();
			if (!StringTool.isNull(locusTag) && locusTag.toLowerCase().indexOf(key.toLowerCase()) != -1) {
				list.add(geneInfo);
			}
		}
		return list;
	}

	private List getAllGeneInfoList() {
		// A fresh list each call, in the order the organisms were added.
		List list = new ArrayList();
		for (Iterator it = orthologSpNodeMap.values().iterator(); it.hasNext();) {
			list.addAll(((OrthologSpNode) it.next()).getGeneInfoList());
		}
		return list;
	}
}
