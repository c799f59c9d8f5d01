/*
 * Menu item labelled with one element set's name; execute asks the mediator to open the
 * filter/colour dialog for that set, passing the constant 2.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class SetFilterItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;

	private AbstractElementSet elementSet;

	public SetFilterItem(
		ActionListener listener,
		MediatorImpl mediator,
		AbstractElementSet elementSet) {
		// The label comes from the set's name, so elementSet must be non-null here.
		super(elementSet.getName());
		addActionListener(listener);
		this.elementSet = elementSet;
		this.mediator = mediator;
	}

	public void execute() {
		mediator.showSetFilterColorDialog(
			elementSet,
			2);
	}

}
