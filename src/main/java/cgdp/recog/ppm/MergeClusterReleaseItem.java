/*
 * Menu item that releases merged clusters through the mediator. The two-argument constructor sets
 * no collection and is labelled as releasing all of them; the three-argument one keeps the given
 * collection. execute chooses the mediator call from that field.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class MergeClusterReleaseItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Collection multiClusterC;
    public MergeClusterReleaseItem(ActionListener listener, MediatorImpl mediator) {
        super("Release all merge clusters");
        this.mediator = mediator;
        addActionListener(listener);
    }
    public MergeClusterReleaseItem(ActionListener listener, MediatorImpl mediator, Collection multiClusterC) {
        super("Release merge cluster");
        this.mediator = mediator;
        this.multiClusterC = multiClusterC;
        addActionListener(listener);
    }

    @Override
    public void execute() {
        // When CollectionUtil.isNull accepts the field, as with the constructor that never sets
        // it, every merge is released; otherwise only the given clusters are.
        if (CollectionUtil.isNull(multiClusterC)) {
            mediator.releaseAllMergeCluster();
        } else {
            mediator.releaseMergeCluster(multiClusterC);
        }
    }
}
