/*
 * Apply button of the color setting dialog: a click notifies the supplied listener, and execute
 * asks the mediator to apply the colors edited in the dialog.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Applies the color set in the color setting dialog.
 * 
 */
public class ColorApplyButton2 extends JButton implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public ColorApplyButton2(ActionListener actionListener,MediatorImpl mediatorImpl) {
		super("Apply");
		this.addActionListener(actionListener);
		m_mediatorImpl = mediatorImpl;
	}

	public void execute() {
		// カラー設定を適用
		m_mediatorImpl.applyColor2();
	}
}
