/*
 * Menu item that passes its gene records, the parent component and the currently selected
 * project's name to mediator.registerSetByGeneInfo. The list and parent are fixed when the item is
 * built, and the given ActionListener receives the click.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class GeneSetAddItem extends JMenuItem implements CommandImpl {

	/** GUIからの引数 */
	private Component parent;
	/** GUIからの引数 */
	private MediatorImpl mediator;
	/** 遺伝子情報テーブルからの引数 */
	private List geneInfoList;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param actionListener このActionListener
	 * @param mediator GUIからの引数
	 * @param parent GUIからの引数
	 * @param text 表示文字列
	 * @param geneInfoList 遺伝子情報リスト(テーブルのデータ引数)
	 */
	public GeneSetAddItem(ActionListener actionListener, MediatorImpl mediator, Component parent, String text, List geneInfoList) {
		super(text);
		addActionListener(actionListener);
		this.parent = parent;
		this.mediator = mediator;
		this.geneInfoList = geneInfoList;
	}

	/**
	 * メニューアクションを実行する。<br>
	 */
	public void execute() {
		Project project = ProjectAccesser.getSelectedProject();
		// A project must be selected, because the result of getSelectedProject is dereferenced
		// directly. The value 14 is passed on unchanged.
		mediator.registerSetByGeneInfo(parent, 14, project.getProjectName(), geneInfoList);
	}
}
