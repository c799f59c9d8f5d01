/*
 * Panel for choosing min, max or median as a MultiType code, with a separate average check box
 * that isAve and setAve read and set; min starts selected.
 */
package cgdp.recog.info;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;

public class MultiOptionPanel extends AbstractMultiOptionPanel {

    private JCheckBox aveCheckBox;

    public MultiOptionPanel() {
        init();
    }

    protected void init() {
        super.init();
        // The average box is not in the button group, so it can be on together with any of the
        // three radio buttons.
        aveCheckBox = new JCheckBox("Average(Numeric Only)");
        
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(maxButton);
        buttonGroup.add(minButton);
        buttonGroup.add(medianButton);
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
    }

    /**
     * AVE, ALL or any other code leaves the radio selection unchanged and does not touch the
     * average box, which only setAve changes.
     */
    public void setMultiType(int type) {
        if (MultiType.isMax(type)) {
            maxButton.setSelected(true);
        } else if (MultiType.isMin(type)) {
            minButton.setSelected(true);
        } else if (MultiType.isMedian(type)) {
            medianButton.setSelected(true);
        }
    }

    /**
     * Never returns AVE; the average choice is read from isAve instead.
     */
    public int getMultiType() {
        int type = MultiType.NO_SELECT;
        if (maxButton.isSelected()) {
            type = MultiType.MAX;
        } else if (minButton.isSelected()) {
            type = MultiType.MIN;
        } else if (medianButton.isSelected()) {
            type = MultiType.MEDIAN;
        }
        return type;
    }

    public boolean isAve(){
        return aveCheckBox.isSelected();
    }
    
    public void setAve(boolean isAve){
        aveCheckBox.setSelected(isAve);
    }
    
}
