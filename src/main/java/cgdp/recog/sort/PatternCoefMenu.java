/*
 * Builds a submenu for pattern-coefficient clustering with one item per distance type, then a
 * separator and an execute item. Every item shares the listener, mediator, in/out type and base
 * cluster given to this menu.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 0-1のパターン同士の係数によるクラスタリング条件設定のためのメニュー。
 */
public class PatternCoefMenu extends JMenu
{
    private MediatorImpl mediator;
    private int inoutType;
    private Cluster baseCluster;

    private ActionListener actionListener;

    /**
     * パターンクラスタリングメニューを生成する。
     */
    public PatternCoefMenu(
        ActionListener listener,
        MediatorImpl mediator,
        int inoutType,
        Cluster baseCluster,
        String labelStr)
    {
        super(labelStr);
        actionListener = listener;
        this.mediator = mediator;
        this.inoutType = inoutType;
        this.baseCluster = baseCluster;

        // This must follow the field assignments, because createMenuItem and the execute item read
        // these fields when they are built.
        createComponents();
    }

    private void createComponents()
    {
        // The menu shows items in the order they are added, so the codes appear as 2, 0, 1, 3,
        // each paired with the label written next to it.
        add(createMenuItem(
            2
            , "Normalize hamming distance"));
        add(createMenuItem(
            0
            , "Correlation coefficient"));
        add(createMenuItem(
            1
            , "Correlation coefficient, absolute"));
        add(createMenuItem(
            3
            , "Mutual information"));
        addSeparator();
        // The execute item gets the same context but no distance type.
        add(new PatternCoefExecuteItem(
            actionListener, mediator, inoutType, baseCluster));
    }

    /**
     * The result is typed as a plain JMenuItem, but it is always a PatternCoefItem.
     */
    private JMenuItem createMenuItem(int distType, String labelStr)
    {
        return new PatternCoefItem(
            actionListener, mediator, inoutType, baseCluster, distType, labelStr);
    }
}
