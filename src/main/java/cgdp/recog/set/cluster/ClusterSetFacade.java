package cgdp.recog.set.cluster;

import cgdp.recog.access.FileAccessExecuterFactory;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.DataManager;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerUtil;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MathUtil;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is a Singleton. This class manages cluster sets, and
 * is a facade.
 */
public class ClusterSetFacade extends AbstractElementSetFacade {
    /**
     * Shared logger for every facade operation.
     */
    private static final ApplicationLogger logger
        = new ApplicationLogger(ClusterSetFacade.class);

    /** A static instance. */
    private static final ClusterSetFacade CLUSTER_SET_FACADE
        = new ClusterSetFacade();

    /** Private constructor. */
    private ClusterSetFacade() {
    }

    /**
     * Returns the instance.
     * @return the instance.
     */
    public static ClusterSetFacade getInstance() {
        // One shared instance serves every caller; the constructor is private so no other can be
        // made.
        return CLUSTER_SET_FACADE;
    }

    /**
     * Obtain cluster list included in the user file, at import process
     * of cluster set.
     * @param filepath filepath of the file.
     * @param clusterTbl cluster table for converting id to group name
     *        (this can be null).
     * @return the cluster list.
     * @exception IOException if the file cannot be imported.
     */
    public static List getClusterListFromUserFile(String filepath,
                                                  ClusterTbl clusterTbl)
        throws IOException {
        // A null cluster table is passed on as given; the importer then does no id-to-group-name
        // conversion.
        ClusterSetImporter importer
            = new ClusterSetImporter(filepath, clusterTbl);
        importer.execute();

        // Importer errors are reported as a flag, not thrown, so they are turned into an exception
        // here.
        if (importer.isError()) {
            throw new ClusterSetIOException(importer.getErrorMessage());
        }

        return importer.getClusterList();
    }

    /**
     * Returns the cluster set list from the configuration file.
     * @return the cluster set list.
     */
    public List getElementSetList() {
        // A missing or unreadable configuration file yields an empty list, so callers never see
        // null and an empty list can mean either case.
        try {
            ClusterSetConfImporter importer = new ClusterSetConfImporter();
            importer.execute();
            return importer.getClusterSetList();
        } catch (Exception e) {
            logger.warn("Fail to load cluster set conf file.", e);
            return new ArrayList();
        }
    }

    /**
     * Gets the cluster set list related the project currently project.
     * @return the cluster set list related the project currently project.
     */
    public List getClusterSetListCurrentProject() {
        // Fails with a NullPointerException if no project is selected.
        return getClusterSetList(ProjectAccesser.getSelectedProject());
    }

    /**
     * Returns the cluster set list related the specified project.
     * @param project the project.
     * @return the cluster set list related the specified project.
     */
    public List getClusterSetList(Project project) {
        // The configuration file is read again on every call; the result is a fresh list, so edits
        // to it do not reach the file until exportConfFile.
        List elementSetList = getElementSetList();
        List list = new ArrayList();
        Iterator iterator = elementSetList.iterator();
        while (iterator.hasNext()) {
            ClusterSet clusterSet = (ClusterSet) iterator.next();
            if (clusterSet.equalsLocation(project.getProjectName())) {
                list.add(clusterSet);
            }
        }
        return list;
    }

    /**
     * Returns the cluster set list related the specified project and
     * the cluster table.
     * @param domClustId the ID of the cluster table.
     * @return the cluster set list related the specified project and
     *         the cluster table.
     */
    public List getClusterSetListCurrentDomClust(String domClustId) {
        // Both the project and the cluster table ID must match; a null selected project throws.
        Project project = ProjectAccesser.getSelectedProject();
        List elementSetList = getElementSetList();
        List list = new ArrayList();
        Iterator iterator = elementSetList.iterator();
        while (iterator.hasNext()) {
            ClusterSet clusterSet = (ClusterSet) iterator.next();
            if (clusterSet.equalsLocation(project.getProjectName())
                && clusterSet.equalsDomClustId(domClustId)) {
                list.add(clusterSet);
            }
        }
        return list;
    }

    /**
     * Exports the configuration file of specifed the cluster set list.
     * @param elementSetList a cluster set list.
     * @exception Exception any exception.
     */
    protected void exportConfFile(List elementSetList) throws Exception {
        new ClusterSetConfExporter(elementSetList).execute();
    }

