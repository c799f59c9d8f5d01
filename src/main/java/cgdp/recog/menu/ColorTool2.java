/*
 * Toolbar button that opens the color setting dialog: a click notifies the supplied listener, and
 * execute asks the mediator to show the dialog.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * カラー設定ツールボタン
 * 
 */
public class ColorTool2 extends JButton implements CommandImpl {

	MediatorImpl m_mediatorImpl;

	public ColorTool2(ActionListener actionListener,
		MediatorImpl mediatorImpl) {
		super();
		this.setToolTipText("Color Setting");
		this.setMargin(new Insets(0, 0, 0, 0));
		// If the icon cannot be loaded, the button shows the text 0 instead so that it still has a
		// visible face.
		try{
			this.setIcon(
					new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/palette.png")));
		}catch(Exception e){
			this.setText("0");
		}
		this.addActionListener(actionListener);
		m_mediatorImpl = mediatorImpl;
	}

	public void execute() {
		// カラー設定
		m_mediatorImpl.colorDialog2();
	}

	/**
	 * Puts the tooltip just below the button at the pointer's x.
	 */
	public Point getToolTipLocation(MouseEvent mouseEvent) {
		return new Point(mouseEvent.getX(), this.getSize().height);
	}
}
