package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.RankComparator;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for selection rank to perform color group
 */
public class RankSelectPanel extends JPanel {
    private static final int COMBOBOX_WIDTH = 100;
    private JComboBox rankComboBox;

    /**
     * Panel for selection rank to perform color group
     *
     * @param mediatorInterface mediator
     */
    public RankSelectPanel(MediatorImpl mediatorInterface) {
        // Registers with the mediator before init, so the mediator holds this panel while its
        // components are still null.
        mediatorInterface.register(this);
        init();
    }

    /**
     * initialize conponents
     */
    public void init() {
        //components
        JLabel label = new JLabel("Rank for auto-selection:");
        rankComboBox = new JComboBox();
        rankComboBox.setPreferredSize(new Dimension(COMBOBOX_WIDTH, rankComboBox.getPreferredSize().height));
        rankComboBox.setMinimumSize(new Dimension(COMBOBOX_WIDTH, rankComboBox.getPreferredSize().height));

        //set layout
        setLayout(new GridBagLayout());
        //add components
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        add(rankComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));

        updateRankItem();
        // genus is the default once the list holds it; without genus the first rank stays selected
        rankComboBox.setSelectedItem("genus");
    }

    /**
     * Update all rank items
     */
    public void updateRankItem() {
        // Keeps the current selection so it can be restored after the list is rebuilt.
        String selectedItem = (String) rankComboBox.getSelectedItem();
        rankComboBox.removeAllItems();
        // This list is sorted in place, so the order of the shared option list changes too.
        List rankList = OptionTbl.getInstance().getOptionValues().getRankItemList();

        //sort
        Collections.sort(rankList, new RankComparator(1));

        for (Iterator it = rankList.iterator(); it.hasNext();) {
            rankComboBox.addItem(it.next());
        }

        // If the old selection is no longer among the items, JComboBox keeps the first added item
        // selected.
        if (!StringTool.isNull(selectedItem))
            rankComboBox.setSelectedItem(selectedItem);
    }

    /**
     * Get selected rank
     *
     * @return selected rank
     */
    public String getSelectedRank() {
        return (String) rankComboBox.getSelectedItem();
    }
}
