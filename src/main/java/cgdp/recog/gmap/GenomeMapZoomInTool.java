/*
 * Toolbar button that zooms the genome map in through GenomeMapFrame.zoomIn() and lets the user
 * pick a zoom factor from a popup menu. The chosen label (X2, X4 or X8) is stored in the singleton
 * OptionTbl option values. paint() reads that label back and draws it in the button's corner, so
 * every instance shows the same factor.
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
 * Zoom in button.
 */
@SuppressWarnings("serial")
class GenomeMapZoomInTool extends JButton implements CommandImpl,
		MouseListener {

   /** Genome map frame. */
   private GenomeMapFrame genomeMapFrame;
   
	private MediatorImpl mediator;

	GenomeMapZoomInTool(ActionListener listener, MediatorImpl mediator,
			GenomeMapFrame genomeMapFrame) {
		setToolTipText("Zoom In");

		setMargin(new Insets(0, 0, 0, 0));

		setFont(new Font("Monospaced", Font.PLAIN, 10));

		// Try to set an icon for this button. Otherwise just show some text.
      try {
			setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
					"images/zoomIn.png")));
      } catch (Exception e) {
			// Cannot set icon for image button, so just put some text.
			setText("0");
      }
		
		addActionListener(listener);
		// The button listens to its own mouse events only to open the factor popup.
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
			// A JMenuItem's action command defaults to its text, so the stored value is the label
			// itself, e.g. "X4".
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					OptionTbl.getInstance().getOptionValues().setZoomIn2(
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
		String tmp = OptionTbl.getInstance().getOptionValues().getZoomIn2();
		// Right-aligns the label 2 pixels inside the edge, with its baseline 2 pixels above the
		// bottom; e.g. a width of 28 and a 14-pixel-wide "X4" give x = 12.
		int x = getSize().width - fm.stringWidth(tmp) - 2;
		int y = getSize().height - 2;
		g.setColor(Color.black);
		g.drawString(tmp, x, y);
	}

	/**
	 * Performs the action for Zoom In
	 */
	public void execute() {
		genomeMapFrame.zoomIn();
	}

   public Point getToolTipLocation(MouseEvent event) {
      // Puts the tooltip just below the button at the cursor's x position.
      return new Point(event.getX(), getSize().height);
   }

   public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent e) {
		// Windows reports the popup trigger on release and other platforms report it on press, so
		// each handler checks only its own case and the popup opens once.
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
