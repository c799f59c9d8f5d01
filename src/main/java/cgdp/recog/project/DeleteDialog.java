/*
 * A modal Swing dialog that lists the files of a chosen project and lets the user rename or delete
 * them. Choosing a project or a filter in either combo box calls updateFileList. That method reads
 * the project directory, adds one virtual entry for each stored property configuration, and pushes
 * the files that pass the filter into a FileTableModel, which is wrapped by a TableSorter.
 * Selecting a row parses that file's parameters into the read-only text area. The Rename and
 * Delete buttons, a double click, Enter and the Delete key all lead to rename() or delete(), and
 * then the list is rebuilt. One shared instance is made by createDeleteDialog and returned by
 * getInstance.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreGenomeImporter;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.filefilter.FileExtension;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.system.property.ApplicationPropertyVirtualFile;
import cgdp.recog.util.AlignmentTableCellRenderer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileSizeComparator;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ReadOnlyTextArea;
import cgdp.recog.util.StringTool;
import cgdp.recog.util.TableSorter;
import cgdp.recog.util.TextFieldDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;

/**
 * The dialog is its own listener for every event source: item events from both combo boxes, action
 * events from the three buttons, and mouse and key events from the file table. Each handler
 * dispatches by comparing the event source with the fields below.
 */
public class DeleteDialog extends JDialog implements ItemListener,ActionListener,MouseListener,KeyListener {
	
	private static final ApplicationLogger logger = new ApplicationLogger(DeleteDialog.class);
	
	/**
	 * Holds the shared instance. It is null until createDeleteDialog runs, and each later call
	 * replaces it with a newly built dialog.
	 */
	private static DeleteDialog DELETE_DIALOG;
	
	private static final String TITLE = "File Manager";

	private static final Dimension DIALOG_SIZE = new Dimension(600,400);
	
	/**
	 * Consulted before rename and delete to refuse a file that is open for editing, and passed on
	 * to the rename text dialog.
	 */
	private MediatorImpl mediator;
	
	
	private JComboBox projectComboBox;
	private JTable fileTable;

	private ReadOnlyTextArea propertyArea;

	private JComboBox filterComboBox;
	private JPanel buttonPanel;
	private JButton renameButton;
	private JButton deleteButton;
	private JButton closeButton;

	/**
	 * All components are built here, so the project list and the file list are read from disk when
	 * the dialog is created, not when it is shown.
	 */
	private DeleteDialog(Frame parent,MediatorImpl mediator){
		super(parent);
		
		this.mediator = mediator;
		
		createComponents();
	}
	
	public static void createDeleteDialog(Frame parent,MediatorImpl mediator){
		DELETE_DIALOG = new DeleteDialog(parent,mediator);
	}
	
	public static DeleteDialog getInstance(){
		return DELETE_DIALOG;
	}
	
	/**
	 * Stacks four rows in one grid column. Only the file-table row has a vertical weight of 1, so
	 * it takes all extra height when the dialog is resized.
	 */
	private void createComponents(){
		setTitle(TITLE);

		setModal(true);
		
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(
				createProjectPanel(), 
				new GridBagConstraints(0,0,1,1,1,0,
						GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
						new Insets(5,10,5,10),0,0
				)
		);
		getContentPane().add(
				createFileTablePanel(), 
				new GridBagConstraints(0,1,1,1,1,1,
						GridBagConstraints.WEST,GridBagConstraints.BOTH,
						new Insets(5,10,5,10),0,0
				)
		);
		
		getContentPane().add(
				createFilterComboBox(), 
				new GridBagConstraints(0,2,1,1,1,0,
						GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
						new Insets(5,10,5,10),0,0
				)
		);
		getContentPane().add(
				createButtonPanel(), 
				new GridBagConstraints(0,3,1,1,1,0,
						GridBagConstraints.CENTER,GridBagConstraints.NONE,
						new Insets(5,10,10,10),0,0
				)
		);
		
		// This must run after every create method above, because updateFileList reads the selected
		// filter from filterComboBox and the table model from fileTable.
		initValue();
	
		setSize(DIALOG_SIZE);

		setLocationRelativeTo(getParent());
	}

