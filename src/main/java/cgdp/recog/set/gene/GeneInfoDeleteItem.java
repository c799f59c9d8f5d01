/*
 * Menu item whose execute asks the user to confirm and then removes the given gene records from
 * one gene set through GeneSetFacade. The ActionListener passed to the constructor receives the
 * menu click. The parent component, set and genes are fixed at construction. Any exception from
 * the confirmation or the deletion is logged and shown to the user as a fixed failure message on
 * the parent.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

/**
 * 遺伝子情報を削除するアクションを管理する。
 */
class GeneInfoDeleteItem extends JMenuItem implements CommandImpl {
	/** 削除確認メッセージ */
	private static final String PHRASE_DELETE_GENES = "Delete genes?";
	/** 削除失敗メッセージ */
	private static final String MESSAGE_DELETE_GENE_FAIL = "Fail to delete gene info.";

	/** このログ出力クラス */
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoDeleteItem.class);
	/** このテーブル */
	private Component parent;
	/** MediatorImpl */
	private MediatorImpl mediator;
	/** GeneSet */
	private GeneSet geneSet;
	/** 削除対象の GeneInfo */ 
	private Collection removeGeneInfoC;

	/**
	 * コンストラクタ
	 * @param listener ActionListener
	 * @param parent 親 Component
	 * @param mediator MediatorImpl
	 * @param geneSet GeneSet
	 * @param removeGeneInfoC 削除対象の GeneInfo
	 */
	GeneInfoDeleteItem(ActionListener listener,
			Component parent, MediatorImpl mediator,
			GeneSet geneSet, Collection removeGeneInfoC) {
		super("Delete gene");
		this.parent = parent;
		this.mediator = mediator;
		this.geneSet = geneSet;
		this.removeGeneInfoC = removeGeneInfoC;
		addActionListener(listener);
	}
	
	/**
	 * 実行する。
	 */
	public void execute() {
		try {
			// Nothing is deleted unless the confirmation returns true. A cancelled dialog simply
			// ends the method.
			if (MessageManager.showConfirmMessage(parent, PHRASE_DELETE_GENES)) { 
				GeneSetFacade.getInstance().deleteElementListFromSet(mediator, geneSet, removeGeneInfoC);
			}
		} catch (Exception e1) {
			// 例外：ログ出力
			String message = MESSAGE_DELETE_GENE_FAIL;
			// The full exception goes only to the log, while the user sees the generic message.
			logger.warn(message, e1);
			MessageManager.showErrorMessage(parent, message);
		}
	}
}
