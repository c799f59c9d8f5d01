/*
 * Main-menu entry that opens the gene color dialog. The constructor sets the label and icon,
 * ignoring any failure to load the icon, registers the item with the mediator and starts it
 * disabled. execute then asks the mediator for the dialog with no organism set.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * 概要 : JMenuItem
 * Function : 遺伝子の色選択ダイアログを表示する
 */
public class GeneColorItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;

	public GeneColorItem(ActionListener al, MediatorImpl mediator) {
		super("Color genes by properties...");
		try {
			this.setIcon( new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/gradation.png") ) );
		}catch(Exception e) {}
		this.mediator = mediator;
		this.mediator.register(this);
		//初期値はfalse
		this.setEnabled(false);
		addActionListener(al);
	}

	/**
	 * Function : 起動させる処理。パラメータもいらない
	 */
	public void execute() {
		//ダイアログを起動する
		mediator.showGeneInfoColorDialog(null);
	}
}
