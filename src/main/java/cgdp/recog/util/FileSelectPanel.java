/*
 * A panel with a path text field and a "Select..." button. The button opens a JFileChooser seeded
 * with the field's current text, and an approved choice writes the file's absolute path back into
 * the field. The chooser is built once in init and kept, so the setters below change it for every
 * later opening.
 */
package cgdp.recog.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class FileSelectPanel extends JPanel implements ActionListener{
	private FocusTextField pathTextField;
	private JButton fileSelectButton;

	private JFileChooser chooser;
	
	private FileFilter fileFilter;
	
	
	public FileSelectPanel() {
		this(null);
	}
	
	public FileSelectPanel(FileFilter fileFilter) {
		// The filter must be stored before init, which installs it as the chooser's current filter
		// when it is not null.
		this.fileFilter = fileFilter;
		init();
	}


	private void init() {
		this.pathTextField = new FocusTextField("");
		this.pathTextField.setColumns(30);
		this.fileSelectButton = new JButton("Select...");
		this.fileSelectButton.addActionListener(this);
		
		this.setLayout(new GridBagLayout());
		// The field takes all the extra width (weightx 1.0), the button keeps its preferred size,
		// and 5 pixels separate them.
		this.add(this.pathTextField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		this.add(this.fileSelectButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		this.chooser = new JFileChooser();
		this.chooser.setDialogTitle("Select file");
		if (this.fileFilter != null) {
			this.chooser.setFileFilter(this.fileFilter);
		}	
	}
	
	
	private void showFileChooser() {
		// The hook runs first so a subclass can adjust the chooser before it is shown.
		beforeFileChooser();
		
		this.chooser.setSelectedFile(new File(getPath()));
		// Cancelling leaves the field text unchanged.
		if (this.chooser.showOpenDialog(getParent()) == JFileChooser.APPROVE_OPTION) {
			File file = this.chooser.getSelectedFile();
			this.pathTextField.setText(file.getAbsolutePath());
		}
	}

	
	public void setDefaultPath(String defaultpath) {
		// A null path is ignored and leaves both the chooser and the field as they were.
		if (defaultpath != null) {
			this.chooser.setSelectedFile(new File(defaultpath));
			this.pathTextField.setText(defaultpath);
		}
	}

	
	public void setFileSelectionMode(int mode) {
		this.chooser.setFileSelectionMode(mode);
	}
	
	public void addChoosableFileFilter(FileFilter filter) {
		this.chooser.addChoosableFileFilter(filter);
	}
	
	public void removeChoosableFileFilter(FileFilter filter) {
		this.chooser.removeChoosableFileFilter(filter);
	}
	
	public void setAcceptAllFileFilterUsed(boolean acceptAllFileFilter) {
		this.chooser.setAcceptAllFileFilterUsed(acceptAllFileFilter);
	}

	
	public String getPath() {
		return this.pathTextField.getText();
	}
	
	
	protected void beforeFileChooser() {
	}
	

	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == this.fileSelectButton) {
			showFileChooser();
		}		
	}
}
