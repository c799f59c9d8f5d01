/*
 * Renders each FileFilter in the filter combo box by its description and passes other values to
 * the default renderer unchanged.
 */
package cgdp.recog.project;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.filechooser.FileFilter;

/**
 * ファイル種類フィルタのコンボボックスレンダラーである。フィルタの説明を表示する。
 */
public class FilterComboBoxRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // Values that are not filters, including null, are rendered as given.
        Object text = value;
        if (value instanceof FileFilter) {
            text = ((FileFilter) value).getDescription();
        }
        return super.getListCellRendererComponent(list, text, index,
                isSelected, cellHasFocus);
    }
}
