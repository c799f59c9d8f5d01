/*
 * Wraps the genome panel in a borderless scroll pane with both scroll bars turned off, registers
 * itself with the mediator, and asks the mediator to resize the genome map each time the pane's
 * size changes.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class GenomeScrollPane extends JScrollPane implements ComponentListener {

	MediatorImpl m_mediatorImpl;

	public GenomeScrollPane(MediatorImpl mediatorImpl,
			Component genomePiPanel) {
		super(genomePiPanel);
		m_mediatorImpl = mediatorImpl;
		// Registration happens in the constructor, so the mediator knows this pane as soon as it
		// exists.
		mediatorImpl.register(this);

		setBorder(null);

		setPreferredSize(new Dimension(500, 500));
		setMinimumSize(new Dimension(300, 300));
		// With no scroll bars the view cannot be scrolled by the user; the map is expected to fit
		// the pane, which componentResized keeps asking for.
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		addComponentListener(this);
	}

	// COMPONENT Listener
	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		// Fires on every size change, including the first layout, so the map follows the pane's
		// size.
		m_mediatorImpl.resizeGenomeMap();
	}
}
