/*
 * Toolbar button that asks the mediator to open the gene property color dialog when executed. It
 * registers with the mediator as soon as it is built and starts disabled, and clicks go to the
 * supplied listener.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class GeneColorTool extends JButton implements CommandImpl {

	private MediatorImpl mediator;

	public GeneColorTool(
		ActionListener al,
		MediatorImpl mediator) {
		super();
		setToolTipText("Color genes by properties");
		setMargin(new Insets(2, 2, 2, 2));
		try {
			setIcon(
				new ImageIcon(
					JLicenserTool.getResource(
						"cgdp.recog.startup.Startup",
						"images/gradation.png")));
		} catch (Exception e) {
			// If the icon cannot be loaded, a one-character text label is shown instead so the
			// button still has visible content.
			setText("0");
		}

		this.mediator = mediator;
		this.mediator.register(this);
		setEnabled(false);
		addActionListener(al);
	}

	public void execute() {
		mediator.showGeneInfoColorDialog(null);
	}

}
