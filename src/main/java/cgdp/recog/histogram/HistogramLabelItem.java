/*
 * Check-box popup item that flips the histogram condition's data-label flag and then asks the
 * mediator to redraw the histograms. The listener given to the constructor receives the click, and
 * execute does the toggle.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 値・差分ヒストグラムのデータラベルの表示を切り替えるポップアップメニュー項目です。
 */
public class HistogramLabelItem extends JCheckBoxMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private HistogramCondition condition;

    public HistogramLabelItem(ActionListener listener, MediatorImpl mediator,
                              HistogramCondition condition) {
        super("Show Data Label");
        this.mediator = mediator;
        this.condition = condition;
        // The initial check state mirrors the condition's flag, and a null condition leaves the
        // box unchecked.
        setSelected(condition != null && condition.isShowDataLabel());
        addActionListener(listener);
    }

    public void execute() {
        if (condition == null) {
            return;
        }
        // Toggles from the condition's own value rather than from isSelected, then refreshes. With
        // no condition, nothing changes and no refresh is requested.
        condition.setShowDataLabel(!condition.isShowDataLabel());
        mediator.updateForHistogram();
    }
}
