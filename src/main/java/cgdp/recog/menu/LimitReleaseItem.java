/*
 * Menu item for limitation release: a click goes to the supplied listener, and execute calls the
 * mediator's limitRelease.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * 制限解除画面を開く
 * 
 */
public class LimitReleaseItem extends JMenuItem implements CommandImpl {

	MediatorImpl m_mediatorImpl;

	public LimitReleaseItem(ActionListener listener, MediatorImpl mediatorImpl) {
		super("Limitation Release");
		m_mediatorImpl = mediatorImpl;
		this.addActionListener(listener);
	}

	public void execute() {
		// ライセンス解除ダイアログを開く
		m_mediatorImpl.limitRelease();
	}
}
