package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * <p>Menu item for performing phylogenetic pattern clustering (PhyloPatClust).</p>
 * If an execution success, {@link cgdp.recog.hcluster.HClustViewFacadeImpl} will be created.
 */
public class HClustItem extends JMenuItem implements CommandImpl {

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
	 * @param isSetIcon If true, the clustering icon is set.
	 */
	public HClustItem(ActionListener listener, MediatorImpl mediator, boolean isSetIcon) {
		// -1 leaves the mode to be chosen at execute time rather than fixed here.
		this(listener, mediator, isSetIcon, -1);
	}
	
	/**
	 * Performs phylogenetic pattern clustering. If "-1" is specified for clustering mode, clustering mode is determined automatically depending on a system.
	 * @param listener Listener instance.
	 * @param mediator Mediator of command for swing view. 
	 * @param isSetIcon If true, the clustering icon is set.
	 * @param clusterMode Clustering mode.
	 */	
	public HClustItem(ActionListener listener, MediatorImpl mediator, boolean isSetIcon, int clusterMode) {
		super("Phylogenetic pattern clustering (PhyloPatClust)...");
		if (isSetIcon) {
			try {
				// A missing or unreadable icon is ignored and the item shows text only.
				ImageIcon icon = new ImageIcon(JLicenserTool.getResource(
					"cgdp.recog.startup.Startup", "images/phylopat.png"));
				this.setIcon(icon);
			} catch (Exception ex) {
				// don't care
			}
		}
		addActionListener(listener);
		this.mediator = mediator;
		// Registering before setEnabled lets the mediator manage this item's enabled state from
		// then on.
		this.mediator.register(this); // add to mediator group
		this.clusterMode = clusterMode;
		// If set true and a pattern selection result is found in the project, it is set valid.
		setEnabled(this.mediator.isExecuteUpgma());
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		// The mode is resolved on every run, so a change in the system setting applies to -1 items
		// without rebuilding them.
		int clusterMode = this.clusterMode;
		if (this.clusterMode == -1) {
			clusterMode = ClusterMode.getClusterMode();
		}
		this.mediator.upgma(clusterMode);
	}
}
