/*
 * Modal dialog for setting up an organism split: one row per split part, each with a button that
 * opens a gene search dialog to define that part's condition, followed by a fixed Other row for
 * the rest. updateValue picks the organism and resets to a single row; Add Condition appends a row
 * and Clear Condition resets, each rebuilding the panel and repacking. Row labels are the
 * organism's taxonomy name plus a 1-based index. check refuses to finish until at least one row
 * holds a non-empty condition, and the conditions are read afterwards through
 * getSearchConditionList.
 */
package cgdp.recog.organism;

import cgdp.recog.search.GeneSearchCondition;
import cgdp.recog.search.GeneSearchPanel;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OrganismSplitDialog extends AbstractApplyDialog {

	/**
	 * Made by createInstance; getInstance uses it only to find the parent frame.
	 */
	private static OrganismSplitDialog ORGANISM_SPLIT_DIALOG;
	
	private static final String TITLE = "Split Organism";

	private List conditionPanelList = new ArrayList();
	private JPanel conditionPanel;
	private JButton addConditionButton;
	private JButton clearConditionButton;
	
	private Organism organism;
	
	private OrganismSplitDialog(Frame parent) {
		super(parent);
		
		createComponents();
	}
	
	/**
	 * Must run before getInstance, which dereferences the stored dialog.
	 */
	public static void createInstance(Frame parent) {
		ORGANISM_SPLIT_DIALOG = new OrganismSplitDialog(parent);
	}
	
	/**
	 * Returns a new dialog on every call, owned by the same frame as the one from createInstance,
	 * so no rows or conditions carry over between calls.
	 */
	public static OrganismSplitDialog getInstance() {
		Frame parent = (Frame)ORGANISM_SPLIT_DIALOG.getParent();
		return new OrganismSplitDialog(parent);
	}

	/**
	 * Builds only the empty condition area and the buttons; rows are added later by updateValue,
	 * since their labels need the organism.
	 */
	private void createComponents() {
		
		setTitle(TITLE);
		setModal(true);
		
		conditionPanel = new JPanel();
		
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(conditionPanel, 
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, 
						GridBagConstraints.BOTH, 
						new Insets(15, 15, 5, 15), 
						0, 0));
		getContentPane().add(createControlButtonPanel(), 
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
						GridBagConstraints.WEST, 
						GridBagConstraints.NONE, 
						new Insets(5, 15, 5, 15), 
						0, 0));
		getContentPane().add(getButtonPanel(), 
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
						GridBagConstraints.CENTER, 
						GridBagConstraints.NONE, 
						new Insets(10, 15, 15, 15), 
						0, 0));
		
		pack();
	    setLocationRelativeTo(getParent());
	}
	
	private void updateGUI() {
		updateConditionPanel();
		pack();
	}

	/**
	 * Rebuilds the area from conditionPanelList, row index equal to list position, then adds the
	 * Other row below; with two rows they sit at 0 and 1 and Other at 3.
	 */
	private void updateConditionPanel() {
		conditionPanel.removeAll();
		conditionPanel.setLayout(new GridBagLayout());
		
		int line = 0;
		for (Iterator iter = conditionPanelList.iterator(); iter.hasNext();) {
			JPanel element = (JPanel)iter.next();
			
			conditionPanel.add(element, 
					new GridBagConstraints(
							0, line, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
							GridBagConstraints.HORIZONTAL, 
							new Insets(5, 15, 5, 15), 0, 0));
			
			line++;
		}
		
		conditionPanel.add(createOtherPanel(), 
				new GridBagConstraints(
						0, line + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL, 
						new Insets(5, 15, 5, 15), 0, 0));
	}
	
	/**
	 * Leaves exactly one row, numbered 0.
	 */
	private void initConditionPanel() {
		conditionPanelList.clear();
		
		conditionPanelList.add(createConditionPanel(0));
	}
	
	/**
	 * Must be called before the dialog is shown or a row is added, since every label reads the
	 * organism; it also discards any earlier rows and their conditions.
	 */
	public void updateValue(String organismCode ) {
		
		this.organism = OrganismUtil.getOrganism(organismCode);
		
		clearConditionPanel();
	}

	/**
	 * The new row's index equals the current count, so rows stay numbered 0, 1, 2 and so on.
	 */
	private void addConditionPanel() {
		int numOfCondition = conditionPanelList.size();
		
		conditionPanelList.add(createConditionPanel(numOfCondition));
		
		updateGUI();
	}
	
	private void clearConditionPanel() {
		initConditionPanel();
		
		updateGUI();
	}
	
	private JPanel createConditionPanel(int numberOfCondition) {
		return new ConditionPanel(numberOfCondition);
	}
	
	/**
	 * Labelled one past the last row: with rows labelled -1 and -2, Other is -3.
	 */
	private JPanel createOtherPanel() {
		JLabel organismLabel = 
				new JLabel(organism.getNameForTaxonomy() + "-" + (conditionPanelList.size() + 1));
		JLabel otherLabel = new JLabel("Other");
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		panel.add(organismLabel, 
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL, 
						new Insets(0, 0, 0, 10), 0, 0));
		panel.add(otherLabel, 
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, 
						GridBagConstraints.NONE, 
						new Insets(0, 0, 0, 0), 0, 0));
	 
		return panel;
	}
	
	private JPanel createControlButtonPanel() {
		
		addConditionButton = new JButton("Add Condition");
		addConditionButton.addActionListener(this);
		
		clearConditionButton = new JButton("Clear Condition");
		clearConditionButton.addActionListener(this);
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		panel.add(addConditionButton, 
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, 
						GridBagConstraints.NONE, 
						new Insets(0, 0, 0, 5), 0, 0));
		panel.add(clearConditionButton, 
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, 
						GridBagConstraints.NONE, 
						new Insets(0, 0, 0, 0), 0, 0));
	 
		return panel;
	}
	
	/**
	 * One entry per row in row order; a row whose condition dialog was never confirmed contributes
	 * null.
	 */
	public List getSearchConditionList() {
		
		List ret = new ArrayList();
		
		for (Iterator iter = conditionPanelList.iterator(); iter.hasNext();) {
			ConditionPanel panel = (ConditionPanel)iter.next();
			
			ret.add(panel.getCondition());
		}
		
		return ret;
	}

	/**
	 * Holds the condition for one split part, starting as null and replaced only when its search
	 * dialog is confirmed.
	 */
	private class ConditionPanel extends JPanel implements ActionListener {

		private int count;
		private JButton conditionButton;
		
		private GeneSearchCondition condition;

		public ConditionPanel(int count) {
			this.count = count;
			
			createComponents();
		}
		
		private void createComponents() {
			
			JLabel organismLabel = new JLabel(organism.getNameForTaxonomy() + "-" + (count + 1));
			conditionButton = new JButton("Condition...");
			conditionButton.addActionListener(this);

			setLayout(new GridBagLayout());
			
			add(organismLabel, 
					new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.WEST, 
							GridBagConstraints.HORIZONTAL, 
							new Insets(0, 0, 0, 10), 0, 0));
			add(conditionButton, 
					new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.WEST, 
							GridBagConstraints.NONE, 
							new Insets(0, 0, 0, 0), 0, 0));
		}
		
		/**
		 * The dialog is seeded with the current condition, null on first use, and is modal, so
		 * setVisible blocks until it closes; a cancel keeps the previous condition.
		 */
		private void showGeneSearchConditionDialog() {
			SearchConditionDialog dialog = new SearchConditionDialog(OrganismSplitDialog.this);
			dialog.updateValue(condition);
			dialog.setVisible(true);
			
			if (dialog.isCanceled()){	
				return;
			}
			
			condition = dialog.getCondition();
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == conditionButton) {
				showGeneSearchConditionDialog();
			}
		}

		public GeneSearchCondition getCondition() {
			return condition;
		}
	}
	
	/**
	 * Wraps a GeneSearchPanel for the chosen organism; apply accepts anything, so the condition is
	 * read from the panel after the dialog closes.
	 */
	private class SearchConditionDialog extends AbstractApplyDialog {

		private GeneSearchPanel geneSearchPanel;
		
		public SearchConditionDialog(Dialog parent) {
			super(parent);
			
			createComponents();
		}
		
		private void createComponents() {
			
			setTitle(TITLE);
			setModal(true);

			geneSearchPanel = new GeneSearchPanel(this, null);

			getContentPane().setLayout(new GridBagLayout());
			getContentPane().add(geneSearchPanel, 
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.WEST, 
							GridBagConstraints.BOTH, 
							new Insets(15, 15, 5, 15), 
							0, 0));
			getContentPane().add(getButtonPanel(), 
					new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
							GridBagConstraints.CENTER, 
							GridBagConstraints.NONE, 
							new Insets(5, 15, 15, 15), 
							0, 0));
			
			pack();
		    setLocationRelativeTo(getParent());
		}
		
		/**
		 * Loads the organism's code and the existing condition, then switches the panel to local
		 * search by default.
		 */
		public void updateValue(GeneSearchCondition condition) {
			geneSearchPanel.updateValue(organism.getOrganismCode(), condition);
			geneSearchPanel.setDefaultLocalSearch(true);
		}

		public GeneSearchCondition getCondition() {
			return geneSearchPanel.getCondition();
		}
		
		protected boolean apply() {return true;}
	}
	
	/**
	 * Blocks the dialog from completing while no row has a non-empty condition, showing an error
	 * instead.
	 */
	protected boolean check() {
		if (!isExistCondition()) {
			MessageManager.showErrorMessage(this, 
					"Input search condition.");
			return false;
		}

		return true;
	}
	
	/**
	 * Null rows are skipped; the first row reporting a condition is enough.
	 */
	private boolean isExistCondition() {
		
		for (Iterator iter = getSearchConditionList().iterator(); iter.hasNext();) {
			GeneSearchCondition condition = (GeneSearchCondition)iter.next();
			if (condition == null) {
				continue;
			}
			
			if (condition.isExistCondition()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Nothing is committed here; the conditions stay in the rows and are read through
	 * getSearchConditionList.
	 */
	protected boolean apply() {
		return true;
	}
	
	/**
	 * The base dialog gets every event first; then the add and clear buttons, which listen to this
	 * dialog, are dispatched.
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	
		if (e.getSource() == addConditionButton) {
			addConditionPanel();
		} else if (e.getSource() == clearConditionButton) {
			clearConditionPanel();
		}
	}
}
