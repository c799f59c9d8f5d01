/*
 * Holds a project's set conditions, adding at most one per pair of set type and name, and passes
 * filter and color activation and filter matching on to each of them. As an application property,
 * it saves itself through SetConditionGroupExporter when getPropertyList is called. It loads
 * through SetConditionGroupImporter in updateProperty, adding each condition it reads by way of
 * AbstractElementSetFacade. Removing element sets can leave conditions with no groups; those
 * conditions are dropped from the list and returned to the caller.
 */
package cgdp.recog.set;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SetConditionGroup implements ApplicationPropertyAccessable, FilterActivation, ColorActivation {
	
	private static final ApplicationLogger logger = new ApplicationLogger(SetConditionGroup.class);

	public static final String PROPERTY_FILE_NAME = "setConditionGroup";
	
	/**
	 * Conditions in insertion order. Uniqueness is kept only by addSetCondition, because
	 * getSetConditionList hands out the live list.
	 */
	private List setConditionList = new ArrayList();

	public SetConditionGroup() {
	}
	
	/**
	 * Null and duplicate conditions are ignored without notice. A name for which StringTool.isNull
	 * holds is never reported by containsSetName, so such a condition is never treated as a
	 * duplicate.
	 */
	public void addSetCondition(SetCondition setCondition) {
		if (setCondition == null) return;
		if (containsSetCondition(setCondition)) {
			return;
		}
		setConditionList.add(setCondition);
	}
	
	/**
	 * @return 設定値 setConditionList
	 */
	public List getSetConditionList() {
		return setConditionList;
	}
	
	/**
	 * Returns a new list holding only the conditions whose type equals the given code.
	 */
	public List getSetConditionList(int type) {
		List list = new ArrayList();
		Iterator i = setConditionList.iterator();
		while (i.hasNext()) {
			SetCondition sc = (SetCondition)i.next();
			if (sc.getSetType() != type) continue;
			list.add(sc);
		}
		return list;
	}
	
	public void clearSetCondition() {
		setConditionList.clear();
	}
	
	public void removeSetCondition(SetCondition sc) {
		setConditionList.remove(sc);
	}
	
	/**
	 * Removes duplicates by getId, whereas SetCondition.getElementSetList removes them by getKey;
	 * the result is an unordered HashSet.
	 */
	public Set getElementSetSet(int setType) {
		Set elementSetSet = new HashSet();
		Set idSet = new HashSet();
		Iterator i = getSetConditionList(setType).iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			List list = setCondition.getElementSetList();
			Iterator i2 = list.iterator();
			while (i2.hasNext()) {
				AbstractElementSet set = (AbstractElementSet)i2.next();
				if (idSet.contains(set.getId())) continue;
				elementSetSet.add(set);
				idSet.add(set.getId());
			}
		}
		return elementSetSet;
	}
	
	/**
	 * Each condition drops the groups that touch the given sets. Conditions left without any group
	 * are collected during the loop, then removed together and returned, so the list is not
	 * changed while it is being iterated.
	 */
	public Set removeElementSet(Collection elementSetC) {
		Set emptySetCondition = new HashSet();
		Iterator i = getSetConditionList().iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			setCondition.removeElementSet(elementSetC);
			if (!setCondition.isExistElementSetGroup()) {
				emptySetCondition.add(setCondition);
			}
		}
		setConditionList.removeAll(emptySetCondition);
		return emptySetCondition;
	}
	
	public boolean isExistSetCondition() {
		return !CollectionUtil.isNull(setConditionList);
	}
	
	/**
	 * Type code 1 is queried here for gene conditions, and code 2 below for cluster conditions.
	 */
	public boolean isExistGeneSetCondition() {
		return isExistSetCondition(1);
	}
	public boolean isExistClusterSetCondition() {
		return isExistSetCondition(2);
	}
	
	public boolean isExistSetCondition(int setType) {
		Iterator i = setConditionList.iterator();
		while (i.hasNext()) {
			SetCondition sc = (SetCondition)i.next();
			if (sc.getSetType() == setType) return true;
		}
		return false;
	}
	
	/**
	 * True only when conditions exist and at least one group of any condition is filter-active.
	 */
	public boolean isEnableFilter() {
		return isExistSetCondition() && isFilterActive();
	}
	
	public boolean isEnableColor() {
		return isExistSetCondition() && isColorActive();
	}

	public boolean isMatchFilter(Collection clusterC) {
		Iterator i = getSetConditionList().iterator();
		while (i.hasNext()) {
			SetCondition sc = (SetCondition)i.next();
			if (sc.isMatchFilter(clusterC)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Wraps the single cluster in a one-element set so it goes through the same path as the
	 * collection overload.
	 */
	public boolean isMatchFilter(Cluster cluster) {
		Set clusterSet = new HashSet();
		clusterSet.add(cluster);
		return isMatchFilter(clusterSet);
	}

	private boolean containsSetCondition(SetCondition setCondition) {
		if (setCondition == null) return false;
		return containsSetName(setCondition.getSetType(), setCondition.getName());
	}
	
	/**
	 * The set type must also match, so the same name under another type is not a clash.
	 */
	public boolean containsSetName(int setType, String name) {
		if (StringTool.isNull(name)) return false;
		Iterator i = getSetConditionList().iterator();
		while (i.hasNext()) {
			SetCondition sc = (SetCondition)i.next();
			if (sc.getSetType() != setType) continue;
			if (name.equals(sc.getName())) {
				return true;
			}
		}
		return false;
	}

	public void flipFilterActive() {
		Iterator i = setConditionList.iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			setCondition.flipFilterActive();
		}
	}
	
	public boolean isFilterActive() {
		Iterator i = setConditionList.iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			if (setCondition.isFilterActive()) return true;
		}
		return false;
	}
	
	public void setFilterActive(boolean active) {
		Iterator i = setConditionList.iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			setCondition.setFilterActive(active);
		}
	}
	
	public void flipColorActive() {
		Iterator i = setConditionList.iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			setCondition.flipColorActive();
		}
	}
	
	public boolean isColorActive() {
		Iterator i = setConditionList.iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			if (setCondition.isColorActive()) return true;
		}
		return false;
	}
	
	public void setColorActive(boolean active) {
		Iterator i = setConditionList.iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			setCondition.setColorActive(active);
		}
	}
	
	public String getCategory() {
		return "ColorFilterSet";
	}
	
	/**
	 * The directory string and file name are joined as they are, unlike the File-based overload
	 * below, so no separator is added between them.
	 */
	private static String getPropertyFilepath(Project project, String category) {
		return ApplicationPropertyFacade.getPropertyDirectory(project, category) + PROPERTY_FILE_NAME;
	}
	
	public static String getPropertyFilepath(String directory) {
		File file = new File(directory, PROPERTY_FILE_NAME);
		return file.getAbsolutePath();
	}
	
	/**
	 * Saves rather than reads: it writes this group to the property file and always returns null.
	 * An IOException is logged as a warning and not rethrown.
	 */
	public List getPropertyList(Project project, String category) {
		String filepath = getPropertyFilepath(project, category);
		SetConditionGroupExporter exporter = null;
		try {
			exporter = new SetConditionGroupExporter(filepath, this);
			exporter.execute();
		} catch (IOException e) {
			String errorMsg = "Fail to save set condition group information. " + filepath;
			logger.warn(errorMsg, e);
		}
		return null;
	}
	
	public int getPropertyType() {
		return 2;
	}
	
	public void updateProperty(Map propertyMap, Project project, String category) {
		String filepath = getPropertyFilepath(project, category);
		updateProperty(filepath);
	}
	
	/**
	 * Returns without change for a missing path or a path that is not a regular file. This method
	 * does not clear the current list before adding the imported conditions, and a load failure is
	 * only logged.
	 */
	public void updateProperty(String filepath) {
		if (StringTool.isNull(filepath)) return;
		if (!(new File(filepath)).isFile()) return;			
		try {
			SetConditionGroupImporter importer = new SetConditionGroupImporter(filepath);
			importer.execute();
			Iterator i = importer.getSetConditionList().iterator();
			while (i.hasNext()) {
				SetCondition setCondition = (SetCondition)i.next();
				AbstractElementSetFacade.addSetCondition(this, setCondition);
			}
		} catch (IOException e) {
			String errorMsg = "Fail to load set condition group information. " + filepath;
			logger.warn(errorMsg, e);
		}
	}

	/**
	 * At group level sync is always reported as off.
	 */
	public boolean isSyncEnable() {
		return false;
	}
}
