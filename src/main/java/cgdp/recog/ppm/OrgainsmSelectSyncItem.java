/*
 * Check-box menu item whose checked state is pushed to the mediator as the organism-selection sync
 * setting each time execute runs.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Organism選択状態同期のメニューです。
 * 
 */
public class OrgainsmSelectSyncItem extends JCheckBoxMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    public OrgainsmSelectSyncItem(ActionListener listener, MediatorImpl mediator, boolean sync) {
        super("Synchronize Select Organism");
        this.mediator = mediator;
        addActionListener(listener);
        // The initial check mark comes from the caller's current sync value.
        setSelected(sync);
    }

    @Override
    public void execute() {
        // Swing toggles a check-box menu item before its action listeners run, so this passes the
        // new state.
        mediator.setSyncOrganismSelect(isSelected());
    }
}
