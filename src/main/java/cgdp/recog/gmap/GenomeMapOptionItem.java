package cgdp.recog.gmap;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Menu item which opens the genome map options.
 */
@SuppressWarnings("serial")
class GenomeMapOptionItem extends JMenuItem implements CommandImpl {

   /** Genome map frame. */
   private GenomeMapFrame genomeMapFrame;

	/**
	 * Constructs a menu item for the genome map options.
	 */
	GenomeMapOptionItem(ActionListener _listener, GenomeMapFrame _genomeMapFrame) {
		super("Option");

		// If the icon cannot be loaded, the menu item keeps only its "Option" label, and the error
		// is ignored.
		try {
			setIcon(new ImageIcon(
					JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/setup.png")));
		} catch (Exception e) {
		}

		addActionListener(_listener);

		genomeMapFrame = _genomeMapFrame;
	}

	/**
	 * Shows the genome map option dialog.
	 */
	public void execute() {
	   genomeMapFrame.showGenomeMapOptionDialog();
	}
}
