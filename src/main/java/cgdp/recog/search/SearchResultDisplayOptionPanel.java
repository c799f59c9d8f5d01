/*
 * Panel with two check boxes that turn filtering and highlighting by the search result on or off.
 * Each click is relayed to the mediator. notifyUpdateStatus enables both boxes only when the
 * mediator's current cluster table has a search result.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 検索結果でクラスタを絞り込む・強調表示するかを選ぶパネルである。
 */
public class SearchResultDisplayOptionPanel extends JPanel implements
        ActionListener {

    private MediatorImpl mediator;

    private JCheckBox filterCheckBox;

    private JCheckBox highlightCheckBox;

    public SearchResultDisplayOptionPanel(MediatorImpl mediator) {
        this.mediator = mediator;
        createComponents();
    }

    private void createComponents() {
        filterCheckBox = new JCheckBox("Filter by the search result");
        filterCheckBox.addActionListener(this);
        highlightCheckBox = new JCheckBox("Highlight the search result");
        highlightCheckBox.addActionListener(this);

        setLayout(new GridBagLayout());
        // Only the second cell has horizontal weight, so it takes the extra width and both boxes
        // stay packed at the left.
        add(filterCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 10), 0, 0));
        add(highlightCheckBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 0));
    }

    /**
     * JCheckBox.setSelected fires no ActionEvent, so these setters only sync the boxes with
     * outside state and never call the mediator.
     */
    public void setSelectedFilter(boolean filter) {
        filterCheckBox.setSelected(filter);
    }

    public void setSelectedHighlight(boolean highlight) {
        highlightCheckBox.setSelected(highlight);
    }

    public void setSelectedFilterHighlight(boolean filter, boolean highlight) {
        setSelectedFilter(filter);
        setSelectedHighlight(highlight);
    }

    /**
     * 検索結果の有無に合わせてチェックボックスを使えるようにする。
     */
    public void notifyUpdateStatus() {
        ClusterTbl clusterTbl = mediator.getCurrentClusterTbl();
        // A null current table also disables both boxes; their checked state is left unchanged.
        boolean enabled = clusterTbl != null && clusterTbl.isExistSearchResult();
        filterCheckBox.setEnabled(enabled);
        highlightCheckBox.setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        // The box's new checked state picks the mediator call; the two boxes act independently.
        if (e.getSource() == filterCheckBox) {
            if (filterCheckBox.isSelected()) {
                mediator.filterBySearchResult();
            } else {
                mediator.clearFilterBySearchResult();
            }
        } else if (e.getSource() == highlightCheckBox) {
            if (highlightCheckBox.isSelected()) {
                mediator.highlightBySearchResult();
            } else {
                mediator.clearHighlightBySearchResult();
            }
        }
    }
}
