package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Setting of the name for the filter condition dialog
 */
public class FilterNameDialog extends AbstractApplyDialog {

	// Size
	private static final Dimension DIALOG_SIZE = 
		new Dimension(300, 100);
	// Title
	private static final String TITLE = "Rename Any Filter Condition";

	// Mediator
	private MediatorImpl mediator;
	// Filter condition
	private TaxFilterCondition filterCondition;
	// Name
	private FocusTextField filterNameTextField;
	
	/**
	 * Constructor
	 * @param owner Parent component
	 * @param mediator Mediator
	 */
	public FilterNameDialog(Frame owner, MediatorImpl mediator) {
		super(owner);
		this.mediator = mediator;
	}

	/**
	 * To set up the UI component.
	 */
	@Override
	protected void init() {
		
		super.init();
		
		setTitle(TITLE);
		// Modal, so the caller's show call blocks until the dialog closes.
		setModal(true);
		setResizable(false);
		setSize(DIALOG_SIZE);

		// Component of the filter name settings
		JLabel nameLabel = new JLabel("Name :");
		filterNameTextField = new FocusTextField();

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(nameLabel, 
		  new GridBagConstraints(
			0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0,0,0,0), 0, 0));
		panel.add(filterNameTextField,
		  new GridBagConstraints(
			1, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0,0,0,0), 0, 0));
		
					
		// Layout.
		Container contentPanel = getContentPane();
		contentPanel.setLayout(new GridBagLayout());
		contentPanel.add(panel,
		   new GridBagConstraints(
			0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 0, 5), 0, 0));	
			
		contentPanel.add(getButtonPanel(),
		   new GridBagConstraints(
			0, 1, 1, 1, 1.0, 0,
			GridBagConstraints.CENTER,
			GridBagConstraints.NONE,
			new Insets(5, 0, 5, 0), 0, 0));
			
		// Runs after setSize so placement over the parent uses the final dialog size.
		setLocationRelativeTo(getParent());
	}

	/**
	 * To set the filter condition object.
	 * @param filterCondition Filter condition object
	 */
	public void setFilterCondition(TaxFilterCondition filterCondition) {
		// The text field exists only after init has run, so call this after init. The name is
		// copied into the field, not bound to it.
		this.filterCondition = filterCondition;
		// Fill the name at the present
		filterNameTextField.setText(filterCondition.getName());
	}
	

	/**
	 * To check.
	 * @see cgdp.recog.util.AbstractApplyDialog#check()
	 * @return If there is no problem with the value of the input, true
	 */
	@Override
	protected boolean check() {
		// Only an empty string is rejected; a name of spaces is accepted as typed.
		if ( filterNameTextField.getText().equals("") ) {
			MessageManager.showErrorMessage(this, "Input name.");
			// Restore the name before the modification.
			filterNameTextField.setText(filterCondition.getName());
			return false;
		}
		return true;
	}
	
	/**
	 * To apply.
	 * @see cgdp.recog.util.AbstractApplyDialog#apply()
	 * @return If you do not have any problems with the operation, true
	 */
	@Override
	protected boolean apply() {
		
		// To save the name.
		filterCondition.setName(filterNameTextField.getText());
		// Then, to update for the filter.
		mediator.updateForFilter(false);
		
		// Always succeeds. The name is written straight onto the shared condition object before
		// the mediator update.
		return true;
	}	
}
