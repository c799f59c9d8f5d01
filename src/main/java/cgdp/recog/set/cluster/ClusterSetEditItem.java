package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * This class is an editting item of cluster set.
 */
class ClusterSetEditItem extends JMenuItem
    implements CommandImpl  {
    /**
     * Warnings from a failed edit are logged under this class's name.
     */
    private static final ApplicationLogger logger
        = new ApplicationLogger(ClusterSetEditItem.class);

    /** Parent component of editting dialog.  */
    private Component parent;

    private MediatorImpl mediator;

    /** Edited cluster set in this item. */
    private ClusterSet clusterSet;

    /** Cluster table containing the cluster set.  */
    private ClusterTbl clusterTbl;

    /**
     * Construct item.
     * @param listener listener of this item.
     * @param parent parent component.
     * @param mediator mediator.
     * @param clusterTbl cluster table containing the cluster set.
     * @param clusterSet edited cluster set in this item.
     */
    ClusterSetEditItem(ActionListener listener, Component parent,
                       MediatorImpl mediator, ClusterTbl clusterTbl,
                       ClusterSet clusterSet) {
        // The set name is read once here, so the label does not follow a later rename of the set.
        super("Edit cluster set [" + clusterSet.getName() + "]" + "...");

        this.parent = parent;
        this.mediator = mediator;
        this.clusterSet = clusterSet;
        this.clusterTbl = clusterTbl;

        // The listener is expected to call execute(); this item holds the state the edit needs.
        this.addActionListener(listener);
    }

    /** Edit cluster set. */
    public void execute() {
        // Any failure from the facade is caught so the menu action never throws; the user sees a
        // fixed message and the cause goes only to the log.
        try {
            ClusterSetFacade.getInstance().editClusterSet(mediator,
                                                          clusterSet,
                                                          clusterTbl);
        } catch (Exception e) {
            String message = "Fail to edit cluster set.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(parent, message);
        }
    }
}
