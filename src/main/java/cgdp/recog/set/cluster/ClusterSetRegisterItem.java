/*
 * A menu item labelled "Create cluster set..." that asks the mediator to register a set from a
 * cluster list for the currently selected project.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ClusterSetRegisterItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public ClusterSetRegisterItem(ActionListener listener, MediatorImpl mediator) {
		super("Create cluster set...");
		this.mediator = mediator;
		addActionListener(listener);
	}

	public void execute() {
		final Project currentProject = ProjectAccesser.getSelectedProject();
		// A selected project is required: if getSelectedProject returns null, calling
		// getProjectName throws NullPointerException.
		mediator.registerSetByClusterList(11, currentProject.getProjectName());
	}
}
