/*
 * Represents one combination condition: an AND of element sets, each of which may be negated. The
 * list holds the sets in insertion order, and notMap holds each set's negation flag under its key;
 * labels, matching and equality all read both. getMatchElementList builds the matching elements by
 * intersecting positive sets and subtracting negated ones, while the isMatch overloads test a
 * single cluster or gene against the same rule. Color and filter activation are kept in step only
 * when an attached SetCondition allows sync.
 */
package cgdp.recog.set;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.controltree.NodeLabel;
import cgdp.recog.data.Cluster;
import cgdp.recog.util.CollectionUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ElementSetGroup implements FilterActivation, ColorActivation,
		NodeLabel, Cloneable {

	/**
	 * Kept in insertion order; addElementSet prevents repeats.
	 */
	private List elementSetList = new ArrayList();

	/**
	 * Keyed by each set's getKey(), with a Boolean value; a set missing here counts as not
	 * negated.
	 */
	private Map notMap = new HashMap();

	/**
	 * Defaults to red; AbstractSetCombinationModel treats a group whose color is null as inactive.
	 */
	private Color color = Color.red;

	private boolean activeColor = true;
												
	private boolean activeFilter = true;

	private SetCondition setCondition;
	
	public ElementSetGroup() {
		super();
	}

	public ElementSetGroup(AbstractElementSet elementSet) {
 		this(elementSet, false);
	}

	public ElementSetGroup(AbstractElementSet elementSet, boolean isNot) {		
		super();		 

		addElementSet(elementSet, isNot);
	}

	public ElementSetGroup(List elementSetList) {
		this(elementSetList, false);
	}

	public ElementSetGroup(List elementSetList, boolean isNot) {
		super();
		setElementSetList(elementSetList, isNot);
	}

/* 表示するためのラベルを返す */
	public String getLabel() {
		// For example, sets A and B with B negated give "A & ! B".
		StringBuffer label = new StringBuffer();
		for (int i = 0; i < elementSetList.size(); i++) {
			AbstractElementSet elementSet = (AbstractElementSet) elementSetList.get(i);
			if (isNot(elementSet)) {
				label.append("! ");
			}
			label.append(elementSet.getName());
			if (i != elementSetList.size() - 1) {
				label.append(" & ");
			}
		}
		return label.toString();
	}

	public boolean isNot(AbstractElementSet abstractElementSet) {
		if (notMap.containsKey(abstractElementSet.getKey()))
			return ((Boolean) notMap.get(abstractElementSet.getKey())).booleanValue();
		else
			return false;
	}

	public void addElementSet(AbstractElementSet elementSet, boolean isNot) {
		// Uses the list's contains, i.e. equals, so adding the same set again leaves its position
		// and its existing flag unchanged.
		if (!elementSetList.contains(elementSet)) {
			elementSetList.add(elementSet);
			setNotMap(elementSet, isNot);
		}
	}

	public void setElementSetList(List elementSetList) {
		setElementSetList(elementSetList, false);
	}

	public void setElementSetList(List elementSetList, boolean isNot) {
		// The list is copied and notMap cleared before the new flags are set. Flags of sets no
		// longer in the group are dropped, and every new set gets the same isNot.
		this.elementSetList = new ArrayList(elementSetList);
		notMap.clear();
		setNotMap(elementSetList, isNot);
	}

	public void flipNot() {
		// Inverts each set's flag, e.g. A & ! B becomes ! A & B.
		for (AbstractElementSet elementSet : (List<AbstractElementSet>) getElementSetList()) {
			setNotMap(elementSet, !isNot(elementSet));
		}
	}

	public void setNotMap(AbstractElementSet elementSet, boolean isNot) {
		Set elementSetSet = new HashSet();
		// Wrapped in a one-item set so the collection overload can be reused.
		elementSetSet.add(elementSet);
		setNotMap(elementSetSet, isNot);
	}

	public void setNotMap(Collection elementSetList, boolean isNot) {
		for (Iterator ite = elementSetList.iterator(); ite.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet) ite.next();
			// Overwrites any earlier flag stored under the same key.
			notMap.put(elementSet.getKey(), new Boolean(isNot));
		}
	}

	public List getElementSetList() {
		return elementSetList;
	}

	public List getPositiveElementSetList() { 
		List positiveList = new ArrayList();
		for (Iterator ite = elementSetList.iterator(); ite.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet) ite.next();
			if (!isNot(elementSet)) {
				positiveList.add(elementSet);
			}
		}
		return positiveList;
	}

	public List getNegativeElementSetList() {
		List negativeList = new ArrayList();
		for (Iterator ite = elementSetList.iterator(); ite.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet) ite.next();
			if (isNot(elementSet)) {
				negativeList.add(elementSet);
			}
		}
		return negativeList;
	}

	public List getMatchElementList() {
		List positiveSetList = getPositiveElementSetList();
		// Returns null, not an empty list, when no set is positive. AbstractSetCombinationModel
		// reads null as a sign to compute the result from the displayed elements instead.
		if (CollectionUtil.isNull(positiveSetList)) return null;

		AbstractElementSet result = (AbstractElementSet) positiveSetList.get(0);
		for (int i = 1; i < positiveSetList.size(); i++) {
			AbstractElementSet elementSet = (AbstractElementSet) positiveSetList.get(i);
			// Positive sets are intersected left to right. As soon as the running result is empty,
			// an empty list is returned without checking the rest.
			result = result.intersect(elementSet);
			if (!result.isExistElement())
				return new ArrayList();
		}

		List negativeList = getNegativeElementSetList();
		for (int i = 0; i < negativeList.size(); i++) {
			AbstractElementSet elementSet = (AbstractElementSet) negativeList.get(i);
			// Each negated set is then subtracted from the intersection, with the same early exit.
			result = result.subtract(elementSet);
			if (!result.isExistElement())
				return new ArrayList();
		}
		return result.getElementList();
	}

	public AbstractElementSet getElementSet(int index) {
		return (AbstractElementSet) elementSetList.get(index);
	}

	public int getElementSetCount() {
		return elementSetList.size();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
	
	public void flipFilterActive() {
		// With sync enabled, the color flag ends up equal to the new filter flag.
		setFilterActive(!isFilterActive());
		if(isSyncEnable()) {
			activeColor = isFilterActive();
		}
	}

	public boolean isFilterActive() {
		return activeFilter;
	}

	public void setFilterActive(boolean filterActive) {
		this.activeFilter = filterActive;
		if(isSyncEnable()) {
			activeColor = filterActive;
		}
	}	

	public void flipColorActive() {
		// With sync enabled, the filter flag ends up equal to the new color flag.
		setColorActive(!isColorActive());
		if(isSyncEnable()) {
			activeFilter = isColorActive();
		}
	}

	public boolean isColorActive() {
		return activeColor;
	}
	
	public void setColorActive(boolean isColorActive) {
		this.activeColor = isColorActive;
		if(isSyncEnable()) {
			activeFilter = isColorActive;
		}
	}
	
	private Map getNoMap() {
		return notMap;
	}

	public boolean equalsGroup(ElementSetGroup otherElementSetGroup) {
		// Order-insensitive: the counts must match, and every set here must find an equalsElement
		// partner in the other group. Negation flags are not compared here.
		if (getElementSetCount() != otherElementSetGroup.getElementSetCount())
			return false;

		for (AbstractElementSet thisElement : (List<AbstractElementSet>) getElementSetList()) {
			boolean isExist = false;
			for (AbstractElementSet otherElement : (List<AbstractElementSet>) otherElementSetGroup.getElementSetList()) {
				if (thisElement.equalsElement(otherElement)) {
					isExist = true;
					break;
				}
			}
			if(!isExist)
				return false;
		}
		return true;
	}

	public boolean equalsGroupCondition(ElementSetGroup otherElementSetGroup) {
		if(!equalsGroup(otherElementSetGroup)) return false;
		// Also requires equal negation maps, so A & ! B and A & B are equal groups but different
		// conditions.
		if (!getNoMap().equals(otherElementSetGroup.getNoMap()))
			return false;
		return true;
	}
	
	public int getHashCode() {
		// Folds the per-set hash codes as result*31+h in list order, so the value depends on
		// order, unlike equalsGroup. For example, hashes 2 then 3 give (1*31+2)*31+3 = 1026.
		int result = 1;
		for(Iterator ite = getElementSetList().iterator(); ite.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet)ite.next();
			result = result * 31 + elementSet.getHashCode();
		}
		return result;
	}
	
	// clusterがこのElementSetGroupの条件にmatchするかいなか
	public boolean isMatch(Cluster cluster) {
		// A cluster matches only if it lies in every positive set and in no negated set; a group
		// with no sets matches any cluster.
		for (Iterator ite1 = getElementSetList().iterator(); ite1.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet) ite1.next();
			if (!elementSet.contains(cluster) && !isNot(elementSet)) { //!elementSet.contains() :Not Condition! ElementSetに含まれていない かつisNotだったらOK
				return false;
			}
			else if (elementSet.contains(cluster) && isNot(elementSet)) { //elementSet.contains() : Not Condition 以外 ElementSetに含まれている かつisNotでなかったらOK
				return false;
			}
		}
		return true;
	}

	public boolean isMatch(Collection clusterList)  {
		// True when at least one cluster in the collection matches; an empty collection gives
		// false.
		for (Iterator ite = clusterList.iterator(); ite.hasNext();) {
			Cluster cluster = (Cluster) ite.next();
			if (isMatch(cluster))
				return true;
		}
		return false;
	}

	public boolean isMatch(Cluster cluster, String locusTag) {
		for (Iterator ite1 = getElementSetList().iterator(); ite1.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet) ite1.next();
			// Same rule, testing the gene given by the cluster and locus tag.
			boolean isContains = elementSet.contains(cluster, locusTag); 
			if (!isContains && !isNot(elementSet)) {
				return false;
			}
			else if (isContains && isNot(elementSet)) {
				return false;
			}
		}
		return true;
	}

	public boolean isMatch(String organismCode, String locusTag) {
		for (Iterator ite1 = getElementSetList().iterator(); ite1.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet) ite1.next();
			// Same rule, for the gene named by organism code and locus tag.
			boolean contains = elementSet.contains(organismCode, locusTag);
			if (contains && isNot(elementSet)) {
				return false;
			}
			else if (!contains && !isNot(elementSet)) {
				return false;
			}
		}
		return true;
	}

	public boolean containsElementSet(AbstractElementSet otherElementSet) {
		// Compares with equalsElement, not equals as addElementSet does.
		return find(otherElementSet) != null;
	}

	public boolean containsElementSet(Collection elementSet) {
		// True if any of the given sets is in the group; an empty collection gives false.
		for (Iterator ite = elementSet.iterator(); ite.hasNext();) {
			AbstractElementSet abstractElementSet = (AbstractElementSet) ite
					.next();
			if (containsElementSet(abstractElementSet))
				return true;
		}
		return false;
	}

	public void updateElementList() {
		// Asks each member set to refresh its elements. No match result is cached here, so
		// getMatchElementList reflects the refreshed sets on its next call.
		for (Iterator ite = elementSetList.iterator(); ite.hasNext();) {
			AbstractElementSet elementSet = (AbstractElementSet) ite.next();
			elementSet.updateElementList();
		}
	}

	private AbstractElementSet find(AbstractElementSet otherElementSet) {
		for (AbstractElementSet abstractElementSet : (List<AbstractElementSet>) getElementSetList()) {
			if (abstractElementSet.equalsElement(otherElementSet))
				return abstractElementSet;
		}
		return null;
	}

	public void removeElementSet(Collection collection) {
		// First resolves each given set, via equalsElement, to this group's own matching instance.
		// It then removes those instances and drops their negation flags.
		Set removeSet = new HashSet();
		
		Iterator ite0 = collection.iterator();
		while (ite0.hasNext()) {
			AbstractElementSet elementSet = (AbstractElementSet)ite0.next();
			AbstractElementSet delTarget = find(elementSet);
			if(delTarget != null) removeSet.add(delTarget);
		}
		elementSetList.removeAll(removeSet);
	
		Iterator ite1 = removeSet.iterator();
		while (ite1.hasNext()) {
			AbstractElementSet delTargetElement = (AbstractElementSet)ite1.next();
			notMap.remove(delTargetElement.getKey());
		}
	}

	public boolean isExistElemetSet() {
		return !CollectionUtil.isNull(getElementSetList());
	}

	
	public SetCondition getSetCondition() {
		return setCondition;
	}
	public void setSetCondition(SetCondition setCondition) {
		this.setCondition = setCondition;
	}
	public void clearSetCondition() {
		this.setCondition = null;
	}

	// setConditionが同期可能なときだけColor/Filterのactiveを同期させる
	public boolean isSyncEnable()	{
		// Sync is off while no SetCondition is attached.
		return setCondition != null && setCondition.isSyncEnable();
	}
	public Object clone() {
		// The list and notMap are new copies, so adding, removing or flipping on the clone leaves
		// this group's list and flags untouched; the element set objects themselves are shared.
		ElementSetGroup clone = new ElementSetGroup();
		clone.elementSetList = new ArrayList(getElementSetList());
		clone.color = getColor();
		
		
		
		clone.notMap = new HashMap(this.notMap);
		
		clone.activeFilter = isFilterActive();
		clone.activeColor = isColorActive();				
		
		return clone;
	}
	
}
