/*
 * Menu item that switches the taxonomy map's property chart between horizontal and vertical
 * orientation. Its label names the orientation a click would switch to, and the label is refreshed
 * both when a model is attached and after each toggle.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.jfree.chart.plot.PlotOrientation;

/**
 * 遺伝子プロパティチャートの縦横表示を切り替えるアイテム.
 */
class TaxMapPropertyGraphOrientationItem extends JMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapPropertyGraphOrientationItem(final ActionListener actionListener) {
        this.addActionListener(actionListener);
    }

    /**
     * Must be called before the item is shown or executed, because both the label and execute read
     * the model.
     */
    void setTaxMapModel(final TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
        this.setText(this.getMenuLabel());
    }

    private String getMenuLabel() {
        return this.taxMapModel.isPropertyGraphHorizontal() ? "Vertical" : "Horizontal";
    }

    @Override
    public void execute() {
        if (this.taxMapModel.isPropertyGraphHorizontal()) {
            this.taxMapModel.setPropertyGraphOrientation(PlotOrientation.VERTICAL);
        } else {
            this.taxMapModel.setPropertyGraphOrientation(PlotOrientation.HORIZONTAL);
        }
        this.setText(this.getMenuLabel());
        // The model's observers are notified with a RankChangeEvent once the orientation has
        // changed.
        final RankChangeEvent event = new RankChangeEvent(this);
        this.taxMapModel.nodifyObservers(event);
    }
}
