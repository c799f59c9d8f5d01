/*
 * Static helpers for taxonomy mapping of one domain cluster in the selected project. They download
 * mapping records and write one file per organism, keep a sorted file of named mapping
 * configurations, and read mapping files back. They also rebuild taxonomy trees so only displayed
 * ranks remain, and set node visibility flags. Paths come from DataManager using the project and
 * domClustId, so the read methods only find what downloadTaxMapInfo or the exporters have written.
 * The visibility methods walk the tree recursively and change the nodes in place; the export and
 * chart methods pick an exporter or dataset creator from the model's selected info title.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.filefilter.DatIOFileFilter;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.AbstractFileExporter;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileExportExecuter;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.GeneUtil;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jfree.data.general.Dataset;

public class TaxMapFacade {

    private static final ApplicationLogger logger = new ApplicationLogger(
            TaxMapFacade.class);

    /**
     * Creates the mapping directory, downloads records for the given organisms, splits them by
     * organism, writes one file each and then stores a default configuration for the organism set;
     * the directory is created before the download, so it exists even when false is returned.
     */
    public static boolean downloadTaxMapInfo(String domClustId,
            Set organismCodeSet, boolean isOutgroup) throws Exception {
        Project project = ProjectAccesser.getSelectedProject();
        TaxMapFacade.createTaxMapDirectory(project, domClustId);

        TaxMapDownloader downloader = new TaxMapDownloader(domClustId, organismCodeSet);
        downloader.execute();
        List taxMapInfoList = downloader.getTaxMapInfoList();
        // Nothing is written and no configuration is saved when the download yields no list (as
        // judged by CollectionUtil.isNull).
        if (CollectionUtil.isNull(taxMapInfoList)) {
            return false;
        }

        // exports mapping information by downloaded
        Map infoListMap = TaxMapUtil.createOrganismTaxMapInfoMap(taxMapInfoList);
        for (Iterator infoListMapIter = infoListMap.keySet().iterator(); infoListMapIter
                .hasNext();) {
            String organismCode = (String) infoListMapIter.next();
            List list = (List) infoListMap.get(organismCode);

            // Each organism's records go to that organism's own path under the cluster directory,
            // replacing whatever file the exporter finds there.
            TaxMapFacade.exportTaxMapInfoList(DataManager.getTaxMapFilepath(
                    project, domClustId, organismCode), list);
        }

        // saves TaxMapConf
		TaxMapConf defaultTaxMapConf = TaxMapConf.createDefaultTaxMapConf(organismCodeSet);
		// Saving replaces any stored configuration with the same name, so repeated downloads keep
		// a single default entry of that name.
		TaxMapFacade.saveTaxMapConf(project, domClustId, defaultTaxMapConf);

        return true;
    }

	/**
	 * Saves the taxonomy tree conf
	 * 
	 * @param project a target project
	 * @param domClustId a target domClustId
	 * @param treeConf a TaxMapConf to save
	 * @throws IOException
	 *             if fail to save the taxonomy tree conf file
	 */
	private static void saveTaxMapConf(Project project, String domClustId,
			TaxMapConf treeConf) throws IOException {
		String treeConfFilepath = DataManager.getTaxMapConfFilepath(project,
				domClustId);
		List treeConfList = new ArrayList();

		// With no configuration file yet, the list stays empty and the first save writes just this
		// configuration.
		if (new File(treeConfFilepath).isFile()) {
			TaxMapConfImporter importer = new TaxMapConfImporter(
					treeConfFilepath);
			importer.execute();
			treeConfList = importer.getTaxMapConfList();
		}

		// Matches are collected first and removed after the loop, so the list is not changed while
		// it is being iterated; every entry with the same name is dropped, leaving at most one of
		// that name after the add.
		Set removedTreeConfSet = new HashSet();
		for (Iterator iter = treeConfList.iterator(); iter.hasNext();) {
			TaxMapConf conf = (TaxMapConf) iter.next();
			if (treeConf.equalsName(conf)) {
				removedTreeConfSet.add(conf);
			}
		}

		treeConfList.removeAll(removedTreeConfSet);
		treeConfList.add(treeConf);

		// The whole list is sorted with TaxMapConfComparator and the file is rewritten in full,
		// not appended.
		Collections.sort(treeConfList, new TaxMapConfComparator());
		new TaxMapConfExporter(treeConfFilepath, treeConfList).execute();
	}

    /**
     * Returns the taxonomy tree conf
     * 
     * @param domClustId
     *            a target domClustId
     * @return a target taxTreeConf
     * @throws IOException
     */
    public static TaxMapConf getTaxMapConf(Project project, String domClustId,
            String treeConfName) throws IOException {
        List treeConfList = TaxMapFacade.getTaxMapConfList(project, domClustId);

        TaxMapConf treeConf = TaxMapFacade.getTaxMapConf(treeConfList,
                treeConfName);
        // A missing name falls back to the entry flagged default, which is still null when no
        // entry carries that flag; an empty or null list returns null directly.
        if (treeConf == null && !CollectionUtil.isNull(treeConfList)) {
            treeConf = TaxMapFacade.getDefaultTaxMapConf(treeConfList);
        }
        return treeConf;
    }

    /**
     * Returns a TaxMapConf list
     * 
     * @return the list of TaxMapConf
     * @throws IOException -
     */
    private static List getTaxMapConfList(Project project, String domClustId) throws IOException {
		// Reads every stored configuration of the cluster from its configuration file in the given
		// project.
		String treeConfFilepath = DataManager.getTaxMapConfFilepath(
				project, domClustId);
		TaxMapConfImporter importer = new TaxMapConfImporter(treeConfFilepath);
		importer.execute();
		List treeConfList = importer.getTaxMapConfList();
        return treeConfList;
    }

    /**
     * Hands back a new empty set instead of throwing when there is no configuration or the file
     * cannot be read; the failure is only logged.
     */
    public static Set getMappingOrganismCodeSetFromLastTaxMapConf(
            String domClustId) {
        TaxMapConf treeConf;
        try {
            treeConf = getLastTaxMapConf(domClustId);
            if (treeConf == null) {
                return new HashSet();
            }
            return treeConf.getMappingOrganismCodeSet();
        } catch (IOException ex) {
            logger.warn(
                    "Fail to load the taxonomy mapping information file.", ex);
            return new HashSet();
        }
    }

    private static TaxMapConf getLastTaxMapConf(String domClustId)
            throws IOException {
        // A fresh model is filled from the stored application properties for this cluster; only
        // when that gives no configuration does the default entry of the selected project's file
        // get used, or null if the file lists none.
        TaxMapModel model = new TaxMapModel();
        ApplicationPropertyFacade.updateDomClustAccessable(domClustId,
                model);
        if (model.getTaxMapConf() == null) {
            List treeConfList = getTaxMapConfList(ProjectAccesser
                    .getSelectedProject(), domClustId);
            if (!CollectionUtil.isNull(treeConfList)) {
                return getDefaultTaxMapConf(treeConfList);
            }
            return null;
        }
        return model.getTaxMapConf();
    }

    /**
     * Returns the default taxonomy tree conf
     * 
     * @param domClustId
     *            a target domClustId
     * @return the default TaxTreeConf
     * @throws IOException -
     */
    static TaxMapConf getDefaultTaxMapConf(String domClustId) throws IOException {
        List treeConfList = TaxMapFacade.getTaxMapConfList(
        		ProjectAccesser.getSelectedProject(), domClustId);
        return getDefaultTaxMapConf(treeConfList);
    }

    /**
     * Linear scan that stops at the first entry flagged default; null for an empty list or when
     * none is flagged.
     */
    private static TaxMapConf getDefaultTaxMapConf(List treeConfList) {
        TaxMapConf defaultTreeConf = null;
        for (Iterator iter = treeConfList.iterator(); iter.hasNext();) {
            TaxMapConf treeConf = (TaxMapConf) iter.next();
            if (treeConf.isDefault()) {
                defaultTreeConf = treeConf;
                break;
            }
        }
        return defaultTreeConf;
    }

    /**
     * Returns the taxonomy tree conf
     * 
     * @param treeConfList
     *            the taxonomy tree conf list
     * @param treeConfName
     *            the name of tree conf
     * @return the taxonomy tree conf, if the name is same. Returns null
     *         otherwise.
     */
    public static TaxMapConf getTaxMapConf(List treeConfList, String treeConfName) {
        // Returns the first entry whose name matches, so a later entry with the same name is never
        // reached.
        for (Iterator iter = treeConfList.iterator(); iter.hasNext();) {
            TaxMapConf treeConf = (TaxMapConf) iter.next();
            if (treeConf.equalsName(treeConfName)) {
                return treeConf;
            }
        }
        return null;
    }

    private static void createTaxMapDirectory(Project project, String domClustId) {
        String domClReconDirpath = DataManager.getTaxMapDirpath(project,
                domClustId);
        FileUtil.createDirectory(domClReconDirpath);
    }

    /**
     * Returns the list of TaxMapInfo
     * 
     * @param domClustId
     *            a target domClustId
     * @param organismCodes
     *            a target organismCode
     * @param isOutgroup
     *            true if is outgroup. Otherwise false
     * @return the list of TaxMapInfo
     * @throws IOException
     */
    static List getTaxMapInfoList(String domClustId,
            Collection organismCodes, boolean isOutgroup) throws IOException {
        // Concatenates the records of each organism's file in the iteration order of
        // organismCodes; organisms without a file are skipped, so the result can be empty but
        // never null.
        Project project = ProjectAccesser.getSelectedProject();

        List taxMapInfoList = new ArrayList();
        for (Iterator organismCodeIter = organismCodes.iterator(); organismCodeIter
                .hasNext();) {
            String organismCode = (String) organismCodeIter.next();

            String taxMapFilepath = DataManager.getTaxMapFilepath(
                    project, domClustId, organismCode);
            if (!(new File(taxMapFilepath)).isFile()) {
                continue;
            }

            TaxMapImporter importer = new TaxMapImporter(taxMapFilepath);
            importer.execute();
            taxMapInfoList.addAll(importer.getTaxMapInfoList());
        }
        return taxMapInfoList;
    }

    /**
     * Returns the list of TaxMapInfo
     * 
     * @param organismCode
     *            a organismCode
     * @param geneTbl
     *            a GeneTbl
     * @param taxMapInfoList
     *            the list of TaxMapInfo
     * @return the list of TaxMapInfo, If locus tag is not mapped
     */
    static List getNoHitTaxMapInfoList(String organismCode, GeneTbl geneTbl,
            List taxMapInfoList) {
        // The domain number is stripped from each mapped tag so that a domain-level record matches
        // the plain locus tag keys of the gene table; records of other organisms are ignored.
        Set locusTagSet = new HashSet();
        for (Iterator iter = taxMapInfoList.iterator(); iter.hasNext();) {
            TaxMapInfo info = (TaxMapInfo) iter.next();
            if (organismCode.equals(info.getOrganismCode())) {
                locusTagSet
                        .add(GeneUtil.removeDomainNo(info.getLocusTag()));
            }
        }

        // Each CDS gene with no mapping record becomes a bare record holding only organism code
        // and locus tag; if reading the table throws, the warning is logged and the records
        // gathered so far are returned.
        List noHitTaxMapInfoList = new ArrayList();
        try {
            Set keySet = geneTbl.keySet();
            for (Iterator keySetIter = keySet.iterator(); keySetIter.hasNext();) {
                String locusTag = (String) keySetIter.next();
                Gene gene = (Gene) geneTbl.get(locusTag);

                if (!locusTagSet.contains(locusTag) && gene.isCDS()) {
                    TaxMapInfo taxMapInfo = new TaxMapInfo();
                    taxMapInfo.setOrganismCode(organismCode);
                    taxMapInfo.setLocusTag(locusTag);
                    noHitTaxMapInfoList.add(taxMapInfo);
                }
            }
        } catch (Exception e) {
            logger.warn("Fail to load the gene information. "
                    + organismCode, e);
        }
        return noHitTaxMapInfoList;
    }

    /**
     * Maps every node name of the complete taxonomy tree to a root-to-leaf TreePath through that
     * node. Inner names are overwritten by each leaf below them, so they end up with the path of
     * the last such leaf in list order: if leaves A then B share parent P, P maps to B's path.
     */
    static Map createRankPathMap() throws IOException {
        TaxonomyTreeNode completeRoot = TaxFacade
                .createCompleteTaxonomyTree();

        List leafNodeList = new ArrayList();
        TaxFacade.getLeafNodeList(completeRoot, leafNodeList);
        Map pathMap = new HashMap();

        for (Iterator leafIter = leafNodeList.iterator(); leafIter.hasNext();) {
            DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) leafIter.next();
            TreeNode[] treeNodes = leaf.getPath();

            TreePath leafPath = new TreePath(treeNodes);
            for (int i = 0; i < treeNodes.length; i++) {
                TaxonomyTreeNode node = (TaxonomyTreeNode) treeNodes[i];
                pathMap.put(node.getName(), leafPath);
            }
        }

        return pathMap;
    }

    /**
     * Exports mapping information
     * 
     * @param taxMapFilepath
     *            the exporting file path
     * @param taxMapInfoList
     *            the list of mapping information
     * @throws IOException
     *             if fail to save the file
     */
    public static void exportTaxMapInfoList(String taxMapFilepath,
            List taxMapInfoList) throws IOException {
        TaxMapExporter exporter = new TaxMapExporter(taxMapFilepath,
                taxMapInfoList);
        exporter.execute();
    }

    /**
     * Returns the TaxonomyTreeNode map
     * 
     * @param node
     *            a RootNode
     * @return the TaxonomyTreeNode map
     */
    public static Map createTaxonomyTreeNodeMap(TaxonomyTreeNode node) {
        // Keys come from TaxMapModel.getKeyName; when two nodes yield the same key, the one
        // visited later in the preorder walk wins.
        Map map = new HashMap();
        createTaxonomyTreeNodeMap(node, map);
        return map;
    }

    /**
     * Puts the node and all its descendants into the TaxonomyTreeNode map
     * 
     * @param node
     *            the target node
     * @param map
     *            the TaxonomyTreeNode map
     */
    private static void createTaxonomyTreeNodeMap(TaxonomyTreeNode node,
            Map map) {
        map.put(TaxMapModel.getKeyName(node), node);

        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            TaxonomyTreeNode child = (TaxonomyTreeNode) children.nextElement();
            createTaxonomyTreeNodeMap(child, map);
        }
    }

    /**
     * Builds the tree for the used taxonomy list and organisms, then drops the ranks the model
     * hides, so the returned root already reflects the model's rank settings.
     */
    public static TaxonomyTreeNode createTargetTaxonomyTree(List usedTaxonomyList,
            Collection organismCodes, TaxMapModel model)
            throws IOException {
        TaxonomyTreeNode selectedRoot = TaxFacade.createTaxonomyTree(
                usedTaxonomyList, organismCodes);
        filterRank(selectedRoot, model);
        return selectedRoot;
    }

    /**
     * Collects, for every leaf, parent-to-children links that skip hidden ranks, then hands the
     * map to TaxFacade.createTaxonomyTree to rebuild the tree under selectedRoot. The map is keyed
     * by node objects, so distinct nodes with equal names get separate child lists.
     */
    public static void filterRank(TaxonomyTreeNode selectedRoot, TaxMapModel model) {
        List leafNodeList = new ArrayList();
        TaxFacade.getLeafNodeList(selectedRoot, leafNodeList);
        Map parentChildMap = new HashMap();
        for (Iterator iter = leafNodeList.iterator(); iter.hasNext();) {
            TaxonomyTreeNode leafNode = (TaxonomyTreeNode) iter.next();
            createParentChildMap(parentChildMap, leafNode, model);
        }
        TaxFacade.createTaxonomyTree(selectedRoot, parentChildMap);
    }

    private static void createParentChildMap(Map parentChildMap,
            TaxonomyTreeNode leafNode, TaxMapModel model) {
        // Walks from the leaf upward: each step links the child to its nearest ancestor whose rank
        // is shown, and that ancestor becomes the child of the next step.
        for (TaxonomyTreeNode parent, child = leafNode; ; child = parent) {
            parent = getDisplayRankParentNode((TaxonomyTreeNode) child
                    .getParent(), model);
            List childList = (List) parentChildMap.get(parent);
            if (childList == null) {
                childList = new ArrayList();
                parentChildMap.put(parent, childList);
            }

            // Children are compared by name and abbreviation, not identity, so a node reached from
            // several leaves is listed once; for two leaves under one genus, the second walk finds
            // the genus already in its parent's list.
            boolean isEqual = false;
            for (Iterator childIter = childList.iterator(); childIter
                    .hasNext();) {
                TaxonomyTreeNode currentChild = (TaxonomyTreeNode) childIter.next();
                if (currentChild.getName().equals(child.getName())
                        && currentChild.getAbbreviation().equals(
                                child.getAbbreviation())) {
                    isEqual = true;
                    break;
                }
            }
            if (!isEqual) {
                childList.add(child);
            }

            // The walk ends right after linking a child to a level-1 node, so this method records
            // no links above level 1.
            if (parent.getLevel() == 1) {
                break;
            }
        }
    }

    private static TaxonomyTreeNode getDisplayRankParentNode(
            TaxonomyTreeNode node, TaxMapModel model) {
        // Returns the node itself when its rank is shown; otherwise climbs until the model shows
        // the rank.
        while (!model.isShowRank(node)) {
            node = (TaxonomyTreeNode) node.getParent();
        }
        return node;
    }

    public static void selectClusterOnPPM(List geneInfoList,
            MediatorImpl mediator) {
        // A null or empty list leaves the current cluster selection unchanged.
        if (CollectionUtil.isNull(geneInfoList)) {
            return;
        }
        List fileContents = TaxMapUtil.createGeneInfoList(geneInfoList);
        mediator.updateSelectedClusterByLocusTag(fileContents, false);
    }

    public static Set getMappingOrganismCodeSet(String domClustId) {
        Set organismCodeSet = new HashSet();

        Project project = ProjectAccesser.getSelectedProject();
        // Organism codes are derived from file names: each file passing DatIOFileFilter gives its
        // name without extension. The set is empty when the directory does not exist.
        String taxMapDirpath = DataManager.getTaxMapDirpath(project, domClustId);
        File taxMapDir = new File(taxMapDirpath);
        if (taxMapDir.isDirectory()) {
            File[] files = taxMapDir.listFiles(new DatIOFileFilter());
            // listFiles gives null on an I/O error, which is treated like an empty directory.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File taxMapFile = files[i];
                    String taxMapFilename = taxMapFile.getName();
                    String organismCode = FileUtil
                            .removeExtension(taxMapFilename);
                    organismCodeSet.add(organismCode);
                }
            }
        }

        return organismCodeSet;
    }

    /**
     * Sets a node visible when its key is in the set, and returns whether it or any descendant is
     * visible. Every child is visited because |= never short-circuits, so the whole subtree is
     * updated.
     */
    static boolean hideNoMappingNode(DisplayTaxonomyTreeNode node, Set mappingNameSet) {
        String keyName = TaxMapModel.getKeyName(node);
        boolean visibled = mappingNameSet.contains(keyName);
        node.setVisibled(visibled);

        boolean visibledChild = false;
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            DisplayTaxonomyTreeNode child = (DisplayTaxonomyTreeNode) children
                    .nextElement();
            visibledChild |= hideNoMappingNode(child, mappingNameSet);
        }

        // A node flagged visible-child-for-all-children counts as having visible descendants even
        // when none of them matched.
        if (node.isVisibledChildForAllChildren()) {
            visibledChild = true;
        }
        node.setVisibledChild(visibledChild);
        // The result tells the parent whether anything in this subtree is visible, so ancestors of
        // a matching node get their visible-child flag set.
        return visibled || visibledChild;
    }

    /**
     * Same traversal and return rule as hideNoMappingNode, but a node is visible when its key
     * passes the model's score filter.
     */
    static boolean hideMappingNodeByScoreFilter(DisplayTaxonomyTreeNode node,
            TaxMapModel model) {
        String keyName = TaxMapModel.getKeyName(node);
        boolean visibled = model.isMatchScoreFilter(keyName);
        node.setVisibled(visibled);

        boolean visibledChild = false;
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            DisplayTaxonomyTreeNode child = (DisplayTaxonomyTreeNode) children
                    .nextElement();
            visibledChild |= hideMappingNodeByScoreFilter(child, model);
        }

        if (node.isVisibledChildForAllChildren()) {
            visibledChild = true;
        }
        node.setVisibledChild(visibledChild);
        return visibled || visibledChild;
    }

    /**
     * Show all node
     * 
     * @param node
     *            the top node object
     */
    static void showAllNode(DisplayTaxonomyTreeNode node) {
        // Both flags are set on every node of the subtree, undoing any earlier hiding.
        node.setVisibled(true);
        node.setVisibledChild(true);

        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            DisplayTaxonomyTreeNode child = (DisplayTaxonomyTreeNode) children
                    .nextElement();
            showAllNode(child);
        }
    }

    /**
     * Updates each record in place. A found cluster supplies the cluster id, and also the
     * sub-cluster id only when the table is an outgroup table. Otherwise the cluster id becomes -1
     * and the sub-cluster id is left unchanged.
     */
    static void setClusterId(List taxMapInfoList, ClusterTbl tbl) {
        for (Iterator iter = taxMapInfoList.iterator(); iter.hasNext();) {
            TaxMapInfo info = (TaxMapInfo) iter.next();
            Cluster cluster = tbl.getCluster(info.getOrganismCode(), info
                    .getLocusTag());
            if (cluster != null) {
                info.setClusterId(cluster.getClusterId());
                if (tbl.isOutgroup()) {
                    info.setSubClusterId(cluster.getSubClusterId());
                }
            } else {
                info.setClusterId(-1);
            }
        }
    }

    static void saveTaxMapModel(TaxMapModel model) {
        try {
            // Stores the model's options under its domClustId; a failed save is only logged, not
            // thrown.
            ApplicationPropertyFacade.saveProperty(model.getDomClustId(), model);
        } catch (IOException ex) {
            logger.warn("Fail to save the taxonomy mapping option.", ex);
        }
    }

    static void exportPopulationData(Component parent, TaxMapModel model) {
        TaxMapPopulationDataExporter exporter = new TaxMapPopulationDataExporter(
                model);
        // The chooser offers the text-file filter from FileFilterFactory.
        FileExportExecuter exec = new FileExportExecuter(parent, exporter);
        exec.addFileFilter(FileFilterFactory.createTextFileWithDirFilter());
        exec.execute();
    }

    static void exportGraphData(Component parent, TaxMapModel model, ClusterTbl clusterTbl,
            AbstractInfoTitle selectedInfoTitle) {
        AbstractFileExporter exporter = null;
        // The numeric check comes first, so a numeric title uses the numeric exporter even if its
        // key is CFuncCat; only non-numeric CFuncCat titles get the function-category exporter,
        // which alone also needs the cluster table.
        if (selectedInfoTitle.isNumeric()) {
            exporter = new TaxMapGraphNumDataExporter(model, selectedInfoTitle);
        } else if (selectedInfoTitle.equalsKey("CFuncCat")) {
            exporter = new TaxMapFuncCatDataExporter(model, clusterTbl, selectedInfoTitle);
        } else {
            exporter = new TaxMapGraphTextDataExporter(model, selectedInfoTitle);
        }

        FileExportExecuter exec = new FileExportExecuter(parent, exporter);
        exec.addFileFilter(FileFilterFactory.createTextFileWithDirFilter());
        exec.execute();
    }

    static void showGraphDataList(Frame parent, ClusterTbl tbl, TaxMapModel model, Dataset dataset,
            String selectedInfoTitle) {
        TaxMapTableDialog dialog = new TaxMapTableDialog(parent, tbl);
        dialog.updateValue(tbl, model, dataset, selectedInfoTitle);
        dialog.setVisible(true);
    }

    static Dataset createGenePopulationDataset(TaxMapModel model) {
    	// The total slice is included only when no node is selected in the model.
    	boolean visibleTotal = !model.isExistSelectedNode();
        TaxMapPopulationDataCreater creater = new TaxMapPopulationDataCreater(
                model, visibleTotal);
        return (Dataset)creater.createPieDataset();
    }

    /**
     * Returns the dataset of the property graph
     * 
     * @param clusterTbl a ClusterTbl
     * @param model a TaxMapModel
     * @return a property graph dataset
     * @throws Exception -
     */
    static Dataset createPropertyGraphDataset(ClusterTbl clusterTbl, TaxMapModel model)
        throws Exception {
        AbstractInfoTitle selectedInfoTitle = model.getSelectedInfoTitle();
        boolean visibleTotal = !model.isExistSelectedNode();

        // Unlike exportGraphData, the function-category check comes before the numeric one, so the
        // two can choose differently for the same title.
        if (model.isFuncCatInfoTitle()) {
            TaxMapFuncCatDataCreater creater = new TaxMapFuncCatDataCreater(
            		model, clusterTbl, selectedInfoTitle, visibleTotal);
            return creater.createDataset();
        } else if (model.isNumInfoTitle()) {
            TaxMapGraphNumDataCreater creater = new TaxMapGraphNumDataCreater(
            		model, selectedInfoTitle, visibleTotal);
            return creater.createDataset();
        } else {
            TaxMapGraphTextDataCreater creater = new TaxMapGraphTextDataCreater(
            		model, selectedInfoTitle, visibleTotal);
            return creater.createDataset();
        }
    }
}
