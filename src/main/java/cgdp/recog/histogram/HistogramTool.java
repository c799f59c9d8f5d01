/*
 * Provides a toolbar button that opens the histogram dialog through the mediator. The button
 * registers itself with the mediator and starts disabled, so it stays inactive until something
 * enables it. Its clicks go to the listener passed in.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * ヒストグラムを表示させるためのツールボタンです。
 * このボタンを押下すると、ヒストグラムダイアログを表示します。
 */
public class HistogramTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;

    /**
     * コンストラクタ
     */
    public HistogramTool(ActionListener listener, MediatorImpl mediator) {
        setToolTipText("Histogram");
        setMargin(new java.awt.Insets(2, 2, 2, 2));
        try {
             setIcon(new ImageIcon(JLicenserTool.getResource(
                                   "cgdp.recog.startup.Startup",
                                   "images/histogram.png")));
        } catch (Exception ex) {
            // If the icon cannot be loaded, the button shows the text "0" instead, so it stays
            // visible and clickable once enabled.
            setText("0");
        }

        this.mediator = mediator;
        // The field is assigned before register is called on it, so a null mediator fails here at
        // construction.
        this.mediator.register(this);

        setEnabled(false);

        /**
         * ボタン押下時のリスナーを登録します。
         */
        addActionListener(listener);
    }

    /**
     * ボタンを押下した時に、
     * {@link MediatorImpl#showHistgramDialog()}メソッド
     * を呼び出します。
     */
    public void execute() {
        mediator.showHistgramDialog();
    }
}
