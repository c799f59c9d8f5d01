/*
 * Runs as a background process. It flags genes with a CoreGeneCreater, gathers every gene whose
 * core flag is not OFF into one list tagged with its organism code, and registers that list into
 * the target GeneSet with GeneSetRegister. The two constructors differ only in taking one
 * GenomeAlign or a list of them. done runs afterwards: it shows collected error messages or asks
 * the mediator to refresh the gene set tree, and does nothing after a cancel.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetRegister;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CoreGeneSetCreater extends AbstractThreadProcess{
	private Component parent;
	private MediatorImpl mediator;
	
	private GeneSet geneSet;
	private CoreGeneCreater coreGeneCreater;
	private List organismList;
	
	
	public CoreGeneSetCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, 
			GeneSet geneSet, CoreGeneTargetCondition condition, List organismList, GenomeAlign genomeAlign){
		this.parent = parent;
		this.mediator = mediator;
		this.organismList = organismList;
		this.geneSet = geneSet;
		// TITLE_CORE_GENE_FLAG is the info key the creator is given, and createGeneInfoList reads
		// the same key back from each gene.
		coreGeneCreater = new CoreGeneCreater(GeneInfoTitle.TITLE_CORE_GENE_FLAG, condition, organismList, genomeAlign, clusterTbl);
	}

	public CoreGeneSetCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, 
			GeneSet geneSet, CoreGeneTargetCondition condition, List organismList, List genomeAlignList){
		this.parent = parent;
		this.mediator = mediator;
		this.organismList = organismList;
		this.geneSet = geneSet;
		coreGeneCreater = new CoreGeneCreater(GeneInfoTitle.TITLE_CORE_GENE_FLAG, condition, organismList, genomeAlignList, clusterTbl);
	}
	
	/**
	 * A cancel ends the run silently and leaves the error state unset. An error copies the
	 * creator's messages, so done can display them. The progress steps in the second phase run
	 * before registration.
	 */
	public void execute(ProgressImpl p){
		coreGeneCreater.execute(p);
		
		if(coreGeneCreater.isCancel()) return;
		if(coreGeneCreater.isError()){
			setError(true);
			setErrorMessages(coreGeneCreater.getErrorMessages());
			return;
		}
		
		List geneInfoList = createGeneInfoList(coreGeneCreater.getOrganismCodeGeneInfoListMap());
		p.increment();
		
		p.nextProc();
		p.setCount(-1);
		p.increment();
		
		GeneSetRegister geneSetRegister = new GeneSetRegister(this.parent, geneSet, geneInfoList);
		geneSetRegister.execute(p);
	}
	
	/**
	 * Walks each organism's gene list and skips genes whose flag equals OFF (0). Any other value
	 * is kept, so a flag of 1 keeps the gene. The flag must be a non-null Number, or the cast or
	 * intValue call fails.
	 */
	private List createGeneInfoList( Map organismCodeGeneInfoListMap ){
		
		List geneInfoList = new ArrayList();
		Iterator itr = organismCodeGeneInfoListMap.keySet().iterator();
		
		while(itr.hasNext()){
			String organismCode = (String)itr.next();
			List organismGeneInfoList = (List)organismCodeGeneInfoListMap.get(organismCode);
			Iterator gitr = organismGeneInfoList.iterator();
			
			while(gitr.hasNext()){
				GeneInfo geneInfo = (GeneInfo)gitr.next();
				int isCoreGene = ((Number)geneInfo.getInfo(GeneInfoTitle.TITLE_CORE_GENE_FLAG)).intValue();
				if(CoreGeneTargetCondition.isOff(isCoreGene)) continue;
				
				// The organism code is written into the gene itself, changing the object held in
				// the creator's map.
				geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
				geneInfoList.add(geneInfo);
			}
		}
		return geneInfoList;
	}
	
	public void done(){
		
		// A cancelled run neither reports errors nor refreshes the tree.
		if(isCancel()) return;
		
		if(isError()){
			MessageManager.showErrorMessage(parent, this.getErrorMessages());
			return;
		}
		
		mediator.updateGeneSetTree();
	}	
}
