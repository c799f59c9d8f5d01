/*
 * Builds one shared, non-modal dialog that shows a two-column property table and applies a server
 * choice made in it. createInstance must run before getInstance returns a dialog. updateValue
 * refreshes the server list and loads a title-to-value map into the table model. apply reads the
 * "Server" row back from the model and hands a new Server carrying that URL to the mediator. Both
 * columns use PropertyTableCellRenderer, but only the value column's renderer and editor know
 * which rows are combo-box or text-area rows.
 */
package cgdp.recog.property;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.server.Server;
import cgdp.recog.server.ServerComboBox;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**ClusterTblが表示されているWindowのプロパティを表示するためのダイアログ。
 */
public class PropertyDialog extends AbstractApplyDialog {

    /**
     * Holds the single dialog. It is null until createInstance runs, and each later createInstance
     * call replaces it with a new dialog.
     */
    private static PropertyDialog PROPERTY_DIALOG;

    private MediatorImpl mediator;

    private static final String TITLE = "Properties";

    private JTable propertyTable;
    private ServerComboBox serverComboBox;

    /**コンストラクター。
     * @param owner 親のFrame
     */
    private PropertyDialog(Frame owner, MediatorImpl mediator){
        super(owner);
        this.mediator = mediator;
        createComponents();
    }
    
    public static void createInstance(Frame owner, MediatorImpl mediator){
        PROPERTY_DIALOG = new PropertyDialog(owner, mediator);
    }
    
    public static PropertyDialog getInstance(){
        return PROPERTY_DIALOG;
    }
    
    private void createComponents() {
        this.setTitle(TITLE);
        
        this.setModal(false);
        this.setResizable(true);

        // The union of both title sets is the set of editable rows the model accepts. With the
        // current sets, "Server" and "Comment" are editable and a row such as "Project" is not.
        Set editableComboBoxTitles = PropertyMapCreater.createEditableComboBoxProperryTitleSet();
        Set textAreaTitles = PropertyMapCreater.createTextAreaPropertyTitleSet();

        Set allTitles = new HashSet(editableComboBoxTitles);
        allTitles.addAll(textAreaTitles);
        PropertyTableModel tableModel = new PropertyTableModel(allTitles);
        propertyTable = new JTable(tableModel);
        // This renderer keeps its empty name sets, so every name cell is drawn as a label, and
        // section header keys lose their prefix.
        propertyTable.getColumnModel().getColumn(0).setCellRenderer(new PropertyTableCellRenderer());
        
        
        TableColumn valueColumn = propertyTable.getColumnModel().getColumn(1); 
        PropertyTableCellRenderer cellRenderer = new PropertyTableCellRenderer();
        cellRenderer.setComboBoxNameSet(editableComboBoxTitles);
        cellRenderer.setTestAreaNameSet(textAreaTitles);
        valueColumn.setCellRenderer(cellRenderer);
        serverComboBox = new ServerComboBox();
        PropertyTableCellEditor valueCellEditor = new PropertyTableCellEditor();
        // These keys must equal PropertyMapCreater.TITLE_SERVER and TITLE_COMMENT, because the
        // editor looks its component up by the row's name-column text.
        valueCellEditor.addComboBox("Server", serverComboBox);
        valueCellEditor.addTextArea("Comment");
        valueColumn.setCellEditor(valueCellEditor);
        

        JScrollPane scrollPane = new JScrollPane(propertyTable, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));
        this.getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        
        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }
    
    public void updateValue(Map propertyMap){
        // Refreshing the combo box before loading the map lets the user pick from the current
        // servers, including newly added ones.
        serverComboBox.updateServerItem(); // the servers of now, added ones too
        getPropertyTableModel().setPropertyMap(propertyMap);
    }
    
    private PropertyTableModel getPropertyTableModel(){
        return (PropertyTableModel)propertyTable.getModel();
    }
    
    public String getServerUrl(){
        // Returns whatever the model now holds for the Server row, which after an edit is the
        // value the combo box committed.
        return getPropertyTableModel().getProperty(PropertyMapCreater.TITLE_SERVER);
    }

    /* (non-Javadoc)
     * @see cgdp.recog.util.AbstractApplyDialog#apply()
     */
    protected boolean apply() {
        // Only the URL is set on the new Server before it is passed to the mediator.
        Server server = new Server();
        server.setUrl(getServerUrl());
        mediator.changeSelectServer(server);
        
        // Always reports success, whatever the mediator did.
        return true;
    }
 
}
