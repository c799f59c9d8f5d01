/*
 * Builds the tab where a set condition is defined on a Venn figure: a name field, the figure
 * panel, a filter/color panel and a combination button panel are laid out in a grid, and the
 * figure panel and the button panel hold the same VennModel. One of the updateValue overloads
 * loads the model, either from a list of Venn elements for a new condition or from an existing
 * SetCondition, and then refreshes the figure, the name and the sub-panels. check() validates the
 * typed name and the model's chosen element set groups, and createSetCondition() turns the model
 * plus that name into a SetCondition. The cluster table and condition group given to the first two
 * overloads are kept for the third overload and for check().
 */
package cgdp.recog.set.venn;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.SetCombinationControlButtonPanel;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.set.SetConditionUtil;
import cgdp.recog.set.SetConditionValidateCondition;
import cgdp.recog.set.SetConditionValidater;
import cgdp.recog.set.SetFilterColorActionPanel;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class VennTabPanel extends TabPanel {
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    private SetConditionGroup setConditionGroup;

    /**
     * One model is created per panel and handed to both the figure panel and the combination
     * control panel, so both hold the same instance that createSetCondition reads.
     */
    private VennModel vennModel;
    private VennFigurePanel vennPanel;
    private FocusTextField nameTextField;
    private SetCombinationControlButtonPanel setCombinationControlButtonPanel;
    private SetFilterColorActionPanel setFilterColorActionPanel;

    /**
     * Condition being edited; it stays null until a SetCondition overload of updateValue runs, and
     * once set, check() passes its name to the validator as the previous name.
     */
    private SetCondition setCondition;

    public VennTabPanel(Component parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        // The model must exist before createComponents runs, because that method passes it to the
        // sub-panels.
        this.vennModel = new VennModel();
        this.createComponents();
    }

    private void createComponents() {
        this.vennPanel = new VennFigurePanel(this.parent, this.mediator, this.vennModel);
        // Both scroll bar policies are NEVER, so the pane shows no scroll bars around the figure
        // panel.
        JScrollPane vennScrollPane = new JScrollPane(this.vennPanel,
                                                     JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                                     JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JLabel nameLabel = new JLabel("Name");

        this.nameTextField = new FocusTextField();

        this.setFilterColorActionPanel = new SetFilterColorActionPanel();
        this.setFilterColorActionPanel.setBorder(BorderFactory.createTitledBorder("Filter/Color setting"));

        this.setCombinationControlButtonPanel = new SetCombinationControlButtonPanel(this.parent, this.mediator, this.vennModel);

        // Four grid rows: the name label and field share row 0, then the figure, the filter/color
        // panel and the buttons each span both columns in rows 1 to 3.
        this.setLayout(new GridBagLayout());
        this.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(10, 15, 5, 5),
                                                   0, 0));
        // A weight x of 1.0 with horizontal fill lets the field take the width the label leaves
        // over.
        this.add(this.nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                            new Insets(10, 0, 5, 15),
                                                            0, 0));
        // The only component with a weight y, so any extra height goes to the figure.
        this.add(vennScrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                        new Insets(10, 15, 10, 15),
                                                        0, 0));
        this.add(this.setFilterColorActionPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                                                                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                                        new Insets(10, 15, 10, 15),
                                                                        0, 0));
        // No fill and a CENTER anchor keep the buttons at their preferred size in the middle of
        // the row.
        this.add(this.setCombinationControlButtonPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
                                                                               GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                               new Insets(10, 15, 15, 15),
                                                                               0, 0));
    }

    /**
     * Prepares a new condition: the model is filled from the element list, the name field gets a
     * default name built from the model's set type and the existing group, and the filter/color
     * panel is reset with true as its second argument.
     */
    public void updateValue(List vennElementList, SetConditionGroup setConditionGroup, ClusterTbl clusterTbl) {
        this.setConditionGroup = setConditionGroup;

        this.clusterTbl = clusterTbl;

        // The model must be filled before the figure panel refreshes and before getSetType is read
        // for the default name.
        this.vennModel.initElementSetList(vennElementList);
        this.vennModel.setEnableShow(true);
        this.vennPanel.updateValue(clusterTbl);

        this.nameTextField.setText(SetConditionUtil.getDefaultName(this.vennModel.getSetType(), setConditionGroup));
        this.setFilterColorActionPanel.updateValue(1, true);
        this.setCombinationControlButtonPanel.updateValue(clusterTbl);
    }

    /**
     * Loads an existing condition for editing: it is stored so check() can pass its current name
     * as the previous name, and the name field shows that name. False is passed where the
     * new-condition overload passes true.
     */
    public void updateValue(SetCondition setCondition, SetConditionGroup setConditionGroup, ClusterTbl clusterTbl) {
        this.setConditionGroup = setConditionGroup;

        this.clusterTbl = clusterTbl;

        this.setCondition = setCondition;
        this.vennModel.updateBySetCondition(setCondition);
        this.vennModel.setEnableShow(true);
        this.vennPanel.updateValue(clusterTbl);

        this.nameTextField.setText(setCondition.getName());
        this.setFilterColorActionPanel.updateValue(1, false);
        this.setCombinationControlButtonPanel.updateValue(clusterTbl);
    }

    /**
     * Takes no cluster table or condition group, so it reuses the ones stored by an earlier
     * overload; one of the other overloads must run first, or clusterTbl and setConditionGroup are
     * still null. The filter/color panel is set from the action SetCondition.getFilterColorAction
     * derives from the two flags.
     */
    public void updateValue(SetCondition setCondition, boolean addColor, boolean addFilter) {
        this.setCondition = setCondition;

        this.vennModel.updateBySetCondition(setCondition);
        this.vennModel.setEnableShow(true);
        this.vennPanel.updateValue(clusterTbl);

        this.nameTextField.setText(setCondition.getName());
        this.setFilterColorActionPanel.updateValue(SetCondition.getFilterColorAction(addColor, addFilter), false);
        this.setCombinationControlButtonPanel.updateValue(clusterTbl);
    }

    public void removeAllColor() {
        this.vennModel.removeAllColor();
    }

    public void setEnableShow(boolean b) {
        this.vennModel.setEnableShow(b);
    }

    public boolean isEnableShow() {
        return this.vennModel.isEnableShow();
    }

    private String getConditionName() {
        return this.nameTextField.getText();
    }

    /**
     * Builds the condition from the model's current state and the name as typed; check() is the
     * step that validates that name.
     */
    public SetCondition createSetCondition() {
        return this.vennModel.createSetCondition(this.getConditionName());
    }

    public boolean isAddColor() {
        return this.setFilterColorActionPanel.isAddColor();
    }

    public boolean isAddFilter() {
        return this.setFilterColorActionPanel.isAddFilter();
    }

    protected void changeDefault() {
    }

    /**
     * Gathers what the validator needs: this panel as parent, the typed name, the edited
     * condition's name when there is one, the condition group, the set type and the model's
     * positive element set groups. It returns the validator's result.
     */
    public boolean check() {
        SetConditionValidater m = new SetConditionValidater();
        SetConditionValidateCondition condition = new SetConditionValidateCondition();
        condition.setParent(this);
        condition.setName(this.getConditionName());
        if (this.setCondition != null) {
            condition.setPreName(this.setCondition.getName());
        }
        condition.setSetConditionGroup(this.setConditionGroup);
        condition.setSetType(this.vennModel.getSetType());
        condition.setTargetElementSetGroupList(this.vennModel.getPositiveElementSetGroupList());
        return m.validate(condition);
    }

    protected void updateParameters() {
    }
}
