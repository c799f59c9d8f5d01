/*
 * Subclasses override afterAction to react when the user picks a new color. The color lives only
 * as the panel background and is read back as a string by getColor.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * 色見本のパネル。クリックすると色選択ダイアログを開き、選んだ色を背景色にする。
 */
public class ColorLegendPanel extends JPanel {

	public ColorLegendPanel(Color color) {
		super();
		setBackground(color);
		setPreferredSize(new Dimension(40, 20));
		setBorder(BorderFactory.createLineBorder(Color.BLACK));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A disabled panel ignores clicks.
				if (!isEnabled()) {
					return;
				}
				Color selected = JColorChooser.showDialog(ColorLegendPanel.this, "Color", getBackground());
				// Canceling the dialog returns null, which leaves the color unchanged and skips
				// afterAction.
				if (selected != null) {
					setBackground(selected);
					afterAction();
				}
			}
		});
	}

	public ColorLegendPanel(String colorString) {
		this(ColorUtil.str2Color(colorString));
	}

	public void setColor(String colorString) {
		setBackground(ColorUtil.str2Color(colorString));
	}

	/**
	 * @return "#rrggbb"
	 */
	public String getColor() {
		return ColorUtil.color2Str(getBackground());
	}

	/**
	 * 色が選ばれた後に呼ばれる。
	 */
	protected void afterAction() {
	}
}
