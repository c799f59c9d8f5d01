/*
 * Renders a project cell by handing the default renderer the project's name in place of the object
 * itself.
 */
package cgdp.recog.project;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * プロジェクト選択コンボボックスのレンダラーである。プロジェクト名を表示する。
 */
public class ProjectComboBoxRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // Values that are not projects, null included, pass to the default renderer unchanged.
        Object text = value;
        if (value instanceof Project) {
            text = ((Project) value).getProjectName();
        }
        return super.getListCellRendererComponent(list, text, index,
                isSelected, cellHasFocus);
    }
}
