/*
 * Menu listing one SetFilterItem per element set of a given set type for a cluster, then one
 * SetCombinationFilterItem per saved set condition, with a separator between the two groups when
 * both exist. Every item shares the same action listener and mediator. The whole menu is disabled
 * when CollectionUtil.isNull reports both lists as null. The constructor fills the menu through
 * init, so items exist as soon as the menu is built.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;

/**
 * Elementセット、セットコンビネーションを挿入するセットフィルターメニュー
 *
 */
public class SetFilterMenu extends JMenu {
    /** actionListener. */
	private ActionListener actionListener;
	
	/** メディエータ。 */
	private MediatorImpl mediator;

	/** ClusterTbl. */
	private ClusterTbl clusterTbl;

	/** セット種別。 */
	private int setType;

	public SetFilterMenu(
		ActionListener actionListener,
		MediatorImpl mediator,
		ClusterTbl clusterTbl,
		String string,
		int setType) {
		super(string);
		this.actionListener = actionListener;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.setType = setType;
		init();
	}

	/**
	 * メニューの初期化 Element、SetCombination
	 */
	public void init() {
		// Both lists are fetched for the same setType. The element sets are looked up by the
		// cluster's id, and the conditions come from the cluster table itself.
		List elementSetList = AbstractElementSetFacade.getElementSetList(
				setType, clusterTbl.getClusterId());
		List setConditionList = clusterTbl.getSetConditionList(setType);
		if (CollectionUtil.isNull(elementSetList)
				&& CollectionUtil.isNull(setConditionList)) {
			setEnabled(false);
			return;
		}

		for (Iterator iterator = elementSetList.iterator(); iterator.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet) iterator
					.next();
			add(new SetFilterItem(actionListener, mediator, elementSet));
		}
		// The separator is added only when both lists have entries, so it never starts or ends the
		// menu.
		if (!CollectionUtil.isNull(elementSetList)
				&& !CollectionUtil.isNull(setConditionList)) {
			addSeparator();
		}
		for (Iterator iterator = setConditionList.iterator(); iterator
				.hasNext();) {
			SetCondition setCondition = (SetCondition) iterator.next();
			add(new SetCombinationFilterItem(actionListener, mediator,
					setCondition));
		}
	}
}
