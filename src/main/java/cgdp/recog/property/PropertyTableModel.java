/*
 * A two-column table model, "name" and "value", backed by a map. Row i is the i-th key in the
 * map's iteration order, so a LinkedHashMap from PropertyMapCreater keeps creation order, and the
 * initial empty TreeMap gives zero rows. Only value cells whose name is in the editable set can be
 * edited, and setValueAt writes the edit straight into the stored map. setPropertyMap stores the
 * caller's map and fires a data-changed event.
 */
package cgdp.recog.property;

import edu.emory.mathcs.backport.java.util.TreeMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * プロパティ名と値を表示するためのTableModel
 */
public class PropertyTableModel extends AbstractTableModel {

    private final static String[] COLUMNS = {"name", "value"};

    private Map propertyMap = new TreeMap();

    private Set editableNameSet = new HashSet();
    
    /**
     * With this constructor the editable set stays empty, so no cell can be edited.
     */
    PropertyTableModel() {
        super();
    }

    PropertyTableModel(Set editableNameSet){
        super();
        this.editableNameSet  = editableNameSet;
    }
    
    void setPropertyMap(Map propertyMap){
        // Keeps the caller's map object, so later setValueAt edits change that same map.
        this.propertyMap = propertyMap;
        fireTableDataChanged();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return COLUMNS.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        return COLUMNS[columnIndex];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return propertyMap.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column) {
        if(column == 0) return false;

        String name = (String)getValueAt(row, 0);
        return editableNameSet.contains(name);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        // Copies the keys into a list on every call to find row positions. For keys Project, File
        // name and Cluster Tab ID, row 2 gives "Cluster Tab ID".
        String key = (String) new ArrayList(propertyMap.keySet()).get(row);
        if(column == 0) return key;

        // 値バリューからStringに変換する。
        if(propertyMap.get(key) != null){
            // Values are turned into strings for display, and a null value gives "".
            return propertyMap.get(key).toString();
        }
        
        // nullだとエラーだから.
        return "";
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Edits to name cells or to rows outside the editable set are dropped silently.
        if(!this.isCellEditable(rowIndex, columnIndex)) return;
        
        String key = (String) new ArrayList(propertyMap.keySet()).get(rowIndex);
        propertyMap.put(key, aValue);
    }
    
    public String getProperty(String key){
        // Casts the stored value to String, which is what the map holds for a String-valued row
        // such as the server URL.
        return (String)propertyMap.get(key);
    }
}
