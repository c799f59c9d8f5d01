/*
 * A menu item that stores a clustering context and a distance type, and on execute builds a
 * coefficient condition and asks the mediator to run pattern-coefficient clustering on the base
 * cluster. The listener passed in is registered to receive its clicks.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.data.Cluster;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * 0-1のパターン同士の係数によるクラスタリング条件設定のためのメニューアイテム。
 */
class PatternCoefItem extends JMenuItem
    implements CommandImpl
{
    private MediatorImpl mediator;
    private int inoutType;
    private Cluster baseCluster;
    private String label;
    /**
     * The initial 2 is always overwritten, because the only constructor assigns the distance type
     * it is given.
     */
    private int distType = 2;

    PatternCoefItem(
        ActionListener listener,
        MediatorImpl mediator,
        int inoutType,
        Cluster baseCluster,
        int distType,
        String labelStr)
    {
        super(labelStr);
        addActionListener(listener);
        this.mediator = mediator;
        this.inoutType = inoutType;
        this.baseCluster = baseCluster;
        label = labelStr;
        this.distType = distType;
    }

    public void execute()
    {
        // Only the label, used as the condition's name, and the distance type differ between
        // items; the other arguments are fixed at 1, null and three false flags.
        CoefCondition coefCondition = CoefCondition.createCoefCondition(
            label, 1, null, distType
            , false, false, false);
        mediator.executePatternCoefClustering(inoutType, baseCluster
            , coefCondition);
    }
}
