/*
 * Adds a "Histogram..." menu item that, when its command runs, asks the mediator to open the
 * histogram dialog. If a condition is present, or there is no organism code, it opens the plain
 * dialog; otherwise it opens the dialog for that organism code. The listener passed in receives
 * the item's clicks, and execute makes the dialog choice.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.StringTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * 「Histogram...」メニューアイテムです。
 * ヒストグラムダイアログを表示します。
 */
public class HistogramPopupItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private HistogramCondition condition;

    private String organismCode;

    /**
     * コンストラクタ
     */
    public HistogramPopupItem(ActionListener listener,
                                MediatorImpl mediator,
                                String               organismCode,
                                HistogramCondition   condition) {
        super("Histogram...");

        try {
             // Loading the icon is best-effort: any exception is swallowed, so the item still
             // works with a text label only.
             setIcon(new ImageIcon(JLicenserTool.getResource(
                                   "cgdp.recog.startup.Startup",
                                   "images/histogram.png")));
        } catch (Exception ex) {
            // nothing.
        }

        this.mediator        = mediator;
        this.organismCode    = organismCode;
        this.condition       = condition;

        addActionListener(listener);
    }

    /**
     * A non-null condition takes priority over the organism code, so that code is used only when
     * condition is null and the code passes StringTool.isNull.
     */
    public void execute() {
        if (condition != null) {
            mediator.showHistgramDialog();
        } else {
            if (!StringTool.isNull(organismCode)) {
                mediator.showHistgramDialog(organismCode);
            } else {
                mediator.showHistgramDialog();
            }
        }
    }
}
