/*
 * Menu item that, when executed as a command, asks the mediator to remove the given patterns. The
 * supplied action listener decides when execute runs, and the set passed in is held by reference,
 * not copied.
 */
package cgdp.recog.pattern;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

class PatternDeleteItem extends JMenuItem implements CommandImpl {
    
    private MediatorImpl mediator;
    private Set patternSet = new HashSet();
    
    PatternDeleteItem(ActionListener actionListener,
            MediatorImpl mediator, Set patternSet){
        super("Delete pattern");
        this.mediator = mediator;
        this.patternSet = patternSet;
        addActionListener(actionListener);
    }
    
    public void execute(){
        mediator.removePattern(patternSet);
    }

}
