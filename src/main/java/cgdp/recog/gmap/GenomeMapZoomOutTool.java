/*
 * Toolbar button that zooms the genome map out through GenomeMapFrame.zoomOut(), with a popup for
 * choosing the zoom-out factor. The chosen label (X2, X4 or X8) goes into the singleton OptionTbl
 * values as ZoomOut2. paint() draws that stored label in the bottom-right corner. Opening the
 * popup follows each platform's popup trigger, whether it comes on press or on release.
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

/**
 * Zoom out button.
 */
@SuppressWarnings("serial")
class GenomeMapZoomOutTool extends JButton implements CommandImpl,
		MouseListener {

   /** Genome map frame. */
   private GenomeMapFrame genomeMapFrame;
   
	private MediatorImpl mediator;

	GenomeMapZoomOutTool(ActionListener listener, MediatorImpl mediator,
	      GenomeMapFrame genomeMapFrame) {
		setToolTipText("Zoom Out");

		setMargin(new Insets(0, 0, 0, 0));

		setFont(new Font("Monospaced", Font.PLAIN, 10));

		// Try to set an icon for this button. Otherwise just show some text.
		try {
			setIcon(new ImageIcon(JLicenserTool.getResource(
          "cgdp.recog.startup.Startup", "images/zoomOut.png")));
		} catch (Exception e) {
			// Cannot set icon for image button, so just put some text.
			setText("0");
		}

		addActionListener(listener);
		// Self-registration serves only the popup; clicks go through the listener passed in.
		addMouseListener(this);
		
		this.mediator = mediator;
		this.genomeMapFrame = genomeMapFrame;
	}

	private void showPopup(int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;
		String[] values = new String[] { "X2", "X4", "X8" };
		for (int i = 0; i < values.length; i++) {
			item = new JMenuItem(values[i]);
			// The action command is the item's text by default, so "X8" is stored as written.
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					OptionTbl.getInstance().getOptionValues().setZoomOut2(
							e.getActionCommand());
				}
			});
			popup.add(item);
		}
		popup.show(this, x, y);
	}

	public void paint(Graphics g) {
		super.paint(g);
		FontMetrics fm = g.getFontMetrics();
		String tmp = OptionTbl.getInstance().getOptionValues().getZoomOut2();
		// x subtracts the label width and a 2-pixel margin from the button width; e.g. width 30
		// and a 16-pixel label give x = 12, and y sits 2 pixels above the bottom edge.
		int x = getSize().width - fm.stringWidth(tmp) - 2;
		int y = getSize().height - 2;
		g.setColor(Color.black);
		g.drawString(tmp, x, y);
	}

	/**
	 * Performs the action for Zoom Out
	 */
	public void execute() {
	   genomeMapFrame.zoomOut();
	}

   public Point getToolTipLocation(MouseEvent event) {
      // The tooltip appears under the button, lined up with the cursor's x position.
      return new Point(event.getX(), getSize().height);
   }

   public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent e) {
		// Non-Windows platforms flag the trigger on press; mouseReleased covers Windows, so the
		// popup is not shown twice.
		if (!OS.isWindows() && e.isPopupTrigger()) {
			showPopup(e.getX(), e.getY());
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (OS.isWindows() && e.isPopupTrigger()) {
			showPopup(e.getX(), e.getY());
		}
	}
}
