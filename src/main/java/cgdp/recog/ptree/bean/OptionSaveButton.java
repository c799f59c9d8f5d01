/*
 * An "Apply" button that sends clicks to the supplied listener and keeps the mediator so that
 * execute can ask it to save the options.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Option save button
 *
 */
public class OptionSaveButton extends JButton implements CommandImpl {

	// 保持当前系统中mediator的引用
	MediatorImpl m_mediatorImpl;

	public OptionSaveButton(ActionListener listener, MediatorImpl mediator) {
		super("Apply");
		addActionListener(listener);
		this.m_mediatorImpl = mediator;
	}

	public void execute() {
		m_mediatorImpl.saveOption();
	}
}
