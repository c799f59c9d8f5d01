package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorDrawable;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gives each gene a group id when a gene lies within the distance limit of a gene in one of the
 * next few clusters; groups that share genes are merged.
 */
public class NeighboringClustExecuter {

	private static final ApplicationLogger logger = new ApplicationLogger(NeighboringClustExecuter.class);

	/*
	 * gene table variables
	 */
	private static final String[] GENE_FIELDS = { "name", "chrid", "from1", "to1" };
	/*
	 * the array to set #GENE_FIELDS to set so that
	 * GeneTbl to read the value to set
	 */
	private final Set geneFieldSet = new HashSet();
	
	private NeighboringClustCondition condition;
	
	private List organismCodeList;
	
	private List clusterList;
	
	/**
	 * gene group key is geneinfo value is groupid
	 */
	private Map geneInfoGroupIdMap = new HashMap();
	
	/**
	 * group key is groupId value is list of gene
	 */
	private Map groupIdGeneInfoMap = new HashMap();

	/**
	 * create
	 * 
	 * @param condition condition
	 * @param clusterList cluster list
	 * @param organismCodeList organism code list
	 */
	public NeighboringClustExecuter(NeighboringClustCondition condition, List clusterList, List organismCodeList) { 
		this.condition = condition;
		// Copies are taken, so changes to the caller's lists do not affect a run.
		this.clusterList = new ArrayList(clusterList);
		this.organismCodeList = new ArrayList(organismCodeList);
		
		for (int i = 0; i < GENE_FIELDS.length; i++) {
			geneFieldSet.add(GENE_FIELDS[i]);
		}
	}
	
	/**
	 * re-execute neighbor cluster gene search.
	 * 
	 * @param parent
	 *            parent parent.
	 * @param isFullColored
	 *            true if variable ilustration is fulled drawn.
	 * @param condition
	 *            neighbor cluster gene search condition.
	 * @param mediator
	 *            application mediator.
	 */
	static public void reexecuteNeighborClustering(Component parent, boolean isFullColored, NeighboringClustCondition condition, 
			MediatorImpl mediator) {
		// Does nothing unless the neighbor coloring is fully shown.
		if (!isFullColored) {
			return;
		}
		
		ColorDrawable colorDrawable = ColorFacade.getInstance().getNeighboringClusterColorDrawable();
		// When recalc is on but the coloring is inactive, the run is only marked as needed, to be
		// done later.
		if (condition.isRecalc()) {
			if (colorDrawable.isColorActive()) {
				mediator.executeNeighboringCluster(condition, true);
			} else {
				condition.setNeededRecalc(true);
			}
		} else {
			mediator.clearNeighboringCluster();
		}
	}


	/**
	 * execute neighboring cluster
	 * 
	 * @param progress ProgressImpl
	 * @throws Exception if occurs some error
	 */
	public void execute(ProgressImpl progress) throws Exception {
		// Group ids continue across organisms, so each organism's groups get distinct ids and
		// distinct palette colors.
		int groupId = 0;
		for (Iterator iter = organismCodeList.iterator(); iter.hasNext(); ) {
			
			String organismCode = (String) iter.next();
			// Organisms coded as metagenome-only are skipped and do not advance the progress
			// count.
			if (ApplicationPropertyFacade.isMetagenomeOnlyOrganismCode(organismCode)) {
				continue;
			}
			
			try {
				groupId = searchNeigborGene(organismCode, groupId);
			} catch (Exception e) {
				String error = "Fail to be clustering by neighborhood cluster. " + organismCode;
				// A failure for one organism is logged and skipped; groupId keeps its old value,
				// so no ids are lost.
				logger.warn(error, e);
			}
			
			progress.increment();
		}
		
	}

