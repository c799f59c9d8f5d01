/*
 * Provides a panel for viewing and editing function category colours: a combo box of category
 * types above a two-column table of categories. Picking a type imports that type's categories into
 * the table model and fills in any missing colours. Clicking the colour column lets the user edit
 * the panel's own copies. setFuncCatColor() writes those colours to the type's file through the
 * FuncCatTbl singleton and stores the type in the options, while restoreFuncCatColor reverts the
 * table to the singleton's entries. When the PPM sync option is on, the selected row drives a
 * filter condition through the mediator, and that condition is kept in a field so it can be
 * removed later.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.menu.SyncPPMSelectItem;
import cgdp.recog.menu.UrlItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.system.OS;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class FuncCatTable extends JPanel implements MouseListener, ActionListener, ItemListener, ListSelectionListener {
    private static ApplicationLogger logger = new ApplicationLogger(FuncCatTable.class);
    private MediatorImpl mediator;
    private OptionTbl optionTbl = OptionTbl.getInstance();
    private FuncCatTbl funcCatTbl = FuncCatTbl.getInstance();

    private JComboBox typeComboBox;
    private JTable functionCategoryTable;
    private JScrollPane scrollPane;
    private ListSelectionModel listSelectionModel;

    /**
     * Holds the condition the mediator returned for the current selection. Null means this panel
     * has no filter in effect.
     */
    private ClusterSetCondition ppmFilterClusterSetCodition = null;

    public FuncCatTable(MediatorImpl mediator) {
        this.mediator = mediator;
        createComponent();
    }

    private void createComponent() {
        JLabel functonCategoryLabel = new JLabel("Function Category:");
        // The combo box shows display names, and getSelectedFunctionCategoryType maps the chosen
        // name back to a type key.
        typeComboBox = new JComboBox(FunctionCategoryType.DISPLAY_LIST);
        typeComboBox.addItemListener(this);

        // The table starts with clones of the singleton's entries, so colour edits stay local
        // until they are saved.
        functionCategoryTable = new JTable(new FunctionCategoryTableModel(funcCatTbl.getCopyFuncCatList()));
        functionCategoryTable.addMouseListener(this);
        // Single selection lets updateFuncCatFilter build its filter from one selected row.
        functionCategoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        functionCategoryTable.setRowHeight(20);
        listSelectionModel = functionCategoryTable.getSelectionModel();
        listSelectionModel.addListSelectionListener(this);

        // The model returns the FuncCat object itself for both columns, which is what the casts in
        // showPopup and setFuncCatColor(int) depend on.
        TableColumn nameColumn = functionCategoryTable.getColumnModel().getColumn(0);
        nameColumn.setCellRenderer(new FunctionCategoryLabelCellRenderer());

        TableColumn colorColumn = functionCategoryTable.getColumnModel().getColumn(1);
        colorColumn.setMaxWidth(80);
        colorColumn.setCellRenderer(new FunctionCategoryColorCellRenderer());

        scrollPane = new JScrollPane(functionCategoryTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(450, 320));

        setLayout(new GridBagLayout());
        add(functonCategoryLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        add(typeComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
        // Selecting the option's type may change the combo box selection and fire
        // itemStateChanged, which loads that type's rows into the table.
        updateValue();
    }

    public void setTableHeight(int height) {
        scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, height));
    }

    private void updateValue() {
        String functionCategoryType = FunctionCategoryType.getType2Display(optionTbl.getOptionValues().getFunctionCategoryType());
        typeComboBox.setSelectedItem(functionCategoryType);
    }

    private void showPopup(Point point, int row) {
        JPopupMenu menu = new JPopupMenu();

        FuncCat funcCat = (FuncCat) functionCategoryTable.getValueAt(row, 0);
        AccessServer serv = AccessServer.getInstance();
        String url = serv.getServerUrl() + optionTbl.getOptionValues().getFuncCatUrl();
        // The server URL from the options carries a placeholder, which is replaced by the category
        // number to point at that category's page.
        url = url.replaceAll("%%%FUNC_CAT%%%", funcCat.getFunctionCategoryNo());
        menu.add(new UrlItem(this, mediator, "Function Category", url));
        menu.add(new SyncPPMSelectItem(this, mediator, "Synchronize PPM Filter", this));
        menu.show(functionCategoryTable, point.x, point.y);
    }

    /**
     * Opens a colour chooser seeded with the row's current colour. Cancelling returns null and
     * leaves the colour unchanged. A chosen colour changes only the FuncCat in the table model.
     */
    private void setFuncCatColor(int row)

    {
        FuncCat funcCat = (FuncCat) functionCategoryTable.getValueAt(row, 1);
        Color color = JColorChooser.showDialog(this, "Color palette", ColorUtil.str2Color(funcCat.getColor()));
        if (color != null) {
            funcCat.setColor(ColorUtil.color2Str(color));
            functionCategoryTable.repaint();
        }
    }

    /**
     * Saves the table's colours. It re-reads the selected type's file into the singleton, copies
     * each colour onto the entry with the same category number, writes the file back and records
     * the type in the options. Each number in the table must exist in the file just read, because
     * the looked-up entry is used without a null check.
     */
    public void setFuncCatColor() {
        String functionCategoryType = getSelectedFunctionCategoryType();
        FunctionCategoryTableModel tableModel = (FunctionCategoryTableModel) functionCategoryTable.getModel();
        List currentFuncCatList = tableModel.getFuncCatList();
        try {
            funcCatTbl.readFuncCat(functionCategoryType);
            for (Iterator iterator = currentFuncCatList.iterator(); iterator.hasNext();) {
                FuncCat currentFuncCat = (FuncCat) iterator.next();
                FuncCat funcCat = (FuncCat) funcCatTbl.get(currentFuncCat.getFunctionCategoryNo());
                funcCat.setColor(currentFuncCat.getColor());
            }
            funcCatTbl.writeFuncCat(functionCategoryType);
            optionTbl.getOptionValues().setFunctionCategoryType(functionCategoryType);

        } catch (IOException e) {
            // On failure the error is logged and shown to the user, and the options keep their
            // previous type.
            String message = "Fail to load function category file.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(this, message);
        }
    }

    /**
     * Replaces the model's list with fresh clones from the singleton, which drops any colour edits
     * that were not saved.
     */
    public void restoreFuncCatColor() {
        FunctionCategoryTableModel tableModel = (FunctionCategoryTableModel) functionCategoryTable.getModel();
        tableModel.setFuncCatList(funcCatTbl.getCopyFuncCatList());
    }

    public String getSelectedFunctionCategoryType() {
        return FunctionCategoryType.getDisplay2Type((String) typeComboBox.getSelectedItem());
    }

    public List getFunctionCategoryList() {
        return ((FunctionCategoryTableModel) functionCategoryTable.getModel()).getFuncCatList();
    }

    /**
     * Swing reports a popup trigger on press on most platforms but on release on Windows. Each of
     * these two handlers acts on only one of the two events, so showColorChooser runs once per
     * click.
     */
    public void mousePressed(MouseEvent e) {
        if (OS.isWindows()) {
            return;
        }
        showColorChooser(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (!OS.isWindows()) {
            return;
        }
        showColorChooser(e);
    }

    /**
     * A popup trigger on the name column opens the context menu. Any handled click on the colour
     * column opens the chooser, whatever the mouse button. Outside the rows, row is -1 and nothing
     * happens.
     */
    private void showColorChooser(MouseEvent e) {
        int row = functionCategoryTable.rowAtPoint(e.getPoint());
        int col = functionCategoryTable.columnAtPoint(e.getPoint());
        if (row >= 0 && col == 0 && e.isPopupTrigger()) {
            showPopup(e.getPoint(), row);
        } else if (row >= 0 && col == 1) {
            setFuncCatColor(row);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Handles the popup menu items, each of which implements CommandImpl.
     */
    public void actionPerformed(ActionEvent e) {
        CommandImpl command = (CommandImpl) e.getSource();
        command.execute();
    }

    /**
     * Changing the selection fires a DESELECTED event for the old item and a SELECTED event for
     * the new one. Skipping DESELECTED keeps the import to a single run per change. Categories are
     * imported fresh from the type's file rather than from the singleton. If the import fails, the
     * error is logged and the table keeps its previous rows.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getStateChange() == ItemEvent.DESELECTED) return;

        if (itemEvent.getSource() == typeComboBox) {
            try {
                String functionCategoryType = getSelectedFunctionCategoryType();
                FunctionCategoryImporter importer = new FunctionCategoryImporter(functionCategoryType);
                importer.execute();
                Map functionCategoryMap = importer.getFunctionCategoryMap();
                // Colours are filled in before the list reaches the model, so every row has a
                // colour to render.
                setColorForNullColor(functionCategoryMap);
                List list = new ArrayList(functionCategoryMap.values());
                FunctionCategoryTableModel tableModel = (FunctionCategoryTableModel) functionCategoryTable.getModel();
                tableModel.setFuncCatList(list);
                updateFuncCatFilter();
            } catch (IOException ioe) {
                logger.warn("", ioe);
                return;
            }
        }
    }

    /**
     * Only entries whose colour is empty are changed, and they are changed in place in the map.
     * The whole map is passed along with each entry to derive its colour.
     */
    private void setColorForNullColor(Map map) {
        for (Iterator iterator = map.values().iterator(); iterator.hasNext();) {
            FuncCat funcCat = (FuncCat) iterator.next();
            if (!StringTool.isNull(funcCat.getColor())) continue;
            String colorStr = FunctionColorUtil.getFunctionCategoryColorString(funcCat, map);
            funcCat.setColor(colorStr);
        }
    }

    /**
     * With sync turned off, any filter this panel set is removed. With sync on, the mediator first
     * gets the current colours. Then either the filter is removed, when no row is selected, or a
     * filter for the selected category is set and its condition is kept for later removal.
     */
    public void updateFuncCatFilter() {
        if (!optionTbl.getOptionValues().getSyncPPMFilter()) {
            removeFuncCatFilter();
            return;
        }
        mediator.applyFunctionCategoryColor(getSelectedFunctionCategoryType(), getFunctionCategoryList());
        int row = functionCategoryTable.getSelectedRow();
        if (row < 0) {
            removeFuncCatFilter();
            return;
        }
        FuncCat funcCat = (FuncCat) functionCategoryTable.getValueAt(row, 0);
        List funcCatList = new ArrayList();
        funcCatList.add(funcCat);
        ppmFilterClusterSetCodition = mediator.setFuncCatFilterCondition(getSelectedFunctionCategoryType(), funcCatList);
    }

    /**
     * Each selection change recomputes the filter from the newly selected row.
     */
    public void valueChanged(ListSelectionEvent e) {
        updateFuncCatFilter();
    }

    /**
     * Removes only the condition this panel created. Resetting the field to null turns repeated
     * calls into no-ops.
     */
    public void removeFuncCatFilter() {
        if (ppmFilterClusterSetCodition != null) {
            mediator.removeFuncCatFilter(ppmFilterClusterSetCodition);
            ppmFilterClusterSetCodition = null;
        }
    }
}
