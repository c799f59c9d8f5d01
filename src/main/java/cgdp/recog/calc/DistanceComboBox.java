/*
 * Distance selector listing only the pattern-profile measures. A selection is turned into a key
 * and then into a clustering code, e.g. "Mutual information" to "I" to 3.
 */
package cgdp.recog.calc;

import javax.swing.JComboBox;

/**
 * <p>Title: DistanceComboBox</p>
 * <p/>
 * <p>Description: 距离算出的显示组件.</p>
 */
public class DistanceComboBox
        extends JComboBox {

    public DistanceComboBox() {
        super(CoefType.TYPE_DISTANCE_ITEMS);
    }

    public String getDistType() {
        return CoefType.getTypeDistanceKey((String) getSelectedItem());
    }

    public int getDistTypeForHClust() {
        return CoefType.getTypeDistanceForHClust(getDistType());
    }



}
