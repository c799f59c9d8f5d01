package cgdp.recog.gmap;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Tool button which opens the genome map options.
 */
@SuppressWarnings("serial")
class GenomeMapOptionTool extends JButton 
    implements CommandImpl {

   /** Genome map frame*/
   private GenomeMapFrame genomeMapFrame;
   
	/**
	 * Constructs a tool button for the genome map options.
	 */
	GenomeMapOptionTool(ActionListener _listener, GenomeMapFrame _genomeMapFrame) {
		setToolTipText("Option");

		setMargin(new Insets(0, 0, 0, 0));

		setFont(new Font("Monospaced", Font.PLAIN, 10));

		// Try to set an icon for this button. Otherwise just show some text.
		try {
			// Both this button and the menu item load the same setup image.
			setIcon(new ImageIcon(
					JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/setup.png")));
		} catch (Exception e) {
			// Cannot set icon for image button, so just put some text.
			setText("0");
		}

		addActionListener(_listener);

		this.genomeMapFrame = _genomeMapFrame;
	}

	/**
	 * Shows the genome map option dialog.
	 */
	public void execute() {
	   genomeMapFrame.showGenomeMapOptionDialog();
	}
}
