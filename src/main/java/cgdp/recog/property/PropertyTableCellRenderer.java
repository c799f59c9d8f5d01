/*
 * Draws property table cells according to the row key in column 0. Keys in the combo-box set get a
 * one-item JComboBox showing the value. Keys in the text-area set get a read-only text area in a
 * scroll pane, and their row is set to 50 pixels tall. All other rows get a JLabel. Keys that
 * start with the title prefix mark section headers, which are drawn white on dark gray with the
 * prefix removed from the shown value. The same component instances are reused on every call, so
 * each branch resets colors and text before returning. PropertyMapCreater builds header keys with
 * the static addTitlePrefix.
 */
package cgdp.recog.property;

import cgdp.recog.util.ReadOnlyTextArea;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/** PropertyTableのPropertyのKeyの表示の場合と値の表示の場合、コンボボックスの表示、テキストエリアの表示
 * 
 */
public class PropertyTableCellRenderer implements TableCellRenderer {
    
    /**
     * Header rows are recognized by a key that starts with this marker.
     */
    private static final String TITLE_LINE_PREFIX = "#TITLE#";

    /**
     * Both sets start empty, so a renderer whose setters are never called draws every cell as a
     * label, as the name column does.
     */
    private Set comboBoxNameSet = new HashSet();
    private Set testAreaNameSet = new HashSet();
    
    private JLabel label;
    private JComboBox comboBox;
    private ReadOnlyTextArea textArea;
    private JScrollPane textAreaScrollPane;
    /**
     * コンボボックスのエディタ部分。
     */
    private final JTextField editor;

    public PropertyTableCellRenderer() {
        super();
        this.label = new JLabel();
        this.label.setOpaque(true);
        this.label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

        this.comboBox = new JComboBox();
        // The combo box's editor text field. The selection colors are applied to this field.
        this.editor = (JTextField) comboBox.getEditor().getEditorComponent();
        this.editor.setBorder(BorderFactory.createEmptyBorder());
        this.editor.setOpaque(true);

        this.textArea = new ReadOnlyTextArea();
        this.textAreaScrollPane = new JScrollPane(textArea
                , JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    public void setComboBoxNameSet(Set nameSet) {
        this.comboBoxNameSet = nameSet;
    }
    
    public void setTestAreaNameSet(Set testAreaNameSet) {
        this.testAreaNameSet = testAreaNameSet;
    }

    /**
     * カテゴリ名などの大項目のタイトルのラベルの背景色でRendererを作成するようにした。
     * 値の方のValueラベルを含めてキーの表示にはJLabelを表示、値の方でコンボボックスの行はコンボボックスを表示するようにした。
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        // The key comes from column 0 whatever column is being drawn, so both cells of a row take
        // the same branch.
        String key = (String) table.getValueAt(row, 0);

        // コンボボックスの表示。
        if(comboBoxNameSet.contains(key)){
            if (isSelected) {
                this.editor.setForeground(table.getSelectionForeground());
                this.editor.setBackground(table.getSelectionBackground());
            } else {
                this.editor.setForeground(table.getForeground());
                this.editor.setBackground(table.getBackground());
            }

            // The list always holds just the current value, with null drawn as an empty string.
            this.comboBox.removeAllItems();
            //コンボボックスの場合は現在の値だけがリストを持つ
            this.comboBox.addItem(value == null ? "" : value.toString());

            return this.comboBox;
        }

        if(testAreaNameSet.contains(key)){
            if (isSelected) {
                this.textArea.setForeground(table.getSelectionForeground());
                this.textArea.setBackground(table.getSelectionBackground());
            } else {
                this.textArea.setForeground(table.getForeground());
                this.textArea.setBackground(table.getBackground());
            }
            
            textArea.setFont(table.getFont());
            
            // Converts the value's stored line breaks with StringTool, then fixes this row's
            // height at 50 so several lines fit.
            this.textArea.setText(StringTool.displayNewLine2NewLine(value.toString()));
            
            //行の高さは50にする。
            table.setRowHeight(row, 50);
            
            return this.textAreaScrollPane;
        }
        
        if (isTitleLine(key)) {
            this.label.setForeground(Color.white);
            this.label.setBackground(Color.darkGray);
            
            // In the name column the value is the key itself, so "#TITLE#Sort" shows as "Sort". In
            // the value column the header value is "" and the cell stays blank.
            value = extractNameFromTitleLine((String) value);

        } else if(isSelected){
            this.label.setForeground(table.getSelectionForeground());
            this.label.setBackground(table.getSelectionBackground());
        } else {
            this.label.setForeground(table.getForeground());
            this.label.setBackground(table.getBackground());
        }
        
        // Null values are drawn as an empty label.
        this.label.setText(value == null ? "" : value.toString());

        return this.label;
    }
    
    private boolean isTitleLine(String key){
        if (key.startsWith(TITLE_LINE_PREFIX)) {
            return true;
        }
        
        return false;
    }
    
    public static String addTitlePrefix(String str){
        return TITLE_LINE_PREFIX + str;
    }
    
    /**
     * replaceAll takes a regular expression, but the marker has no special characters, so every
     * occurrence is removed literally.
     */
    private String extractNameFromTitleLine(String value) {
        return value.replaceAll(TITLE_LINE_PREFIX, "");
    }
    

}