	/**
	 * Only the combo box gets horizontal weight, so the label keeps its width and the combo box
	 * stretches.
	 */
	private JPanel createProjectPanel(){
		JLabel label = new JLabel("Project");
		
		ProjectComboBoxModel model = new ProjectComboBoxModel();
		this.projectComboBox = new JComboBox(model);
		this.projectComboBox.setRenderer(new ProjectComboBoxRenderer());
		this.projectComboBox.addItemListener(this);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		panel.add(
				label,
				new GridBagConstraints(0,0,1,1,0,0,
						GridBagConstraints.WEST,GridBagConstraints.NONE,
						new Insets(3,3,3,3),0,0
				)
		);

		panel.add(
				this.projectComboBox,
				new GridBagConstraints(1,0,1,1,1,0,
						GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
						new Insets(3,3,3,3),0,0
				)
		);

		return panel;
	}
	
	/**
	 * The JTable sees only the TableSorter. Row numbers read from the table are view indices and
	 * must be mapped through modelIndex or viewIndex before the FileTableModel is used.
	 */
	private JPanel createFileTablePanel(){
		
		FileTableModel model = new FileTableModel();

		TableSorter sorter = new TableSorter(model){
            protected Comparator getComparator(int column){
            	// Column 1 is the size column, right-aligned below. It is ordered with
            	// FileSizeComparator; every other column uses the sorter's default comparator.
            	if(column == 1){
            		return new FileSizeComparator();
            	}
            	return super.getComparator(column);
            }
        };
		this.fileTable = new JTable(sorter);
        sorter.setTableHeader(this.fileTable.getTableHeader());

		this.fileTable.setRowHeight(20);
		this.fileTable.addMouseListener(this);
		this.fileTable.setShowHorizontalLines(false);
		this.fileTable.setShowVerticalLines(false);
		// With auto-resize off, the columns keep their preferred widths of 180, 70 and 120 pixels,
		// and the horizontal scroll bar appears when they exceed the viewport.
		this.fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.fileTable.addKeyListener(this);

		this.fileTable.getColumnModel().getColumn(0).setPreferredWidth(180);
		TableColumn sizeColumn = this.fileTable.getColumnModel().getColumn(1);
		sizeColumn.setCellRenderer(
				new AlignmentTableCellRenderer(JLabel.RIGHT));
		sizeColumn.setPreferredWidth(70);
		this.fileTable.getColumnModel().getColumn(2).setPreferredWidth(120);

		// Single selection matches getSelectedFile, rename and delete, which all act on exactly
		// one row.
		this.fileTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		this.fileTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Intermediate events during a drag are skipped, so the file is parsed for
						// the property panel only once per final selection.
						if(e.getValueIsAdjusting()) return;
						
						File selectedFile = getSelectedFile();
						
						updatePropertyPanel(selectedFile);
					}
		});
		
		JScrollPane fileTableScrollPane = new JScrollPane(this.fileTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
	
		// Line wrap together with a vertical-only scroll pane makes long values, such as organism
		// lists, wrap instead of scrolling sideways.
		this.propertyArea = new ReadOnlyTextArea();
		this.propertyArea.setLineWrap(true);
		this.propertyArea.setColumns(50);
		
		
		JScrollPane propertyAreaScrollPane = new JScrollPane(this.propertyArea,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		
		
		JPanel panel = new JPanel();
		// The weights 2 and 1 give the table two thirds of any extra width and the property area
		// one third.
		panel.setLayout(new GridBagLayout());
		
		panel.add(
				fileTableScrollPane,
				new GridBagConstraints(0,0,1,1,2,1,
						GridBagConstraints.WEST,GridBagConstraints.BOTH,
						new Insets(0,0,0,0),0,0
				)
		);
		panel.add(
				propertyAreaScrollPane,
				new GridBagConstraints(1,0,1,1,1,1,
						GridBagConstraints.WEST,GridBagConstraints.BOTH,
						new Insets(0,0,0,0),0,0
				)
		);
		
		
		return panel;
	}
	
	private JPanel createButtonPanel(){
		this.renameButton = new JButton("Rename");
		this.renameButton.addActionListener(this);
		
		this.deleteButton = new JButton("Delete");
		this.deleteButton.addActionListener(this);

		this.closeButton = new JButton("Close");
		this.closeButton.addActionListener(this);
		// Enter normally clicks Close, but while the file table has focus, keyPressed turns Enter
		// into Rename.
		getRootPane().setDefaultButton(closeButton);

	    // The escape key is bound with WHEN_IN_FOCUSED_WINDOW, so pressing it anywhere in the
	    // dialog acts like clicking Close.
	    AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeButton.doClick();
			}
	    };
	    this.closeButton.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(
	    		KeyStroke.getKeyStroke('\u001b'), "Cancel");
	    this.closeButton.getActionMap().put("Cancel", escapeAction);
	    
		this.buttonPanel = new JPanel();
		this.buttonPanel.setLayout(new GridBagLayout());

		this.buttonPanel.add(
				this.renameButton,
				new GridBagConstraints(0,0,1,1,1,0,
						GridBagConstraints.WEST,GridBagConstraints.NONE,
						new Insets(0,0,0,5),0,0
				)
		);
		this.buttonPanel.add(
				this.deleteButton,
				new GridBagConstraints(1,0,1,1,1,0,
						GridBagConstraints.WEST,GridBagConstraints.NONE,
						new Insets(0,0,0,5),0,0
				)
		);
		
		this.buttonPanel.add(
				this.closeButton,
				new GridBagConstraints(2,0,1,1,1,0,
						GridBagConstraints.WEST,GridBagConstraints.NONE,
						new Insets(0,0,0,0),0,0
				)
		);
		
		
		return this.buttonPanel;
	}
	
	/**
	 * Every item in this model must be a FileFilter, because updateFileList casts the selected
	 * item to one.
	 */
	private JComboBox createFilterComboBox(){
		FilterComboBoxModel model = new FilterComboBoxModel();
		
		
		this.filterComboBox = new JComboBox(model);
		this.filterComboBox.setRenderer(new FilterComboBoxRenderer());
		this.filterComboBox.addItemListener(this);

		
		return this.filterComboBox;
	}	
	
	/**
	 * Reloads projects and files while keeping both selections. The project combo box's listeners
	 * are detached while its selection is restored, so no item event triggers an extra rebuild.
	 * The file list is then rebuilt once, explicitly. The selected file is read before the rows
	 * are replaced and then found again by model index. That index is converted to a view index
	 * because the sorter may show rows in a different order. If the file is gone, indexOfFile
	 * gives -1 and no row is selected.
	 */
	public void updateValue(){
		Project selectedProject = ProjectAccesser.getSelectedProject();

		updateProjectList();
		if(selectedProject != null){
			ItemListener[] listeners = removeItemListenersFromProjectComboBox();
			Project selectedProjectFromComboBox = getValidProjectFromComboBox(selectedProject);
			this.projectComboBox.setSelectedItem(selectedProjectFromComboBox);
			addItemListenersToProjectComboBox(listeners);
		}
		
		File selectedFile = getSelectedFile();
		updateFileList();
		if(selectedFile != null){
			int index = getFileTableModel().indexOfFile(selectedFile);
			if(index != -1){
				int viewIndex = getTableSorter().viewIndex(index);
				this.fileTable.setRowSelectionInterval(
						viewIndex, viewIndex);
			}
		}
	}	
	
	/**
	 * Unwraps the sorter installed in createFileTablePanel to reach the underlying FileTableModel.
	 */
	private FileTableModel getFileTableModel(){
		return (FileTableModel)((TableSorter)this.fileTable.getModel()).getTableModel();
	}	
	
	private List getProjectList(){
		return ProjectAccesser.loadProject();
	}
	
	/**
	 * JComboBox fires an item event only when the selection actually changes, so updateFileList is
	 * called explicitly to fill the table even when the chosen project was already selected.
	 */
	private void initValue(){
		updateProjectList();

		Project selectedProject = ProjectAccesser.getSelectedProject();
		this.projectComboBox.setSelectedItem(
				getValidProjectFromComboBox(selectedProject));
		
		updateFileList();
	}

	
	/**
	 * Returns the combo box item matching the given project,
	 * or the first item when none matches.
	 */
	private Project getValidProjectFromComboBox(Project project){
		Project validProject = null;
		
		for(int i = 0;i < this.projectComboBox.getItemCount();i++){
			Project tempProject = (Project)this.projectComboBox.getItemAt(i);
			if(tempProject.equalsProject(project)){
				validProject = tempProject;
				break;
			}
		}
		
		// Falls back to the first item, so a project that is missing from the list, or null, still
		// leaves a selection. The result is null only when the combo box is empty.
		if(validProject == null && this.projectComboBox.getItemCount() != 0){
			validProject = (Project)this.projectComboBox.getItemAt(0);
		}
		
		
		return validProject;
	}
	
	/**
	 * Returns the detached listeners so that addItemListenersToProjectComboBox can restore them.
	 * Callers must pair the two calls, or this dialog stops reacting to project changes.
	 */
	private ItemListener[] removeItemListenersFromProjectComboBox(){
		ItemListener[] listeners = this.projectComboBox.getItemListeners();
		if(listeners == null){
			return null;
		}
		
		for(int i = 0;i < listeners.length;i++){
			this.projectComboBox.removeItemListener(listeners[i]);
		}
		
		return listeners;
	}
	
	private void addItemListenersToProjectComboBox(ItemListener[] listeners){
		if(listeners == null){
			return;
		}
		
		for(int i = 0;i < listeners.length;i++){
			this.projectComboBox.addItemListener(listeners[i]);
		}
	}
	
	
	/**
	 * removeAllItems and addItem can change the selection several times. With the listeners
	 * detached, none of those changes rebuilds the file list. Callers choose the final selection
	 * afterwards.
	 */
	private void updateProjectList(){
		ItemListener[] listeners = removeItemListenersFromProjectComboBox();
	
		this.projectComboBox.removeAllItems();
		
		List projectList = getProjectList();
		
		for(Iterator i = projectList.iterator();i.hasNext();){
			Project project = (Project)i.next();
			this.projectComboBox.addItem(project);
		}
		
		addItemListenersToProjectComboBox(listeners);
	}
	
	/**
	 * When no project is selected, the table is left as it was rather than cleared. Virtual
	 * configuration entries go through the same filter as real files.
	 */
	private void updateFileList(){
		Project selectedProject = (Project)this.projectComboBox.getSelectedItem();
		if(selectedProject == null){
			return;
		}
		
		File projectDir = new File(selectedProject.getDirectoryPath());
		List fileList = getFileList(selectedProject,projectDir);
		
		
		FileFilter filter = (FileFilter)this.filterComboBox.getSelectedItem();
		
		List selectedFileList = new ArrayList();
		
		for(Iterator i = fileList.iterator();i.hasNext();){
			File file = (File)i.next();
			if(filter.accept(file)){
				selectedFileList.add(file);
			}
		}
		
		getFileTableModel().setFileList(selectedFileList);
	}

	/**
	 * Returns an empty list when the path is missing or is not a directory. Only direct children
	 * are listed, subdirectories included as plain entries.
	 */
	private List getFileList(Project project,File dir){

		List fileList = new ArrayList();
		if(!dir.isDirectory()){
			return fileList;
		}
		
		
		File[] files = dir.listFiles();
		
		for(int i = 0;i < files.length;i++){
			fileList.add(files[i]);
		}
		
		// each stored property configuration is listed as a virtual .dclst file
		Map confMap = ApplicationPropertyFacade.getConfDirnameMap(project);
		Set keys = confMap.keySet();
		
		for(Iterator i = keys.iterator();i.hasNext();){
			String confName = (String)i.next();
			ApplicationPropertyConf conf = (ApplicationPropertyConf)confMap.get(confName);
			String exdDirpath = ApplicationPropertyFacade.getApplicationPropertyDirpath(project,conf);
			File extDir = new File(exdDirpath);

			// A configuration whose property directory does not exist gets no entry.
			if(!extDir.isDirectory()){
				continue;
			}
			// The entry's path lies in the project directory and is named after the configuration,
			// for example "<projectDir>/myconf.dclst" for a configuration named myconf. The
			// wrapped dclstFile is the real file found by the configuration's view id.
			File dclstFile = DomClustFileUtil.findDomClustFileByViewId(conf.getDomClustViewId(), project);

			String path = new File(dir,conf.getConfName()+".dclst").getAbsolutePath();
			
			ApplicationPropertyVirtualFile vf = new ApplicationPropertyVirtualFile(path,dclstFile,conf);
			
			fileList.add(vf);
			
		}

		
		return fileList;
	}
	
	
	/**
	 * Chooses the text by file extension. Files matching neither extension leave the area empty.
	 * setCaretPosition(0) scrolls the area back to the top after each change.
	 */
	private void updatePropertyPanel(File selectedFile){
		StringBuffer buf = new StringBuffer();
		
		if(FileExtension.isDomClustFile(selectedFile)){

			// The cast is required, because overloads are resolved from the static type File.
			// Without it, the plain overload would run and drop the configuration's comment and
			// audit fields.
			if(selectedFile instanceof ApplicationPropertyVirtualFile){
				ApplicationPropertyVirtualFile vf =
					(ApplicationPropertyVirtualFile)selectedFile;

				buf.append(getDomClustProperties(vf));

			}else{
				buf.append(getDomClustProperties(selectedFile));
			}
			
		}else if(FileExtension.isCoreGenomeFile(selectedFile)){
			
			buf.append(getCoreGenomeProperties(selectedFile));
		}
		
		
		this.propertyArea.setText(buf.toString());
		this.propertyArea.repaint();
		this.propertyArea.setCaretPosition(0);
	}
	
	/**
	 * Parses only the header of the real file behind the virtual entry, then merges the
	 * configuration's comment and created/updated fields into the text. On IOException it logs and
	 * returns "", leaving the panel blank.
	 */
	private String getDomClustProperties(ApplicationPropertyVirtualFile selectedFile) {
		try{
			ApplicationPropertyConf conf = selectedFile.getConf();

			// The importer is given the real file's path, because the virtual entry's path does
			// not need to exist on disk.
			AbstractDomClustImporter importer = AbstractDomClustImporter
					.createDomClustImporter(selectedFile.getRealFile().getAbsolutePath());
			importer.setParameterOnly(true);
			importer.execute();

			StringBuffer buf = new StringBuffer();

			buf.append("Cluster ID:");
			buf.append(importer.getDomClustId());
			buf.append(FileUtil.LINE_SEPARETOR);

			buf.append("Comment:");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(StringTool.displayNewLine2NewLine(conf.getComment()));
			buf.append(FileUtil.LINE_SEPARETOR);

			buf.append("Cluster Count:");
			buf.append(importer.getNClusters());
			buf.append(FileUtil.LINE_SEPARETOR);

			buf.append("Server:");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(" " + importer.getServerUrl());
			buf.append(FileUtil.LINE_SEPARETOR);

			String option = DomClustQuery.createDisplayOptions(importer
					.getDomClustConditionString());
			buf.append("Options:");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(option);
			// The organism codes are copied into a new list before sorting, so the importer's own
			// list is not reordered, and they are displayed in ascending order.
			List igOrgList = new ArrayList(importer.getIngroupOrganismCodeList());
			Collections.sort(igOrgList);
			buf.append("Ingroup(");
			buf.append(igOrgList.size());
			buf.append("):");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(" " + StringTool.conbineStrList(igOrgList, ","));
			buf.append(FileUtil.LINE_SEPARETOR);

			List ogOrgList = new ArrayList(importer.getOutgroupOrganismCodeList());
			Collections.sort(ogOrgList);
			buf.append("Outgroup(");
			buf.append(ogOrgList.size());
			buf.append("):");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(" " + StringTool.conbineStrList(ogOrgList, ","));
			buf.append(FileUtil.LINE_SEPARETOR);

			buf.append("Created by:");
			buf.append(conf.getCreateUser());
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append("Created on:");
			buf.append(conf.getCreateDate());
			buf.append(FileUtil.LINE_SEPARETOR);

			buf.append("Updated by:");
			buf.append(conf.getUpdateUser());
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append("Updated on:");
			buf.append(conf.getUpdateDate());
			buf.append(FileUtil.LINE_SEPARETOR);
			return buf.toString();

		} catch (IOException e) {
			logger.warn("Fail to get domclust properties.", e);
			return "";
		}
	}
	
	
