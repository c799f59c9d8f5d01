/*
 * Restore button of the color setting dialog: a click notifies the supplied listener, and execute
 * asks the mediator to restore the dialog's colors.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Restores the color set in the color setting dialog.
 * 
 */
public class RestoreColorButton2 extends JButton implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public RestoreColorButton2(ActionListener actionListener,MediatorImpl mediatorImpl) {
		super("Restore");
		this.addActionListener(actionListener);
		m_mediatorImpl = mediatorImpl;
	}

	public void execute() {
		// カラー設定を元に戻す
		m_mediatorImpl.restoreColor2();
	}
}
