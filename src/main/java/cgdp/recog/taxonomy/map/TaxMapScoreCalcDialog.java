/*
 * Modal dialog that gathers the settings for a taxonomy mapping score calculation: the organisms
 * to score and, optionally, a name under which to save the result. One shared instance is created
 * by createInstance and fetched with getInstance. Callers fill it with updateValue and read back
 * getSelectedOrganismCodeSet and createCellInfoTitle. The Save check box decides whether the name
 * field is enabled and whether a new named title or the fixed tax_map_score title is produced.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.organism.OrganismSelectPanel;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TaxMapScoreCalcDialog extends AbstractApplyDialog {

    /**
     * The single shared dialog; it is null until createInstance runs, and each call to
     * createInstance replaces it.
     */
    private static TaxMapScoreCalcDialog TAXMAP_SCORE_CALC_DIALOG;

    private static final String TITLE = "Taxnomy Mapping Score Calculation";

    private MediatorImpl mediator;

    /**
     * In/out type passed by updateValue; it is used only to look up the fixed score title when
     * Save is not checked.
     */
    private int inoutType;

    private JCheckBox saveCheckBox;

    private FocusTextField nameTextField;

    private OrganismSelectPanel organismSelectPanel;

    public TaxMapScoreCalcDialog(final Frame frame, final MediatorImpl mediator) {
        super(frame);
        this.mediator = mediator;
        this.createComponents();
    }

    public static void createInstance(final Frame frame, final MediatorImpl mediator) {
        TAXMAP_SCORE_CALC_DIALOG = new TaxMapScoreCalcDialog(frame, mediator);
    }

    public static TaxMapScoreCalcDialog getInstance() {
        return TAXMAP_SCORE_CALC_DIALOG;
    }

    private void createComponents() {
        this.setTitle(TaxMapScoreCalcDialog.TITLE);
        this.setResizable(true);
        this.setModal(true);

        this.organismSelectPanel = new OrganismSelectPanel(false, false);

        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(this.createNamePane(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 15), 0, 0));
        this.getContentPane().add(this.organismSelectPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 15, 0, 15), 0, 0));
        this.getContentPane().add(this.getButtonPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 10, 10, 10), 0, 0));

        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }

    private JPanel createNamePane() {
        final JLabel label = new JLabel("Name");
        this.nameTextField = new FocusTextField();
        this.saveCheckBox = new JCheckBox("Save");
        // The dialog listens to the check box so that actionPerformed can enable or disable the
        // name field when it is toggled.
        this.saveCheckBox.addActionListener(this);
        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(this.nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        panel.add(this.saveCheckBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        return panel;
    }

    /**
     * Reloads the organism lists and syncs the name field with the check box, whose state is kept
     * between uses of the shared dialog.
     */
    public void updateValue(final List allOrganismCodeList, final List selectedOrganismCodeList, final int inoutType) {
        this.inoutType = inoutType;
        this.organismSelectPanel.updateValue(allOrganismCodeList, selectedOrganismCodeList);
        this.setEnableName();
    }

    private void setEnableName(){
        this.nameTextField.setEnabled(this.saveCheckBox.isSelected());
    }

    private String getScoreName(){
        return this.nameTextField.getText();
    }

    private boolean isSave(){
        return this.saveCheckBox.isSelected();
    }

    /**
     * Returns a fresh set on each call, so duplicate codes in the panel's list collapse to one and
     * callers can change the set without affecting the panel.
     */
    public Set getSelectedOrganismCodeSet(){
        return new HashSet(this.organismSelectPanel.getTargetOrganismCodeList());
    }

    /**
     * With Save checked, a new title is built from the typed name (passed as both the first and
     * second argument), the value 1 and the selected project's name, and it is given category 4.
     * Otherwise the existing tax_map_score title for the current in/out type is looked up.
     */
    public CellInfoTitle createCellInfoTitle(){
        CellInfoTitle result;
        if(this.isSave() ){
            final Project project = ProjectAccesser.getSelectedProject();
            result = CellInfoTitle.createInfoTitle(this.getScoreName(),
                this.getScoreName(), 1, project.getProjectName());
            result.setCategory(4);
        }else{
            result = CellInfoFacade.getCellInfoTitle("tax_map_score", this.inoutType);
        }
        return result;
    }

    @Override
    protected boolean check() {
        // Name checks apply only when saving; without Save the fixed title is reused.
        if(this.isSave()){
            if(StringTool.isNull(this.getScoreName())){
                MessageManager.showErrorMessage(this, "Input name.");
                return false;
            }
            // Builds a candidate title to test for a clash. contains relies on CellInfoTitle
            // equality, and a match makes check return false so the user must enter another name.
            final CellInfoTitle newInfoTitle = this.createCellInfoTitle();
            if(CellInfoFacade.getInfoTitleList().contains(newInfoTitle)){
                MessageManager.showConfirmMessage(this,
                    new String[]{"You have already calculated the  [" + this.getScoreName() + "].",
                    "Input the another name."});
                return false;
            }
        }
        // At least one organism must be chosen, whether or not Save is checked.
        if(CollectionUtil.isNull(this.getSelectedOrganismCodeSet())){
            MessageManager.showErrorMessage(this, "Select organism.");
            return false;
        }
        return true;
    }

    @Override
    protected boolean apply() {
        return true;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The base class handles its own events first; after that, a click on the Save box
        // refreshes the name field.
        super.actionPerformed(e);
        if(e.getSource() == this.saveCheckBox){
            this.setEnableName();
        }
    }
}
