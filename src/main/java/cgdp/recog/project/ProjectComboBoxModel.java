/*
 * Combo box model for choosing a project. It adds nothing to DefaultComboBoxModel.
 */
package cgdp.recog.project;

import javax.swing.DefaultComboBoxModel;

/**
 * プロジェクト選択コンボボックスのモデルである。要素は Project。
 */
public class ProjectComboBoxModel extends DefaultComboBoxModel {

    public ProjectComboBoxModel() {
        super();
    }
}
