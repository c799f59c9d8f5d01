/*
 * Popup menu item labelled "Show Taxonomy Mapping..." whose execute asks the mediator to open the
 * taxonomy mapping dialog for the organism codes given at construction. Clicks go to the supplied
 * listener, while execute is what opens the dialog.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * 選択した生物種の保存済み taxonomy mapping の結果を表示するポップアップメニュー項目です。
 */
public class TaxMapItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private Set mappingOrganismCodeSet = new HashSet();

	public TaxMapItem(ActionListener listener, MediatorImpl mediator, Set mappingOrganismCodeSet) {
		super("Show Taxonomy Mapping...");
		this.mediator = mediator;
		this.mappingOrganismCodeSet = mappingOrganismCodeSet;
		addActionListener(listener);
	}

	public void execute() {
		this.mediator.showTaxMapDialog(this.mappingOrganismCodeSet);
	}
}
