/*
 * Background process that builds global alignment data for one cluster from the core genome view's
 * genome alignment and organism list. It wraps the result in a new GlobalAlignViewModel seeded
 * from the core genome view's settings and opens it in a frame on the Swing event thread. execute
 * runs the work with progress reporting and returns quietly if cancelled. Failures are logged and
 * reported in an error dialog, and the mediator's memory update runs in every case. done does
 * nothing.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.coregenome.CoreGenomeViewModel;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Make global-align data.
 *
 */
public class GlobalAlignmentCommand implements ProcessImpl{

    private static final ApplicationLogger logger = new ApplicationLogger(GlobalAlignmentCommand.class);

    protected MediatorImpl mediator;

    protected MainWindow mainWindow;

    private boolean error = false;

    private String errorMessage;

    private ClusterTbl clusterTbl;
    
    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * 
     * @param mediator Mediator
     * @param mainWindow Main Window
     * @param clusterTbl ClusterTbl
     * @param coreGenomeViewModel CoreGenomeViewModel
     */
    public GlobalAlignmentCommand(MediatorImpl mediator, MainWindow mainWindow,
                    ClusterTbl clusterTbl,
                    CoreGenomeViewModel coreGenomeViewModel){
        this.mediator = mediator;
        this.mainWindow = mainWindow;
        this.clusterTbl = clusterTbl;
        this.coreGenomeViewModel = coreGenomeViewModel;

    }

    /**
     *
     * @param progress Progress
     */
    @Override
    public void execute(ProgressImpl progress){

        final GlobalAlignViewModel globalAlignViewModel;

        try{
            // All inputs, including the progress sink, must be set before execute is called.
            GlobalAlignGenerater generater = new GlobalAlignGenerater();
            
            generater.setClusterTbl(clusterTbl);
            generater.setGenomeAlign(coreGenomeViewModel.getGenomeAlign());
            generater.setOrganismList(coreGenomeViewModel.getOrganismList());
            generater.setProgressImpl(progress);
            generater.execute();
            
            // Checked after generation so a cancelled run creates no view model and opens no
            // frame.
            if(progress.isCanceled()){
                return;
            }

            // The result is held in a final local so the anonymous Runnable below can capture it.
            globalAlignViewModel = createGlobalAlignViewModel(generater.getGlobalAlign());
            
            // Showing the frame is posted to the Swing event thread instead of being done on the
            // thread running execute.
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run(){
                    mediator.showGlobalAlignFrame(globalAlignViewModel);
                }
            });

        }catch(Exception ex){
            String msg = "Fail to show global alignment.";
            logger.warn(msg, ex);
            MessageManager.showErrorMessage(mainWindow, msg);
        }finally{
            // Runs after success, cancellation (the return inside try) and failure alike.
            mediator.updateMemory();
        }

    }
    
    /**
     * 
     * @param globalAlign GlobalAlign
     * @return GlobalAlignViewModel
     */
    private GlobalAlignViewModel createGlobalAlignViewModel(GlobalAlign globalAlign){
        // Order matters. Reference organism, alignment and view list are set before
        // processAfterUpdateOrganism. Naming options are applied to the organism view model after
        // that step. Then initGlobalAlignViewModel runs, and the finished model is handed to the
        // color facade singleton.
        GlobalAlignViewModel globalAlignViewModel = new GlobalAlignViewModel();

        ApplicationPropertyFacade.updateDomClustAccessable(clusterTbl.getClusterId(), globalAlignViewModel);
        
        globalAlignViewModel.setDomClustId(clusterTbl.getClusterId());
        globalAlignViewModel.setReferenceOrganism(coreGenomeViewModel.getReferenceOrganism());
        globalAlignViewModel.setGlobalAlign(globalAlign);
        // The list is copied, so changes to the global view's organism list do not alter the core
        // genome view's list.
        globalAlignViewModel.setViewOrganismList(new ArrayList<>(coreGenomeViewModel.getViewOrganismList()));
        
        globalAlignViewModel.processAfterUpdateOrganism();

        OrganismViewModel ovm = globalAlignViewModel.getOrganismViewModel();
        ovm.setAddStrainToName(coreGenomeViewModel.isAddStrainToName());
        ovm.setOrganismNameType(coreGenomeViewModel.getOrganismNameType());

        globalAlignViewModel.initGlobalAlignViewModel();

        ColorFacade.getInstance().setAlignmentViewModel(globalAlignViewModel);
        
        return globalAlignViewModel;
    }
    
    @Override
    public void done(){
    }

    /**
     * Text shown with the progress display while this process runs.
     */
    public String getProgressMessages(){
        return "Create global align...";
    }

}
