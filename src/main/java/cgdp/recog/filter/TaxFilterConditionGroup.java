/*
 * Keeps a project's taxonomy filter conditions: an All condition (type 1), a None condition (type
 * 3) and any number of Any conditions (type 2), each a TaxFilterCondition holding a set of sp.
 * setFilterCondition is the main entry point. It picks the action from the condition type and id,
 * edits filterConditionList, and when something changed rebuilds filterConditionSpMap, the
 * per-type union of sp that isAll, isAny and isNone read. isMatch applies the active conditions
 * together, and the whole group is saved and restored as one project property through
 * FilterConditionParser.
 */
package cgdp.recog.filter;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaxFilterConditionGroup implements ApplicationPropertyAccessable {
	private static final String NAME_ALL = "All";
	private static final String NAME_NONE = "None";	
	/**
	 * All conditions in insertion order; each lookup below scans it and takes the first hit.
	 */
	private List filterConditionList = new ArrayList();	// list<TaxFilterCondition>
	/**
	 * Derived cache keyed by Integer type code. It must be rebuilt by updateFilterConditionSpMap
	 * after any change to a condition's sp, or the isAll/isAny/isNone lookups go stale.
	 */
	private Map filterConditionSpMap = new HashMap();	// map<condition type, set<sp>>
	
	/**
	 * Instances come only from getInstance.
	 */
	private TaxFilterConditionGroup() {
		// do nothing
	}

	public static TaxFilterConditionGroup getInstance() {
		return new TaxFilterConditionGroup();
	}
	
	/**
	 * Logical AND over the active conditions: the first active one that rejects the collections
	 * gives false, and inactive ones are skipped. So an empty group, or one with every condition
	 * off, matches everything.
	 */
	public boolean isMatch(Collection spCollection, Collection otherSpCollection) {
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition fc = (TaxFilterCondition)filterConditionList.get(i);
			if (fc.isFilterActive() && !fc.isMatchCondition(spCollection, otherSpCollection)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The defaults (less count 0, more count 1, less percent 0.0, more percent 0.5, count flag
	 * off, only the "more" checks on) matter only when the call creates a new Any condition.
	 */
	public boolean setFilterCondition(long id, String name, int condition, Map representativeMap) {
		return setFilterCondition(id, name, condition, representativeMap, 
										0, 1, 
										0.0, 0.5, 
										false, false, true, false, true);
	}
	
	/**
	 * Copies the thresholds and flags of an existing condition, so a condition can be recreated
	 * with the same settings.
	 */
	public boolean setFilterCondition(long id, String name, int condition, Map representativeMap, TaxFilterCondition filterCondition) {
		return setFilterCondition(id, name, condition, representativeMap, 
										filterCondition.getLessThresholdCount(), filterCondition.getMoreThresholdCount(), 
										filterCondition.getLessThresholdPercent(), filterCondition.getMoreThresholdPercent(), 
										filterCondition.isCountFlag(), filterCondition.isLessCount(), filterCondition.isMoreCount(), 
										filterCondition.isLessPercent(), filterCondition.isMorePercent());
	}
	
	/**
	 * Like the 13-argument form; a new Any condition also gets the tax unit (the rank counted
	 * instead of genomes). A null tax unit, or the text "null" that FilterConditionParser writes
	 * for it, means genomes.
	 */
	boolean setFilterCondition(
			long id, String name, int condition, Map representativeMap, 
			int lessThresholdCount, int moreThresholdCount, 
			double lessThresholdPercent, double moreThresholdPercent, 
			boolean isCountFlag, 
			boolean isLessCount, boolean isMoreCount, 
			boolean isLessPercent, boolean isMorePercent, String taxUnit) 
	{
		// The condition is created first, because the tax unit can only be set once it exists in
		// the list.
		boolean retFlag = setFilterCondition(id, name, condition, representativeMap,
				lessThresholdCount, moreThresholdCount, lessThresholdPercent, moreThresholdPercent,
				isCountFlag, isLessCount, isMoreCount, isLessPercent, isMorePercent);
		// Skipped when creation was refused, for example when an Any with the same sp set already
		// exists, since retFlag is then false.
		if (retFlag && TaxFilterCondition.isAnyNew(condition, id)
				&& taxUnit != null && !"null".equals(taxUnit)) {
			// Takes the condition with the largest id as the one just added.
			TaxFilterCondition created = getMaxIdFilterCondition();
			if (created != null) {
				created.setTaxUnit(taxUnit);
			}
		}
		return retFlag;
	}

	boolean setFilterCondition(
			long id, String name, int condition, Map representativeMap, 
			int lessThresholdCount, int moreThresholdCount, 
			double lessThresholdPercent, double moreThresholdPercent, 
			boolean isCountFlag, 
			boolean isLessCount, boolean isMoreCount, 
			boolean isLessPercent, boolean isMorePercent) 
	{
		boolean retFlag = false;
		// For All and None, the sp are first taken out of every All and None condition, so an sp
		// ends up in only one of them. For example, moving sp "a" from None to All removes it from
		// None (dropping None if it empties) before adding it to All. A new Any takes its sp
		// without removing them from any other condition.
		if (TaxFilterCondition.isAll(condition)) {
			// All condition
			retFlag = retFlag | removeAllNoneCondition(representativeMap.keySet());
			retFlag = retFlag | setAllCondition(representativeMap);
		} else if (TaxFilterCondition.isNone(condition)) {
			// None condition
			retFlag = retFlag | removeAllNoneCondition(representativeMap.keySet());
			retFlag = retFlag | setNoneCondition(representativeMap);
		} else if (TaxFilterCondition.isAnyNew(condition, id)) {
			// create any condition
			retFlag = retFlag | createAnyCondition(name, representativeMap, 
										lessThresholdCount, moreThresholdCount, 
							 			lessThresholdPercent, moreThresholdPercent, 
							 			isCountFlag, 
							 			isLessCount, isMoreCount, 
							 			isLessPercent, isMorePercent);
		} else if (TaxFilterCondition.isAnyAdd(condition, id)) {
			// add any condition
			retFlag = retFlag | removeCondition(representativeMap.keySet());
			// By this point the sp have been removed from every condition, other Any conditions
			// included, so they then belong only to the target. If no condition has that id
			// nothing is added, but the removal still stands.
			retFlag = retFlag | addAnyCondition(id, representativeMap);
		} else if (TaxFilterCondition.isExclude(condition)) {
			// Exclude drops the sp from every condition and discards conditions left empty.
			retFlag = retFlag | removeCondition(representativeMap.keySet());
		}
		// The removal helpers rebuild on their own; this rebuild covers the additions.
		if (retFlag) {
			updateFilterConditionSpMap();
		}
		return retFlag;
	}
	
	/**
	 * Rebuilds from scratch, taking the union of the sp of all conditions sharing a type, active
	 * or not. For example, two Any conditions with {a,b} and {b,c} give key 2 -> {a,b,c}.
	 */
	private void updateFilterConditionSpMap() {
		filterConditionSpMap.clear();
		int len = filterConditionList.size(); 
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition fc = (TaxFilterCondition)filterConditionList.get(i);
			int condition = fc.getCondition();
			Set spSet = (Set)filterConditionSpMap.get(new Integer(condition));
			if (spSet == null) {
				spSet = new HashSet();
				filterConditionSpMap.put(new Integer(condition), spSet);
			}
			spSet.addAll(fc.getSpSet());
		}
	}
	

	/**
	 * Returns the first All condition, or null when there is none.
	 */
	public TaxFilterCondition getAllCondition() {
		TaxFilterCondition ret = null;
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (tmp.isAll()) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Merges into the existing All condition when there is one, so this path never adds a second
	 * All. The result is then whatever addSpList reports.
	 */
	private boolean setAllCondition(Map representativeMap) {
		boolean retFlag = false;
		TaxFilterCondition allCondition = getAllCondition();
		if (allCondition != null) {
			retFlag = retFlag | allCondition.addSpList(representativeMap);
		} else {
			// Type code 1 is the key that isAll(String) reads from the cache.
			TaxFilterCondition tmp = new TaxFilterCondition(NAME_ALL, 1, representativeMap);
			filterConditionList.add(tmp);
			retFlag = true;
		}
		return retFlag;
	}
	
	public TaxFilterCondition getNoneCondition() {
		TaxFilterCondition ret = null;
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (tmp.isNone()) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}
	
	private boolean setNoneCondition(Map representativeMap) {
		boolean retFlag = false;
		TaxFilterCondition noneCondition = getNoneCondition();
		if (noneCondition != null) {
			retFlag = retFlag | noneCondition.addSpList(representativeMap);
		} else {
			// Type code 3 is the key that isNone(String) reads.
			TaxFilterCondition tmp = new TaxFilterCondition(NAME_NONE, 3, representativeMap);
			filterConditionList.add(tmp);	
			retFlag = true;
		}
		return retFlag;
	}
	
	/**
	 * A fresh list in insertion order; changing it does not change the group.
	 */
	public List getAnyConditionList() {
		List ret = new ArrayList();
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (tmp.isAny()) {
				ret.add(tmp);
			}
		}
		return ret;
	}
	
	/**
	 * Matches by id alone, whatever the condition's type, and returns the first hit or null.
	 */
	private TaxFilterCondition getAnyCondition(long id) {
		TaxFilterCondition ret = null;
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (tmp.getId() == id) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Returns false when no condition has that id.
	 */
	private boolean addAnyCondition(long id, Map representativeMap) {
		boolean retFlag = false;
		TaxFilterCondition anyCondition = getAnyCondition(id);
		if (anyCondition == null) {
			return false;
		}
		retFlag = retFlag | anyCondition.addSpList(representativeMap);
		return retFlag;
	}
	
	/**
	 * True when an existing Any condition reports, through equalsSpList, the same sp as the
	 * collection.
	 */
	private boolean isSameSpListAnyCondition(Collection spCollection) {
		List anyConditionList = getAnyConditionList();
		int len = anyConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)anyConditionList.get(i);
			if (tmp.equalsSpList(spCollection)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Yields baseName if it is free, else baseName followed by the first free counter. For
	 * example, with Any conditions named "Any" and "Any 1", both are taken and "Any 2" is
	 * returned. Only Any condition names count.
	 */
	private String createFilterConditionName(String baseName) {
		String ret = baseName;
		Set nameSet = new HashSet();
		List anyConditionList = getAnyConditionList();
		Iterator itr = anyConditionList.iterator();
		while (itr.hasNext()) {
			TaxFilterCondition tmp = (TaxFilterCondition)itr.next();
			String name = tmp.getName();
			if (name.startsWith(baseName)) {
				nameSet.add(name);
			}
		}
		int cnt = 1;
		while (nameSet.contains(ret)) {
			ret = baseName + " " + cnt;
			++cnt;
		}
		return ret;
	}
	
	private boolean createAnyCondition(String name, Map representativeMap) 
	{
		return createAnyCondition(name, representativeMap, 
									0, 1, 
									0.0, 0.5, 
									false, 
									false, true, 
									false, true);
	}
	
	private boolean createAnyCondition(
			String baseName, Map representativeMap, 
			int lessThresholdCount, int moreThresholdCount, 
			double lessThresholdPercent, double moreThresholdPercent, 
			boolean isCountFlag, 
			boolean isLessCount, boolean isMoreCount, 
			boolean isLessPercent, boolean isMorePercent)
	{
		// A duplicate of an existing Any sp set is refused with false, so no condition is added.
		if (isSameSpListAnyCondition(representativeMap.keySet())) {
			return false;
		}
		String name = createFilterConditionName(baseName);
		// Type code 2 is the Any key in the cache.
		TaxFilterCondition condition = new TaxFilterCondition(name, 2, representativeMap);
		condition.setLessThresholdCount(lessThresholdCount);
		condition.setMoreThresholdCount(moreThresholdCount);
		condition.setLessThresholdPercent(lessThresholdPercent);
		condition.setMoreThresholdPercent(moreThresholdPercent);
		condition.setCountFlag(isCountFlag);
		condition.setLessCount(isLessCount);
		condition.setMoreCount(isMoreCount);
		condition.setLessPercent(isLessPercent);
		condition.setMorePercent(isMorePercent);
		filterConditionList.add(condition);
		return true;
	}
	
	/**
	 * Removes the sp from every condition. Conditions left with no sp are gathered and removed
	 * after the loop, so the indexed loop never sees the list shrink.
	 */
	private boolean removeCondition(Collection spCollection) {
		boolean retFlag = false;
		Set emptySet = new HashSet();
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			retFlag = retFlag | tmp.removeSp(spCollection);
			if (tmp.isEmptySp()) {
				emptySet.add(tmp);
			}
		}
		retFlag = retFlag | filterConditionList.removeAll(emptySet);
		if (retFlag) {
			updateFilterConditionSpMap();
		}		
		return retFlag;
	}
	
	/**
	 * Same as the one-argument form, limited to conditions whose type equals the given code.
	 */
	private boolean removeCondition(int condition, Collection spCollection) {
		boolean retFlag = false;
		Set emptySet = new HashSet();
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (tmp.equalsCondition(condition)) {
				retFlag = retFlag | tmp.removeSp(spCollection);
				if (tmp.isEmptySp()) {
					emptySet.add(tmp);
				}
			}
		}
		retFlag = retFlag | filterConditionList.removeAll(emptySet);
		if (retFlag) {
			updateFilterConditionSpMap();
		}		
		return retFlag;
	}
	
	/**
	 * Touches only All and None conditions; Any conditions keep their sp.
	 */
	private boolean removeAllNoneCondition(Collection spCollection) {
		boolean retFlag = false;
		Set emptySet = new HashSet();
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (!tmp.isAny()) {
				retFlag = retFlag | tmp.removeSp(spCollection);
				if (tmp.isEmptySp()) {
					emptySet.add(tmp);
				}
			}
		}
		retFlag = retFlag | filterConditionList.removeAll(emptySet);
		if (retFlag) {
			updateFilterConditionSpMap();
		}
		return retFlag;
	}
	
	/**
	 * A sorted copy of the All condition's sp, or an empty list when there is no All condition.
	 * Sorting uses the sp's natural order.
	 */
	public List getSpListForAll() {
		 TaxFilterCondition condition = getAllCondition();
		 return getSpList(condition);
	}
	
	public List getSpListForNone() {
		 TaxFilterCondition condition = getNoneCondition();
		 return getSpList(condition);
	}
	
	private List getSpList(TaxFilterCondition condition) {
		if (condition == null) {
			return new ArrayList();
		}
		List ret = new ArrayList(condition.getSpSet());
		Collections.sort(ret);
		return ret;
	}
	
	private void clear() {
		filterConditionList.clear();
		filterConditionSpMap.clear();
	}
	
	/**
	 * Reads the cache rather than the list, so it reflects the last rebuild; false when no All
	 * condition has been recorded.
	 */
	public boolean isAll(String sp) {
		Set spSet = (Set)filterConditionSpMap.get(new Integer(1));
		if (spSet == null) {
			return false;
		}
		return spSet.contains(sp);
	}
	
	public boolean isNone(String sp) {
		Set spSet = (Set)filterConditionSpMap.get(new Integer(3));
		if (spSet == null) {
			return false;
		}
		return spSet.contains(sp);
	}
	
	public boolean isAny(String sp) {
		Set spSet = (Set)filterConditionSpMap.get(new Integer(2));
		if (spSet == null) {
			return false;
		}
		return spSet.contains(sp);
	}
	
	/**
	 * Sets the flags first, so on the count or percent side only the chosen direction is enabled,
	 * then stores the value on that direction. For example, (false, true, 0.7) turns less-percent
	 * off, turns more-percent on and passes 0.7 to setMoreThreshold. Only Any conditions change,
	 * and the sp cache is not touched since no sp move.
	 */
	public void setAnyThresholdByMenu(boolean isCount, boolean isMore, double percent) {
		setMoreLessFlag(isCount, isMore);
		setAnyThreshold(isCount, isMore, percent);
	}

	/**
	 * Same as setAnyThresholdByMenu, limited to the Any conditions whose id is in the list (ids as
	 * Long or String).
	 */
	public void setAnyThresholdByMenu(boolean isCount, boolean isMore, double percent, List conditionIdList) {
		for (Iterator it = filterConditionList.iterator(); it.hasNext();) {
			TaxFilterCondition tmp = (TaxFilterCondition) it.next();
			if (!tmp.isAny()) {
				continue;
			}
			// A null list selects every Any condition. Otherwise an id counts as listed when it
			// appears either as a Long or as its decimal String.
			if (conditionIdList != null && !conditionIdList.contains(new Long(tmp.getId()))
					&& !conditionIdList.contains(String.valueOf(tmp.getId()))) {
				continue;
			}
			// Same flag and threshold steps as setMoreLessFlag and setAnyThreshold, applied to
			// each selected condition.
			if (isCount) {
				tmp.setLessCount(!isMore);
				tmp.setMoreCount(isMore);
			} else {
				tmp.setLessPercent(!isMore);
				tmp.setMorePercent(isMore);
			}
			if (isMore) {
				tmp.setMoreThreshold(isCount, percent);
			} else {
				tmp.setLessThreshold(isCount, percent);
			}
		}
	}
	
	/**
	 * Passes isCount and the value to each Any condition's more or less setter, leaving the other
	 * direction as it was.
	 */
	private void setAnyThreshold(boolean isCount, boolean isMore, double percent) {
		TaxFilterCondition tmp = null;
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (tmp.isAny()) {
				if (isMore) {
					tmp.setMoreThreshold(isCount, percent);
				} else {
					tmp.setLessThreshold(isCount, percent);
				}
			}
		}
	}
	
	/**
	 * Makes the two directions exclusive on one side only; the other side's flags keep their
	 * values.
	 */
	private void setMoreLessFlag(boolean isCount, boolean isMore) {
		TaxFilterCondition tmp = null;
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (tmp.isAny()) {
				if (isCount) {
					tmp.setLessCount(!isMore);
					tmp.setMoreCount(isMore);
				} else {
					tmp.setLessPercent(!isMore);
					tmp.setMorePercent(isMore);
				}
			}
		}
	}
	
	/**
	 * Reads only the first Any condition in the list. It returns 0.5 when there is none and -1.0
	 * in count mode, so callers can tell count mode apart from a percent value.
	 */
	public double getAnyThreshold() {
		List anyConditionList = getAnyConditionList();
		if (anyConditionList.isEmpty()) {
			return 0.5;
		}
		TaxFilterCondition tmp = (TaxFilterCondition)anyConditionList.get(0);
		if (tmp.isCountFlag()) {
			return -1.0;
		}
		// In percent mode this returns whatever getMaxThreshold gives for the first Any condition.
		return tmp.getMaxThreshold();
	}
	
	/**
	 * True as soon as any condition exists, even when none is active.
	 */
	public boolean isExistCondition() {
		return !filterConditionList.isEmpty();
	}
	
	/**
	 * Finds by equalsId across every type; used by the removal methods.
	 */
	private TaxFilterCondition getFilterCondition(long id) {
		TaxFilterCondition ret = null;
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (tmp.equalsId(id)) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Ordered All, then None, then Any in list order, whatever order they were added in.
	 */
	List getFilterConditionList() {
		List ret = new ArrayList();
		
		TaxFilterCondition allCondition = getAllCondition();
		if (allCondition != null) {
			ret.add(allCondition);
		}
		TaxFilterCondition noneCondition = getNoneCondition();
		if (noneCondition != null) {
			ret.add(noneCondition);
		}
		ret.addAll(getAnyConditionList());
		
		return ret;
	}
	
	/**
	 * Chooses the lookup by type. For Any, an unknown id falls back to the largest-id condition,
	 * but only when that condition is itself an Any; otherwise the result is null. Other types
	 * give null.
	 */
	TaxFilterCondition getFilterCondition(int condition, long id) {
		TaxFilterCondition ret = null;
		if (TaxFilterCondition.isAll(condition)) {	
			ret = getAllCondition();	
		} else if (TaxFilterCondition.isNone(condition)) {
			ret = getNoneCondition();
		} else if (TaxFilterCondition.isAny(condition)) {
			ret = getAnyCondition(id);	
			if (ret == null) {
				ret = getMaxIdFilterCondition();
				if (ret != null && !ret.isAny()) {
					ret = null;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Null for an empty list; on equal ids the earlier condition stays.
	 */
	TaxFilterCondition getMaxIdFilterCondition() {
		TaxFilterCondition ret = null;
		int len = filterConditionList.size();
		for (int i = 0; i < len; ++i) {
			TaxFilterCondition tmp = (TaxFilterCondition)filterConditionList.get(i);
			if (ret == null) {
				ret = tmp;
			} else if (ret.getId() < tmp.getId()) {
				ret = tmp;
			}
		}
		return ret;
	}

	/**
	 * Each element must be a Long, or the cast throws. Unknown ids are skipped, and the cache is
	 * rebuilt once after all removals.
	 */
	public boolean removeFilterConditions(Collection idCollection) {
		boolean retFlag = false;
		Iterator itr = idCollection.iterator();
		while (itr.hasNext()) {
			long id = ((Long)itr.next()).longValue();
			retFlag = retFlag | removeFilterCondition(id);
		}
		if (retFlag) {
			updateFilterConditionSpMap();
		}
		return retFlag;
	}
	
	/**
	 * Leaves the cache rebuild to the caller.
	 */
	private boolean removeFilterCondition(long id) {
		boolean retFlag = false;
		TaxFilterCondition filterCondition = getFilterCondition(id);
		if (filterCondition != null) {
			retFlag = filterConditionList.remove(filterCondition);
		}
		return retFlag;
	}
	
	/**
	 * Removes the sp from one condition. If that leaves it empty, the condition itself is dropped
	 * and retFlag then reflects that removal.
	 */
	public boolean removeSpFromCondition(long id, Collection spToRemoveCollection) {
		boolean retFlag = false;
		
		TaxFilterCondition filterCondition = getFilterCondition(id);
		if (filterCondition != null) {
			retFlag = filterCondition.removeSp(spToRemoveCollection);
			if (filterCondition.isEmptySp()) {
				retFlag = filterConditionList.remove(filterCondition);
			}
			if (retFlag) {
				updateFilterConditionSpMap();
			}
		}
		return retFlag;
	}
	
	///////////////////////////////////////////////////	implementation
	
	public Map createDisplayOptionMap(ClusterTbl clusterTbl) {
		// LinkedHashMap keeps the order All, None, then Any. Each key is the node label and each
		// value is the condition's sp joined with commas. Conditions sharing a label collapse into
		// one entry, with the later one winning.
		Map ret = new LinkedHashMap();
		
		TaxFilterCondition tmp = getAllCondition();
		if (tmp != null) {
			ret.put(FilterConditionLabel.getNodeLabel(tmp, clusterTbl), StringTool.conbineStrList(tmp.getSpList(), ","));
		}
		tmp = getNoneCondition();
		if (tmp != null) {
			ret.put(FilterConditionLabel.getNodeLabel(tmp, clusterTbl), StringTool.conbineStrList(tmp.getSpList(), ","));
		}
		
		List anyConditionList = getAnyConditionList();
		if (!anyConditionList.isEmpty()) {
			Iterator itr = anyConditionList.iterator();
			while (itr.hasNext()) {
				tmp = (TaxFilterCondition)itr.next();
				ret.put(FilterConditionLabel.getNodeLabel(tmp, clusterTbl), StringTool.conbineStrList(tmp.getSpList(), ","));
			}
		}
		return ret;
	}
	
	///////////////////////////////////////////////////	ApplicationPropertyAccessable interface & method
	public String getCategory() {
		return "FilterTaxonomy";
	}
	
	public int getPropertyType() {
		return 2;
	}
	
	/**
	 * The whole group goes into one property, "FilterTaxonomyCondition", in the string form
	 * FilterConditionParser produces.
	 */
	public List getPropertyList(Project project, String version) {
		// filter condition
		String filterConditionStr = FilterConditionParser.condition2Str(this);
		
		List ret = new ArrayList();
		ApplicationProperty ap = ApplicationProperty.createProjectProperty(this.getCategory(), "FilterTaxonomyCondition", filterConditionStr);
		ret.add(ap);
		return ret;
	}
	
	public void updateProperty(Map propertyMap, Project project, String version) {
		// filter condition
		String filterConditionStr = (String)propertyMap.get("FilterTaxonomyCondition");
		// When StringTool.isNull reports the stored string absent, the group is left as it is.
		if (StringTool.isNull(filterConditionStr)) {
			// do nothing
			return;
		}
		FilterConditionParser.str2Condition(this, filterConditionStr);
	}
}
