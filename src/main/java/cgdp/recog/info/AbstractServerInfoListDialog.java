/*
 * Shows a modal dialog that lists info titles in a three-column table (Name, Type, Multi), with a
 * Delete button placed beside the inherited button panel, whose apply button is relabeled
 * Download. Subclasses supply the window title and the delete action. Callers fill the rows
 * through updateValue and read back the chosen titles with getSelectedInfoTitleList. A selection
 * listener keeps Delete and Download enabled only while at least one row is selected.
 * actionPerformed passes every event to the parent handler first, then calls delete() when the
 * source is the Delete button.
 */
package cgdp.recog.info;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public abstract class AbstractServerInfoListDialog extends AbstractApplyDialog {
	
	
	protected MediatorImpl mediator;
	private JTable infoTitleTable;
	private JButton deleteButton;
	
	protected AbstractServerInfoListDialog(Dialog parent,MediatorImpl mediator){
		super(parent);
		this.mediator = mediator;
		createComponents();
	}

	protected AbstractServerInfoListDialog(Frame parent,MediatorImpl mediator){
		super(parent);
		this.mediator = mediator;
		createComponents();
	}
	private void createComponents(){
		this.setTitle(this.getFrameTitle());
		this.setModal(true);
		this.infoTitleTable = new JTable(new InfoTitleListTableModel());
		// Column index 2 is the Boolean "Multi" column; fixing both its minimum and maximum at 50
		// pins its width, so any resizing goes to Name and Type.
		TableColumn column = this.infoTitleTable.getColumnModel().getColumn(2);
		column.setMaxWidth(50);
		column.setMinWidth(50);
		this.infoTitleTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events fired during a drag selection, so button state is
				// recomputed once, after the selection settles.
				if( e.getValueIsAdjusting() ){
					return;
				}
				setEnabledButton();
			}});
		JScrollPane tableScroll = new JScrollPane(infoTitleTable,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		this.deleteButton = new JButton("Delete");
		this.deleteButton.addActionListener(this);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(this.deleteButton,new GridBagConstraints(0,0,1,1,1.0d,0.0d,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
		buttonPanel.add(this.getButtonPanel(),new GridBagConstraints(1,0,1,1,1.0d,0.0d,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		// Relabels the inherited applyButton; setEnabledButton later enables and disables this
		// same button together with Delete.
		this.setApplyButtonName("Download");
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(tableScroll,new GridBagConstraints(0,0,1,1,1.0d,1.0d,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(10,15,10,15),0,0));
		getContentPane().add(buttonPanel,new GridBagConstraints(0,1,1,1,1.0d,0.0d,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,15,15,15),0,0));
		pack();
        
        setLocationRelativeTo(getParent());

		// The model starts with an empty list, so no row is selected and both buttons start
		// disabled.
		this.setEnabledButton();
	}
	protected abstract String getFrameTitle();
	
	private void setEnabledButton(){
		boolean enable = this.infoTitleTable.getSelectedRowCount() != 0;
		this.deleteButton.setEnabled(enable);
		this.applyButton.setEnabled(enable);
	}
	public void updateValue(List infoTitleList){
		// The model keeps the caller's list by reference, so later removals through the model also
		// change the caller's list.
		this.getInfoTitleListTableModel().setInfoTitleList(infoTitleList);
	}
	protected InfoTitleListTableModel getInfoTitleListTableModel(){
		return (InfoTitleListTableModel)this.infoTitleTable.getModel();
	}
	
	/**
	 * Row indices map straight to list positions because no row sorter is installed; the result
	 * follows getSelectedRows order, e.g. selected rows {0,2} give the first and third titles. An
	 * empty selection gives an empty list.
	 */
	public List getSelectedInfoTitleList(){
		List infoTitleList = this.getInfoTitleListTableModel().getInfoTitleList();
		int[] rows = this.infoTitleTable.getSelectedRows();
		List list = new ArrayList();
		for( int i = 0; i < rows.length; i++ ){
			list.add(infoTitleList.get(rows[i]));
		}
		return list;
	}
	protected abstract void delete();
	
	public void actionPerformed(ActionEvent e) {
		// The parent handler runs for every event, Delete clicks included; delete() is called only
		// after it returns and only for the Delete button.
		super.actionPerformed(e);
		if( e.getSource() == this.deleteButton ){
			this.delete();
		}
	}
	/**
	 * Table model backed by a list of AbstractInfoTitle objects, one row per title, that starts
	 * empty.
	 */
	protected class InfoTitleListTableModel extends AbstractTableModel {
		private final String[] COLUMN_NAMES = new String[]{"Name","Type","Multi"};
		private List infoTitleList = new ArrayList();
		
		public InfoTitleListTableModel(){
		}
		public void setInfoTitleList(List infoTitleList){
			this.infoTitleList = infoTitleList;
			this.fireTableDataChanged();
		}
		public List getInfoTitleList(){
			return this.infoTitleList;
		}
		
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}
		public String getColumnName(int index){
			return COLUMN_NAMES[index];
		}
		public Class getColumnClass(int index){
			// Reporting Boolean.class for column 2 makes JTable draw that column with its default
			// checkbox renderer.
			if( index == 2 ){
				return Boolean.class;
			}
			return String.class;
		}
		public int getRowCount() {
			return this.infoTitleList.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			AbstractInfoTitle info = (AbstractInfoTitle)infoTitleList.get(rowIndex);
			if( columnIndex == 0 ){
				return info.getName();
			}
			if( columnIndex == 1 ){
				return info.getDisplayTypeName();
			}else if( columnIndex == 2 ){
				return new Boolean(info.isMulti());
			}
			// Any column index other than 0, 1 or 2 yields null.
			return null;
		}
		/**
		 * Removes from the stored list itself, which is the same list object given to updateValue.
		 */
		public void removeAll(Collection removeC){
			this.infoTitleList.removeAll(removeC);
			this.fireTableDataChanged();
		}
	}
}
