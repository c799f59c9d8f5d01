/*
 * Background task that marks every gene of each listed organism as core (1) or non-core (0) and
 * groups the results by organism code. It first makes sure a list of global align groups exists,
 * building one with GlobalAlignGenerater from the cluster table, GenomeAlign and organisms when
 * none was supplied. For each organism it then loads all locus tags and records a GeneInfo for
 * each aligned tag, flagged by whether its group matches the CoreGeneTargetCondition. Every tag
 * that no group covers gets 0. The results are published only after the whole loop succeeds, so
 * after a cancel or an error the getters return the empty initial set and map.
 */
package cgdp.recog.align;

import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoreGeneCreater extends AbstractThreadProcess {
    
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGeneCreater.class);
    
    private GeneInfoTitle geneInfoTitle;
    
    private CoreGeneTargetCondition condition;
    
    private ClusterTbl clusterTbl;
    
    private GenomeAlign genomeAlign;
    
    /**
     * Starts empty unless the second constructor supplies a list; createGlobalAlignGroupList
     * replaces it only when CollectionUtil.isNull is true for it.
     */
    private List globalAlignGroupList = new ArrayList();
    
    private List organismList;
    
    /**
     * Result fields; execute fills local collections and assigns them here only at the end of a
     * full run, so readers never see a partial result.
     */
    private Set targetOrganismCodeSet = new HashSet();
    
    private Map organismCodeGeneInfoListMap = new HashMap();
    
    public CoreGeneCreater(GeneInfoTitle geneInfoTitle, CoreGeneTargetCondition condition, List organismList, GenomeAlign genomeAlign, ClusterTbl clusterTbl) {
        
        this.geneInfoTitle = geneInfoTitle;
        this.condition = condition;
        this.organismList = organismList;
        this.genomeAlign = genomeAlign;
        this.clusterTbl = clusterTbl;
    }
    
    public CoreGeneCreater(GeneInfoTitle geneInfoTitle, CoreGeneTargetCondition condition, List organismList, List globalAlignGroupList, ClusterTbl clusterTbl) {
        
        this.geneInfoTitle = geneInfoTitle;
        this.condition = condition;
        this.organismList = organismList;
        this.globalAlignGroupList = globalAlignGroupList;
        this.clusterTbl = clusterTbl;
    }
    
    /**
     * Progress runs in two phases: building the align groups, then one step per organism after
     * nextProc.
     */
    public void execute(ProgressImpl progress) {
        try {
            // Global Align Create
            createGlobalAlignGroupList(progress);
            if (progress.isCanceled()) {
                this.setCancel(true);
                return;
            }
            
            progress.nextProc();
            
            progress.setTotal(this.organismList.size());
            progress.setCount(-1);
            progress.increment();
            
            Set targetOrganismCodeSet = new HashSet();
            Map organismCodeGeneInfoListMap = new HashMap();
            Iterator organismIter = this.organismList.iterator();
            while (organismIter.hasNext()) {
                
                if (progress.isCanceled()) {
                    this.setCancel(true);
                    return;
                }
                progress.increment();
                
                Organism organism = (Organism) organismIter.next();
                String organismCode = organism.getOrganismCode();
                
                // A failure to read any organism's locus tags aborts the whole run with an error,
                // and nothing is published.
                List locusTagList = null;
                try {
                    locusTagList = GeneInfoFacade.getLocusTagList(organismCode);
                } catch (Exception e) {
                    String message = "Fail to load core gene's property. " + organismCode;
                    logger.warn(message, e);
                    this.setError(true);
                    this.setErrorMessage(message);
                    return;
                }
                // If organismList repeats an organism code, entries for both occurrences
                // accumulate in the same list.
                List geneInfoList = (List) organismCodeGeneInfoListMap.get(organismCode);
                if (geneInfoList == null) {
                    geneInfoList = new ArrayList();
                    organismCodeGeneInfoListMap.put(organismCode, geneInfoList);
                }
                
                Set alignLocusTagSet = new HashSet();
                Iterator globalAlignGroupIter = this.globalAlignGroupList.iterator();
                while (globalAlignGroupIter.hasNext()) {
                    GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) globalAlignGroupIter.next();
                    
                    // Groups with no locus tags for this organism are skipped, so an organism
                    // becomes a target only if at least one group covers it.
                    List alignLocusTagList = globalAlignGroup.getLocusTagListWithoutDomain(organismCode);
                    if (CollectionUtil.isNull(alignLocusTagList)) {
                        continue;
                    }                    
                    
                    // Core status belongs to the whole group, so all of the organism's tags in a
                    // matching group get 1; a tag listed in several groups gets one entry per
                    // group.
                    boolean isCoreGene = this.condition.isMatch(globalAlignGroup);
                    int isCoreInt = 0;
                    if (isCoreGene) {
                        isCoreInt = 1;
                    }
                    addGeneInfo(organismCode, alignLocusTagList, geneInfoList, isCoreInt);
                    
                    targetOrganismCodeSet.add(organismCode);
                    alignLocusTagSet.addAll(alignLocusTagList);
                }
                
                // Example: tags {a, b, c} with groups covering only {a} give a the flag of its
                // group and give b and c 0.
                List notAlignLocusTagList = new ArrayList(locusTagList);
                notAlignLocusTagList.removeAll(alignLocusTagSet);
                addGeneInfo(organismCode, notAlignLocusTagList, geneInfoList, 0);
                
            }
            
            this.targetOrganismCodeSet = targetOrganismCodeSet;
            this.organismCodeGeneInfoListMap = organismCodeGeneInfoListMap;
        } catch (Exception e) {
            String message = "Fail to create the core gene's property.";
            this.setError(true);
            this.setErrorMessage(message);
            logger.warn(message, e);
            return;
        }
    }
    
    /**
     * Nothing happens on completion; CoreGenePropertyCreater calls execute directly and reads the
     * getters itself.
     */
    public void done() {
        
    }
    
    /**
     * Returns early when groups were supplied or already built, and also returns quietly when any
     * input needed for generation is null, leaving the field unchanged.
     */
    private void createGlobalAlignGroupList(ProgressImpl progress) throws Exception {
        if (!CollectionUtil.isNull(this.globalAlignGroupList)) {
            return;
        }
        if (this.clusterTbl == null || this.genomeAlign == null || this.organismList == null) {
            return;
        }
        GlobalAlignGenerater generater = new GlobalAlignGenerater();
        generater.setClusterTbl(this.clusterTbl);
        generater.setGenomeAlign(this.genomeAlign);
        generater.setOrganismList(this.organismList);
        generater.setProgressImpl(progress);
        generater.execute();
        
        List organismCodeList = OrganismUtil.getOrganismCodeList(this.organismList);
        GlobalAlign globalAlign = generater.getGlobalAlign();
        // Group status is refreshed for the selected organism codes before the group list is
        // taken.
        globalAlign.updateAlignGroupStatus(organismCodeList);
        this.globalAlignGroupList = globalAlign.getGlobalAlignGroupList();
    }
    
    /**
     * Adds one GeneInfo per locus tag holding the tag under TITLE_LOCUSTAG_SERVER and, when a
     * title is set, the flag as "0" or "1"; with a null title, only the tag is stored.
     */
    private void addGeneInfo(String organismCode, List locusTagList, List geneInfoList, int isCoreInt) {
        Iterator iter = locusTagList.iterator();
        while (iter.hasNext()) {
            String locusTag = (String) iter.next();
            GeneInfo coreGeneInfo = new GeneInfo();
            coreGeneInfo.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locusTag);
            if (this.geneInfoTitle != null) {
                coreGeneInfo.putInfo(this.geneInfoTitle, String.valueOf(isCoreInt));
            }
            geneInfoList.add(coreGeneInfo);
        }
    }
    
    // Result //
    public Set getTargetOrganismCodeSet() {
        return this.targetOrganismCodeSet;
    }
    
    public Map getOrganismCodeGeneInfoListMap() {
        return this.organismCodeGeneInfoListMap;
    }
}