	/**
	 * get neighboring group
	 * @param organismCode organismCode
	 * @param groupId start group id
	 * @return next start group id
	 */
	private int searchNeigborGene(String organismCode, int groupId) throws Exception {
		
		ChromosomeTbl chromosomeTbl = new ChromosomeTbl(organismCode);
		chromosomeTbl.read();
		
		GeneTbl geneTbl = new GeneTbl(organismCode);
		geneTbl.read(geneFieldSet);
		
		// The first window holds clusters 1 to n, the n clusters after cluster 0. For example,
		// with n=5 and 10 clusters it holds indexes 1 to 5.
		int fromIndex = 1;
		int toIndex = (clusterList.size() > condition.getSearchClusterCount() + 1) ? condition
				.getSearchClusterCount() + 1 : clusterList.size();
		List neighborClusterList = new ArrayList();
		neighborClusterList.addAll(clusterList.subList(fromIndex, toIndex));
				
		int clusterIndex = 0;
		for (Iterator iterCluster = clusterList.iterator(); iterCluster.hasNext();) {
			Cluster cluster = (Cluster) iterCluster.next();
			
			List editGeneInfoList = cluster.getGeneInformationList(organismCode);
			if (editGeneInfoList != null && !editGeneInfoList.isEmpty()) {
				for (Iterator iter = editGeneInfoList.iterator(); iter.hasNext();) {
					GeneInformation editGeneInfo = (GeneInformation) iter.next();

					Set combineGeneSet = searchNeigborGene(organismCode, neighborClusterList, editGeneInfo, chromosomeTbl, geneTbl, groupId);
					// Null means the gene's chromosome was not found; the gene is skipped.
					if (combineGeneSet == null) {
						System.err.println("NULL:NULL");
						continue;
					}
					
					// A set of size 0 or 1 means no neighbor was found, so nothing is grouped.
					if (combineGeneSet.size() > 1) {

						int neighborhoodGroupId = getRegisteredGroupId(combineGeneSet);
						// A new id is used only when no gene in the set already has a group;
						// otherwise the set joins the existing or merged group.
						if (neighborhoodGroupId == -1) {
							// 追加の組合せを登録
							neighborhoodGroupId = groupId;
							groupId++;
						}
						for (Iterator iterCombineGene = combineGeneSet.iterator(); iterCombineGene.hasNext();) {
							GeneInformation combineGene = (GeneInformation) iterCombineGene.next();
							geneInfoGroupIdMap.put(combineGene, new Integer(neighborhoodGroupId));

							List groupIdList = (List)groupIdGeneInfoMap.get(new Integer(neighborhoodGroupId));
							if (groupIdList == null) {
								groupIdList = new ArrayList();
								groupIdGeneInfoMap.put(new Integer(neighborhoodGroupId), groupIdList);
							}
							groupIdList.add(combineGene);
						}					
					}
				}
			}
			
			// slide the window of neighbor clusters by one
			if (!neighborClusterList.isEmpty()) {
				neighborClusterList.remove(0);
			}
			
			// Moving to cluster i+1 needs clusters i+2 to i+n+1. For example, with n=5 at i=0,
			// index 6 is added, so the window holds indexes 2 to 6.
			if (clusterIndex + condition.getSearchClusterCount() + 1 < clusterList.size()) {
				neighborClusterList.add(clusterList.get(clusterIndex + condition.getSearchClusterCount() + 1));
			}
			
			clusterIndex++;
		}
		
		return groupId;
	}

