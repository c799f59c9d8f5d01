/*
 * A 40 by 40 button whose background is the colour that ColorButton.str2Color produces from the
 * given string. Clicks go to the supplied listener, and execute hands this button itself to the
 * mediator's out-group colour choice, so the mediator can read or change its colour.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * OutGroup color button
 *
 */
public class OutGroupColorButton extends JButton implements CommandImpl {

	// 保持当前中介者的引用
	MediatorImpl m_mediatorImpl;

	/**
	 * 构造函数
	 * @param listener
	 * @param m
	 * @param color
	 */
	public OutGroupColorButton(ActionListener listener, MediatorImpl m, String color) {
		super();
		this.m_mediatorImpl = m;
		this.setPreferredSize(new Dimension(40, 40));
		Color newcolor = ColorButton.str2Color(color);
		setBackground(newcolor);
		addActionListener(listener);
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.ptree.bean.interfaces.CommandImpl#execute()
	 */
	public void execute() {
		m_mediatorImpl.chooseOutGroupColor(this);
	}
}
