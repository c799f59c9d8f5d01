/*
 * A modal dialog edits the taxonomy-mapping display options held in a TaxMapModel: which ranks are
 * shown, how many top properties the property graph lists, and whether the taxonomy tree uses
 * cumulative bars and with what step width. createInstance builds the single instance and
 * getInstance returns it. Callers must pass a model to updateValue before showing the dialog,
 * because apply writes the controls back into that stored model. check validates the top-count
 * field, and apply copies every control into the model, notifies the model's observers with a
 * TaxTreeChangeEvent and saves the model as a property keyed by its domClustId. The step text
 * field and slider are kept in step through stateChanged and actionPerformed, and the check box
 * enables or disables both.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.RankCheckBoxPanel;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TaxMapOptionDialog extends AbstractApplyDialog implements
    ChangeListener, ActionListener {

    private static final ApplicationLogger logger =
        new ApplicationLogger(TaxMapOptionDialog.class);

    /**
     * Shared instance; it is null until createInstance runs, so getInstance returns null before
     * that.
     */
    private static TaxMapOptionDialog TAXMAP_OPTION_DIALOG;

    private static String TITLE = "Taxonomy Mapping Option";

    private RankCheckBoxPanel rankCheckBoxPanel;

    private RestrictTextField maxCountValueField;

    private RestrictTextField cumulativeBarStepTextField;

    private JSlider cumulativeBarStepSlider;

    private JCheckBox cumulativeCheckBox;

    private TaxMapModel taxMapModel;

    private TaxMapOptionDialog(Frame owner) {
        super(owner);

        createComponents();
    }

    /**
     * Each call builds a new dialog and replaces any earlier one, so the owner frame is fixed by
     * the latest call.
     */
    static void createInstance(Frame owner) {
        TAXMAP_OPTION_DIALOG = new TaxMapOptionDialog(owner);
    }

    static TaxMapOptionDialog getInstance() {
        return TAXMAP_OPTION_DIALOG;
    }

    private void createComponents() {
        setTitle(TITLE);
        setModal(true);
        setResizable(false);
        // --check box console--
        rankCheckBoxPanel = new RankCheckBoxPanel();
        rankCheckBoxPanel.setBorder(BorderFactory
            .createTitledBorder("Display Rank"));
        // --property graph option--
        JPanel propertyGraphPanel = createPropertyGraphOptionPanel();
        propertyGraphPanel.setBorder(BorderFactory.createTitledBorder(
            "Property Graph"));
        // --taxonomy tree option--
        JPanel taxonomyTreePanel = createTaxonomyTreeOptionPanel();
        taxonomyTreePanel.setBorder(BorderFactory.createTitledBorder(
            "Taxonomy Tree"));

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(rankCheckBoxPanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0, 0));
        getContentPane().add(propertyGraphPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0, 0));
        getContentPane().add(taxonomyTreePanel,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0, 0));
        // The button panel comes from the superclass; its OK/apply handling reaches check and
        // apply, and its button events fall through to super.actionPerformed below.
        getContentPane().add(getButtonPanel(),
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 15, 10, 15), 0, 0));
        // pack runs after every panel is added so the fixed-size (non-resizable) dialog fits its
        // contents, and centring on the parent needs that final size.
        pack();
        setLocationRelativeTo(getParent());
    }

    private JPanel createPropertyGraphOptionPanel() {
        JLabel maxCountLabel = new JLabel("Display top # properties");
        maxCountValueField = new RestrictTextField(3);
        maxCountValueField.setRestrict(3);
        JPanel optionPanel = new JPanel();
        optionPanel.setLayout(new GridBagLayout());
        optionPanel.add(maxCountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0,
            10), 0, 0));
        optionPanel.add(maxCountValueField, new GridBagConstraints(1, 0, 1, 1, 1.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
            0, 5), 0, 0));
        return optionPanel;
    }

    private JPanel createTaxonomyTreeOptionPanel() {
        JLabel cumulativeBarPercentLabel =
            new JLabel("Step width of a cumulative bar (%)");
        cumulativeBarStepTextField = new RestrictTextField(4);
        cumulativeBarStepTextField.setRestrict(4);
        cumulativeBarStepTextField.addActionListener(this);

        // The slider allows 0..100, but getCumulativeBarStepValue turns 0 into 1, so the stored
        // step is never zero.
        cumulativeBarStepSlider = new JSlider(0, 100);
        cumulativeBarStepSlider.setPaintTicks(true);

        cumulativeBarStepSlider.setMajorTickSpacing(20);
        cumulativeBarStepSlider.setMinorTickSpacing(0);
        cumulativeBarStepSlider.addChangeListener(this);

        // Labels are placed every 20 starting at 0, matching the major ticks: 0, 20, 40, 60, 80,
        // 100.
        Hashtable labels = cumulativeBarStepSlider.createStandardLabels(20, 0);
        cumulativeBarStepSlider.setLabelTable(labels);
        cumulativeBarStepSlider.setPaintLabels(true);

        cumulativeCheckBox = new JCheckBox();
        cumulativeCheckBox.addActionListener(this);

        JPanel optionPanel = new JPanel();
        optionPanel.setLayout(new GridBagLayout());
        optionPanel.add(cumulativeBarPercentLabel,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
        optionPanel.add(cumulativeBarStepTextField,
            new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        optionPanel.add(cumulativeBarStepSlider,
            new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));
        // The check box is added last but placed in column 0, so it sits to the left of the label
        // it enables.
        optionPanel.add(cumulativeCheckBox,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        return optionPanel;
    }

    /**
     * Updates the dialog values from the model.
     */
    public void updateValue(TaxMapModel model) {
        // The model is kept so that updateTaxMapModel later writes into this same object.
        taxMapModel = model;
        // check boxes
        rankCheckBoxPanel.updateValue(taxMapModel.isAllRank(), taxMapModel
            .getRankSet());
        // property graph
        maxCountValueField.setText(String.valueOf(taxMapModel
            .getDisplayMaxValuePropGraph()));
        // taxonomy tree
        cumulativeBarStepTextField.setText(String.valueOf(taxMapModel
            .getCumulativeBarStep()));
        // The cast drops any fraction, e.g. a step of 12.7 puts the slider at 12. If the value
        // changes, stateChanged then rewrites the text field in double form, e.g. "12.0".
        cumulativeBarStepSlider.setValue((int) taxMapModel.getCumulativeBarStep());
        cumulativeCheckBox.setSelected(taxMapModel.isCumulative());
        // The step controls are editable only when cumulative bars are on, matching the check box
        // handling in actionPerformed.
        cumulativeBarStepTextField.setEnabled(taxMapModel.isCumulative());
        cumulativeBarStepSlider.setEnabled(taxMapModel.isCumulative());
    }

    /**
     * Updates the model values from the dialog.
     */
    private void updateTaxMapModel() {
        // check boxes
        taxMapModel.setAllRank(isAllRank());
        taxMapModel.setRankSet(getShowRankSet());
        // property graph
        taxMapModel.setDisplayMaxValuePropGraph(getMaxCountValue());
        // taxonomy tree
        taxMapModel.setCumulativeBarStep(getCumulativeBarStepValue());
        // Bar type follows the check box: 3 when cumulative, otherwise 1.
        taxMapModel.setTreeBarType(getTaxTreeBarType());

        TaxTreeChangeEvent evt = new TaxTreeChangeEvent(this);
        // Observers are told before the save, so the views update even if saving fails.
        taxMapModel.nodifyObservers(evt);

        // A save failure is logged and shown, but the model has already been changed and observers
        // notified; nothing is rolled back.
        try {
            ApplicationPropertyFacade.saveProperty(taxMapModel.getDomClustId(),
                taxMapModel);
        } catch (IOException e) {
            String userMessage = "Fail to save the taxonomy mapping option.";
            logger.warn(userMessage, e);
            MessageManager.showErrorMessage(this, userMessage);
        }
    }

    /**
     * Only the top-count field is parsed here, e.g. an empty field or "1a" shows the error and
     * returns false. The step value is read from the slider, which always holds an integer.
     */
    protected boolean check() {
        try {
            getMaxCountValue();
        } catch (NumberFormatException e) {
            MessageManager.showErrorMessage(this, "Input [Display top # properties]");
            return false;
        }
        return true;
    }

    /**
     * Always reports success; save errors are reported inside updateTaxMapModel instead of through
     * this result.
     */
    protected boolean apply() {
        updateTaxMapModel();
        return true;
    }

    private boolean isAllRank() {
        return rankCheckBoxPanel.isAllRank();
    }

    private Set getShowRankSet() {
        return rankCheckBoxPanel.getSelectedRankSet();
    }

    /**
     * Throws NumberFormatException on empty or non-numeric text; check relies on that to reject
     * the input.
     */
    public int getMaxCountValue() {
        return Integer.parseInt(maxCountValueField.getText());
    }

    /**
     * Reads the slider, not the text field. For example, slider 0 gives 1.0 and slider 35 gives
     * 35.0.
     */
    public double getCumulativeBarStepValue() {
        int val = cumulativeBarStepSlider.getValue();
        if (val <= 0) {
            val = 1;
        }
        return val;
    }

    /**
     * Moving the slider shows its value in the text field in double form, e.g. 40 appears as
     * "40.0".
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == cumulativeBarStepSlider) {
            cumulativeBarStepTextField.setText(String.valueOf(
                getCumulativeBarStepValue()));
        }
    }

    public boolean isCumulative() {
        return cumulativeCheckBox.isSelected();
    }

    public int getTaxTreeBarType() {
        if (cumulativeCheckBox.isSelected()) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Pressing Enter in the step field parses it as an integer and moves the slider; the slider
     * clamps the value to 0..100, e.g. 150 becomes 100, and its change event rewrites the text.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cumulativeBarStepTextField) {
            cumulativeBarStepSlider.setValue(Integer.parseInt(cumulativeBarStepTextField
                .getText()));
        } else if (e.getSource() == cumulativeCheckBox) {
            cumulativeBarStepTextField.setEnabled(cumulativeCheckBox.isSelected());
            cumulativeBarStepSlider.setEnabled(cumulativeCheckBox.isSelected());
        } else {
            // Any other event, such as the dialog's own buttons, is left to the superclass.
            super.actionPerformed(e);
        }

    }
}