    /**
     * Exports the list file of specified the cluster set.
     * @param elementSet a cluster set.
     * @param clusterList cluster list belonged to the cluster set.
     * @exception Exception any exception.
     */
    protected void exportListFile(AbstractElementSet elementSet,
                                  List clusterList) throws Exception {
        // The directory is created first so the exporter can write into it on a new project or
        // table.
        createClusterSetDirectory(elementSet.getLocation(),
                                  ((ClusterSet) elementSet).getDomClustId());
        new ClusterSetListExporter(elementSet.getFilepath(), clusterList).execute();
    }

    /**
     * Creates the directory of the cluster set.
     * @param location the project name.
     * @param domClustId the cluster table ID related the cluster set.
     */
    static void createClusterSetDirectory(String location, String domClustId) {
        Project project = ProjectAccesser.getProject(location);
        String clusterSetDirpath
            = DataManager.getClusterSetDirpath(project, domClustId);
        FileUtil.createDirectory(clusterSetDirpath);
    }

    /**
     * Prompts user the information of the cluster file and finally creates the
     * cluster set from the user client file.
     * @param frame the parent frame of dialogs.
     * @param mediator the mediator.
     * @param clusterTbl cluster table to be displayed the dialog.
     * @exception Exception any exception.
     */
    public static void createClusterSet(Frame frame, MediatorImpl mediator,
                                        ClusterTbl clusterTbl)
        throws Exception {
        // Without a cluster table there is nothing to import into, so the call does nothing.
        if (clusterTbl == null) {
            return;
        }

        FileAccessExecuterFactory.createClusterSetImportExecuterForProject(
                                      frame,
                                      mediator,
                                      ProjectAccesser.getSelectedProject().getProjectName(),
                                      clusterTbl)
            .execute();
    }

    /**
     * Edits the cluster set.
     * @param mediator a mediator.
     * @param clusterSet a edited cluster set.
     * @param clusterTbl the cluster table.
     * @exception Exception any exception.
     */
    public void editClusterSet(MediatorImpl mediator, ClusterSet clusterSet,
                               ClusterTbl clusterTbl) throws Exception {
        // Elements are loaded lazily; a list file that cannot be read yields an empty element list
        // here.
        if (!clusterSet.isExistElement()) {
            clusterSet.setElementList(importElementList(clusterSet));
        }

        ClusterSetEditDialog dialog = ClusterSetEditDialog.getInstance();
        dialog.updateValue(clusterSet, clusterTbl);
        dialog.setVisible(true);

        // A cancel leaves the configuration and list files untouched.
        if (dialog.isCanceled()) {
            return;
        }

        // Create new cluster set, and compare the duplicate to past cluster sets.
        ClusterSet newClusterSet = dialog.createClusterSet();
        // origClusterSet stays null unless a stored set equals the edited one; both branches below
        // dereference or add it.
        ClusterSet origClusterSet = null;
        List origElementSetList = getElementSetList();
        Set duplicateSet = new HashSet();
        Iterator iterator = origElementSetList.iterator();
        while (iterator.hasNext()) {
            ClusterSet clusSet = (ClusterSet) iterator.next();
            if (clusSet.equalsElement(clusterSet)) {
                origClusterSet = clusSet;
            }
            // A set counts as a duplicate only when the edit changed identity and another stored
            // set now equals the new one; those get merged away.
            if (!newClusterSet.equalsElement(clusterSet)
                && clusSet.equalsElement(newClusterSet)) {
                duplicateSet.add(clusSet);
            }
        }

        // A new set with elements replaces the original and drops duplicates; an empty one deletes
        // the original along with the duplicates.
        if (newClusterSet.isExistElement()) {
            origClusterSet.copy(newClusterSet);
            origClusterSet.setStatus(newClusterSet.getStatus());
            // Duplicates are removed before export so the written configuration never holds two
            // equal sets.
            origElementSetList.removeAll(duplicateSet);
            exportConfFile(origElementSetList);
            // The old list file is removed before writing so a renamed set does not leave its
            // previous file behind.
            if (origClusterSet.isEditList()) {
                removeListFile(clusterSet);
                exportListFile(origClusterSet, origClusterSet.getElementList());
            }
            removeListFile(duplicateSet);
        } else {
            // An emptied set is deleted by treating the original as one more duplicate to remove.
            duplicateSet.add(origClusterSet);
            origElementSetList.removeAll(duplicateSet);
            exportConfFile(origElementSetList);
            removeListFile(duplicateSet);
        }

        // The tree is refreshed after every saved change, but not on cancel.
        mediator.updateClusterSetTree();
    }

