/*
 * Menu item that, when its command runs, asks the mediator to re-sort the cluster list with the
 * homology cluster ID condition group built for the stored outgroup flag.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * ホモロジークラスタIDでソートメニュー
 * 
 */
public class HomClusterIdSortItem extends JMenuItem implements CommandImpl {

	/** MediatorImpl */
	private MediatorImpl mediator;
	
	/** Out-group部分のみのリストか否か */
	private boolean outgroup;

	/**
	 * コンストラクタ
	 * @param l ActionListener
	 * @param mediator MediatorImpl
	 * @param outgroup Out-group部分のみのリストか否か
	 */
	public HomClusterIdSortItem(ActionListener l,
		MediatorImpl mediator, boolean outgroup) {
		
		super("Homology Cluster ID");
		
		this.mediator = mediator;
		this.outgroup = outgroup;
		
		// The item does not sort on a click by itself; clicks go to the supplied listener, and
		// sorting happens when execute is called.
		this.addActionListener(l);
	}

	/*
	 * (非 Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		mediator.sortClusterList(
				SortConditionFactory.createHomClustIdConditionGroup(outgroup));
	}
}
