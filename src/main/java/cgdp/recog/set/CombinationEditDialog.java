/*
 * Modal dialog for editing one combination condition. updateValue loads a clone of the group into
 * an ElementSetGroupTableModel. The Flip Not and Delete buttons then change that clone for the
 * selected rows, and getElementSetGroup returns the edited clone for the caller to use.
 */
package cgdp.recog.set;

import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CombinationEditDialog extends AbstractApplyDialog {

	private static final String TITLE = "Edit condition";
	private JTable elementSetTable;
	private JButton flipNotButton;
	private JButton deleteButton;
	private ElementSetGroup elementSetGroup;
	
	CombinationEditDialog(Dialog parent) {
		super(parent);
		createComponents();
	}

	private void createComponents() {
		setTitle(TITLE);
		setModal(true);
		setResizable(true);
		
		// The buttons' enabled state is recomputed on each selection change, so they are usable
		// only while a row is selected.
		elementSetTable = new JTable(new ElementSetGroupTableModel());
		elementSetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				setEnableButton();
			}
		});

		JScrollPane elementSetPane = new JScrollPane(elementSetTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Preferred viewport size of 200 by 150 pixels for the table.
		elementSetPane.getViewport().setPreferredSize(new Dimension(200, 150));
		
		flipNotButton = new JButton("Flip Not");
		deleteButton = new JButton("Delete");
		flipNotButton.addActionListener(this);
		deleteButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		// Flip Not sits at the top and Delete below it with a 10-pixel gap, both left-aligned.
		buttonPanel.add(flipNotButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(deleteButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

		getContentPane().setLayout(new GridBagLayout());
		// The table takes spare space in both directions, the button column grows only vertically,
		// and the dialog's own button row spans both columns.
		getContentPane().add(elementSetPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 15, 0, 0), 0, 0));
		getContentPane().add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 15), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 0, 0));
		
		// Packs before centering so the position is computed from the final size.
		pack();
		setLocationRelativeTo(getParent());
	}
	
	public void updateValue(ElementSetGroup elementSetGroup) {
		this.elementSetGroup = elementSetGroup;
		// A clone goes to the model, so table edits change the clone's own list and negation map,
		// not those of the group passed in.
		getElementSetGroupTableModel().setElementSetGroup((ElementSetGroup)elementSetGroup.clone());
		setEnableButton();
	}

	private ElementSetGroupTableModel getElementSetGroupTableModel() {
		return (ElementSetGroupTableModel)elementSetTable.getModel();
	}
	
	private void setEnableButton() {
		// getSelectedRow is -1 when nothing is selected, which disables both buttons.
		int selectRow = elementSetTable.getSelectedRow();
		deleteButton.setEnabled(selectRow != -1);		
		flipNotButton.setEnabled(selectRow != -1);		
	}

	private void flipNot() {
		int[] rows = elementSetTable.getSelectedRows();
		// Guards against a click with no row selected.
		if(rows == null || rows.length == 0) return;
		getElementSetGroupTableModel().flipNot(rows);
	}

	private void delete() {
		int[] rows = elementSetTable.getSelectedRows();
		if(rows == null || rows.length == 0) return;
		getElementSetGroupTableModel().delete(rows);
	}

	public void actionPerformed(ActionEvent e) {
		// The superclass handles the dialog's own buttons first; the event source then decides
		// which edit runs.
		super.actionPerformed(e);
		if(e.getSource() == deleteButton){
			delete();
		}
		else if(e.getSource() == flipNotButton){
			flipNot();
		}
	}

	public ElementSetGroup getElementSetGroup() {
		return getElementSetGroupTableModel().getElementSetGroup();
	}

	protected boolean apply() {
		// Always succeeds; the result is read through getElementSetGroup.
		return true;
	}
}
