/*
 * A JButton with a drop-down arrow strip drawn at its right edge by a private border. A press
 * inside that strip builds a popup from menuList and shows it below the button, between the
 * prepareShowPopupMenu and afterShowPopupMenu hooks. Presses elsewhere behave like a normal button
 * press.
 */
package cgdp.recog.util;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.AbstractBorder;

/**
 * ボタンクリック時に、リストに登録されたメニューを表示するボタン
 * 
 */
public class PullDownMenuButton extends JButton {

	/** menuList */
	private List menuList = new ArrayList();

	/**
	 * Constructor
	 */
	public PullDownMenuButton() {
		setBorder(new PullDownBorder());
		// Enables mouse events so processMouseEvent is called even when no mouse listener is
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * メニューリストをセットする
	 * 
	 * @param menuList
	 */
	public void setMenuList(List menuList) {
		// The list is stored as given, so later changes to it show in the next popup. Its elements
		// must be JMenuItem, because showPopupMenu casts them.
		this.menuList = menuList;
	}

	/**
	 * メニューリストを返す
	 * 
	 * @return
	 */
	public List getMenuList() {
		return menuList;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
	 */
	protected void processMouseEvent(MouseEvent evt) {
		// A disabled button drops every mouse event without passing it to the superclass.
		if (!isEnabled()) {
			return;
		}
		switch (evt.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			Insets ins = getBorder().getBorderInsets(this);
			// The strip is the border's right inset of 10 pixels. With a width of 80, a press at x
			// ≥ 70 opens the menu, and that press is not passed on, so the button does not fire
			// its action.
			if (evt.getX() >= getWidth() - ins.right) {
				prepareShowPopupMenu();
				// The popup opens at (0, height), directly below the button's left edge.
				showPopupMenu(0, getHeight());
				afterShowPopupMenu();
			} else {
				super.processMouseEvent(evt);
			}
			break;
		case MouseEvent.MOUSE_EXITED:
			setCursor(Cursor.getDefaultCursor());
			super.processMouseEvent(evt);
			break;
		default:
			super.processMouseEvent(evt);
			break;
		}
	}

	protected void prepareShowPopupMenu() {
	};

	protected void afterShowPopupMenu() {
	};

	/**
	 * ポップアップメニューを表示する
	 * 
	 * @param x
	 * @param y
	 */
	private void showPopupMenu(int x, int y) {

		JPopupMenu popup = new JPopupMenu();
		// A fresh popup is built for each press from the current contents of menuList.
		for (Iterator iter = menuList.iterator(); iter.hasNext();) {
			popup.add((JMenuItem) iter.next());
		}
		popup.show(this, x, y);
	}

	/**
	 * 内部クラス Pull Down Border 用のボーダークラス
	 * 
	 */
	static private class PullDownBorder extends AbstractBorder {

		static final int WIDTH = 8;

		public PullDownBorder() {
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int w,
				int h) {

			// Moves the origin to the 8-pixel arrow strip, one pixel up.
			g.translate(x + w -WIDTH, y - 1);

			GeneralPath arrow = new GeneralPath();
			// Defines a downward triangle spanning x 1 to 8 near the vertical middle of the
			// button.
			arrow.moveTo(1, h / 2 - 1);
			arrow.lineTo(WIDTH, h / 2 - 1);
			arrow.lineTo(WIDTH / 2, h / 2 + 3);
			arrow.closePath();

			g.setColor(Color.black);
			((Graphics2D) g).fill(arrow);

			// Undoes the translation so the separator line uses the border's own coordinates.
			g.translate(-(x + w - WIDTH), -(y - 1));
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(x + w - WIDTH - 1, y, x + w - WIDTH - 1, y + h);
		}

		public Insets getBorderInsets(Component c) {
			// The right inset reserves the arrow width plus 2, which is the strip
			// processMouseEvent tests.
			return new Insets(2, 4, 2, 2 + WIDTH);
		}

	}
}
