/*
 * Panel for picking taxonomic ranks. An All/Simple radio pair sits on top, with one check box per
 * entry of RankDif.RANKS below it. Through actionPerformed, choosing All disables the check boxes
 * and choosing Simple enables them. updateValue loads a stored state, and isAllRank and
 * getSelectedRankSet read it back. Check boxes keep their ticks while disabled, so
 * getSelectedRankSet still reports them when All is chosen.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.data.RankDif;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RankCheckBoxPanel extends JPanel implements ActionListener {
    private JRadioButton allButton;
    private JRadioButton simpleButton;
    /**
     * Keyed by rank name. LinkedHashMap keeps the RankDif.RANKS order, which sets the grid order.
     * A duplicate rank would replace the earlier box, leaving only one box for it.
     */
    private Map taxRankCheckBoxMap = new LinkedHashMap();

    public RankCheckBoxPanel() {
        init();
    }

    private void init() {
        allButton = new JRadioButton("All");
        allButton.addActionListener(this);
        simpleButton = new JRadioButton("Simple");
        simpleButton.addActionListener(this);
        // The group makes the two radio buttons mutually exclusive. Neither is selected until
        // updateValue runs.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(allButton);
        buttonGroup.add(simpleButton);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(allButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(3, 3, 3, 3),
                0, 0));
        panel.add(simpleButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 3, 3, 3),
                0, 0));

        String[] taxRanks = RankDif.RANKS;
        for (int i = 0; i < taxRanks.length; i++) {
            JCheckBox checkBox = new JCheckBox(taxRanks[i]);
            taxRankCheckBoxMap.put(taxRanks[i], checkBox);
        }

        setLayout(new GridBagLayout());

        add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3),
                0, 0));
        // lay out the rank check boxes five per row
        int row = 1;
        // Row 0 holds the radio panel, so the boxes start at row 1.
        int col = 0;
        for (Iterator it = taxRankCheckBoxMap.values().iterator(); it.hasNext();) {
            JCheckBox checkBox = (JCheckBox) it.next();
            add(checkBox, new GridBagConstraints(col, row, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(3, 3, 3, 3),
                    0, 0));
            col++;
            // Col runs 0 to 4 and then resets. For example, seven ranks put five boxes on row 1
            // and two on row 2.
            if(col%5==0) {
                col = 0;
                row += 1;
            }
        }
    }

    /**
     * Setting the radio buttons in code fires no action event, so actionPerformed does not run;
     * the enabling is done here instead. Each box is ticked only if rankSet contains its rank.
     * Ranks in rankSet that have no box are ignored, and a null rankSet throws.
     */
    public void updateValue(boolean allRank, Set rankSet) {
        allButton.setSelected(allRank);
        simpleButton.setSelected(!allRank);
        setRankCheckBoxEnabled(!allRank);
        for (Iterator itSet = taxRankCheckBoxMap.keySet().iterator(); itSet.hasNext();) {
            String rank = (String) itSet.next();
            ((JCheckBox)taxRankCheckBoxMap.get(rank)).setSelected(rankSet.contains(rank));
        }
    }

    /**
     * False both when Simple is chosen and before any choice has been made.
     */
    public boolean isAllRank() {
        return allButton.isSelected();
    }

    /**
     * Builds a new set on each call from the ticked boxes, whether or not they are enabled.
     */
    public Set getSelectedRankSet() {
        Set rankSet = new HashSet();
        for (Iterator itSet = taxRankCheckBoxMap.keySet().iterator(); itSet.hasNext();) {
            String rank = (String) itSet.next();
            JCheckBox checkBox = (JCheckBox)taxRankCheckBoxMap.get(rank);
            if(checkBox.isSelected())
                rankSet.add(rank);
        }
        return rankSet;
    }

    private void setRankCheckBoxEnabled(boolean enabled) {
        for (Iterator it = taxRankCheckBoxMap.values().iterator(); it.hasNext();) {
            JCheckBox checkBox = (JCheckBox) it.next();
            checkBox.setEnabled(enabled);
            }
    }
    /**
     * Only the two radio buttons are registered with this listener; the check boxes have none.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==allButton) {
            setRankCheckBoxEnabled(false);
        } else if(e.getSource()==simpleButton) {
            setRankCheckBoxEnabled(true);
        }
    }
}
