/*
 * Check box menu item bound to the model's PPM cluster-selection sync flag: it starts checked or
 * unchecked from the model's current value and, when executed, writes its own checked state back.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Item that toggles synchronization of the selected cluster on the PPM.
 */
class SyncPPMSelectItem extends JCheckBoxMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    SyncPPMSelectItem(ActionListener listener, TaxMapModel taxMapModel) {
        super("Synchronize Select Cluster on PPM");
        addActionListener(listener);
        this.taxMapModel = taxMapModel;
        setSelected(this.taxMapModel.isSyncPPMSelect());
    }

    /**
     * Executes command.
     */
    public void execute() {
        // Copies the current check state, so the model gets whatever the box shows.
        taxMapModel.setSyncPPMSelect(isSelected());
    }
}
