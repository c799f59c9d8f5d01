/*
 * Menu item that ends the application: a click goes to the supplied listener, and execute asks the
 * mediator to exit.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * アプリケーション終了
 * 
 */
public class ExitItem extends JMenuItem implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public ExitItem(ActionListener listener, MediatorImpl mediatorImpl) {
		super("Exit");
		// A failed icon load is ignored, and the item then shows only its text.
		try{
			this.setIcon(
					new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/exit.png")));
		}catch(Exception e){
		}
		this.addActionListener(listener);
		m_mediatorImpl = mediatorImpl;
	}

	public void execute() {
		m_mediatorImpl.exit();
	}
}
