/*
 * Modal dialog that edits the threshold settings of one or more TaxFilterCondition objects at
 * once. setFilterConditionList must run before the dialog is used: it fills the controls from the
 * first condition, and updateComponents reads the whole list to size the count sliders. The Count
 * and Percent radio buttons make one pair of check boxes and sliders active. The taxonomic unit
 * combo sets the count range to the largest target size of any condition. On apply, the shown
 * settings are written into every condition, and the mediator is then told to refresh unless
 * setUpdateMainFlag(false) was called.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.SliderTextPanel;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FilterThresholdDialog extends AbstractApplyDialog {
    
    private static final String TITLE                          = "Any Threshold";
    
    private static final int PERCENT_INTERVAL = 20;
    private static final int PERCENT_MIN_VALUE = 0;
    private static final int PERCENT_MAX_VALUE = 100;
    /**
     * Order here is the combo box order. "genome" is the fallback unit and is stored on a
     * condition as no tax unit at all.
     */
    private static String[] taxRankList = new String[]{"genome","species","genus","family","order"};
    
    /**
     * Receives updateForFilter(true) after apply, but only while updateMainFlag is true.
     */
    private MediatorImpl mediator;
    
    private FocusTextField nameTextField;
    
    /**
     * Fixed at construction. When false, nameTextField and registerOrganismSetCheckBox are never
     * created, so every use of them must sit behind this flag.
     */
    private boolean displayNameFlag = false;

    private JRadioButton countRadioButton;
    private JRadioButton percentRadioButton;
    
    private JCheckBox percentLessCheckBox;
    private JCheckBox percentMoreCheckBox;
    private JCheckBox countLessCheckBox;
    private JCheckBox countMoreCheckBox;

    private SliderTextPanel lessCountSliderTextPanel;
    private SliderTextPanel moreCountSliderTextPanel;

    private SliderTextPanel lessPercentSliderTextPanel;
    private SliderTextPanel morePercentSliderTextPanel;
    
    private DefaultComboBoxModel countUnitComboBoxModel;
    private JComboBox countUnitComboBox;
    
    /**
     * Conditions edited together. Only the first one seeds the controls, but apply writes into
     * every entry.
     */
    private List filterConditionList;
    /**
     * Defaults to true, so apply notifies the mediator unless a caller turns this off.
     */
    private boolean updateMainFlag = true;

    private JCheckBox registerOrganismSetCheckBox;
    
    /**
     * Builds the dialog without the name field or the organism-set option.
     */
    public FilterThresholdDialog(Frame owner,MediatorImpl mediator) {
        this(owner,mediator,false);
    }
    
    public FilterThresholdDialog(Frame owner,
            MediatorImpl mediator, boolean displayNameFlag) {
        super(owner);
        this.mediator = mediator;
        this.displayNameFlag = displayNameFlag;
        createComponent();
    }
    
    private void createComponent() {
        setTitle(TITLE);
        setModal(true);
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());
        
        // Rows keep fixed gridy indexes 0 to 4; when the name and option panels are left out,
        // their rows hold nothing and take no height.
        if(isDisplayNameFlag()){
            getContentPane().add(createNamePanel(),
                    new GridBagConstraints(0, 0, 1, 1, 1, 1,
                            GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        }
        
        getContentPane().add(createConditionPanel(),
                   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));

        getContentPane().add(createUnitPanel(),
                   new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
        
        if(isDisplayNameFlag()){
            getContentPane().add(createOptionPanel(),
                    new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
        }
           
        getContentPane().add(getButtonPanel(),
                   new GridBagConstraints(0, 4,1, 1,1.0, 0, 
                           GridBagConstraints.CENTER,
                           GridBagConstraints.NONE, new Insets(5,0,5,0),0,0));
        
        // Packing first gives the dialog its real size, so centring on the owner uses the final
        // bounds.
        pack();
        setLocationRelativeTo(getParent());
    }
    
    private JPanel createNamePanel() {
        
        JLabel nameLabel = new JLabel("Name");
        nameTextField = new FocusTextField();
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                        0, 10), 0, 0));
        panel.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
                        0, 0), 0, 0));
        return panel;
    }

    private JPanel createConditionPanel(){
        
        // The radio buttons send their events to this dialog, so switching mode runs
        // updateComponents. The check boxes have no listener and are only read at apply time.
        countRadioButton = new JRadioButton("Count: ");
        countRadioButton.addActionListener(this);
        countLessCheckBox = new JCheckBox("# or less");
        countMoreCheckBox = new JCheckBox("# or more");
        lessCountSliderTextPanel = new SliderTextPanel();
        lessCountSliderTextPanel.setPaintLabels(true);
        lessCountSliderTextPanel.setSnapToTicks(true);
        moreCountSliderTextPanel = new SliderTextPanel();
        moreCountSliderTextPanel.setPaintLabels(true);
        moreCountSliderTextPanel.setSnapToTicks(true);
        
        percentRadioButton = new JRadioButton("Percent: ");
        percentRadioButton.addActionListener(this);
        percentLessCheckBox = new JCheckBox("#% or less");
        percentMoreCheckBox = new JCheckBox("#% or more");
        
        // The percent panels come ready-made from the factory. The count panels get their range
        // later, in updateComponents, once the condition list is known.
        lessPercentSliderTextPanel = SliderTextPanel.createRatioSliderTextPanel();
        morePercentSliderTextPanel = SliderTextPanel.createRatioSliderTextPanel();
        
        // Grouping makes count and percent mutually exclusive. Each mode takes two rows: radio in
        // column 0, check boxes in column 1, sliders in column 2.
        ButtonGroup group = new ButtonGroup();
        group.add(countRadioButton);
        group.add(percentRadioButton);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(countRadioButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(countLessCheckBox, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(countMoreCheckBox, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(lessCountSliderTextPanel, new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(moreCountSliderTextPanel, new GridBagConstraints(2, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(percentRadioButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(percentLessCheckBox, new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(percentMoreCheckBox, new GridBagConstraints(1, 3, 1, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(lessPercentSliderTextPanel, new GridBagConstraints(2, 2, 1, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(morePercentSliderTextPanel, new GridBagConstraints(2, 3, 1, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }
    
    private JPanel createUnitPanel(){
        JPanel panel = new JPanel();
        // Starts with all five ranks; updateComponents later drops ranks that would give a count
        // range of one or less.
        countUnitComboBoxModel = new DefaultComboBoxModel(taxRankList);
        countUnitComboBox = new JComboBox(countUnitComboBoxModel);
        JLabel label = new JLabel("Taxonomic Unit:");
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(label);
        panel.add(countUnitComboBox);
        // Changing the unit fires actionPerformed, which recomputes the slider maximum for the new
        // unit.
        countUnitComboBox.addActionListener(this);
        return panel;
    }
    
    private JPanel createOptionPanel(){
        
        registerOrganismSetCheckBox = new JCheckBox("Register as Organism Set");

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout());
        panel.add(registerOrganismSetCheckBox);
        return panel;
    }
    private boolean isDisplayNameFlag() {
        return displayNameFlag;
    }
    
    /**
     * Wraps a single condition in a new one-element list.
     */
    public void setFilterCondition(TaxFilterCondition condition){
        List list = new ArrayList();
        list.add(condition);
        setFilterConditionList(list);
    }
    /**
     * Precondition: a non-empty list, since get(0) fails on an empty one. Conditions after the
     * first don't affect what is shown.
     */
    public void setFilterConditionList(List filterConditionList) {
        this.filterConditionList = filterConditionList;
        TaxFilterCondition baseFilterCondition = (TaxFilterCondition)filterConditionList.get(0);
        if(isDisplayNameFlag()){
            nameTextField.setText(baseFilterCondition.getName());
        }
        
        countLessCheckBox.setSelected(baseFilterCondition.isLessCount());
        countMoreCheckBox.setSelected(baseFilterCondition.isMoreCount());
        percentLessCheckBox.setSelected(baseFilterCondition.isLessPercent());
        percentMoreCheckBox.setSelected(baseFilterCondition.isMorePercent());
        lessCountSliderTextPanel.setValue(baseFilterCondition.getLessThresholdCount());
        moreCountSliderTextPanel.setValue(baseFilterCondition.getMoreThresholdCount());
        // A fraction such as 0.375 becomes 37, truncated toward zero; decimal, so that 0.29 stays
        // 29 (0.29 * 100 is 28.999... in double)
        lessPercentSliderTextPanel.setValue(new java.math.BigDecimal(String.valueOf(
                baseFilterCondition.getLessThresholdPercent())).movePointRight(2).intValue());
        morePercentSliderTextPanel.setValue(new java.math.BigDecimal(String.valueOf(
                baseFilterCondition.getMoreThresholdPercent())).movePointRight(2).intValue());
        
        String taxUnit = baseFilterCondition.getTaxUnit();
        // A condition with no unit is shown as "genome"; updateFilterCondition reverses this by
        // unsetting the unit when "genome" is chosen.
        if(taxUnit == null) taxUnit = "genome";
        countUnitComboBox.setSelectedItem(taxUnit);

        // Runs last so the mode, enabled states and slider ranges reflect the values just loaded.
        updateComponents(baseFilterCondition.isCountFlag());
    }
    
    public boolean isRegisterOrganismSet(){
        return registerOrganismSetCheckBox.isSelected();
    }
    /**
     * Enables the controls of the chosen mode and disables the other's. It then sets both count
     * sliders to the range 0 to the largest target size for the selected unit, and rebuilds the
     * unit list.
     */
    private void updateComponents(boolean countFlag) {
        if(countFlag){
            countRadioButton.setSelected(true);
            percentLessCheckBox.setEnabled(false);
            percentMoreCheckBox.setEnabled(false);
            lessPercentSliderTextPanel.setEnabledComponents(false);
            morePercentSliderTextPanel.setEnabledComponents(false);
            countLessCheckBox.setEnabled(true);
            countMoreCheckBox.setEnabled(true);
            lessCountSliderTextPanel.setEnabled(true);
            moreCountSliderTextPanel.setEnabledComponents(true);
        }else{
            percentRadioButton.setSelected(true);
            percentLessCheckBox.setEnabled(true);
            percentMoreCheckBox.setEnabled(true);
            lessPercentSliderTextPanel.setEnabledComponents(true);
            morePercentSliderTextPanel.setEnabledComponents(true);
            countLessCheckBox.setEnabled(false);
            countMoreCheckBox.setEnabled(false);
            lessCountSliderTextPanel.setEnabled(false);
            moreCountSliderTextPanel.setEnabledComponents(false);
        }
        // Read before the model is cleared below, because removeAllElements drops the selection
        // and it is restored from this value.
        String taxUnit = (String)countUnitComboBoxModel.getSelectedItem();
        int maxCount = getMaxSpSize(taxUnit);

        lessCountSliderTextPanel.setMinimum(PERCENT_MIN_VALUE);
        lessCountSliderTextPanel.setMaximum(maxCount);
        lessCountSliderTextPanel.setAutoLabelTable();
        moreCountSliderTextPanel.setMinimum(PERCENT_MIN_VALUE);
        moreCountSliderTextPanel.setMaximum(maxCount);
        moreCountSliderTextPanel.setAutoLabelTable();

        // Text fields are sized for the longer of maxCount and "100". For example, maxCount 1500
        // gives 4 columns, while maxCount 42 gives 2, which is raised to 3.
        int c1 = String.valueOf(maxCount).length();
        int c2 = String.valueOf(100).length();
        c1 = c1 < c2 ? c2 : c1;
        lessCountSliderTextPanel.setTextColumns(c1);
        lessPercentSliderTextPanel.setTextColumns(c1);
        moreCountSliderTextPanel.setTextColumns(c1);
        morePercentSliderTextPanel.setTextColumns(c1);
        
        // Keeps a rank only when some condition has more than one target at it. For example, if
        // every condition yields a genus size of 1, "genus" is dropped.
        countUnitComboBoxModel.removeAllElements();
        for(int i = 0 ; i < taxRankList.length ;i++){
            int maxUnitCount = getMaxSpSize(taxRankList[i]);
            if(maxUnitCount > 1){
                countUnitComboBoxModel.addElement(taxRankList[i]);
            }
        }
        countUnitComboBoxModel.setSelectedItem(taxUnit);

        // Repacks because the text column widths and the combo contents may have changed.
        pack();
    }
    
    private int getMaxSpSize(){
        return getMaxSpSize(null);
    }

    /**
     * Largest getTargetSpSize over all conditions for the given unit (null passes straight
     * through). Returns -1 when the list is empty.
     */
    private int getMaxSpSize(String taxUnit){
        int max = -1;
        for(Iterator it = filterConditionList.iterator();it.hasNext();){
            TaxFilterCondition condition = (TaxFilterCondition)it.next();
            max = Math.max(condition.getTargetSpSize(taxUnit),max);
        }
        return max;
    }
    /**
     * Lets the base class handle its own events first. Any other source, such as the unit combo
     * box, keeps the current mode and recomputes the ranges.
     */
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        
        if(ae.getSource() == countRadioButton){
            updateComponents(true);
        }else if(ae.getSource() == percentRadioButton){
            updateComponents(false);
        }else{
            updateComponents(countRadioButton.isSelected());
        }
    }
    
    private boolean isUpdateMainFlag() {
        return updateMainFlag;
    }

    public void setUpdateMainFlag(boolean updateMainFlag) {
        this.updateMainFlag = updateMainFlag;
    }
    
    protected boolean check() {
        // Only checked when the name field exists. Only the empty string is rejected; a name of
        // spaces passes.
        if(isDisplayNameFlag() && nameTextField.getText().equals("")){
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        return true;
    }
    
    /**
     * The same dialog settings go to every condition, although count thresholds are capped per
     * condition in updateFilterCondition.
     */
    protected boolean apply() {
        
        for(Iterator it = filterConditionList.iterator();it.hasNext();){
            TaxFilterCondition condition = (TaxFilterCondition)it.next();
            updateFilterCondition(condition);
        }
        
        if(isUpdateMainFlag()){
            mediator.updateForFilter(true);
        }
        return true;
    }
    /**
     * Writes all four check box flags whatever the mode. The boolean passed with each threshold
     * tells the condition whether the value is a count or a fraction.
     */
    private void updateFilterCondition(TaxFilterCondition condition) {
        if(isDisplayNameFlag()){
            condition.setName(nameTextField.getText());
        }
        condition.setCountFlag(countRadioButton.isSelected());
        condition.setLessCount(isLessCount());
        condition.setMoreCount(isMoreCount());
        condition.setLessPercent(isLessPercent());
        condition.setMorePercent(isMorePercent());
        condition.setLessThreshold(countRadioButton.isSelected(),getLessThreshold(condition));
        condition.setMoreThreshold(countRadioButton.isSelected(),getMoreThreshold(condition));
        String taxRank = (String)countUnitComboBox.getSelectedItem();
        if(taxRank.equals("genome")){
            condition.unsetTaxUnit();
        }else{
            condition.setTaxUnit(taxRank);
        }
    }
    private boolean isLessCount() {
        return countLessCheckBox.isSelected();
    }
    
    private boolean isMoreCount() {
        return countMoreCheckBox.isSelected();
    }

    private boolean isLessPercent() {
        return percentLessCheckBox.isSelected();
    }
    
    private boolean isMorePercent() {
        return percentMoreCheckBox.isSelected();
    }

    /**
     * In count mode the slider value is capped at this condition's getSpSize; in percent mode it
     * is divided by 100. For example, a slider at 30 with spSize 12 gives 12.0, and a percent
     * slider at 37 gives 0.37.
     */
    private double getLessThreshold(TaxFilterCondition condition) {
        double defaultThreshold = -1d;
        
        double adjustCountThreshold;
        if(countRadioButton.isSelected()){
            adjustCountThreshold = adjustCountThreshold(lessCountSliderTextPanel.getValue(),condition.getSpSize());
        }else{
            adjustCountThreshold = lessPercentSliderTextPanel.getValue() / 100d;
        }
        return adjustCountThreshold;
    }
    
    private double getMoreThreshold(TaxFilterCondition condition) {
        double defaultThreshold = -1d;
        
        double adjustCountThreshold;
        if(countRadioButton.isSelected()){
            adjustCountThreshold = adjustCountThreshold(moreCountSliderTextPanel.getValue(),condition.getSpSize());
        }else{
            adjustCountThreshold = morePercentSliderTextPanel.getValue() / 100d;
        }
        return adjustCountThreshold;
    }
    
    /**
     * Values at or below spSize pass unchanged; there is no lower bound here.
     */
    private double adjustCountThreshold(double threshold, int spSize) {
        double adjust = threshold;
        if(threshold > spSize){
            adjust = spSize;
        }
        return adjust;
    }
}