	/**
	 * search neigbor gene.
	 * 
	 * @param organismCode organismCode
	 * @param targetClusterList compare target cluster
	 * @param geneInfo specified gene
	 * 
	 * @return neighbor gene set, null if the chromosome of the gene is not found
	 */
	private Set searchNeigborGene(String organismCode, List targetClusterList, GeneInformation geneInfo, ChromosomeTbl chromosomeTbl, GeneTbl geneTbl, int groupId) {
	
		// Looked up by the locus tag without its domain, so domain entries of one gene share the
		// gene's position.
		Gene gene = (Gene)geneTbl.get(geneInfo.getLocusTagWithoutDomain());
		
		int editChromId = gene.getChromId();
		int editStart = gene.getStart();
		int editEnd = gene.getEnd();

		Chromosome chromosome = (Chromosome) chromosomeTbl.get(String.valueOf(editChromId));
		if (chromosome == null) {
			return null;
		}
	
		double editGeneCenterPos = GeneUtil.calcGenePosition(editStart, editEnd, chromosome.getLength(), chromosome
						.isCircular());
	
		Set neigborGeneSet = new HashSet();
		for (Iterator iterCluster = targetClusterList.iterator(); iterCluster.hasNext();) {
			Cluster targetCluster = (Cluster) iterCluster.next();
			List targetGeneInfoList = targetCluster.getGeneInformationList(organismCode);
			if (targetGeneInfoList == null || targetGeneInfoList.isEmpty()) {
				continue;
			}
			
			for (Iterator iter = targetGeneInfoList.iterator(); iter.hasNext();) {
				GeneInformation targetGeneInfo = (GeneInformation) iter.next();
				// Entries with the same locus tag are never compared with each other.
				if (targetGeneInfo.getLocusTag().equals(geneInfo.getLocusTag())) {
					continue;
				}

				// set compare gene
				Gene targetGene = (Gene)geneTbl.get(targetGeneInfo.getLocusTagWithoutDomain());
				int targetChromId = targetGene.getChromId();
				int targetStart = targetGene.getStart();
				int targetEnd = targetGene.getEnd();
				Chromosome targetChromosome = (Chromosome) chromosomeTbl.get(String.valueOf(targetChromId));
				if (targetChromosome == null) {
					continue;
				}
				double targetGeneCenterPos = GeneUtil.calcGenePosition(targetStart, targetEnd, targetChromosome.getLength(), targetChromosome.isCircular());
	
				// same chromosome?
				if (targetChromId != editChromId) {
					continue;
				}
	
				// calcurate distance to gene sequence position
				double neigborGeneDist = GeneUtil.diffGenePosition(targetGeneCenterPos, editGeneCenterPos,
						targetChromosome.getLength(), targetChromosome.isCircular());
	
				// within range?
				if (neigborGeneDist <= condition.getMaxDistSameGroup()) {
					neigborGeneSet.add(geneInfo);
					neigborGeneSet.add(targetGeneInfo);
				}
			}
		}
	
		return neigborGeneSet;
	}

	/**
	 * get registered neighbor gene group id.
	 * 
	 * @param combineGeneSet
	 *            lined neighboring gene.
	 * 
	 * @return group id. if never resistered, minues 1 otherwise group id.
	 */
	private int getRegisteredGroupId(Set combineGeneSet) {

		Map groupGeneMap = new HashMap();
		for (Iterator iter = combineGeneSet.iterator(); iter.hasNext();) {
			GeneInformation edigeneInfo = (GeneInformation) iter.next();
			if (geneInfoGroupIdMap.containsKey(edigeneInfo)) {
				int groupId = ((Integer) geneInfoGroupIdMap.get(edigeneInfo)).intValue();

				List groupList = (List) groupGeneMap.get(new Integer(groupId));
				if (groupList == null) {
					groupList = new ArrayList();
					groupGeneMap.put(new Integer(groupId), groupList);
				}
				groupList.add(edigeneInfo);
			}
		}

		// not registered
		if (groupGeneMap.size() == 0) {
			return -1;
		}

		// If all the genes belong to one group, that id is used with no merge.
		if (groupGeneMap.size() == 1) {
			return ((Integer) groupGeneMap.keySet().iterator().next()).intValue();
		}
		
		// use initial group and making gene list
		List groupIdList = new ArrayList(groupGeneMap.keySet());
		
		// sorting
		Collections.sort(groupIdList);
		
		// The smallest id wins a merge, and the other groups' genes are moved into it. Those old
		// ids remain in groupIdGeneInfoMap, so future ids do not reuse them.
		int groupId = ((Integer)groupIdList.get(0)).intValue();
		
		for (Iterator iter = groupGeneMap.keySet().iterator(); iter.hasNext();) {
			Integer editGroupId = (Integer) iter.next();
			if (groupId == editGroupId.intValue()) {
				continue;
			}
			
			List groupList = (List) groupIdGeneInfoMap.get(editGroupId);
			for (int i = 0; i < groupList.size(); i++) {
				GeneInformation geneInfo = (GeneInformation) groupList.get(i);
				geneInfoGroupIdMap.put(geneInfo, new Integer(groupId));
			}
			
			((List)groupIdGeneInfoMap.get(new Integer(groupId))).addAll(groupList);
		}

		return groupId;
	}

	/**
	 * get gene group
	 * 
	 * @return gene group
	 */
	public Map getGeneInfoGroupIdMap() {
		return geneInfoGroupIdMap;
	}
}
