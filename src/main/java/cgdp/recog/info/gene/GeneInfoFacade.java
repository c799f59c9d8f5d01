/*
 * Gathers per-gene property values for organisms from a global gene file and from user-defined
 * global and project files, merges them, and lists the property titles that describe them. Reading
 * methods first read file headers to learn which titles each file holds, and import full files
 * only when a requested title is present. They then merge values per locus tag, with user-defined
 * values written over global ones, derive chromosome and strand display text, and finally overlay
 * values of category 5 titles held by the GeneInfoManager singleton. User-defined data is read for
 * every system organism code that ModifiedOrganismManager maps the requested code to. Project data
 * comes from the selected project unless one is passed in.
 */
package cgdp.recog.info.gene;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoExporter;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.taxonomy.map.TaxMapModel;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static and the class keeps no state of its own apart from the logger; shared
 * title lists and cached values live in GeneInfoManager.
 */
public class GeneInfoFacade {
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoFacade.class);
	
	/**
	 * Create titles from global gene information files.
	 * 
	 * 
	 * @return The list of GeneInfoTitle Object
	 * @throws Exception
	 */
	public static List getGlobalGeneInfoTitleList(String organismCode) throws Exception {
		// Header-only mode reads just the title row of the "Global" section, so no gene rows are
		// loaded; containsGlobalGeneInfoTitle calls this before each full import to decide whether
		// the import is needed at all.
		GeneInfoListImporter importer = GeneInfoListImporter.createRegisterGeneInfoImporter(
				DataManager.getGeneFilePath(organismCode), "Global");
		importer.setHeaderOnly(true);
		importer.execute();
		
		return importer.getInfoTitleList();
	}

	/**
	 * Create titles from user defined gene information files (global and project)
	 * 
	 * 
	 * @return The list of GeneInfoTitle Object
	 * @throws Exception
	 */
	public static List getUserDefGeneInfoTitleList(String organismCode) throws Exception {
		// Each system organism code behind the requested code has its own user-defined files;
		// titles from all of them are pooled in sets, so a title found in several files appears
		// once as decided by GeneInfoTitle.equals.
		List systemOrganismCodeList = ModifiedOrganismManager.getInstance()
				.getSystemOrganismCodeList(organismCode);
		
		Set globalGeneInfoTitleSet = new HashSet();
		Set projectGeneInfoTitleSet = new HashSet();
		for (Iterator it = systemOrganismCodeList.iterator(); it.hasNext();) {
			String systemOrganismCode = (String) it.next();
			
			List _globalGeneInfoTitleList = importUserDefGeneInfoTitleList(
					DataManager.getUserDefDataGeneInfoFilepath(systemOrganismCode), "Global");
			globalGeneInfoTitleSet.addAll(_globalGeneInfoTitleList);
			
			// The selected project is fetched on every pass and its name is dereferenced, so a
			// project must be selected when this runs.
			Project project = ProjectAccesser.getSelectedProject();
			List _projectGeneInfoTitleList = importUserDefGeneInfoTitleList(
					DataManager.getUserDefProjectGeneInfoFilepath(systemOrganismCode), 
					project.getProjectName());
			if (!CollectionUtil.isNull(_projectGeneInfoTitleList)) {
				projectGeneInfoTitleSet.addAll(_projectGeneInfoTitleList);
			}
		}
		
		// Starts from the global titles, then for each project title drops any equal global title
		// and adds the project one, so the project's version wins; e.g. global {a, b} and project
		// {b2} where b2 equals b give [a, b2] before sorting.
		List userDefGeneInfoTitleList = new ArrayList(globalGeneInfoTitleSet);
		// The project's file has higher priority than global's.
		for (Iterator it = projectGeneInfoTitleSet.iterator(); it.hasNext();) {
			GeneInfoTitle projectGeneInfoTitle = (GeneInfoTitle) it.next();
			for (Iterator globalIt = globalGeneInfoTitleSet.iterator(); 
					globalIt.hasNext();) {
				GeneInfoTitle globalGeneInfoTitle = (GeneInfoTitle) globalIt.next();
				if (globalGeneInfoTitle.equals(projectGeneInfoTitle)) {
					userDefGeneInfoTitleList.remove(globalGeneInfoTitle);
				}
			}
			userDefGeneInfoTitleList.add(projectGeneInfoTitle);
		}
		
		// Both sets iterate in hash order, so sorting with GeneInfoTitleComparator gives callers
		// an order that does not depend on it.
		Collections.sort(userDefGeneInfoTitleList, new GeneInfoTitleComparator());
		
		return userDefGeneInfoTitleList;
	}
	
	public static List importUserDefGeneInfoTitleList(String filePath, String sectionName) throws Exception {
		// A missing file is not an error: it yields an empty list of titles, which is how an
		// organism without a user-defined file is handled.
		if (!new File(filePath).isFile()) {
			return new ArrayList();
		}
		
		GeneInfoListImporter importer = GeneInfoListImporter.createRegisterGeneInfoImporter(
				filePath, sectionName);
		importer.setHeaderOnly(true);
		importer.execute();
		
		return importer.getInfoTitleList();
	}
	
	/**
	 * Get the gene information from the global gene information file.
	 * The map is created as follows.
	 * <ul>
	 * <li>Map key = LocusTag</li>
	 * <li>Map value = GeneInfo</li>
	 * </ul>
	 * 
	 * @param organismCode The organism code
	 * @return Mapped gene information 
	 * @throws Exception
	 */
	public static Map getGlobalGeneInfoMap(String organismCode) throws Exception {
		// Passing null means no locus tag filter is set, so every gene of the organism in the file
		// is mapped.
		return getGlobalGeneInfoMap(organismCode, null);
	}

	/**
	 * Get the gene information from the global gene information file.
	 * The map is created as follows.
	 * <ul>
	 * <li>Map key = LocusTag</li>
	 * <li>Map value = GeneInfo</li>
	 * </ul>
	 * 
	 * @param organismCode The organism code
	 * @param targetLocusTagSet The set of target locus_tags
	 * @return Mapped gene information
	 * @throws Exception
	 */
	public static Map getGlobalGeneInfoMap(String organismCode, Set targetLocusTagSet) 
			throws Exception {
		GeneInfoListImporter importer = GeneInfoListImporter.createRegisterGeneInfoImporter(
				DataManager.getGeneFilePath(organismCode), "Global");
		// The filter is set only when CollectionUtil.isNull does not report the set; otherwise no
		// filter is set on the importer.
		if (!CollectionUtil.isNull(targetLocusTagSet)) {
			importer.setTargetLocusTagSet(targetLocusTagSet);
		}
		importer.execute();
		
		// The importer groups imported rows by organism code; only the list for the requested code
		// is turned into a locus tag to GeneInfo map.
		return GeneInfoUtil.createLocusTagGeneInfoMap(
				(List) importer.getGeneInfoMap().get(organismCode));
	}
	
	public static Map getSingleGlobalGeneInfoMap(String organismCode, String locusTag) 
			throws Exception {
		// This factory is given the single locus tag directly, instead of the register importer
		// used by the other global reads.
		GeneInfoListImporter importer = GeneInfoListImporter.createGeneInfoImporter(
				DataManager.getGeneFilePath(organismCode), "Global", locusTag);
		importer.execute();
		return GeneInfoUtil.createLocusTagGeneInfoMap(
				(List) importer.getGeneInfoMap().get(organismCode));
	}
	
	/**
	 * Get the gene information from the user defined gene information file.
	 * This method return the both the global and "the selected project gene" information.
	 * The map is created as follows.
	 * <ul>
	 * <li>Map key = LocusTag</li>
	 * <li>Map value = GeneInfo</li>
	 * </ul>
	 *
	 * @param organismCode The organism code
	 * @return Mapped gene information
	 * @throws Exception
	 */
	public static Map getUserDefGeneInfoMap(String organismCode) throws Exception {
		// Delegates with the currently selected project, so the result depends on which project is
		// selected at call time.
		return getUserDefGeneInfoMap(ProjectAccesser.getSelectedProject(), organismCode);
	}

	/**
	 * Get the gene information from the user defined gene information file.
	 * This method return the both the global and "the selected project gene" information.
	 * The map is created as follows.
	 * <ul>
	 * <li>Map key = LocusTag</li>
	 * <li>Map value = GeneInfo</li>
	 * </ul>
	 * 
	 * @param organismCode The organism code
	 * @return Mapped gene information
	 * @throws Exception
	 */
	public static Map getUserDefGeneInfoMap(Project project, String organismCode) 
			throws Exception {
		// Collects GeneInfo rows from the user-defined global file and from the given project's
		// file for each system organism code, then joins them per locus tag through GeneInfoUniter
		// with project rows passed first.
		List systemOrganismCodeList = ModifiedOrganismManager.getInstance()
				.getSystemOrganismCodeList(organismCode);

		Set globalGeneInfoSet = new HashSet();
		Set projectGeneInfoSet = new HashSet();
		for (Iterator it = systemOrganismCodeList.iterator(); it.hasNext();) {
			String systemOrganismCode = (String) it.next();

			List _globalGeneInfoList = getUserDefGeneInfoList(
					DataManager.getUserDefDataGeneInfoFilepath(systemOrganismCode), 
					systemOrganismCode, "Global");
			globalGeneInfoSet.addAll(_globalGeneInfoList);

			// The file path and the section name both come from the given project.
			List _projectGeneInfoList = getUserDefGeneInfoList(
					DataManager.getUserDefProjectGeneInfoFilepath(
							project, systemOrganismCode), systemOrganismCode, 
							project.getProjectName());
			if (!CollectionUtil.isNull(_projectGeneInfoList)) {
				projectGeneInfoSet.addAll(_projectGeneInfoList);
			}
		}
		
		if (globalGeneInfoSet == null && projectGeneInfoSet == null) {
			return new HashMap();
		} else if (globalGeneInfoSet != null && projectGeneInfoSet == null) {
			return GeneInfoUtil.createLocusTagGeneInfoMap(globalGeneInfoSet);
		} else if (globalGeneInfoSet == null && projectGeneInfoSet != null) {
			return GeneInfoUtil.createLocusTagGeneInfoMap(projectGeneInfoSet);
		} else {
			// join the global means to project's gene information
			List joinedGeneInfoList = GeneInfoUniter.joinGeneInfo(
					projectGeneInfoSet, globalGeneInfoSet);
			return GeneInfoUtil.createLocusTagGeneInfoMap(joinedGeneInfoList);
		}
	}

	/**
	 * Get the gene information from the user defined gene information file.
	 * This method return the both the global and "the selected project gene" information.
	 * The map is created as follows.
	 * <ul>
	 * <li>Map key = LocusTag</li>
	 * <li>Map value = GeneInfo</li>
	 * </ul>
	 *
	 * @param organismCode The organism code
	 * @param targetLocusTagSet The set of target locus_tags
	 * @return Mapped gene information
	 * @throws Exception
	 */
	public static Map getUserDefGeneInfoMap(String organismCode, Set targetLocusTagSet) 
			throws Exception {
		// Same flow as the project overload, but each import is narrowed to targetLocusTagSet and
		// the selected project is used; getGeneInfoList relies on this to avoid mapping whole
		// files.
		List systemOrganismCodeList = ModifiedOrganismManager.getInstance()
				.getSystemOrganismCodeList(organismCode);

		Set globalGeneInfoSet = new HashSet();
		Set projectGeneInfoSet = new HashSet();
		for (Iterator it = systemOrganismCodeList.iterator(); it.hasNext();) {
			String systemOrganismCode = (String) it.next();

			List _globalGeneInfoList = getUserDefGeneInfoList(
					DataManager.getUserDefDataGeneInfoFilepath(systemOrganismCode), 
					systemOrganismCode, targetLocusTagSet,
					"Global");
			globalGeneInfoSet.addAll(_globalGeneInfoList);
			
			List _projectGeneInfoList = getUserDefGeneInfoList(
					DataManager.getUserDefProjectGeneInfoFilepath(systemOrganismCode), 
					systemOrganismCode, targetLocusTagSet, ProjectAccesser.getSelectedProject()
					.getProjectName());
			if (!CollectionUtil.isNull(_projectGeneInfoList)) {
				projectGeneInfoSet.addAll(_projectGeneInfoList);
			}
		}
		
		if (globalGeneInfoSet == null && projectGeneInfoSet == null) {
			return new HashMap();
		} else if (globalGeneInfoSet != null && projectGeneInfoSet == null) {
			return GeneInfoUtil.createLocusTagGeneInfoMap(globalGeneInfoSet);
		} else if (globalGeneInfoSet == null && projectGeneInfoSet != null) {
			return GeneInfoUtil.createLocusTagGeneInfoMap(projectGeneInfoSet);
		} else {
			// join the global means to project's gene information
			List joinedGeneInfoList = GeneInfoUniter.joinGeneInfo(
					projectGeneInfoSet, globalGeneInfoSet);
			
			return GeneInfoUtil.createLocusTagGeneInfoMap(joinedGeneInfoList);
		}
	}
	
	public static Map getSingleUserDefGeneInfoMap(String organismCode, String locusTag) 
			throws Exception {
		// Same flow again, with each import narrowed to one locus tag through setTargetLocusTag;
		// createGeneInfo uses it for single-gene lookups.
		List systemOrganismCodeList = ModifiedOrganismManager.getInstance()
				.getSystemOrganismCodeList(organismCode);

		Set globalGeneInfoSet = new HashSet();
		Set projectGeneInfoSet = new HashSet();
		for (Iterator it = systemOrganismCodeList.iterator(); it.hasNext();) {
			String systemOrganismCode = (String) it.next();

			List _globalGeneInfoList = getSingleUserDefGeneInfoList(
					DataManager.getUserDefDataGeneInfoFilepath(systemOrganismCode), 
					systemOrganismCode, "Global", locusTag);
			globalGeneInfoSet.addAll(_globalGeneInfoList);
			
			List _projectGeneInfoList = getSingleUserDefGeneInfoList(
					DataManager.getUserDefProjectGeneInfoFilepath(systemOrganismCode), 
					systemOrganismCode, ProjectAccesser.getSelectedProject().getProjectName(), 
					locusTag);
			if (!CollectionUtil.isNull(_projectGeneInfoList)) {
				projectGeneInfoSet.addAll(_projectGeneInfoList);
			}
		}
		
		if (globalGeneInfoSet == null && projectGeneInfoSet == null) {
			return new HashMap();
		} else if (globalGeneInfoSet != null && projectGeneInfoSet == null) {
			return GeneInfoUtil.createLocusTagGeneInfoMap(globalGeneInfoSet);
		} else if (globalGeneInfoSet == null && projectGeneInfoSet != null) {
			return GeneInfoUtil.createLocusTagGeneInfoMap(projectGeneInfoSet);
		} else {
			// join the global means to project's gene information
			List joinedGeneInfoList = GeneInfoUniter.joinGeneInfo(
					projectGeneInfoSet, globalGeneInfoSet);
			
			return GeneInfoUtil.createLocusTagGeneInfoMap(joinedGeneInfoList);
		}
	}
	
	/**
	 * Returns an empty list, not null, when the file is absent or holds no rows for the organism
	 * code, so callers can addAll without a check.
	 */
	private static List getUserDefGeneInfoList(String filePath, 
			String organismCode, String sectionName) throws Exception {
		if (!new File(filePath).isFile()) {
			return new ArrayList();
		}
		
		GeneInfoListImporter importer = GeneInfoListImporter.createRegisterGeneInfoImporter(
				filePath, sectionName);
		importer.execute();
		List geneInfoList = (List) importer.getGeneInfoMap().get(organismCode);
		if (geneInfoList == null) {
			return new ArrayList();
		} else {
			return geneInfoList;
		}
	}

	/**
	 * Same as the three-argument version, with the import limited to the given locus tags before
	 * execute.
	 */
	private static List getUserDefGeneInfoList(String filePath, 
			String organismCode, Set targetLocusTagSet, String sectionName) throws Exception {
		if (!new File(filePath).isFile()) {
			return new ArrayList();
		}
		
		GeneInfoListImporter importer = GeneInfoListImporter.createRegisterGeneInfoImporter(
				filePath, sectionName);
		importer.setTargetLocusTagSet(targetLocusTagSet);
		importer.execute();
		List geneInfoList = (List) importer.getGeneInfoMap().get(organismCode);
		if (geneInfoList == null) {
			return new ArrayList();
		} else {
			return geneInfoList;
		}
	}
	
	/**
	 * Same as the three-argument version, with the import limited to one locus tag before execute.
	 */
	private static List getSingleUserDefGeneInfoList(String filePath, 
			String organismCode, String sectionName, String locusTag) throws Exception {
		if (!new File(filePath).isFile()) {
			return new ArrayList();
		}
		
		GeneInfoListImporter importer = GeneInfoListImporter.createRegisterGeneInfoImporter(
				filePath, sectionName);
		importer.setTargetLocusTag(locusTag);
		importer.execute();
		List geneInfoList = (List) importer.getGeneInfoMap().get(organismCode);
		if (geneInfoList == null) {
			return new ArrayList();
		} else {
			return geneInfoList;
		}
	}

	public static Map createGeneInfoMap(List clusterList, String organismCode, 
			AbstractInfoTitle geneInfoTitle) 
			throws Exception {
		// Wraps the single title in a set to reuse the collection overload.
		Set geneInfoTitleSet = new HashSet();
		geneInfoTitleSet.add(geneInfoTitle);
		return createGeneInfoMap(clusterList, organismCode, geneInfoTitleSet);
	}

	public static Map createGeneInfoMap(List clusterList, String organismCode,
			Collection geneInfoTitleList) 
			throws Exception {
		// Defaults withDomain to false, so result keys are locus tags without domain numbers.
		return createGeneInfoMap(clusterList, organismCode, geneInfoTitleList, false);
	}
	
	/**
	 * Get the GeneInfo objects for the given geneInfoTitleList.
	 * The map is created as follows.
	 * <ul>
	 * <li>Map key = LocusTag of genes in the cluster list</li>
	 * <li>Map value = GeneInfo</li>
	 * </ul>
	 * This method queries the both the gene file and the user defined gene file to construct
	 * GeneInfo; if both files have the same information for a particular locus tag, the information
	 * in the user defined gene file has higher priority than the value in the gene file.
	 * 
	 * @param clusterList The list of clusters
	 * @param organismCode The organism code
	 * @param geneInfoTitleList The collection of the GeneInfoTitle objects to fill GeneInfo objects
	 * @param withDomain TRUE: put the locus_tag with domain; otherwise, FALSE
	 * @return The map of GeneInfo objects
	 * @throws Exception
	 */
	public static Map createGeneInfoMap(List clusterList, String organismCode,
			Collection geneInfoTitleList, boolean withDomain) 
			throws Exception {
		// The chromosome table is read only when a title keyed "chromosome" is requested, because
		// the chromosome display name is looked up from the stored chromosome id.
		ChromosomeTbl chromosomeTbl = null;
		if (isNeedChromosomeTbl(geneInfoTitleList)) {
			chromosomeTbl = 
				new ChromosomeTbl(organismCode);
			chromosomeTbl.read();
		}
		
		Map globalGeneInfoMap = new HashMap();
		// Any chromosome title is swapped for the chromosome id title, so the files are queried
		// for the raw id that the table translates.
		Set targetGeneInfoTitleSet = getGeneInfoTitleForImportSet(
				geneInfoTitleList);
		// The header check avoids importing the whole global file when none of its titles were
		// requested; globalGeneInfoMap then stays empty and contributes nothing.
		if (containsGlobalGeneInfoTitle(organismCode, 
				targetGeneInfoTitleSet)) {
			globalGeneInfoMap = getGlobalGeneInfoMap(organismCode);
		}

		Map userDefGeneInfoMap = new HashMap();
		if (containsUserDefGeneInfoTitle(organismCode, 
				targetGeneInfoTitleSet)) {
			userDefGeneInfoMap = getUserDefGeneInfoMap(organismCode);
		}

		// Merges file values per locus tag; keys carry domain numbers only when withDomain is
		// true.
		Map cachedGeneInfoMap = joinGeneInfoMap(clusterList, organismCode, 
				targetGeneInfoTitleSet, geneInfoTitleList,
				globalGeneInfoMap, userDefGeneInfoMap, chromosomeTbl, withDomain);

		// Priority of the cycle info is more than the global and user defined info.
		Set cachedInfoTitleSet = InfoUtil.filterByCategory(targetGeneInfoTitleSet, 5);
		if (!CollectionUtil.isNull(cachedInfoTitleSet)) {
			for (Iterator it = clusterList.iterator(); it.hasNext();) {
				Cluster cluster = (Cluster) it.next();
				List locusTagList;
				// The key form must match the one joinGeneInfoMap used, so the overlay lands on
				// the same entry instead of creating a second one.
				if (withDomain) {
					locusTagList = cluster.getLocusTagList(organismCode);
				} else {
					locusTagList = cluster.getLocusTagWithoutDomainList(organismCode); 
				}
				if (CollectionUtil.isNull(locusTagList)) {
					continue;
				}
				for (Iterator locusIt = locusTagList.iterator(); locusIt.hasNext();) {
					String locusTag = (String) locusIt.next();
					
					GeneInfo geneInfo = (GeneInfo) cachedGeneInfoMap.get(locusTag);
					// A gene absent from the files, or dropped for having no values, still gets an
					// entry here so its cached values are returned.
					if (geneInfo == null) {
						geneInfo = new GeneInfo();
						cachedGeneInfoMap.put(locusTag, geneInfo);
					}
					// The cache is queried with the domain number stripped, so every domain of a
					// gene reads the same cached values.
					getCachedGeneInfo(organismCode, 
							GeneUtil.removeDomainNo(locusTag), geneInfo, cachedInfoTitleSet);
				}
			}
		}
		
		return cachedGeneInfoMap;
	}
	
	public static GeneInfo createGeneInfo(String organismCode, String locusTag, 
			GeneInfoTitle geneInfoTitle) 
			throws Exception {
		Set geneInfoTitleSet = new HashSet();
		geneInfoTitleSet.add(geneInfoTitle);
		return createGeneInfo(organismCode, locusTag, geneInfoTitleSet);
	}
	
	public static GeneInfo createGeneInfo(String organismCode, String locusTag, 
			Collection geneInfoTitleList) 
			throws Exception {
		// Same flow as createGeneInfoMap but for one locus tag, using the single-tag imports and
		// returning one GeneInfo.
		ChromosomeTbl chromosomeTbl = null;
		if (isNeedChromosomeTbl(geneInfoTitleList)) {
			chromosomeTbl = 
				new ChromosomeTbl(organismCode);
			chromosomeTbl.read();
		}
		
		Map globalGeneInfoMap = new HashMap();
		Set targetGeneInfoTitleSet = getGeneInfoTitleForImportSet(
				geneInfoTitleList);
		if (containsGlobalGeneInfoTitle(organismCode, targetGeneInfoTitleSet)) {
			globalGeneInfoMap = getSingleGlobalGeneInfoMap(organismCode, locusTag);
		}
		
		Map userDefGeneInfoMap = new HashMap();
		if (containsUserDefGeneInfoTitle(organismCode, 
				targetGeneInfoTitleSet)) {
			userDefGeneInfoMap = getSingleUserDefGeneInfoMap(organismCode, locusTag);
		}
		
		// When neither source holds the tag, the result stays an empty GeneInfo rather than null,
		// and derived and cached values are still added to it.
		GeneInfo outputGeneInfo = new GeneInfo();
		GeneInfo globalGeneInfo = (GeneInfo) globalGeneInfoMap.get(locusTag);
		GeneInfo userDefGeneInfo = (GeneInfo) userDefGeneInfoMap.get(locusTag);
		if (globalGeneInfo != null && userDefGeneInfo == null) {
			outputGeneInfo = globalGeneInfo;
		} else if (globalGeneInfo == null && userDefGeneInfo != null) {
			outputGeneInfo = userDefGeneInfo;
		} else if (globalGeneInfo != null && userDefGeneInfo != null) {
			// putAllInfo copies the user-defined values onto the global GeneInfo, so for a title
			// present in both the user-defined value is kept.
			globalGeneInfo.putAllInfo(userDefGeneInfo);
			outputGeneInfo = globalGeneInfo;
		}

		if (geneInfoTitleList.contains(GeneInfoTitle.TITLE_ORGANISM_CODE)) {
			outputGeneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
		}
		if (geneInfoTitleList.contains(GeneInfoTitle.TITLE_CHROMOSOME)) {
			// A failed chromosome lookup is logged and the title left unset, so the rest of the
			// GeneInfo is still returned.
			try {
				String chromosomeName = getChromosomeName(outputGeneInfo, chromosomeTbl);
				outputGeneInfo.putInfo(GeneInfoTitle.TITLE_CHROMOSOME, chromosomeName);
			} catch (Exception e) {
				String message = "Fail to get chromosome name. "
						 + "OrganismCode:" + organismCode + " LocusTag:" + locusTag;
				logger.warn(message, e);
			}
		}
		if (geneInfoTitleList.contains(GeneInfoTitle.TITLE_STRAND)) {
			String chromosomeName = getStrandName(outputGeneInfo);
			outputGeneInfo.putInfo(GeneInfoTitle.TITLE_STRAND, chromosomeName);
		}
		
		// Priority of the cycle info is more than the global and user defined info.
		Set cachedInfoTitleSet = InfoUtil.filterByCategory(geneInfoTitleList, 5);
		if (!CollectionUtil.isNull(cachedInfoTitleSet)) {
			for (Iterator it = cachedInfoTitleSet.iterator(); it.hasNext();) {
				GeneInfoTitle cachedGeneInfo = (GeneInfoTitle) it.next();
				// Cached values overwrite file values; null means the title is not cached or has
				// no value, and the file value stays.
				Object value = getValue(organismCode, locusTag, cachedGeneInfo);
				if (value != null) {
					outputGeneInfo.putInfo(cachedGeneInfo, value);
				}
			}
		}

		// Called last so it works on the file values together with the organism code, chromosome,
		// strand and cached values added above.
		outputGeneInfo.retailAllInfo(geneInfoTitleList);
		
		return outputGeneInfo;
	}
	
	private static void getCachedGeneInfo(String organismCode, 
			String noDomainLocusTag, GeneInfo outputGeneInfo, Collection cachedInfoTitleSet) {
		// When CollectionUtil.isNull reports the title set, nothing is written to the GeneInfo.
		if (CollectionUtil.isNull(cachedInfoTitleSet)) {
			return;
		}
		
		for (Iterator it = cachedInfoTitleSet.iterator(); it.hasNext();) {
			GeneInfoTitle infoTitle = (GeneInfoTitle) it.next();
			Object value = getValue(organismCode, noDomainLocusTag, infoTitle);
			if (value != null) {
				outputGeneInfo.putInfo(infoTitle, value);
			}
		}
	}
	
	/**
	 * 
	 * Puts the values of the Global and Project files together with the cached values
	 * for each of the given locus_tags.
	 * 
	 * @param organismLocusTags
	 * @param geneInfoTitleList
	 * @return The gene information list
	 * @throws Exception
	 */
	public static List getGeneInfoList(Collection organismLocusTags, 
			Collection geneInfoTitleList) throws Exception {
		// The chromosome and strand flags and the cached title subset are computed once and reused
		// for every organism.
		boolean needChromosome = geneInfoTitleList.contains(
				GeneInfoTitle.TITLE_CHROMOSOME);
		boolean needStrand = geneInfoTitleList.contains(
				GeneInfoTitle.TITLE_STRAND);
		Set cachedInfoTitleSet = InfoUtil.filterByCategory(geneInfoTitleList, 5);

		// Locus tags are grouped by organism code so each organism's files and chromosome table
		// are read once, not once per tag.
		Map organismCodeLocusTagListMap = GeneInfoUtil.createOrganismCodeLocusTagListMap(
				organismLocusTags);
		Set targetGeneInfoTitleSet = getGeneInfoTitleForImportSet(geneInfoTitleList);
		List geneInfoList = new ArrayList();
		for (Iterator organismCodeIt = organismCodeLocusTagListMap.keySet().iterator(); 
				organismCodeIt.hasNext();) {
			String organismCode = (String) organismCodeIt.next();
			
			List organismLocusTagList = (List) organismCodeLocusTagListMap.get(organismCode);
			ChromosomeTbl chromosomeTbl = null;
			if (needChromosome) {
				chromosomeTbl = new ChromosomeTbl(organismCode);
				chromosomeTbl.read();
			}
			
			Map globalGeneInfoMap = new HashMap();
			if (containsGlobalGeneInfoTitle(organismCode, targetGeneInfoTitleSet)) {
				// The import is narrowed to this organism's tags, so only the requested genes are
				// mapped.
				globalGeneInfoMap = getGlobalGeneInfoMap(organismCode, 
						new HashSet(organismLocusTagList));
			}
			
			Map userDefGeneInfoMap = new HashMap();
			if (containsUserDefGeneInfoTitle(organismCode, targetGeneInfoTitleSet)) {
				userDefGeneInfoMap = getUserDefGeneInfoMap(organismCode, 
						new HashSet(organismLocusTagList));
			}
			
			for (Iterator locusTagIt = organismLocusTagList.iterator(); locusTagIt.hasNext();) {
				String locusTag = (String) locusTagIt.next();
				// The merge mirrors createGeneInfo: global values first, user-defined values
				// written over them, and an empty GeneInfo if neither source has the tag.
				GeneInfo geneInfo = new GeneInfo();
				
				GeneInfo globalGeneInfo = (GeneInfo) globalGeneInfoMap.get(locusTag);
				GeneInfo userDefGeneInfo = (GeneInfo) userDefGeneInfoMap.get(locusTag);
				if (globalGeneInfo != null && userDefGeneInfo == null) {
					geneInfo = globalGeneInfo;
				} else if (globalGeneInfo == null && userDefGeneInfo != null) {
					geneInfo = userDefGeneInfo;
				} else if (globalGeneInfo != null && userDefGeneInfo != null) {
					globalGeneInfo.putAllInfo(userDefGeneInfo);
					geneInfo = globalGeneInfo;
				}
				
				if (geneInfoTitleList.contains(GeneInfoTitle.TITLE_ORGANISM_CODE)) {
					geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
				}
				if (needChromosome) {
					String chromosomeName = getChromosomeName(geneInfo, chromosomeTbl);
					geneInfo.putInfo(GeneInfoTitle.TITLE_CHROMOSOME, chromosomeName);
				}
				if (needStrand) {
					String chromosomeName = getStrandName(geneInfo);
					geneInfo.putInfo(GeneInfoTitle.TITLE_STRAND, chromosomeName);
				}

				// Unlike createGeneInfoMap, the tag is passed to the cache as given, with no
				// domain number removed.
				getCachedGeneInfo(organismCode, locusTag, geneInfo, cachedInfoTitleSet);
				geneInfo.retailAllInfo(geneInfoTitleList);

				// Genes left with no value are dropped, so the result can be shorter than the
				// input collection.
				if (geneInfo.isExistValue()) {
					geneInfoList.add(geneInfo);
				}
			}
		}
		
		return geneInfoList;
	}

	public static GeneInfo getGeneInfo(String organismCode, String locusTag) throws Exception {
		// Uses every selectable title, so the GeneInfo carries all global properties and the
		// usable user-defined ones.
		List geneInfoTitleList = createSelectableGeneInfoTitleList(organismCode);
		return createGeneInfo(organismCode, locusTag, geneInfoTitleList);
	}

	public static List getLocusTagList(String organismCode) throws IOException {
		// The fast importer is given only the locus tag title of the gene file; the result keeps
		// the order of the importer's list.
		GeneInfoFastImporter importer = GeneInfoFastImporter.createGeneInfoFastImporter(
				DataManager.getGeneFilePath(organismCode), GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
		importer.execute();
		List geneInfo = importer.getGeneInfoList();
		
		List locusTagList = new ArrayList();
		for (Iterator it = geneInfo.iterator(); it.hasNext();) {
			GeneInfo _geneInfo = (GeneInfo) it.next();
			locusTagList.add(_geneInfo.getLocusTag());
		}
		
		return locusTagList;
	}
	
	public static List createValueList(List clusterList, String organismCode, 
			GeneInfoTitle geneInfoTitle) throws Exception {
		// Multi-valued titles are flattened and de-duplicated; single-valued ones give one value
		// per gene.
		if (geneInfoTitle.isMulti()) {
			return createMultiValueList(clusterList, organismCode, geneInfoTitle);
		} else {
			return createSingleValueList(clusterList, organismCode, geneInfoTitle);
		}
	}
	
	private static List createSingleValueList(List clusterList, String organismCode, 
			GeneInfoTitle geneInfoTitle) throws Exception {
		Map geneInfoMap = createGeneInfoMap(
				clusterList, organismCode, geneInfoTitle);
		
		// Keeps duplicates, one entry per GeneInfo with a non-null value, in the map's iteration
		// order.
		List valueList = new ArrayList();
		for (Iterator it = geneInfoMap.values().iterator(); it.hasNext();) {
			GeneInfo geneInfo = (GeneInfo) it.next();
			Object value = geneInfo.getInfo(geneInfoTitle);
			if (value != null) {
				valueList.add(value);
			}
		}
		
		return valueList;
	}
	
	private static List createMultiValueList(List clusterList, String organismCode, 
			GeneInfoTitle geneInfoTitle) throws Exception {
		Map geneInfoMap = createGeneInfoMap(
				clusterList, organismCode, geneInfoTitle);
		
		// Pooling into a set removes values repeated across genes; e.g. genes with [x, y] and [y,
		// z] give [x, y, z] after sorting.
		Set valueSet = new HashSet();
		for (Iterator it = geneInfoMap.values().iterator(); it.hasNext();) {
			GeneInfo geneInfo = (GeneInfo) it.next();
			List valueList = geneInfo.getMultiInfo(geneInfoTitle);
			if (!CollectionUtil.isNull(valueList)) {
				valueSet.addAll(valueList);
			}
		}
		
		List sortedValueList = new ArrayList(valueSet);
		Collections.sort(sortedValueList);
		
		return sortedValueList;
	}
	
	private static boolean isNeedChromosomeTbl(Collection geneInfoTitleList) {
		boolean isNeed = false;
		// Stops at the first title whose key is "chromosome".
		for (Iterator it = geneInfoTitleList.iterator(); it.hasNext();) {
			AbstractInfoTitle infoTitle = (AbstractInfoTitle) it.next();
			if (infoTitle.equalsKey("chromosome")) {
				isNeed = true;
				break;
			}
		}
		
		return isNeed;
	}
	
	private static Set getGeneInfoTitleForImportSet(Collection geneInfoTitleList) {
		Set targetGeneInfoTitleSet = new HashSet();
		for (Iterator it = geneInfoTitleList.iterator(); it.hasNext();) {
			AbstractInfoTitle infoTitle = (AbstractInfoTitle) it.next();
			// Example: titles {chromosome, strand} become {TITLE_CHRID, strand}, the form in which
			// values are stored in the files.
			if (infoTitle.equalsKey("chromosome")) {
				targetGeneInfoTitleSet.add(GeneInfoTitle.TITLE_CHRID);
			} else {
				targetGeneInfoTitleSet.add(infoTitle);
			}
		}
		
		return targetGeneInfoTitleSet;
	}
	
	private static boolean containsGlobalGeneInfoTitle(String organismCode, Collection comparison) 
			throws Exception {
		// Reads the global file header on each call and returns true as soon as one of its titles
		// is in comparison.
		List globalGeneInfoTitleList = getGlobalGeneInfoTitleList(organismCode);
		for (Iterator it = globalGeneInfoTitleList.iterator(); it.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle) it.next();
			if (comparison.contains(geneInfoTitle)) {
				return true;
			}
		}
		
		return false;
	}

	private static boolean containsUserDefGeneInfoTitle(String organismCode, Collection comparison) 
			throws Exception {
		// Same check against the merged user-defined titles of all system organism codes and the
		// selected project.
		List userDefGeneInfoTitleList = getUserDefGeneInfoTitleList(organismCode);
		for (Iterator it = userDefGeneInfoTitleList.iterator(); it.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle) it.next();
			if (comparison.contains(geneInfoTitle)) {
				return true;
			}
		}
		
		return false;
	}

	private static Map joinGeneInfoMap(List clusterList, String organismCode, 
			Set geneInfoTitleSet, Collection geneInfoTitleList,
			Map globalGeneInfoMap, Map userDefGeneInfoMap, ChromosomeTbl chromosomeTbl, boolean withDomain) {
		// Decided from the caller's original titles, because geneInfoTitleSet has the chromosome
		// title replaced by the id title.
		boolean needChromosome = geneInfoTitleList.contains(
				GeneInfoTitle.TITLE_CHROMOSOME);
		boolean needStrand = geneInfoTitleList.contains(
				GeneInfoTitle.TITLE_STRAND);
		
		Map resultMap = new HashMap();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			
			// Always takes the domain-numbered tags; withDomain only decides which form of the tag
			// becomes the result key.
			List locusTagList = cluster.getLocusTagList(organismCode);
			if (locusTagList == null) {
				continue;
			}
			
			for (Iterator locusTagIt = locusTagList.iterator(); locusTagIt.hasNext();) {
				String locusTag = (String) locusTagIt.next();
				
				// The gene information maps are keyed by the locus_tag without the domain number.
				String noDomainLocusTag = GeneUtil.removeDomainNo(locusTag);
				
				GeneInfo globalGeneInfo = (GeneInfo) 
						globalGeneInfoMap.get(noDomainLocusTag);
				GeneInfo userDefGeneInfo = (GeneInfo) 
						userDefGeneInfoMap.get(noDomainLocusTag);
				
				// Global values go in first and user-defined values second, so a user-defined
				// value replaces a global one for the same title.
				GeneInfo geneInfo = new GeneInfo();
				if (globalGeneInfo != null) {
					geneInfo.putAllInfo(globalGeneInfo);
				}
				if (userDefGeneInfo != null) {
					geneInfo.putAllInfo(userDefGeneInfo);
				}
				// Applied with the import title set before chromosome and strand are derived, so
				// the chromosome id is still present when getChromosomeName reads it.
				geneInfo.retailAllInfo(geneInfoTitleSet);
				
				if (needChromosome) {
					String chromosomeName = getChromosomeName(geneInfo, chromosomeTbl);
					geneInfo.putInfo(GeneInfoTitle.TITLE_CHROMOSOME, chromosomeName);
				}
				if (needStrand) {
					String chromosomeName = getStrandName(geneInfo);
					geneInfo.putInfo(GeneInfoTitle.TITLE_STRAND, chromosomeName);
				}
				
				// With withDomain false, several domains of one gene share a key and the last
				// visited is kept; all were built from the same rows under the stripped tag.
				if (geneInfo.isExistValue()) {
					if (withDomain) {
						resultMap.put(locusTag, geneInfo);
					} else {
						resultMap.put(noDomainLocusTag, geneInfo);
					}
				}
			}
		}
		
		return resultMap;
	}
	
	public static String getChromosomeName(GeneInfo geneInfo, ChromosomeTbl chromosomeTbl) {
		// The chromosome id is turned to text before lookup, so a missing id becomes "null"
		// through String.valueOf; an id not in the table gives an empty name. chromosomeTbl must
		// not be null.
		Chromosome chromosome = (Chromosome) chromosomeTbl.get(
				String.valueOf(geneInfo.getInfo(GeneInfoTitle.TITLE_CHRID)));
		if (chromosome == null) {
			return "";
		} else {
			return chromosome.getDisplayName();
		}
	}
	
	public static String getStrandName(GeneInfo geneInfo) {
		try {
			// A missing value becomes "null" and any non-integer text fails parsing, both giving
			// an empty name; e.g. "1" is parsed to 1 and passed to GeneUtil.getDisplayDirection.
			int direction = Integer.parseInt(
					String.valueOf(geneInfo.getInfo(GeneInfoTitle.TITLE_STRAND)));
			return GeneUtil.getDisplayDirection(direction); 
		} catch (NumberFormatException e) {
			return "";
		}
	}

	private static List createGlobalGeneInfoTitleList() {
		// Drops the organism code and type titles, then every title whose location name is not
		// global.
		List titleList = getGeneInfoTitleList();
		titleList.remove(GeneInfoTitle.TITLE_ORGANISM_CODE);
		titleList.remove(GeneInfoTitle.TITLE_TYPE);

		Set ommitSet = new HashSet();
		for (Iterator it = titleList.iterator(); it.hasNext();) {
			GeneInfoTitle title = (GeneInfoTitle) it.next();
			if (!LocationType.isNameGlobal(title.getLocationName())) {
				ommitSet.add(title);
			}
		}
		titleList.removeAll(ommitSet);
		
		return titleList;
	}
	
	public static List createSelectableGeneInfoTitleList(String organismCode) {
		// Starts from the global titles and appends the usable user-defined ones; a failure
		// loading user-defined titles is logged and the global list alone is returned.
		List titleList = createGlobalGeneInfoTitleList();
		try {
			List userDefTitleList = getUserDefGeneInfoTitleList(organismCode);
			if (!CollectionUtil.isNull(userDefTitleList)) {
				// Remove the SP and LocusTag titles and the GeneInfoTitle that has
				// a conflicting key to the global's key.
				for (int i = userDefTitleList.size() - 1; i >= 0; i--) {
					// Walks backwards so remove(i) does not shift the entries not yet visited.
					GeneInfoTitle userDefInfoTile = (GeneInfoTitle) userDefTitleList.get(i);
					if (userDefInfoTile.isSp() || userDefInfoTile.isLocusTag()) {
						userDefTitleList.remove(i);
					} else {
						// A user-defined title equal to a global one is dropped, so the global
						// title is the one kept.
						if (titleList.contains(userDefInfoTile)) {
							userDefTitleList.remove(i);
						}
					}
				}
				
				titleList.addAll(userDefTitleList);
			}
		} catch (Exception e) {
			logger.warn("Fail to load user's defined gene information file.", e);
		}
		return titleList;
	}
	
	public static Map createSelectableGeneInfoTitleMap() {
		// Keys are title keys; a later title with the same key replaces an earlier one.
		List geneInfoTitleList = getGeneInfoTitleList();
		Map titleMap = new HashMap();
		for (Iterator it = geneInfoTitleList.iterator(); it.hasNext();) {
			GeneInfoTitle title = (GeneInfoTitle) it.next();
			titleMap.put(title.getKey(), title);
		}
		
		return titleMap;
	}
	
	public static List getServerSearchGeneInfoTitleList() {
		List allTitleList = getGeneInfoTitleList();
		System.out.println("AAA:" + allTitleList);
		List summaryTitileList = new ArrayList();
		for (Iterator it = allTitleList.iterator(); it.hasNext();) {
			GeneInfoTitle title = (GeneInfoTitle) it.next();
			// Only titles flagged for server search are kept, in the manager's order.
			if (title.isServerSearchEnable()) {
				summaryTitileList.add(title);
			}
		}
		
		return summaryTitileList;
	}
	
	public static List getGeneInfoTitleList() {
		return GeneInfoManager.getInstance().getInfoTitleList();
	}
	
	public static List getGeneInfoTitleList(String organismCode) {
		try {
			List systemOrganismCodes = ModifiedOrganismManager.getInstance()
					.getSystemOrganismCodeList(organismCode);
			List allTitleList = getGeneInfoTitleList();
			
			List organismTitleList = new ArrayList();
			for (Iterator it = allTitleList.iterator(); it.hasNext();) {
				GeneInfoTitle title = (GeneInfoTitle) it.next();
				
				// Global and system titles are included for every organism; any other title only
				// when it names one of the system organism codes mapped from organismCode.
				if (LocationType.isNameGlobal(title.getLocationName()) || 
						LocationType.isNameSystem(title.getLocationName())) {
					organismTitleList.add(title);
				} else {
					if (title.containsOrganismCode(systemOrganismCodes)) {
						organismTitleList.add(title);
					}
				}
			}
			
			return organismTitleList;
		} catch (Exception e) {
			logger.warn("Fail to load gene_info.", e);
			return new ArrayList();
		}
	}

	public static List getGeneInfoTitleList(Collection organismCodeList) {
		List geneInfoTitleList = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			List _geneInfoTitleList = createSelectableGeneInfoTitleList(organismCode);
			for (Iterator titleIt = _geneInfoTitleList.iterator(); titleIt.hasNext();) {
				GeneInfoTitle title = (GeneInfoTitle) titleIt.next();
				// Builds a union in first-seen order; contains relies on GeneInfoTitle.equals, so
				// equal titles from later organisms are skipped.
				if (!geneInfoTitleList.contains(title)) {
					geneInfoTitleList.add(title);
				}
			}
		}
		
		return geneInfoTitleList;
	}

	public static GeneInfoTitle getGeneInfoTitle(Set organismCodeSet, String key) {
		GeneInfoTitle retTitle = null;
		
		for (Iterator it = organismCodeSet.iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			
			List geneInfoTitleList = createSelectableGeneInfoTitleList(organismCode);
			for (Iterator titleIt = geneInfoTitleList.iterator(); titleIt.hasNext();) {
				GeneInfoTitle title = (GeneInfoTitle) titleIt.next();
				// The break ends only the inner loop, so the search goes on with the next organism
				// and the last organism holding a matching key decides the result; null if none
				// matches.
				if (title.equalsKey(key)) {
					retTitle = title;
					break;
				}
			}
		}
		
		return retTitle;
	}

	public static List getCommonGeneInfoTitleList(Set organismCodeList) {
		List geneInfoTitleList = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			List _geneInfoTitleList = createSelectableGeneInfoTitleList(organismCode);
			// While the result is empty it is filled from the current organism's list; otherwise
			// retainAll keeps only titles also in that list.
			if (CollectionUtil.isNull(geneInfoTitleList)) {
				geneInfoTitleList.addAll(_geneInfoTitleList);
			} else {
				geneInfoTitleList.retainAll(_geneInfoTitleList);
			}
		}
		
		return geneInfoTitleList;
	}
	
	public static void exportGeneInfoList(String filePath, List geneInfoList, 
			List geneInfoTitleList) throws Exception {
		// The exporter is built for an external file holding the given titles and genes, then run
		// at once.
		InfoExporter exporter = GeneInfoListExporter.createExternalExporter(filePath, 
				geneInfoTitleList, geneInfoList);
		exporter.execute();
	}

	public static void exportGeneInfoList(String filePath, List geneInfoList, 
			List geneInfoTitleList, Map parameterMap) throws Exception {
		InfoExporter exporter = GeneInfoListExporter.createExternalExporter(filePath, 
				geneInfoTitleList, geneInfoList);
		// The parameter map is set before execute so the export can use it.
		exporter.setParameterMap(parameterMap);
		exporter.execute();
	}
	
	public static void exportTitleList(List geneInfoTitleList) throws IOException {
		GeneInfoManager.getInstance().exportTitleList(geneInfoTitleList);
	}
	
	public static void exportTitle(AbstractInfoTitle geneInfoTitle) throws IOException {
		List titleList = getGeneInfoTitleList();
		// An equal title is replaced by moving the new one to the end of the list; a title not
		// present is not added, and the list is exported unchanged.
		int index = titleList.indexOf(geneInfoTitle);
		if (index != -1) {
			titleList.remove(index);
			titleList.add(geneInfoTitle);
		}

		GeneInfoManager.getInstance().exportTitleList(titleList);
	}
	
	public static Object getValue(String organismCode, String locusTag, 
			GeneInfoTitle geneInfoTitle) {
		Object value = null;
		// Only titles the manager reports as cached are looked up; for any other title the result
		// is null.
		if (GeneInfoManager.getInstance().isCachedInfoTitle(geneInfoTitle)) {
			value = GeneInfoManager.getInstance().getValue(organismCode, locusTag, geneInfoTitle);
			// A missing "num_domain" value defaults to 1.0F instead of null.
			if (geneInfoTitle.equalsKey("num_domain")) {
				if (value == null) {
					value = new Float(1.0F);
				}
			}
		}
		
		return value;
	}
	
	public static void clear() {
		GeneInfoManager.getInstance().clear();
	}
	
	public static void registerNumDomain(List numDomainValueList) {
		GeneInfoManager.getInstance().registerNumDomain(numDomainValueList);
	}

	public static void registerScore(TaxMapModel model) {
		GeneInfoManager.getInstance().registerScore(model);
	}
	
	public static GeneInfoTitle getGeneInfoTitle(String key) {
		return (GeneInfoTitle) GeneInfoManager.getInstance().getInfoTitle(key);
	}
	
	/**
	 * Validate if the value of the source GeneInfoTitle can convert to the data type of 
	 * comparison GeneInfoTitle.
	 * Returning Object is null, the value of the source GeneInfoTitle can convert to the data type 
	 * of comparison GeneInfoTitle.
	 * Returning Object is not null, the value of the source GeneInfoTitle cannot convert to the data type.
	 * of comparison GeneInfoTitle (the Object is an invalid value).
	 * 
	 * Target Organism: The source GeneInfoTitle's organisms.
	 * Target Value: PROPERTY VALUE of the source GeneInfoTitle in the user defined gene information.
	 * 
	 * @param sourceInfoTitle
	 * @param comparisonInfoTitle
	 * @return null (valid) or invalid Object.
	 */
	public static Object validateInfoValue(AbstractInfoTitle sourceInfoTitle, 
			AbstractInfoTitle comparisonInfoTitle) {
		// Checks every organism the source title belongs to, against the user-defined gene data of
		// that organism.
		for (Iterator it = ((GeneInfoTitle) sourceInfoTitle).getOrganismCodeSet().iterator(); 
				it.hasNext();) {
			String organismCode = (String) it.next();
			
			try {
				Map geneInfoMap = GeneInfoFacade.getUserDefGeneInfoMap(organismCode);
				for (Iterator geneInfoIt = geneInfoMap.values().iterator(); geneInfoIt.hasNext();) {
					GeneInfo geneInfo = (GeneInfo) geneInfoIt.next();
					Object value = geneInfo.getInfo(sourceInfoTitle);
					// The first value that fails validation is returned at once; a null value is
					// also handed to the validator.
					boolean isEnable = GeneInfoTypeValidater.validateValue(comparisonInfoTitle, value);
					if (!isEnable) {
						return value;
					}
				}
			} catch (Exception e) {
				String message = "Fail to load gene propery file. " + organismCode;
				logger.warn(message, e);
			}
		}
		
		// Reached only when every value checked passed validation.
		return null;
	}

	/**
	 * Validate whether or not you can register the property name to user defined properties.
	 * 
	 * @param parentComp
	 * @param newInfoTitleList
	 * @return
	 */
	public static boolean validateInfoTitle(Component parentComp, List newInfoTitleList) {
		// Checks the new titles against all titles known to GeneInfoManager.
		return validateInfoTitle(parentComp, newInfoTitleList, getGeneInfoTitleList());
	}

	/**
	 * Validate whether or not you can register the property name to user defined properties.
	 * 
	 * @param parentComp
	 * @param newInfoTitleList
	 * @param existGeneInfoTitleList
	 * @return
	 */
	public static boolean validateInfoTitle(Component parentComp, List newInfoTitleList, 
			List existGeneInfoTitleList) {
		Set interferedTitleSet = new HashSet();
		
		// Keys of system titles may not be taken by new titles.
		Set reservedKeySet = new HashSet(GeneInfoTitle.getSystemGeneInfoTitleKeyList());
		// Name and SP are allowed.
		reservedKeySet.remove("sp");
		reservedKeySet.remove("name");
		
		for (Iterator it = newInfoTitleList.iterator(); it.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle) it.next();
			// A reserved key fails at once with an error dialog, before the remaining titles are
			// checked.
			if (reservedKeySet.contains(geneInfoTitle.getKey())) {
				MessageManager.showErrorMessage(parentComp, new String[] 
				             {"This gene property is reserved.", 
								"[" + geneInfoTitle.getName() + "]"});
				return false;
			}
			
			// Non-editable global or system titles are left out of the conflict check.
			if (LocationType.isNameGlobal(geneInfoTitle.getLocationName()) || 
					LocationType.isNameSystem(geneInfoTitle.getLocationName())) {
				if (!geneInfoTitle.isEditable()) {
					continue;
				}
			}
			
			// Candidates share the key; a conflict also needs the same location name and
			// containsOrganismCode accepting the existing title's organism codes.
			Set sameTitleSet = InfoUtil.getInfoTitle(geneInfoTitle.getKey(), existGeneInfoTitleList);
			if (CollectionUtil.isNull(sameTitleSet)) {
				continue;
			}
			
			for (Iterator sameIt = sameTitleSet.iterator(); sameIt.hasNext();) {
				GeneInfoTitle sameTitle = (GeneInfoTitle) sameIt.next();
				
				if (!geneInfoTitle.getLocationName().equals(
						sameTitle.getLocationName())) {
					continue;
				}
				
				if (geneInfoTitle.containsOrganismCode(sameTitle.getOrganismCodeSet())) {
					interferedTitleSet.add(geneInfoTitle);
				}
			}
		}
		
		// All conflicting titles are reported together in one dialog, their names joined by
		// commas.
		if (!CollectionUtil.isNull(interferedTitleSet)) {
			String interferenceNameList = 
				StringTool.conbineStrList(InfoUtil.getInfoTitleNameSet(interferedTitleSet), ",");
			MessageManager.showErrorMessage(parentComp, new String[] 
			             {"This gene property is reserved.", 
			    			"[" + interferenceNameList + "]"});
			return false;
		}
		
		return true;
	}
	
	public static List downloadGeneInfoTitleList(Collection organismCodes, Project project) 
			throws Exception {
		// Downloads titles for the project; when CollectionUtil.isNull reports the codes, the full
		// list is returned unfiltered.
		List geneInfoTitleList = downloadGeneInfoTitleList(project);

		if (CollectionUtil.isNull(organismCodes)) {
			return geneInfoTitleList;
		}

		List resultGeneInfoTitleList = new ArrayList();
		for (Iterator it = geneInfoTitleList.iterator(); it.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle) it.next();
			
			// Keeps titles for which containsOrganismCode accepts the given codes, in download
			// order.
			if (geneInfoTitle.containsOrganismCode(organismCodes)) {
				resultGeneInfoTitleList.add(geneInfoTitle);
			}
		}
		
		return resultGeneInfoTitleList;
	}
	
	private static List downloadGeneInfoTitleList(Project project) throws Exception {
		// The downloader must run execute before its title list is read.
		GeneInfoTitleListDownloader downloader = new GeneInfoTitleListDownloader(project);
		downloader.execute();
		
		return downloader.getGeneInfoTitleList();
	}
}
