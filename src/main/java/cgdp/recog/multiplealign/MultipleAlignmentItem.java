/*
 * A menu item labelled "Multiple Alignment...". When its action fires, execute passes the gene
 * collection it was built with straight to the mediator's multipleAlignment.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class MultipleAlignmentItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private Collection geneInfoC;

    public MultipleAlignmentItem(ActionListener al, MediatorImpl mediatorImpl,
        Collection gic) {
        super("Multiple Alignment...");
        mediator = mediatorImpl;
        geneInfoC = gic;
        addActionListener(al);
    }

    public void execute() {
        mediator.multipleAlignment(geneInfoC);
    }

}
