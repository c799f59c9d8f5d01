/*
 * Menu item labelled with an organism code. When executed, it builds a gene-position sort
 * condition group for that organism and has the mediator sort the cluster list by it.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ClusterSortItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private String organismCode;
    private int inoutType;

    public ClusterSortItem(ActionListener l, MediatorImpl mediator, int inoutType, String organismCode) {
        super("Gene order on " + organismCode);
        this.mediator = mediator;
        this.organismCode = organismCode;
        this.inoutType = inoutType;
        this.addActionListener(l);
    }

    public void execute() {
        // The cluster mode comes from ClusterMode.getClusterMode() at execution time, not from the
        // inoutType given to the constructor.
        GeneInfoSortConditionGroup sortConditionGroup = SortConditionFactory.createGenePositionConditionGroup(this.organismCode, ClusterMode.getClusterMode());
        this.mediator.sortClusterList(sortConditionGroup);
    }
}
