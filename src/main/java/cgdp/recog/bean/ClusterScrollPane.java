/*
 * Wraps a component in a scroll pane with fixed size hints and both scroll bars turned off, and
 * registers itself with the mediator. Each resize of the pane asks the mediator to resize the
 * cluster map; hidden, moved and shown events do nothing.
 */
package cgdp.recog.bean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ClusterScrollPane extends JScrollPane implements
        ComponentListener {

    MediatorImpl m_mediatorImpl;

    public ClusterScrollPane(MediatorImpl mediatorImpl, Component comp) {
        super(comp);
        m_mediatorImpl = mediatorImpl;
        m_mediatorImpl.register(this);
        this.setBorder(null);
        this.setPreferredSize(new Dimension(500, 400));
        this.setMinimumSize(new Dimension(300, 200));
        this
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // The pane listens to its own component events, so each size change reaches the mediator.
        addComponentListener(this);
    }

    public void componentHidden(ComponentEvent e) {

    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        m_mediatorImpl.resizeClusterMap();
    }

    public void componentShown(ComponentEvent e) {

    }

}
