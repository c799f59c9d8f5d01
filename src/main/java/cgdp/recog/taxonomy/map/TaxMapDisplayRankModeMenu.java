/*
 * A "Display Rank" menu whose radio items choose how the taxonomy map groups its display. The
 * choices are selecting ranks on the tree, one fixed rank, or genome. The items are rebuilt from
 * the TaxMapModel each time the menu opens. Each choice goes back through actionPerformed to the
 * item's execute, which stores the rank mode and notifies observers.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.RankDif;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class TaxMapDisplayRankModeMenu extends JMenu implements MenuListener, ActionListener {
	/**
	 * Ranks that are never offered as items, even when the model shows them.
	 */
	private static Set excludeRankSet = new HashSet();
	private TaxMapModel taxMapModel;

	static {
		excludeRankSet.add("top level");
		excludeRankSet.add("no rank");
	}

	/**
	 * Leaves taxMapModel null, so setTaxMapModel must be called before the menu is first opened or
	 * createSubMenuList throws.
	 */
	TaxMapDisplayRankModeMenu() {
		createComponents();
	}

	TaxMapDisplayRankModeMenu(TaxMapModel taxMapModel) {
		this.taxMapModel = taxMapModel;
		createComponents();
	}

	private void createComponents() {
		setText("Display Rank");
		addMenuListener(this);
	}

	public void setTaxMapModel(TaxMapModel taxMapModel) {
		this.taxMapModel = taxMapModel;
	}

	/**
	 * The items share one ButtonGroup, so only one stays selected. Each item starts selected when
	 * its mode key matches the model's current rank mode.
	 */
	private void createSubMenuList() {
		setText("Display Rank");
		ButtonGroup group = new ButtonGroup();
		//Select Rank On Tree モード
		JRadioButtonMenuItem selectItem = new DisplayRankMenuItem(this, this.taxMapModel, "Select Rank On Taxonomy Tree", "SelectRank");
		group.add(selectItem);
		this.add(selectItem);
		selectItem.setSelected(this.taxMapModel.isSameDisplayRankMode("SelectRank"));
		this.addSeparator();
		//ランクモード
		for (int i = 0; i < RankDif.RANKS.length; i++) {
			// A rank from RankDif.RANKS is listed only if it is not excluded and the model
			// contains it among its shown ranks.
			if (!excludeRankSet.contains(RankDif.RANKS[i]) && this.taxMapModel.containsShowRank(RankDif.RANKS[i])) {
				JRadioButtonMenuItem rankItem = new DisplayRankMenuItem(this, this.taxMapModel, RankDif.RANKS[i], RankDif.RANKS[i]);
				group.add(rankItem);
				this.add(rankItem);
				rankItem.setSelected(this.taxMapModel.isSameDisplayRankMode(RankDif.RANKS[i]));
			}
		}
		//genome モード
		JRadioButtonMenuItem genomeItem = new DisplayRankMenuItem(this, this.taxMapModel, "genome", "genome");
		group.add(genomeItem);
		this.add(genomeItem);
		genomeItem.setSelected(this.taxMapModel.isSameDisplayRankMode("genome"));
	}

	public void actionPerformed(ActionEvent event) {
		// Only items that implement CommandImpl are run; any other event source is ignored.
		if (event.getSource() instanceof CommandImpl) {
			CommandImpl item = (CommandImpl)event.getSource();
			item.execute();
		}			
	}

	public void menuSelected(MenuEvent event) {
		//作り直す
		this.removeAll();
		createSubMenuList();
	}

	public void menuCanceled(MenuEvent event) {
	}

	public void menuDeselected(MenuEvent event) {
	}

	private class DisplayRankMenuItem extends JRadioButtonMenuItem implements CommandImpl {
		private TaxMapModel taxMapModel;
		private String rank;	

		DisplayRankMenuItem(ActionListener listener, TaxMapModel taxMapModel, String name, String rank) {
			super(name);
			this.taxMapModel = taxMapModel;
			this.rank = rank;
			addActionListener(listener);
		}

		public void execute() {
			//処理内容
			//1.該当モード設定
			this.taxMapModel.setDisplayRankMode(rank);
			//2.Observer通知
			RankChangeEvent evt = new RankChangeEvent(this);
			// The rank is stored first, so observers handling the RankChangeEvent see the new
			// mode.
			this.taxMapModel.nodifyObservers(evt);
		}
	}	
}
