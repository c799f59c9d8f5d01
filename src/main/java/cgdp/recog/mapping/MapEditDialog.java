/*
 * Provides a modal dialog for building or editing an organism's mapping, which assigns contigs to
 * chromosome numbers in a chosen order. The public updateValue loads the organism's mapping confs
 * and records, taken from the selected mapping's file in edit mode or from the defaults otherwise,
 * then fills the combo boxes and both tables. The left table lists contig records, and ">>" moves
 * the selected ones into the current chromosome's group, shown in the right table, where they can
 * be reordered or removed. All edits live in contigGapGroupMap, keyed by chromosome number.
 * targetChrNo names the group the right table shows, and updateContigMapGroup writes the table
 * back under that key before a chromosome switch and inside createMapCondition, which packages the
 * result. Item listeners are taken off while combo boxes are refilled or set from code, so those
 * changes do not start reloads.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ContigTbl;
import cgdp.recog.organism.OrganismComboBox;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.ListSelectUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.StringTool;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Serves as the ItemListener for its combo boxes and, through its base class, the action target
 * for all its buttons.
 */
public class MapEditDialog extends AbstractApplyDialog implements ItemListener{

    private static final ApplicationLogger logger = new ApplicationLogger(MapEditDialog.class);

    /**
     * Set by createInstance; getInstance reads only this dialog's parent frame from it.
     */
    private static MapEditDialog MAP_EDIT_DIALOG;

    private static final String TITLE = "Edit the incomplete genome's mapping information";

    private OrganismComboBox organismComboBox;
    private FocusTextField nameTextField;

    private JComboBox nameComboBox;
    private JButton deleteMappingButton;

    private JPanel newNamePanel;
    private JPanel editNamePanel;

    private JTable contigTable;

    private JTable editTable;

    private RestrictTextField endGapField;
    private JComboBox shapeComboBox;

    private JButton addButton;
    private JButton deleteButton;

    private JButton upButton;
    private JButton downButton;

    private JComboBox chrNoComboBox;
    private JButton addChrButton;
    private JButton editChrButton;
    private JButton deleteChrButton;

    /**
     * Chromosome number to ContigGapGroup: replaced whole on each load, changed in place by the
     * chromosome and add actions.
     */
    private Map contigGapGroupMap = new HashMap();
    private Map chromosomeMap = new HashMap();
    /**
     * Key of the group the right table currently shows; null when no group is selected or none
     * exist.
     */
    private String targetChrNo;

    /**
     * True: an existing mapping is picked from nameComboBox; false: a new name is typed into
     * nameTextField.
     */
    private boolean editMode = false;

    /**
     * Mapping name to MapConf for the organism, filled by updateMapConfMap.
     */
    private Map mapConfMap = new HashMap();
    private MapConf targetMapConf;

    /**
     * Confs the user chose to delete; only ever added to here, and passed on through
     * createMapCondition.
     */
    private Set removeMapConfSet = new HashSet();

    public MapEditDialog(Frame frame){
    	super(frame);
        createComponents();
    }

    public static void createInstance(Frame frame){
    	MAP_EDIT_DIALOG = new MapEditDialog(frame);
    }


    /**
     * Builds a fresh dialog on each call, parented to the frame given to createInstance;
     * createInstance must have run first, or the static field is null and this throws.
     */
    public static MapEditDialog getInstance(){
    	return new MapEditDialog((Frame)MAP_EDIT_DIALOG.getParent());
    }


