/*
 * Modal dialog where the user names a distance-by-pattern calculation, picks its profile and
 * distance type, and chooses whether to save and sort the result. One shared instance is made by
 * createInstance and fetched by getInstance. Callers refresh it with updateValue and read the
 * choices back through createCoefCondition. check refuses a save with an empty name or a name
 * whose title is already listed.
 */
package cgdp.recog.calc;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: CoefDialog</p>
 * <p/>
 * <p>Description: 计算条件对话框</p>
 */

public class CoefDialog extends AbstractApplyDialog {
    private static final String TITLE = "Calculate distance by pattern";
    /**
     * Shared instance; null until createInstance runs, and each createInstance call replaces it.
     */
    private static CoefDialog COEF_DIALOG;

    private MediatorImpl mediator;

    // 计算名称的输入框
    private FocusTextField nameTextField;
    private ProfilePanel profilePanel;
    // 是否按计算结果排序的复选框
    private JCheckBox sortCheckBox;
    // 是否存储计算值的复选框
    private JCheckBox saveCheckBox;

    /**
     * Private, so the dialog is only built through createInstance.
     */
    private CoefDialog(final Frame forFrame,
                       final MediatorImpl mediator) {

        super(forFrame);
        this.mediator = mediator;
        createComponents();
    }

    /**
     * 创建实例
     *
     * @param forFrame Frame
     * @param mediator MediatorImpl
     */
    public static void createInstance(final Frame forFrame,
                                      final MediatorImpl mediator) {
        COEF_DIALOG = new CoefDialog(forFrame, mediator);
    }

    /**
     * 取得对话框实例
     *
     * @return CoefDialog
     */
    public static CoefDialog getInstance() {
        return COEF_DIALOG;
    }

    private void createComponents() {
        this.setTitle(TITLE);
        // Modal, so showing it blocks the caller until the dialog closes.
        this.setModal(true);
        this.setResizable(false);

        this.profilePanel = new ProfilePanel(this);
        this.sortCheckBox = new JCheckBox("Sort by the caluculated result");
        // Sorting is on by default; saving is off, which leaves the name field disabled after
        // updateValue.
        this.sortCheckBox.setSelected(true);

        final JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new GridBagLayout());
        buttonPane.add(getButtonPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(5, 10, 5, 10), 0, 0));

        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(createNamePane(),
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 5, 10), 0, 0));
        this.getContentPane().add(profilePanel,
                new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 5, 10), 0, 0));
        this.getContentPane().add(sortCheckBox,
                new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(5, 15, 5, 15), 0, 0));

        this.getContentPane().add(buttonPane,
                new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0
                        , GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 10), 0, 0));

        // pack sizes the dialog to its components before it is centred on the parent frame.
        this.pack();
        this.setLocationRelativeTo(getParent());

    }

    private JPanel createNamePane() {
        final JLabel label = new JLabel("Name");
        this.nameTextField = new FocusTextField();
        this.saveCheckBox = new JCheckBox("Save");
        // The dialog listens to the save box itself, so actionPerformed can enable or disable the
        // name field.
        saveCheckBox.addActionListener(this);

        final JPanel namePanel = new JPanel();
        namePanel.setLayout(new GridBagLayout());
        namePanel.add(label,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        namePanel.add(nameTextField,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 0), 0, 0));
        namePanel.add(saveCheckBox,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0), 0, 0));
        return namePanel;
    }

    /**
     * 重置参数窗体<br>
     *
     * @param defaultName String
     */
    public void updateValue(final String defaultName,
                            final Set profileSet) {
        // A name already used by a listed info title is replaced by a numbered variant before it
        // is shown.
        final String enableDefaultName = getDefaultName(defaultName);
        this.nameTextField.setText(enableDefaultName);
        this.profilePanel.updateValue(profileSet);
        // The name field follows the save box, since check only demands a name when saving.
        this.setEnableName();
        // Repacks so the window fits the updated name field and profile panel.
        this.pack();
    }

    private String getDefaultName(final String defaultName) {
        String retName = defaultName;
        final Set nameSet = InfoUtil.getInfoTitleNameSet(
                ClusterInfoFacade.getInfoTitleList());
        int num = 1;
        // Suffixes count up from 1 on the original name, not on the last attempt: with "Coef" and
        // "Coef 1" taken, it tries "Coef 1", then returns "Coef 2".
        while (nameSet.contains(retName)) {
            retName = defaultName + " " + num;
            num ++;
        }
        return retName;
    }

    private void setEnableName() {
        this.nameTextField.setEnabled(saveCheckBox.isSelected());
    }

    public void actionPerformed(ActionEvent e) {
        // The inherited handling runs first; then a click on the save box updates the name field.
        super.actionPerformed(e);
        if (e.getSource() == saveCheckBox) {
            setEnableName();
        }
    }

    private String getCoefName() {
        return this.nameTextField.getText();
    }

    private int getProfile() {
        return this.profilePanel.getProfile();
    }

    private AbstractInfoTitle getInfoTitle() {
        return this.profilePanel.getInfoTitle();
    }

    private int getDistType() {
        return this.profilePanel.getDistTypeForHClust();
    }

    private boolean isSave() {
        return this.saveCheckBox.isSelected();
    }

    private boolean isSort() {
        return this.sortCheckBox.isSelected();
    }

    public CoefCondition createCoefCondition() {
        // Always passes true for the ascending flag; the distance type sent is the hierarchical
        // clustering code read from the profile panel.
        return CoefCondition.createCoefCondition(
                getCoefName(),
                getProfile(),
                getInfoTitle(),
                getDistType(),
                true,
                isSave(),
                isSort());
    }

    protected boolean check() {
        // An unsaved calculation needs no name, so it passes at once.
        if (!isSave()) {
            return true;
        }

        if (StringTool.isNull(getCoefName())) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }

        // Builds the title the result would be saved under and rejects the input if the info title
        // list already contains an equal title.
        final CoefCondition coefCondition = createCoefCondition();
        final ClusterInfoTitle clusterInfoTitle =
                coefCondition.createClusterInfoTitle();
        if (ClusterInfoFacade.getInfoTitleList().contains(clusterInfoTitle)) {
            MessageManager.showConfirmMessage(this,
                    new String[]{"You have already calculated the  [" + getCoefName() + "].",
                            "Input the another name."});
            return false;
        }

        return true;

    }

    /**
     * Nothing extra is done on apply; it always reports success.
     */
    protected boolean apply() {
        return true;
    }

}
