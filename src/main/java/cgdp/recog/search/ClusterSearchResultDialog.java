/*
 * Shows keyword search hits as clusters in a table window and relays a clicked hit to the other
 * views. A single instance is built by createInstance and fetched by getInstance. updateValue must
 * run before the table is used: it stores the SearchResultGroup, loads the group's result list
 * into the table model and syncs the filter and highlight options on the option panel.
 * mouseClicked then looks up the hit for the clicked row in that stored group and passes its
 * cluster to four mediator calls.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.funccat.FunctionCategoryColorCellRenderer;
import cgdp.recog.util.ApplicationFrame;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class ClusterSearchResultDialog extends ApplicationFrame implements MouseListener ,ActionListener, SearchResultHolder{
    /**
     * Shared instance that each createInstance call replaces; getInstance returns null until
     * createInstance has run once.
     */
    private static ClusterSearchResultDialog RESULT_DIALOG;

    private final static Dimension DIALOG_SIZE = new Dimension(900, 500);
    private final static String TITLE="Keyword Search Result";
    private MediatorImpl mediator;
    private SearchResultGroup searchResultGroup;

    private JTable searchResultTable;
    private SearchResultDisplayOptionPanel searchResultDisplayOptionPanel;
    private SetRegisterPanel setRegisterPanel;
    private JButton closeButton;


    /**
     * Private, so instances come only from createInstance; every component is built here before
     * the window is shown.
     */
    private ClusterSearchResultDialog(Frame aParentFrame, MediatorImpl mediator) {
        this.mediator =mediator;
        createComponent();
    }
    public static void createInstance(Frame frame, MediatorImpl mediator){
        RESULT_DIALOG = new ClusterSearchResultDialog(frame,mediator);
    }

    public static ClusterSearchResultDialog getInstance(){
        return RESULT_DIALOG;
    }

    /**
     * The content pane stacks three rows: the table at row 0 gets all extra height (weighty 1,
     * fill BOTH), while the option panel and the south panel have weighty 0 and keep their natural
     * height.
     */
    private void createComponent() {
        setTitle(TITLE);
        setSize(DIALOG_SIZE);
        // The window's close box and the Close button both go through close(), which disposes the
        // window.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        JPanel tablePanel = createTablePanel();
        searchResultDisplayOptionPanel = new SearchResultDisplayOptionPanel(mediator);
        setRegisterPanel = new SetRegisterPanel(this, mediator,this, 1);
         closeButton = new JButton("Close");
         closeButton.addActionListener(this);
        // As the default button, Close is triggered by pressing Enter anywhere in the window.
        getRootPane().setDefaultButton(closeButton);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new GridBagLayout());
        southPanel.add(setRegisterPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        southPanel.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 10, 0 , 0), 0, 0));

        // The south panel holds the register panel at column 0 and the Close button at column 1,
        // 10 pixels to its right.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(searchResultDisplayOptionPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0), 0, 0));
        getContentPane().add(southPanel, new GridBagConstraints(0, 2, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 0, 10,0), 0, 0));
        setLocationRelativeTo(getParent() );
    }



    /**
     * The column indexes 0 to 4 require the model to have at least five columns. Columns 3 and 4
     * share one renderer instance, which colors those cells.
     */
    private JPanel createTablePanel() {
        searchResultTable = new JTable(new ClusterResultTableModel());
        searchResultTable.addMouseListener(this);
        searchResultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        searchResultTable.setRowHeight(20);

        FunctionCategoryColorCellRenderer colorRenderer = new FunctionCategoryColorCellRenderer(true);
        searchResultTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        searchResultTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        searchResultTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        TableColumn descriptionColumn = searchResultTable.getColumnModel().getColumn(3);
        descriptionColumn.setPreferredWidth(350);
        descriptionColumn.setCellRenderer(colorRenderer);
        TableColumn nextColumn = searchResultTable.getColumnModel().getColumn(4);
        nextColumn.setPreferredWidth(300);
        nextColumn.setCellRenderer(colorRenderer);

        JScrollPane scrl = new JScrollPane(searchResultTable);
        // One wheel or arrow step scrolls exactly one 20-pixel row.
        scrl.getVerticalScrollBar().setUnitIncrement(searchResultTable.getRowHeight());
        // With no horizontal scrollbar the columns shrink to the viewport width, so the preferred
        // widths act as proportions rather than fixed sizes.
        scrl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel bodyPanel = new JPanel();
        bodyPanel.setLayout(new GridBagLayout());
        bodyPanel.add(scrl, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                        GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        return bodyPanel;
    }

    /**
     * The model receives isFirst together with the list. The group is kept because mouseClicked
     * maps a row index back to a hit through it.
     */
    public void updateValue(boolean isFirst, SearchResultGroup searchResultGroup) {
        this.searchResultGroup = searchResultGroup;
        getClusterResultTableModel().setSearchResultList(this.searchResultGroup.getSearchResultList(), isFirst);
        setFilterHighlightSearchResult(this.searchResultGroup.isFilterActive(), this.searchResultGroup.isColorActive());
        searchResultDisplayOptionPanel.notifyUpdateStatus();
    }

    /**
     * This setter and the two below only set the option panel's controls; they don't reload the
     * table.
     */
    public void setFilterHighlightSearchResult(boolean filterFlag, boolean colorFlag) {
        searchResultDisplayOptionPanel.setSelectedFilterHighlight(filterFlag, colorFlag);
    }
    public void setHighlightSearchResult(boolean colorFlag){
        searchResultDisplayOptionPanel.setSelectedHighlight(colorFlag);
    }
    public void setFilterSearchResult(boolean filterFlag){
        searchResultDisplayOptionPanel.setSelectedFilter(filterFlag);
    }
    private ClusterResultTableModel getClusterResultTableModel(){
        return (ClusterResultTableModel)searchResultTable.getModel();
    }

    private void close(){
        dispose();
    }

    /**
     * rowAtPoint returns -1 for a click below the last row. The row must also be selected, which
     * in single-selection mode is the case for the row just pressed. The view row index is used
     * directly as the index into the group, so table order must match the group's order.
     */
    public void mouseClicked(MouseEvent e) {
        int position = searchResultTable.rowAtPoint(e.getPoint());
        if (position == -1) {
            return;
        }
        if (!searchResultTable.isRowSelected(position)) {
            return;
        }
        KeywordSearchResult result = searchResultGroup.getSearchResult(position);
        Cluster cluster = result.getCluster();
        String organismCode = result.getOrganismCode();

        // The same cluster is pushed to four views in turn. The PPM call also takes the hit's
        // organism code and null as its second argument.
        mediator.selectClusterOnPPM(organismCode, null, cluster);
        mediator.setSelectClusterOnGenomeMap(cluster);
        mediator.selectOrthologGroupOnCoreGenome(cluster);
        mediator.selectOrthologGroupOnGlobalAlign(cluster);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Only the Close button registers this listener, so the source check just guards against other
     * sources.
     */
    public void actionPerformed(ActionEvent e){
        if(e.getSource()==closeButton){
            close();
        }
    }

    /**
     * Which hits count as selected is decided by the table model, not by the table's row
     * selection.
     */
    public List getSelectedSearchResultList() {
         return getClusterResultTableModel().getSelectedSearchResultList();
    }

}
