package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Item that toggles synchronization with the PPM filter.
 */
class SyncPPMFilterItem extends JCheckBoxMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    /**
     * Creates item.
     *
     * @param listener
     * @param taxMapModel is the model of taxonomy mapping frame
     */
    SyncPPMFilterItem(ActionListener listener, TaxMapModel taxMapModel) {
        super("Synchronize PPM Filter");
        addActionListener(listener);
        this.taxMapModel = taxMapModel;
        // The check state starts out matching the model.
        setSelected(this.taxMapModel.isSyncPPMFilter());
    }//SyncPPMFilterItem

    /**
     * Executes command.
     */
    public void execute() {
        // The model follows the check state at the time the item fires.
        taxMapModel.setSyncPPMFilter(isSelected());
    }//execute

}