/**
 * Same parameter-only parse as the virtual-file overload, without the configuration's comment and
 * audit fields. On IOException it logs and returns "".
 */
private String getDomClustProperties(File selectedFile){
		
		try{
			AbstractDomClustImporter importer = 
				AbstractDomClustImporter.createDomClustImporter(selectedFile.getAbsolutePath());
			importer.setParameterOnly(true);
			importer.execute();
			
			
			StringBuffer buf = new StringBuffer();
			
			buf.append("Cluster ID:");
			buf.append(importer.getDomClustId());
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append("Cluster Count:");
			buf.append(importer.getNClusters());
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append("Server:");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(" "+importer.getServerUrl());
			buf.append(FileUtil.LINE_SEPARETOR);
			
			String option = DomClustQuery.createDisplayOptions(importer.getDomClustConditionString());
			buf.append("Options:");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(option);

			List igOrgList = new ArrayList(importer.getIngroupOrganismCodeList());
			Collections.sort(igOrgList);
			buf.append("Ingroup(");
			buf.append(igOrgList.size());
			buf.append("):");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(" "+StringTool.conbineStrList(igOrgList,","));
			buf.append(FileUtil.LINE_SEPARETOR);

			
			List ogOrgList = new ArrayList(importer.getOutgroupOrganismCodeList());
			Collections.sort(ogOrgList);
			buf.append("Outgroup(");
			buf.append(ogOrgList.size());
			buf.append("):");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(" "+StringTool.conbineStrList(ogOrgList,","));
			buf.append(FileUtil.LINE_SEPARETOR);

			return buf.toString();

		} catch (IOException e) {
			logger.warn("Fail to get domclust properties.", e);
			return "";
		}
	}	
	
	/**
	 * Reads parameters through CoreGenomeImporter in parameter-only mode. The IDs and species come
	 * from its GenomeAlign, and the species are listed in the order returned, unsorted. On
	 * IOException it logs and returns "".
	 */
	private String getCoreGenomeProperties(File selectedFile){

		try{
			CoreGenomeImporter importer = new CoreGenomeImporter(selectedFile.getAbsolutePath());
			importer.setParameterOnly(true);
			importer.execute();
			GenomeAlign align = importer.getGenomeAlign();
			
			
			StringBuffer buf = new StringBuffer();
			
			buf.append("Cluster ID:");
			buf.append(align.getDomClustId());
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append("Core Tab ID:");
			buf.append(align.getCoreGenomeId());
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append("Reference Genome:");
			buf.append(importer.getReferenceOrganismCode());
			buf.append(FileUtil.LINE_SEPARETOR);

			buf.append("Species:");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(StringTool.conbineStrList(align.getOrganismCodeList(),","));
			buf.append(FileUtil.LINE_SEPARETOR);

			buf.append("Server:");
			buf.append(FileUtil.LINE_SEPARETOR);
			buf.append(" "+importer.getServerUrl());
			buf.append(FileUtil.LINE_SEPARETOR);
			return buf.toString();

		} catch (IOException e) {
			logger.warn("Fail to get core genome properties.", e);
			return "";
		}
	}
	
	
	public Project getSelectedProject(){
		return (Project)this.projectComboBox.getSelectedItem();
	}
	
	/**
	 * Returns null when no row is selected. Otherwise the view row is mapped to its model row,
	 * because sorting reorders the rows.
	 */
	public File getSelectedFile(){
		int row = this.fileTable.getSelectedRow();
		if(row == -1){
			return null;
		}
		
		return this.getFileTableModel().getFile(
				this.getTableSorter().modelIndex(row));
	}
	
	private TableSorter getTableSorter(){
		return (TableSorter)this.fileTable.getModel();
	}
	
	/**
	 * @return true when success
	 *
	 */
	protected boolean check(){
		// Shows an error and returns false when no row is selected, otherwise returns true.
		int row = this.fileTable.getSelectedRow();

		if(row == -1){
			MessageManager.showErrorMessage(this,"Select file.");
			return false;
		}
		
		return true;
	}

	private void close(){
		exit();
	}
	
	/**
	 * Hides and disposes the dialog. The static instance is kept, and a disposed Swing window can
	 * be shown again.
	 */
	protected void exit(){
		setVisible(false);
		dispose();
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The selected file is captured before delete() runs, so its name can still be reported
		// after updateFileList replaces the rows. An exception with an empty message means the
		// user cancelled, so it is only logged and no error is shown.
		if(e.getSource() == this.deleteButton){
			try{
				File selectedFile = getSelectedFile();

				delete();

				updateFileList();

				MessageManager.showMessage(this, selectedFile.getName()+" was deleted.");
			}catch(Exception ex){
				logger.info("Abandon deleting file. ");
				if(ex.getMessage().length() > 0){
					MessageManager.showErrorMessage(this,"delete was not completed. "+ex.getMessage());
				}
			}

		}else if(e.getSource() == this.renameButton){
			// Same pattern as delete: the old name is captured first, and an empty exception
			// message marks a silent cancel.
			try{
				File selectedFile = getSelectedFile();
				
				String newFileName = rename();

				updateFileList();

				MessageManager.showMessage(this, selectedFile.getName()+" was renamed to "+newFileName);
			}catch(Exception ex){
				logger.info("Abandon renaming file. ");
				if(ex.getMessage().length() > 0){
					MessageManager.showErrorMessage(this,"rename was not completed. "+ex.getMessage());
				}
			}
		}else if(e.getSource() == this.closeButton){
			close();
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		// Either combo box rebuilds the list, because the project and the filter both decide which
		// rows appear.
		if(e.getSource() == this.projectComboBox){
			updateFileList();
		}else if(e.getSource() == this.filterComboBox){
			updateFileList();
		}
	}
		
	/**
	 * 
	 * @return new file name
	 * @throws Exception
	 */
	private String rename()throws Exception{
		// Refuses a file that is open in the editor before showing the text dialog. Only the base
		// name is edited and the old extension is appended again; for example "a.dclst" shows "a",
		// and entering "b" yields "b.dclst". The finally block disposes the text dialog on
		// success, cancel and failure alike.
		TextFieldDialog dialog=null;
		try{
			File oldFile = getSelectedFile();
			if(oldFile == null){
				throw new Exception("No file is selected.");
			}

			
			if(this.mediator.isOpenedDomClust(
					(Project)this.projectComboBox.getSelectedItem(),oldFile)){

				throw new Exception(oldFile.getName()+" is currently edited.");
			}

			
			String extension = FileUtil.getExtension(oldFile.getName());
			
			dialog = new TextFieldDialog(this,this.mediator,"rename",
					FileUtil.removeExtension(oldFile.getName()));
			dialog.setVisible(true);

			if(dialog.isCanceled()){
				throw new Exception("");
			}
			
			String inputText = dialog.getText();
			if(inputText == null || inputText.length() <= 0){
				throw new Exception("Please input a new name.");
			}
			
			String fileName = inputText+"."+extension;
			
			rename(oldFile, fileName);
			
			return fileName;

		}finally{
			if(dialog != null){
				dialog.dispose();
				dialog = null;
			}
			
		}
	
	}
	
	/**
	 * The new file is placed in the selected project's directory. An unchanged name aborts
	 * silently through an empty message. An existing target aborts with an error. The old file's
	 * extension decides which Project rename method is called, and any other extension is
	 * rejected.
	 */
	private void rename(File oldFile,String newFileName)throws Exception{
		
		Project project = (Project)this.projectComboBox.getSelectedItem();

		if (project == null) {
			throw new Exception("No project is opened.");
		}

		File newFile = new File(project.getDirectoryPath(), newFileName);
		if(oldFile.getName().compareTo(newFile.getName()) == 0){
			throw new Exception("");
		}

		if (newFile.exists()) {
			throw new Exception(newFile.getName() + " already exists.");
		}

		if(FileExtension.isDomClustFile(oldFile)){
			project.renameDomClustFile(oldFile, newFile);
		} else if (FileExtension.isCoreGenomeFile(oldFile)) {
			project.renameCoalnFile(oldFile, newFile);
		} else {
			throw new Exception("Unacceptable extension " + newFile.getName());
		}

	}
	
	/**
	 * The target is rebuilt from the project directory and the selected entry's name. For a
	 * virtual entry, this is the configuration-named path built in getFileList. Confirmation is
	 * asked before the editing check. Declining throws an empty message, which actionPerformed
	 * treats as a silent cancel. The extension decides which Project delete method runs.
	 */
	private void delete()throws Exception{
		
		Project project = (Project)this.projectComboBox.getSelectedItem();

		if (project == null) {
			throw new Exception("No project is opened.");
		}

		File selectedFile = getSelectedFile();

		if (selectedFile == null) {
			throw new Exception("No file is selected.");
		}

		File deleteFile = new File(project.getDirectoryPath(), selectedFile.getName());

		if (!MessageManager.showConfirmMessage(this, "Is it OK to delete "
			+deleteFile.getName() + "?")) {

			throw new Exception("");
		}
		
		if(this.mediator.isOpenedDomClust(project,deleteFile)){
			throw new Exception(deleteFile.getName()+" is on editing.");
		}

		if (FileExtension.isDomClustFile(deleteFile)) {
			project.deleteDomClustFile(deleteFile);
		} else if (FileExtension.isCoreGenomeFile(deleteFile)) {
			project.deleteCoalnFile(deleteFile);
		} else {
			throw new Exception("Unknown extension " + deleteFile.getName());
		}

	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// A double click on a row acts like the Rename button.
		if(e.getClickCount() == 2){
			this.renameButton.doClick();
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event) {
		// While the table has focus, the Delete key clicks Delete and Enter clicks Rename.
		if(event.getKeyCode() == KeyEvent.VK_DELETE){
			this.deleteButton.doClick();
		}else if(event.getKeyCode() == KeyEvent.VK_ENTER){
			this.renameButton.doClick();
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event) {
		
	}
}
