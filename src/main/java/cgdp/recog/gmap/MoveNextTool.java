/*
 * Toolbar button that moves the genome map forward through GenomeMapFrame.moveNext() and repeats
 * the move while the left mouse button is held down. A Swing Timer built in clear() calls
 * execute() every 100 ms after an initial 400 ms delay; a left press starts it and any release
 * stops it. A popup offers step labels 1, 1/2 and 1/4, stored as MoveNext in the singleton
 * OptionTbl values, and paint() draws the current label in the button's corner.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.OS;
import cgdp.recog.util.JLicenserTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

@SuppressWarnings("serial")
class MoveNextTool extends JButton implements CommandImpl, MouseListener {
	private MediatorImpl mediator;
	/** Repeats the move while the button is held down. */
	private Timer timer;
	/** Genome map frame. */
	private GenomeMapFrame genomeMapFrame;

	MoveNextTool(ActionListener listener, MediatorImpl mediator,
			GenomeMapFrame genomeMapFrame) {
		setToolTipText("Next");

		setMargin(new Insets(0, 0, 0, 0));

		setFont(new Font("Monospaced", Font.PLAIN, 10));

		// Try to set an icon for this button. Otherwise just show some text.
		try {
			setIcon(new ImageIcon(JLicenserTool.getResource(
        "cgdp.recog.startup.Startup", "images/next2.png")));
		} catch (Exception e) {
			// Cannot set icon for image button, so just put some text.
			setText("0");
		}

		// The timer must exist before the mouse listener is added, because mousePressed and
		// mouseReleased use it without a null check.
		clear();

		addActionListener(listener);
		addMouseListener(this);

		this.mediator = mediator;
		this.genomeMapFrame = genomeMapFrame;
	}

	private void clear() {
		// Swing Timer ticks run on the event dispatch thread, like the other UI code. Holding for
		// one second ticks at about 400, 500, … 1000 ms, so about seven moves; a press shorter
		// than 400 ms produces no tick.
		timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				execute();
			}
		});
		timer.setInitialDelay(400);
	}

	private void showPopup(int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;
		String[] values = new String[] { "1", "1/2", "1/4" };
		for (int i = 0; i < values.length; i++) {
			item = new JMenuItem(values[i]);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Stores the item's text, e.g. "1/2", since a menu item's action command
					// defaults to its label.
					OptionTbl.getInstance().getOptionValues().setMoveNext(
							e.getActionCommand());
				}
			});
			popup.add(item);
		}
		popup.show(this, x, y);
	}

	public void paint(Graphics g) {
		super.paint(g);
		String tmp = OptionTbl.getInstance().getOptionValues().getMoveNext();
		FontMetrics fm = g.getFontMetrics();
		// Right-aligns the label with a 2-pixel margin; e.g. width 28 and a 6-pixel "1" give x =
		// 20.
		int x = getSize().width - fm.stringWidth(tmp) - 2;
		int y = getSize().height - 2;
		g.setColor(Color.black);
		g.drawString(tmp, x, y);
	}

	/**
	 * Performs the action for NEXT
	 */
	public void execute() {
	   genomeMapFrame.moveNext();
	}

	public Point getToolTipLocation(MouseEvent event) {
		return new Point(event.getX(), getSize().height);
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent e) {
		// Only a left-button press starts the repeat timer; other buttons never start moving.
		if (e.getButton() == MouseEvent.BUTTON1) {
			timer.start();
		}
		// Non-Windows platforms report the popup trigger on press and Windows on release, so each
		// handler covers one case.
		if (!OS.isWindows() && e.isPopupTrigger()) {
			showPopup(e.getX(), e.getY());
		}
	}

	public void mouseReleased(MouseEvent e) {
		// Stopped on the release of any button, so held repeats end when the mouse is let go.
		timer.stop();
		if (OS.isWindows() && e.isPopupTrigger()) {
			showPopup(e.getX(), e.getY());
		}
	}
}
