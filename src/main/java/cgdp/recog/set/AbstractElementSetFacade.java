/*
 * Shared helpers for gene and cluster sets: they filter, key and name collections of
 * AbstractElementSet, persist them through abstract hooks, and build the set-group combinations
 * shown in Venn and list views. Each concrete facade supplies importElementList, getKeySet,
 * getElementSetList, exportConfFile, exportListFile and updateSetTree. The instance methods
 * deleteElementListFromSet, deleteElementSet and registerElementSetList call these hooks in a
 * fixed order: read the stored set list, rewrite the configuration file, then write or delete list
 * files. Several static helpers dispatch on set type to the GeneSetFacade or ClusterSetFacade
 * singleton. Set conditions are kept in step across the SetConditionGroup, FilterFacade and
 * ColorFacade.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.info.ElementInfo;
import cgdp.recog.info.LocationType;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.venn.VennClusterListDialog;
import cgdp.recog.set.venn.VennGeneInfoListDialog;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractElementSetFacade {

	/**
	 * Returns, in input order, the sets whose isNew() is true; the input list itself is left as it
	 * is.
	 */
	protected static List getNewElementSetList(List setList) {
		List elementSetList = new ArrayList();
		
		for (Iterator iter = setList.iterator(); iter.hasNext();) {
			AbstractElementSet element = (AbstractElementSet) iter.next();
			if (element.isNew()) {
				elementSetList.add(element);
			}
		}
		return elementSetList;
	}
	
	/**
	 * Keys each set by getKey(); when two sets share a key the later one in iteration order
	 * replaces the earlier, so the map can hold fewer entries than the collection.
	 */
	protected static Map createElementSetMap(Collection setCol) {
		Map map = new HashMap();
		
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet element = (AbstractElementSet) iter.next();
			map.put(element.getKey(), element);
		}
		
		return map;
	}
	
	/**
	 * Same as createElementSetMap but keyed by name, so sets with equal names collapse to the last
	 * one seen.
	 */
	protected static Map createNameElementSetMap(Collection setCol) {
		Map map = new HashMap();
		
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet element = (AbstractElementSet) iter.next();
			map.put(element.getName(), element);
		}
		
		return map;
	}
	
	/**
	 * Each set's list is read through getElementList, which picks the gene or cluster facade, so
	 * every call imports the list of every set in the collection.
	 */
	public static Map createSetElementListMap(Collection setCol) {
		Map setElementListMap = new HashMap();
		
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			List eList = getElementList(set);
			setElementListMap.put(set, eList);
		}
		
		return setElementListMap;
	}
	
	public static List getElementSetNameList(Collection setCol) {
		List setNameList = new ArrayList();
		
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			setNameList.add(set.getName());
		}
		
		return setNameList;
	}
	
	/**
	 * The index counts positions so the comma is skipped only after the last name: sets named a,
	 * b, c give "a,b,c", and an empty collection gives an empty string.
	 */
	public static String getElementSetNameString(Collection setCol) {
		StringBuffer buf = new StringBuffer();
		
		int index = 0;
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			buf.append(set.getName());
			if (index != setCol.size() - 1) {
				buf.append(",");
			}
			index++;
		}
		
		return buf.toString();
	}
	
	/**
	 * Deletes the list file of each stored set whose path is no longer used by any set in
	 * newElementSetList; paths that StringTool.isNull reports are skipped on both sides. Example:
	 * new paths {p1, p2} and stored paths {p1, p3} delete only the file at p3.
	 */
	protected static void removeListFile(List newElementSetList, List dbElementSetList) {
		Set filepathSet = new HashSet();
		for (Iterator iter = newElementSetList.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			String filepath = set.getFilepath();
			if (StringTool.isNull(filepath)) continue;
			filepathSet.add(filepath);
		}
		
		Set removeSet = new HashSet();
		for (Iterator iter = dbElementSetList.iterator(); iter.hasNext();) {
			AbstractElementSet dbElementSet = (AbstractElementSet) iter.next();
			String filepath = dbElementSet.getFilepath();
			if (StringTool.isNull(filepath))continue;
			if (!filepathSet.contains(filepath)) {
				removeSet.add(dbElementSet);
			}
		}
		
		removeListFile(removeSet);
	}
	
	protected static void removeListFile(Collection setCol) {
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			removeListFile(set);
		}
	}
	
	/**
	 * Deletes the file named by getFilepath() through FileUtil.delete.
	 */
	protected static void removeListFile(AbstractElementSet set) {
		FileUtil.delete(new File(set.getFilepath()));
	}
	
	/**
	 * Reads the set's current elements, drops those whose key is in getKeySet(elementCol), stores
	 * the rest on the set, swaps the set into the stored list, then rewrites the configuration,
	 * the set's list file and the tree in that order.
	 */
	public void deleteElementListFromSet(MediatorImpl mediator, AbstractElementSet set, Collection elementCol) throws Exception {
		List newElementList = importElementList(set);
		
		// Matching is by key, not object identity, so elements from another import of the same
		// data still match.
		Set elementSet = getKeySet(elementCol);
		Set deleteElementSet = new HashSet();
		for (Iterator iter = newElementList.iterator(); iter.hasNext();) {
			ElementInfo element = (ElementInfo) iter.next();
			if (elementSet.contains(element.getKey())) {
				deleteElementSet.add(element);
			}
		}
		
		// Matches are gathered first and removed after the loop, so the list is not changed while
		// it is being iterated.
		newElementList.removeAll(deleteElementSet);
		
		set.setElementList(newElementList);
		
		List setList = getElementSetList();
		
		for (Iterator iter = setList.iterator(); iter.hasNext();) {
			AbstractElementSet dbSet = (AbstractElementSet) iter.next();
			// Only the first equalsElement match is swapped; if none matches, the stored list is
			// exported without this set in it.
			if (dbSet.equalsElement(set)) {
				Collections.replaceAll(setList, dbSet, set);
				break;
			}
		}
		
		exportConfFile(setList);
		exportListFile(set, newElementList);
		
		updateSetTree(mediator);
	}
	
	/**
	 * Matches by equalsGroupCondition, so two distinct group objects with the same conditions
	 * count as contained.
	 */
	public static boolean containsElementSetGroup(Collection setGroupCol, ElementSetGroup group) {
		for (Iterator iter = setGroupCol.iterator(); iter.hasNext();) {
			ElementSetGroup setGroup = (ElementSetGroup) iter.next();
			if (setGroup.equalsGroupCondition(group)) return true;
		}
		
		return false;
	}
	
	public static boolean containsElementSet(Collection setCol ,AbstractElementSet set) {
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet dbSet = (AbstractElementSet) iter.next();
			if (dbSet.equalsElement(set)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Any type that SetType.isGeneSet rejects is treated as a cluster set, and only that branch
	 * uses domClusterName.
	 */
	public static List getElementSetList(int setType, String domClusterName) {
		List setList;
		if (SetType.isGeneSet(setType)) {
			setList = GeneSetFacade.getInstance().getGeneSetListGlobalCurrectProject();
		} else {
			setList = ClusterSetFacade.getInstance().getClusterSetListCurrentDomClust(domClusterName);
		}
		return setList;
	}
	
	public static void addSetCondition(SetConditionGroup group, SetCondition condition) {
		group.addSetCondition(condition);
	}
	
	/**
	 * The group is always updated; isFile also registers the condition with the filter facade, and
	 * check also registers a colour drawable for it.
	 */
	public static void addSetCondition(SetConditionGroup group, SetCondition condition, boolean isFile, boolean check) {
		group.addSetCondition(condition);
		if (isFile) {
			FilterFacade.getInstance().addSetCondition(condition);
		}
		if (check) {
			ColorFacade.getInstance().addSetColorDrawable(condition);
		}
	}
	
	/**
	 * Edits in place: newCondition's state is copied into oldCondition, so every existing
	 * reference to oldCondition sees the change, and oldCondition is then re-registered where the
	 * flags ask.
	 */
	public static void editSetCondition(SetConditionGroup group, SetCondition oldCondition, SetCondition newCondition, boolean isFile, boolean check) 
	{
		oldCondition.copy(newCondition);
		if (isFile) {
			FilterFacade.getInstance().addSetCondition(oldCondition);
		}
		if (check) {
			ColorFacade.getInstance().addSetColorDrawable(oldCondition);
		}
	}
	
	/**
	 * Unlike the adding methods, removal takes the condition off the group, the filter and the
	 * colour facade with no flags.
	 */
	public static void removeSetCondition(SetConditionGroup group, SetCondition condition) {
		group.removeSetCondition(condition);
		FilterFacade.getInstance().removeSetCondition(condition);
		ColorFacade.getInstance().removeSetColorDrawable(condition);
	}
	
	public static void removeSetCondition(SetConditionGroup group, Collection setConditionCol) {
		for (Iterator iter = setConditionCol.iterator(); iter.hasNext();) {
			SetCondition condition = (SetCondition) iter.next();
			removeSetCondition(group, condition);
		}
	}
	
	/**
	 * A condition left with no element set group is dropped from the group, filter and colour
	 * facade, so no empty condition lingers in any of them.
	 */
	public static void removeElementSetGroup(SetConditionGroup group, SetCondition condition, List elementSetList) {
		condition.removeElementSetGroup(elementSetList);
		
		// check;
		if (!condition.isExistElementSetGroup()) {
			group.removeSetCondition(condition);
			FilterFacade.getInstance().removeSetCondition(condition);
			ColorFacade.getInstance().removeSetColorDrawable(condition);
		}
	}
	
	/**
	 * When the condition empties, it is removed from the group, filter and colour.
	 */
	public static void removeElementSet(SetConditionGroup group, SetCondition condition, List setList) {
		condition.removeElementSet(setList);
	
		if (!condition.isExistElementSetGroup()) {
			group.removeSetCondition(condition);
			FilterFacade.getInstance().removeSetCondition(condition);
			ColorFacade.getInstance().removeSetColorDrawable(condition);
		}
	}
	
	/**
	 * The group reports which conditions it removed; only those are taken off the filter and
	 * colour facades, and nothing is unregistered when CollectionUtil.isNull holds for that
	 * result.
	 */
	public static Set removeElementSetFromSetCondition(SetConditionGroup conditionGroup, Collection removeColDB) {
		Set removeSet = conditionGroup.removeElementSet(removeColDB);
		
		if (!CollectionUtil.isNull(removeSet)) {
			for (Iterator iter = removeSet.iterator(); iter.hasNext();) {
				FilterFacade.getInstance().removeSetCondition((SetCondition) iter.next());
			}
			ColorFacade.getInstance().removeSetColorDrawable(removeSet);
		}
		
		return removeSet;
	}
	
	/**
	 * Hooks each concrete facade implements; the instance methods of this class call them in the
	 * order described above.
	 */
	public abstract List importElementList(AbstractElementSet set);
	protected abstract Set getKeySet(Collection setCol);
	public abstract List getElementSetList();
	protected abstract void exportConfFile(List setList) throws Exception;
	protected abstract void exportListFile(AbstractElementSet set, List elementList) throws Exception;
	protected abstract void updateSetTree(MediatorImpl mediator);
	
	/**
	 * Keeps every stored set whose key is absent from deleteSetCol, rewrites the configuration
	 * with just those, then deletes the removed sets' list files. The configuration is written
	 * first, so if exportConfFile throws, no list file is deleted.
	 */
	public void deleteElementSet(Collection deleteSetCol) throws Exception {
		List dbSetList = getElementSetList();
		
		Map elementSetMap = createElementSetMap(deleteSetCol);
		List exportSetList = new ArrayList();
		
		for (Iterator iter = dbSetList.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			if (!elementSetMap.containsKey(set.getKey())) {
				exportSetList.add(set);
			}
		}
		
		exportConfFile(exportSetList);
		
		removeListFile(deleteSetCol);
	}
	
	public void registerElementSetList(List setList) throws Exception {
		// Sets on the name server are filtered out; only local sets are written to the
		// configuration and list files.
		List localSetList = getLocalSetList(setList);
		
		// Fetched before exportConfFile runs; the file cleanup at the end compares against this
		// list.
		List dbSetList = getElementSetList();
		
		// export conf file;
		exportConfFile(localSetList);
		
		// export list file;
		for (Iterator iter = localSetList.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			// Sets that are unchanged or only renamed keep their existing list file.
			if (set.isNew() || set.isEditList() || set.isEditLocation()) {
				exportListFile(set, set.getElementList());
			}
		}
		
		// remove not saved file;
		removeListFile(localSetList, dbSetList);
	}
	
	public AbstractElementSet getSameElementSet(AbstractElementSet set) {
		List dbSetList = getElementSetList();
		return getSameElementSet(set, dbSetList);
	}
	
	/**
	 * Returns the first set in list order that equalsElement matches, or null when none does.
	 */
	public static AbstractElementSet getSameElementSet(AbstractElementSet set, List setList) {
		for (Iterator iter = setList.iterator(); iter.hasNext();) {
			AbstractElementSet dbSet = (AbstractElementSet) iter.next();
			if (dbSet.equalsElement(set)) {
				return dbSet;
			}
		}
		return null;
	}
	
	/**
	 * Keys by getId() across both facades; gene sets go in first, so a cluster set with the same
	 * id replaces a gene set.
	 */
	public static Map createElementSetMap() {
		List geneSetList = GeneSetFacade.getInstance().getElementSetList();
		List closterSetList = ClusterSetFacade.getInstance().getElementSetList();
		
		Map map = new HashMap();
		
		for (Iterator iter = geneSetList.iterator(); iter.hasNext();) {
			AbstractElementSet element = (AbstractElementSet) iter.next();
			map.put(element.getId(), element);
		}
		
		for (Iterator iter = closterSetList.iterator(); iter.hasNext();) {
			AbstractElementSet element = (AbstractElementSet) iter.next();
			map.put(element.getId(), element);
		}
		
		return map;
	}
	
	/**
	 * A set that is neither a gene nor a cluster set yields a fresh empty list.
	 */
	public static List getElementList(AbstractElementSet set) {
		List eList = new ArrayList();
		if (set.isGeneSet()) {
			eList = GeneSetFacade.getInstance().importElementList(set);
		} else if (set.isClusterSet()) {
			eList = ClusterSetFacade.getInstance().importElementList(set);
		}
		
		return eList;
	}
	
	// stops early once the intersection is empty;
	public static AbstractElementSet intersect(Set setCol) {
		// A single set is returned as it is, not intersected; an empty set makes iter.next() throw
		// NoSuchElementException. For {A, B, C} the result is (A ∩ B) ∩ C, taken in the Set's
		// iteration order.
		if (setCol.size() == 1) {
			return (AbstractElementSet) setCol.iterator().next();
		}
		
		Iterator iter = setCol.iterator();
		AbstractElementSet result = (AbstractElementSet) iter.next();
		while (iter.hasNext()) {
			AbstractElementSet set1 = (AbstractElementSet) iter.next();
			
			result = result.intersect(set1);
			if (!result.isExistElement()) {
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Returns -1 for a null or empty list; otherwise only the first set's type is read and the
	 * others are not checked.
	 */
	public static int getSetType(List setCol) {
		if (CollectionUtil.isNull(setCol)) {
			return -1;
		}
		
		return ((AbstractElementSet)setCol.get(0)).getSetType();
	}
	
	/**
	 * Shows a message and returns false when CollectionUtil.isNull holds for the list; the wording
	 * depends only on whether the type is a gene type.
	 */
	public static boolean validateExistElementList(Component parent, int setType, List setList) {
		if (CollectionUtil.isNull(setList)) {
			String dialogMessage;
			if (SetType.isGeneSet(setType)) {
				dialogMessage = "There is no genes";
			} else {
				dialogMessage = "There is no clusters";
			}
			MessageManager.showMessage(parent, dialogMessage);
			return false;
		}
		return true;	
	}
	
	/**
	 * Each dialog comes from getInstance and is refreshed with updateValue before it is shown; a
	 * type that is neither gene nor cluster shows nothing after passing validation.
	 */
	public static void showInfoListDialog(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, int setType, List setList) {
		if (!validateExistElementList(parent, setType, setList)) {
			return;
		}
		
		if (SetType.isGeneSet(setType)) {
			VennGeneInfoListDialog dialog = VennGeneInfoListDialog.getInstance(parent, mediator);
			dialog.updateValue(setList);
			dialog.setVisible(true);
		}
		else if (SetType.isClusterSet(setType)) {
			VennClusterListDialog dialog = VennClusterListDialog.getInstance(parent, mediator, clusterTbl);
			dialog.updateValue(setList);
			dialog.setVisible(true);
		}
	}
	
	/**
	 * Builds the default Venn regions: each group holds every set, and setNotMap marks the sets to
	 * negate. For a and b this gives a and b, b without a, and a without b. A single set gives one
	 * group in the first colour.
	 */
	public static List createDefaultElementSetGroupListForVenn(List setList) {
		List setGroupList = new ArrayList();
		
		if (CollectionUtil.isNull(setList)) {
			return setGroupList;
		}
		
		if (setList.size() == 1) {
			Color[] colors = SetColorPatternFactory.createPaintArray();
			
			AbstractElementSet set = (AbstractElementSet) setList.get(0);
			ElementSetGroup setGroup = new ElementSetGroup(set);
			setGroup.setColor(colors[0]);
			setGroupList.add(setGroup);
		}
		else if (setList.size() == 2) {
			Color[] colors = SetColorPatternFactory.getTwoSetColors();
			
			ElementSetGroup setGroup1 = new ElementSetGroup(setList);
			setGroup1.setColor(colors[0]);
			setGroupList.add(setGroup1);
			
			ElementSetGroup setGroup2 = new ElementSetGroup(setList);
			setGroup2.setColor(colors[1]);
			// Negating the first set leaves the region of the second set only.
			setGroup2.setNotMap((AbstractElementSet) setList.get(0), true);
			setGroupList.add(setGroup2);
			
			ElementSetGroup setGroup3 = new ElementSetGroup(setList);
			setGroup3.setColor(colors[2]);
			setGroup3.setNotMap((AbstractElementSet) setList.get(1), true);
			setGroupList.add(setGroup3);
		}
		else if (setList.size() == 3) {
			// three case;{a, b, c}
			Color[] colors = SetColorPatternFactory.getThreeSetColors();
			
			ElementSetGroup setGroup1 = new ElementSetGroup(setList);
			setGroup1.setColor(colors[0]);
			setGroupList.add(setGroup1);
			
			// With the all-three group above, this and the next five groups give b∩a without c,
			// b∩c without a, a∩c without b, a only, b only and c only: seven regions with seven
			// colours.
			ElementSetGroup setGroup2 = new ElementSetGroup(setList);
			setGroup2.setColor(colors[1]);
			setGroup2.setNotMap((AbstractElementSet) setList.get(2), true);
			setGroupList.add(setGroup2);
			
			ElementSetGroup setGroup3 = new ElementSetGroup(setList);
			setGroup3.setColor(colors[2]);
			setGroup3.setNotMap((AbstractElementSet) setList.get(0), true);
			setGroupList.add(setGroup3);
			
			ElementSetGroup setGroup4 = new ElementSetGroup(setList);
			setGroup4.setColor(colors[3]);
			setGroup4.setNotMap((AbstractElementSet) setList.get(1), true);
			setGroupList.add(setGroup4);
			
			ElementSetGroup setGroup5 = new ElementSetGroup(setList);
			setGroup5.setColor(colors[4]);
			setGroup5.setNotMap((AbstractElementSet) setList.get(1), true);
			setGroup5.setNotMap((AbstractElementSet) setList.get(2), true);
			setGroupList.add(setGroup5);
			
			ElementSetGroup setGroup6 = new ElementSetGroup(setList);
			setGroup6.setColor(colors[5]);
			setGroup6.setNotMap((AbstractElementSet) setList.get(0), true);
			setGroup6.setNotMap((AbstractElementSet) setList.get(2), true);
			setGroupList.add(setGroup6);
			
			ElementSetGroup setGroup7 = new ElementSetGroup(setList);
			setGroup7.setColor(colors[6]);
			setGroup7.setNotMap((AbstractElementSet) setList.get(0), true);
			setGroup7.setNotMap((AbstractElementSet) setList.get(1), true);
			setGroupList.add(setGroup7);
		} else {
			Color[] colors = SetColorPatternFactory.createPaintArray();
			
			int index = 0;
			ElementSetGroup setGroup1 = new ElementSetGroup(setList);
			// index % colors.length wraps around, so there may be more groups than colours.
			setGroup1.setColor(colors[index % colors.length]);
			setGroupList.add(setGroup1);
			
			index++;
			
			for (Iterator iter = setList.iterator(); iter.hasNext();) {
				AbstractElementSet set = (AbstractElementSet) iter.next();
				ElementSetGroup setGroup = new ElementSetGroup(setList);
				setGroup.setColor(colors[index % colors.length]);
				
				// Negating every other set makes this group the region of elements in this set
				// alone; n sets give n + 1 groups.
				Set notSet = new HashSet(setList);
				notSet.remove(set);
				setGroup.setNotMap(notSet, true);
				
				setGroupList.add(setGroup);
				index++;
			}
		}
		
		return setGroupList;
	}
	
	/**
	 * Builds groups without negation: two sets give both, a and b; three give all three, each pair
	 * and each single set; more give all sets followed by each single set.
	 */
	public static List createDefaultElementSetGroupListForList(List setList) {
		List setGroupList = new ArrayList();
		
		if (CollectionUtil.isNull(setList)) {
			return setGroupList;
		}
		if (setList.size() == 1) {
			Color[] colors = SetColorPatternFactory.createPaintArray();
			
			AbstractElementSet set = (AbstractElementSet) setList.get(0);
			ElementSetGroup setGroup = new ElementSetGroup(set);
			setGroup.setColor(colors[0]);
			setGroupList.add(setGroup);
		}
		else if (setList.size() == 2) {
			Color[] colors = SetColorPatternFactory.getTwoSetColors();
			
			ElementSetGroup setGroup1 = new ElementSetGroup(setList);
			setGroup1.setColor(colors[0]);
			setGroupList.add(setGroup1);
			
			ElementSetGroup setGroup2 = new ElementSetGroup((AbstractElementSet) setList.get(0));
			setGroup2.setColor(colors[1]);
			setGroupList.add(setGroup2);
			
			ElementSetGroup setGroup3 = new ElementSetGroup((AbstractElementSet) setList.get(1));
			setGroup3.setColor(colors[2]);
			setGroupList.add(setGroup3);
		}
		else if (setList.size() == 3) {
			// three case;{a, b, c}
			Color[] colors = SetColorPatternFactory.getThreeSetColors();
			
			ElementSetGroup setGroup1 = new ElementSetGroup(setList);
			setGroup1.setColor(colors[0]);
			setGroupList.add(setGroup1);
			
			List list1 = new ArrayList();
			list1.add(setList.get(0));
			list1.add(setList.get(1));
			ElementSetGroup setGroup2 = new ElementSetGroup(list1);
			setGroup2.setColor(colors[1]);
			setGroupList.add(setGroup2);
			
			List list2 = new ArrayList();
			list2.add(setList.get(1));
			list2.add(setList.get(2));
			ElementSetGroup setGroup3 = new ElementSetGroup(list2);
			setGroup3.setColor(colors[2]);
			setGroupList.add(setGroup3);
			
			List list3 = new ArrayList();
			list3.add(setList.get(0));
			list3.add(setList.get(2));
			ElementSetGroup setGroup4 = new ElementSetGroup(list3);
			setGroup4.setColor(colors[3]);
			setGroupList.add(setGroup4);
			
			ElementSetGroup setGroup5 = new ElementSetGroup((AbstractElementSet) setList.get(0));
			setGroup5.setColor(colors[4]);
			setGroupList.add(setGroup5);
			
			ElementSetGroup setGroup6 = new ElementSetGroup((AbstractElementSet) setList.get(1));
			setGroup6.setColor(colors[5]);
			setGroupList.add(setGroup6);
			
			ElementSetGroup setGroup7 = new ElementSetGroup((AbstractElementSet) setList.get(2));
			setGroup7.setColor(colors[6]);
			setGroupList.add(setGroup7);
		} else {
			Color[] colors = SetColorPatternFactory.createPaintArray();
			
			int index = 0;
			ElementSetGroup setGroup1 = new ElementSetGroup(setList);
			setGroup1.setColor(colors[index % colors.length]);
			setGroupList.add(setGroup1);
			
			index++;
			
			for (Iterator iter = setList.iterator(); iter.hasNext();) {
				AbstractElementSet set = (AbstractElementSet) iter.next();
				ElementSetGroup setGroup = new ElementSetGroup(set);
				setGroup.setColor(colors[index % colors.length]);
				setGroupList.add(setGroup);
				index++;
			}
		}
		
		return setGroupList;
	}
	
	/**
	 * Keeps allColList's order and drops any set that equalsElement-matches one in subColList;
	 * each set is compared with the whole second collection.
	 */
	public static List subtractElementSetList(Collection allColList, Collection subColList) {
		List subSetList = new ArrayList();
		
		for (Iterator iter = allColList.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			boolean isEquals = false;
			for (Iterator iterator = subColList.iterator(); iterator.hasNext();) {
				AbstractElementSet subSet = (AbstractElementSet) iterator.next();
				if (set.equalsElement(subSet)) {
					isEquals = true;
					break;
				}
			}
			if (!isEquals) {
				subSetList.add(set);
			}
		}
		return subSetList;
	}

	/**
	 * Bit i is set when setList[i] is not negated in the group. Example: for [a, b, c] with c
	 * negated, bits 0 and 1 are set. BitSet equality ignores the size hint, so the result serves
	 * only as an inclusion pattern.
	 */
	public static BitSet createBitSet(List setList, ElementSetGroup group) {
		BitSet bitSet = new BitSet(setList.size());
		
		for (int i = 0; i < setList.size(); i++) {
			AbstractElementSet set = (AbstractElementSet) setList.get(i);
			boolean in = !group.isNot(set);
			 bitSet.set(i, in);
		}
		
		return bitSet;
	}
	
	/**
	 * Expands each group to cover every set in setList and keeps one group per inclusion pattern;
	 * earlier groups win ties. Example: setList [a, b, c] and group {a} miss b and c, giving four
	 * groups: a b c, a b ¬c, a ¬b c, a ¬b ¬c.
	 */
	public static List splitElementSetGroupList(List setList, List setGroupList) {
		Set bitSetOfSetList = new HashSet();
		
		List distinctSetGroupList = new ArrayList();
		
		for (Iterator iter = setGroupList.iterator(); iter.hasNext();) {
			ElementSetGroup setGroup = (ElementSetGroup) iter.next();
			List subSetList = setGroup.getElementSetList();
			
			// Only the counts are compared, so a group with as many sets as setList goes down this
			// branch.
			if (subSetList.size() == setList.size()) {
				BitSet bitSet = createBitSet(setList, setGroup);
				// check compose set;
				if (!bitSetOfSetList.contains(bitSet)) {
					distinctSetGroupList.add(setGroup);
					bitSetOfSetList.add(bitSet);
				}
			}
			else {
				// expand the group over every set it does not cover yet;
				List andSetList = subtractElementSetList(setList, subSetList);
				int size = andSetList.size();
				
				List andedSetGroupList = new ArrayList();
				andedSetGroupList.add(setGroup);
				
				// Each missing set doubles the partial groups, so k missing sets yield 2^k groups.
				for (int i = 0; i < size; i++) {
					List andedSetGroupList2 = new ArrayList();
					AbstractElementSet set = (AbstractElementSet) andSetList.get(i);
					for (Iterator iterator = andedSetGroupList.iterator(); iterator.hasNext();) {
						ElementSetGroup andedSetGroup = (ElementSetGroup) iterator.next();
						
						ElementSetGroup trueCloneGroup = (ElementSetGroup) andedSetGroup.clone();
						ElementSetGroup falseCloneGroup = (ElementSetGroup) andedSetGroup.clone();						
						// The clones get the set with the not flag false and true, one clone for
						// each of the two regions.
						trueCloneGroup.addElementSet(set, false);
						falseCloneGroup.addElementSet(set, true);
						
						andedSetGroupList2.add(trueCloneGroup);
						andedSetGroupList2.add(falseCloneGroup);
					}
					andedSetGroupList = andedSetGroupList2;
				}
				
				for (Iterator iterator = andedSetGroupList.iterator(); iterator.hasNext();) {
					ElementSetGroup andedSetGroup = (ElementSetGroup) iterator.next();
					BitSet bitSet = createBitSet(setList, andedSetGroup);
					// check compose set;
					if (!bitSetOfSetList.contains(bitSet)) {
						distinctSetGroupList.add(andedSetGroup);
						bitSetOfSetList.add(bitSet);
					}
				}
			}
		}
		
		return distinctSetGroupList;
	}
	
	/**
	 * Order is ignored and each group in list1 uses up one distinct equalsGroup match from a copy
	 * of list2. The result is true only when every group matches and nothing is left, so [g, g]
	 * against [g] is false.
	 */
	public static boolean equalsElementSetGroupList(Collection list1, Collection list2) {
		Set set2 = new HashSet(list2);
		
		for (Iterator iter = list1.iterator(); iter.hasNext();) {
			ElementSetGroup group1 = (ElementSetGroup) iter.next();
			boolean exist = false;
			for (Iterator iterator = set2.iterator(); iterator.hasNext();) {
				ElementSetGroup group2 = (ElementSetGroup) iterator.next();
				if (group1.equalsGroup(group2)) {
					// The break follows the removal straight away, so the iterator is never
					// advanced after set2 changes.
					set2.remove(group2);
					exist = true;
					break;
				}
			}
			if (!exist) {
				return false;
			}
		}
		
		return set2.isEmpty();
	}
	
	/**
	 * Any type that SetType.isGeneSet rejects goes to the cluster facade.
	 */
	public static List eliminateDuplicateElement(List list, int type) {
		if (SetType.isGeneSet(type)) {
			return GeneSetFacade.eliminateDuplicateElement(list);
		} else {
			return ClusterSetFacade.eliminateDuplicateElement(list);
		}
	}
	
	public static Map createSetBitsInfoMap(int type, List list, Map conditionRecordsMap) {
		if (SetType.isGeneSet(type)) {
			return GeneSetFacade.createSetBitsInfoMap(list, conditionRecordsMap);
		} else {
			return ClusterSetFacade.createSetBitsInfoMap(list, conditionRecordsMap);
		}
	}
	
	public static String createElementSetNameString(Collection setCol) {
		List nameList = new ArrayList();
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			nameList.add(set.getName());
		}
		return StringTool.conbineStrList(nameList, ",");
	}
	
	/**
	 * Looks up each new set's stored counterpart in its own facade. If any exist, it asks whether
	 * to overwrite, naming the stored sets, and returns false only when the user declines.
	 */
	public static boolean validateSet(Component parent, List newSetList) {
		List containList = new ArrayList();
		
		for (Iterator iter = newSetList.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			AbstractElementSet dbSet = null;
			if (set.isGeneSet()) {
				dbSet = GeneSetFacade.getInstance().getSameElementSet(set);
			} else {
				dbSet = ClusterSetFacade.getInstance().getSameElementSet(set);
			}
			if (dbSet != null) {
				containList.add(dbSet);
			}
		}
		
		if (!CollectionUtil.isNull(containList)) {	
			String setNameStr = createElementSetNameString(containList);
			String messageDetails = "You have already made set [" + setNameStr + "].";
			String confirmMessage = "Overwrite the set [" + setNameStr + "]?";
			String[] messages = new String[]{messageDetails, confirmMessage};
			
			if (!MessageManager.showConfirmMessage(parent, messages)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Complements getLocalSetList: each set lands in exactly one of the two lists, depending on
	 * LocationType.isNameServer.
	 */
	public static List getServerSetList(Collection setCol) {
		List serverSetList = new ArrayList();
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			if (LocationType.isNameServer(set.getLocation())) {
				serverSetList.add(set);
			}
		}
		return serverSetList;
	}
	
	public static List getLocalSetList(Collection setCol) {
		List localSetList = new ArrayList();
		for (Iterator iter = setCol.iterator(); iter.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) iter.next();
			if (!LocationType.isNameServer(set.getLocation())) {
				localSetList.add(set);
			}
		}
		return localSetList;
	}
}
