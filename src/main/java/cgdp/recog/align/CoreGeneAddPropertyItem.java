/*
 * Menu item that, when executed as a CommandImpl, asks the mediator to show the core-gene property
 * dialog for the given organisms. Each constructor stores either a prepared list of global align
 * groups or a GenomeAlign, and that choice decides which dialog overload execute calls. Clicks on
 * the item go to the ActionListener supplied by the caller.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class CoreGeneAddPropertyItem extends JMenuItem implements CommandImpl {
    
    private MediatorImpl mediator;
    
    private Component parent;
    
    private List organismList;
    
    /**
     * Each constructor sets only one of genomeAlign and globalAlignGroupList; the other stays
     * null.
     */
    private GenomeAlign genomeAlign;
    
    private List globalAlignGroupList;
    
    public CoreGeneAddPropertyItem(ActionListener actionListener, Component parent, MediatorImpl mediator, List organismList, GenomeAlign genomeAlign) {
        super("Register gene property...");
        this.mediator = mediator;
        this.parent = parent;
        this.organismList = organismList;
        this.genomeAlign = genomeAlign;
        this.addActionListener(actionListener);
    }
    
    public CoreGeneAddPropertyItem(ActionListener actionListener, Component parent, MediatorImpl mediator, List organismList, List globalAlignGroupList) {
        super("Register gene property...");
        this.mediator = mediator;
        this.parent = parent;
        this.organismList = organismList;
        this.globalAlignGroupList = globalAlignGroupList;
        this.addActionListener(actionListener);
    }
    
    /**
     * A non-null group list takes precedence; if the list constructor received null, the
     * GenomeAlign branch runs with a null GenomeAlign.
     */
    public void execute() {
        if (this.globalAlignGroupList != null) {
            this.mediator.showCoreGenePropertyDialog(this.parent, this.organismList, this.globalAlignGroupList);
        } else {
            this.mediator.showCoreGenePropertyDialog(this.parent, this.organismList, this.genomeAlign);
        }
    }
}
