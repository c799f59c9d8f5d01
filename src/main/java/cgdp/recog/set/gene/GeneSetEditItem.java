/*
 * Menu item that starts editing one gene set, labelled with the set's name at construction, so a
 * later rename does not change the label. Executing it hands the mediator and set to
 * GeneSetFacade.editGeneSet; any exception is logged and shown as an error message over the stored
 * parent component, so it never reaches the caller.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/** 
 *	遺伝子セットを編集するためのMenuItem
 */
class GeneSetEditItem extends JMenuItem implements CommandImpl {
	
	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetEditItem.class);
	
	private Component parent;
	private MediatorImpl mediator;
	
	private GeneSet geneSet;
	
	GeneSetEditItem(ActionListener listener, Component parent, MediatorImpl mediator, GeneSet geneSet) {
		super("Edit gene set [" + geneSet.getName() + "]...");
		
		this.parent   = parent;
		this.mediator = mediator;
		this.geneSet  = geneSet;
		
		// リスナーのセット
		addActionListener(listener);
	}
	
	public void execute() {
		try {
			GeneSetFacade.getInstance().editGeneSet(mediator, geneSet);
		}catch (Exception ex) {
			String message = "Fail to edit gene set.";
			logger.warn(message, ex);
			MessageManager.showErrorMessage(parent, message);
		}
	}
	
}
