/*
 * Menu item whose command execution asks the mediator to open the edit dialog for the pattern it
 * was built with; the supplied action listener triggers it.
 */
package cgdp.recog.pattern;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class PatternEditItem extends JMenuItem implements CommandImpl{

	private MediatorImpl mediator;
	private Pattern pattern;
	
	public PatternEditItem(ActionListener actionListener,
			MediatorImpl mediator, Pattern pattern){
		super("Edit pattern...");
		this.mediator = mediator;
		this.pattern = pattern;
		addActionListener(actionListener);
	}

	public void execute(){
    	mediator.showPatternEditDialog(pattern);
	}

}
