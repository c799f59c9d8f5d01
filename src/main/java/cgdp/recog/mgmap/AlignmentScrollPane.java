package cgdp.recog.mgmap;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Scroll pane of the alignment map (regional genome map comparison); a resize redraws the map at
 * the new size.
 */
class AlignmentScrollPane extends JScrollPane implements ComponentListener {

	/** alignment frame */
	private AlignmentFrame alignmentFrame;

	/**
	 * @param alignmentFrame the frame
	 * @param alignmentMap the map shown
	 */
	AlignmentScrollPane(AlignmentFrame alignmentFrame, AlignmentMap alignmentMap) {
		// The map is the viewport's view; the pane only scrolls it.
		super(alignmentMap);
		this.alignmentFrame = alignmentFrame;

		setBorder(null);
		// The map has no size until it is drawn, so the pane gives the frame its first size (as the
		// genome map's scroll panes do); the map is then drawn to fit the pane.
		setPreferredSize(new Dimension(700, 500));
		// Rows that overflow the height scroll vertically; the width always follows the frame.
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// The pane listens to its own resizes, so each size change, including the first layout,
		// makes the frame redraw the map.
		addComponentListener(this);
	}

	public void componentResized(ComponentEvent e) {
		alignmentFrame.resizeAlignmentMap();
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}
}
