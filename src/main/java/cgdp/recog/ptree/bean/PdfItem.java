/*
 * A "PDF..." menu item that starts disabled and registers itself with the mediator at
 * construction. Its execute asks that mediator to write a PDF.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * pdf item
 *
 */
public class PdfItem extends JMenuItem implements CommandImpl {

	// 保持当前系统中mediator的引用
	MediatorImpl m_mediatorImpl;

	public PdfItem(ActionListener listener, MediatorImpl mediator) {
		super("PDF...");
		setEnabled(false);

		addActionListener(listener);
		this.m_mediatorImpl = mediator;
		this.m_mediatorImpl.register(this);
	}

	public void execute() {
		m_mediatorImpl.writePdf();
	}

}
