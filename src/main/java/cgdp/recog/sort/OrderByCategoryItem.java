package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * カテゴリー指定メニューの実装クラス
 * 
 */
public class OrderByCategoryItem extends JMenuItem implements CommandImpl {

	/** MediatorImpl */
	private MediatorImpl mediator;

	/** 内外群 */
	private int inoutType;

	/**
	 * コンストラクタ
	 * @param  l ActionListener
	 * @param  mediator MediatorImpl
	 * @param  inoutType 内外群
	 * @param  title メニュー名称
	 */
	public OrderByCategoryItem(ActionListener l,
		MediatorImpl mediator, int inoutType, String title) {

		super(title);
		this.mediator = mediator;
		this.inoutType = inoutType;

		this.addActionListener(l);
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		
		// Builds a gene-info condition group, by functional category and then gene name, for the
		// given in/out group type.
		GeneInfoSortConditionGroup conditionGroup =
			SortConditionFactory.createFuncCatGeneNameConditionGroup(inoutType);
		
		// 並び替え実行
		mediator.sortClusterList(conditionGroup);
	}
}
