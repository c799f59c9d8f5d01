/*
 * Modal color setting dialog that shows an AminoCodeTable with Apply, Restore and Close buttons
 * below it. The dialog registers itself with the mediator and is the listener for Apply and
 * Restore, running each button's execute from actionPerformed. setAminoCodeColor and
 * restoreAminoCodeColor pass those requests on to the table.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Display the color setting screen.
 * 
 */
public class ColorDialog2 extends JDialog implements ActionListener {
	MediatorImpl m_mediatorImpl;
	AminoCodeTable m_aminoCodeTable;

	public ColorDialog2(JFrame parentFrame, MediatorImpl mediatorImpl) {
		super(parentFrame, true);
		m_mediatorImpl = mediatorImpl;
		// Registration happens before createComponent, so m_aminoCodeTable is still null at this
		// point.
		m_mediatorImpl.register(this);

		this.setTitle("Color Setting");
		this.setResizable(false);

		this.createComponent();

		// pack must follow createComponent so the size fits the components, and it must precede
		// setLocationRelativeTo so centering uses that size.
		this.pack();
		this.setLocationRelativeTo(parentFrame);

		// The dialog is modal, so this call does not return until the dialog is hidden or
		// disposed.
		this.setVisible(true); // メッセージループへ
	}

	private void createComponent() {
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		JPanel mainPane = new JPanel(gridBag);
		this.getContentPane().add(mainPane, BorderLayout.CENTER);

		m_aminoCodeTable = new AminoCodeTable(m_mediatorImpl);
		con.fill = GridBagConstraints.NONE;
		con.anchor = GridBagConstraints.NORTHWEST;
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.insets = new Insets(5, 5, 5, 5);
		gridBag.setConstraints(m_aminoCodeTable, con);
		mainPane.add(m_aminoCodeTable);

		// 適用、復元、閉じるボタン
		JPanel btnPane = new JPanel(new FlowLayout());
		this.getContentPane().add(btnPane, BorderLayout.SOUTH);
		btnPane.add(new ColorApplyButton2(this, m_mediatorImpl));
		btnPane.add(new RestoreColorButton2(this, m_mediatorImpl));
		JButton closeBtn = new JButton("Close");
		// Close gets its own listener because it is a plain JButton, not a CommandImpl, and the
		// cast in actionPerformed would throw ClassCastException for it.
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ColorDialog2.this.dispose();
			}
		});
		btnPane.add(closeBtn);
	}

	public void setAminoCodeColor() {
		m_aminoCodeTable.setAminoCodeColor();
	}

	public void restoreAminoCodeColor() {
		m_aminoCodeTable.restoreAminoCodeColor();
	}

	/**
	 * Only Apply and Restore, both CommandImpl, are wired to this listener, so the cast holds for
	 * them.
	 */
	public void actionPerformed(ActionEvent evt) {
		((CommandImpl) evt.getSource()).execute();
	}
}
