/*
 * Tab panel with one checkbox for regular update checks. The checkbox starts from the stored
 * option, resets to checked, and on apply writes its state back to OptionTbl's option values.
 * Turning the option on, and only that change, triggers an immediate version check through the
 * mediator.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

class GeneralPanel extends TabPanel {

    private MediatorImpl mediator;

    private JCheckBox showVersionUpCheckBox;

    GeneralPanel(Component parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        init();
    }

    private void init() {

        showVersionUpCheckBox = new JCheckBox("Updated information is regularly checked.");

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Update"));
        panel.setLayout(new GridBagLayout());
        panel.add(showVersionUpCheckBox, new GridBagConstraints(0, 0, 1, 1, 1,
                1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 5, 10), 0, 0));

        setLayout(new GridBagLayout());
        add(panel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 5, 10), 0, 0));
        initValue();
    }

    private void initValue(){
        OptionTbl optionTbl = OptionTbl.getInstance();
        showVersionUpCheckBox.setSelected(optionTbl.getOptionValues().isShowVersionUp());
    }
    
    /**
     * Reads the checkbox's current state, not the stored option.
     */
    boolean isShowVersionUp(){
        return showVersionUpCheckBox.isSelected();
    }
    
    protected void changeDefault() {
        showVersionUpCheckBox.setSelected(true);
    }

    public boolean check() {
        return true;
    }

    protected void updateParameters() {
        OptionTbl optionTbl = OptionTbl.getInstance();
        // The old value is read before it is overwritten so the off-to-on change can be detected.
        // For example, false before and true now calls checkVersionUp, while true to true or true
        // to false does not.
        boolean before = optionTbl.getOptionValues().isShowVersionUp();
        optionTbl.getOptionValues().setShowVersionUp(isShowVersionUp());
        boolean current = isShowVersionUp();
        
        if(!before && current){
            mediator.checkVersionUp();
        }
    }
}// GeneralPanel