    /**
     * Returns the cluster list belonged to specifed the cluster set.
     * If the list file cannot be read, returns an empty list.
     * @param elementSet the cluster set.
     * @return the cluster list.
     */
    public List importElementList(AbstractElementSet elementSet) {
        // Any failure, not only I/O, gives an empty list, so a bad file looks the same as an empty
        // set.
        try {
            ClusterSetListImporter importer
                = new ClusterSetListImporter(elementSet.getFilepath());
            importer.execute();
            return importer.getClusterList();
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    /**
     * Returns the cluster list belonged to specifed the cluster set.
     * If the list file cannot be read, returns an empty list.
     * @param elementSet the cluster set.
     * @param isSet whether or not to load locus tags.
     * @return the cluster list.
     */
    public List importElementList(AbstractElementSet elementSet, boolean isSet) {
        try {
            ClusterSetListImporter importer
                = new ClusterSetListImporter(elementSet.getFilepath());
            // Same as importElementList above, but lets the caller choose whether locus tags are
            // read.
            importer.setLoadLocusTag(isSet);
            importer.execute();
            return importer.getClusterList();
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    /**
     * @see cgdp.recog.set.AbstractElementSetFacade#getKeySet(java.util.Collection)
     */
    protected Set getKeySet(Collection elementList) {
        return ClusterUtil.getClusterIdSet(elementList);
    }

    /**
     * @see cgdp.recog.set.AbstractElementSetFacade#updateSetTree(cgdp.recog.bean.MediatorImpl)
     */
    protected void updateSetTree(MediatorImpl mediator) {
        mediator.updateClusterSetTree();
    }

    /**
     * Eliminates duplicate cluster from specified the cluster list.
     * The duplicates are determined by the cluster key.
     * @param list the cluster list.
     * @return the cluster list that duplicated clusters were eliminated.
     */
    public static List eliminateDuplicateElement(List list) {
        // LinkedHashMap keeps first-seen key order, while put keeps the last cluster for each key;
        // keys A,B,A give [A(second), B].
        Map map = new LinkedHashMap();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Cluster cluster = (Cluster) iterator.next();
            map.put(cluster.getKey(), cluster);
        }
        return new ArrayList(map.values());
    }

    /**
     * Create information (bitSet pattern) for specified the cluster set
     * and elementGroup.
     * @param clusSetList the cluster set list.
     * @param setElementGroup Map correspond to elementSetGroup and
     *        cluster List.
     * @return the Map of cluster key and the cluster information holding
     *         the bitSet pattern.
     */
    public static Map createSetBitsInfoMap(List clusSetList, Map setElementGroup) {
        // Every cluster gets only this one info entry holding its set-membership bit pattern.
        ClusterInfoTitle title
            = ClusterInfoFacade.getInfoTitle("SCVennBitPattern");

        Map map = new HashMap();
        Iterator elementSetGroupIterator = setElementGroup.keySet().iterator();
        while (elementSetGroupIterator.hasNext()) {
            ElementSetGroup elementSetGroup = (ElementSetGroup) elementSetGroupIterator.next();
            List elementList = (List) setElementGroup.get(elementSetGroup);

            // The bit string is as wide as the set list; with 3 sets, a group in sets 0 and 2
            // gives a 3-character pattern.
            BitSet bits = createBitSet(clusSetList, elementSetGroup);
            String bitsValue = MathUtil.getBitSetString(clusSetList.size(), bits);

            Iterator elementIterator = elementList.iterator();
            while (elementIterator.hasNext()) {
                Cluster cluster = (Cluster) elementIterator.next();
                String key = cluster.getKey();
                ClusterInfo clusterInfo = new ClusterInfo();
                clusterInfo.putInfo(title, bitsValue);
                // A cluster key seen in more than one group keeps the pattern of the group
                // iterated last.
                map.put(key, clusterInfo);
            }
        }
        return map;
    }

    /**
     * Returns the cluster sets of the current project that contain at least
     * one of the specified clusters.
     * @param clusters The cluster collection.
     * @return the set of cluster set.
     */
    public static Set getClusterSetIncludeCluster(Collection clusters) {
        List clusterSetList
            = getInstance().getClusterSetListCurrentProject();

        Set clusterSets = new HashSet();
        Iterator iterator = clusterSetList.iterator();
        while (iterator.hasNext()) {
            ClusterSet clusterSet = (ClusterSet) iterator.next();
            // Each set's element list is reloaded before the membership test.
            clusterSet.updateElementList();

            if (clusterSet.containsAtLeast(clusters)) {
                clusterSets.add(clusterSet);
            }
        }

        return clusterSets;
    }

    /**
     * Download the cluster sets list, which have been registered in the cluster table.
     * To overwrite cluster set, what the information used of server registion is set to
     * the same as ID of existent cluster set.
     * @param clusterTbl the cluster table which the search is preformed.
     * @param project the project.
     * @return the cluster set list.
     */
    public static List downloadClusterSetList(ClusterTbl clusterTbl,
                                              Project project) throws Exception {
        if (clusterTbl == null) {
            return new ArrayList();
        }

        String domClustId = clusterTbl.getClusterId();
        ClusterSetListDonwloader downloader
            = new ClusterSetListDonwloader(domClustId, project);
        downloader.execute();

        List elementSetList = downloader.getClusterSetList();
        // The literal 2 is passed as given; the same value is the set type used for new sets in
        // the import dialog.
        List localElementSetList
            = ClusterSetFacade.getElementSetList(2,
                                                 clusterTbl.getClusterId());
        Iterator iterator = elementSetList.iterator();
        while (iterator.hasNext()) {
            ClusterSet elementSet = (ClusterSet) iterator.next();

            ClusterSet localElementSet
                = (ClusterSet) getSameElementSet(elementSet, localElementSetList);
            // Reusing the local ID and list file name makes the downloaded set overwrite the local
            // one instead of being added beside it.
            if (localElementSet != null) {
                elementSet.setId(localElementSet.getId());
                elementSet.setListFilename(localElementSet.getListFilename());
            }

            // Table fields are set for every downloaded set, matched or not.
            elementSet.setDomClustId(domClustId);
            elementSet.setDomClustViewId(clusterTbl.getClusterViewId());
            elementSet.setDomClustFilename(clusterTbl.getDomClustName());
        }

        return elementSetList;
    }

    /**
     * Returns the list obtained by filtering the specifed cluster set list using
     * the current server.
     * @param clusterSetList a cluster set list.
     * @return a list obtained by filtering the cluster set list.
     * @exception IOException I/O exception.
     */
    public static List filterClusterSetListByServer(Collection clusterSetList)
        throws IOException {
        List filteredClusterSetList = new ArrayList();
        Iterator iterator = clusterSetList.iterator();
        while (iterator.hasNext()) {
            ClusterSet clusterSet = (ClusterSet) iterator.next();

            String domClustFilename = clusterSet.getDomClustFilename();
            Project project
                = ProjectAccesser.getProject(clusterSet.getLocation());
            String filepath
                = DomClustFileUtil.createDomClustFilepath(project, domClustFilename);
            // Only parameters are read from each cluster file, to learn the server that produced
            // it.
            AbstractDomClustImporter importer
                = AbstractDomClustImporter.createDomClustImporter(filepath);
            importer.setParameterOnly(true);
            importer.execute();
            String execServer = importer.getExecServer();
            String execPort = importer.getExecPort();
            String domainName = ServerUtil.combineUrlPort(execServer,
                                                          execPort);

            AccessServer accessServer
                = AccessServer.getInstance();
            // Only sets whose cluster file was run on the currently connected server are kept.
            if (accessServer.equalsServerUrl(domainName)) {
                filteredClusterSetList.add(clusterSet);
            }
        }
        return filteredClusterSetList;
    }

    /**
     * Assigns the cluster set list for the cuurent project to the server
     * cluster set list.
     * The cluster set list after assigned is new cluster set list.
     * @param differentclusterSets a cluster set list assigned.
     * @return a new cluster set list.
     */
    public static List convertServerToLocalSet(List differentclusterSets) {
        Project project = ProjectAccesser.getSelectedProject();
        List clusterSets = new ArrayList();
        Iterator diffentIterator = differentclusterSets.iterator();
        while (diffentIterator.hasNext()) {
            ClusterSet differentClusSet = (ClusterSet) diffentIterator.next();
            ClusterSet clusterSet = new ClusterSet();
            // The ID is set after copy, since it is carried over separately from copy.
            clusterSet.copy(differentClusSet);
            clusterSet.setId(differentClusSet.getId());
            clusterSet.setLocation(project.getProjectName());
            clusterSets.add(clusterSet);
        }
        return clusterSets;
    }


    /**
     * Creates map of the cluster set name and the cluster set object of user.
     * @return map of the name and the cluster set.
     */
    public static Map createNameElementSetMap() {
        Map map = new HashMap();
        List clusterSets
            = getInstance().getElementSetList();
        Iterator iterator = clusterSets.iterator();
        while (iterator.hasNext()) {
            AbstractElementSet clusterSet = (AbstractElementSet) iterator.next();
            // Sets sharing a name collapse to the last one read.
            map.put(clusterSet.getName(), clusterSet);
        }
        return map;
    }

    /**
     * Replace the DomClustFilename of old filename for new filename.
     * @param oldFile the old file.
     * @param newFile the new file.
     * @throws Exception any exception.
     */
    public void renameDomClustFileName(File oldFile, File newFile, Project project)
        throws Exception {
        // Extensions are stripped so names compare with the stored cluster file names.
        renameDomClustFileName(FileUtil.removeExtension(oldFile.getName()),
                               FileUtil.removeExtension(newFile.getName()),
                               project);
    }

    /**
     * Replace the DomClustFilename of old filename for new filename.
     * @param oldName the old cluster filename(without extension).
     * @param newName the new cluster filename(without extension).
     * @throws Exception any exception.
     */
    public void renameDomClustFileName(String oldName, String newName, Project project)
        throws Exception {
        boolean hasRenamed = false;
        List clusterSetList = ClusterSetFacade.getInstance().getElementSetList();
        for(int i = 0; i < clusterSetList.size(); i++) {
            if(clusterSetList.get(i) != null) {
                ClusterSet clusterSet = (ClusterSet) clusterSetList.get(i);
                // Names are matched ignoring case; a set with a null cluster file name throws
                // here.
                if (clusterSet.equalsLocation(project.getProjectName())
                    && clusterSet.getDomClustFilename().compareToIgnoreCase(oldName) == 0) {
                    clusterSet.setDomClustFilename(newName);
                    logger.info("core_set:" + clusterSet.getId() + " "
                                + clusterSet.getName() + " "
                                + clusterSet.getDomClustFilename() + " "
                                + "was rennamed to" + newName + ".");
                    hasRenamed = true;
                }
            }
        }

        // The configuration is rewritten only when something changed. The list written holds the
        // sets of every project, with only this project's sets renamed.
        if(hasRenamed) {
            ClusterSetFacade.getInstance().exportConfFile(clusterSetList);
        }
    }
    /**
     * Deletes the cluster set related with the specified file.
     *
     * @param file the file related the cluster set.
     * @throws Exception any exception.
     */
    public void deleteByDomClustFileName(File file, Project project) throws Exception {
        deleteByDomClustFileName(FileUtil.removeExtension(file.getName()),
                                 project);
    }

    /**
     * Deletes the cluster set related with the specified file name.
     *
     * @param filename cluster file name(without extention).
     * @throws Exception any exception.
     */
    public void deleteByDomClustFileName(String filename, Project project) throws Exception {
        boolean isRmoved = false;
        List wholeClusterSetList
            = ClusterSetFacade.getInstance().getElementSetList();
        for (int i = 0; i < wholeClusterSetList.size(); i++) {
            if(wholeClusterSetList.get(i) != null) {
                ClusterSet clusterSet = (ClusterSet) wholeClusterSetList.get(i);
                if (clusterSet.equalsLocation(project.getProjectName())
                    && clusterSet.getDomClustFilename().compareToIgnoreCase(filename) == 0) {
                    // Removing from the list we are indexing requires stepping back one so no
                    // element is skipped.
                    wholeClusterSetList.remove(i);
                    // Stay on this index, which now holds the next element.
                    i--;
                    isRmoved = true;
                    logger.info("core_set:" + clusterSet.getId() + " "
                                + clusterSet.getName() + " "
                                + "was removed.");
                }
            }
        }
        // Rewritten only when something was removed; the written list holds the remaining sets of
        // every project.
        if(isRmoved) {
            ClusterSetFacade.getInstance().exportConfFile(wholeClusterSetList);
        }
    }

    /**
     * Deletes the cluster set related with the specified cluster table ID.
     *
     * @param domClustId the cluster table ID.
     * @param project project.
     * @throws Exception any exception.
     */
    public void deleteByDomClustId(String domClustId, Project project) throws Exception {
        boolean isRmoved = false;
        List wholeClusterSetList
            = ClusterSetFacade.getInstance().getElementSetList();
        for (int i = 0; i < wholeClusterSetList.size(); i++) {
            if(wholeClusterSetList.get(i) != null) {
                ClusterSet clusterSet = (ClusterSet) wholeClusterSetList.get(i);
                // IDs are matched ignoring case; a null ID on a stored set throws.
                if (clusterSet.equalsLocation(project.getProjectName())
                    && clusterSet.getDomClustId().compareToIgnoreCase(domClustId) == 0) {
                    wholeClusterSetList.remove(i);
                    // Stay on this index, which now holds the next element.
                    i--;
                    isRmoved = true;
                    logger.info("core_set:" + clusterSet.getId() + " "
                                + clusterSet.getName() + " "
                                + clusterSet.getDomClustId() + " " + "was removed.");
                }
            }
        }
        if(isRmoved)
            ClusterSetFacade.getInstance().exportConfFile(wholeClusterSetList);
    }

}
