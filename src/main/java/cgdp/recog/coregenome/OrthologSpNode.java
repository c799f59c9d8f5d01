package cgdp.recog.coregenome;

import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The genes of one organism inside one ortholog group.<br>
 * Identity equality is kept: nodes are map keys per group.
 */
public class OrthologSpNode {

	/**
	 * Copied into each CoreGenomeGeneInfo when a tag is added; setting it later does not change
	 * genes already added.
	 */
	private String organism;

	/** locus tags as read (a tag may carry a domain suffix) */
	private List locusTagList = new ArrayList();

	/** CoreGenomeGeneInfo in the order of the locus tags */
	private List geneInfoList = new ArrayList();

	/** locus tag -> CoreGenomeGeneInfo */
	private Map geneInfoMap = new HashMap();

	public OrthologSpNode() {
	}

	public String getOrganism() {
		return organism;
	}

	public void setOrganism(String organism) {
		this.organism = organism;
	}

	/**
	 * Adds a gene; its CoreGenomeGeneInfo points back to this node.
	 */
	public void addLocusTag(String locusTag) {
		locusTagList.add(locusTag);
		CoreGenomeGeneInfo geneInfo = new CoreGenomeGeneInfo();
		geneInfo.setLocusTag(locusTag);
		geneInfo.setOrganismCode(organism);
		geneInfo.setParent(this);
		// Integer.MIN_VALUE means the tag has no domain; the gene info then keeps its own default
		// domain number.
		int domainNo = getDomainNo(locusTag);
		if (domainNo != Integer.MIN_VALUE) {
			geneInfo.setDomainNo(domainNo);
		}
		geneInfoList.add(geneInfo);
		// When the same tag is added twice, the list holds both entries but the map keeps only the
		// later one.
		geneInfoMap.put(locusTag, geneInfo);
	}

	public List getLocusTagList() {
		return locusTagList;
	}

	public int getLocusTagCount() {
		return locusTagList.size();
	}

	public List getGeneInfoList() {
		return geneInfoList;
	}

	public CoreGenomeGeneInfo getGeneInfo(String locusTag) {
		// Looks up the exact tag, including any domain suffix.
		return (CoreGenomeGeneInfo) geneInfoMap.get(locusTag);
	}

	/**
	 * @return the domain number of the tag, or Integer.MIN_VALUE without one
	 */
	public int getDomainNo(String locusTag) {
		return GeneUtil.getDomainNo(locusTag);
	}

	/**
	 * @return the gene name of the first gene, or "" when it has none
	 */
	public String getHeadGeneName() {
		if (geneInfoList.isEmpty()) {
			return "";
		}
		return StringTool.nvl(((CoreGenomeGeneInfo) geneInfoList.get(0)).getGeneName());
	}

	/**
	 * @return the first locus tag, or null
	 */
	public String getHeadLocusTag() {
		if (locusTagList.isEmpty()) {
			return null;
		}
		return (String) locusTagList.get(0);
	}
}
