package cgdp.recog.set;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Provides the GUI for the action (Filter or Color) setting.
 */
public class SetFilterColorActionPanel extends JPanel {

    private JRadioButton bothButton;
    private JRadioButton colorButton;
    private JRadioButton filterButton;
    private JRadioButton setOnlyButton;
    
    /**
     * Constructs this instance.
     */
    public SetFilterColorActionPanel() {
        super();
        init();
    }
    
    private void init() {
        this.bothButton = new JRadioButton("Filter and Color");
        this.colorButton = new JRadioButton("Color");
        this.filterButton = new JRadioButton("Filter");
        this.setOnlyButton = new JRadioButton("None");

        // The group makes the four choices mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(this.bothButton);
        bg.add(this.colorButton);
        bg.add(this.filterButton);
        bg.add(this.setOnlyButton);
        
        // "Filter and Color" is the default until updateValue is called.
        this.bothButton.setSelected(true);
        
        setLayout(new GridBagLayout());
        
        add(this.bothButton, new GridBagConstraints(0, 0, 1, 1, 1d, 0d, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(this.colorButton, new GridBagConstraints(1, 0, 1, 1, 1d, 0d, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        add(this.filterButton, new GridBagConstraints(2, 0, 1, 1, 1d, 0d, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        add(this.setOnlyButton, new GridBagConstraints(3, 0, 1, 1, 1d, 0d, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    }
    
    /**
     * Updates the action information.
     * @param actionType action type
     * @param setOnlySelectedEnable <code>true</code> is set to SetOnly if selected.<br>
     * <code>false</code> is not set to SetOnly if selected.
     */
    public void updateValue(int actionType, boolean setOnlySelectedEnable) {
        // When "None" is hidden it is never selected below, so a hidden option never stays chosen.
        this.setOnlyButton.setVisible(setOnlySelectedEnable);
        // Action types: 1 is filter and color, 2 filter, 3 color; any other value means none, or
        // falls back to both when none is not allowed.
        if(isFilterAndColor(actionType)) {
            this.bothButton.setSelected(true);
        } else if(isFilter(actionType)) {
            this.filterButton.setSelected(true);
        } else if(isColor(actionType)) {
            this.colorButton.setSelected(true);
        } else {
            if(setOnlySelectedEnable) {
                this.setOnlyButton.setSelected(true);
            } else {
                this.bothButton.setSelected(true);
            }
        }
        // Marks the layout stale because the visibility of "None" may have changed.
        invalidate();
    }
    
    /**
     * @param actionType
     * @return <code>true</code> is Both Filter and Color.<br>
     * <code>false</code> is not Both Filter and Color.
     */
    private boolean isFilterAndColor(int actionType) {
        return actionType == 1;
    }

    /**
     * @param actionType
     * @return <code>true</code> is Filter.<br>
     * <code>false</code> is not Filter.
     */
    private boolean isFilter(int actionType) {
        return actionType == 2;
    }
    

    /**
     * @param actionType
     * @return <code>true</code> is Color.<br>
     * <code>false</code> is not Color.
     */
    private boolean isColor(int actionType) {
        return actionType == 3;
    }
    
    /**
     * @return If the color is adding then <code>true</code> returns,
     * else <code>false</code> returns.
     */
    public boolean isAddColor() {
        // Both this and isAddFilter are false only when "None" is selected.
        return this.colorButton.isSelected() || this.bothButton.isSelected();
    }
    
    /**
     * @return If the filter is adding then <code>true</code> returns,
     * else <code>false</code> returns.
     */
    public boolean isAddFilter() {
        return this.filterButton.isSelected() || this.bothButton.isSelected();
    }
}
