/*
 * Modal Swing dialog for choosing a project and one of its data files. The project combo box and
 * the filter combo box drive the file table. Each change rebuilds the list from the project
 * directory, adds virtual entries built from application property configurations, filters it with
 * the selected FileFilter, and shows it through a sorting wrapper. Selecting a row reads the file
 * in parameter-only mode and shows a text summary beside the table. The Download button fetches
 * the server's analysis list, lets the user pick one, downloads it under a progress dialog, and
 * then reloads the file list.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreGenomeAnalysis;
import cgdp.recog.coregenome.CoreGenomeAnalysisListDownloadExecuter;
import cgdp.recog.coregenome.CoreGenomeDownloadExecuter;
import cgdp.recog.coregenome.CoreGenomeImporter;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustAnalysisListDownloadExecuter;
import cgdp.recog.domclust.DomClustDownloadExecuter;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.filefilter.FileExtension;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.system.property.ApplicationPropertyVirtualFile;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.AlignmentTableCellRenderer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileSizeComparator;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ReadOnlyTextArea;
import cgdp.recog.util.StringTool;
import cgdp.recog.util.TableSorter;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;

/**
 * Listens to item events from both combo boxes and to mouse clicks on the file table. Its action
 * handling comes from the base class, which also supplies applyButton and the check/apply hooks.
 */