    /**
     * Both name panels are laid out in rows 1 and 2, and setVisibleNamePanel shows only the one
     * that matches editMode.
     */
    private void createComponents(){
    	setTitle(TITLE);
        setModal(true);
        setResizable(false);

        newNamePanel = createNewNamePanel();
        editNamePanel = createEditNamePanel();

        contigTable = new JTable(new MapRecodeContigTableModel());
        // Any change of contig selection re-evaluates whether ">>" can be used.
        contigTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				setEnableAddButton();
			}
        });

        JScrollPane contigScrollPane = new JScrollPane(contigTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contigScrollPane.getViewport().setPreferredSize(new Dimension(150, 200));

        editTable = new JTable(new ContigGapTableModel());
        // Right-table selection drives "<<", "Up" and "Down".
        editTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				setEnableDeleteButton();
				setEnableUpDownButton();
			}
        });
        editTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        TableColumn column = editTable.getColumnModel().getColumn(1);
        // The second column is edited with a "+"/"-" combo box.
        column.setCellEditor(new DefaultCellEditor(createDirectionComboBox()));
        column.setPreferredWidth(50);


        JScrollPane editScrollPane = new JScrollPane(editTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        editScrollPane.getViewport().setPreferredSize(new Dimension(300, 200));

        JPanel chromPanel = createChromPanel();

        // Grid rows: 0 organism, 1–2 name panels, 3 chromosome controls over the right columns, 4
        // tables with their buttons, 5 shape and end gap, 6 the base class's button panel.
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(createOrgnismPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), 0, 0));
        this.getContentPane().add(newNamePanel, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), 0, 0));
        this.getContentPane().add(editNamePanel, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), 0, 0));

        this.getContentPane().add(chromPanel, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 10, 10), 0, 0));

        this.getContentPane().add(contigScrollPane, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 20, 0, 10), 0, 0));
        this.getContentPane().add(createAddDeleteButtonPanel(), new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 10, 0, 10), 0, 0));
        this.getContentPane().add(editScrollPane, new GridBagConstraints(2, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        this.getContentPane().add(createUpDownPanel(), new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10, 10, 0, 20), 0, 0));
        this.getContentPane().add(createEndGapPanel(), new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        this.getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 15, 15), 0, 0));

        // Packing comes before centring so the dialog's final size is known when it is placed.
        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }


    private JPanel createOrgnismPanel(){
    	JLabel label = new JLabel("Organism");
    	organismComboBox = new OrganismComboBox();
    	organismComboBox.addItemListener(this);

    	JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(organismComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

        return panel;
    }


    private JPanel createNewNamePanel(){
    	JLabel label = new JLabel("Name");
    	nameTextField = new FocusTextField();

    	JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));

        return panel;
    }


    private JPanel createEditNamePanel(){
    	JLabel label = new JLabel("Name");
    	nameComboBox = new JComboBox();
    	// Picking a different name reloads that mapping through changeMapping.
    	nameComboBox.addItemListener(this);

    	deleteMappingButton = new JButton("Delete Mapping");
    	// Delete Mapping only marks the conf for removal; see deleteMapping.
    	deleteMappingButton.addActionListener(this);

    	JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(nameComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));
        panel.add(deleteMappingButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        return panel;
    }


    private JPanel createChromPanel(){
    	JLabel label = new JLabel("Chr.");
        // No listener is added here; updateChrNoComboBox attaches it after each refill.
        chrNoComboBox = new JComboBox();

    	addChrButton = new JButton("Add Chr.");
    	addChrButton.addActionListener(this);
    	editChrButton = new JButton("Edit Chr.");
    	editChrButton.addActionListener(this);
    	deleteChrButton = new JButton("Delete Chr.");
    	deleteChrButton.addActionListener(this);

    	JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(chrNoComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        panel.add(addChrButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        panel.add(editChrButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        panel.add(deleteChrButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        return panel;
    }


    private JPanel createAddDeleteButtonPanel(){
        addButton = new JButton(">>");
        addButton.addActionListener(this);

        deleteButton = new JButton("<<");
        deleteButton.addActionListener(this);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(deleteButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));

        return panel;
    }


    private JPanel createUpDownPanel(){
    	upButton = new JButton("Up");
    	upButton.addActionListener(this);

    	downButton = new JButton("Down");
    	downButton.addActionListener(this);

    	// Gives "Up" the width of "Down" so the two buttons line up.
    	upButton.setPreferredSize(new Dimension(downButton.getPreferredSize().width, upButton.getPreferredSize().height));

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(upButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The vertical weight on "Down", anchored NORTH, keeps both buttons at the top of the
        // column.
        panel.add(downButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));

        return panel;
    }


    private JPanel createEndGapPanel(){
    	JLabel label = new JLabel("Shape");
        shapeComboBox = createShapeComboBox();
        // Changing the shape enables or disables the end-gap field through setEnableEndGap.
        shapeComboBox.addItemListener(this);

    	JLabel endGapLabel = new JLabel("End Gap");
    	endGapField = new RestrictTextField(10);

    	JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(shapeComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 10), 0, 0));
        panel.add(endGapLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(endGapField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

        return panel;
    }


    private JComboBox createShapeComboBox(){
        JComboBox comboBox = new JComboBox();
        // "linear" is also the fallback updateShapeComboBox uses when no Chromosome is found.
        comboBox.addItem("linear");
        comboBox.addItem("circular");
        return comboBox;
    }


    private JComboBox createDirectionComboBox(){
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("+");
        comboBox.addItem("-");
        return comboBox;
    }


    /**
     * Returns false if loading throws, after logging it; the finally block sets the name panels'
     * visibility on success and on failure. In edit mode the records come from targetMapConf's
     * file, so if it is still null at that point the call fails and returns false.
     */
    public boolean updateValue(String organism, boolean editMode){
        try {
        	this.editMode = editMode;
            // Runs first with its listener off, so getOrganismCode reports this organism to every
            // later step without starting a nested reload.
            updateOrganismComboBox(organism);
            updateMapConfMap(organism);

            List mapRecodeList;
        	if (this.editMode){
        		// The refill adds names with the listener already back on, so the first name added
        		// to the empty box gets selected and fires changeMapping, which sets targetMapConf
        		// to that first listed mapping before the next line reads it.
        		updateNameComboBox();
    			mapRecodeList = MapFacade.geMapRecodeList(organism, targetMapConf.getFilename());
                contigGapGroupMap = MapFacade.createContigGapGroupMap(mapRecodeList, organism);
        	}
        	else{
        		// New mappings start from the organism's default records instead of a stored file.
        		mapRecodeList = MapFacade.getDefaultMapRecodeList(organism);
        		contigGapGroupMap = MapFacade.createContigGapGroupMap(mapRecodeList, organism);
        	}

        	updateValue(organism, mapRecodeList);
        	return true;
        }
        catch (Exception exception){
            logger.warn("Fail to initialize the mapping dialog.", exception);
            return false;
        }
        finally{
        	setVisibleNamePanel();
        }
    }


    /**
     * Order matters here: chromosomes are rebuilt before the number combo is refilled, and the
     * combo is refilled before the edit table and shape box read its selection. Then the left
     * table is refilled and the buttons are re-evaluated.
     */
    private void updateValue(String organism, List mapRecodeList) throws Exception{
        updateChromosomeMap(organism);
        updateChrNoComboBox();

        // Selects the first chromosome when any exist, so the table and shape box below read a
        // defined selection.
        if (!MapUtil.isNull(contigGapGroupMap)){
            chrNoComboBox.setSelectedIndex(0);
        }

        updateEditTable();
        updateShapeComboBox();

        ContigTbl contigTbl = new ContigTbl(organism);
        contigTbl.read();
    	System.err.println("RRRLIST++" + mapRecodeList);
        // Builds the left table's rows: the mapping's records with gaps removed, plus records made
        // from the organism's contig table, given the set of contig ids the mapping already uses.
        List contigGapList = MapFacade.removeGap(mapRecodeList);
        Set contigIdSet = MapFacade.getContigIdSetFromMapRecode(mapRecodeList);
        contigGapList.addAll(MapFacade.createMapRecodeFromContig(contigTbl.values(), contigIdSet));

        System.err.println("***" + (MapRecode)contigGapList.get(0));
        System.err.println("***" + ((MapRecode)contigGapList.get(0)).getContig());
        // Sorts unassigned contigs first, then assigned ones by chromosome number and display
        // name; see ContigMapRecodeComparator.
        Collections.sort(contigGapList, new ContigMapRecodeComparator());
        getMapRecodeContigTableModel().setMapRecodeList(contigGapList);

        // Buttons are re-evaluated only after both tables and the chromosome combo hold their new
        // contents.
        setEnableAddButton();
        setEnableDeleteButton();
        setEnableUpDownButton();
        setVisibleNameField();
    }


    /**
     * update Chromosome Map
     * @param organism organism code
     */
    private void updateChromosomeMap(String organism){
        // In new mode the name is the typed text, which usually matches no stored conf, so
        // filename stays null.
        MapConf mapConf = (MapConf)mapConfMap.get(getMapName());
        String filename = null;
        if (mapConf != null){
        	filename = mapConf.getFilename();
        }

        List chromosomeList = MapFacade.createChromosomeList(getOrganismCode(),
        		contigGapGroupMap, filename);

        // Cleared and rebuilt on each call, so chromosomes that were dropped do not linger.
        chromosomeMap.clear();

        Iterator chromIterator = chromosomeList.iterator();
        while(chromIterator.hasNext()){
            Chromosome chromosome = (Chromosome)chromIterator.next();
            chromosomeMap.put(chromosome.getName(), chromosome);
        }
    }


    private void setVisibleNamePanel(){
    	newNamePanel.setVisible(!editMode);
    	editNamePanel.setVisible(editMode);
    }


    /**
     * Indexed by mapping name, so if two confs share a name only the later one is kept.
     * targetMapConf is cleared first, so it stays null when no conf is marked selected.
     */
    private void updateMapConfMap(String organismCode){
        mapConfMap.clear();
        targetMapConf = null;

        List mapConfList = MapFacade.getMapConfList(organismCode);

        Iterator mapConfIterator = mapConfList.iterator();
        while(mapConfIterator.hasNext()){
        	MapConf mapConf = (MapConf)mapConfIterator.next();
        	String mapName = mapConf.getName();
        	mapConfMap.put(mapName, mapConf);
        	if (mapConf.isSelected()){
        		targetMapConf = mapConf;
        	}
        }
    }


    /**
     * Lists, sorted, only the mappings of the organism now selected. The box is emptied first,
     * with its listener detached, so repeated calls add no duplicates.
     */
    private void updateNameComboBox(){
    	// The listener is taken off only for the clearing, so emptying the box does not trigger
    	// changeMapping.
    	nameComboBox.removeItemListener(this);
    	nameComboBox.removeAllItems();
    	nameComboBox.addItemListener(this);
    	List list = new ArrayList();
    	// Filters by the organism now in the combo box, not by the one passed to updateValue.
    	String organism = getOrganismCode();
    	Iterator iterator = mapConfMap.values().iterator();
    	while(iterator.hasNext()){
    		MapConf mapConf = (MapConf)iterator.next();
    		if (mapConf.equalsOrganism(organism)){
    			list.add(mapConf);
    		}
    	}

    	Collections.sort(list, new MapConfComparator());

    	Iterator mapConfIterator = list.iterator();
    	while(mapConfIterator.hasNext()){
			MapConf mapConf = (MapConf)mapConfIterator.next();
    		nameComboBox.addItem(mapConf.getName());
    	}
    }


    /**
     * The listener stays off while the list is rebuilt and the code is selected, so neither step
     * re-enters updateValue.
     */
    private void updateOrganismComboBox(String organismCode){
        List organismList = ApplicationPropertyFacade.getIncompleteOrganismList();
        organismComboBox.removeItemListener(this);
        organismComboBox.removeAllItems();
        organismComboBox.updateValueByOrganism(organismList);
        organismComboBox.setSelectedOrganismCode(organismCode);
        organismComboBox.addItemListener(this);
    }


    private MapRecodeContigTableModel getMapRecodeContigTableModel(){
        return (MapRecodeContigTableModel)contigTable.getModel();
    }


    private ContigGapTableModel getContigGapTableModel(){
        return (ContigGapTableModel)editTable.getModel();
    }


    /**
     * ">>" needs both a chromosome number and at least one selected contig row.
     */
    private void setEnableAddButton(){
        if (StringTool.isNull(getChromosomeNo())){
            addButton.setEnabled(false);
            return;
        }

        int selectedRow = contigTable.getSelectedRow();
        addButton.setEnabled(selectedRow != -1);
    }


    /**
     * "<<" needs a chromosome number and a selected row in the right table.
     */
    private void setEnableDeleteButton(){
        if (StringTool.isNull(getChromosomeNo())){
            deleteButton.setEnabled(false);
            return;
        }

        int selectedRow = editTable.getSelectedRow();

        deleteButton.setEnabled(selectedRow != -1);
    }


    /**
     * Both buttons are off without a chromosome number or a selection. Otherwise "Up" turns off
     * when the first selected row is the top one, and "Down" when the last selected row is the
     * bottom one. With 5 rows: selecting [1,2] enables both, [0,3] disables Up, and [4] disables
     * Down.
     */
    private void setEnableUpDownButton(){
        if (StringTool.isNull(getChromosomeNo())){
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            return;
        }

        int[] selectedRows = editTable.getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0){
        	upButton.setEnabled(false);
        	downButton.setEnabled(false);
        	return;
        }

        upButton.setEnabled(selectedRows[0] == 0 ? false : true);
        downButton.setEnabled(selectedRows[selectedRows.length -1] == editTable.getRowCount() - 1 ? false : true);
    }


    /**
     * Runs at the end of each table reload, so the panel that matches editMode stays the visible
     * one.
     */
    private void setVisibleNameField(){
    	editNamePanel.setVisible(editMode);
    	newNamePanel.setVisible(!editMode);
    }


    /**
     * End gap can be edited only for shapes that Chromosome.isCircular rejects; this runs only
     * from the shape listener.
     */
    private void setEnableEndGap(){
    	endGapField.setEnabled(!isCircular());
    }


    private String getChrShape(){
    	return (String)shapeComboBox.getSelectedItem();
    }


    private boolean isCircular(){
    	return Chromosome.isCircular(getChrShape());
    }


    private String getChromosomeNo(){
        return (String)chrNoComboBox.getSelectedItem();
    }


    private String getOrganismCode() {
        return organismComboBox.getSelectedOrganismCode();
    }


    /**
     * True as soon as any chromosome group reports isExistContigGap; false when the map has no
     * groups.
     */
    private boolean isExistContigGapList(){
        if (MapUtil.isNull(contigGapGroupMap)){
            return false;
        }

        Iterator iterator = contigGapGroupMap.values().iterator();
        while(iterator.hasNext()){
            ContigGapGroup contigGapGroup = (ContigGapGroup)iterator.next();
            if (contigGapGroup.isExistContigGap()){
                return true;
            }
        }
        return false;
    }


    /**
     * Edit mode with an empty name list passes with no further checks. Otherwise the name, then
     * the contig assignments, then name clashes are checked, in that order, and the first failure
     * shows a message and returns false.
     */
    protected boolean check(){
        if (editMode && nameComboBox.getItemCount() == 0){
        	return true;
        }

    	if (StringTool.isNull(getMapName())){
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }

        if (!isExistContigGapList()){
            MessageManager.showErrorMessage(this, "Select contig.");
            return false;
        }

        // In edit mode the name always comes from mapConfMap, so it clashes only when it differs
        // from targetMapConf's name. In new mode any existing name fails: typing a stored name "X"
        // is rejected.
        if (mapConfMap.containsKey(getMapName())){
        	if (editMode){
				if (!targetMapConf.equalsMapName(getMapName())){
					MessageManager.showErrorMessage(this,
							new String[]{
							    "You have already made the mapping information [" + getMapName() + "].",
							    "Input the another name."});
					return false;
				}
        	}
        	else {
        		MessageManager.showErrorMessage(this,
						new String[]{
							"You have already made the mapping information [" + getMapName() + "].",
							"Input the another name."});
				return false;
        	}
        }

        return true;
    }


    /**
     * Performs no work and reports success; results are read through createMapCondition.
     */
    protected boolean apply(){
    	return true;
    }


    /**
     * The listener is re-attached even when there are no chromosomes, so later selections still
     * reach itemStateChanged.
     */
    private void updateChrNoComboBox(){
        chrNoComboBox.removeItemListener(this);
        chrNoComboBox.removeAllItems();
        if (!MapUtil.isNull(contigGapGroupMap)){
            List chrNoList = MapFacade.getChromosomeNoList(contigGapGroupMap);

        	Iterator iterator = chrNoList.iterator();
        	while(iterator.hasNext()){
        		String chrNo = (String)iterator.next();
        		chrNoComboBox.addItem(chrNo);
        	}
        }
        chrNoComboBox.addItemListener(this);
    }


    /**
     * In edit mode this can be null once the name combo is empty.
     */
    private String getMapName(){
    	if (editMode){
            return (String)nameComboBox.getSelectedItem();
    	}
    	else{
    		return nameTextField.getText();
    	}
    }


    private MapConf getMapConf(){
		String mapName = getMapName();
		return (MapConf)mapConfMap.get(mapName);
    }


    /**
     * Text that does not parse falls back to 0: "" gives 0, "12" gives 12, "1.5" gives 0.
     */
    private int getEndGap(){
    	String endGapStr = endGapField.getText();
    	try{
    		return Integer.parseInt(endGapStr);
    	}
    	catch(NumberFormatException nfexception){
    		return 0;
    	}
    }


    /**
     * First writes the right table back into contigGapGroupMap under targetChrNo. Edit mode reuses
     * targetMapConf, and when that is null the conf is left unset. New mode makes a conf with a
     * generated filename. Organism and name come from the current controls.
     */
    public MapCondition createMapCondition(){
    	updateContigMapGroup();

    	MapConf mapConf;
    	if (editMode){
    		mapConf = targetMapConf;
    	}
    	else{
    		mapConf = new MapConf();
    		mapConf.setFilename(createFilename(getOrganismCode()));
    	}

    	if (mapConf != null) {
    		mapConf.setOrganismCode(getOrganismCode());
    		mapConf.setName(getMapName());
    	}

    	MapCondition mapCondition = new MapCondition();
    	mapCondition.setMapConf(mapConf);
    	mapCondition.setContigGapGroupMap(contigGapGroupMap);
    	mapCondition.setRemoveMapConfSet(removeMapConfSet);

        return mapCondition;
    }


    /**
     * Joins the organism code with the current time in milliseconds, e.g. "org" at 1000 gives
     * "org1000".
     */
    private String createFilename(String organismCode){
    	return organismCode + System.currentTimeMillis();
    }


    /**
     * Cancelling leaves all state unchanged. The entered number gets a new empty group; if that
     * number already exists, put replaces its group with the empty one.
     */
    private void addChr(){
        ChrNoAddDialog dialog = new ChrNoAddDialog(this);
        dialog.updateValue(null);
        dialog.setVisible(true);

        if (dialog.isCanceled()){
        	return;
        }

        String newChrNo = dialog.getChromosomeNo();

        ContigGapGroup contigGapGroup = new ContigGapGroup();
        contigGapGroup.setChrNo(newChrNo);
        contigGapGroupMap.put(newChrNo, contigGapGroup);

        updateChromosomeMap(getOrganismCode());
        updateChrNoComboBox();

        // When this changes the selection it fires itemStateChanged, which writes the table back
        // under the previous targetChrNo before the new group is shown.
        chrNoComboBox.setSelectedItem(newChrNo);

        updateEditTable();
        setEnableAddButton();

        targetChrNo = newChrNo;
    }


    /**
     * Does nothing without a selected number that has a group. Re-keys the existing group under
     * the entered number, keeping its contents.
     */
    private void editChr(){
    	String oldChrNo = getChromosomeNo();
    	if (StringTool.isNull(oldChrNo) || contigGapGroupMap.get(oldChrNo) == null){
    		return;
    	}

        ChrNoAddDialog dialog = new ChrNoAddDialog(this);
        dialog.updateValue(oldChrNo);
        dialog.setVisible(true);

        if (dialog.isCanceled()){
        	return;
        }

        String newChrNo = dialog.getChromosomeNo();

        /** ContigGapGroup **/
        ContigGapGroup contigGapGroup = (ContigGapGroup)contigGapGroupMap.get(oldChrNo);
        contigGapGroup.setChrNo(newChrNo);

        // Remove before put, so renaming to the same number still leaves the group in the map.
        contigGapGroupMap.remove(oldChrNo);
        contigGapGroupMap.put(newChrNo, contigGapGroup);

        updateChromosomeMap(getOrganismCode());
        updateChrNoComboBox();

        // The listener is off here because itemStateChanged would write the table under
        // targetChrNo, which still holds the removed old number, and so recreate it.
        chrNoComboBox.removeItemListener(this);
        chrNoComboBox.setSelectedItem(newChrNo);
        chrNoComboBox.addItemListener(this);

        updateEditTable();

        // Points the group at the Chromosome object rebuilt for the new number.
        contigGapGroup.setChromosome((Chromosome)chromosomeMap.get(newChrNo));

        // fireTableDataChanged clears the JTable's selection, so the selected rows are read first
        // and restored afterwards.
        List selectedContigRecodeList = ListSelectUtil.getSelectedDataList(contigTable);
        getMapRecodeContigTableModel().fireTableDataChanged();
        ListSelectUtil.select(contigTable, selectedContigRecodeList);


        targetChrNo = newChrNo;
    }


    /**
     * Asks for confirmation, then drops the selected number's group and clears that group's
     * chromosome link.
     */
    private void deleteChr(){
        String chrNo = getChromosomeNo();
        boolean confirm = MessageManager.showConfirmMessage(this, "Delete Chromosome No. [" + chrNo + "]");
        if (!confirm){
            return;
        }

        ContigGapGroup contigGapGroup = (ContigGapGroup)contigGapGroupMap.remove(chrNo);
        if (contigGapGroup != null){
            contigGapGroup.clearChromosome();
        }

        updateChromosomeMap(getOrganismCode());
        updateChrNoComboBox();

        // Moves the selection to the first remaining number from getChromosomeNoList.
        if (!MapUtil.isNull(contigGapGroupMap)){
            List chrNoList = MapFacade.getChromosomeNoList(contigGapGroupMap);
            String nextDefaultChrNo = (String)chrNoList.get(0);
            chrNoComboBox.setSelectedItem(nextDefaultChrNo);
        }

        updateEditTable();
        setEnableAddButton();

        List selectedContigRecodeList = ListSelectUtil.getSelectedDataList(contigTable);
        getMapRecodeContigTableModel().fireTableDataChanged();
        ListSelectUtil.select(contigTable, selectedContigRecodeList);
    }


    /**
     * Turns the selected contig records into contig gaps and first removes them from every group,
     * so a contig belongs to only one chromosome. Then each is linked to the selected chromosome
     * and appended to its group. The new rows are selected on the right, and the left table is
     * refreshed with its selection kept.
     */
    private void add(){
        List contigRecodeList = ListSelectUtil.getSelectedDataList(contigTable);
        List contigGapList = MapFacade.createContigGapList(contigRecodeList);
        Iterator iterator = contigGapGroupMap.keySet().iterator();
        while(iterator.hasNext()){
            String chrNo = (String)iterator.next();
            ContigGapGroup contigGapGroup = (ContigGapGroup)contigGapGroupMap.get(chrNo);
            contigGapGroup.removeAllContigGapList(contigGapList);
        }

        String selectedChrNo = getChromosomeNo();
        Chromosome chromosome = (Chromosome)chromosomeMap.get(selectedChrNo);
        Iterator contigGapIterator = contigGapList.iterator();
        while(contigGapIterator.hasNext()){
            ContigGap contigGap = (ContigGap)contigGapIterator.next();
            contigGap.setChromosome(chromosome);
        }

        // The add button is enabled only when a number is selected; the group is looked up by that
        // number.
        ContigGapGroup contigGapGroup = (ContigGapGroup)contigGapGroupMap.get(selectedChrNo);
        contigGapGroup.addAllContigGapList(contigGapList);

        getContigGapTableModel().setContigGapList(contigGapGroup.getContigGapList());
        ListSelectUtil.select(editTable, contigGapList);

        getMapRecodeContigTableModel().fireTableDataChanged();
        ListSelectUtil.select(contigTable, contigRecodeList);

        setEnableUpDownButton();
        setEnableDeleteButton();
    }


    private void delete(){
        // Takes the selected rows out of the right table and returns them, and each then loses its
        // chromosome link.
        List contigGapList = ListSelectUtil.remove(editTable);

        Iterator iterator = contigGapList.iterator();
        while(iterator.hasNext()){
            ContigGap contigGap = (ContigGap)iterator.next();
            contigGap.clearChromosome();
        }

        List selectedContigRecodeList = ListSelectUtil.getSelectedDataList(contigTable);
        getMapRecodeContigTableModel().fireTableDataChanged();
        ListSelectUtil.select(contigTable, selectedContigRecodeList);
    }


    private void up(){
        ListSelectUtil.up(editTable);
    }


    private void down(){
        ListSelectUtil.down(editTable);
    }


    /**
     * Copies the table's list into a new group with the current end gap and shape, replacing
     * whatever was stored under targetChrNo. For example, 3 rows, end gap "50" and "circular" give
     * a group of 3 entries, end gap 50 and circular shape.
     */
    private void updateContigMapGroup(){
		List contigGapList = new ArrayList(getContigGapTableModel().getContigGaplist());

    	ContigGapGroup contigGapGroup = new ContigGapGroup();
    	contigGapGroup.setChrNo(targetChrNo);
    	contigGapGroup.setContigGapList(contigGapList);
    	contigGapGroup.setEndGapLength(getEndGap());
    	contigGapGroup.setShape(getChrShape());

    	contigGapGroupMap.put(targetChrNo, contigGapGroup);
    }


    /**
     * Shows the selected number's group and sets targetChrNo to it. With no groups, or no group
     * for that number, it shows an empty table and blank end gap and sets targetChrNo to null.
     */
    private void updateEditTable(){
        if (MapUtil.isNull(contigGapGroupMap)){
            getContigGapTableModel().setContigGapList(new ArrayList());
            endGapField.setText("");

            targetChrNo = null;
        }
        else{
            String chrNo = getChromosomeNo();

            ContigGapGroup contigGapGroup = (ContigGapGroup)contigGapGroupMap.get(chrNo);
            if (contigGapGroup == null){
                getContigGapTableModel().setContigGapList(new ArrayList());
                endGapField.setText("");
                targetChrNo = null;
            }
            else{
                getContigGapTableModel().setContigGapList(contigGapGroup.getContigGapList());
                endGapField.setText(String.valueOf(contigGapGroup.getEndGapLength()));
                targetChrNo = chrNo;
            }
        }

        setEnableDeleteButton();
        setEnableUpDownButton();
    }


    /**
     * Takes the shape from the selected chromosome, or "linear" when there is none. The listener
     * is off, so setEnableEndGap does not run here.
     */
    private void updateShapeComboBox(){
    	String selectedChrNo = getChromosomeNo();
    	Chromosome chromosome = (Chromosome)chromosomeMap.get(selectedChrNo);

    	String selectedShape = "linear";
    	if (chromosome != null){
    		selectedShape = chromosome.getShape();
    	}

    	shapeComboBox.removeItemListener(this);
    	shapeComboBox.setSelectedItem(selectedShape);
    	shapeComboBox.addItemListener(this);
    }


    /**
     * A name with no conf clears the mapping. Otherwise it reloads that conf's records, makes it
     * the target and refreshes everything. Failures are logged and leave state as far as it got.
     */
    private void changeMapping(){
    	try{
			MapConf mapConf = getMapConf();

			if (mapConf == null){
				clearMapping();
			}
			else{
				String organismCode = getOrganismCode();

				List mapRecodeList = MapFacade.geMapRecodeList(organismCode, mapConf.getFilename());
		        contigGapGroupMap = MapFacade.createContigGapGroupMap(mapRecodeList, organismCode);
				targetMapConf = mapConf;

		        updateValue(organismCode, mapRecodeList);
			}
    	}
    	catch(Exception exception){
    		logger.warn("Fail to change the mapping informatioin. " + getMapName(), exception);
    	}
    }


    /**
     * Resets to an empty mapping: no groups, no target conf and no records, while keeping the
     * organism.
     */
    private void clearMapping(){
    	try{
        	String organismCode = getOrganismCode();
        	contigGapGroupMap = new HashMap();
        	targetMapConf = null;
    		updateValue(organismCode, new ArrayList());
    	}
    	catch(Exception exception){
    		logger.warn("Fail to clear the mapping informatioin. " + getMapName(), exception);
    	}
    }


    /**
     * Needs a target conf and confirmation. The conf is only queued in removeMapConfSet and its
     * name dropped from the combo; mapConfMap still holds it. Then it loads the first remaining
     * mapping, or clears everything when none is left.
     */
    private void deleteMapping(){
    	MapConf mapConf = targetMapConf;
    	if (mapConf == null){
    		return;
    	}

    	boolean confirm = MessageManager.showConfirmMessage(this,
    			new String[]{"Delete the mapping information?", mapConf.getName()});
    	if (!confirm){
    		return;
    	}

        removeMapConfSet.add(mapConf);
    	nameComboBox.removeItem(mapConf.getName());

    	if (nameComboBox.getItemCount() > 0){
    		nameComboBox.setSelectedIndex(0);
    		changeMapping();
    	}
    	else{
    		nameComboBox.setSelectedIndex(-1);
    		clearMapping();
    	}
    }


    /**
     * The base class gets the event first; then the source button picks the action.
     */
    public void actionPerformed(ActionEvent event){
    	super.actionPerformed(event);

        if (event.getSource() == addChrButton){
            addChr();
        }
        else if(event.getSource() == editChrButton){
            editChr();
        }
        else if(event.getSource() == deleteChrButton){
            deleteChr();
        }
        else if (event.getSource() == addButton){
            add();
        }
        else if (event.getSource() == deleteButton){
            delete();
        }
        else if (event.getSource() == upButton){
            up();
        }
        else if (event.getSource() == downButton){
            down();
        }
        else if (event.getSource() == deleteMappingButton){
        	deleteMapping();
        }
    }


    public void itemStateChanged(ItemEvent event){
        if (event.getSource() == organismComboBox){
            updateValue(getOrganismCode(), editMode);
        }
        else if (event.getSource() == chrNoComboBox){
            updateContigMapGroup();
            updateEditTable();
            updateShapeComboBox();
        }
        else if (event.getSource() == nameComboBox){
            changeMapping();
        }
        else if (event.getSource() == shapeComboBox){
        	setEnableEndGap();
        }
    }


    /**
     * Records with no chromosome sort before those with one. Assigned records compare chromosome
     * numbers as strings, then display names, so chromosome "10" sorts before "2". Unassigned
     * records compare by display name alone.
     */
    private class ContigMapRecodeComparator implements Comparator{
        public int compare(Object object1, Object object2) {
            MapRecode mapRecode1 = (MapRecode)object1;
            MapRecode mapRecode2 = (MapRecode)object2;

            if (!mapRecode1.isExistChromosome() && mapRecode2.isExistChromosome()){
                return -1;
            }
            else if (mapRecode1.isExistChromosome() && !mapRecode2.isExistChromosome()){
                return 1;
            }
            else if (mapRecode1.isExistChromosome() && mapRecode2.isExistChromosome()){
                int chrNoResult = mapRecode1.getChrNo().compareTo(mapRecode2.getChrNo());
                if (chrNoResult != 0){
                	return chrNoResult;
                }
                System.err.println("m1:" + mapRecode1.getChrNo() + " " + mapRecode1.getContig());
                System.err.println("m2:" + mapRecode2.getChrNo() + " " + mapRecode2.getContig());
                return mapRecode1.getContig().getDisplayName().compareTo(mapRecode2.getContig().getDisplayName());

            }
            else {
                return mapRecode1.getContig().getDisplayName().compareTo(mapRecode2.getContig().getDisplayName());
            }
        }
    }


    /**
     * Small modal prompt for one chromosome number; check rejects empty input, and updateValue
     * pre-fills it for editing.
     */
    private class ChrNoAddDialog extends AbstractApplyDialog{

        private FocusTextField nameTextField;

        public ChrNoAddDialog(Dialog dialog) {
            super(dialog);
            createComponents();
        }

        private void createComponents(){
            this.setTitle("Add Chromosome No.");
            this.setModal(true);
            this.setResizable(false);

            JLabel label = new JLabel("Chromosome No.");
            nameTextField = new FocusTextField(10);

            this.getContentPane().setLayout(new GridBagLayout());
            this.getContentPane().add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
            this.getContentPane().add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 15), 0, 0));
            this.getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 15, 15), 0, 0));

            this.pack();
            this.setLocationRelativeTo(this.getParent());
        }


        /**
         * Null or empty input leaves the field as it is, so adding starts with a blank field.
         */
        public void updateValue(String chrNo){
            if (!StringTool.isNull(chrNo)){
                nameTextField.setText(chrNo);
            }
        }


        public String getChromosomeNo(){
            return nameTextField.getText();
        }


        protected boolean check(){
            if (StringTool.isNull(getChromosomeNo())){
                MessageManager.showErrorMessage(this, "Input chromosome No.");
                return false;
            }

            return true;
        }


        protected boolean apply(){
            return true;
        }
    }
}
