/*
 * A Swing button labelled "Show" that passes clicks to the given listener and, when executed as a
 * command, asks its frame to show the current range.
 */
package cgdp.recog.gmap;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class GenomeMapButton extends JButton implements CommandImpl {
	private GenomeMapFrame genomeMapFrame;

	public GenomeMapButton(ActionListener listener, GenomeMapFrame genomeMapFrame) {
		super("Show");
		this.addActionListener(listener);
		this.genomeMapFrame = genomeMapFrame;
	}

	public void execute() {
		genomeMapFrame.showRange();
	}

}
