/*
 * Background task that runs a CoreGeneCreater inline, saves its per-gene core flags as a gene
 * property, and then opens a gene color dialog for that property. execute passes on the inner
 * task's cancel or error and adds the target organism codes to the GeneInfoTitle. It then saves
 * the organism code, locus tag and title columns through GeneInfoRegister under the title's
 * location name. done shows any error message, or else builds an enumerated color condition over
 * all listed organisms and hands it to the mediator. createCoreGeneGeneInfoTitle creates an
 * editable title whose values are "0" (non-core) and "1" (core).
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorConditionFactory;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfoRegister;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoreGenePropertyCreater extends AbstractThreadProcess {
    
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGenePropertyCreater.class);
    
    private Component parent;
    
    private MediatorImpl mediator;
    
    private GeneInfoTitle geneInfoTitle;
    
    private List organismList;
    
    private CoreGeneCreater coreGeneCreater;
    
    public CoreGenePropertyCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, GeneInfoTitle titleEntity, CoreGeneTargetCondition condition, List organismList, GenomeAlign genomeAlign) {
        
        this.parent = parent;
        this.mediator = mediator;
        this.geneInfoTitle = titleEntity;
        this.organismList = organismList;
        this.coreGeneCreater = new CoreGeneCreater(titleEntity, condition, organismList, genomeAlign, clusterTbl);
    }
    
    public CoreGenePropertyCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, GeneInfoTitle titleEntity, CoreGeneTargetCondition condition, List organismList, List globalAlignGroupList) {
        
        this.parent = parent;
        this.mediator = mediator;
        this.geneInfoTitle = titleEntity;
        this.organismList = organismList;
        this.coreGeneCreater = new CoreGeneCreater(titleEntity, condition, organismList, globalAlignGroupList, clusterTbl);
    }
    
    public void execute(ProgressImpl progress) {
        
        // The inner task runs synchronously on the same progress, so its cancel and error flags
        // are final when checked below.
        this.coreGeneCreater.execute(progress);
        
        if (this.coreGeneCreater.isCancel()) {
            this.setCancel(true);
            return;
        }
        if (this.coreGeneCreater.isError()) {
            this.setError(true);
            this.setErrorMessages(this.coreGeneCreater.getErrorMessages());
            return;
        }
        
        // The second phase reports two increments, one after reading the results and one after
        // saving.
        progress.nextProc();
        
        progress.setTotal(2);
        progress.setCount(-1);
        progress.increment();
        
        // Result
        Set targetOrganismCodeSet = this.coreGeneCreater.getTargetOrganismCodeSet();
        Map organismCodeGeneInfoListMap = this.coreGeneCreater.getOrganismCodeGeneInfoListMap();
        
        progress.increment();
        
        try {
            this.geneInfoTitle.addAllOrganismCode(targetOrganismCodeSet);
            List titleList = new ArrayList();
            titleList.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
            titleList.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
            titleList.add(this.geneInfoTitle);
            GeneInfoRegister.saveGeneInfo(this.geneInfoTitle.getLocationName(), titleList, organismCodeGeneInfoListMap);
        } catch (Exception e) {
            String message = "Fail to save core gene's property.";
            logger.warn(message, e);
            this.setError(true);
            this.setErrorMessage(message);
        }
        
        progress.increment();
    }
    
    public void done() {
        if (this.isCancel()) {
            return;
        }
        if (this.isError()) {
            MessageManager.showErrorMessage(this.parent, this.getErrorMessages());
            return;
        }
        
        // The color condition covers every organism in organismList, not only those that ended up
        // in the target set.
        List optionalTargetOrganismCodeList = OrganismUtil.getOrganismCodeList(this.organismList);
        GeneColorCondition condition = GeneColorConditionFactory.createEnumGeneColorCondition(new HashSet(optionalTargetOrganismCodeList), this.geneInfoTitle, 2);
        this.mediator.showGeneInfoColorDialog(this.parent, null, condition);
    }
    
    /**
     * The element values "0" and "1" match the strings CoreGeneCreater writes, and titleName is
     * passed as both of the first two arguments.
     */
    public static GeneInfoTitle createCoreGeneGeneInfoTitle(String titleName) {
        // 0: non-core, 1: core
        List elementList = new ArrayList();
        elementList.add(String.valueOf(0));
        elementList.add(String.valueOf(1));
        
        GeneInfoTitle geneInfoTitle = GeneInfoTitle.createGeneInfoTitle(titleName, titleName, 3, "Global");
        geneInfoTitle.setEditable(true);
        geneInfoTitle.setElementList(elementList);
        
        return geneInfoTitle;
    }
    
}
