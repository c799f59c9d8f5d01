/*
 * Keeps the column state of a group of display organisms: the full list in column order, a view
 * list holding only those whose column is active, and ingroup and outgroup lists. Elements are
 * cast to DisplayOrganism throughout, whatever the parameter names say. The state is saved as two
 * project properties, a condition string of code, active and show flags per organism plus a sync
 * flag, and updateProperty parses the string back by reordering the list and setting each
 * organism's flags. Merge and split replacements keep all four lists in step.
 */
package cgdp.recog.organism;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class OrganismCondition implements ApplicationPropertyAccessable {

    /**
     * Entries are joined by the semicolon and each entry's fields by the colon, for example
     * A:true:false;B:false:false.
     */
    private static final String DELIMITER_ORGANISM = ";";
    private static final String DELIMITER_ELEMENT = ":";

    // organism list and remove from organism list, sync data
    private List organismList = new ArrayList();
    /**
     * null means no view list exists; getTargetViewOrganismCodeList then returns null, and
     * isShowOrganismCode and the replace methods need it set.
     */
    private List viewOrganismList;

    // sync with organism list, sync data
    private List ingroupOrganismList = new ArrayList();
    private List outgroupOrganismList = new ArrayList();

    /**
     * Defaults to true and is saved and restored through the SyncOrganismSelect property.
     */
    private boolean syncOrganismSelect = true;


    // Setter & Getter
    // --------------------------------------------------------------------------------------

    private void setOrganismList(List organismList) {
        this.organismList = organismList;
    }

    public void updateOrganismList(List organismCodeList) {
        // Keeps the given list itself rather than a copy, so later in-place edits here, such as
        // clear or a restored condition, change the caller's list too.
        setOrganismList(organismCodeList);
        updateViewOrganismList(organismCodeList);
    }

    public List getOrganismList() {
        return organismList;
    }

    private void setViewOrganismList(List viewOrganismList) {
        this.viewOrganismList = viewOrganismList;
    }

    public List getViewOrganismList() {
        return viewOrganismList;
    }

    public List getOrganismCodeList() {
        return OrganismUtil.getOrganismCodeList(organismList);
    }

    public List getTargetViewOrganismCodeList() {
        // Returns null, not an empty list, when no view list exists.
        if (!isExistTargetViewOrganismList()) {
            return (null);
        }
        return OrganismUtil.getOrganismCodeList(viewOrganismList);
    }

    public List getTargetViewOrganismList() {
        return viewOrganismList;
    }

    public boolean isExistTargetViewOrganismList() {
        return (viewOrganismList != null);
    }


    public boolean isShowOrganismCode(String organismCode) {
        List targetList = getViewOrganismList();
        for (Iterator iter = targetList.iterator(); iter.hasNext();) {
            DisplayOrganism dorg = (DisplayOrganism) iter.next();
            // The active check is repeated because addOrganismColumnSet and removeOrganismColumnC
            // change flags without rebuilding the view list.
            if (dorg.equalsOrganismCode(organismCode) && (dorg.isOrganismColumnActive())) {
                return true;
            }
        }
        return false;
    }

    public Organism getOrganism(String organismCode) {
        return OrganismUtil.getOrganism(getOrganismList(), organismCode);
    }


    public List getOrganismList(Collection organimCodeList) {
        return OrganismUtil.getOrganismList(getOrganismList(), organimCodeList);
    }


    public boolean isSyncOrganismSelect() {
        return syncOrganismSelect;
    }

    public void setSyncOrganismSelect(boolean syncSelectionWithOrganismSelector) {
        this.syncOrganismSelect = syncSelectionWithOrganismSelector;
    }


    /**
     * Update view organism list.
     *
     * @param organismCodeList
     */
    private void updateViewOrganismList(List organismCodeList) {
        // An input for which CollectionUtil.isNull holds leaves viewOrganismList null, whereas the
        // public no-argument version always builds a list, possibly an empty one.
        if (CollectionUtil.isNull(organismCodeList)) {
            viewOrganismList = (null);

        } else {
            List viewList = new ArrayList();
            for (Iterator iter = organismCodeList.iterator(); iter.hasNext();) {
                DisplayOrganism dorg = (DisplayOrganism) iter.next();
                if (dorg.isOrganismColumnActive()) {
                    viewList.add(dorg);
                }
            }
            viewOrganismList = viewList;
        }
    }

    /**
     * Rebuilds the list in the order of the given codes; codes not found are skipped and organisms
     * not named are dropped, so organisms A, B, C with codes C, A become C, A. A new list replaces
     * the old one, and the ingroup and outgroup lists are left as they were.
     */
    public void changeOrderOrganismList(List organismCodeList) {
        List newList = new ArrayList();
        for (Iterator iter = organismCodeList.iterator(); iter.hasNext();) {
            String code = (String) iter.next();
            DisplayOrganism org = (DisplayOrganism) getOrganism(code);
            if (org != null) {
                newList.add(org);
            }
        }
        organismList = newList;
        updateViewOrganismList();
    }


    /**
     * Rebuilds the view from the full list, keeping order and only active organisms; call it after
     * flag changes so the view catches up.
     */
    public void updateViewOrganismList() {
        List viewOrganismList = new ArrayList();
        for (Iterator iter = getOrganismList().iterator(); iter.hasNext();) {
            DisplayOrganism org = (DisplayOrganism) iter.next();
            if (org.isOrganismColumnActive()) {
                viewOrganismList.add(org);
            }
        }
        this.viewOrganismList = viewOrganismList;
    }


    public void clear() {
        // Empties the stored list in place, which also empties a list handed in through
        // updateOrganismList.
        organismList.clear();
        viewOrganismList = null;
        ingroupOrganismList.clear();
        outgroupOrganismList.clear();
    }


    // Implements ApplicationPropertyAccessable
    // --------------------------------------------------------------------------------------

    @Override
    public String getCategory() {
        return "PPM_ORGANISM_COLUMN";
    }

    @Override
    public List getPropertyList(Project project, String accessor) {
        List propertyList = new ArrayList();
        // The condition string covers every organism in column order, active or not.
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "PPM_ORGANISM_COLUMNCondition", condition2Str(getOrganismList())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "PPM_ORGANISM_COLUMNSyncOrganismSelect", String.valueOf(isSyncOrganismSelect())));
        return propertyList;
    }

    @Override
    public int getPropertyType() {
        return 2;
    }

    @Override
    public void updateProperty(Map propertyMap, Project project, String accessor) {
        // Only one key is applied per call: when the condition key is present, the sync key in the
        // same map is not read.
        if (propertyMap.containsKey("PPM_ORGANISM_COLUMNCondition")) {
            String orgcondition = (String) propertyMap.get("PPM_ORGANISM_COLUMNCondition");
            updateOrganismList(orgcondition);

        } else if (propertyMap.containsKey("PPM_ORGANISM_COLUMNSyncOrganismSelect")) {
            String syncselector = (String) propertyMap.get("PPM_ORGANISM_COLUMNSyncOrganismSelect");
            boolean syncFlag = true;
            if (!StringTool.isNull(syncselector)) {
                // Boolean(String) is true only for true in any letter case, so any other text
                // turns sync off; a missing or empty value keeps the default of true.
                syncFlag = new Boolean(syncselector).booleanValue();
            }
            setSyncOrganismSelect(syncFlag);
        }
    }


    /**
     * Writes code, active flag and show flag for each organism with no separator after the last: A
     * active and shown plus B hidden gives A:true:true;B:false:false, and an empty list gives an
     * empty string.
     */
    private static String condition2Str(List organismList) {
        StringBuffer sbuff = new StringBuffer();
        int i = 0;
        for (Iterator iter = organismList.iterator(); iter.hasNext();) {
            DisplayOrganism dorg = (DisplayOrganism) iter.next();
            sbuff.append(dorg.getOrganismCode()).append(DELIMITER_ELEMENT);
            sbuff.append(dorg.isOrganismColumnActive()).append(DELIMITER_ELEMENT);
            sbuff.append(dorg.isShowControl());
            if (i != (organismList.size() - 1)) {
                sbuff.append(DELIMITER_ORGANISM);
            }
            i++;
        }
        return sbuff.toString();
    }


    /**
     * Listed organisms come first in the saved order, and unlisted ones follow in their current
     * order with flags unchanged. With list A, B, C and condition C:true:false;A:false, C becomes
     * active but not shown, A becomes inactive, and the list becomes C, A, B. An empty condition
     * changes nothing.
     */
    private void updateOrganismList(String condition) {
        if (StringTool.isNull(condition)) {
            return;
        }
        Vector v = StringTool.splitString(condition, DELIMITER_ORGANISM);
        List list1 = new ArrayList(); // active organism
        Set set1 = new HashSet(); // active organism code

        for (Iterator iter = v.iterator(); iter.hasNext();) {
            String orgstr = (String) iter.next();
            Vector vorg = StringTool.splitString(orgstr, DELIMITER_ELEMENT); // organism code, flag, dispFlag
            String orgcode = (String) vorg.get(0);
            DisplayOrganism orgDis = (DisplayOrganism) getOrganism(orgcode);
            if (orgDis == null) {
                // unknown organism code in the property is ignored
                continue;
            }


            // Three or more fields set both flags, two set only the active flag, and a bare code
            // keeps the organism's current flags.
            if (vorg.size() >= 3) {
                boolean flag = new Boolean((String) vorg.get(1)).booleanValue();
                boolean flagDisp = new Boolean((String) vorg.get(2)).booleanValue();
                if (orgDis != null) {
                    orgDis.setOrganismColumnActive(flag);
                    orgDis.setShowControl(flagDisp);
                    list1.add(orgDis);
                }
            } else if (vorg.size() == 2) {
                boolean flag = new Boolean((String) vorg.get(1)).booleanValue();
                if (orgDis != null) {
                    orgDis.setOrganismColumnActive(flag);
                    list1.add(orgDis);
                }
            } else if (vorg.size() == 1) {
                if (orgDis != null) {
                    list1.add(orgDis);
                }
            }
            // A code repeated in the string puts its organism into list1 twice.
            set1.add(orgcode);
        }

        List inActiveOrgList = new ArrayList();
        for (Iterator iter = getOrganismList().iterator(); iter.hasNext();) {
            Organism org = (Organism) iter.next();
            if (!set1.contains(org.getOrganismCode())) {
                inActiveOrgList.add(org);
            }
        }
        list1.addAll(inActiveOrgList);

        // list1 holds every current organism, so removing it and inserting it at the front
        // replaces the contents while keeping the same list object.
        organismList.removeAll(list1);
        organismList.addAll(0, list1);

        // The view is built from list1, which matches the reordered list.
        updateViewOrganismList(list1);
    }


    // --------------------------------------------------------------------------------------

    public List getShowControlOrganismList() {
        // Filters by the show flag alone, whatever the active flag is.
        List targetOrgList = new ArrayList();
        for (Iterator iterator = getOrganismList().iterator(); iterator.hasNext();) {
            DisplayOrganism organism = (DisplayOrganism) iterator.next();
            if (organism.isShowControl()) {
                targetOrgList.add(organism);
            }
        }
        return targetOrgList;
    }

    public void addOrganismColumnSet(Collection organismCodeSet) {
        for (Iterator iter = organismCodeSet.iterator(); iter.hasNext();) {
            String code = (String) iter.next();
            addOrganismColumn(code);
        }
    }

    /**
     * Sets both the show and active flags of a known organism and ignores unknown codes; the view
     * list is not rebuilt, so updateViewOrganismList is needed afterwards.
     */
    private void addOrganismColumn(String organismCode) {
        DisplayOrganism org = (DisplayOrganism) getOrganism(organismCode);
        if (org != null) {
            org.setShowControl(true);
            org.setOrganismColumnActive(true);
        }
    }

    public void removeOrganismColumnC(Collection organismCodeSet) {
        for (Iterator iter = organismCodeSet.iterator(); iter.hasNext();) {
            String code = (String) iter.next();
            removeOrganism(code);
        }
    }

    /**
     * Counterpart of addOrganismColumn: clears both flags but keeps the organism in every list.
     */
    private void removeOrganism(String organismCode) {
        DisplayOrganism org = (DisplayOrganism) getOrganism(organismCode);
        if (org != null) {
            org.setShowControl(false);
            org.setOrganismColumnActive(false);
        }
    }


    // Column Manager
    // --------------------------------------------------------------------------------------

    public void replaceMergeOrganism(List targetOrgs, Organism mergeOrg) {
        // use 1st target position
        List targetCodes = getOrganismList(targetOrgs);
        // At least one target must resolve, and the first resolved organism must be in the full
        // list, or the insertion below fails with an index error.
        Organism org1st = (Organism) targetCodes.get(0);

        Organism displayOrg = OrganismUtil.convertDisplayOrganism(mergeOrg);


        // Inserting before removing keeps the merged entry where the first target sat even when
        // other targets precede it: A, B, C, D with targets B and D becomes A, M, B, C, D and then
        // A, M, C.
        int index = getOrganismList().indexOf(org1st);
        organismList.add(index, displayOrg);
        organismList.removeAll(targetCodes);

        // The ingroup, outgroup and view lists change only when they hold the first target.
        index = ingroupOrganismList.indexOf(org1st);
        if (index != -1) {
            ingroupOrganismList.add(index, displayOrg);
            ingroupOrganismList.removeAll(targetCodes);
        }

        index = outgroupOrganismList.indexOf(org1st);
        if (index != -1) {
            outgroupOrganismList.add(index, displayOrg);
            outgroupOrganismList.removeAll(targetCodes);
        }

        index = getViewOrganismList().indexOf(org1st);
        if (index != -1) {
            viewOrganismList.add(index, displayOrg);
            viewOrganismList.removeAll(targetCodes);
        }
    }

    public void replaceSplitOrganism(String target, List splitOrgList) {

        Organism mergeOrg = getOrganism(target);
        List targetOrgs = OrganismUtil.convertDisplayOrganismList(splitOrgList);

        // use merge target position for new organisms
        int index = getOrganismList().indexOf(mergeOrg);
        // The split organisms go where the merged one was: A, M, C split into B and D gives A, B,
        // D, M, C and then A, B, D, C; the target code must name an organism in the full list.
        organismList.addAll(index, targetOrgs);
        organismList.remove(mergeOrg);

        index = ingroupOrganismList.indexOf(mergeOrg);
        if (index != -1) {
            ingroupOrganismList.addAll(index, targetOrgs);
            ingroupOrganismList.remove(mergeOrg);
        }

        index = outgroupOrganismList.indexOf(mergeOrg);
        if (index != -1) {
            outgroupOrganismList.addAll(index, targetOrgs);
            outgroupOrganismList.remove(mergeOrg);
        }

        index = getViewOrganismList().indexOf(mergeOrg);
        if (index != -1) {
            viewOrganismList.addAll(index, targetOrgs);
            viewOrganismList.remove(mergeOrg);
        }
    }


    // Ingroup
    // --------------------------------------------------------------------------------------

    public void setIngroupOrganismList(List ingroupOrganismCodeList) {
        // Stored by reference; the elements are organisms, since the replace methods look them up
        // with indexOf by Organism.
        this.ingroupOrganismList = ingroupOrganismCodeList;
    }

    public void setOutgroupOrganismList(List outgroupOrganismCodeList) {
        this.outgroupOrganismList = outgroupOrganismCodeList;
    }

    public List getIngroupOrganismCodeList() {
        return OrganismUtil.getOrganismCodeList(ingroupOrganismList);
    }

    public List getOutgroupOrganismCodeList() {
        return OrganismUtil.getOrganismCodeList(outgroupOrganismList);
    }

    public boolean isExistIngroup() {
        return (!CollectionUtil.isNull(ingroupOrganismList));
    }

    public boolean isExistOutgroup() {
        return (!CollectionUtil.isNull(outgroupOrganismList));
    }

    public int getIngroupSize() {
        return ingroupOrganismList.size();
    }

    public int getOutgroupSize() {
        return outgroupOrganismList.size();
    }

}
