package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Performs phylogenetic pattern clustering (PhyloPatClust). Displayed icon on the main window.
 */
public class HClustTool extends JButton implements CommandImpl {

	/**
	 * Mediator of command for swing view. 
	 */
	private MediatorImpl mediator;
	
	/**
	 * Clustering mode.
	 */
	private int clusterMode = -1;
	
	/**
	 * Performs phylogenetic pattern clustering. Used if the clustering mode is unspecified.
	 * @param listener Listener instance. 
	 * @param mediator Mediator of command for swing view. 
	 */
	public HClustTool(ActionListener listener, MediatorImpl mediator) {
		this(listener, mediator, -1);
	}
	
	/**
	 * Performs phylogenetic pattern clustering. If "-1" is specified for clustering mode, clustering mode is determined automatically depending on a system.
	 * @param listener Listener instance.
	 * @param mediator Mediator of command for swing view. 
	 * @param clusterMode Clustering mode.
	 */
	public HClustTool(ActionListener listener, MediatorImpl mediator, int clusterMode) {
		String text = "Phylogenetic pattern clustering (PhyloPatClust)";
		this.setToolTipText(text);
		this.setMargin(new Insets(2, 2, 2, 2));
		// Starts disabled; the mediator it registers with is what enables it.
		this.setEnabled(false);
		try {
			ImageIcon icon = new ImageIcon(JLicenserTool.getResource(
				"cgdp.recog.startup.Startup", "images/phylopat.png"));
			this.setIcon(icon);
		} catch (Exception ex) {
			// Without an icon the button shows a short text so it stays visible.
			this.setText("0");
		}

		this.clusterMode = clusterMode;
		this.addActionListener(listener);
		this.mediator = mediator;
		this.mediator.register(this); // add to mediator group
	
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		// -1 means the mode is resolved from the system setting at each run.
		int clusterMode = this.clusterMode;
		if (this.clusterMode == -1) {
			clusterMode = ClusterMode.getClusterMode();
		}
		this.mediator.upgma(clusterMode);
	}
	
	//for description of tool button -> MouseEvent
	public Point getToolTipLocation(MouseEvent e) {

		// The tooltip appears just below the button, at the mouse's horizontal position.
		return new Point(e.getX(), getSize().height);
	}
}
