/*
 * Reads and writes per-project "app_property" files through ApplicationPropertyImporter and
 * ApplicationPropertyExporter. Stored properties are grouped into category-to-key-to-value maps
 * and pushed into ApplicationPropertyAccessable objects. Those objects' property lists are merged
 * back into the same file. It also reads the genome parameter file to get metagenome and
 * incomplete organism code sets. It keeps the "app_prop_conf" list of saved configurations and
 * copies their files between a conf directory and the domClust directory they belong to. Overloads
 * without a Project argument use ProjectAccesser's selected project, and a null domClustID means
 * the project-level file.
 */
package cgdp.recog.system.property;

import cgdp.recog.color.geneinfo.GeneColorConditionGroup;
import cgdp.recog.color.geneinfo.GeneColorFacade;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoFacade;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApplicationPropertyFacade {
	private static final ApplicationLogger logger = new ApplicationLogger(ApplicationPropertyFacade.class);
	
	/**
	 * Every member is static, so the private constructor keeps the class from being instantiated.
	 */
	private ApplicationPropertyFacade(){
	}
	
	/**
	 * The directory part always ends with a separator, so the name is appended directly; for
	 * project directory "/p" and id "d1" the result is "/p/d1/app_property".
	 */
	public static String getPropertyFilepath(Project selectedProject, String domClustID){
		return getPropertyDirectory(selectedProject, domClustID) + "app_property";
	}
	
	/**
	 * Unlike the project overload, this takes any directory and returns an absolute path, so saved
	 * configuration directories can be read the same way.
	 */
	public static String getPropertyFilepath(String directoryPath){
		return new File(directoryPath, "app_property").getAbsolutePath();
	}
	
	/**
	 * A domClustID that StringTool.isNull accepts selects the project directory itself instead of
	 * a subdirectory, and both results end with a separator for callers that append file names.
	 */
	public static String getPropertyDirectory(Project selectedProject, String domClustID){
		if(!StringTool.isNull(domClustID)){
			return selectedProject.getDirectoryPath() + File.separator + domClustID + File.separator;
		}
		
		return selectedProject.getDirectoryPath() + File.separator;
	}
	
	public static void updateAccessable(ApplicationPropertyAccessable accessable){
		// The null domClustID makes the accessable read the project-level property file rather
		// than a domClust one.
		updateAccessable(ProjectAccesser.getSelectedProject(), null, accessable);
	}
	
	public static void updateAccessable(List accessableList){
		updateAccessable(ProjectAccesser.getSelectedProject(), null, accessableList);
	}
	
	public static void updateDomClustAccessable(String domClustID, ApplicationPropertyAccessable accessable){
		updateAccessable(ProjectAccesser.getSelectedProject(), domClustID, accessable);
	}
	
	public static void updateDomClustAccessable(String domClustID, List accessableList){
		updateAccessable(ProjectAccesser.getSelectedProject(), domClustID, accessableList);
	}
	
	/**
	 * Wraps the single accessable so that both overloads share the list-based loop below.
	 */
	private static void updateAccessable(Project selectedProject, String domClustID, ApplicationPropertyAccessable accessable){
		List accessableList = new ArrayList();
		accessableList.add(accessable);
		updateAccessable(selectedProject, domClustID, accessableList);
	}
	
	/**
	 *  Loads the stored properties and passes each accessable the properties of its category,
	 *  or all properties when it has no category.
	 */
	private static void updateAccessable(Project selectedProject, String domClustID, List accessableList){
		// An IOException while creating or reading the file is logged and swallowed, so no
		// accessable is updated and callers get no error.
		try {
			// Creates an empty property file first when none exists, so a new project yields an
			// empty map instead of a read failure.
			Map categoryPropertyMap = getCategoryPropertyMap(selectedProject, domClustID);
			
			for(Iterator ite = accessableList.iterator(); ite.hasNext();){
				ApplicationPropertyAccessable accessable = (ApplicationPropertyAccessable)ite.next();
				// A null entry is only logged and the loop goes on with the next accessable.
				if(accessable==null) logger.warn("Application property is null. " + domClustID);
				else{
					String category = accessable.getCategory();
					Map propertyMap = (Map) categoryPropertyMap.get(accessable.getCategory());
					
					Map keyPropertyMap = null;
					// An accessable without a category receives every stored key merged from all
					// categories, built by createKeyMap.
					if(StringTool.isNull(category)){
						keyPropertyMap = createKeyMap(categoryPropertyMap);
					}else{
						keyPropertyMap = (Map) categoryPropertyMap.get(accessable.getCategory());
					}
					
					// With no map for the category, the accessable is skipped with a message on
					// standard error. The ColorGeneInfo exception is tested with !=, which
					// compares String identity, and when it applies updateProperty can receive a
					// null map.
					if(MapUtil.isNull(keyPropertyMap) && category!="ColorGeneInfo"){
						System.err.println("SKIP: ACC_CATEGORY=" + category);
					}else{
						accessable.updateProperty(keyPropertyMap, selectedProject, domClustID);
					}
				}
			}
		} catch (IOException e) {
			logger.warn("Fail to update project property. Project=" + selectedProject.getProjectName() + " DomClustID = " + domClustID, e);
		}
	}
	
	/**
	 * Reads an arbitrary property file instead of the project one, does not create it when
	 * missing, and lets IOException reach the caller.
	 */
	public static void updateAccessable(String filePath, Project selectedProject, String domClustID, List accessableList) throws IOException{
		ApplicationPropertyImporter importer = new ApplicationPropertyImporter(filePath);
		importer.execute();
		
		List projectPropertyList = importer.getProjectPropertyList();
		Map categoryPropertyMap = createCategorKeyPropertyMap(projectPropertyList);
		
		updateAccessable(categoryPropertyMap, selectedProject, domClustID, accessableList);
	}
	/**
	 * Unlike the project-file loop, an accessable whose category has no map is skipped silently
	 * here, with no ColorGeneInfo exception, and each update is echoed to standard error.
	 */
	private static void updateAccessable(Map categoryPropertyMap, Project selectedProject, String domClustID, List accessableList){
		for(Iterator ite = accessableList.iterator(); ite.hasNext();){
			ApplicationPropertyAccessable accessable = (ApplicationPropertyAccessable)ite.next();
			if(accessable==null) logger.warn("Application property is null. " + domClustID);
			else{
				String category = accessable.getCategory();
				Map propertyMap = (Map) categoryPropertyMap.get(accessable.getCategory());
				
				Map keyPropertyMap = null;
				if(StringTool.isNull(category)){
					keyPropertyMap = createKeyMap(categoryPropertyMap);
				}else{
					keyPropertyMap = (Map) categoryPropertyMap.get(accessable.getCategory());
				}
				
				if(!MapUtil.isNull(keyPropertyMap)){
					System.err.println("+++ *******" + accessable + " " + accessable.getCategory() + " " + domClustID + " " + category + " " + keyPropertyMap);
					accessable.updateProperty(keyPropertyMap, selectedProject, domClustID);
				}
			}
		}
	}
	
	/**
	 * Flattens category maps into one key-to-value map. When two categories share a key, putAll
	 * leaves the value of whichever category the HashMap iterates last, so the winner is not
	 * fixed. No categories give an empty map.
	 */
	private static Map createKeyMap(Map categoryPropertyMap){
		Map keyPropertyMap = new HashMap();
		for(Iterator ite = categoryPropertyMap.keySet().iterator(); ite.hasNext();){
			String category = (String)ite.next();
			Map tmpPropertyMap = (Map)categoryPropertyMap.get(category);
			keyPropertyMap.putAll(tmpPropertyMap);
		}
		return keyPropertyMap;
	}
	
	private static void createProjectPropertyFile(Project selectedProject, String domClustID) throws IOException{
		String propertyFilePath = getPropertyFilepath(selectedProject, domClustID);
		createProjectPropertyFile(propertyFilePath);
	}
	/**
	 * Creates missing parent directories and an empty file so that the importer that follows
	 * always has a file to read; an existing file is left untouched.
	 */
	private static void createProjectPropertyFile(String propertyFilePath) throws IOException{
		File file = new File(propertyFilePath);
		File dir = file.getParentFile();
		if(!dir.isDirectory()) dir.mkdirs();
		
		if(!file.isFile()) file.createNewFile();
	}
	
	/**
	 * Returns the key-to-value map of one category. A category with no stored properties gives a
	 * null list, which createKeyPropertyMap turns into an empty map.
	 */
	public static Map getKeyPropertyMap(Project selectedProject, String domClustID, String category) throws IOException{
		createProjectPropertyFile(selectedProject, domClustID);
		ApplicationPropertyImporter importer = new ApplicationPropertyImporter(selectedProject, domClustID);
		importer.execute();
		
		List propertyList = importer.getProjectPropertyList();
		Map categoryPropertyMap = createCategorPropertyMap(propertyList);
		List categoryPropertyList = (List)categoryPropertyMap.get(category);
		return createKeyPropertyMap(categoryPropertyList);
	}
	
	/**
	 * Result is category mapped to a key-to-value map, the shape that updateAccessable and
	 * getGeneInfoTitleSetFromConfFile expect.
	 */
	public static Map getCategoryPropertyMap(Project selectedProject, String domClustID) throws IOException{
		createProjectPropertyFile(selectedProject, domClustID);
		ApplicationPropertyImporter importer = new ApplicationPropertyImporter(selectedProject, domClustID);
		importer.execute();
		
		List propertyList = importer.getProjectPropertyList();
		return createCategorKeyPropertyMap(propertyList);
	}
	
	/**
	 * Same as the project overload but for an explicit file path, which is created empty if
	 * missing.
	 */
	public static Map getCategoryPropertyMap(String filePath) throws IOException{
		createProjectPropertyFile(filePath);
		ApplicationPropertyImporter importer = new ApplicationPropertyImporter(filePath);
		importer.execute();
		
		List propertyList = importer.getProjectPropertyList();
		return createCategorKeyPropertyMap(propertyList);
	}
	
	public static void saveProperty(ApplicationPropertyAccessable accessable) throws IOException{
		saveProperty(null, accessable);
	}
	public static void saveProperty(String domClustID, ApplicationPropertyAccessable accessable) throws IOException{
		// A null accessable is ignored, so nothing is read or written.
		if(accessable==null) return;
		
		Project selectedProject = ProjectAccesser.getSelectedProject();
		
		List accessableList = new ArrayList();
		accessableList.add(accessable);
		
		saveProperty(selectedProject, domClustID, accessableList);
	}
	public static void saveProperty(String domClustID, List accessableList) throws IOException{
		saveProperty(ProjectAccesser.getSelectedProject(), domClustID, accessableList);
	}
	/**
	 * The order matters: ensure the file exists, collect the accessables' current properties, read
	 * what is stored, merge, and then rewrite the whole file. Keys that no accessable reports
	 * survive unchanged.
	 */
	private static void saveProperty(Project selectedProject, String domClustID, List accessableList) throws IOException{
		createProjectPropertyFile(selectedProject, domClustID);
		
		List newPropertyList = new ArrayList();
		for(Iterator ite = accessableList.iterator(); ite.hasNext();){
			ApplicationPropertyAccessable accessable = (ApplicationPropertyAccessable)ite.next();
			List tmpPropertyList = accessable.getPropertyList(selectedProject, domClustID);
			// An accessable returning a null or empty list contributes nothing, and its stored
			// keys are kept as they are.
			if(CollectionUtil.isNull(tmpPropertyList)) continue;
			
			newPropertyList.addAll(tmpPropertyList);
		}
		
		ApplicationPropertyImporter importer = new ApplicationPropertyImporter(selectedProject, domClustID);
		importer.execute();
		List propertyList = importer.getProjectPropertyList();
		
		// Stored entries are replaced by new ones with the same category and key; new entries with
		// a null value delete the stored key instead.
		propertyList = mergeProjectProprety(propertyList, newPropertyList);
		
		ApplicationPropertyExporter exporter = new ApplicationPropertyExporter(selectedProject, domClustID, propertyList);
		exporter.execute();
	}
	
	/**
	 * Writes the list exactly as given, replacing the file content with no merge against stored
	 * properties.
	 */
	public static void savePropertyFile(String filePath, List propertyList) throws IOException{
		ApplicationPropertyExporter exporter = new ApplicationPropertyExporter(filePath, propertyList);
		exporter.execute();
	}
	
	/**
	 *  The property which has null-value aren't added to the result list.
	 */
	private static List mergeProjectProprety(List propertyList, List newPropertyList){
		// Matching uses category plus equalsKey. For stored {A:x=1, A:y=2} and new {A:x=null,
		// B:z=3} the result is {A:y=2, B:z=3}: x is dropped, y is kept and z is appended. New
		// entries equal under ApplicationProperty's equals collapse in the set.
		Set newPropertySet = new HashSet(newPropertyList);
		List listToReturn = new ArrayList();
		
		// Grouping the new properties by category lets each stored property be matched by scanning
		// only its own category's list.
		Map categoryPropertyMap = createCategorPropertyMap(newPropertyList);
		for(Iterator ite = propertyList.iterator(); ite.hasNext();){
			ApplicationProperty property = (ApplicationProperty)ite.next();
			
			ApplicationProperty newProperty = findProjectProperty(property.getCategory(), property.getKey(), categoryPropertyMap);
			if(newProperty==null){
				listToReturn.add(property);
			}else{
				if(newProperty.getValue()!=null){
					listToReturn.add(newProperty);
				}
				// Removing the matched entry marks it as consumed, so it is not appended again as
				// a brand-new property after the loop.
				newPropertySet.remove(newProperty);
			}
		}
		
		// Null-valued leftovers are gathered first and removed afterwards, because removing from a
		// HashSet while iterating it would throw ConcurrentModificationException.
		Set removeSet = new HashSet();
		for(Iterator ite = newPropertySet.iterator(); ite.hasNext();){
			ApplicationProperty property = (ApplicationProperty)ite.next();
			if(property.getValue()==null) removeSet.add(property);
		}
		newPropertySet.removeAll(removeSet);
		
		listToReturn.addAll(newPropertySet);
		
		// Sorting fixes the written order, which would otherwise depend on HashSet iteration order
		// for the appended entries.
		Collections.sort(listToReturn, new ApplicationPropertyComparator());
		
		return listToReturn;
	}
	
	/**
	 * Builds category to key-to-value maps. A key repeated within one category keeps its last
	 * value in list order.
	 */
	private static Map createCategorKeyPropertyMap(List propertyList){
		Map categoryKeyPropertyMap = new HashMap();
		for(Iterator ite = propertyList.iterator(); ite.hasNext();){
			ApplicationProperty property = (ApplicationProperty)ite.next();
			Map keyPropertyMap = (Map)categoryKeyPropertyMap.get(property.getCategory());
			if(MapUtil.isNull(keyPropertyMap)){
				keyPropertyMap = new HashMap();
				categoryKeyPropertyMap.put(property.getCategory(), keyPropertyMap);
			}
			keyPropertyMap.put(property.getKey(), property.getValue());
		}
		return categoryKeyPropertyMap;
	}
	
	/**
	 * Unlike the method above, this keeps whole ApplicationProperty objects, in input order, per
	 * category, which findProjectProperty needs for matching.
	 */
	private static Map createCategorPropertyMap(List propertyList){
		Map categoryPropertyMap = new HashMap();
		
		for(Iterator ite = propertyList.iterator(); ite.hasNext();){
			ApplicationProperty property = (ApplicationProperty)ite.next();
			List list = (List)categoryPropertyMap.get(property.getCategory());
			
			if(CollectionUtil.isNull(list)){
				list = new ArrayList();
				categoryPropertyMap.put(property.getCategory(), list);
			}
			
			list.add(property);
		}
		
		return categoryPropertyMap;
	}
	
	/**
	 * A null or empty list gives an empty map, and duplicate keys keep the last value.
	 */
	public static Map createKeyPropertyMap(List keyPropertyList){
		Map map = new HashMap();
		if(CollectionUtil.isNull(keyPropertyList)) return map;
		
		for(Iterator ite = keyPropertyList.iterator(); ite.hasNext();){
			ApplicationProperty property = (ApplicationProperty)ite.next();
			map.put(property.getKey(), property.getValue());
		}
		
		return map;
	}
	
	/**
	 * Returns the first property in the category whose key matches via equalsKey, or null when the
	 * category is absent or no key matches.
	 */
	private static ApplicationProperty findProjectProperty(String category, String key, Map categoryPropertyMap){
		ApplicationProperty property = null;
		List list = (List)categoryPropertyMap.get(category);
		if(CollectionUtil.isNull(list)) return property;
		
		for(Iterator ite = list.iterator(); ite.hasNext();){
			ApplicationProperty tmpProperty = (ApplicationProperty)ite.next();
			if(tmpProperty.equalsKey(key)){
				property = tmpProperty;
				break;
			}
		}
		
		return property;
	}
	
	
	/**
	 * The genome parameter file is read again on every call, with no caching. A read failure is
	 * logged and gives an empty list, so the code sets derived from it come back empty instead of
	 * failing.
	 */
	private static List importGenomeParam(){
		List propertyList = null;
		try {
			String genomeParamFilepath = DataManager.getGenomeParamDat();
			ApplicationPropertyImporter importer = new ApplicationPropertyImporter(genomeParamFilepath);
			importer.execute();
			propertyList = importer.getProjectPropertyList();
		} catch (IOException e) {
			logger.warn("Fail to load genome_param.dat.", e);
			propertyList = new ArrayList();
		}
		
		return propertyList;
	}
	
	/**
	 * The category name is matched against each property's key with equalsKey, so a set such as
	 * species_metagenome is stored as one property whose value list holds the codes.
	 */
	private static ApplicationProperty getGenomeProperty(String category){
		List list = importGenomeParam();
		
		for(Iterator ite = list.iterator(); ite.hasNext();){
			ApplicationProperty property = (ApplicationProperty)ite.next();
			
			if(property.equalsKey(category)) return property;
		}
		
		return null;
	}
	
	/**
	 * A modified organism code counts as metagenome when any of the system codes it maps to is in
	 * the set. Each check calls getMetagenomeOrganismCodeSet, which rereads the genome parameter
	 * file.
	 */
	private static boolean isMetagenomeOrganismCode(String organismCode){
		if(ModifiedOrganismManager.getInstance().isModifiledOrganismCode(organismCode)){
			List organismCodeList = ModifiedOrganismManager.getInstance().getSystemOrganismCodeList(organismCode);
			for(Iterator ite = organismCodeList.iterator(); ite.hasNext();){
				String tmpOrganismCode = (String)ite.next();
				if(getMetagenomeOrganismCodeSet().contains(tmpOrganismCode)) return true;
			}
			return false;
		}
		
		return getMetagenomeOrganismCodeSet().contains(organismCode);
	}
	
	public static boolean isMetagenomeOnlyOrganismCode(String organismCode){
		// True only for codes in the metagenome set that are not also incomplete, both tested
		// through the modified-code mapping.
		return isMetagenomeOrganismCode(organismCode) && !isIncompleteOrganismCode(organismCode);
	}
	
	public static Set getMetagenomeOrganismCodeSet(){
		return getValueSet("species_metagenome");
	}
	
	/**
	 * Keeps the organisms whose code passes isMetagenomeOrganismCode, in the collection's
	 * iteration order.
	 */
	public static List getMetagenomeOrganismList(Collection organismList){
		List metaList = new ArrayList();
		
		for(Iterator ite = organismList.iterator(); ite.hasNext();){
			Organism organism = (Organism)ite.next();
			if(isMetagenomeOrganismCode(organism.getOrganismCode())){
				metaList.add(organism);
			}
		}
		
		return metaList;
	}
	
	
	
	public static Set getIncompleteOrganismCodeSet(){
		return getValueSet("species_incomplete");
	}
	
	public static List getIncompleteOrganismList(){
		Set organismCodeSet = getIncompleteOrganismCodeSet();
		// The code set is copied to a list, so the organism order follows HashSet iteration order.
		return OrganismUtil.getOrganismList(new ArrayList(organismCodeSet));
	}
	
	
	public static List retainIncompleteOrganismList(List organismCodeList){
		// Codes are first converted to system codes, so modified organisms are matched by the
		// codes they map to before the incomplete set filters them.
		List systemOrganismCodeList = ModifiedOrganismManager.getInstance().convertSystemOrganismCodeList(organismCodeList);
		
		systemOrganismCodeList.retainAll(getIncompleteOrganismCodeSet());
		return systemOrganismCodeList;
	}
	public static Set retainIncompleteOrganismSet(Set organismCodeSet){
		
		// Set variant of the method above; wrapping in a HashSet drops duplicate system codes.
		Set systemOrganismCodeSet = new HashSet(ModifiedOrganismManager.getInstance().convertSystemOrganismCodeList(organismCodeSet));
		
		systemOrganismCodeSet.retainAll(getIncompleteOrganismCodeSet());
		return systemOrganismCodeSet;
	}
	
	/**
	 * Same mapping rule as isMetagenomeOrganismCode: a modified code is incomplete when any of its
	 * system codes is.
	 */
	public static boolean isIncompleteOrganismCode(String organismCode){
		if(ModifiedOrganismManager.getInstance().isModifiledOrganismCode(organismCode)){
			List organismCodeList = ModifiedOrganismManager.getInstance().getSystemOrganismCodeList(organismCode);
			for(Iterator ite = organismCodeList.iterator(); ite.hasNext();){
				String tmpOrganismCode = (String)ite.next();
				if(getIncompleteOrganismCodeSet().contains(tmpOrganismCode)) return true;
			}
			return false;
		}
		else{
			return getIncompleteOrganismCodeSet().contains(organismCode);
		}
	}
	
	
	
	
	
	
	/**
	 * A property that is absent, or a file that failed to load, gives an empty set. Each call
	 * rereads the genome parameter file.
	 */
	public static Set getValueSet(String category){
		ApplicationProperty property = getGenomeProperty(category);
		if(property==null){
			return new HashSet();
		}
		
		return new HashSet(property.getValueList());
	}
	
	
	public static String getApplicationPropertyConfFilepath(Project selectedProject){
		// The conf list lives under the project directory, next to the domClust directories.
		return selectedProject.getDirectoryPath() + File.separator + "app_prop_conf" + File.separator;
	}
	
	public static String getApplicationPropertyDirpath(Project selectedProject, ApplicationPropertyConf conf){
		// A conf's files sit at project directory, then its domClust id, then its conf dirname, so
		// removing a conf deletes exactly this directory.
		return selectedProject.getDirectoryPath() + File.separator + conf.getDomClustId() + File.separator + conf.getConfDirname() + File.separator;
	}
	public static String getApplicationPropertyDefaultDirpath(Project selectedProject, String domClustId){
		return selectedProject.getDirectoryPath() + File.separator + domClustId + File.separator + "default" + File.separator;
	}
	
	
	/**
	 * A failed write is logged without the exception and is not reported to the caller.
	 */
	public static void saveConfList(Project selectedProject, List confList){
		try {
			String filepath = getApplicationPropertyConfFilepath(selectedProject);
			ApplicationPropertyConfExporter exporter = new ApplicationPropertyConfExporter(filepath, confList);
			exporter.execute();
		} catch (IOException e) {
			logger.warn("Fail to save application property conf file. " + selectedProject.getProjectName());
		}
		
	}
	
	public static List getConfList(Project selectedProject){
		List propertyConfList = null;
		try {
			String filepath = getApplicationPropertyConfFilepath(selectedProject);
			File confFile = new File(filepath);
			// When the file is missing, an empty list is written first so that the importer always
			// has a file to read.
			if(!confFile.isFile()) saveConfList(selectedProject, new ArrayList());
			
			ApplicationPropertyConfImporter importer = new ApplicationPropertyConfImporter(filepath);
			importer.execute();
			propertyConfList = importer.getConfList();
		} catch (IOException e) {
			logger.warn("Fail to load application property conf file. " + selectedProject.getProjectName());
			// Read failure gives an empty list, so callers such as registerConf then save a list
			// that holds only their own changes.
			propertyConfList = new ArrayList();
		}
		
		return propertyConfList;
	}
	
	/**
	 * Indexes confs by directory name; confs sharing a dirname keep the last one in list order.
	 */
	public static Map getConfDirnameMap(Project selectedProject){
		List confList = getConfList(selectedProject);
		Map map = new HashMap();
		for(Iterator ite = confList.iterator(); ite.hasNext();){
			ApplicationPropertyConf conf = (ApplicationPropertyConf)ite.next();
			map.put(conf.getConfDirname(), conf);
		}
		
		return map;
	}
	
	public static void removeConf(String confID){
		Project selectedProject = ProjectAccesser.getSelectedProject();
		List confList = ApplicationPropertyFacade.getConfList(selectedProject);
		ApplicationPropertyConf conf = ApplicationPropertyUtil.getConf(confID, confList);
		if(conf==null) return;
		
		// The conf's directory is deleted before the conf leaves the list, and an unknown confID
		// changes nothing.
		FileUtil.delete(ApplicationPropertyFacade.getApplicationPropertyDirpath(selectedProject, conf));
		
		confList.remove(conf);
		ApplicationPropertyFacade.saveConfList(selectedProject, confList);
	}
	
	
	
	public static ApplicationPropertyConf getConf(String confID){
		return getConf(ProjectAccesser.getSelectedProject(), confID);
	}
	public static ApplicationPropertyConf getConf(Project selectedProject, String confID){
		return ApplicationPropertyUtil.getConf(confID, getConfList(selectedProject));
	}
	
	/**
	 * Returns the first conf whose equalsId matches, or null; registerConf uses it to find the
	 * entry it replaces.
	 */
	private static ApplicationPropertyConf findConf(String confID, List confList){
		ApplicationPropertyConf conf = null;
		for(Iterator ite = confList.iterator(); ite.hasNext();){
			ApplicationPropertyConf tmpConf = (ApplicationPropertyConf)ite.next();
			if(tmpConf.equalsId(confID)){
				conf = tmpConf;
				break;
			}
		}
		
		return conf;
	}
	
	public static void registerConf(Project selectedProject, ApplicationPropertyConf conf){
		List confList = getConfList(selectedProject);
		// Only the first conf with the same id is removed, and the new one is appended, so a
		// re-registered conf moves to the end of the list.
		ApplicationPropertyConf oldConf = findConf(conf.getConfId(), confList);
		if(oldConf!=null) confList.remove(oldConf);
		
		confList.add(conf);
		saveConfList(selectedProject, confList);
	}
	
	
	/**
	 * Copies a saved conf's files into its domClust directory. Each name in CONF_FILE_NAMES is
	 * copied only when the conf has it, so domClust files missing from the conf stay as they were.
	 */
	public static void replaceConf(Project selectedProject, ApplicationPropertyConf conf){
		String domClustDirpath = DataManager.getDomClustDirpath(selectedProject, conf.getDomClustId());
		String confDirpath = getApplicationPropertyDirpath(selectedProject, conf);
		
		File confDir = new File(confDirpath);
		File domClustDir = new File(domClustDirpath);
		// mkdir creates only the last path level, so this relies on the project directory already
		// existing.
		if(!domClustDir.isDirectory()) domClustDir.mkdir();
		
		System.err.println("ReplaceConf:" + confDir + " " + domClustDir + " ");
		for(int i=0; i<ApplicationPropertyConf.CONF_FILE_NAMES.length; i++){
			String filename = ApplicationPropertyConf.CONF_FILE_NAMES[i];
			
			File confFile = new File(confDir, filename);
			if(confFile.isFile()){
				File targetFile = new File(domClustDir, filename);
				try {
					FileUtil.copy(confFile, targetFile, true);
				} catch (Exception e) {
					// A failed copy is logged and the loop goes on, so the remaining files are
					// still copied.
					logger.warn("Fail to copy application property file. " + confFile.getAbsolutePath(), e);
				}
			}
		}
		
		File confDataDir = new File(confDir, "data");
		File targetDataDir = new File(domClustDir, "data");
		System.err.println("dataDir:" + confDataDir + " " + targetDataDir + " ");
		// The target data directory is deleted first, so afterwards it mirrors the conf's data
		// directory. If the conf has no data directory, the domClust data directory is simply
		// gone.
		if(targetDataDir.isDirectory()) FileUtil.delete(targetDataDir);
		if(confDataDir.isDirectory()){
			try {
				FileUtil.copyDir(confDataDir, targetDataDir, true);
			} catch (Exception e) {
				logger.warn("Fail to copy application property file. " + confDataDir.getAbsolutePath(), e);
			}
		}
	}
	
	/**
	 * Mirror of replaceConf in the opposite direction: the domClust directory's files and data
	 * directory are copied into the conf directory.
	 */
	public static void saveConf(Project selectedProject, ApplicationPropertyConf conf){
		String domClustDirpath = DataManager.getDomClustDirpath(selectedProject, conf.getDomClustId());
		String confDirpath = getApplicationPropertyDirpath(selectedProject, conf);
		
		File confDir = new File(confDirpath);
		if(!confDir.isDirectory()) confDir.mkdir();
		
		File domClustDir = new File(domClustDirpath);
		for(int i=0; i<ApplicationPropertyConf.CONF_FILE_NAMES.length; i++){
			String filename = ApplicationPropertyConf.CONF_FILE_NAMES[i];
			
			File domClustFile = new File(domClustDir, filename);
			if(domClustFile.isFile()){
				File targetFile = new File(confDir, filename);
				try {
					FileUtil.copy(domClustFile, targetFile, true);
				} catch (Exception e) {
					logger.warn("Fail to copy application property file. " + domClustFile.getAbsolutePath(), e);
				}
			}
		}
		
		File domClustDataDir = new File(domClustDir, "data");
		File confDataDir = new File(confDir, "data");
		// Deleting the conf's old data directory first means the conf keeps no files that were
		// removed from the domClust data directory.
		if(confDataDir.isDirectory()) FileUtil.delete(confDataDir);
		if(domClustDataDir.isDirectory()){
			try {
				FileUtil.copyDir(domClustDataDir, confDataDir, true);
			} catch (Exception e) {
				logger.warn("Fail to copy application property file. " + domClustDataDir.getAbsolutePath(), e);
			}
		}	
	}
	
	/**
	 * A virtual file belongs only to the conf with the same id. An ordinary file belongs to no
	 * conf, meaning a null conf, or to the conf whose id is "default".
	 */
	public static boolean equalsConf(File dataFile, ApplicationPropertyConf conf){
		if(dataFile instanceof ApplicationPropertyVirtualFile){
			if(conf==null) return false;
			return ((ApplicationPropertyVirtualFile)dataFile).getConf().equalsId(conf.getConfId());
		}
		else{
			if(conf==null){
				return true;
			}else{
				return conf.equalsId("default");
			}
		}
	}
	
	
	/**
	 * Collects the user-defined gene info titles that a domClust's stored properties refer to: the
	 * HClust title, when it is a gene title, plus the titles used by gene color conditions.
	 */
	public static Set getGeneInfoTitleSetFromConfFile(Project selectedProject, String domClustId, Set currentInfoTitleSet) throws IOException{
		Set infoTitleSet = new HashSet();
		Map categoryPropertyMap = ApplicationPropertyFacade.getCategoryPropertyMap(selectedProject, domClustId);
		
		Map hclustPropMap = (Map)categoryPropertyMap.get("HClust");
		if(!MapUtil.isNull(hclustPropMap)){
			Object hclustInfoClsobj = hclustPropMap.get("HClustInfoCls");
			AbstractInfoTitle hclustInfoTitle = getInfoTitle(categoryPropertyMap, "HClust", "HClustInfoCls", "HClustInfoTitleKey", false, currentInfoTitleSet);
			if(hclustInfoTitle!=null && hclustInfoTitle.isGene()) infoTitleSet.add(hclustInfoTitle);
		}
		
		GeneColorConditionGroup group = new GeneColorConditionGroup();
		// The group is filled through the same load path as other accessables, using the group's
		// own category from the project property file.
		updateAccessable(selectedProject, domClustId, group);
		// InfoUtil filters the color titles by class code 1 before they are merged with the HClust
		// title.
		infoTitleSet.addAll(InfoUtil.fitlerInfoTitleListByCls(group.getInfoTitleSet(), 1));				 
		
		return new HashSet(InfoUtil.extractUserInfoTitleList(infoTitleSet));
	}
	
	/**
	 * Returns null when the category map, the class entry or the title entry is missing, or when
	 * the class text is not an integer. A stored "3" is parsed to 3 and passed to InfoFacade,
	 * while "x" is logged and yields null.
	 */
	private static AbstractInfoTitle getInfoTitle(Map categoryPropertyMap, String category, String infoClsKey, String titleKey, boolean isFile, Set currentInfoTitleSet){
		Map propertyMap = (Map)categoryPropertyMap.get(category);
		if(MapUtil.isNull(propertyMap)) return null;
		
		Object obj = propertyMap.get(infoClsKey);
		if(obj==null) return null;
		
		int infoClsType = -1;
		try{
			infoClsType = Integer.parseInt(String.valueOf(obj));
		}catch(NumberFormatException e){
			String msg = "Fail to parse proparty type. " + obj;
			logger.warn(msg, e);
			return null;
		}
		
		Object titleObj = propertyMap.get(titleKey);
		if(titleObj==null) return null;
		
		AbstractInfoTitle infoTitle = InfoFacade.getInfoTitle(infoClsType, currentInfoTitleSet, String.valueOf(titleObj), isFile);			 
		
		return infoTitle;
	}
	
	/**
	 * The filepath is a directory, such as a saved conf directory. Its app_property file is
	 * created if missing, titles are resolved with isFile set to true, and the color group is
	 * built from the same directory by GeneColorFacade.
	 */
	public static Set getGeneInfoTitleSetFromConfFile(String filepath, Set currentInfoTitleSet) throws IOException{
		Set infoTitleSet = new HashSet();
		Map categoryPropertyMap = ApplicationPropertyFacade.getCategoryPropertyMap(ApplicationPropertyFacade.getPropertyFilepath(filepath));
		
		Map hclustPropMap = (Map)categoryPropertyMap.get("HClust");
		if(!MapUtil.isNull(hclustPropMap)){
			Object hclustInfoClsobj = hclustPropMap.get("HClustInfoCls");
			AbstractInfoTitle hclustInfoTitle = getInfoTitle(categoryPropertyMap, "HClust", "HClustInfoCls", "HClustInfoTitleKey", true, currentInfoTitleSet);
			if(hclustInfoTitle!=null && hclustInfoTitle.isGene()) infoTitleSet.add(hclustInfoTitle);
		}
		
		GeneColorConditionGroup group = GeneColorFacade.createTmpGeneColorConditionGroup(filepath);
		infoTitleSet.addAll(InfoUtil.fitlerInfoTitleListByCls(group.getInfoTitleSet(), 1));				 
		
		return new HashSet(InfoUtil.extractUserInfoTitleList(infoTitleSet));
	}
	
	public static void renameConfName(File oldFile, File newFile, Project selectedProject){
		// Conf names are compared without the file extension, so "setA.txt" renamed to "setB.txt"
		// renames conf "setA" to "setB".
		renameConfName(FileUtil.removeExtension(oldFile.getName()), FileUtil.removeExtension(newFile.getName()), selectedProject);
	}
	
	/**
	 * Every conf whose name matches case-insensitively is renamed, and the list is written only
	 * when at least one changed.
	 */
	public static void renameConfName(String oldName, String newName, Project selectedProject){
		boolean dirty = false;
		
		List confList = getConfList(selectedProject);
		for(int i = 0; i < confList.size(); i++){
			ApplicationPropertyConf conf = (ApplicationPropertyConf)confList.get(i);
			if(conf.getConfName().compareToIgnoreCase(oldName) == 0){
				conf.setConfName(newName);
				dirty = true;
				logger.info("appPropConf: " + conf.getConfId() + " " + conf.getConfName() + " was renamed to " + newName + ".");
			}
		}
		if(dirty) saveConfList(selectedProject, confList);
	}
	
	/**
	 * Removes the confs whose domClust id matches case-insensitively, together with their
	 * directories.
	 */
	public static void deleteByDomClustId(String domClustId, Project selectedProject){
		boolean dirty = false;
		
		List confList = getConfList(selectedProject);
		for(int i = 0; i < confList.size(); i++){
			ApplicationPropertyConf conf = (ApplicationPropertyConf)confList.get(i);
			if(conf.getDomClustId().compareToIgnoreCase(domClustId) == 0){
				confList.remove(i);
				// Stepping i back after remove makes the next pass look at the element that
				// shifted into this slot, so consecutive matches are not skipped.
				i--;
				dirty = true;
				logger.info("app_prop_conf: " + conf.getConfId() + " " + conf.getDomClustId() + " " + conf.getConfName() + " was removed.");
				String confDirpath = ApplicationPropertyFacade.getApplicationPropertyDirpath(selectedProject, conf);
				FileUtil.delete(confDirpath);
				logger.info("app_prop_conf: " + confDirpath + " was deleted.");
			}
			// This save sits inside the loop, so once a match is found the list is rewritten on
			// every remaining pass.
			if(dirty) saveConfList(selectedProject, confList);
		}
	}
	
	public static void deleteByConfName(File oldFile, Project selectedProject){
		deleteByConfName(FileUtil.removeExtension(oldFile.getName()), selectedProject);
	}
	
	/**
	 * Removes every conf whose name matches case-insensitively, deletes its directory, and saves
	 * the list once at the end if anything changed.
	 */
	public static void deleteByConfName(String oldName, Project selectedProject){
		boolean dirty = false;
		
		List confList = getConfList(selectedProject);
		for(int i = 0; i < confList.size(); i++){
			ApplicationPropertyConf conf = (ApplicationPropertyConf)confList.get(i);
			if(conf.getConfName().compareToIgnoreCase(oldName) == 0){
				confList.remove(i);
				i--;
				dirty = true;
				logger.info("app_prop_conf: " + conf.getConfId() + " " + conf.getDomClustId() + " " + conf.getDomClustViewId() + " " + conf.getConfName() + " was removed.");
				String confDirpath = ApplicationPropertyFacade.getApplicationPropertyDirpath(selectedProject, conf);
				FileUtil.delete(confDirpath);
				logger.info("app_prop_conf: " + confDirpath + " was deleted.");
			}
		}
		if(dirty) saveConfList(selectedProject, confList);
	}
	
	/**
	 * Both ids must match exactly and case-sensitively, and confs with a null domClust or view id
	 * are kept.
	 */
	public static void deleteByClusterViewId(String domClustId, String domClustViewId, Project selectedProject){
		boolean dirty = false;
		
		List confList = getConfList(selectedProject);
		for(int i = 0; i < confList.size(); i++){
			ApplicationPropertyConf conf = (ApplicationPropertyConf)confList.get(i);
			if(conf.getDomClustId() != null){
				if(conf.getDomClustId().compareTo(domClustId) == 0){
					if(conf.getDomClustViewId() != null){
						if(conf.getDomClustViewId().compareTo(domClustViewId) == 0){
							confList.remove(i);
							i--;
							dirty = true;
							logger.info("app_prop_conf: " + conf.getConfId() + " " + conf.getDomClustId() + " " + conf.getDomClustViewId() + " " + conf.getConfName() + " was removed.");
							String confDirpath = ApplicationPropertyFacade.getApplicationPropertyDirpath(selectedProject, conf);
							FileUtil.delete(confDirpath);
							logger.info("app_prop_conf: " + confDirpath + " was deleted.");
						}
					}
				}
			}
		}
		if(dirty) saveConfList(selectedProject, confList);
	}
	
	public static void deletePropertyDirectory(Project selectedProject, String domClustId){
		// When StringTool.isNull accepts domClustId, this path is the project directory itself, so
		// the whole project directory is deleted.
		String directoryPath = getPropertyDirectory(selectedProject, domClustId);
		FileUtil.delete(directoryPath);
		logger.info("DomClust: " + directoryPath + " was deleted.");
	}
}
