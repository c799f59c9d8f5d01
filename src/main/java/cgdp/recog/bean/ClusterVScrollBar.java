/*
 * A vertical scroll bar, hidden at first, that sends user moves to the mediator as the cluster row
 * to show. setValues clears m_updateFlag while it updates the model, so the adjustment event that
 * update fires is not sent back to the mediator.
 */
package cgdp.recog.bean;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class ClusterVScrollBar extends JScrollBar implements
        AdjustmentListener {

    MediatorImpl m_mediatorImpl;
    boolean m_updateFlag;

    public ClusterVScrollBar(MediatorImpl mediatorImpl) {
        super(JScrollBar.VERTICAL);
        m_mediatorImpl = mediatorImpl;
        m_mediatorImpl.register(this);
        clear();
        this.setVisible(false);

        addAdjustmentListener(this);
    }

    private void clear() {
        m_updateFlag = true;
    }

    public void setValues(int value, int extent, int max) {
        m_updateFlag = false;
        // The minimum is always 0; the arguments become value, visible extent and maximum.
        setValues(value, extent, 0, max);
        m_updateFlag = true;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (m_updateFlag) {
            m_mediatorImpl.setClusterRow(e.getValue());
        }
    }

}
