/*
 * Panel of min, max, median and average radio buttons that maps the selected button to a MultiType
 * code and back. init runs the base class setup, then adds the average button, groups all four and
 * lays them out in one row, with min selected at the start.
 */
package cgdp.recog.info;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class MultiNumOptionPanel extends AbstractMultiOptionPanel {

    private JRadioButton aveButton;

    public MultiNumOptionPanel() {
        init();
    }

    protected void init() {
        super.init();
        aveButton = new JRadioButton("Average");
        
        // The group allows only one of the four buttons to be selected at a time, so getMultiType
        // finds at most one selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(maxButton);
        buttonGroup.add(minButton);
        buttonGroup.add(medianButton);
        buttonGroup.add(aveButton);
        minButton.setSelected(true);

        setLayout(new GridBagLayout());
        add(minButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        add(maxButton, new GridBagConstraints(1, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        add(medianButton, new GridBagConstraints(2, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        // The average button starts at column 3 and spans three grid columns.
        add(aveButton, new GridBagConstraints(3, 0, 3, 1, 1.0,
                0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Codes other than MAX, MIN, MEDIAN and AVE, such as ALL or NO_SELECT, leave the current
     * selection as it is.
     */
    public void setMultiType(int type) {
        if (MultiType.isMax(type)) {
            maxButton.setSelected(true);
        } else if (MultiType.isMin(type)) {
            minButton.setSelected(true);
        } else if (MultiType.isMedian(type)) {
            medianButton.setSelected(true);
        } else if(MultiType.isAve(type)){
            aveButton.setSelected(true);
        }
    }

    /**
     * Returns NO_SELECT only if no button is selected.
     */
    public int getMultiType() {
        int type = MultiType.NO_SELECT;
        if (maxButton.isSelected()) {
            type = MultiType.MAX;
        } else if (minButton.isSelected()) {
            type = MultiType.MIN;
        } else if (medianButton.isSelected()) {
            type = MultiType.MEDIAN;
        } else if (aveButton.isSelected()){
            type = MultiType.AVE;
        }
        return type;
    }

}
