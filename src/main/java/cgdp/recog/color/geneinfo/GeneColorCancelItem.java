/*
 * A "Cancel" menu item whose execute asks the mediator to cancel gene info coloring for the
 * organism codes given at construction.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

public class GeneColorCancelItem extends JMenuItem implements CommandImpl{

    private MediatorImpl mediator;
    private Set organismCodeSet = new HashSet();
    
    public GeneColorCancelItem(ActionListener al, MediatorImpl mediator, Set organismCodeSet) {
        super("Cancel");
        this.mediator = mediator;
        // Only the reference to the caller's set is kept, so changes made to it later alter which
        // codes get cancelled.
        this.organismCodeSet = organismCodeSet;
        addActionListener(al);
    }

    public void execute() {
        mediator.cancelGeneInfoColor(organismCodeSet);
    }

}
