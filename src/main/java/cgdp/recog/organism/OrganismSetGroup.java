package cgdp.recog.organism;

import cgdp.recog.data.DataManager;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide holder of the current organism sets and the codes visible in the project; persisted
 * through the application property mechanism.
 */
public class OrganismSetGroup implements ApplicationPropertyAccessable {

    private static final ApplicationLogger logger = new ApplicationLogger(OrganismSetGroup.class);

    // shared instance
    private static final OrganismSetGroup ORGANISM_SET_GROUP = new OrganismSetGroup();

    private List organismSetList = new ArrayList();

    private Set organismCodeSet = new HashSet();

    public static OrganismSetGroup getInstance() {
        return ORGANISM_SET_GROUP;
    }

    // ++++++++++++++++++++++++++++++
    // get-set method
    // ++++++++++++++++++++++++++++++
    public Set getOrganismCodeSet() {
        return organismCodeSet;
    }

    /**
     * Copies the codes into a new set, so later changes to the argument do not affect this group.
     */
    public void setOrganismCodeC(Collection organismCodeList) {
        organismCodeSet = new HashSet(organismCodeList);
    }

    public List getOrganismSetList() {
        return organismSetList;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setOrganismSetList(List organismSetList) {
        this.organismSetList = organismSetList;
    }

    public void addOrganismSet(OrganismSet organismSet) {
        organismSetList.add(organismSet);
    }

    public boolean containsOrganismSet(String name) {
        return getOrganismSet(name) != null;
    }

    /**
     * get organism set by name.
     * 
     * @param name
     * @return return null if there is no organism set with this name.
     */
    public OrganismSet getOrganismSet(String name) {
        for (Iterator it = getOrganismSetList().iterator(); it.hasNext();) {
            OrganismSet organismSet = (OrganismSet) it.next();
            if (organismSet.equalsName(name)) {
                return organismSet;
            }
        }

        return null;
    }

    public static OrganismSet createOrgansmSet(String name, List organismList) {
        OrganismSet organismSet = new OrganismSet();
        organismSet.setName(name);
        organismSet.setOrganismList(organismList);

        return organismSet;

    }

    /**
     * remove organisms from the organism set of the same name.
     * 
     * @param organismSet
     * @param organismCodeList
     */
    public void removeOrganismFromOrganismSet(OrganismSet organismSet, Collection organismCodeList) {
        // Looks the set up by name, so the argument only needs a matching name. Throws
        // NullPointerException if no set has that name.
        OrganismSet clusterSet = getOrganismSet(organismSet.getName());
        clusterSet.removeOrganism(organismCodeList);

        // remove the organism set if it has no organism left.
        if (!clusterSet.isExistOrganism()) {
            removeOrganism(clusterSet);
        }
    }

    /**
     * remove the given organism sets.
     * 
     * @param organismSetList
     */
    public void removeOrganism(Collection organismSetList) {
        this.organismSetList.removeAll(organismSetList);
    }

    public void removeOrganism(OrganismSet organismSet) {
        this.organismSetList.remove(organismSet);
    }

    // ++++++++++++++++++++++++++++++
    // I/O method
    // ++++++++++++++++++++++++++++++

    /**
     * load organism set file and return organismSet list. If organism set file is not exist, return empy list.
     * 
     * @param destinationFilepath
     * @return
     * @throws IOException
     */
    public static List importOrganismSetList(String destinationFilepath) throws IOException {
        String filepath = DataManager.getOrganismSetFilepath(ProjectAccesser.getSelectedProject(), destinationFilepath);
        if (!new File(filepath).isFile()) {
            return new ArrayList();
        }

        OrganismSetImporter importer = new OrganismSetImporter(filepath);
        importer.execute();

        return importer.getOrganismSetList();
    }

    /**
     * filter list. filterlist(o) => o.getOrganismCodeList() <= organismCodeAvailableList.
     * 
     * @param organismSetList
     * @param organismCodeAvailableList
     * @return
     */
    private List filterOrganismSetList(List organismSetList, Collection organismCodeAvailableList) {
        List filterList = new ArrayList();
        for (Iterator it = organismSetList.iterator(); it.hasNext();) {
            OrganismSet organismSet = (OrganismSet) it.next();
            // not contains invisible organism.
            if (organismCodeAvailableList.containsAll(organismSet.getOrganismCodeList())) {
                filterList.add(organismSet);
            }
        }

        return filterList;
    }

    /**
     * 1. load organism set list 2. remove sets composed only of the available organism codes from list. 3.
     * add value of field to list 4. save organism set.
     * 
     * @param project
     * @param filepath
     * @param organismCodeAvailbleList
     * @throws IOException
     */
    private void saveOrganismSetList(Project project, String filepath, Collection organismCodeAvailbleList)
            throws IOException {
        List organismSetList = importOrganismSetList(filepath);
        organismSetList.removeAll(filterOrganismSetList(organismSetList, organismCodeAvailbleList));
        organismSetList.addAll(getOrganismSetList());

        String newOrganismSetFilepath = DataManager.getOrganismSetFilepath(project, filepath);
        new OrganismSetExporter(organismSetList, newOrganismSetFilepath).execute();
    }

    /**
     * @param destinationPath
     */
    public void save(String destinationPath) {
        try {
            ApplicationPropertyFacade.saveProperty(destinationPath, this);
        } catch (IOException e) {
            logger.warn("Fail to save organism set.", e);
        }
    }

    // ++++++++++++++++++++++++++++++
    // ApplicationPropertyAccessable method
    // ++++++++++++++++++++++++++++++
    public String getCategory() {
        return "OrganismSet";
    }

    // ++++++++++++++++++++++++++++++
    // ApplicationPropertyAccessable method
    // ++++++++++++++++++++++++++++++
    /**
     * this property is used to merge exist OrganismSet file.
     */
    public List getPropertyList(Project project, String destinationPath) {
        // save organism set file.
        try {
            saveOrganismSetList(project, destinationPath, organismCodeSet);
        } catch (IOException e) {
            logger.warn("Fail to save organism set file. Project = " + project.getProjectName(), e);
        }

        List list = new ArrayList();
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "OrganismSetCondition", "organism_set"));

        return list;
    }

    // ++++++++++++++++++++++++++++++
    // ApplicationPropertyAccessable method
    // ++++++++++++++++++++++++++++++
    public int getPropertyType() {
        return 2;
    }

    // ++++++++++++++++++++++++++++++
    // ApplicationPropertyAccessable method
    // ++++++++++++++++++++++++++++++
    public void updateProperty(Map map, Project project, String destinationPath) {
        // On load, only sets fully covered by the current organism codes are kept, so the code set
        // must be filled before this runs.
        try {
            List organismSetList = importOrganismSetList(destinationPath);
            setOrganismSetList(filterOrganismSetList(organismSetList, getOrganismCodeSet()));

        } catch (IOException e) {
            logger.warn("Fail to load organism set file. Project = " + project.getProjectName(), e);
        }
    }

    /**
     * clear OrganismSet and OrganismList.
     */
    public void clear() {
        organismCodeSet.clear();
        organismSetList.clear();
    }
}
