/*
 * Toolbar button that asks the mediator to show the core genome alignment dialog; it starts
 * disabled and registers itself with the mediator when it is built.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CoreGenomeTool extends JButton implements CommandImpl {
    private MediatorImpl mediator;
 
	public CoreGenomeTool(ActionListener listener, MediatorImpl mediator) {
		setToolTipText("Core Genome Alignment(CoreAligner)");
		setMargin(new Insets(2, 2, 2, 2));
		setEnabled(false);
		try {
			setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/corealign.png")));
		} catch (Exception ex) {
			// Without the icon, the text "0" keeps the button visible.
			setText("0");
		}

		addActionListener(listener);
		this.mediator = mediator;
		// Registration comes last, after the listener and the mediator field are set.
		this.mediator.register(this);
	}

	public void execute() {
		mediator.showCoreGenomeExecuteDialog();
	}
}
