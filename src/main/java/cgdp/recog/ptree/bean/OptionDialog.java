/*
 * Modal option dialog of the tree window with three tabs: font size and node symbol; two directory
 * fields with choosers; and the color mode with in/out group and per-species color buttons. The
 * constructor reads current values from the mediator's option table, builds the tabs, registers
 * itself with the mediator and then shows itself, so it blocks until the dialog closes.
 * writeOption pushes only the changed font, symbol and color mode into the tree, then writes the
 * option file. Cancel asks the mediator to close the dialog, and a click from any other source is
 * run as a command.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.OptionTbl;
import cgdp.recog.ptree.bean.data.OptionValues;
import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Option dialog of the tree window.
 * Page 0: display (font size, node symbol), page 1: directories, page 2: colors.
 */
public class OptionDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** Font type labels, in the order of Const.FONT_TYPE_MEDIUM, SMALL, LARGE */
	private static final String[] FONT_TYPE_NAMES = { "Medium (14pt)", "Small (12pt)", "Large (16pt)" };

	/** Node symbol labels, in the order of Const.SYMBOL_NONE, BOX, CIRCLE */
	private static final String[] NODE_SYMBOL_NAMES = { "None", "Box", "Circle" };

	/**
	 * The mediator supplies the option table and receives font, symbol and close requests.
	 */
	MediatorImpl m_mediatorImpl;
	TreeArea m_treeArea;
	RecogQueryImpl m_queryImpl;

	/**
	 * The selected index is written back as the option code, so the label arrays' order must match
	 * the Const codes.
	 */
	JComboBox m_fontTypeComboBox;
	JComboBox m_nodeSymbolComboBox;
	JTextField m_dndOpenDirText;
	JTextField m_pdfSaveDirText;
	JRadioButton m_speciesColorRadio;
	JRadioButton m_groupColorRadio;
	JTabbedPane m_tabbedPane;
	JButton m_cancelButton;

	/**
	 * Creates and shows the dialog.
	 * @param mainWindow owner window
	 * @param treeArea tree area whose species colors are edited
	 * @param mediatorImpl mediator
	 * @param page initial page
	 * @param queryImpl query of the host program (may be null)
	 */
	public OptionDialog(PtreeMainWindow mainWindow, TreeArea treeArea,
			MediatorImpl mediatorImpl, int page, RecogQueryImpl queryImpl) {
		super(mainWindow, "Option", true);
		m_mediatorImpl = mediatorImpl;
		m_treeArea = treeArea;
		m_queryImpl = queryImpl;

		OptionValues values = m_mediatorImpl.getOptionTbl().getOptionValues();

		m_tabbedPane = new JTabbedPane();
		m_tabbedPane.addTab("Display", createDisplayPanel(values));
		m_tabbedPane.addTab("Directory", createDirectoryPanel(values));
		m_tabbedPane.addTab("Color", createColorPanel(values));
		// An out-of-range page leaves the first tab, which JTabbedPane selects when tabs are
		// added.
		if (0 <= page && page < m_tabbedPane.getTabCount()) {
			m_tabbedPane.setSelectedIndex(page);
		}

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(new OptionSaveButton(this, m_mediatorImpl));
		m_cancelButton = new JButton("Cancel");
		// Cancel is wired to this dialog's actionPerformed, which tells it apart by its source.
		m_cancelButton.addActionListener(this);
		buttonPanel.add(m_cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Closing from the title bar disposes the dialog directly, without going through the
		// mediator as Cancel does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Packing first gives the dialog its size, so the following call can center it correctly.
		pack();
		setLocationRelativeTo(mainWindow);

		// The mediator must know this dialog before it is shown, since the dialog is modal and
		// Apply calls back into the mediator.
		m_mediatorImpl.register(this);
		// Because the dialog is modal, this call blocks and the constructor returns only after the
		// dialog closes.
		setVisible(true);
	}

	private JPanel createDisplayPanel(OptionValues values) {
		m_fontTypeComboBox = new JComboBox(FONT_TYPE_NAMES);
		// A stored code outside the label range selects the first entry; JComboBox would throw on
		// an invalid index.
		m_fontTypeComboBox.setSelectedIndex(validIndex(values.getFontType(), FONT_TYPE_NAMES.length));
		m_nodeSymbolComboBox = new JComboBox(NODE_SYMBOL_NAMES);
		m_nodeSymbolComboBox.setSelectedIndex(validIndex(values.getNodeSymbol(), NODE_SYMBOL_NAMES.length));

		JPanel panel = new JPanel(new GridBagLayout());
		addRow(panel, 0, "Font size", m_fontTypeComboBox, null);
		addRow(panel, 1, "Node symbol", m_nodeSymbolComboBox, null);
		return panel;
	}

	private JPanel createDirectoryPanel(OptionValues values) {
		// When Utils.isNull holds for the stored directory, the field starts empty; 30 is the
		// field's column width.
		m_dndOpenDirText = new JTextField(Utils.isNull(values.getDndOpenDir()) ? "" : values.getDndOpenDir(), 30);
		m_pdfSaveDirText = new JTextField(Utils.isNull(values.getPdfSaveDir()) ? "" : values.getPdfSaveDir(), 30);

		JPanel panel = new JPanel(new GridBagLayout());
		// Each chooser is given the text field it fills in.
		addRow(panel, 0, "Tree file directory", m_dndOpenDirText,
				new DirectoryChooser(this, this, m_mediatorImpl, m_dndOpenDirText));
		addRow(panel, 1, "PDF directory", m_pdfSaveDirText,
				new DirectoryChooser(this, this, m_mediatorImpl, m_pdfSaveDirText));
		return panel;
	}

	private JPanel createColorPanel(OptionValues values) {
		m_speciesColorRadio = new JRadioButton("Color by species");
		m_groupColorRadio = new JRadioButton("Color by in/out group");
		ButtonGroup group = new ButtonGroup();
		group.add(m_speciesColorRadio);
		group.add(m_groupColorRadio);
		// Only the out/in code selects the group button; any other stored value selects species.
		if (values.getColorType() == Const.COLOR_TYPE_OUTIN) {
			m_groupColorRadio.setSelected(true);
		} else {
			m_speciesColorRadio.setSelected(true);
		}

		JPanel groupPanel = new JPanel(new GridBagLayout());
		groupPanel.setBorder(BorderFactory.createTitledBorder("In/Out group"));
		addRow(groupPanel, 0, "InGroup", new InGroupColorButton(this, m_mediatorImpl, values.getInGroupColor()), null);
		addRow(groupPanel, 1, "OutGroup", new OutGroupColorButton(this, m_mediatorImpl, values.getOutGroupColor()), null);

		JPanel speciesPanel = new JPanel(new GridBagLayout());
		int row = 0;
		Map speciesColorMap = m_treeArea.getSpeciesColorMap();
		// Adds one row per species, in the map's iteration order, with the species id as label.
		for (Iterator it = speciesColorMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String spid = (String) entry.getKey();
			String colorStr = (String) entry.getValue();
			// A missing or unparsable color is shown as black, so every species button gets a
			// valid color string.
			if (Utils.isNull(colorStr) || !ColorButton.isColor(colorStr)) {
				colorStr = "#000000";
			}
			addRow(speciesPanel, row++, spid, new SpeciesColorButton(this, m_mediatorImpl, colorStr, spid), null);
		}
		JScrollPane speciesScroll = new JScrollPane(speciesPanel);
		speciesScroll.setBorder(BorderFactory.createTitledBorder("Species"));
		// A fixed preferred size makes a long species list scroll instead of growing the dialog.
		speciesScroll.setPreferredSize(new java.awt.Dimension(250, 200));

		JPanel typePanel = new JPanel(new GridBagLayout());
		addRow(typePanel, 0, null, m_speciesColorRadio, null);
		addRow(typePanel, 1, null, m_groupColorRadio, null);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(typePanel, BorderLayout.NORTH);
		panel.add(groupPanel, BorderLayout.WEST);
		panel.add(speciesScroll, BorderLayout.CENTER);
		return panel;
	}

	private static int validIndex(int index, int size) {
		// Maps any out-of-range code to the first entry; for example, validIndex(3, 3) and
		// validIndex(-1, 3) both give 0.
		return (0 <= index && index < size) ? index : 0;
	}

	/**
	 * Lays out one grid row: an optional label in column 0, the component in column 1 with all
	 * spare width, and an optional button in column 2. A null label leaves column 0 empty.
	 */
	private static void addRow(JPanel panel, int row, String label, JComponent comp, JComponent button) {
		Insets insets = new Insets(4, 4, 4, 4);
		if (label != null) {
			panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		}
		panel.add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		if (button != null) {
			panel.add(button, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		}
	}

	/**
	 * Applies the edited values to the tree and writes them to the option file.
	 * In/out group and species colors are applied by the mediator when they are chosen.
	 * @exception Exception if the option file cannot be written
	 */
	public void writeOption() throws Exception {
		OptionTbl optionTbl = m_mediatorImpl.getOptionTbl();
		OptionValues values = optionTbl.getOptionValues();

		// The index equals the font code because the labels follow Const order. The mediator is
		// called only when it differs from the stored value.
		int fontType = m_fontTypeComboBox.getSelectedIndex();
		if (fontType != values.getFontType()) {
			m_mediatorImpl.changeFontSize(fontType);
		}
		int nodeSymbol = m_nodeSymbolComboBox.getSelectedIndex();
		if (nodeSymbol != values.getNodeSymbol()) {
			m_mediatorImpl.changeNodeSymbol(nodeSymbol);
		}

		// Directories are stored trimmed, so an empty field stores an empty string.
		values.setDndOpenDir(m_dndOpenDirText.getText().trim());
		values.setPdfSaveDir(m_pdfSaveDirText.getText().trim());

		// The tree is recolored only when it has nodes. The new mode is stored either way.
		int colorType = m_groupColorRadio.isSelected() ? Const.COLOR_TYPE_OUTIN : Const.COLOR_TYPE_SPID;
		if (colorType != values.getColorType()) {
			values.setColorType(colorType);
			Tree tree = m_treeArea.getTree();
			if (tree != null && tree.size() > 0) {
				m_treeArea.colorChanged();
			}
		}

		// Written last, once all values are in the table. If writing fails, the exception reaches
		// the caller after the tree has already been changed.
		optionTbl.writeOption();
	}

	public void actionPerformed(ActionEvent e) {
		// Cancel closes through the mediator. Any other source must be a CommandImpl, or the cast
		// throws.
		if (e.getSource() == m_cancelButton) {
			m_mediatorImpl.closeOptionDialog();
			return;
		}
		((CommandImpl) e.getSource()).execute();
	}
}