public class OpenDialog extends AbstractApplyDialog implements ItemListener,
		MouseListener {

	private static final ApplicationLogger logger = new ApplicationLogger(
			OpenDialog.class);

	/**
	 * Shared instance. createOpenDialog replaces it on every call, and getInstance returns null
	 * until createOpenDialog has run once.
	 */
	private static OpenDialog OPEN_DIALOG = null;

	public static void createOpenDialog(Frame parent, MediatorImpl mediator) {
		OPEN_DIALOG = new OpenDialog(parent, mediator);
	}

	public static OpenDialog getInstance() {
		return OPEN_DIALOG;
	}

	private static final String TITLE = "Open Data";

	private static final Dimension DIALOG_SIZE = new Dimension(600, 400);

	private MediatorImpl mediator;

	private JComboBox projectComboBox;

	private JButton downloadButton;

	private JTable fileTable;

	private ReadOnlyTextArea propertyArea;

	private JComboBox filterComboBox;

	/**
	 * Private so that instances come only from createOpenDialog. All components are built and
	 * filled before the constructor returns.
	 */
	private OpenDialog(Frame parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;
		createComponents();
	}

	/**
	 * Four stacked rows: project panel, file/property panel, filter box and buttons. Only row 1
	 * has weighty 1.0, so it alone takes any extra height when the dialog is resized.
	 */
	private void createComponents() {
		setTitle(TITLE);
		setModal(true);
		getContentPane().setLayout(new GridBagLayout());

		// Project Panel
		JPanel projectPanel = createProjectPanel();
		getContentPane().add(
				projectPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5,
								10), 0, 0));

		// File Table Panel
		JPanel fileTablePanel = createFileTablePanel();
		getContentPane().add(
				fileTablePanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0,
						0));

		// Filter ComboBox
		JComboBox filterComboBox = createFilterComboBox();
		getContentPane().add(
				filterComboBox,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5,
								10), 0, 0));

		// Button Panel
		JPanel buttonPanel = getButtonPanel();
		getContentPane().add(
				buttonPanel,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 10, 10, 10), 0, 0));

		// init value
		initValue();

		setSize(DIALOG_SIZE);
		setLocationRelativeTo(getParent());
	}

	private JPanel createProjectPanel() {
		JLabel label = new JLabel("Project");

		ProjectComboBoxModel projectModel = new ProjectComboBoxModel();
		projectComboBox = new JComboBox(projectModel);
		projectComboBox.setRenderer(new ProjectComboBoxRenderer());
		// The dialog itself handles selection changes in this box. updateProjectList and
		// updateValue detach it temporarily, so that refilling or reselecting does not trigger
		// reloads.
		projectComboBox.addItemListener(this);

		downloadButton = new JButton(
				"Download");
		// The click is routed to actionPerformed, which lets the base class handle its buttons
		// before checking for this one.
		downloadButton.addActionListener(this);

		JPanel projectPanel = new JPanel();
		projectPanel.setLayout(new GridBagLayout());

		projectPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,
						3, 3, 3), 0, 0));

		projectPanel.add(projectComboBox, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 3, 3, 3), 0, 0));

		projectPanel.add(downloadButton, new GridBagConstraints(2, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 3, 3, 3), 0, 0));

		return projectPanel;
	}

	private JPanel createFileTablePanel() {
		FileTableModel fileModel = new FileTableModel();
		// Column 1 holds sizes and is ordered with FileSizeComparator. Every other column uses the
		// sorter's default comparator.
		TableSorter sorter = new TableSorter(fileModel) {
			protected Comparator getComparator(int column) {
				// size column
				if (column == 1) {
					return new FileSizeComparator();
				}
				return super.getComparator(column);
			}
		};

		fileTable = new JTable(sorter);
		// Attaching the header lets header clicks change the sort, so view rows can differ from
		// model rows. Every row lookup in this class converts between the two through the sorter.
		sorter.setTableHeader(fileTable.getTableHeader());

		// Set Properties
		fileTable.setRowHeight(20);
		fileTable.addMouseListener(this);
		fileTable.setShowHorizontalLines(false);
		fileTable.setShowVerticalLines(false);
		// With auto-resize off, the preferred widths of 180, 70 and 120 are kept as set, and the
		// scroll pane shows a horizontal bar when they overflow.
		fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fileTable.getColumnModel().getColumn(0)
				.setPreferredWidth(180);

		TableColumn sizeColumn = fileTable.getColumnModel().getColumn(
				1);

		sizeColumn
				.setCellRenderer(new AlignmentTableCellRenderer(JLabel.RIGHT));
		sizeColumn.setPreferredWidth(70);

		fileTable.getColumnModel().getColumn(2)
				.setPreferredWidth(120);
		fileTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		fileTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						// Intermediate events during a drag are skipped, so the file is parsed
						// once per final selection rather than on every step.
						if (e.getValueIsAdjusting()) {
							return;
						}
						File selectedFile = getSelectedFile();
						updatePropertyPanel(selectedFile);
					}

				});

		JScrollPane fileScroll = new JScrollPane(fileTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		propertyArea = new ReadOnlyTextArea();
		propertyArea.setLineWrap(true);
		propertyArea.setColumns(50);

		JScrollPane propertyScroll = new JScrollPane(propertyArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JPanel filePanel = new JPanel();
		filePanel.setLayout(new GridBagLayout());

		// Weights of 2.0 and 1.0 give the table two thirds of any extra width and the property
		// area one third.
		filePanel.add(fileScroll, new GridBagConstraints(0, 0, 1, 1, 2.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		filePanel.add(propertyScroll, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		return filePanel;
	}

	private JComboBox createFilterComboBox() {
		FilterComboBoxModel model = new FilterComboBoxModel();
		filterComboBox = new JComboBox(model);
		filterComboBox.setRenderer(new FilterComboBoxRenderer());
		filterComboBox.addItemListener(this);
		return filterComboBox;
	}

	/**
	 * Refreshes the dialog for reuse. It reloads projects, reselects the current project without
	 * firing item events, reloads the file list, and tries to reselect the file that was selected
	 * before the reload.
	 */
	public void updateValue() {
		Project selectedProject = ProjectAccesser.getSelectedProject();

		updateProjectList();
		if (selectedProject != null) {
			// Listeners are detached so that setSelectedItem does not trigger itemStateChanged.
			// The file list and button state are therefore refreshed explicitly below.
			ItemListener[] itemListeners = removeItemListenersFromProjectComboBox();

			// update current
			Project targetProject = getValidProjectFromComboBox(selectedProject);
			projectComboBox.setSelectedItem(targetProject);

			addItemListenersToProjectComboBox(itemListeners);
		}

		// Get Selected
		File selectedFile = getSelectedFile();
		// update
		updateFileList();

		// select
		if (selectedFile != null) {
			// The saved file is looked up in the new model list and its model row is converted to
			// a view row. For example, model row 3 that sorts to view row 0 selects row 0. A file
			// missing from the new list leaves nothing selected.
			int rowIndex = getFileTableModel().indexOfFile(selectedFile);
			if (rowIndex != -1) {
				int sorterIndex = getTableSorter().viewIndex(rowIndex);
				fileTable.setRowSelectionInterval(sorterIndex, sorterIndex);
			}
		}

		// Needed because item events were suppressed while the project was reselected.
		setEnableButton();
	}

	/**
	 * The table's model is always the TableSorter built in createFileTablePanel, and its inner
	 * model is the FileTableModel. Replacing the table model would break this cast.
	 */
	private FileTableModel getFileTableModel() {
		return (FileTableModel) ((TableSorter) fileTable.getModel())
				.getTableModel();
	}

	private List getProjectList() {
		return ProjectAccesser.loadProject();
	}

	/**
	 * Here the listeners stay attached, so setSelectedItem may already reload the list. The
	 * explicit call covers the case where the selection does not change, because then no item
	 * event fires.
	 */
	private void initValue() {
		updateProjectList();

		Project selectedProject = ProjectAccesser.getSelectedProject();
		Project targetProject = getValidProjectFromComboBox(selectedProject);
		projectComboBox.setSelectedItem(targetProject);

		updateFileList();
	}

	/**
	 * Returns the combo entry that equalsProject matches. If none matches, it falls back to the
	 * first entry, and it returns null only when the box is empty.
	 */
	private Project getValidProjectFromComboBox(Project selectedProject) {
		Project targetProject = null;
		for (int i = 0; i < projectComboBox.getItemCount(); i++) {
			Project p = (Project) projectComboBox.getItemAt(i);
			if (p.equalsProject(selectedProject)) {
				targetProject = p;
				break;
			}
		}
		if (targetProject == null && projectComboBox.getItemCount() != 0) {
			targetProject = (Project) projectComboBox.getItemAt(0);
		}
		return targetProject;
	}

	/**
	 * Detaches every item listener, this dialog included, and returns them so the caller can
	 * restore them in the same order.
	 */
	private ItemListener[] removeItemListenersFromProjectComboBox() {
		// remove listener
		ItemListener[] itemListeners = projectComboBox.getItemListeners();
		if (itemListeners == null) {
			return null;
		}
		for (int i = 0; i < itemListeners.length; i++) {
			projectComboBox.removeItemListener(itemListeners[i]);
		}
		return itemListeners;
	}

	private void addItemListenersToProjectComboBox(
			ItemListener[] itemListeners) {
		if (itemListeners == null) {
			return;
		}

		// add listener
		for (int i = 0; i < itemListeners.length; i++) {
			projectComboBox.addItemListener(itemListeners[i]);
		}
	}

	/**
	 * Reloads projects from ProjectAccesser on each call. removeAllItems and addItem would
	 * otherwise fire item events, so listeners are detached around the rebuild.
	 */
	private void updateProjectList() {
		ItemListener[] itemListeners = removeItemListenersFromProjectComboBox();

		projectComboBox.removeAllItems();
		for (Iterator iter = getProjectList().iterator(); iter.hasNext();) {
			Project project = (Project) iter.next();
			projectComboBox.addItem(project);
		}

		addItemListenersToProjectComboBox(itemListeners);

	}

	/**
	 * If no project is selected, the method returns early and the table keeps its previous rows.
	 */
	private void updateFileList() {
		Project selectedProject = (Project) projectComboBox.getSelectedItem();
		if (selectedProject == null) {
			return;
		}
		File directory = new File(selectedProject.getDirectoryPath());
		List fileList = getFileList(selectedProject, directory);

		// apply filter
		final FileFilter filter = (FileFilter) filterComboBox.getSelectedItem();
		List filterFileList = new ArrayList();
		for (Iterator iter = fileList.iterator(); iter.hasNext();) {
			File file = (File) iter.next();
			if (filter.accept(file)) {
				filterFileList.add(file);
			}
		}

		getFileTableModel().setFileList(filterFileList);
	}

	/**
	 * If the project directory is missing or is not a directory, the result is empty, with no
	 * virtual entries either. listFiles entries are added unfiltered, so subdirectories are
	 * included as well.
	 */
	private List getFileList(Project project, File directory) {
		List fileList = new ArrayList();
		if (!directory.isDirectory()) {
			return fileList;
		}
		File[] files = directory.listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			fileList.add(file);
		}

		// get from Application Property
		Map confDirNameMap = ApplicationPropertyFacade
				.getConfDirnameMap(project);

		// Each configuration whose property directory exists yields one virtual entry named after
		// the configuration. For example, a configuration named run1 appears as
		// <projectDir>/run1.dclst. It is backed by the domclust file found through the
		// configuration's view id.
		for (Iterator iterDir = confDirNameMap.keySet().iterator(); iterDir
				.hasNext();) {
			String dirname = (String) iterDir.next();
			ApplicationPropertyConf conf = (ApplicationPropertyConf) confDirNameMap
					.get(dirname);

			String applicationPropertyDirpath = ApplicationPropertyFacade
					.getApplicationPropertyDirpath(project, conf);

			File dir = new File(applicationPropertyDirpath);
			if (!dir.isDirectory()) {
				continue;
			}

			File domclustFile = DomClustFileUtil.findDomClustFileByViewId(conf
					.getDomClustViewId(), project);

			ApplicationPropertyVirtualFile applicationPropertyFile = new ApplicationPropertyVirtualFile(
					new File(directory, conf.getConfName() + ".dclst")
							.getAbsolutePath(), domclustFile, conf);
			fileList.add(applicationPropertyFile);
		}

		return fileList;
	}

	/**
	 * Picks the summary by file type. Virtual domclust entries get the overload that adds
	 * configuration metadata, and any other type clears the area. The caret is reset so the text
	 * is shown from the top.
	 */
	private void updatePropertyPanel(File selectedFile) {
		StringBuffer buff = new StringBuffer();
		if (FileExtension.isDomClustFile(selectedFile)) {
			if (selectedFile instanceof ApplicationPropertyVirtualFile) {
				buff
						.append(getDomClustProperties((ApplicationPropertyVirtualFile) selectedFile));
			} else {
				buff.append(getDomClustProperties(selectedFile));
			}
		} else if (FileExtension.isCoreGenomeFile(selectedFile)) {
			buff.append(getCoreGenomeProperties(selectedFile));
		}

		propertyArea.setText(buff.toString());
		propertyArea.repaint();
		propertyArea.setCaretPosition(0);
	}

	/**
	 * Parses the real file behind the virtual entry, then adds the configuration's comment and its
	 * creation and update details. An IOException is logged and yields an empty summary.
	 */
	private String getDomClustProperties(
			ApplicationPropertyVirtualFile applicationPropertyFile) {
		try {
			ApplicationPropertyConf conf = applicationPropertyFile.getConf();
			AbstractDomClustImporter importer = AbstractDomClustImporter
					.createDomClustImporter(applicationPropertyFile
							.getRealFile().getAbsolutePath());
			// Set before execute so that only the parameters are read, not the full clustering
			// data.
			importer.setParameterOnly(true);
			importer.execute();

			StringBuffer buff = new StringBuffer();
			buff.append("Cluster ID");
			buff.append(":");
			buff.append(importer.getDomClustId());
			buff.append(FileUtil.LINE_SEPARETOR);
			
			buff.append("Comment");
			buff.append(":");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(StringTool.displayNewLine2NewLine(conf.getComment()));
			buff.append(FileUtil.LINE_SEPARETOR);
			
			// cluster number
			buff.append("Cluster Count");
			buff.append(":");
			buff.append(importer.getNClusters());
			buff.append(FileUtil.LINE_SEPARETOR);

			// server
			buff.append("Server");
			buff.append(":");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(" "+importer.getServerUrl());
			buff.append(FileUtil.LINE_SEPARETOR);

			String options = DomClustQuery.createDisplayOptions(importer
					.getDomClustConditionString());
			buff.append("Options");
			buff.append(":");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(options);

			// Ingroup
			List ingroup = new ArrayList(importer.getIngroupOrganismCodeList());
			// A copy is sorted so that the codes display alphabetically while the importer's own
			// list keeps its order.
			Collections.sort(ingroup);
			buff.append("Ingroup");
			buff.append("(");
			buff.append(ingroup.size());
			buff.append("):");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(" "+StringTool.conbineStrList(ingroup, ","));
			buff.append(FileUtil.LINE_SEPARETOR);

			// outgroup
			List outgroup = new ArrayList(importer.getOutgroupOrganismCodeList());
			Collections.sort(outgroup);
			
			buff.append("Outgroup");
			buff.append("(");
			buff.append(outgroup.size());
			buff.append("):");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(" "+StringTool.conbineStrList(outgroup, ","));
			buff.append(FileUtil.LINE_SEPARETOR);

			// creation and update information
			buff.append("Created by");
			buff.append(":");
			buff.append(conf.getCreateUser());
			buff.append(FileUtil.LINE_SEPARETOR);

			buff.append("Created on");
			buff.append(":");
			buff.append(conf.getCreateDate());
			buff.append(FileUtil.LINE_SEPARETOR);

			buff.append("Updated by");
			buff.append(":");
			buff.append(conf.getUpdateUser());
			buff.append(FileUtil.LINE_SEPARETOR);

			buff.append("Updated on");
			buff.append(":");
			buff.append(conf.getUpdateDate());
			buff.append(FileUtil.LINE_SEPARETOR);

			return buff.toString();
		} catch (IOException e) {
			logger.warn("Fail to get domclust properties.", e);
			return "";
		}
	}

	/**
	 * Same summary as the virtual-file overload, without the comment and the creation and update
	 * fields, because a plain file has no configuration.
	 */
	private String getDomClustProperties(File selectedFile) {
		try {
			AbstractDomClustImporter importer = AbstractDomClustImporter
					.createDomClustImporter(selectedFile.getAbsolutePath());
			importer.setParameterOnly(true);
			importer.execute();

			StringBuffer buff = new StringBuffer();
			buff.append("Cluster ID");
			buff.append(":");
			buff.append(importer.getDomClustId());
			buff.append(FileUtil.LINE_SEPARETOR);

			// cluster number
			buff.append("Cluster Count");
			buff.append(":");
			buff.append(importer.getNClusters());
			buff.append(FileUtil.LINE_SEPARETOR);

			// server
			buff.append("Server");
			buff.append(":");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(" "+importer.getServerUrl());
			buff.append(FileUtil.LINE_SEPARETOR);

			String options = DomClustQuery.createDisplayOptions(importer
					.getDomClustConditionString());
			buff.append("Options");
			buff.append(":");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(options);

			// Ingroup
			List ingroup = new ArrayList(importer.getIngroupOrganismCodeList());
			Collections.sort(ingroup);
			buff.append("Ingroup");
			buff.append("(");
			buff.append(ingroup.size());
			buff.append("):");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(" "+StringTool.conbineStrList(ingroup, ","));
			buff.append(FileUtil.LINE_SEPARETOR);

			// outgroup
			List outgroup = new ArrayList(importer.getOutgroupOrganismCodeList());
			Collections.sort(outgroup);
			
			buff.append("Outgroup");
			buff.append("(");
			buff.append(outgroup.size());
			buff.append("):");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(" "+StringTool.conbineStrList(outgroup, ","));
			buff.append(FileUtil.LINE_SEPARETOR);

			return buff.toString();
		} catch (IOException e) {
			logger.warn("Fail to get domclust properties.", e);
			return "";
		}
	}

	/**
	 * Summarises a core genome alignment file. The cluster, core and species fields come from the
	 * parsed GenomeAlign, and the reference genome, server and options come from the importer. A
	 * parse failure is logged and gives an empty string.
	 */
	private String getCoreGenomeProperties(File selectedFile) {
		try {
			CoreGenomeImporter importer = new CoreGenomeImporter(selectedFile
					.getAbsolutePath());
			importer.setParameterOnly(true);
			importer.execute();

			GenomeAlign result = importer.getGenomeAlign();

			StringBuffer buff = new StringBuffer();
			buff.append("Cluster ID");
			buff.append(":");
			buff.append(result.getDomClustId());
			buff.append(FileUtil.LINE_SEPARETOR);

			// core tab Id
			buff.append("Core Tab ID");
			buff.append(":");
			buff.append(result.getCoreGenomeId());
			buff.append(FileUtil.LINE_SEPARETOR);

			// reference genome
			buff.append("Reference Genome");
			buff.append(":");
			buff.append(importer.getReferenceOrganismCode());
			buff.append(FileUtil.LINE_SEPARETOR);

			// species
			buff.append("Species");
			buff.append(":");
			buff.append(FileUtil.LINE_SEPARETOR);
			List organismCodeList = result.getOrganismCodeList();
			buff.append(StringTool.conbineStrList(organismCodeList, ","));
			buff.append(FileUtil.LINE_SEPARETOR);

			// server
			buff.append("Server");
			buff.append(":");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(" "+importer.getServerUrl());
			buff.append(FileUtil.LINE_SEPARETOR);

			String options = DomClustQuery
					.createDisplayOptionsGeneric(importer
							.getCoreAlignerConditionString());
			buff.append("Options");
			buff.append(":");
			buff.append(FileUtil.LINE_SEPARETOR);
			buff.append(options);

			return buff.toString();
		} catch (IOException e) {
			logger.warn("Fail to get core genome properties.", e);
			return "";
		}
	}

	public Project getSelectedProject() {
		return (Project) projectComboBox.getSelectedItem();
	}

	/**
	 * Converts the selected view row to a model row through the sorter. Returns null when no row
	 * is selected.
	 */
	public File getSelectedFile() {
		int rowIndex = fileTable.getSelectedRow();
		if (rowIndex == -1) {
			return null;
		}
		int modelIndex = getTableSorter().modelIndex(rowIndex);
		return getFileTableModel().getFile(modelIndex);
	}

	private TableSorter getTableSorter() {
		return (TableSorter) fileTable.getModel();
	}

	/**
	 * Combines the domclust and core genome list downloads into one executer, shown under a single
	 * progress dialog. Once both have run, the after-runnable passes the collected analyses on to
	 * the selection dialog.
	 */
	private void showServerAnalysisListDialog(final Project project) {

		MultiServerAnalysisDownloadExecuter mutiExecuter = new MultiServerAnalysisDownloadExecuter(
				this, project);

		mutiExecuter.addExeucuter(new DomClustAnalysisListDownloadExecuter(
				this, project, false));
		mutiExecuter
				.addExeucuter(new CoreGenomeAnalysisListDownloadExecuter(this,
						project));

		mutiExecuter.setAfterRunnable(new ServerAnalysisRunnable() {
			public void run() {
				List serverAnalysisList = getServerAnalysisList();
				showServerAnalysisList(project, serverAnalysisList);
			}
		});

		new ProgressDialog(this, mediator, 1,
				"Download from server...", false, mutiExecuter);
	}

	/**
	 * Lets the user choose one server analysis, then downloads it according to its type.
	 * Cancelling the list dialog or the follow-up dialog does nothing. Each download refreshes the
	 * button state and the file list when it finishes.
	 */
	private void showServerAnalysisList(Project project, List serverAnalysisList) {
		ServerAnalysisListDialog serverAnalysisListDialog = new ServerAnalysisListDialog(
				this, mediator);
		serverAnalysisListDialog.updateValue(project, serverAnalysisList);
		serverAnalysisListDialog.setVisible(true);
		if (serverAnalysisListDialog.isCanceled()) {
			return;
		}

		ServerAnalysis serverAnalysis = serverAnalysisListDialog
				.getSelectedServerAnalysis();

		if (ProjectAnalysisType.isDomClust(serverAnalysis.getAnalysisType())) {
			// for domclust
			AnalysisDownloadDialog analysisDownloadDialog = AnalysisDownloadDialog
					.createInstance(this);
			analysisDownloadDialog.updateValue(serverAnalysis.getName());
			analysisDownloadDialog.setVisible(true);
			if (analysisDownloadDialog.isCanceled()) {
				return;
			}

			// The download dialog's view-parameters choice decides whether the executer also
			// creates an application property, which getFileList later shows as a virtual .dclst
			// entry.
			boolean createApplicationProperty = analysisDownloadDialog
					.isViewParameters();

			DomClustDownloadExecuter executer = new DomClustDownloadExecuter(this, project,
					(DomClustAnalysis) serverAnalysis,
					createApplicationProperty);
			executer.setAfterRunnable(new Runnable() {
				public void run() {
					setEnableButton();
					updateFileList();
				}
			});

			new ProgressDialog(this, mediator, 1,
					"Download domclust result...", false, executer);
		} else if (ProjectAnalysisType.isCore(serverAnalysis.getAnalysisType())) {

			// A core genome result refers to a domclust id. It can only be downloaded when that id
			// maps to a domclust view in the project; otherwise an error is shown and nothing is
			// downloaded.
			String coreDomClustViewId = serverAnalysis.getDomClustId();
			
			String targetDomClustViewId = DomClustFileUtil.getDomClustViewId(coreDomClustViewId, serverAnalysis.getProject());
			if(StringTool.isNull(targetDomClustViewId)){
				MessageManager.showErrorMessage(this, new String[]{
						"There is no domclust result corresponding to specified core genome alignment result.",
						"Please download domClust result."});
				return;
			}
			
			CoreGenomeDownloadExecuter executer = new CoreGenomeDownloadExecuter(this,
					(CoreGenomeAnalysis) serverAnalysis, targetDomClustViewId);
			
			executer.setAfterRunnable(new Runnable() {
				public void run() {
					setEnableButton();
					updateFileList();
				}
			});

			new ProgressDialog(this, mediator, 1,
					"Download core genome alignment result...", false, executer);
		}
	}

	/**
	 * The Download button is enabled only when a project is selected and it is a server project.
	 */
	private void setEnableButton() {
		Project project = getSelectedProject();
		boolean enbaled = project != null && project.isServer();
		downloadButton.setEnabled(enbaled);
	}

	/**
	 * Blocks apply until a row is selected. apply itself only accepts, and the choice stays
	 * readable through getSelectedFile and getSelectedProject.
	 */
	protected boolean check() {
		int selectedRow = fileTable.getSelectedRow();
		if (selectedRow == -1) {
			MessageManager.showErrorMessage(this, "Select file.");
			return false;
		}
		return true;
	}

	protected boolean apply() {
		return true;
	}

	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		if (event.getSource() == downloadButton) {
			showServerAnalysisListDialog(getSelectedProject());
		}
	}

	/**
	 * JComboBox sends both a deselect and a select event for one change, so a project switch runs
	 * updateFileList twice.
	 */
	public void itemStateChanged(ItemEvent event) {
		if (event.getSource() == projectComboBox) {
			setEnableButton();
			updateFileList();
		} else if (event.getSource() == filterComboBox) {
			updateFileList();
		}
	}

	// MouseListener
	public void mouseClicked(MouseEvent event) {
		// A double click anywhere on the table acts like pressing the apply button, so it goes
		// through check, which requires a selected row.
		if (event.getClickCount() == 2) {
			applyButton.doClick();
		}
	}

	public void mouseEntered(MouseEvent event) {

	}

	public void mouseExited(MouseEvent event) {

	}

	public void mousePressed(MouseEvent event) {

	}

	public void mouseReleased(MouseEvent event) {

	}

}
