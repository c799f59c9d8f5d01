/*
 * Menu item that releases split organisms through the mediator. Built with no collection, it
 * releases all split organisms; built with one, it releases only those organisms. The caller's
 * listener is registered on the item.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class SplitOrganismReleaseItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	/**
	 * 開放する分割生物種リスト（分割生物種リスト）
	 */
	private Collection splitOrganismC;
	
	public SplitOrganismReleaseItem(ActionListener l, MediatorImpl mediator) {
		super("Release all split organisms");
		this.mediator = mediator;
		addActionListener(l);
	}
	
	public SplitOrganismReleaseItem(ActionListener l, MediatorImpl mediator, Collection splitOrganismC) {
		super("Release split organism");
		this.mediator = mediator;
		this.splitOrganismC = splitOrganismC;
		addActionListener(l);
	}
	
	public void execute() {
		// The two-argument constructor leaves the collection null, so this branch takes the
		// release-all path.
		if (CollectionUtil.isNull(splitOrganismC)) {
			mediator.releaseAllSplitOrganisms();
		} else {
			mediator.releaseSplitOrganism(splitOrganismC);
		}
	}
}
