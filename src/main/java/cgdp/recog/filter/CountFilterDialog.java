/*
 * Modal dialog for editing the organism-count and gene-count filters. Each filter has an "or less"
 * and an "or more" check box, each paired with a slider-and-text panel. One shared instance is
 * created by creasteInstance. updateValue must then be called to set slider ranges and load
 * current conditions before the dialog is shown. After the user closes it, createOrganismCondition
 * and createGeneCondition build fresh condition objects from the widget state.
 */
package cgdp.recog.filter;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.SliderTextPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CountFilterDialog extends AbstractApplyDialog{
    /**
     * Set only by creasteInstance; getInstance returns null before that call, and each call
     * replaces the previous dialog.
     */
    private static CountFilterDialog COUNT_FILTER_DIALOG;
    private static final String TITLE = "Gene/Organism Count Filter"; 
    
    private JCheckBox organismCountLessCheckBox;
    private JCheckBox organismCountMoreCheckBox;
    private JCheckBox geneCountLessCheckBox;    
    private JCheckBox geneCountMoreCheckBox;    
    private SliderTextPanel organismLessCountSliderTextPanel;
    private SliderTextPanel organismMoreCountSliderTextPanel;
    private SliderTextPanel geneLessCountSliderTextPanel;
    private SliderTextPanel geneMoreCountSliderTextPanel;
    
    private CountFilterDialog(Frame parent){
        super(parent);
        createComponents();
    }    
    
    public static void creasteInstance(Frame parent){
        COUNT_FILTER_DIALOG = new CountFilterDialog(parent);
    }
    
    public static CountFilterDialog getInstance(){
        return COUNT_FILTER_DIALOG;
    }
    
    private void createComponents(){
        setTitle(TITLE);
        setModal(true);
        setResizable(false);
        
        getContentPane().setLayout(new GridBagLayout());        
        // The button panel sits at gridy 2 with nothing at gridy 1, so it is still placed directly
        // below the count panel.
        getContentPane().add(createCountPanel(),        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
        getContentPane().add(getButtonPanel(),          new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));        
        pack();
        setLocationRelativeTo(getParent());
    }
    
    /**
     * Grid layout: labels in column 0, check boxes in column 1, sliders in column 2. Organism
     * takes rows 0 and 1 and gene takes rows 2 and 3, the "less" row above the "more" row. The
     * dialog listens to each check box so it can enable the matching slider.
     */
    private JPanel createCountPanel(){
        JLabel organismLabel = new JLabel("Organism");
        organismCountLessCheckBox = new JCheckBox("# or less");
        organismCountLessCheckBox.addActionListener(this);
        organismCountMoreCheckBox = new JCheckBox("# or more");
        organismCountMoreCheckBox.addActionListener(this);
        organismLessCountSliderTextPanel = new SliderTextPanel();
        organismLessCountSliderTextPanel.setPaintLabels(true);
        organismLessCountSliderTextPanel.setSnapToTicks(true);
        organismMoreCountSliderTextPanel = new SliderTextPanel();
        organismMoreCountSliderTextPanel.setPaintLabels(true);
        organismMoreCountSliderTextPanel.setSnapToTicks(true);
        
        JLabel geneLabel = new JLabel("Gene");
        geneCountLessCheckBox = new JCheckBox("# or less");
        geneCountLessCheckBox.addActionListener(this);
        geneCountMoreCheckBox = new JCheckBox("# or more");
        geneCountMoreCheckBox.addActionListener(this);
        geneLessCountSliderTextPanel = new SliderTextPanel();
        geneLessCountSliderTextPanel.setPaintLabels(true);
        geneLessCountSliderTextPanel.setSnapToTicks(true);
        geneMoreCountSliderTextPanel = new SliderTextPanel();
        geneMoreCountSliderTextPanel.setPaintLabels(true);
        geneMoreCountSliderTextPanel.setSnapToTicks(true);
        
        JPanel ret = new JPanel();
        ret.setLayout(new GridBagLayout());
        
        ret.add(organismLabel,                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(organismCountLessCheckBox,         new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(organismCountMoreCheckBox,         new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(organismLessCountSliderTextPanel,  new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(organismMoreCountSliderTextPanel,  new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(geneLabel,                         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(geneCountLessCheckBox,             new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(geneCountMoreCheckBox,             new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(geneLessCountSliderTextPanel,      new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ret.add(geneMoreCountSliderTextPanel,      new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                
        return ret;
    }
    
    /**
     * Ranges are set to 0..max for each target before the stored thresholds are copied in. A null
     * condition leaves that target's check boxes and sliders as they were from the last use.
     */
    public void updateValue(int geneCountMax, int organismCountMax, CountFilterCondition geneCondition, CountFilterCondition organismCondition){     
        organismLessCountSliderTextPanel.setMinimum(0);
        organismLessCountSliderTextPanel.setMaximum(organismCountMax);                
        organismLessCountSliderTextPanel.setAutoLabelTable();
        
        organismMoreCountSliderTextPanel.setMinimum(0);
        organismMoreCountSliderTextPanel.setMaximum(organismCountMax);
        organismMoreCountSliderTextPanel.setAutoLabelTable();

        geneLessCountSliderTextPanel.setMinimum(0);
        geneLessCountSliderTextPanel.setMaximum(geneCountMax);                
        geneLessCountSliderTextPanel.setAutoLabelTable();
        
        geneMoreCountSliderTextPanel.setMinimum(0);
        geneMoreCountSliderTextPanel.setMaximum(geneCountMax);
        geneMoreCountSliderTextPanel.setAutoLabelTable();

        // All four text fields get the same width, from the longer maximum. For example, a gene
        // max of 1500 and an organism max of 42 give 4 columns.
        int maxStringLength = Math.max(String.valueOf(geneCountMax).length(), String.valueOf(organismCountMax).length());

        organismLessCountSliderTextPanel.setTextColumns(maxStringLength);
        organismMoreCountSliderTextPanel.setTextColumns(maxStringLength);
        geneLessCountSliderTextPanel.setTextColumns(maxStringLength);
        geneMoreCountSliderTextPanel.setTextColumns(maxStringLength);
        
        if (organismCondition != null){
            organismCountLessCheckBox.setSelected(organismCondition.isLessFilter());
            organismCountMoreCheckBox.setSelected(organismCondition.isMoreFilter());
            
            organismLessCountSliderTextPanel.setValue(organismCondition.getLessThreshold());
            organismMoreCountSliderTextPanel.setValue(organismCondition.getMoreThreshold());
        }
        
        if (geneCondition != null){
            geneCountLessCheckBox.setSelected(geneCondition.isLessFilter());
            geneCountMoreCheckBox.setSelected(geneCondition.isMoreFilter());
            
            geneLessCountSliderTextPanel.setValue(geneCondition.getLessThreshold());
            geneMoreCountSliderTextPanel.setValue(geneCondition.getMoreThreshold());
        }
        
        // Needed because setSelected on a check box fires no ActionEvent, so actionPerformed would
        // not resync the sliders after the boxes are restored. pack then resizes for the new text
        // widths.
        setEnableSliderTextPanel();
        pack();
    }
    
    private void setEnableSliderTextPanel(SliderTextPanel sliderTextPanel, boolean enabled){
        sliderTextPanel.setEnabledComponents(enabled);
    }
    
    private void setEnableSliderTextPanel(){
        setEnableSliderTextPanel(organismLessCountSliderTextPanel, organismCountLessCheckBox.isSelected());
        setEnableSliderTextPanel(organismMoreCountSliderTextPanel, organismCountMoreCheckBox.isSelected());
        setEnableSliderTextPanel(geneLessCountSliderTextPanel, geneCountLessCheckBox.isSelected());
        setEnableSliderTextPanel(geneMoreCountSliderTextPanel, geneCountMoreCheckBox.isSelected());
    }
    
    /**
     * The parent handler runs first; afterwards only the slider paired with the clicked check box
     * is enabled or disabled. Events from other sources fall through every branch.
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        if (event.getSource() == organismCountLessCheckBox){
            setEnableSliderTextPanel(organismLessCountSliderTextPanel, organismCountLessCheckBox.isSelected());
        } else if (event.getSource() == organismCountMoreCheckBox){
            setEnableSliderTextPanel(organismMoreCountSliderTextPanel, organismCountMoreCheckBox.isSelected());
        } else if (event.getSource() == geneCountLessCheckBox){
            setEnableSliderTextPanel(geneLessCountSliderTextPanel, geneCountLessCheckBox.isSelected());
        } else if (event.getSource() == geneCountMoreCheckBox){
            setEnableSliderTextPanel(geneMoreCountSliderTextPanel, geneCountMoreCheckBox.isSelected());        
        }
    }

    /**
     * Always accepts; the dialog checks nothing here, and callers read the result through the
     * create methods.
     */
    protected boolean apply() {
        return true;
    }
    
    private boolean isOrganismCountLessFilter(){
        return organismCountLessCheckBox.isSelected();
    }

    private boolean isOrganismCountMoreFilter(){
        return organismCountMoreCheckBox.isSelected();
    }

    private boolean isGeneCountLessFilter(){
        return geneCountLessCheckBox.isSelected();
    }
    
    private boolean isGeneCountMoreFilter(){
        return geneCountMoreCheckBox.isSelected();
    }    
    
    /**
     * The cast drops any fractional part of the slider value.
     */
    private int getOrganismCountLessThreshold(){
        return (int) organismLessCountSliderTextPanel.getValue();
    }
    
    private int getOrganismCountMoreThreshold(){
        return (int) organismMoreCountSliderTextPanel.getValue();
    }
    
    private int getGeneCountLessThreshold(){
        return (int) geneLessCountSliderTextPanel.getValue();
    }
    
    private int getGeneCountMoreThreshold(){
        return (int) geneMoreCountSliderTextPanel.getValue();
    }
    
    /**
     * Builds a new, already active condition on each call. Both thresholds are copied even when
     * their check box is off; isMatchCount ignores a threshold whose flag is false.
     */
    public CountFilterCondition createOrganismCondition(){
        CountFilterCondition organismFilterCondition = new OrganismCountFilterCondition();
        organismFilterCondition.setLessFilter(isOrganismCountLessFilter());
        organismFilterCondition.setMoreFilter(isOrganismCountMoreFilter());
        organismFilterCondition.setLessThreshold(getOrganismCountLessThreshold());
        organismFilterCondition.setMoreThreshold(getOrganismCountMoreThreshold());
        organismFilterCondition.setFilterActive(true);
        return organismFilterCondition;
    }
    
    public CountFilterCondition createGeneCondition(){
        CountFilterCondition geneFilterCondition = new GeneCountFilterCondition();
        geneFilterCondition.setLessFilter(isGeneCountLessFilter());
        geneFilterCondition.setMoreFilter(isGeneCountMoreFilter());
        geneFilterCondition.setLessThreshold(getGeneCountLessThreshold());
        geneFilterCondition.setMoreThreshold(getGeneCountMoreThreshold());
        geneFilterCondition.setFilterActive(true);
        return geneFilterCondition;
    }
}
