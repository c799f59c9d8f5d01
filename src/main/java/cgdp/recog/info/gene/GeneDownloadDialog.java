/*
 * Modal dialog that shows which gene properties will be downloaded and lets the user pick the
 * location to store them in. Because the dialog is modal, updateValue has to be called before it
 * is shown, so that the name label and the location choices are filled in. The chosen location is
 * read afterwards through getLocationString.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.LocationComboBox;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.StringTool;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JLabel;

public class GeneDownloadDialog extends AbstractApplyDialog {
	private static final String TITLE = "Download Gene Property";
	private JLabel nameLabel;
	private LocationComboBox locationComboBox;

	public GeneDownloadDialog(Dialog dialog) {
		super(dialog);
		createComponents();
	}

	private void createComponents() {
		setTitle(TITLE);
		setModal(true);
		setResizable(true);
		JLabel label = new JLabel("Property");
		nameLabel = new JLabel();
		nameLabel.setMaximumSize(new Dimension(400, nameLabel.getPreferredSize().height));
		JLabel locationLabel = new JLabel("Location");
		locationComboBox = new LocationComboBox();
		getContentPane().setLayout(new GridBagLayout());
		// Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE. The value cells use fill 2
		// (HORIZONTAL) with weightx 1.0, so they take the extra width when the dialog is resized.
		getContentPane().add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(10, 15, 5, 5), 0, 0));
		getContentPane().add(nameLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(10, 0, 5, 15), 0, 0));
		getContentPane().add(locationLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(10, 15, 5, 5), 0, 0));
		getContentPane().add(locationComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 17, 2, new Insets(10, 0, 5, 15), 0, 0));
		// The button row spans both columns (gridwidth 2) and is centred (anchor 10).
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, 10, 0, new Insets(10, 15, 10, 15), 0, 0));
		pack();
		setLocationRelativeTo(getParent());
	}

	public void updateValue(String location, Collection nameStrings) {
		String nameString = StringTool.conbineStrList(nameStrings, ",");
		nameLabel.setText(nameString);
		// The combo box list is refreshed before the location is selected, so the selection is
		// made against the current entries. pack then re-fits the dialog to the new label text.
		locationComboBox.updateLocationConboBox();
		locationComboBox.setSelectedItem( location );
		pack();
	}

	public String getLocationString() {
		return locationComboBox.getLocationString();
	}

	/**
	 * Nothing is checked or stored here; the result of the dialog is only the selected location.
	 */
	protected boolean apply() {
		return true;
	}
}
