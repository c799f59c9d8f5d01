/*
 * Modal dialog that collects a gene-property name, a location and a lower or upper target, then
 * turns them into a TaxMapPropertyCondition. A caller gets it through getInstance, fills it with
 * updateValue, and reads the result through createCondition. The check override rejects an empty
 * name and asks for confirmation when a registered title already has that name. apply does no
 * work, so all output comes from createCondition reading the widgets.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.LocationComboBox;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TaxMapPropertyDialog extends AbstractApplyDialog {

    private static final String TITLE = "Register gene property";

    private FocusTextField nameTextField;

    private LocationComboBox locationComboBox;

    private JRadioButton lowerButton;

    private JRadioButton upperButton;

    /**
     * Title passed to updateValue; when no registered title has the typed name, createCondition
     * renames and relocates this same object and returns it.
     */
    private GeneInfoTitle templateGeneInfoTitle;

    private TaxMapPropertyDialog(final Frame frame) {
        super(frame);
        this.createComponents();
    }

    private TaxMapPropertyDialog(final Dialog dialog) {
        super(dialog);
        this.createComponents();
    }

    /**
     * Picks the constructor that matches the parent's type so the dialog is owned by it; any other
     * component, or null, yields null, which callers must handle.
     */
    public static TaxMapPropertyDialog getInstance(final Component parentComponent) {
        if (parentComponent instanceof Frame) {
            return new TaxMapPropertyDialog((Frame) parentComponent);
        }
        if (parentComponent instanceof Dialog) {
            return new TaxMapPropertyDialog((Dialog) parentComponent);
        }
        return null;
    }

    private void createComponents() {
        this.setTitle(TaxMapPropertyDialog.TITLE);
        this.setModal(true);
        this.setResizable(true);
        final JLabel nameLabel = new JLabel("Name");
        this.nameTextField = new FocusTextField(30);
        final JLabel locationLabel = new JLabel("Location");
        this.locationComboBox = new LocationComboBox();
        // Creating the target panel also creates the lower and upper radio buttons, so this must
        // run before updateValue touches them.
        final JPanel targetPanel = this.createTargetPanel();
        targetPanel.setBorder(BorderFactory.createTitledBorder("Target"));

        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 15, 5, 10), 0, 0));
        this.getContentPane().add(this.nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 15), 0, 0));

        this.getContentPane().add(locationLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 15, 5, 10), 0, 0));
        this.getContentPane().add(this.locationComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 15), 0, 0));

        this.getContentPane().add(targetPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 15), 0, 0));

        this.getContentPane().add(this.getButtonPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 10, 15), 0, 0));

        // pack runs before setLocationRelativeTo so the dialog is positioned using its final size.
        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }

    private JPanel createTargetPanel() {
        this.lowerButton = new JRadioButton("Lower");
        this.upperButton = new JRadioButton("Upper");

        // Grouping makes the two buttons exclusive: selecting one clears the other.
        final ButtonGroup group = new ButtonGroup();
        group.add(this.lowerButton);
        group.add(this.upperButton);

        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(this.lowerButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(this.upperButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    /**
     * Must be called before createCondition, because getGeneInfoTitle writes into the template
     * title stored here; a null template fails at getName.
     */
    public void updateValue(final GeneInfoTitle templateGeneInfoTitle, final String locationName, final boolean isLower){
        this.templateGeneInfoTitle = templateGeneInfoTitle;
        final String infoTitleName = GeneInfoUtil.getDefaultGeneInfoTitleName(templateGeneInfoTitle.getName());
        // The default-name conversion is applied to the template's name and then again to that
        // result before it is placed in the text field.
        this.nameTextField.setText(GeneInfoUtil.getDefaultGeneInfoTitleName(infoTitleName));
        this.locationComboBox.updateLocationConboBox();
        // The combo's items are reloaded first, then the requested location is selected among
        // them.
        this.locationComboBox.setSelectedItem(locationName);
        this.lowerButton.setSelected(isLower);
        // Both buttons are set explicitly so exactly one of them reflects isLower.
        this.upperButton.setSelected(! isLower);
    }

    private String getPropertyName(){
        return this.nameTextField.getText();
    }

    private String getLocationString(){
        return this.locationComboBox.getLocationString();
    }

    /**
     * A title already registered under the typed name is returned unchanged. Otherwise the
     * template gets the typed text as both name and key, plus the chosen location. For example,
     * typing a new name with location X gives name = key = that text and locationName X.
     */
    private GeneInfoTitle getGeneInfoTitle(){
        final GeneInfoTitle registeredInfoTitle = GeneInfoFacade.getGeneInfoTitle(this.getPropertyName());
        if(null != registeredInfoTitle){
            return registeredInfoTitle;
        }
        final String title = this.getPropertyName();
        this.templateGeneInfoTitle.setName(title);
        this.templateGeneInfoTitle.setKey(title);
        this.templateGeneInfoTitle.setLocationName(this.getLocationString());
        return this.templateGeneInfoTitle;
    }

    /**
     * Anything other than the lower button being selected, including neither button selected, maps
     * to TARGET_UPPER.
     */
    private int getTargetType(){
        return this.lowerButton.isSelected() ? TaxMapPropertyCondition.TARGET_LOWER : TaxMapPropertyCondition.TARGET_UPPER;
    }

    /**
     * Each call builds a new condition, but it may mutate and reuse the same template title
     * object.
     */
    public TaxMapPropertyCondition createCondition(){
        final TaxMapPropertyCondition condition = new TaxMapPropertyCondition();
        condition.setInfoTitle(this.getGeneInfoTitle());
        condition.setTargetType(this.getTargetType());
        return condition;
    }

    @Override
    protected boolean check() {
        // An empty name is rejected; StringTool.isNull decides what counts as empty.
        if(StringTool.isNull(this.getPropertyName())){
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        // An already registered name is accepted only after the user confirms overwriting it;
        // declining makes check return false.
        if( null != GeneInfoFacade.getGeneInfoTitle(this.getPropertyName())){
            if(! MessageManager.showConfirmMessage(this,
                    new String[]{"You have already made gene property [" + this.getPropertyName() + "].",
                        "Overwrite the gene property [" + this.getPropertyName() + "]?"})){
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean apply() {
        return true;
    }
}
