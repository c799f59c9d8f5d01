package cgdp.recog.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * ページ (WizardPanelDescriptor) を Back/Next/Finish/Cancel で切り替えるウィザードのダイアログ。
 */
public class Wizard implements ActionListener {

	public static final int FINISH_RETURN_CODE = 0;

	public static final int CANCEL_RETURN_CODE = 1;

	private JDialog dialog;

	private CardLayout cardLayout = new CardLayout();

	private JPanel cardPanel = new JPanel(cardLayout);

	private JButton backButton = new JButton("< Back");

	private JButton nextButton = new JButton("Next >");

	private JButton cancelButton = new JButton("Cancel");

	/** ID -> WizardPanelDescriptor */
	private Map descriptorMap = new HashMap();

	private WizardPanelDescriptor currentDescriptor;

	private int returnCode = CANCEL_RETURN_CODE;

	public Wizard(Frame owner) {
		dialog = new JDialog(owner, true);
		backButton.addActionListener(this);
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(new JSeparator(), BorderLayout.NORTH);
		southPanel.add(buttonPanel, BorderLayout.CENTER);

		cardPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
		dialog.getContentPane().add(southPanel, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(CANCEL_RETURN_CODE);
			}
		});
	}

	public JDialog getDialog() {
		return dialog;
	}

	public void registerWizardPanel(Object id, WizardPanelDescriptor descriptor) {
		descriptor.setWizard(this);
		cardPanel.add(descriptor.getPanelComponent(), String.valueOf(System.identityHashCode(id)));
		descriptorMap.put(id, descriptor);
	}

	/**
	 * 指定の ID のページを表示する。
	 */
	public void setCurrentPanel(Object id) {
		WizardPanelDescriptor next = (WizardPanelDescriptor) descriptorMap.get(id);
		if (next == null) {
			throw new IllegalArgumentException("No wizard panel: " + id);
		}
		if (currentDescriptor != null) {
			currentDescriptor.aboutToHidePanel();
		}
		next.aboutToDisplayPanel();
		currentDescriptor = next;
		cardLayout.show(cardPanel, String.valueOf(System.identityHashCode(id)));
		updateButtons();
		next.displayingPanel();
	}

	public WizardPanelDescriptor getCurrentPanelDescriptor() {
		return currentDescriptor;
	}

	/**
	 * モーダルで表示し、閉じられたときの戻り値 (FINISH_RETURN_CODE / CANCEL_RETURN_CODE) を返す。
	 */
	public int showModalDialog() {
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		return returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}

	private void updateButtons() {
		backButton.setEnabled(currentDescriptor.getBackPanelDescriptor() != null);
		Object next = currentDescriptor.getNextPanelDescriptor();
		if (next == WizardPanelDescriptor.FINISH) {
			nextButton.setText("Finish");
			nextButton.setEnabled(currentDescriptor.canFinish());
		} else {
			nextButton.setText("Next >");
			nextButton.setEnabled(next != null);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			close(CANCEL_RETURN_CODE);
		} else if (e.getSource() == backButton) {
			Object back = currentDescriptor.getBackPanelDescriptor();
			if (back != null) {
				setCurrentPanel(back);
			}
		} else if (e.getSource() == nextButton) {
			Object next = currentDescriptor.getNextPanelDescriptor();
			if (next == WizardPanelDescriptor.FINISH) {
				if (currentDescriptor.canFinish()) {
					currentDescriptor.aboutToHidePanel();
					close(FINISH_RETURN_CODE);
				}
			} else if (next != null) {
				setCurrentPanel(next);
			}
		}
	}

	private void close(int code) {
		returnCode = code;
		dialog.setVisible(false);
		dialog.dispose();
	}
}
