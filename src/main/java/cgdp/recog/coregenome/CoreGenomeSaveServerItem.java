/*
 * Menu item for uploading data. It keeps the mediator, a parent component and the view model;
 * execute passes the parent and the view model's genome alignment to the mediator's upload
 * routine.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class CoreGenomeSaveServerItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Component parent;
	private CoreGenomeViewModel coreGenomeViewModel;

	public CoreGenomeSaveServerItem(ActionListener listener, MediatorImpl mediator, Component parent, CoreGenomeViewModel coreGenomeViewModel) {
		super("Upload Data...");

        this.mediator = mediator;
        this.parent = parent;

		this.coreGenomeViewModel = coreGenomeViewModel;

		addActionListener(listener);
	}

	public void execute() {
		// The alignment is read when execute runs, not at construction, so it is whatever the view
		// model holds at that moment.
		mediator.uploadCoreGenome(parent, coreGenomeViewModel.getGenomeAlign());
	}
}
