/*
 * Menu item that, once its listener calls execute, asks the mediator to open the
 * distance-by-pattern dialog for the pattern given at construction.
 */
package cgdp.recog.calc;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * <p>Title: CoefCalcItem</p>
 * <p/>
 * <p>Description: 主窗体类型计算的选择菜单项</p>
 *
 */
public class CoefCalcItem extends JMenuItem
        implements CommandImpl {
    // 消息传递对象
    private MediatorImpl mediator;
    private Pattern pattern;

    /**
     * 构造方法
     *
     * @param listener ActionListener
     * @param mediator Mediator
     */
    public CoefCalcItem(ActionListener listener, MediatorImpl mediator, Pattern pattern) {
        super("Calculate distance by pattern");
        this.mediator = mediator;
        this.pattern = pattern;
        addActionListener(listener);
    }

    /**
     * 显示计算距离对话框的命令.<br>
     */
    public void execute() {
        // Passes the pattern fixed at construction, so every run of this item opens the dialog for
        // the same pattern.
        mediator.showCoefCalcDialog(this.pattern);
    }


}
