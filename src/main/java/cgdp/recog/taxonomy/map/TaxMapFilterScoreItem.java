/*
 * Menu item that opens the score filter dialog with the model's current enable flag, threshold and
 * maximum total score. On confirmation it stores the new settings, reapplies the score filter over
 * the whole tree and notifies the model's observers of a structure change.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class TaxMapFilterScoreItem extends JMenuItem implements CommandImpl {

    private Component parent;
    private TaxMapModel taxMapModel;

    TaxMapFilterScoreItem(ActionListener listener, Component parent, TaxMapModel taxMapModel) {
        super("Filter nodes by count...");
        this.parent = parent;
        this.taxMapModel = taxMapModel;
        this.addActionListener(listener);
    }

    @Override
    public void execute() {
		TaxMapScoreFilterDialog dialog = TaxMapScoreFilterDialog.getInstance(parent);
		dialog.updateValue(taxMapModel.isEnableScoreFilter(),
				taxMapModel.getScoreFilterThreshold(), taxMapModel.getMaxTotalScore());
		dialog.setVisible(true);
		// Cancelling leaves both the model settings and the tree flags untouched.
		if (dialog.isCanceled()) {
			return;
		}

		taxMapModel.setEnableScoreFilter(dialog.isEnableScoreFilter());
		taxMapModel.setScoreFilterThreshold(dialog.getThreshold());

		// Visibility is recomputed from the root before the event is sent, so observers redraw
		// with the updated flags.
		TaxMapFacade.hideMappingNodeByScoreFilter((DisplayTaxonomyTreeNode) taxMapModel
				.getRootNode(), taxMapModel);
		TaxTreeStructureChangeEvent event = new TaxTreeStructureChangeEvent(this);
		taxMapModel.nodifyObservers(event);
    }

}
