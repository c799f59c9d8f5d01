/*
 * A named, typed condition that owns a list of element-set groups and answers filter, color and
 * match questions by asking those groups. Adding or replacing groups points each group's
 * back-reference at this condition, and removing groups clears that reference. Filter and color
 * activation is pushed to every group, and when sync is enabled a change to one flag is mirrored
 * onto the other flag of the same group. Match queries return true at the first group that
 * matches, so the condition behaves as the OR of its groups.
 */
package cgdp.recog.set;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class SetCondition implements FilterActivation, ColorActivation {
	
	//フィルター及びカラーの動作を指定する定数
	public static final int FILTER_AND_COLOR = 1;
	public static final int FILTER = 2;
	public static final int COLOR = 3;
	/**
	 * getFilterColorAction returns this when neither flag is active.
	 */
	public static final int NO_ACTION = -1;
	/**
	 * getDisplayName strips this prefix for display, so a name "##abc" is shown as "abc".
	 */
	public static final String PREFIX_SINGLE = "##";
	
	/**
	 * Type code checked by SetType.isClusterSet and isGeneSet and compared directly by
	 * SetConditionGroup; it stays 0 until setSetType is called.
	 */
	private int setType;
	
	private String name;
	/**
	 * Starts empty and never null here, but setElementSetGroupList swaps in the caller's own list
	 * object.
	 */
	private List elementSetGroupList = new ArrayList();
	private Color noMatchColor;
	/**
	 * When true, each filter toggle on a group is also applied to its color flag, and the reverse.
	 */
	private boolean syncEnable = false;
	private boolean combination = true;
	
	public SetCondition() {
		// Default color for no match, parsed from a hex string by ColorUtil.
		noMatchColor = ColorUtil.str2Color("#008000");
	}

	/**
	 * @return 設定値 setType
	 */
	public int getSetType() {
		return setType;
	}
	/**
	 * @param setType setType に設定する値。
	 */
	public void setSetType(int setType) {
		this.setType = setType;
	}
	
	/**
	 * クラスタの集合であるか
	 * @return クラスタの集合である場合はtrue
	 */
	public boolean isClusterSet() {
		return SetType.isClusterSet(getSetType());
	}
	/**
	 * 遺伝子の集合か
	 * @return 遺伝子の集合である場合はtrue
	 */
	public boolean isGeneSet() {
		return SetType.isGeneSet(getSetType());
	}
	
	/**
	 * @return 設定値 name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name name に設定する値。
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
	public String getDisplayName() {
		String name = getName();
		// The name must be set first, because a null name makes startsWith throw a
		// NullPointerException.
		if (name.startsWith(PREFIX_SINGLE)) {
			name = name.substring(PREFIX_SINGLE.length());
		}
		return name;
	}
	

	/**
	 * @return 設定値 noMatchColor
	 */
	public Color getNoMatchColor() {
		return noMatchColor;
	}
	/**
	 * @param noMatchColor noMatchColor に設定する値。
	 */
	public void setNoMatchColor(Color noMatchColor) {
		this.noMatchColor = noMatchColor;
	}

	public boolean isCombination() {
		return combination;
	}
	
	public void setCombination(boolean combination) {
		this.combination = combination;
	}

	/**
	 * @return 設定値 elementSetGroupList
	 */
	public List getElementSetGroupList() {
		return elementSetGroupList;
	}
	
	/**
	 * Merges the element sets of all groups, keeping only the first set met for each getKey value,
	 * then sorts them with ElementSetComparator into a new list. For example, groups [A(k1),
	 * B(k2)] and [C(k1)] give A and B, because C shares A's key.
	 */
	public List getElementSetList() {
		Set keySet = new HashSet();
		Set elementSetSet = new HashSet();
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			Iterator i2 = group.getElementSetList().iterator();
			while (i2.hasNext()) {
				AbstractElementSet set = (AbstractElementSet)i2.next();
				if (keySet.contains(set.getKey())) continue;
				keySet.add(set.getKey());
				elementSetSet.add(set);
			}
		}
		List elementSetList = new ArrayList(elementSetSet);
		Collections.sort(elementSetList, new ElementSetComparator());
		return elementSetList;
	}

	/**
	 * @param elementSetGroupList elementSetGroupList に設定する値。
	 */
	public void setElementSetGroupList(List elementSetGroupList){
		// The given list is stored as it is, so later changes the caller makes to it show up here,
		// and each group is pointed back at this condition.
		this.elementSetGroupList = elementSetGroupList;
		Iterator i = this.elementSetGroupList.iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			group.setSetCondition(this);
		}
	}
	
	public void addElementSetGroup(ElementSetGroup group) {
		elementSetGroupList.add(group);
		group.setSetCondition(this);
	}
	
	/**
	 * Only groups that find matches through equalsGroup are gathered, and the set drops duplicates
	 * before removal. Each gathered group then has its back-reference cleared with
	 * clearSetCondition.
	 */
	public void removeElementSetGroup(Collection elementSetGroupC) {
		Set removeElementSetGroupSet = new HashSet();
		Iterator i = elementSetGroupC.iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			if (find(group) != null) {
				removeElementSetGroupSet.add(group);
			}
		}
		elementSetGroupList.removeAll(removeElementSetGroupSet);
		Iterator i2 = removeElementSetGroupSet.iterator();
		while (i2.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i2.next();
			group.clearSetCondition();
		}
	}
	
	/**
	 * A group is dropped as a whole when containsElementSet reports the given sets. The groups are
	 * collected first and removed afterwards, so the list is not changed while it is still being
	 * iterated.
	 */
	public void removeElementSet(Collection elementSetC) {
		Set removeElementSetGroupSet = new HashSet();
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			if (group.containsElementSet(elementSetC)) {
				removeElementSetGroupSet.add(group);
			}
		}
		removeElementSetGroup(removeElementSetGroupSet);
	}
	
	/**
	 * Linear scan using equalsGroup rather than equals; it returns the stored group, not the
	 * argument, or null when there is no match.
	 */
	private ElementSetGroup find(ElementSetGroup group) {
		Iterator i = elementSetGroupList.iterator();
		while (i.hasNext()) {
			ElementSetGroup searchGroup = (ElementSetGroup)i.next();
			if (searchGroup.equalsGroup(group)) return searchGroup;
		}
		return null;
		
	}
	
	public boolean isExistElementSetGroup() {
		return !CollectionUtil.isNull(elementSetGroupList);
	}

	/**
	 * With sync on, both flags of each group flip together, so they keep the same relation to each
	 * other.
	 */
	public void flipFilterActive() {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			group.flipFilterActive();
			if (isSyncEnable()) group.flipColorActive();
		}
	}
	
	/**
	 * True as soon as any one group is filter-active; an empty list gives false.
	 */
	public boolean isFilterActive() {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			if (group.isFilterActive()) return true;
		}
		return false;
	}
	
	public void setFilterActive(boolean active) {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			group.setFilterActive(active);
			if (isSyncEnable()) group.setColorActive(active);
		}
	}
	
	public void flipColorActive() {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			group.flipColorActive();
			if (isSyncEnable()) group.flipFilterActive();
		}
	}
	
	public boolean isColorActive() {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			if (group.isColorActive()) return true;
		}
		return false;
	}
	
	public void setColorActive(boolean active) {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			group.setColorActive(active);
			if (isSyncEnable()) group.setFilterActive(active);
		}
	}
	
	/**
	 * A HashSet collects the distinct element sets first, so a set shared by several groups is
	 * updated only once.
	 */
	public void updateElementList() {
		Set elementSetSet = new HashSet();
		Iterator i = elementSetGroupList.iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			elementSetSet.addAll(group.getElementSetList());
		}
		i = elementSetSet.iterator();
		while (i.hasNext()) {
			AbstractElementSet set = (AbstractElementSet)i.next();
			set.updateElementList();
		}
	}
	
	/**
	 * Compares by name alone, ignoring set type; a null name on the argument throws here.
	 */
	public boolean equalsSetCondition(SetCondition condition) {
		if (condition == null) {
			return false;
		}
		return condition.getName().equals(this.getName());
	}
	
	/**
	 * Only filter-active groups count, and the first one that matches the clusters returns true.
	 */
	public boolean isMatchFilter(Collection clusterC) {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			if (group.isFilterActive() && group.isMatch(clusterC)) return true;
		}
		return false;
	}
	
	/**
	 * conditionの内容をセットします。
	 * @param condition SetConditionの情報を持つオブジェクト
	 */
	public void copy(SetCondition condition) {
		// The group list itself is shared, not duplicated, and setElementSetGroupList re-points
		// every group's back-reference at this condition.
		setName(condition.getName());
		setElementSetGroupList(condition.getElementSetGroupList());
		setSetType(condition.getSetType());
		setNoMatchColor(condition.getNoMatchColor());
		setSyncEnable(condition.isSyncEnable());
	}
	
	/**
	 * Unlike isMatchFilter, this ignores the activation flags of the groups.
	 */
	public boolean isMatch(Cluster cluster) {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			if (group.isMatch(cluster)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only color-active groups are asked, each with both the cluster and the gene name.
	 */
	public boolean containsByColorCondition(Cluster cluster, String geneName) {
		Iterator i = getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup group = (ElementSetGroup)i.next();
			if (group.isColorActive() && group.isMatch(cluster, geneName)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSyncEnable() {
		return syncEnable;
	}
	
	public void setSyncEnable(boolean syncEnable) {
		this.syncEnable = syncEnable;
	}

	/**
	 * 各Activeの状態より定数値を返す。
	 * @param filterActive
	 * @param colorActive
	 * @return FILTER_AND_COLOR, FILTER, COLOR または NO_ACTION
	 */
	public static int getFilterColorAction(boolean filterActive, boolean colorActive) {
		// Examples: (true, true) gives 1, (true, false) gives 2, (false, true) gives 3, and
		// (false, false) gives -1.
		if (filterActive && colorActive) {
			return FILTER_AND_COLOR;
		} else if (filterActive) {
			return FILTER;
		} else if (colorActive) {
			return COLOR;
		} else {
			return NO_ACTION;
		}
	}
}
