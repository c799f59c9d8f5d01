/*
 * Options tab with a single Scale choice: relative position from the centre, or position on the
 * reference genome. The radio buttons are loaded from the GlobalAlignViewModel when the panel is
 * built. When defaults are requested, they are loaded from a newly built model instead. The model
 * is changed only in updateParameters, which writes scale type 1 for centre and 2 for reference.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * オプションダイアログのタブに表示する、 ゲノムグローバルアラインメントのスケール関連の設定パネルを表すクラス。
 * 
 */
class GlobalAlignScaleOptionPanel extends TabPanel {

    private MediatorImpl mediator;

    private GlobalAlignViewModel globalAlignViewModel;

    private JRadioButton scalePositionFromCenterButton;

    private JRadioButton scaleReferenceGenomeButton;

    /**
     * コンストラクタ。
     * 
     * @param component 親コンポーネント
     * @param mediator　Mediator
     * @param globalAlignViewModel 　描画モデル
     */
    GlobalAlignScaleOptionPanel(Component component, MediatorImpl mediator,
            GlobalAlignViewModel globalAlignViewModel) {
        super(component);

        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;

        createComponents();
    }

    /**
     * このGlobalAlignScaleOptionPanelに必要なコンポーネントを生成・配置する。
     */
    private void createComponents() {
        setLayout(new GridBagLayout());
        add(createScalePanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 10, 10), 0, 0));

        // Loads the model's current choice once both buttons exist.
        updateValue();
    }

    /**
     * Scaleの設定項目を行うpanelを生成する。
     * 
     * @return Scaleの設定項目を行うpanel
     */
    private JPanel createScalePanel() {
        scalePositionFromCenterButton = new JRadioButton(
                "Relative position from center");
        scaleReferenceGenomeButton = new JRadioButton("Position of reference genome");
        // The group keeps the two choices exclusive, and updateValue always selects one of them.
        ButtonGroup scaleGroup = new ButtonGroup();
        scaleGroup.add(scalePositionFromCenterButton);
        scaleGroup.add(scaleReferenceGenomeButton);

        JPanel scalePanel = new JPanel();
        scalePanel.setBorder(BorderFactory.createTitledBorder("Scale"));
        scalePanel.setLayout(new GridBagLayout());
        scalePanel.add(scalePositionFromCenterButton,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(2, 2, 2, 2), 0, 0));
        scalePanel.add(scaleReferenceGenomeButton,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(2, 2, 2, 2), 0, 0));

        return scalePanel;
    }

    /**
     * 全ての入力用コンポーネントに値を設定する。
     */
    private void updateValue() {
        updateValue(globalAlignViewModel);
    }

    /**
     * 設定項目のデフォルト値の変更処理。 このクラスのデフォルト値は、GlobalAlignViewModelがデフォルトで保持しているパラメータ。
     *
     */
    protected void changeDefault() {
        // A new model supplies the default values. Only the buttons change; the edited model is
        // left alone until updateParameters.
        updateValue(new GlobalAlignViewModel());
    }

    /**
     * 値をコンポーネントに設定する。
     * 
     * @param viewModel描画モデル
     */
    private void updateValue(GlobalAlignViewModel viewModel) {
        // isScaleCenter decides which button is selected, and the group clears the other.
        if (viewModel.isScaleCenter()) {
            scalePositionFromCenterButton.setSelected(true);
        } else {
            scaleReferenceGenomeButton.setSelected(true);
        }
    }

    /**
     * 設定項目が妥当であるかのチェックを行う。
     * 
     * @return 妥当な場合はtrue、そうでない場合はfalse
     */
    public boolean check() {
        // Every state is valid because one of the two buttons is always selected.
        return true;
    }

    /**
     * 設定項目のの値をGlobalAlignViewModelに渡し、値の変更を行う。
     */
    protected void updateParameters() {
        // 1:中心からの相対位置、2:リファレンスゲノムの位置
        if (scalePositionFromCenterButton.isSelected()) {
            globalAlignViewModel.setScaleType(1);
        } else {
            globalAlignViewModel.setScaleType(2);
        }
    }
}
