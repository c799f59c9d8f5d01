/*
 * Runs a core genome alignment on a server, builds a GenomeAlign from the aligned file, turns it
 * into a view model and displays it, in the two progress steps named by PROGRESS_MESSAGES. execute
 * checks for cancellation after the server run and again after the alignment is built. A server
 * error either re-runs domain clustering, when the error number means no cluster table exists, or
 * shows the error message. Exceptions are logged and reported through the Swing event queue, and
 * the mediator's memory is updated in the finally block whichever way execute returns.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.DomClustReExecuter;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Core genome alignment which displays full positions.
 */
public class FullCoreGenomeAlignment extends CoreGenomeAlignment{
	private static final ApplicationLogger logger =
        new ApplicationLogger(FullCoreGenomeAlignment.class);
    /**
     * One message per progress step, in order; nextProc moves the dialog from the first message to
     * the second.
     */
    private static final String[] PROGRESS_MESSAGES = new String[]{ "Core Genome Alignment...",
																	"Create Connections.."};
    private List organismList;

    private CoreGenomeAlignmentCondition condition;

    /**
     * FullCoreGenomeAlignment.
     * @param mediator Mediator.
     * @param parent Component.
     * @param clusterTbl ClusterTbl.
     * @param organismList Selected Organism list.
     * @param condition CoreGenomeAlignmentCondition.
     */
    public FullCoreGenomeAlignment(
    		MediatorImpl mediator,
    		Component parent,
    		ClusterTbl clusterTbl,
    		List organismList,
            CoreGenomeAlignmentCondition condition) {
        super(mediator, parent, clusterTbl);
        this.organismList = organismList;
        this.condition = condition;
    }
    
    /**
     * {@inheritDoc}
     */
    public void execute(final ProgressImpl progress) {
        try {
            // The returned path of the aligned result is what createGenomeAlign reads in the
            // second step.
            String alignedFilepath = executeCoreGenomeOnServer(
                    progress, clusterTbl, condition);

            if(progress.isCanceled()){
            	MessageManager.showMessage(parent, "Core genome alignment is canceled.");
            	return;
            }

            if(isError()){
            	// Without a cluster table the alignment cannot run, so control passes to
            	// DomClustReExecuter with the cluster table's file path instead of showing the raw
            	// error.
            	if(DomClustReExecuter.isNoClusterTable(getErrorNo())){
            		DomClustReExecuter executer =
            			new DomClustReExecuter(parent, mediator, clusterTbl.getFilepath());
            		executer.setErrorMessage(
            				"Fail to execute core genome alignment.");
            		executer.execute();
            		return;
            	}
            	MessageManager.showErrorMessage(
            			parent, getErrorMessage());
            	return;
            }

            // The first step's counter is pushed to 99 and incremented before nextProc starts the
            // second step.
            progress.setCount(99);
            progress.increment();

            progress.nextProc();
            progress.increment();

            GenomeAlign alignment = 
                createGenomeAlign(progress, clusterTbl, alignedFilepath, condition);

            // An alignment that fails validation has no ortholog groups to show, so the message is
            // queued with invokeLater and nothing more is built.
            if (!validateGenomeAlign(alignment)) {
            	SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                    	MessageManager.showMessage(parent
                    			, "Ortholog group does not exist.");
                    }
            	});
                return;
            }

            if(progress.isCanceled()){
            	return;
            }
            
            // cancel not allowed.
            CoreGenomeViewModel model = 
                createCoreGenomeViewModel(alignment, condition);

            progress.setCount(99);
            progress.increment();

            ((ProgressDialog) progress).setVisible(false);

            // Display the results
            showCoreGenomeFrame(model);

        } catch (final CoreGenomeAlignmentException e) {
        	// This exception's own message is shown to the user, while any other exception below
        	// gets a generic text.
        	logger.warn(e.getMessage(), e);
        	SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                	MessageManager.showErrorMessage(parent, e.getMessage());
                }
        	});
        	return;
        } catch (Exception e) {
        	logger.warn("Fail to execute core genome alignment.", e);
        	SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                	MessageManager.showErrorMessage(parent, "Fail to execute core genome alignment.");
                }
        	});
        	return;
        } finally {
        	// Runs even after the early returns above.
        	mediator.updateMemory();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public String[] getProgressMessages(){
    	return PROGRESS_MESSAGES;
    }
}
