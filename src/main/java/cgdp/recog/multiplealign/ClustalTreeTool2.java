/*
 * A toolbar button that, when its action fires, asks the mediator to build a Clustal tree. Its
 * icon comes from an application resource, and the text "0" is used if loading fails. Its tooltip
 * is placed just below the button, level with the mouse's x position.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ClustalTreeTool2 extends JButton implements CommandImpl {

	MediatorImpl m_mediatorImpl;

	public ClustalTreeTool2(ActionListener al, MediatorImpl mediatorImpl) {
		super();
		setToolTipText("Clustal Tree");
		setMargin(new Insets(0, 0, 0, 0));
		try {
			setIcon(new ImageIcon(JLicenserTool.getResource(
					"cgdp.recog.startup.Startup", "images/rootedDownH.png")));
		} catch (Exception e) {
			setText("0");
		}
		addActionListener(al);
		m_mediatorImpl = mediatorImpl;
	}

	public void execute() {
		m_mediatorImpl.clustalTree();
	}

	/**
	 * Puts the tooltip at the cursor's x and at y equal to the button height, so it shows just
	 * under the button.
	 */
	public Point getToolTipLocation(MouseEvent e) {
		return new Point(e.getX(), getSize().height);
	}

}
