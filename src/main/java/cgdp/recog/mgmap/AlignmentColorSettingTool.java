/*
 * A toolbar button that, when a click reaches the given listener and it calls execute, opens the
 * color dialog of the alignment frame passed in at construction.
 */
package cgdp.recog.mgmap;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class AlignmentColorSettingTool extends JButton implements CommandImpl
{
	private AlignmentFrame m_alignmentFrame;

	AlignmentColorSettingTool(ActionListener al,AlignmentFrame af)
	{
		setToolTipText("Color Setting");
		setMargin(new Insets(0,0,0,0));

		try {
			setIcon(
				new ImageIcon(
					JLicenserTool.getResource(
						"cgdp.recog.startup.Startup", "images/palette.png")));
		}
		catch(Exception e) {
			// Any failure loading the palette icon leaves the button with a short text label
			// instead, so it still shows something.
			setText("0");
		}

		addActionListener(al);

		m_alignmentFrame = af;
	}

	public void execute()
	{
		m_alignmentFrame.showColorDialog();
	}

	//========================================================
	//  JComponentオーバーライドメソッド
	//========================================================
	public Point getToolTipLocation(MouseEvent e)
	{
		// Places the tooltip just below the button's bottom edge, horizontally at the cursor.
		return new Point(e.getX(), getSize().height);
	}
}
