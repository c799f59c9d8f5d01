package cgdp.recog.set.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetType;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * メニューアイテムを管理する。<br>
 */
public class SetFilerColorItem extends JMenuItem implements CommandImpl {
	/** New */
	private static final int TYPE_NEW = 1;	
	/** Edit */
	private static final int TYPE_EDIT = 2;	
	/** GUI からの引数 */
	private MediatorImpl mediator;
	/** セットタイプ */
	private int setType;
	/** 適用セットリスト */	
	private List elementSetList;
	/** セット条件*/
	private SetCondition setCondition;
	/** New か Edit か */
	private int type = TYPE_NEW;
	
	/**
	 * コンストラクタ<br>
	 * @param actionListener この actionListener
	 * @param mediator GUI からの引数
	 * @param setType セットタイプ
	 * @param elementSetList 適用セットリスト
	 */
	public SetFilerColorItem(ActionListener actionListener, MediatorImpl mediator, int setType, List elementSetList) {
		super();
		addActionListener(actionListener);
		this.mediator = mediator;
		this.setType = setType;
		this.elementSetList = elementSetList;
		type = TYPE_NEW;
		// The label is built last because getLabelText reads type and setType, which must already
		// be assigned.
		setText(getLabelText());
	}
	
	/**
	 * コンストラクタ<br>
	 * @param actionListener この actionListener
	 * @param mediator GUI からの引数
	 * @param setCondition セット条件
	 */
	public SetFilerColorItem(ActionListener actionListener, MediatorImpl mediator, SetCondition setCondition) {
		super();
		addActionListener(actionListener);
		this.mediator = mediator;
		this.setCondition = setCondition;
		type = TYPE_EDIT;
		// setType is taken from the condition so the gene/cluster wording of the label matches the
		// condition being edited.
		setType = setCondition.getSetType();
		setText(getLabelText());
	}
	
	/**
	 * メニュー表示文字列を取得する。<br>
	 * @return メニュー表示文字列
	 */
	private String getLabelText() {
		// New or Edit
		String prefix;
		if(isNew()) {
			prefix = "New ";
		} else {
			prefix = "Edit ";
		}

		// gene or cluster
		String text;
		if(SetType.isGeneSet(setType)) {
			text = prefix + "gene set combination";
		} else {
			text = prefix + "cluster set combination";
		}
		
		// [表示名]
		if(isEdit()) {
			// Only the Edit form sets setCondition, so the display-name suffix is appended only in
			// Edit mode; calling it in New mode would dereference null.
			text += " [" + setCondition.getDisplayName() + "]";
		}
		
		return text + "...";
	}
	
	/**
	 * メニューアクションを実行する。<br>
	 */
	public void execute() {
		// type is fixed at construction; the New branch passes the set type and list, the Edit
		// branch only the existing condition.
		if(isNew()) {
			mediator.showSetFilterColorDialog(setType, elementSetList);				
		} else if(isEdit()) {
			mediator.showSetFilterColorDialog(setCondition);
		}
	}
	
	/**
	 * New かを取得する。<br>
	 * @return New の場合は true, それ以外は false
	 */
	private boolean isNew() {
		return type == TYPE_NEW;
	}
	
	/**
	 * Edit かを取得する。<br>
	 * @return Edit の場合は true, それ以外は false
	 */
	private boolean isEdit() {
		return type == TYPE_EDIT;
	}
}
