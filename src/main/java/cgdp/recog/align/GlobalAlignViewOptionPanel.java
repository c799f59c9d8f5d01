/*
 * Tab panel for editing how a global alignment view is drawn: which organisms are shown and how
 * they are named, which core, non-core and RNA elements appear along with their lines and filters,
 * and how locus tag labels are shown. The constructor builds the widgets and fills them from the
 * supplied GlobalAlignViewModel. updateParameters writes every widget state back into that same
 * model object. changeDefault refills the widgets from a freshly constructed model but keeps the
 * current reference organism. actionPerformed and setEnableDisplayElementParts keep dependent
 * check boxes enabled only while the options they refine are selected.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismNamePanel;
import cgdp.recog.organism.OrganismSelectPanel;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.SliderTextPanel;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class GlobalAlignViewOptionPanel extends TabPanel implements ActionListener{
    
    private MediatorImpl mediator;

    /**
     * The caller's model object. It is read when the panel is built and mutated in place by
     * updateParameters, so the caller sees the edits without a separate copy step.
     */
    private GlobalAlignViewModel globalAlignViewModel;
    
    private OrganismSelectPanel organismSelectPanel;
    private OrganismNamePanel organismNamePanel;

    private JCheckBox coreCheckBox;
    private JCheckBox nonCoreCheckBox;
    private JCheckBox rnaCheckBox;

    /**
     * Sub-options whose enabled state depends on their parent check boxes. Their enabled state is
     * recomputed by setEnableDisplayElementParts.
     */
    private JCheckBox coreUniversalCheckBox;
    private JCheckBox coreOneToOneCheckBox;
    private JCheckBox nonCoreUniversalCheckBox;
    private JCheckBox nonCoreUniqueCheckBox;
    private JCheckBox nonCoreOneToOneCheckBox;
    private JCheckBox coreLineCheckBox;
    private JCheckBox nonCoreLineCheckBox;
    
    /**
     * Enabled only while the row-count slider is non-zero. The anonymous SliderTextPanel in
     * createLabelPanel enforces this.
     */
    private JCheckBox locusTagShowCheckBox;    
    /**
     * Slider limited to 0–5 label rows.
     */
    private SliderTextPanel labelRowPanel;
    
    
    /**
     * 
     * @param parent Component
     * @param mediator Mediator
     * @param globalAlignViewModel GlobalAlignViewModel
     */
    GlobalAlignViewOptionPanel(Component parent, MediatorImpl mediator,
            GlobalAlignViewModel globalAlignViewModel){
        super(parent);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;

        // Must run before anything else touches the widget fields, because it is where they are
        // created.
        createComponents();
    }

    /**
     * Create components
     */
    private void createComponents(){
        
        // Offers every organism of the global alignment and preselects the model's current view
        // organisms.
        organismSelectPanel = new OrganismSelectPanel(
                globalAlignViewModel.getGlobalAlign().getOrganismList(), 
                globalAlignViewModel.getOrganismViewModel().getViewOrganismList(), 
                null, true);
        organismNamePanel = new OrganismNamePanel(2);
        
        // Grid layout: row 0 holds organism selection across both columns. Row 1 holds display
        // elements on the left and organism naming on the right. Row 2 holds the locus tag panel
        // across both columns.
        setLayout(new GridBagLayout());
        
        add(organismSelectPanel, new GridBagConstraints(0, 0, 2, 1, 1, 1, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
        add(createDisplayPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 1, 
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 0), 0, 0));
        add(organismNamePanel, new GridBagConstraints(1, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 10), 0, 0));
        add(createLabelPanel(), new GridBagConstraints(0, 2, 2, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));

        // Runs last because it needs every check box and sub-panel to exist. It also sets the
        // initial enabled states.
        updateValue();
    }

    /**
     * Create and return gene display panel
     * @return gene display panel
     */
    private JPanel createDisplayPanel(){
        // Only boxes whose state changes other boxes' enabled state get this panel as listener:
        // the two parent boxes, the two "Line:" boxes and "Unique Only". The Universal and 1vs1
        // boxes affect nothing else, so they have none.
        coreCheckBox = new JCheckBox("Core genes");
        coreCheckBox.addActionListener(this);

        coreLineCheckBox = new JCheckBox("Line:");
        coreLineCheckBox.addActionListener(this);
        coreUniversalCheckBox = new JCheckBox("Universal Only");
        coreOneToOneCheckBox = new JCheckBox("1vs1 Only");
                
        nonCoreCheckBox = new JCheckBox("Non-Core genes");
        nonCoreCheckBox.addActionListener(this);
        nonCoreLineCheckBox = new JCheckBox("Line:");
        nonCoreLineCheckBox.addActionListener(this);
        nonCoreUniversalCheckBox = new JCheckBox("Universal Only");
        nonCoreUniqueCheckBox = new JCheckBox("Unique Only");
        nonCoreUniqueCheckBox.addActionListener(this);
        nonCoreOneToOneCheckBox = new JCheckBox("1vs1 Only");
        
        JLabel orLabel = new JLabel("(");
        JLabel or2Label = new JLabel(")");
        
        rnaCheckBox = new JCheckBox("RNA");

        // Puts "Non-Core genes" and a parenthesised "Unique Only" box on one row, so the group
        // fits into a single cell spanning the display panel's three columns.
        JPanel orPanel = new JPanel();
        orPanel.setLayout(new GridBagLayout());
        orPanel.add(nonCoreCheckBox, 
                new GridBagConstraints(0, 0, 1, 1, 1, 0, 
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
        orPanel.add(orLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 0), 0, 0));
        orPanel.add(nonCoreUniqueCheckBox, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
        orPanel.add(or2Label, new GridBagConstraints(3, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Display elements"));
        panel.setLayout(new GridBagLayout());
        // Rows: 0 core, 1 core line options, 2 non-core group, 3 non-core line options, 4 RNA. The
        // 20-pixel left inset on the "Line:" boxes indents each option row under its parent.
        panel.add(coreCheckBox, new GridBagConstraints(0, 0, 3, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        panel.add(coreLineCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
        panel.add(coreUniversalCheckBox, new GridBagConstraints(1, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        panel.add(coreOneToOneCheckBox, new GridBagConstraints(2, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        panel.add(orPanel, new GridBagConstraints(0, 2, 3, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        panel.add(nonCoreLineCheckBox, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
        panel.add(nonCoreUniversalCheckBox, new GridBagConstraints(1, 3, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        panel.add(nonCoreOneToOneCheckBox, new GridBagConstraints(2, 3, 1, 1, 1, 1, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        panel.add(rnaCheckBox, new GridBagConstraints(0, 4, 3, 1, 1, 1, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        return panel;
    }
    
    /**
     * Create and return label panel
     * @return label panel
     */
    private JPanel createLabelPanel(){
        locusTagShowCheckBox = new JCheckBox("Show");
        
        JLabel label = new JLabel("Row count:");
        // stateChanged is overridden so the Show box is disabled whenever the row count is 0.
        // super runs first so the slider panel's own handling still happens before getValue is
        // read.
        labelRowPanel = new SliderTextPanel() {

            @Override
            public void stateChanged(ChangeEvent e) {
                super.stateChanged(e);
                locusTagShowCheckBox.setEnabled( getValue() != 0);
            }
        };
        
        labelRowPanel.setMinimum(0);
        labelRowPanel.setMaximum(5);
        // Initial value comes from the model. updateValue sets it again from the same source.
        labelRowPanel.setValue(globalAlignViewModel.getMaxLabelRowCount());
        labelRowPanel.setTextColumns(3);
        labelRowPanel.setPaintTicks(true);
        labelRowPanel.setPaintLabels(true);
        labelRowPanel.setLabelTable(1);
        
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Locus tag"));
        panel.setLayout(new GridBagLayout());
        panel.add(locusTagShowCheckBox, 
                new GridBagConstraints(0, 0, 1, 1, 1, 0, 
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        panel.add(label, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 10), 0, 0));
        panel.add(labelRowPanel, new GridBagConstraints(2, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
        
        return panel;
    }
    
    /**
     * Changes only enabled states, never selections. A disabled box therefore keeps its checked
     * state, and updateParameters still writes it to the model. Example: Core checked and Line
     * unchecked gives Line enabled but Universal and 1vs1 disabled. For non-core, checking Unique
     * disables Line and both its sub-options, even when Line is checked.
     */
    private void setEnableDisplayElementParts(){
        if(coreCheckBox.isSelected()){
            coreLineCheckBox.setEnabled(true);
            if(coreLineCheckBox.isSelected()){
                coreUniversalCheckBox.setEnabled(true);
                coreOneToOneCheckBox.setEnabled(true);
            }else{
                coreUniversalCheckBox.setEnabled(false);
                coreOneToOneCheckBox.setEnabled(false);
            }
        }else{
            coreLineCheckBox.setEnabled(false);
            coreUniversalCheckBox.setEnabled(false);
            coreOneToOneCheckBox.setEnabled(false);
        }
    
        if(nonCoreCheckBox.isSelected()){
            nonCoreUniqueCheckBox.setEnabled(true);
            if(!nonCoreUniqueCheckBox.isSelected()){
                nonCoreLineCheckBox.setEnabled(true);
                if(nonCoreLineCheckBox.isSelected()){
                    nonCoreUniversalCheckBox.setEnabled(true);
                    nonCoreOneToOneCheckBox.setEnabled(true);
                }else{
                    nonCoreUniversalCheckBox.setEnabled(false);
                    nonCoreOneToOneCheckBox.setEnabled(false);
                }
            }else{
                nonCoreLineCheckBox.setEnabled(false);
                nonCoreUniversalCheckBox.setEnabled(false);
                nonCoreOneToOneCheckBox.setEnabled(false);
            }
        }else{
            nonCoreUniqueCheckBox.setEnabled(false);
            nonCoreLineCheckBox.setEnabled(false);
            nonCoreUniversalCheckBox.setEnabled(false);
            nonCoreOneToOneCheckBox.setEnabled(false);
        }
    }
    
    
    /**
     * Refreshes the widgets from this panel's own model.
     */
    private void updateValue(){
        updateValue(globalAlignViewModel);
    }

    /**
     * Copies each option of the given model into the widgets, then recomputes enabled states. That
     * final call is needed because setSelected does not fire ActionEvents, so actionPerformed
     * would not run.
     */
    private void updateValue(GlobalAlignViewModel tempGlobalAlignViewModel){
        
        // display elements
        coreCheckBox.setSelected(tempGlobalAlignViewModel.isShowCore());

        coreLineCheckBox.setSelected(tempGlobalAlignViewModel.isShowCoreLine());
        coreUniversalCheckBox.setSelected(tempGlobalAlignViewModel.isShowCoreUniversal());
        coreOneToOneCheckBox.setSelected(tempGlobalAlignViewModel.isShowCoreOneToOne());

        nonCoreCheckBox.setSelected(tempGlobalAlignViewModel.isShowNonCore());
        nonCoreLineCheckBox.setSelected(tempGlobalAlignViewModel.isShowNonCoreLine());
        nonCoreUniversalCheckBox.setSelected(tempGlobalAlignViewModel.isShowNonCoreUniversal());
        nonCoreUniqueCheckBox.setSelected(tempGlobalAlignViewModel.isShowNonCoreUnique());
        nonCoreOneToOneCheckBox.setSelected(tempGlobalAlignViewModel.isShowNonCoreOneToOne());
        
        rnaCheckBox.setSelected(tempGlobalAlignViewModel.isShowRna());
        
        // organism panel
        OrganismViewModel ovm = tempGlobalAlignViewModel.getOrganismViewModel();
        organismNamePanel.setOrganismNameType(ovm.getOrganismNameType());
        organismNamePanel.setAddStrainToName(ovm.isAddStrainToName());
        
        // The view organism list is not refreshed here; only the reference organism is.
        organismSelectPanel.setReferenceOrganism(tempGlobalAlignViewModel.getReferenceOrganism());
        
        // label panel
        locusTagShowCheckBox.setSelected(tempGlobalAlignViewModel.isShowLocusTag());
        labelRowPanel.setValue(tempGlobalAlignViewModel.getMaxLabelRowCount());
        
        setEnableDisplayElementParts();
    }

    
    @Override
    protected void changeDefault(){
        // Reset to defaults: display, naming and label options come from a new model. The
        // reference organism is then restored from the panel's current model, so resetting does
        // not change it.
        updateValue(new GlobalAlignViewModel());
        organismSelectPanel.setReferenceOrganism(globalAlignViewModel.getReferenceOrganism());
    }

    /**
     * 
     * @return true if check is ok
     */
    @Override
    public boolean check(){
        
        // Rejects the input with an error dialog when the selection panel reports no view
        // organism.
        if(!organismSelectPanel.isExistViewOrganism()){
            MessageManager.showErrorMessage(this, "Select organism");
            return false;
        }

        return true;
    }
    
    @Override
    protected void updateParameters(){

        // The selected reference and target organisms replace the model's reference organism and
        // view list.
        Organism tempRefOrganism=
        organismSelectPanel.getReferenceOrganism();
        globalAlignViewModel.setReferenceOrganism(tempRefOrganism);
        
        List<Organism> tempViewOrganismList = 
            organismSelectPanel.getTargetOrganismList();
        int tempOrganismNameType = organismNamePanel.getOrganismNameType();
        boolean tempAddStrainToName = organismNamePanel.isAddStrainToName();
  
        OrganismViewModel ovm = globalAlignViewModel.getOrganismViewModel();
        ovm.setViewOrganismList(tempViewOrganismList);
        ovm.setOrganismNameType(tempOrganismNameType);
        ovm.setAddStrainToName(tempAddStrainToName);
        
        System.err.println(ovm.getViewOrganismNameList());
        
        // display elements
        globalAlignViewModel.setShowCore(coreCheckBox.isSelected());
        globalAlignViewModel.setShowCoreLine(coreLineCheckBox.isSelected());
        globalAlignViewModel.setShowCoreUniversal(coreUniversalCheckBox.isSelected());
        globalAlignViewModel.setShowCoreOneToOne(coreOneToOneCheckBox.isSelected());
        
        globalAlignViewModel.setShowNonCore(nonCoreCheckBox.isSelected());
        globalAlignViewModel.setShowNonCoreLine(nonCoreLineCheckBox.isSelected());
        globalAlignViewModel.setShowNonCoreUnique(nonCoreUniqueCheckBox.isSelected());
        globalAlignViewModel.setShowNonCoreUniversal(nonCoreUniversalCheckBox.isSelected());
        globalAlignViewModel.setShowNonCoreOneToOne(nonCoreOneToOneCheckBox.isSelected());
        
        globalAlignViewModel.setShowRna(rnaCheckBox.isSelected());
        
        // label panel
        globalAlignViewModel.setShowLocusTag(locusTagShowCheckBox.isSelected());
        globalAlignViewModel.setMaxLabelRowCount((int)labelRowPanel.getValue());
    }
    
    
   /** Updates which display element check boxes are enabled when one of them is toggled. */
   @Override
   public void actionPerformed(ActionEvent e){
       // Sources are matched by identity against the five boxes registered in createDisplayPanel.
       // Events from any other source are ignored.
       if(
               (e.getSource() == coreCheckBox)
               || (e.getSource() == coreLineCheckBox)
               || (e.getSource() == nonCoreCheckBox)
               || (e.getSource() == nonCoreLineCheckBox)
               || (e.getSource() == nonCoreUniqueCheckBox)
       ){
           setEnableDisplayElementParts();
       }

   }

    
    
}
