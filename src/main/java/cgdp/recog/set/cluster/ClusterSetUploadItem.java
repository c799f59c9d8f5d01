/*
 * Popup menu item that, when executed as a command, asks the mediator to upload the cluster sets
 * it was built with. It passes no callback for when the upload finishes.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JMenuItem;

public class ClusterSetUploadItem extends JMenuItem implements CommandImpl {

    private Component parent;

    private MediatorImpl mediator;

    /**
     * The initial empty HashSet is replaced by the constructor's argument, so execute uploads
     * exactly the collection the caller passed.
     */
    private Collection clusterSetC = new HashSet();

    public ClusterSetUploadItem(ActionListener l,
                                Component parent,
                                MediatorImpl mediator,
                                Collection clusterSetC) {
        super("Upload cluster set...");
        this.parent = parent;
        this.mediator = mediator;
        this.clusterSetC = clusterSetC;
        addActionListener(l);
    }

    public void execute() {
        mediator.uploadClusterSet(parent, clusterSetC, null);
    }
}
