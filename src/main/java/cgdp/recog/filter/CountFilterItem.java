/*
 * Main-menu command that opens the count filter dialog. It registers itself with the mediator and
 * starts disabled, so it stays unusable until something enables it.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class CountFilterItem extends JMenuItem implements CommandImpl{
    private MediatorImpl mediator;
    
    public CountFilterItem(ActionListener actionListener, MediatorImpl mediator){
        super("Organism/Gene Count Filter");
        addActionListener(actionListener);
        this.mediator = mediator;
        // Registers while still inside the constructor, so the mediator receives this item before
        // the constructor has finished.
        this.mediator.register(this);
        setEnabled(false); // default.
    }    
    
    public void execute() {
        mediator.showCountFilterDialog();
    }
}
