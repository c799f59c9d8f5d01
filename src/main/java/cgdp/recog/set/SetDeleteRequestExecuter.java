/*
 * Deletes a collection of gene or cluster sets on the server as a background process that reports
 * progress, using one SetDeleteRequester per set. execute collects the sets whose deletion failed
 * into unableDeleteSetList. done then reports them and passes them to the after-runnable on the
 * Swing event thread.
 */
package cgdp.recog.set;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class SetDeleteRequestExecuter extends AbstractThreadProcess {
    private static final ApplicationLogger logger = new ApplicationLogger(SetDeleteRequestExecuter.class);
    
    private Component parent;
    private Collection setC;
    /**
     * Filled by execute and read by done; a set is added here when its request reports an error or
     * throws.
     */
    private List unableDeleteSetList = new ArrayList();
    /**
     * Constructs this instance.
     * @param parent
     * @param setC
     */
    public SetDeleteRequestExecuter(Component parent, Collection setC) {
        this.parent = parent;
        this.setC = setC;
    }

    /**
     * {@inheritDoc}
     */
    public void execute(ProgressImpl progress) {
        // The total is the set count, and progress advances by one before each request, so it
        // reaches the total as the last request starts.
        progress.setTotal(this.setC.size());
        try {
            Iterator itr = this.setC.iterator();
            while(itr.hasNext()) {
                // Cancel is checked before each set; sets already processed stay deleted, and done
                // then does nothing.
                if(progress.isCanceled()) {
                    setCancel(true);
                    return;
                }
                progress.increment();
                
                AbstractElementSet set = (AbstractElementSet)itr.next();
                SetDeleteRequester requester = new SetDeleteRequester(set);
                try {
                    requester.execute();
                    if(requester.isError()) {
                        this.unableDeleteSetList.add(set);
                    }
                } catch(Exception e) {
                    String message = "Fail to delete set. " + set.getName();
                    logger.warn(message, e);
                    this.unableDeleteSetList.add(set);
                }
            }
        } catch(Exception e) {
            String message = "Fail to delete gene properties.";
            logger.warn(message, e);
            setError(true);
            setErrorMessage(message);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void done() {
        if(isCancel()) {
            return;
        }
        if(isError()) {
            MessageManager.showErrorMessage(parent, getErrorMessages());
            return;
        }
        // Failed sets are shown, and the after-runnable still runs with them, so it handles the
        // sets that were deleted.
        if(!CollectionUtil.isNull(this.unableDeleteSetList)) {
            String[] message = new String[]{"Fail to delete the follow sets.", AbstractElementSetFacade.createElementSetNameString(this.unableDeleteSetList)};
            MessageManager.showErrorMessage(parent, message);
        }
        if(getAfterRunnable() != null) {
            // The after-runnable must be a SetDeleteAfterRunnable, or this cast throws
            // ClassCastException.
            SetDeleteAfterRunnable afterRunnable = (SetDeleteAfterRunnable)getAfterRunnable();
            afterRunnable.setUnableDeleteSetC(this.unableDeleteSetList);
            // Queued on the Swing event thread with the list of failed sets, which may be empty.
            SwingUtilities.invokeLater(afterRunnable);
        }
    }
}
