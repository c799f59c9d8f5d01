/*
 * Lets the user choose the profile for a distance calculation, either a phylogenetic pattern or a
 * selected property, and a distance type. init builds the outer layout and calls
 * createProfilePanel, which creates the radio buttons, the property combo box and its option link,
 * so every field is set once the constructor returns. Both radio buttons report to
 * actionPerformed, which enables the property controls only in property mode and reloads the
 * distance list to match the profile. updateValue refills the property titles from a set of
 * taxonomic IDs and can restore an earlier title and distance type.
 */
package cgdp.recog.calc;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoOptionLinkLabel;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ProfilePanel extends JPanel implements ActionListener {
    /**
     * Passed to InfoOptionLinkLabel; it is set before init runs because createProfilePanel reads
     * it.
     */
    private Component parent;
    private JRadioButton patternButton;
    private JRadioButton genePropButton;
    private InfoTitleComboBox infoTitleComboBox;
    private DistanceComboBox distanceComboBox;
    private JLabel infoOptionLinkLabel;

    public ProfilePanel(Component parent) {
        this.parent = parent;
        init();
    }

    private void init() {
        // create components
        JLabel distLabel = new JLabel("Type of distance");
        distanceComboBox = new DistanceComboBox();

        // layout components
        this.setLayout(new GridBagLayout());

        // Row 0 holds the profile sub-panel across both columns; row 1 puts the label beside the
        // distance combo, which alone takes extra width through its 1.0 weight.
        this.add(
                createProfilePanel(),
                new GridBagConstraints(
                        0, 0, 2, 1, 1.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 0),
                        0,
                        0));

        this.add(distLabel, new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 0, 5, 0),
                0, 0));

        this.add(distanceComboBox, new GridBagConstraints(
                1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0),
                0, 0));
    }

    private JPanel createProfilePanel() {
        // create components
        JLabel label = new JLabel("Profile");

        patternButton = new JRadioButton("Phylogenetic pattern");
        // Both buttons share this panel as listener, so a click on either reaches actionPerformed.
        patternButton.addActionListener(this);

        genePropButton = new JRadioButton("Property");
        genePropButton.addActionListener(this);

        ButtonGroup group = new ButtonGroup();
        group.add(patternButton);
        group.add(genePropButton);

        // Pattern is the default, so the property combo and option link start disabled once
        // setEnabledInfoTitleComboBox runs below.
        patternButton.setSelected(true);

        infoTitleComboBox = new InfoTitleComboBox();
        // The combo box must exist first because the link label receives it in its constructor,
        // and the enable call that follows needs both.
        infoOptionLinkLabel = new InfoOptionLinkLabel("Option...", parent,
                infoTitleComboBox);
        setEnabledInfoTitleComboBox();

        // layout components
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // Sub-panel grid: the title on row 0, the pattern button on row 1 across three columns,
        // and on row 2 the property button, the title combo and the option link.
        panel.add(label, new GridBagConstraints(
                0, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0),
                0, 0));

        panel.add(patternButton, new GridBagConstraints(
                0, 1, 3, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0),
                0, 0));

        panel.add(genePropButton, new GridBagConstraints(
                0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                0, 0));

        panel.add(infoTitleComboBox, new GridBagConstraints(
                1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0),
                0, 0));

        panel.add(infoOptionLinkLabel, new GridBagConstraints(
                2, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0),
                0, 0));

        return panel;
    }

    public void updateValue(Set taxonomicIDSet) {
        updateInfoTitleMap(taxonomicIDSet);
        setEnabledInfoTitleComboBox();
    }

    /**
     * Refills the titles first so the requested title can be found, then selects it by key; a null
     * title keeps whatever selection the refill left.
     */
    public void updateValue(Set taxonomicIDSet, AbstractInfoTitle title, String distType) {
        updateInfoTitleMap(taxonomicIDSet);

        if (title != null) {
            infoTitleComboBox.setSelectedItem(title.getKey());
        }

        setEnabledInfoTitleComboBox();
        distanceComboBox.setSelectedItem(distType);

        // A distance type not in the current list leaves no selection (index -1), so the first
        // entry is chosen instead.
        if (distanceComboBox.getSelectedIndex() == -1) {
            distanceComboBox.setSelectedIndex(0);
        }

    }

    private void updateInfoTitleMap(Set taxonomicIDSet) {
        // Gene titles for the given taxa and cell titles for the "UseAllAnalysis" key are merged
        // into the gene list, then filtered by type 1 before replacing the combo items.
        List geneInfoTitleList = GeneInfoFacade.getGeneInfoTitleList(taxonomicIDSet);
        List cellInfoTitleList = CellInfoFacade.getInfoTitleListByAnalysisKey("UseAllAnalysis");
        geneInfoTitleList.addAll(cellInfoTitleList);
        List infoTitleList = InfoUtil.filterByType(geneInfoTitleList, 1);

        infoTitleComboBox.updateInfoTitleItems(infoTitleList);
    }

    /**
     * Selecting a button from code fires no ActionEvent, so the distance list is rebuilt here
     * directly.
     */
    public void setSelectPattern(boolean flag) {
        patternButton.setSelected(flag);
        updateDistComboBox();
    }

    public void setEnabledGenePropButton(boolean flag) {
        genePropButton.setEnabled(flag);
    }

    /**
     * The title combo and option link are enabled together, only while the property button is
     * selected.
     */
    public void setEnabledInfoTitleComboBox() {
        // set enable
        infoTitleComboBox.setEnabled(genePropButton.isSelected());

        // set enable
        infoOptionLinkLabel.setEnabled(genePropButton.isSelected());
    }

    public void actionPerformed(ActionEvent e) {
        // Only the two radio buttons are handled; switching mode updates enablement before the
        // distance list.
        if (e.getSource() == patternButton || e.getSource() == genePropButton) {
            setEnabledInfoTitleComboBox();
            updateDistComboBox();
        }
    }

    /**
     * Clears and refills the distance combo from either the pattern list or the property list of
     * CoefType, chosen by CoefCondition.isPattern on the current profile code.
     */
    private void updateDistComboBox() {
        if (CoefCondition.isPattern(getProfile())) {
            distanceComboBox.removeAllItems();

            for (int i = 0; i < CoefType.TYPE_DISTANCE_ITEMS.length; i++) {
                distanceComboBox.addItem(CoefType.TYPE_DISTANCE_ITEMS[i]);
            }

        } else {
            distanceComboBox.removeAllItems();

            for (int i = 0; i < CoefType.TYPE_DISTANCE_ITEMS_FOR_PROPERTY.length; i++) {
                distanceComboBox.addItem(CoefType.TYPE_DISTANCE_ITEMS_FOR_PROPERTY[i]);
            }
        }
    }

    //// getter

    public int getProfile() {
        // 1: phylogenetic pattern, 2: gene property
        int value = 1;

        if (genePropButton.isSelected()) {
            value = 2;
        }

        return value;
    }

    public int getDistTypeForHClust() {
        return distanceComboBox.getDistTypeForHClust();
    }

    public String getDistType() {
        return distanceComboBox.getDistType();
    }

    public AbstractInfoTitle getInfoTitle() {
        return infoTitleComboBox.getSelectedInfoTitle();
    }
}
