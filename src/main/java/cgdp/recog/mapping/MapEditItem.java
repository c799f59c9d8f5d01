/*
 * Menu item labelled "Edit..." for one organism: the constructor registers the given listener, and
 * execute hands the stored organism code to the mediator's editMappingEditDialog.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * マップ編集メニュー項目
 */
class MapEditItem extends JMenuItem implements CommandImpl {

	/** コネクタ */
	private MediatorImpl mediator;
	/** 生物種コード */
	private String organismCode;
	
	/**
	 * コンストラクタ
	 * @param listener リスナ
	 * @param mediator コネクタ
	 * @param organismCode 生物種コード
	 */
	MapEditItem(ActionListener listener,
			MediatorImpl mediator, String organismCode) {
		super("Edit...");
		this.mediator = mediator;
		this.organismCode = organismCode;
		addActionListener(listener);
	}

	public void execute() {
		mediator.editMappingEditDialog(organismCode);
	}
}
