package cgdp.recog.info;

import cgdp.recog.util.AbstractControlTabPanel;

import java.awt.Dialog;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks pending add, edit and delete of titles until they are applied; a title is never kept both
 * deleted and new or edited.
 */
public abstract class AbstractInfoTabPanel extends AbstractControlTabPanel {
	
	/* ----- Members ----- */
	
	// Temporal set which contains the newly added InfoTitles
	protected Set newInfoTitleSet = new HashSet();
	
	// Temporal set which contains the InfoTitles edited
	protected Set editInfoTitleSet = new HashSet();
	
	// Temporal set which contains the InfoTitles to be deleted
	protected Set deleteInfoTitleSet = new HashSet();
	
	
	/* ---------- Constructor ---------- */
	
	/**
	 * @param owner
	 */
	public AbstractInfoTabPanel(Dialog owner) {
		super(owner);
	}
	
	
	/* ---------- Methods ---------- */
	
	/**
	 * 該当する情報種を削除したことを一時的に保存する．
	 * 同時に編集情報種または新規作成情報種からは消去する．
	 * @param abstractInfoTitle The AbstractInfoTitle to be deleted
	 */
	protected void addDeleteInfoTitle(AbstractInfoTitle abstractInfoTitle) {
		deleteInfoTitleSet.add(abstractInfoTitle);
		editInfoTitleSet.remove(abstractInfoTitle);
		newInfoTitleSet.remove(abstractInfoTitle);
	}
	
	/**
	 * 該当する情報種を編集したことを一時的に保存する．
	 * @param abstractInfoTitle The AbstractInfoTitle to be edit
	 */
	protected void addEditInfoTitle(AbstractInfoTitle abstractInfoTitle) {
		// 新規情報種に含まれているなら無視
		if (newInfoTitleSet.contains(abstractInfoTitle)) {
			return;
		}
		editInfoTitleSet.add(abstractInfoTitle);
		deleteInfoTitleSet.remove(abstractInfoTitle);
	}
	
	/** 
	 * 該当する情報種を新規作成したことを一時的に保存する．
	 * @param abstractInfoTitle
	 */
	protected void addNewInfoTitle(AbstractInfoTitle abstractInfoTitle) {
		newInfoTitleSet.add(abstractInfoTitle);
		deleteInfoTitleSet.remove(abstractInfoTitle);
	}
	
	/* ---------- Operation ---------- */
	
	/**
	 * Update the model data of TableComponent for the row of the AbstractInfoTitle.
	 * @param abstractInfoTitle The AbstractInfoTitle of which data will be updated in the table
	 */
	public abstract void updateTable(AbstractInfoTitle abstractInfoTitle);
	
}
