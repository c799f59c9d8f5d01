/*
 * Provides the option tab where the user edits the ordered list of colors used for clustered
 * cells, shown in a ColorTable with Add, Delete, Up and Down buttons. At construction the table is
 * filled from the stored option strings, converted to colors, and the button states then follow
 * the table selection. check, updateParameters and changeDefault override TabPanel hooks: check
 * rejects an empty list, updateParameters writes the colors back as strings, and changeDefault
 * reloads the default colors. The mediator is asked to refresh from the PPM settings only when the
 * stored list differs from the edited one.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.neighbor.NeighborClustPPMColor;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.TabPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NeighborOptionPanel extends TabPanel implements ActionListener {

    private MediatorImpl mediator;

    private ColorTable colorPatternTable;
    private JButton addButton;
    private JButton deleteButton;
    private JButton upButton;
    private JButton downButton;

    NeighborOptionPanel(Component parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;

        init();
    }

    private void init() {
        setLayout(new GridBagLayout());

        add(createColorPatternPanel(), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(10, 10, 20, 10), 0, 0));

        // Must run after createColorPatternPanel, because it fills colorPatternTable and enables
        // buttons that are only created there; calling it earlier would hit null fields.
        initValue();
    }

    private JPanel createColorPatternPanel() {
        JLabel ppmLbl = new JLabel("Color pattern for clustered cells");
        colorPatternTable = new ColorTable();
        JScrollPane scrollPane = new JScrollPane(colorPatternTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(100, 200));
        // Events fired while the selection is still changing are skipped, so the button states are
        // recomputed once, after the selection settles.
        colorPatternTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                setButtonEnable();
            }
        });

        // operation buttons
        addButton = new JButton("Add");
        addButton.addActionListener(this);
        deleteButton = new JButton("Delete");
        deleteButton.addActionListener(this);
        upButton = new JButton("Up");
        upButton.addActionListener(this);
        downButton = new JButton("Down");
        downButton.addActionListener(this);

        JPanel buttonPnl = new JPanel();
        buttonPnl.setLayout(new GridBagLayout());
        buttonPnl.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        buttonPnl.add(deleteButton, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        buttonPnl.add(upButton, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        buttonPnl.add(downButton, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));

        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        pnl.add(ppmLbl, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        pnl.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        // Weight 1 in x and 0 in y with a NORTHWEST anchor keeps the button column at the top
        // right of the table instead of letting it center vertically.
        pnl.add(buttonPnl, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        return pnl;
    }

    /**
     * The option store keeps colors as strings; ColorUtil converts them to Color objects for the
     * table, and getNeighborColorStrPatternList does the reverse on save.
     */
    private void initValue() {
        List colorList = ColorUtil.str2ColorList(OptionTbl.getInstance().getOptionValues()
                .getNeighborColorPatternList());
        colorPatternTable.setColorList(colorList);
        setButtonEnable();
    }

    /**
     * Delete needs any selection, Up is disabled when the first selected row is row 0, and Down is
     * disabled when the last selected row is the final row. For example, with 4 rows and rows {0,
     * 2} selected, Up is off and Down is on because 2 is not 3.
     */
    private void setButtonEnable() {
        int[] rows = colorPatternTable.getSelectedRows();
        if (rows == null || rows.length == 0) {
            deleteButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        }
        else {
            deleteButton.setEnabled(true);
            upButton.setEnabled(rows[0] != 0);
            downButton.setEnabled(rows[rows.length - 1] != colorPatternTable.getRowCount() - 1);
        }
    }

    /**
     * @see cgdp.recog.util.TabPanel#changeDefault()
     */
    protected void changeDefault() {
        // Only the table changes here; the option store is not touched until updateParameters
        // runs.
        colorPatternTable.setColorList(NeighborClustPPMColor.getDefaultColorPatternList());
    }

    /**
     * @see cgdp.recog.util.TabPanel#check()
     */
    public boolean check() {
        // An empty table is refused with an error dialog over the parent, and false is returned so
        // the caller can stop.
        if (colorPatternTable.getRowCount() == 0) {
            MessageManager.showErrorMessage(getParent(), "Input color in [Color pattern for clustered cells].");
            return false;
        }

        return true;
    }

    private List getNeighborColorStrPatternList() {
        return ColorUtil.color2StrList(colorPatternTable.getColorList());
    }

    /**
     * @see cgdp.recog.util.TabPanel#updateParameters()
     */
    protected void updateParameters() {
        OptionValues ov = OptionTbl.getInstance().getOptionValues();
        boolean isChanged = false;

        // Color pattern
        if (!ov.getNeighborColorPatternList().equals(getNeighborColorStrPatternList())) {
            isChanged = true;
        }
        // The list is written back even when unchanged; only the mediator refresh below depends on
        // isChanged.
        ov.setNeighborColorPatternList(getNeighborColorStrPatternList());

        if (isChanged) {
            mediator.updateFromPPMSetting();
        }
    }

    /**
     * Picks the color for a new row from column 0 of the table. An empty table gets the first
     * default color, a single row is copied, and otherwise the second-to-last row is used. For
     * example, with red, green and blue rows the next color is green.
     */
    private Color getNextColor() {
        Color nextColor;

        if (colorPatternTable.getRowCount() == 0) {
            nextColor = (Color) NeighborClustPPMColor.getDefaultColorPatternList().get(0);
        }
        else if (colorPatternTable.getRowCount() == 1) {
            nextColor = (Color) colorPatternTable.getValueAt(0, 0);
        }
        else {
            nextColor = (Color) colorPatternTable.getValueAt(colorPatternTable.getRowCount() - 2, 0);
        }
        return nextColor;
    }

    private void add() {
        colorPatternTable.addColor(getNextColor());
    }

    private void delete() {
        colorPatternTable.deleteSelectedColors();
    }

    private void up() {
        colorPatternTable.upSelectedColors();
    }

    private void down() {
        colorPatternTable.downSelectedColors();
    }

    /**
     * Dispatches by comparing the event source with each button by identity, since this panel is
     * the one listener for all four buttons.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            add();
        }
        else if (e.getSource() == deleteButton) {
            delete();
        }
        else if (e.getSource() == upButton) {
            up();
        }
        else if (e.getSource() == downButton) {
            down();
        }
    }
}
