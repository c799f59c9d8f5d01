/*
 * Menu item that limits the taxonomy tree to nodes that have mappings. It first makes every node
 * visible, then turns the score filter off and hides nodes without mappings for the model's
 * current rank names, and finally notifies observers of a structure change.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Taxonomy Treeの表示を、マッピング有りノードのみ表示に変更するメニューアイテム.
 */
class TaxMapShowMappingNodeItem extends JMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapShowMappingNodeItem(final ActionListener actionListener, final TaxMapModel taxMapModel) {
        super("Show mapping nodes only");
        this.addActionListener(actionListener);
        this.taxMapModel = taxMapModel;
    }

    @Override
    public void execute() {
        // Showing all nodes first means nodes hidden by an earlier filter are reconsidered, so
        // only a missing mapping for the current rank names decides what stays hidden.
        TaxMapFacade.showAllNode((DisplayTaxonomyTreeNode) this.taxMapModel.getRootNode());
        final Set rankNameSet = this.taxMapModel.getRankNameSet();
        this.taxMapModel.setEnableScoreFilter(false);
        TaxMapFacade.hideNoMappingNode((DisplayTaxonomyTreeNode) this.taxMapModel.getRootNode(), rankNameSet);
        final TaxTreeStructureChangeEvent event = new TaxTreeStructureChangeEvent(this);
        this.taxMapModel.nodifyObservers(event);
    }
}
