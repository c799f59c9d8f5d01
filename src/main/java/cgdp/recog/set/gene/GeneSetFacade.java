package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MathUtil;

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
 * This class is a Singleton. It manages the gene sets (the gene_set conf file and one list file
 * per set), and is a facade.
 */
public class GeneSetFacade extends AbstractElementSetFacade {

	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetFacade.class);

	/** key of the gene property holding the Venn bit pattern */
	private static final String KEY_VENN_BIT_PATTERN = "GSVennBitPattern";

	/** header of the list file; read back by GeneSetImporter as a gene list */
	private static final String LIST_FILE_HEADER = "Organism\tLocusTag";

	/**
	 * The instance is created when the class loads; the private constructor keeps it the only one.
	 */
	private static final GeneSetFacade GENE_SET_FACADE = new GeneSetFacade();

	private GeneSetFacade() {
	}

	public static GeneSetFacade getInstance() {
		return GENE_SET_FACADE;
	}

	/**
	 * Returns the gene set list of the conf file; a missing or unreadable file gives an empty list.
	 */
	public List getElementSetList() {
		try {
			GeneSetConfImporter importer = new GeneSetConfImporter();
			// Any failure, including a missing file, is logged and gives an empty list, so callers
			// cannot tell no sets from a read error.
			importer.execute();
			return importer.getGeneSetList();
		} catch (Exception e) {
			logger.warn("Fail to load gene set conf file.", e);
			return new ArrayList();
		}
	}

	/**
	 * The global sets plus the sets of the selected project.
	 */
	public List getGeneSetListGlobalCurrectProject() {
		Project project = ProjectAccesser.getSelectedProject();
		// With no project selected, the location is null and is passed on as it is.
		String location = (project == null) ? null : project.getProjectName();
		return getGeneSetListGlobalAndSameLocation(location);
	}

	/**
	 * The global sets plus the sets of the given location.
	 */
	public List getGeneSetListGlobalAndSameLocation(String location) {
		List list = new ArrayList();
		for (Iterator it = getElementSetList().iterator(); it.hasNext();) {
			GeneSet geneSet = (GeneSet) it.next();
			if (geneSet.isGlobalLocation() || geneSet.equalsLocation(location)) {
				list.add(geneSet);
			}
		}
		return list;
	}

	/**
	 * Opens the edit dialog on the gene set and saves what it returns: a set with genes replaces
	 * the original (and merges away sets it now equals), an emptied set is deleted.
	 */
	public void editGeneSet(MediatorImpl mediator, GeneSet geneSet) throws Exception {
		// The genes are loaded from the list file first, so the dialog shows the current contents.
		if (!geneSet.isExistElement()) {
			geneSet.setElementList(importElementList(geneSet));
		}

		GeneSetEditDialog dialog = GeneSetEditDialog.getInstance();
		dialog.updateValue(geneSet);
		dialog.setVisible(true);

		// Cancel leaves the conf and list files untouched.
		if (dialog.isCanceled()) {
			return;
		}

		GeneSet newGeneSet = dialog.createGeneSet();
		GeneSet origGeneSet = null;
		// The conf list is read again here. origGeneSet is the instance from this list, not the
		// argument, so copying into it changes what is exported.
		List origElementSetList = getElementSetList();
		Set duplicateSet = new HashSet();
		for (Iterator it = origElementSetList.iterator(); it.hasNext();) {
			GeneSet gs = (GeneSet) it.next();
			if (gs.equalsElement(geneSet)) {
				origGeneSet = gs;
			}
			// A duplicate is recorded only when the edit changed the name, location or type and
			// the result now equals another registered set.
			if (!newGeneSet.equalsElement(geneSet) && gs.equalsElement(newGeneSet)) {
				duplicateSet.add(gs);
			}
		}
		// If the edited set is no longer registered, nothing is saved.
		if (origGeneSet == null) {
			return;
		}

		if (newGeneSet.isExistElement()) {
			origGeneSet.copy(newGeneSet);
			origGeneSet.setStatus(newGeneSet.getStatus());
			// Duplicates leave the conf before it is exported; their list files are removed only
			// afterwards.
			origElementSetList.removeAll(duplicateSet);
			exportConfFile(origElementSetList);
			// A moved set gets its list file in the new location.
			if (origGeneSet.isEditList() || origGeneSet.isEditLocation()) {
				// The old list file path comes from the argument, which still holds the old
				// location and file name.
				removeListFile(geneSet);
				exportListFile(origGeneSet, origGeneSet.getElementList());
			}
			removeListFile(duplicateSet);
		} else {
			// An emptied set is removed together with any duplicates, and all their list files are
			// deleted.
			duplicateSet.add(origGeneSet);
			origElementSetList.removeAll(duplicateSet);
			exportConfFile(origElementSetList);
			removeListFile(duplicateSet);
		}

		mediator.updateGeneSetTree();
	}

	/**
	 * Returns the genes of the gene set from its list file; an unreadable file gives an empty
	 * list.
	 */
	public List importElementList(AbstractElementSet elementSet) {
		try {
			GeneSetImporter importer = new GeneSetImporter(elementSet.getFilepath());
			importer.execute();
			return importer.getGeneInfoList();
		} catch (Exception e) {
			// A read failure gives an empty list without logging, so a caller cannot tell an empty
			// set from an unreadable file.
			return new ArrayList();
		}
	}

	protected Set getKeySet(Collection geneInfoC) {
		Set set = new HashSet();
		for (Iterator it = geneInfoC.iterator(); it.hasNext();) {
			// The keys combine organism and locus tag, the same two columns the list file holds.
			set.add(GeneUtil.createOrganismLocusTagKey((GeneInfo) it.next()));
		}
		return set;
	}

	protected void exportConfFile(List elementSetList) throws Exception {
		new GeneSetConfExporter(elementSetList).execute();
	}

	/**
	 * Writes the list file: a header, then "organism TAB locusTag" per gene.
	 */
	protected void exportListFile(AbstractElementSet elementSet, List geneInfoList) throws Exception {
		// The directory is created first, so writing to a new location does not fail for lack of
		// it.
		createGeneSetDirectory(elementSet.getLocation());
		StringBuffer buf = new StringBuffer();
		buf.append(LIST_FILE_HEADER);
		buf.append(FileUtil.LINE_SEPARETOR);
		for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
			GeneInfo geneInfo = (GeneInfo) it.next();
			// The columns follow LIST_FILE_HEADER: organism code, then locus tag.
			buf.append((String) geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE));
			buf.append("\t");
			buf.append(geneInfo.getLocusTag());
			buf.append(FileUtil.LINE_SEPARETOR);
		}
		FileUtil.outputFile(buf.toString(), elementSet.getFilepath());
	}

	/**
	 * Creates the global or project gene set directory.
	 */
	static void createGeneSetDirectory(String location) {
		String dirpath;
		if (LocationType.isNameGlobal(location)) {
			dirpath = DataManager.getGlobalGeneSetDirpath();
		} else {
			dirpath = DataManager.getProjectGeneSetDirpath(ProjectAccesser.getProject(location));
		}
		FileUtil.createDirectory(dirpath);
	}

	protected void updateSetTree(MediatorImpl mediator) {
		mediator.updateGeneSetTree();
	}

	/**
	 * Eliminates duplicate genes by key; the first position and the last object of a key are kept.
	 */
	public static List eliminateDuplicateElement(List list) {
		// Example: genes with keys A, B, A give [A, B], where the A is the second object read.
		Map map = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			GeneInfo geneInfo = (GeneInfo) it.next();
			map.put(geneInfo.getKey(), geneInfo);
		}
		return new ArrayList(map.values());
	}

	/**
	 * Creates, for each gene of the groups, a GeneInfo holding the bit pattern of set membership
	 * of its group (one character per set of geneSetList), keyed by the gene key.
	 */
	public static Map createSetBitsInfoMap(List geneSetList, Map setElementGroup) {
		GeneInfoTitle title = GeneInfoFacade.getGeneInfoTitle(KEY_VENN_BIT_PATTERN);

		Map map = new HashMap();
		for (Iterator it = setElementGroup.keySet().iterator(); it.hasNext();) {
			ElementSetGroup elementSetGroup = (ElementSetGroup) it.next();
			List elementList = (List) setElementGroup.get(elementSetGroup);

			BitSet bits = createBitSet(geneSetList, elementSetGroup);
			// The string has one position per set in geneSetList, so patterns only line up when
			// they come from the same set list.
			String bitsValue = MathUtil.getBitSetString(geneSetList.size(), bits);

			for (Iterator it2 = elementList.iterator(); it2.hasNext();) {
				GeneInfo gene = (GeneInfo) it2.next();
				// Each gene gets a new GeneInfo holding only the pattern. With no title, the gene
				// is still mapped, to an empty GeneInfo.
				GeneInfo geneInfo = new GeneInfo();
				if (title != null) {
					geneInfo.putInfo(title, bitsValue);
				}
				// A gene found in several groups keeps the pattern of whichever group comes last
				// in the key set iteration.
				map.put(gene.getKey(), geneInfo);
			}
		}
		return map;
	}

	/**
	 * Copies server gene sets into sets of the selected project (as the cluster sets and the
	 * DomClust download do), keeping the id of a matching local set.
	 */
	public static List convertServerToLocalSet(List serverGeneSets) {
		Project project = ProjectAccesser.getSelectedProject();
		List geneSets = new ArrayList();
		for (Iterator it = serverGeneSets.iterator(); it.hasNext();) {
			GeneSet serverSet = (GeneSet) it.next();
			GeneSet geneSet = new GeneSet();
			geneSet.copy(serverSet);
			// The ID is set after copy, as in GeneSetImportDialog.createGeneSet.
			geneSet.setId(serverSet.getId());
			// Every copy is placed in the selected project, whatever location the server set had.
			geneSet.setLocation(project.getProjectName());
			geneSets.add(geneSet);
		}
		return geneSets;
	}

	/**
	 * Downloads the list of the user's gene sets on the server.
	 */
	public static List downloadGeneSetList(Project project) throws Exception {
		GeneSetListDownloader downloader = new GeneSetListDownloader(project);
		downloader.execute();
		return downloader.getGeneSetList();
	}

	/**
	 * Map of set name to gene set, over all gene sets.
	 */
	public static Map createNameElementSetMap() {
		return createNameElementSetMap(getInstance().getElementSetList());
	}
}
