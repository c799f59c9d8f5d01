/*
 * Check-box menu item that toggles whether the taxonomy map shows higher ranks.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 上位ランクを表示するアイテム.
 */
class TaxMapShowHigherRankItem extends JCheckBoxMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapShowHigherRankItem(final ActionListener listener) {
        super("Show Higher Rank");
        this.addActionListener(listener);
    }

    /**
     * Must be set before execute runs, because execute dereferences the model.
     */
    public void setTaxMapModel(final TaxMapModel model) {
        this.taxMapModel = model;
    }

    @Override
    public void execute() {
        // The new value comes from negating the model's flag rather than from reading the check
        // box, and observers then receive a RankChangeEvent.
        final boolean showHigherRank = !this.taxMapModel.isShowHigherRank();
        this.taxMapModel.setShowHigherRank(showHigherRank);
        final RankChangeEvent event = new RankChangeEvent(this);
        this.taxMapModel.nodifyObservers(event);
    }
}
