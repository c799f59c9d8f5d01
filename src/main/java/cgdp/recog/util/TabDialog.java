/*
 * Builds a modal options dialog whose tabs are TabPanel instances supplied by a subclass, and
 * passes the dialog's check, apply and default actions on to those tabs. createComponents asks the
 * subclass to fill tabbedPane through addTabPanel, then lays it out above the optional Default
 * button and the button panel. check stops at the first tab that refuses, while apply updates
 * every tab and then runs the processApply hook. Components in the tabbed pane that are not
 * TabPanel are skipped by both.
 */
package cgdp.recog.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <code>TabDialog</code>
 */
public abstract class TabDialog extends AbstractApplyDialog implements
		ChangeListener {
	protected JTabbedPane tabbedPane;

	private JButton defaultButton;

	/**
	 * Read only inside createComponents, so setShowDefaultButton must be called before it to have
	 * any effect.
	 */
	private boolean showDefaultButton;

	public TabDialog(Frame owner) {
		super(owner);
	}

	public TabDialog(Dialog owner) {
		super(owner);
	}

	protected void createComponents() {
		setTitle("Option");
		setModal(true);

		defaultButton = new JButton("Default");
		defaultButton.addActionListener(this);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addChangeListener(this);
		addTabPanel();

		getContentPane().setLayout(new GridBagLayout());
		// The tabbed pane spans both grid columns of row 0 and takes all extra space; row 1 holds
		// the Default button on the left and the button panel on the right.
		getContentPane().add(
				tabbedPane,
				new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
		if (isShowDefaultButton()) {
			getContentPane().add(
					defaultButton,
					new GridBagConstraints(0, 1, 1, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(3, 3, 3, 3), 0, 0));
		}
		getContentPane().add(
				getButtonPanel(),
				new GridBagConstraints(1, 1, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(3, 3, 3, 3), 0, 0));

		pack();
		setLocationRelativeTo(getParent());
	}

	protected void setShowDefaultButton(boolean showDefaultButton) {
		this.showDefaultButton = showDefaultButton;
	}

	private boolean isShowDefaultButton() {
		return this.showDefaultButton;
	}

	protected abstract void addTabPanel();

	protected boolean check() {
		Component[] tabComponents = tabbedPane.getComponents();
		for (int i = 0; i < tabComponents.length; i++) {
			if (tabComponents[i] instanceof TabPanel) {
				if (!((TabPanel) tabComponents[i]).check()) {
					return false;
				}
			}
		}
		return true;
	}

	protected boolean apply() {
		Component[] tabComponents = tabbedPane.getComponents();
		for (int i = 0; i < tabComponents.length; i++) {
			if (tabComponents[i] instanceof TabPanel) {
				System.err.println("update: i=" + i + " "
						+ tabComponents[i].getClass());
				((TabPanel) tabComponents[i]).updateParameters();
			}
		}
		processApply();
		return true;
	}

	protected boolean processApply() {
		return true;
	}

	private void changeDefault() {
		// Assumes the selected tab is a TabPanel; the Default button resets only that one tab.
		TabPanel panel = (TabPanel) tabbedPane.getSelectedComponent();
		panel.changeDefault();
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (e.getSource() == this.defaultButton) {
			changeDefault();
		}
	}

	public void stateChanged(ChangeEvent e) {
	}

	/**
	 * Matches the tab by its title; an unknown title leaves the selection unchanged.
	 */
	public void setSelectedTab(String paneName) {
		int index = tabbedPane.indexOfTab(paneName);
		if (index != -1) {
			tabbedPane.setSelectedIndex(index);
		}
	}
}
