/*
 * Provides a menu item that has the mediator release split clusters when its execute runs. Built
 * without a collection, it releases all of them; built with one, it releases those clusters.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class SplitClusterReleaseItem extends JMenuItem implements CommandImpl{

	private MediatorImpl mediator;
	private Collection splitClusterC;
	
	public SplitClusterReleaseItem(ActionListener listener, MediatorImpl mediator){
		super("Release all split clusters");
		this.mediator = mediator;
		addActionListener(listener);
	}

	public SplitClusterReleaseItem(ActionListener listener, MediatorImpl mediator, Collection splitClusterC){

		super("Release split cluster");
		this.mediator = mediator;
		this.splitClusterC = splitClusterC;
		addActionListener(listener);
	}
	
	public void execute(){
		// The first constructor leaves splitClusterC null, which leads here to the release-all
		// branch. The second constructor also reaches that branch whenever CollectionUtil.isNull
		// accepts its collection.
		if (CollectionUtil.isNull(splitClusterC)){
			mediator.releaseAllSplitCluster();
		}else{
			mediator.releaseSplitCluster(splitClusterC);
		}
	}
}
