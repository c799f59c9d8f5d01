/*
 * Check-box menu entry whose state says whether property-based gene coloring is shown. It starts
 * in the given state, and execute passes the current selection to the mediator's
 * updateForGeneColor.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 概要：遺伝子の色表示がされているかどうか？　の記憶
 * Function：
 */
public class GeneColorShowItem extends JCheckBoxMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    
    public GeneColorShowItem(ActionListener al, MediatorImpl mediator, boolean select) {
        super("Show color genes by properties");
		//初期の選択状態を設定する
		this.setSelected(select);
        addActionListener(al);
        this.mediator = mediator;
    }

    /**
     * Function : 起動させる処理。パラメータもいらない
     */
    public void execute() {
        mediator.updateForGeneColor(isSelected() );
    }
}
