/*
 * Swing panel of check boxes that edits a CoreGeneTargetCondition: core genes with Universal and
 * 1vs1 sub-options, and non-core genes with Unique, Universal and 1vs1 sub-options. updateValue
 * copies a condition into the boxes, and createCondition reads them back into a new condition. The
 * panel listens to the three boxes that control the others and enables or disables the dependent
 * boxes. Disabling a box does not clear it, so createCondition still reports the selection of a
 * disabled box.
 */
package cgdp.recog.align;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CoreGeneOptionPanel extends JPanel implements ActionListener {
    
    private JCheckBox coreCheckBox;
    
    private JCheckBox nonCoreCheckBox;
    
    /**
     * The core sub-options are enabled only while coreCheckBox is selected.
     */
    private JCheckBox coreUniversalCheckBox;
    
    private JCheckBox coreOneToOneCheckBox;
    
    /**
     * The non-core sub-options need nonCoreCheckBox selected; Universal and 1vs1 are also disabled
     * while nonCoreUniqueCheckBox is selected.
     */
    private JCheckBox nonCoreUniversalCheckBox;
    
    private JCheckBox nonCoreUniqueCheckBox;
    
    private JCheckBox nonCoreOneToOneCheckBox;
    
    /**
     * Package-private; all boxes start unchecked and enabled until updateValue recomputes their
     * enabled state.
     */
    CoreGeneOptionPanel() {
        this.createComponents();
    }
    
    private void createComponents() {
        this.coreCheckBox = new JCheckBox("Core genes");
        // Only coreCheckBox, nonCoreCheckBox and nonCoreUniqueCheckBox get listeners, because only
        // they change which other boxes are enabled.
        this.coreCheckBox.addActionListener(this);
        this.coreUniversalCheckBox = new JCheckBox("Universal Only");
        this.coreOneToOneCheckBox = new JCheckBox("1vs1 Only");
        
        this.nonCoreCheckBox = new JCheckBox("Non-Core genes");
        this.nonCoreCheckBox.addActionListener(this);
        this.nonCoreUniversalCheckBox = new JCheckBox("Universal Only");
        this.nonCoreUniqueCheckBox = new JCheckBox("Unique Only");
        this.nonCoreUniqueCheckBox.addActionListener(this);
        this.nonCoreOneToOneCheckBox = new JCheckBox("1vs1 Only");
        
        JLabel bracketLabel1 = new JLabel("(");
        JLabel bracketLabel2 = new JLabel(")");
        // A nested panel keeps the Non-Core box and the bracketed Unique box on one row, with a
        // 20-pixel gap before the bracket.
        JPanel nonCorePanel = new JPanel();
        nonCorePanel.setLayout(new GridBagLayout());
        nonCorePanel.add(this.nonCoreCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
        nonCorePanel.add(bracketLabel1, new GridBagConstraints(1, 0, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 0), 0, 0));
        nonCorePanel.add(this.nonCoreUniqueCheckBox, new GridBagConstraints(2, 0, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
        nonCorePanel.add(bracketLabel2, new GridBagConstraints(3, 0, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
        
        this.setBorder(BorderFactory.createTitledBorder("Target"));
        this.setLayout(new GridBagLayout());
        // Rows: 0 holds Core across three columns, 1 holds the core sub-options indented by 20
        // pixels, 2 holds the non-core row panel, and 3 holds the indented non-core sub-options.
        this.add(this.coreCheckBox, new GridBagConstraints(0, 0, 3, 1, 1.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.coreUniversalCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 2, 2), 0, 0));
        this.add(this.coreOneToOneCheckBox, new GridBagConstraints(1, 1, 1, 1, 1.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        this.add(nonCorePanel, new GridBagConstraints(0, 2, 3, 1, 1.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.nonCoreUniversalCheckBox, new GridBagConstraints(0, 3, 1, 1, 1.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 2, 2), 0, 0));
        this.add(this.nonCoreOneToOneCheckBox, new GridBagConstraints(1, 3, 1, 1, 1.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    }
    
    public void updateValue(CoreGeneTargetCondition condition) {
        this.coreCheckBox.setSelected(condition.isShowCore());
        this.coreUniversalCheckBox.setSelected(condition.isShowCoreUniversal());
        this.coreOneToOneCheckBox.setSelected(condition.isShowCoreOneToOne());
        this.nonCoreCheckBox.setSelected(condition.isShowNonCore());
        this.nonCoreUniversalCheckBox.setSelected(condition.isShowNonCoreUniversal());
        this.nonCoreOneToOneCheckBox.setSelected(condition.isShowNonCoreOneToOne());
        this.nonCoreUniqueCheckBox.setSelected(condition.isShowNonCoreUnique());
        // setSelected does not fire ActionEvents, so actionPerformed never runs here and the
        // enabled state must be recomputed explicitly.
        this.setEnableDisplayElementParts();
    }
    
    /**
     * Example: with Non-Core and Unique both selected, Unique stays enabled while non-core
     * Universal and 1vs1 are disabled; with Non-Core cleared, all three non-core sub-options are
     * disabled.
     */
    private void setEnableDisplayElementParts() {
        if (this.coreCheckBox.isSelected()) {
            this.coreUniversalCheckBox.setEnabled(true);
            this.coreOneToOneCheckBox.setEnabled(true);
        } else {
            this.coreUniversalCheckBox.setEnabled(false);
            this.coreOneToOneCheckBox.setEnabled(false);
        }
        
        if (this.nonCoreCheckBox.isSelected()) {
            this.nonCoreUniqueCheckBox.setEnabled(true);
            if (!this.nonCoreUniqueCheckBox.isSelected()) {
                this.nonCoreUniversalCheckBox.setEnabled(true);
                this.nonCoreOneToOneCheckBox.setEnabled(true);
            } else {
                this.nonCoreUniversalCheckBox.setEnabled(false);
                this.nonCoreOneToOneCheckBox.setEnabled(false);
            }
        } else {
            this.nonCoreUniqueCheckBox.setEnabled(false);
            this.nonCoreUniversalCheckBox.setEnabled(false);
            this.nonCoreOneToOneCheckBox.setEnabled(false);
        }
    }
    
    public boolean isCore() {
        return this.coreCheckBox.isSelected();
    }
    
    public boolean isNonCore() {
        return this.nonCoreCheckBox.isSelected();
    }
    
    /**
     * True when either top-level box is selected, whatever the sub-options are.
     */
    public boolean isExistTarget() {
        return this.isCore() || this.isNonCore();
    }
    
    /**
     * Builds a new condition on each call; the panel keeps no reference to it.
     */
    public CoreGeneTargetCondition createCondition() {
        CoreGeneTargetCondition condition = new CoreGeneTargetCondition();
        condition.setShowCore(this.coreCheckBox.isSelected());
        condition.setShowCoreOneToOne(this.coreOneToOneCheckBox.isSelected());
        condition.setShowCoreUniversal(this.coreUniversalCheckBox.isSelected());
        condition.setShowNonCore(this.nonCoreCheckBox.isSelected());
        condition.setShowNonCoreOneToOne(this.nonCoreOneToOneCheckBox.isSelected());
        condition.setShowNonCoreUnique(this.nonCoreUniqueCheckBox.isSelected());
        condition.setShowNonCoreUniversal(this.nonCoreUniversalCheckBox.isSelected());
        return condition;
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.coreCheckBox || actionEvent.getSource() == this.nonCoreCheckBox || actionEvent.getSource() == this.nonCoreUniqueCheckBox) {
            this.setEnableDisplayElementParts();
        }
    }
}
