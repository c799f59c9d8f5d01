/*
 * A menu item labelled "Save Data..." that, when executed, hands its parent component and model to
 * TaxMapFacade.exportPopulationData. setTaxMapModel must be called before execute, otherwise a
 * null model is passed on.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Saves the value of graph data into the file.
 */
class TaxMapPopulationDataExportItem extends JMenuItem implements CommandImpl {

    private Component parent;

    private TaxMapModel taxMapModel;

    TaxMapPopulationDataExportItem(ActionListener l, Component parent) {
        super("Save Data...");
        this.parent = parent;
        addActionListener(l);
    }

    void setTaxMapModel(TaxMapModel aTaxMapModel) {
        taxMapModel = aTaxMapModel;
    }

    public void execute() {
        TaxMapFacade.exportPopulationData(parent, taxMapModel);
    }
}
