package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that starts gene set registration from the cluster list of the selected project.
 */
public class GeneSetRegisterItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public GeneSetRegisterItem(ActionListener listener, MediatorImpl mediator) {
		super("Create gene set...");
		this.mediator = mediator;
		addActionListener(listener);
	}

	public void execute() {
		final Project currentProject = ProjectAccesser.getSelectedProject();
		// The project is taken from the current selection when clicked, not when the item is
		// built.
		// 5 = FileAccessType.GENE_SET_PROJECT, the gene set type that FileAccessFacade's by-cluster
		// registration handles.
		mediator.registerSetByClusterList(5, currentProject.getProjectName());
	}
}
