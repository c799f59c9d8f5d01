/*
 * A "Delete" menu item; the listener passed in receives its clicks, and execute asks the mediator
 * to remove gene coloring.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GeneColorDeleteItem extends JMenuItem implements CommandImpl{

    private MediatorImpl mediator;
    
    public GeneColorDeleteItem(ActionListener al, MediatorImpl mediator) {
        super("Delete");
        this.mediator = mediator;
        addActionListener(al);
    }

    public void execute() {
        mediator.removeGeneColor();
    }

}
