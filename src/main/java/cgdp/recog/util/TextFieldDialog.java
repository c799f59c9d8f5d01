/*
 * Shows a modal dialog with one trimmed text field, OK and Cancel. Because it is modal, the
 * caller's setVisible(true) returns once actionPerformed hides the dialog, after which isCanceled
 * and getText report the outcome.
 */
package cgdp.recog.util;

import cgdp.recog.bean.MediatorImpl;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 文字列を 1 つ入力させるモーダルダイアログ。
 */
public class TextFieldDialog extends JDialog implements ActionListener {

	private MediatorImpl mediator;

	private TrimTextField textField;

	private JButton okButton;

	private JButton cancelButton;

	/** キャンセルされたかどうか（OK 以外で閉じたときも true） */
	private boolean canceled = true;

	public TextFieldDialog(Dialog owner, MediatorImpl mediator, String title, String text) {
		super(owner, title, true);
		this.mediator = mediator;

		textField = new TrimTextField(text, 30);
		textField.addActionListener(this);
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);

		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		textPanel.add(textField, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(textPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			// Focusing and selecting the initial text on open lets typing replace it.
			public void windowOpened(WindowEvent e) {
				textField.requestFocusInWindow();
				textField.selectAll();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		// Enter in the field counts the same as OK; only the Cancel button sets canceled, and
		// closing the window leaves the initial true.
		if (e.getSource() == cancelButton) {
			canceled = true;
		} else {
			canceled = false;
		}
		// Hiding ends the modal wait in the caller.
		setVisible(false);
	}

	public boolean isCanceled() {
		return canceled;
	}

	public String getText() {
		// The text comes back trimmed, since the field is a TrimTextField.
		return textField.getText();
	}
}
