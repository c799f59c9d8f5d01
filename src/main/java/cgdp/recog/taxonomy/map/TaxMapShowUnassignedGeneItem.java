/*
 * Check-box menu item that toggles whether genes without a taxonomy mapping are shown on the map.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * マッピング無しの遺伝子を表示するアイテム.
 */
class TaxMapShowUnassignedGeneItem extends JCheckBoxMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapShowUnassignedGeneItem(final ActionListener listener) {
        super("Show Unassigned Genes");
        this.addActionListener(listener);
    }

    /**
     * Must be called before execute, which reads and writes the model's flag.
     */
    public void setTaxMapModel(final TaxMapModel model) {
        this.taxMapModel = model;
    }

    @Override
    public void execute() {
        // Flips the model's flag, and observers are then notified with a RankChangeEvent, the same
        // event type the higher-rank item sends.
        final boolean showUnassigned = !this.taxMapModel.isShowUnassigned();
        this.taxMapModel.setShowUnassigned(showUnassigned);
        final RankChangeEvent event = new RankChangeEvent(this);
        this.taxMapModel.nodifyObservers(event);
    }
}
