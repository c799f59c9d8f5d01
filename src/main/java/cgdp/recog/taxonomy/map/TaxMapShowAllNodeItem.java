/*
 * Menu item that restores the full taxonomy tree view. It turns the score filter off, makes every
 * node under the model's root visible again, and tells the model's observers that the tree
 * structure changed.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Taxonomy Treeの表示を、全タクソンノード表示に変更するメニューアイテム.
 */
class TaxMapShowAllNodeItem extends JMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapShowAllNodeItem(final ActionListener actionListener, final TaxMapModel taxMapModel) {
        super("Show all nodes");
        this.addActionListener(actionListener);
        this.taxMapModel = taxMapModel;
    }

    @Override
    public void execute() {
        this.taxMapModel.setEnableScoreFilter(false);
        // The root is cast to DisplayTaxonomyTreeNode, so the model's root must be of that type or
        // this throws ClassCastException.
        TaxMapFacade.showAllNode((DisplayTaxonomyTreeNode) this.taxMapModel.getRootNode());
        final TaxTreeStructureChangeEvent event = new TaxTreeStructureChangeEvent(this);
        this.taxMapModel.nodifyObservers(event);
    }
}
