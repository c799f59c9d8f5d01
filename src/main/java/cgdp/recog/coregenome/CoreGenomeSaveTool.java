/*
 * Toolbar counterpart of the export menu item. It is a margin-free icon button with a tooltip;
 * execute asks the mediator to save the core genome file from the stored view model.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CoreGenomeSaveTool extends JButton implements CommandImpl {
    private MediatorImpl mediator;
    private CoreGenomeViewModel coreGenomeViewModel;

	public CoreGenomeSaveTool(ActionListener listener, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
		setToolTipText("Export Core Genome File");
		setMargin(new Insets(0, 0, 0, 0));
		try {
			setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/savecoregenome.png")));
		} catch (Exception ex) {
			// Without an icon the button would have no content, so the fallback text "0" keeps it
			// visible and clickable.
			setText("0");
		}

		addActionListener(listener);
		this.mediator = mediator;

		this.coreGenomeViewModel = coreGenomeViewModel;
	}

	public void execute() {
		mediator.saveCoreGenomeFile(coreGenomeViewModel);
	}
}
