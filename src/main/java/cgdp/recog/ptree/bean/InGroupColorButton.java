/*
 * A 40-by-40 pixel button whose background is the color parsed from the given string; execute asks
 * the mediator to choose the in-group color and passes this button along.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class InGroupColorButton extends JButton implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public InGroupColorButton(ActionListener actionListener,
			MediatorImpl mediatorImpl, String color) {
		m_mediatorImpl = mediatorImpl;
		setPreferredSize(new Dimension(40, 40));
		setBackground(ColorButton.str2Color(color));
		addActionListener(actionListener);
	}

	// Command
	public void execute() {
		m_mediatorImpl.chooseInGroupColor(this);
	}
}
