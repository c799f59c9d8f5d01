/*
 * Menu item that starts a taxonomy mapping score calculation by handing the mediator the organism
 * codes the model currently maps. The mediator and model are fixed at construction; clicks go to
 * the given listener, and execute does the work.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Taxonomy Mapping Scoreの計算を開始するアイテム.
 */
public class TaxMapScoreCalcItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private TaxMapModel taxMapModel;

    public TaxMapScoreCalcItem(final ActionListener actionListener, final MediatorImpl mediator,
                               final TaxMapModel taxMapModel) {
        super("Calculate taxonomy mapping score...");
        this.mediator = mediator;
        this.taxMapModel = taxMapModel;
        this.addActionListener(actionListener);
    }

    @Override
    public void execute() {
        this.mediator.executeTaxMapScoreCalculation(this.taxMapModel.getMappingOrganismCodeSet());
    }
}
