/*
 * Menu item whose clicks go to the given listener; its command execute method asks the mediator to
 * show the new-project dialog.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class NewProjectItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator=null;

	public NewProjectItem(ActionListener listener, MediatorImpl implMediator) {

		super("New Project...");

		addActionListener(listener);

		this.mediator=implMediator;
	}

	public void execute() {

		mediator.showNewProjectDialog();

	}

}
