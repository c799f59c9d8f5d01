package cgdp.recog.bean;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Scroll pane that holds the PPM header (HeaderMap). Like ClusterScrollPane its bars are never
 * shown; a resize asks the mediator to lay the header out again.
 */
public class HeaderScrollPane extends JScrollPane implements ComponentListener {

    MediatorImpl m_mediatorImpl;

    public HeaderScrollPane(MediatorImpl mediatorImpl, Component view) {
        super(view);
        m_mediatorImpl = mediatorImpl;
        m_mediatorImpl.register(this);
        this.setBorder(null);
        // There are no bars: the header follows the PPM's columns through the shared PPMContext
        // and does not scroll on its own.
        this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        addComponentListener(this);
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        // A new viewport width needs the header laid out again; the mediator reads this pane's
        // extent width for it.
        m_mediatorImpl.resizeHeaderMap();
    }

    public void componentShown(ComponentEvent e) {
    }
}
