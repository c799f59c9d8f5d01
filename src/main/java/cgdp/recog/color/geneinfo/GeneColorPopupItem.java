/*
 * Popup-menu entry that opens the gene color dialog for a given set of organisms. One constructor
 * stores the caller's organism set and the other stores null, and execute passes whichever was
 * stored to the mediator. Unlike GeneColorItem it is not registered with the mediator and stays
 * enabled.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * 概要：遺伝子の色選択　ダイアログを表示する。
 * Function：
 */
public class GeneColorPopupItem extends JMenuItem implements CommandImpl  {
    private MediatorImpl mediator;
    
    //JPopupゆえ
    private Set organismCodeSet = new HashSet();
	
	public GeneColorPopupItem(ActionListener al, MediatorImpl mediator, Set organismCodeSet) {
		super("Color genes by properties...");
		try {
			this.setIcon( new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/gradation.png") ) );
		}catch(Exception e) {}
        this.mediator = mediator;
        // Keeps a reference to the caller's set, so later changes to that set reach the dialog
        // call; the HashSet from the field initializer is replaced.
        this.organismCodeSet = organismCodeSet;
		addActionListener(al);
	}

	//生物種の指定なしで使うコンストラクタ
	public GeneColorPopupItem(ActionListener al, MediatorImpl mediator) {
		super("Color genes by properties...");
		try {
			this.setIcon( new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/gradation.png") ) );
		}catch(Exception e) {}
        this.mediator = mediator;
        // Null here means no organism set is handed to the dialog, the same as GeneColorItem.
        this.organismCodeSet = null;
		addActionListener(al);
	}
    
    /**
     * Function : 起動させる処理。パラメータもいらない
     */
    public void execute() {
        //ダイアログを起動する
        mediator.showGeneInfoColorDialog(organismCodeSet);
    }
}
