/*
 * Combo box that shows organisms by display name while keeping the matching Organism objects in a
 * parallel list, so the selected index maps straight to an organism. Items are rebuilt either from
 * organism codes, resolved through GenomeTbl, or from ready organisms, and each rebuild sorts by a
 * taxonomy order read fresh from TaxonomyTbl. The public update methods remember the selected
 * organism code, clear the items, rebuild them and reselect that code.
 */
package cgdp.recog.organism;

import cgdp.recog.data.GenomeTbl;
import cgdp.recog.data.TaxonomyTbl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;

public class OrganismComboBox extends JComboBox {

    /**
     * Must stay in step with the items: the organism at index i is the one shown as item i, which
     * getSelectedOrganism relies on.
     */
    private List organismList = new ArrayList();

    // Constructor
    // --------------------------------------------------------------------------------------

    public OrganismComboBox() {
    }

    public OrganismComboBox(List organismCodeList) {
        updateItemsByOrganismCode(organismCodeList);
    }


    // Update
    // --------------------------------------------------------------------------------------

    private void updateItemsByOrganismCode(List organismCodeList) {
        organismList = getTargetOrganismList(organismCodeList);
        updateItemsByOrganism(organismList);
    }

    private void updateItemsByOrganism(List organismList) {
        // The field is assigned before sorting and the same list is sorted in place, so the
        // caller's list is reordered too and the field matches the order in which items are added.
        this.organismList = organismList;
        TaxonomyTbl taxonomyTbl = new TaxonomyTbl();
        taxonomyTbl.read();
        // sort by taxonomy order
        Collections.sort(organismList, new OrganismComparator(taxonomyTbl.getGenomeOrganismCodeIndexMap()));

        for (int i = 0; i < organismList.size(); i++) {
            addItem(getDisplayName((Organism) organismList.get(i)));
        }
    }


    /**
     * The selected code is read before removeAllItems clears the selection; if that code is absent
     * from the new list, the selection is left as the rebuilt model sets it.
     */
    public void updateValueByOrganismCode(List organismCodeList) {
        String orgcode = getSelectedOrganismCode();
        removeAllItems();
        updateItemsByOrganismCode(organismCodeList);
        setSelectedOrganismCode(orgcode);
    }

    public void updateValueByOrganism(List organismList) {
        String orgcode = getSelectedOrganismCode();
        removeAllItems();
        updateItemsByOrganism(organismList);
        setSelectedOrganismCode(orgcode);
    }

    /**
     * @param organismCodeList
     * @return organism list
     */
    private List getTargetOrganismList(List organismCodeList) {
        GenomeTbl genomeTbl = new GenomeTbl();
        return genomeTbl.createOrganismList(organismCodeList);
    }


    public void addOrganism(Organism organism) {
        // Appends to both the list and the items without sorting, which keeps their indices
        // aligned.
        organismList.add(organism);
        addItem(getDisplayName(organism));
    }


    // Getter & setter
    // --------------------------------------------------------------------------------------

    /**
     * @return selected organism
     */
    public Organism getSelectedOrganism() {
        int index = getSelectedIndex();
        // -1 means nothing is selected, which includes an empty box.
        if (index == -1) {
            return null;
        }
        return (Organism) organismList.get(index);
    }

    /**
     * @return selected organism code
     */
    public String getSelectedOrganismCode() {
        Organism org = getSelectedOrganism();
        if (org == null) {
            return null;
        }
        return org.getOrganismCode();
    }

    /**
     * @return selected organism code set
     */
    public Set getSelectedOrganismCodeSet() {
        Set set = new HashSet();
        Organism org = getSelectedOrganism();
        // A MultiOrganism contributes every code in its list, a plain organism its one code, and
        // no selection gives an empty set.
        if (org instanceof MultiOrganism) {
            MultiOrganism setOrg = (MultiOrganism) org;
            set.addAll(setOrg.getOrganismCodeList());
        } else if (org != null) {
            set.add(org.getOrganismCode());
        }
        return set;
    }


    public void setSelectedOrganismCode(String organismCode) {
        int index = OrganismUtil.indexOfOrganism(organismList, organismCode);
        // An unknown code leaves the current selection unchanged.
        if (index != -1) {
            setSelectedIndex(index);
        }
    }

    // Internal method
    // --------------------------------------------------------------------------------------

    private String getDisplayName(Organism organism) {
        // trim organism name
        String name = organism.getDisplayOrganismName();
        // Names longer than 80 characters are cut to their first 80; shorter names pass unchanged.
        if (name.length() > 80) {
            name = name.substring(0, 80);
        }
        return name;
    }


}
