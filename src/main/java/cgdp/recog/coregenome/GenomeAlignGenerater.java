/*
 * Builds a core-genome alignment model from a ".coaln" file. An importer first produces the
 * GenomeAlign, and then each organism's gene and chromosome tables are read so every locus gets a
 * linear position and a rank among core genes. Next, ortholog groups are sorted against a
 * reference organism, and finally each organism's genes are linked to nearby genes in neighbouring
 * ortholog groups. The cluster table, condition and file path must be set before execute.
 * genomeAlign and geneInfoMap are instance state filled in turn and read by the later steps, and a
 * cancel leaves genomeAlign partly built.
 */
package cgdp.recog.coregenome;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.ChromosomeTypeComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GenomeAlignGenerater {
	private static final ApplicationLogger logger = new ApplicationLogger(GenomeAlignGenerater.class);
	private String filepath;
	private GenomeAlign genomeAlign;
	private CoreGenomeAlignmentCondition condition;
	private ClusterTbl clusterTbl;
	/**
	 * Handed to the importer, and replaced every time setClusterTbl is called.
	 */
	private Map clusterMap = new HashMap();
	/**
	 * Keyed by organism plus full locus tag, domain number kept. It is filled by createGeneInfoMap
	 * and read through getGeneInfo while connections are built.
	 */
	private Map geneInfoMap = new HashMap();
	/**
	 * Rebuilds clusterMap along with the table so the two stay consistent; both the importer and
	 * setGeneOrder depend on them, so call this before execute.
	 */
	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		clusterMap = clusterTbl.createClusterMap();
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public GenomeAlign getGenomeAlign() {
		return genomeAlign;
	}

	public void setCondition(CoreGenomeAlignmentCondition condition) {
		this.condition = condition;
	}


	/**
	 * Steps run in a fixed order: createGeneInfoMap needs genomeAlign from the import, and
	 * createConnection reads geneInfoMap. Failures are logged and then rethrown to the caller.
	 */
	public void execute(ProgressImpl obj) throws Exception {
		try {
			readCoreGenomeFile();
			if(!updateProgress(obj, 29)){
				return;
			}

			geneInfoMap = createGeneInfoMap(genomeAlign, clusterTbl);
			if(!updateProgress(obj, 69)){
				return;
			}

			ClusterSorter sorter = new ClusterSorter(genomeAlign, condition.getReferenceOrganismCode()) ;
			sorter.sortCluster();
			if(!updateProgress(obj, 79)){
				return;
			}

			Map spConnectionMap = createConnection(genomeAlign);
			genomeAlign.setSpConnectionMap(spConnectionMap);
			if(!updateProgress(obj, 99)){
				return;
			}
			genomeAlign.setFilepath(filepath);

		} catch (CoreGenomeAlignmentException ex) {
			logger.warn(ex.getMessage(), ex);
			throw ex;
		} catch (IOException ex) {
			logger.warn("Fail to generate CoreGenomeAlign.", ex);
			throw ex;
		} catch (Exception ex) {
			logger.warn("Fail to generate CoreGenomeAlign.", ex);
			throw ex;
		}
	}

	/**
	 * A null progress object means run without reporting; false is returned only when a non-null
	 * progress has been canceled, which makes execute stop at that step.
	 */
	private boolean updateProgress(ProgressImpl obj, int val){
		if(obj == null){
			return true;
		}

		if(obj.isCanceled()){
			return false;
		}

		obj.setCount(val);
		obj.increment();
		
		return true;
	}


	/**
	 * The reference organism defaults to the first organism of the imported alignment, and this is
	 * written back into the shared condition so ClusterSorter sees it later.
	 */
	private void readCoreGenomeFile() throws IOException{

		CoreGenomeImporter importer = new CoreGenomeImporter(getFilepath());
		importer.setCondition(condition);
		importer.setClusterMap(this.clusterMap);
		importer.execute();
		genomeAlign = importer.getGenomeAlign();
		
		if(condition.getReferenceOrganismCode() == null){
			condition.setReferenceOrganismCode(genomeAlign.getOrganismCode(0));
		}

		// The analysis name is the file name with ".coaln" removed, e.g. "/data/run1.coaln" gives
		// "run1"; it is looked up in the selected project and created from the alignment's ids
		// when absent.
		String coreGenomeAnalysisName = new File(getFilepath()).getName().replaceAll(".coaln", ""); 
		CoreGenomeAnalysis coreGenomeAnalysis = CoreGenomeFacade.getCoreGenomeAnalysis(ProjectAccesser.getSelectedProject(), coreGenomeAnalysisName);
		if(coreGenomeAnalysis == null){
			coreGenomeAnalysis = CoreGenomeFacade.createCoreGenomeAnalysis(coreGenomeAnalysisName, null, genomeAlign.getDomClustId(), genomeAlign.getCoreGenomeId());
		}
		genomeAlign.setCoreGenomeAnalysis(coreGenomeAnalysis);
		
	}



	
	/**
	 * For each organism this reads genes and chromosomes, records chromosome shapes, gives genes a
	 * genome-wide position and a core-gene order, then indexes every gene by organism plus locus
	 * tag without domain number. A missing gene file is rewrapped so execute logs a readable
	 * message.
	 */
	private Map createGeneMap(GenomeAlign genomeAlign, ClusterTbl clusterTbl) throws Exception{
		try{
			Map map = new HashMap();
			for(Iterator i = genomeAlign.getOrganismList().iterator();i.hasNext();){
				Organism org = (Organism)i.next();
				String organismCode = org.getOrganismCode();
				GeneTbl geneTbl = new GeneTbl(org);
				geneTbl.read();
				List geneList = new ArrayList(geneTbl.values());
				
				ChromosomeTbl chrTbl = new ChromosomeTbl(org);
				chrTbl.read();
				
				Map chromLenMap = createOffsetGenomeLengthMap(chrTbl);
				
				setChromosomeShape(org, geneList, chrTbl);
				setPosition(geneList, chrTbl, chromLenMap);
				setGeneOrder(geneList, clusterTbl.getLocusTagWithoutDomainList(organismCode));
				for(Iterator j = geneList.iterator();j.hasNext();){
					Gene g = (Gene)j.next();
					map.put(GeneUtil.createOrganismLocusTagKey(organismCode, g.getLocusTag()), g);
				}
			}
			return map; 
		}catch(FileNotFoundException ex){
			throw new CoreGenomeAlignmentException("Gene file is not found.", ex);
		}
	}
	
	
	/**
	 * Each chromosome, taken in ChromosomeTypeComparator order, maps to the summed length of the
	 * chromosomes before it; e.g. lengths 4000000 then 200000 give offsets 0 and 4000000.
	 */
	private Map createOffsetGenomeLengthMap(ChromosomeTbl chrTbl){
		Map map = new HashMap();
		int totalLen = 0;
		List list = new ArrayList(chrTbl.values());
		Collections.sort(list, new ChromosomeTypeComparator());
		for(Iterator i = list.iterator(); i.hasNext();){
			Chromosome chr = (Chromosome)i.next();
			map.put(new Integer(chr.getId()), new Integer(totalLen));
			totalLen += chr.getLength();
		}
		return map;
	}
	
	/**
	 * The id-to-shape map covers every chromosome in the table, not only those carrying genes, and
	 * replaces the organism's previous map.
	 */
	private void setChromosomeShape(Organism org, List geneList, ChromosomeTbl chrTbl){
		Set chrId = new HashSet();
		for(Iterator i = geneList.iterator();i.hasNext();){
			Gene g = (Gene)i.next();
			chrId.add(new Integer(g.getChromId()));
		}
		Map map = new HashMap();
		for(Iterator j = ((Collection)chrTbl.values()).iterator();j.hasNext();){
			Chromosome chr = (Chromosome)j.next();
			map.put(new Integer(chr.getId()), chr.getShape());
		}
		org.setChromosomeShapeMap(map);
	}
	
	/**
	 * A gene's position is its chromosome's offset from chromLenMap plus the value
	 * GeneUtil.calcGenePositionMB derives from start, end, chromosome length and circularity; a
	 * NullPointerException is reported with the chromosome id and rethrown.
	 */
	private void setPosition(List geneList, ChromosomeTbl chrTbl, Map chromLenMap){
		Gene gene = null;
		Chromosome chrom = null;
		try{
			for(Iterator j = geneList.iterator();j.hasNext();){
				gene = (Gene)j.next();
				chrom = (Chromosome)chrTbl.get(String.valueOf(gene.getChromId()));
				if(chrom == null){
					System.out.println("chromosome is null: chrid=" + gene.getChromId() + " locustag="
					+ gene.getLocusTag());
				}
				
				gene.setPosition(((Integer)chromLenMap.get(new Integer(chrom.getId()))).doubleValue()
						+ GeneUtil.calcGenePositionMB(gene.getStart(), gene.getEnd(), 
						chrom.getLength(), chrom.isCircular()));
			}
		}catch(NullPointerException ex){
			System.err.println("Null Pointer exception: chrid=" + gene.getChromId());
			throw ex;
		}
	}
	
	/**
	 * Sorts the list in place with GeneComparator, then numbers only core genes 0, 1, 2 in that
	 * order; e.g. sorted genes A, B, C with core set {A, C} give A=0 and C=1, and B keeps its
	 * previous order value.
	 */
	private void setGeneOrder(List geneList, Set coreGenomeLocusTags){
		Collections.sort(geneList, new GeneComparator());
		int order = 0;

		for(Iterator j = geneList.iterator();j.hasNext();){
			Gene g = (Gene)j.next();
			if(!coreGenomeLocusTags.contains(g.getLocusTag())){
				continue;
			}
			g.setOrder(order);
			order++;
		}
	}
	
	
	
	/**
	 * Each locus tag is looked up in geneMap with its domain number stripped, but the result is
	 * keyed by the full tag, so several domains of one gene each get an entry sharing the gene's
	 * direction, name, position, order and chromosome.
	 */
	@SuppressWarnings("unchecked")
	public Map createGeneInfoMap(GenomeAlign genomeAlign, ClusterTbl clusterTbl) throws Exception{
		Map geneMap = createGeneMap(genomeAlign, clusterTbl);
	
		Map map = new HashMap();
		for(Iterator i = genomeAlign.getOrganismCodeList().iterator();i.hasNext();){
			String organismCode = (String)i.next();
			List ogList = genomeAlign.getOrthologSpNodeList(organismCode);
			for(Iterator j = ogList.iterator();j.hasNext();){
				OrthologSpNode ospn = (OrthologSpNode)j.next();
				for(Iterator k = ospn.getLocusTagList().iterator();k.hasNext();){
					String locusTag = (String)k.next();
					String organismLocusTagKey = GeneUtil.createOrganismLocusTagKey(organismCode, GeneUtil.removeDomainNo(locusTag));
					Gene g = (Gene)geneMap.get(organismLocusTagKey);
					if(g == null)
						System.out.println("Error: Gene not found: " + organismLocusTagKey);
					CoreGenomeGeneInfo geneInfo = ospn.getGeneInfo(locusTag);
					int domainNo = ospn.getDomainNo(locusTag);
					geneInfo.setOrganismCode(organismCode);
					geneInfo.setDirection(g.getDirection());
					geneInfo.setGeneName(g.getGeneName());
					geneInfo.setDomainNo(domainNo);
					geneInfo.setPosition(g.getPosition());
					geneInfo.setOrder(g.getOrder());
					geneInfo.setChromId(g.getChromId());
					map.put(GeneUtil.createOrganismLocusTagKey(organismCode, locusTag), geneInfo);
				}
			}
		}
		return map;
	}

	
	
	/**
	 * Connections are collected per Organism object across all ortholog groups; an organism with
	 * no genes in any group gets no entry.
	 */
	public Map createConnection(GenomeAlign genomeAlign){
		HashMap map = new HashMap();
		
		for(Iterator i = genomeAlign.getOrthologGroupList().iterator();i.hasNext();){
			OrthologGroup og = (OrthologGroup)i.next();
			createConnectionEachOrthologGroup(og, genomeAlign, map);
		}
		return map;
	}
	/**
	 * The group's real order index is the reference position from which neighbouring groups are
	 * searched; organisms with no gene infos in this group are skipped.
	 */
	public void createConnectionEachOrthologGroup(OrthologGroup og, GenomeAlign genomeAlign, Map map){
		for(Iterator spIt = genomeAlign.getOrganismList().iterator();spIt.hasNext();){
			Organism org = (Organism)spIt.next();
			List ospnList = og.getGeneInfoList(org.getOrganismCode());
			if(ospnList == null || ospnList.isEmpty()){
				continue;
			}
			
			List connectionList = setConnectionEachOrganism(org, ospnList, og.getRealOrderIndex(), genomeAlign);
			List orgConnList = (List)map.get(org);
			if(orgConnList == null){
				orgConnList = new ArrayList();
				map.put(org, orgConnList);
			}
			orgConnList.addAll(connectionList);
		}
	}

	/**
	 * For each of this organism's genes in the reference group, this scans groups at offsets -w to
	 * w, skipping 0, for genes on the same chromosome within neighborWindowSize core positions.
	 * Per direction it keeps one best candidate in four parallel maps keyed by that direction: 1
	 * when the target's order is lower, -1 when higher, 0 when equal.
	 */
	private List setConnectionEachOrganism(Organism org, List ospnList, int refOGIndex, GenomeAlign genomeAlign){
		Map geneDiffMap = new HashMap();
		Map ogDiffMap = new HashMap();
		Map refInfoMap = new HashMap();
		Map connectedInfoMap = new HashMap();
		Set directionCannotConnect = new HashSet();
		
		int neighborWindowAlignSize = condition.getNeighborWindowAlignSize();
		// The window is clamped when it exceeds the group count, e.g. window 10 with 5 groups
		// becomes 4.
		if(neighborWindowAlignSize > genomeAlign.getOrthologGroupSize()){
			neighborWindowAlignSize = genomeAlign.getOrthologGroupSize() - 1;
		}
		
		for(Iterator ospnIt = ospnList.iterator();ospnIt.hasNext();){
			CoreGenomeGeneInfo ginfo = (CoreGenomeGeneInfo)ospnIt.next();
			int chromId = ginfo.getChromId();
			
			for(int i = (-1 * neighborWindowAlignSize);i <= neighborWindowAlignSize;i++){
				// An offset at or below minus the group count would wrap onto the reference group
				// or past it, so it is skipped.
				if(i == 0 || i <= (-1 * genomeAlign.getOrthologGroupSize())){
					continue;
				}else if(directionCannotConnect.contains(new Integer(i/Math.abs(i))) && i > 0){
					continue;
				}

				int targetOrthologGroupIndex = refOGIndex + i;
				// A negative index wraps around only on a circular chromosome; on a linear one
				// that offset is dropped.
				if(targetOrthologGroupIndex < 0){
					if(org.isCircular(ginfo.getChromId())){
						targetOrthologGroupIndex = genomeAlign.adjustOrthologGroupIndexForChromCirular(targetOrthologGroupIndex); 
					}else{
						continue;
					}
				}
				// Later offsets are larger, so once one index runs past the end the rest of the
				// window for this gene is skipped.
				if(targetOrthologGroupIndex >= genomeAlign.getOrthologGroupSize()){
					break;
				}
				OrthologGroup targetOrthologGroup = (OrthologGroup)genomeAlign.getOrthologGroup(targetOrthologGroupIndex);
				OrthologSpNode targetOrthologSpNode = targetOrthologGroup.getOrthologSpNode(org.getOrganismCode());
				if(targetOrthologSpNode == null)
					continue;
				
				List tmpLocusTagList = targetOrthologSpNode.getLocusTagList();
				List tmpLocusTagSpNodeList = getGeneInfoList(org.getOrganismCode(), tmpLocusTagList);
				if(tmpLocusTagSpNodeList == null || tmpLocusTagSpNodeList.isEmpty()){
					continue;
				}
				
				for(Iterator tmpLocusTagSpIt = tmpLocusTagSpNodeList.iterator();tmpLocusTagSpIt.hasNext();){
					CoreGenomeGeneInfo targetGeneInfo = (CoreGenomeGeneInfo)tmpLocusTagSpIt.next();
					if(chromId != targetGeneInfo.getChromId()){
						continue;
					}
					int geneDiff = getGeneDiff(ginfo.getOrder(), targetGeneInfo.getOrder());
					
					// Example: orders 12 and 10 give geneDiff 2 and direction 1, kept when
					// neighborWindowSize is at least 2.
					if(geneDiff <= condition.getNeighborWindowSize()){
						int direction = getDirection(ginfo.getOrder(), targetGeneInfo.getOrder());
						Integer directionInt = new Integer(direction);
						if(isMinDiff(direction, geneDiff, i, geneDiffMap, ogDiffMap)){
							// For each recorded direction, oldInc / i is positive when the stored
							// offset has the same sign as i and at least its size; e.g. stored -2
							// and current -1 give 2, so that direction is blocked and cleared from
							// all four maps.
							if(geneDiff == 0){
								for(Iterator directionIt = ogDiffMap.keySet().iterator();directionIt.hasNext();){
									Integer curDirection = (Integer)directionIt.next();
									int oldInc = ((Integer)ogDiffMap.get(curDirection)).intValue();
									int turnPoint = oldInc / i;
									
									if(turnPoint > 0){
										directionCannotConnect.add(curDirection);
									}
								}
								for(Iterator directionIt = directionCannotConnect.iterator();directionIt.hasNext();){
									Integer curDirection = (Integer)directionIt.next();
									geneDiffMap.remove(curDirection);
									ogDiffMap.remove(curDirection);
									refInfoMap.remove(curDirection);
									connectedInfoMap.remove(curDirection);
								}
							}
							
							geneDiffMap.put(directionInt, new Integer(geneDiff));
							ogDiffMap.put(directionInt, new Integer(i));
							refInfoMap.put(directionInt, ginfo);
							connectedInfoMap.put(directionInt, targetGeneInfo);
						}
					}
				}
			}
		}

		// Only directions whose best offset is zero or negative become connections, so links point
		// from the reference group back to earlier groups, wrapping on circular chromosomes.
		List resultList = new ArrayList();
		for(Iterator i = geneDiffMap.keySet().iterator();i.hasNext();){
			int direction = (Integer)i.next();
			Integer directionInt =new Integer(direction);
			int curOrthologGroupIndex = ((Integer)ogDiffMap.get(directionInt)).intValue();
			if(curOrthologGroupIndex > 0){
				continue;
			}
			CoreGenomeGeneInfo curInfo = (CoreGenomeGeneInfo)refInfoMap.get(directionInt);
			CoreGenomeGeneInfo targetInfo = (CoreGenomeGeneInfo)connectedInfoMap.get(directionInt);
			int geneDiff = ((Integer)geneDiffMap.get(directionInt)).intValue();

			OrthologGroup refOrthologGroup = null;
			OrthologGroup targetOrthologGroup = null;
			refOrthologGroup = genomeAlign.getOrthologGroup(refOGIndex);
			int targetOrthologGroupIndex = genomeAlign.adjustOrthologGroupIndexForChromCirular(refOGIndex + curOrthologGroupIndex);
			targetOrthologGroup = genomeAlign.getOrthologGroup(targetOrthologGroupIndex);
			

			// True when the two genes' relative strand disagrees with the two groups'; e.g. gene
			// directions 1 and -1 give a product of -1 while group directions 1 and 1 give 1.
			boolean directionInterval = getDirectionInterval(curInfo.getDirection(),
					targetInfo.getDirection(), refOrthologGroup.getDirection(), 
					targetOrthologGroup.getDirection());

			OrthologSpNodeConnection osc = new OrthologSpNodeConnection();
			osc.setGeneDiff(geneDiff);
			osc.setOrthologGroupDiff(curOrthologGroupIndex);
			osc.setDirection(direction);
			osc.setDirectionInterval(directionInterval);
			osc.setFromGeneInfo(curInfo);
			osc.setToGeneInfo(targetInfo);
			osc.setFromOrthologGroup(refOrthologGroup);
			osc.setToOrthologGroup(targetOrthologGroup);
			
			resultList.add(osc);
		}

		return resultList;
	}

	
	/**
	 * Returns 1 when the reference gene's order is above the target's, -1 when below, and 0 when
	 * equal.
	 */
	private int getDirection(int start, int target){
		if(start > target)
			return 1;
		else if(start < target)
			return -1;
		else
			return 0;
	}
	
	private int getGeneDiff(int start, int target){
		return Math.abs(start - target);
	}
	
	/**
	 * A candidate wins when its direction has none yet, when it has a smaller gene distance, or
	 * when it ties on distance with a smaller absolute offset; e.g. stored distance 2 at offset -3
	 * loses to distance 2 at offset -1.
	 */
	private boolean isMinDiff(int direction, int geneDiff, int orig, Map geneDiffMap, Map ogDiffMap){
		Integer dirInt = new Integer(direction);
		if(geneDiffMap.containsKey(dirInt)){
			int oldGeneDiff = ((Integer)geneDiffMap.get(dirInt)).intValue();
			int oldOrig = ((Integer)ogDiffMap.get(dirInt)).intValue();
			if(oldGeneDiff > geneDiff || (oldGeneDiff == geneDiff && Math.abs(oldOrig) > Math.abs(orig))){
				return true;
			}else{
				return false;
			}
			
		}else{
			return true;
		}
	}

	private boolean getDirectionInterval(int curDirection, int targetDirection, 
			int refOrthologGroupDirection, int targetOrthologGroupDirection){
		int geneDirections = curDirection * targetDirection;
		int groupDirections = refOrthologGroupDirection * targetOrthologGroupDirection;
		if(geneDirections != groupDirections){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Locus tags without an entry in geneInfoMap are dropped, so createGeneInfoMap must have run
	 * first.
	 */
	private List getGeneInfoList(String organismCode, List locusTagList){
		List tmpList = new ArrayList();
		
		for(Iterator i = locusTagList.iterator();i.hasNext();){
			String tmpLocusTag = (String)i.next();
			CoreGenomeGeneInfo tmpSpNode = getGeneInfo(organismCode, tmpLocusTag);
			if(tmpSpNode == null)
				continue;
			tmpList.add(tmpSpNode);
		}
		return tmpList;
	}
	
	private CoreGenomeGeneInfo getGeneInfo(String organismCode, String locusTag){
		String key = GeneUtil.createOrganismLocusTagKey(organismCode, locusTag);
		return (CoreGenomeGeneInfo)geneInfoMap.get(key);
	}
	
	
	
	
	/**
	 * The text starts with "#" and the organism codes separated by commas. Each group then gets
	 * its id, display name and direction, then one column per organism holding a status symbol
	 * plus "D" when the node has more than one locus tag, and finally the cluster number. The
	 * buffer is written in one println.
	 */
	private void writeSortFile(String filename, GenomeAlign genomeAlign) throws IOException{
		FileOutputStream fos = null;	
		PrintWriter pw = null;
		try{
			StringBuffer buf = new StringBuffer();

			int i = 0;
			buf.append("#");
			for(Iterator spit = genomeAlign.getOrganismCodeList().iterator();spit.hasNext();){
				String code = (String)spit.next();
				buf.append(code);
				// getOrganismSize is used to spot the last code so no comma follows it.
				if(i != genomeAlign.getOrganismSize() - 1){
					buf.append(",");
				}
				i++;
			}
			buf.append(System.getProperties().getProperty("line.separator"));
			
			for(Iterator ogit = genomeAlign.getOrthologGroupList().iterator();ogit.hasNext();){
				OrthologGroup og = (OrthologGroup)ogit.next();
				buf.append(og.getOrthologGroupId());
				buf.append("\t");
				buf.append(og.getDisplayGeneName());
				buf.append("\t");
				buf.append(og.getDirection());
				
				for(Iterator spit = genomeAlign.getOrganismCodeList().iterator();spit.hasNext();){
					String code = (String)spit.next();
					OrthologSpNode ospn = og.getOrthologSpNode(code);
					if(ospn != null){

						int result = getConnectionStatus(genomeAlign.getConnectionList(ospn), og);

						if(result == 1){
							buf.append("\t*");
						}else if(result == 2){
							buf.append("\t+");
						}else if(result == 3){
							buf.append("\t|");
						}else if(result == 4){
							buf.append("\t.");
						}else if(result == 5){
							buf.append("\t");
						}
						if(ospn.getLocusTagCount() > 1){
							buf.append("D");
						}
					}else{
						buf.append("\t");
					}
				}
				buf.append("\t");
				buf.append(og.getClusterNo());
				buf.append(System.getProperties().getProperty("line.separator"));
			}
			
			fos = new FileOutputStream(filename);
			pw = new PrintWriter(fos);
			pw.println(buf.toString());
			pw.flush();
			
		}finally{
			if(pw != null){
				pw.close();
			}
			if(fos != null){
				fos.close();
			}
		}
	}
	
	
	
    
	/**
	 * The last connection in the list decides the status. An offset of -1 with gene distance 1
	 * gives 1, an offset of -1 with any other distance gives 2, and any other offset gives 3. With
	 * no connections the status is 4 if the group has genes and 5 otherwise.
	 */
	private int getConnectionStatus(List connectList, OrthologGroup og){
    	int result = 0;
    	
    	for(Iterator connIt = connectList.iterator();connIt.hasNext();){
    		OrthologSpNodeConnection conn = (OrthologSpNodeConnection)connIt.next();
    		if(conn.getOrthologGroupDiff() == -1){
    			if(conn.getGeneDiff() == 1){
    				result = 1;
    			}else{
    				result = 2;
    			}
    		}else{
    			result = 3;
    		}
    	}
    	
    	if(result == 0){
    		if(og.getGeneCount() > 0){
    			result = 4;
    		}else{
    			result = 5;
    		}
    	}
		return result;
    }
    

	/**
	 * A null progress object means the run is never canceled or reported.
	 */
	public static void main(String[] args) {
		try{
			GenomeAlignGenerater gen = new GenomeAlignGenerater();
			// No file path or condition is set here, so execute logs the failure and throws.
			gen.execute(null);
			// The sort file is written only if execute returned without throwing.
			try {
				gen.writeSortFile("C:\\project\\mbgd\\tmp\\output" + System.currentTimeMillis() + ".txt", 
						gen.getGenomeAlign());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}



}
