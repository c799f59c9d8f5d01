/*
 * Menu item that exports the core genome file: it sets its label, tries to load an icon, and
 * attaches the given listener. execute passes the stored view model to the mediator's save
 * routine.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class CoreGenomeSaveItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
	private CoreGenomeViewModel coreGenomeViewModel;

	public CoreGenomeSaveItem(ActionListener listener, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
		super("Export Core Genome File...");
		try {
			// If the icon cannot be loaded, the exception is swallowed and the item shows only its
			// text label.
			setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/savecoregenome.png")));
		} catch (Exception ex) {
		}

		addActionListener(listener);
		this.mediator = mediator;

		this.coreGenomeViewModel = coreGenomeViewModel;
	}

	public void execute() {
		mediator.saveCoreGenomeFile(coreGenomeViewModel);
	}
}
