package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Item for getting Property
 */
class TaxMapAddPropertyItem extends JMenuItem implements CommandImpl {

    /**
     * Owner component for the property dialog.
     */
    private Component parent;

    private MediatorImpl mediator;

    /**
     * This list of nodes is handed to the dialog unchanged when the item fires.
     */
    private List nodeList;

    private TaxMapModel taxMapModel;

    /**
     * Creates item.
     *
     * @param listener
     * @param mediator
     * @param parent
     * @param name
     * @param nodeList
     * @param taxMapModel is the model of taxonomy mapping frame
     */
    TaxMapAddPropertyItem(ActionListener listener, MediatorImpl mediator,
            Component parent, String name, List nodeList,
            TaxMapModel taxMapModel) {
        super(name);
        this.mediator = mediator;
        this.parent = parent;
        this.nodeList = nodeList;
        this.taxMapModel = taxMapModel;
        addActionListener(listener);
    }//TaxMapAddPropertyItem

    /**
     * Executes command.
     */
    public void execute() {
        // Opening the dialog is left to the mediator. This item only passes along what it was
        // given at construction.
        mediator.showTaxMapGenePropertyDialog(parent, nodeList, taxMapModel);
    }//execute

}
