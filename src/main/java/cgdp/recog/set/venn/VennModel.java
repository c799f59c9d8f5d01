package cgdp.recog.set.venn;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.AbstractSetCombinationModel;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetType;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSetCondition;

import java.awt.Color;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * Model of the Venn figure: the (up to three) sets and one region per in/out pattern of the sets.
 * A region is chosen when it has a colour; the chosen regions make the set condition.
 */
public class VennModel extends AbstractSetCombinationModel {

	/** colour of the region outside every set when it is chosen */
	private static final Color COLOR_OUTSIDE = Color.lightGray;

	/** the largest number of sets drawn as circles */
	public static final int MAX_SET_COUNT = 3;

	/**
	 * Bit i of a region pattern means "inside elementSetList.get(i)", so the order of this list
	 * fixes the meaning of every pattern and every entry in defaultColors.
	 */
	private List elementSetList = new ArrayList();

	/** default colour of each region (index = bit pattern value) */
	private Color[] defaultColors = new Color[0];

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean enableShow = true;

	public VennModel() {
	}

	public List getElementSetList() {
		return elementSetList;
	}

	/**
	 * Starts from the given sets with the default regions chosen (every region inside a set).
	 */
	public void initElementSetList(List setList) {
		setElementSets(setList);
		// The default groups give the starting colours, so every region they cover starts chosen.
		List defaultGroupList = AbstractElementSetFacade.createDefaultElementSetGroupListForVenn(elementSetList);
		initRegions(defaultGroupList);
	}

	/**
	 * Shows the given condition: its groups are split into regions; those regions are chosen with
	 * the group colours.
	 */
	public void updateBySetCondition(SetCondition setCondition) {
		setElementSets(setCondition.getElementSetList());
		List groupList = AbstractElementSetFacade.splitElementSetGroupList(elementSetList,
				setCondition.getElementSetGroupList());
		initRegions(groupList);
	}

	private void setElementSets(List setList) {
		// Copied, so later changes to the caller's list do not change the sets of this model.
		elementSetList = new ArrayList(setList);
		// The regions are counted from the elements, so they must be loaded.
		for (Iterator it = elementSetList.iterator(); it.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) it.next();
			if (!set.isExistElement()) {
				// Elements are loaded only for sets that have none yet; sets that already hold
				// elements are not reloaded.
				set.updateElementList();
			}
		}
	}

	/**
	 * One region per in/out pattern; a region takes the colour of the given group with the same
	 * pattern, or none.
	 */
	private void initRegions(List coloredGroupList) {
		List regionList = new ArrayList();
		int n = elementSetList.size();
		// Outside 1..MAX_SET_COUNT sets there are no regions. defaultColors is emptied, so
		// getRegion returns null and flipRegion does nothing.
		if (n == 0 || n > MAX_SET_COUNT) {
			// Not drawn as a figure; the groups are kept as they are.
			List list = new ArrayList();
			for (Iterator it = coloredGroupList.iterator(); it.hasNext();) {
				list.add(((ElementSetGroup) it.next()).clone());
			}
			defaultColors = new Color[0];
			setElementSetGroupList(list);
			return;
		}

		List defaultGroupList = AbstractElementSetFacade.createDefaultElementSetGroupListForVenn(elementSetList);
		// 2^n regions: with 3 sets, 8 regions with patterns 0..7. Pattern 0 is outside every set.
		int regionCount = 1 << n;
		defaultColors = new Color[regionCount];
		// Counting down puts the region inside all sets first (pattern 7 for 3 sets) and the
		// outside region last in the list.
		for (int pattern = regionCount - 1; pattern >= 0; pattern--) {
			BitSet bits = toBitSet(pattern, n);
			ElementSetGroup region = new ElementSetGroup(elementSetList);
			for (int i = 0; i < n; i++) {
				region.setNotMap((AbstractElementSet) elementSetList.get(i), !bits.get(i));
			}
			// A region stays unchosen unless a coloured group has exactly its pattern.
			region.setColor(null);
			ElementSetGroup colored = findGroup(coloredGroupList, bits);
			if (colored != null) {
				region.setColor(colored.getColor());
				region.setFilterActive(colored.isFilterActive());
				region.setColorActive(colored.isColorActive());
			}
			ElementSetGroup defaultGroup = findGroup(defaultGroupList, bits);
			// A pattern with no default group still gets a colour, so flipping it always chooses
			// it visibly.
			defaultColors[pattern] = (defaultGroup != null) ? defaultGroup.getColor() : COLOR_OUTSIDE;
			regionList.add(region);
		}
		setElementSetGroupList(regionList);
	}

	private ElementSetGroup findGroup(List groupList, BitSet bits) {
		for (Iterator it = groupList.iterator(); it.hasNext();) {
			ElementSetGroup group = (ElementSetGroup) it.next();
			// A group over a different number of sets cannot match any pattern and is skipped
			// before its bit set is built.
			if (group.getElementSetCount() != elementSetList.size()) {
				continue;
			}
			if (AbstractElementSetFacade.createBitSet(elementSetList, group).equals(bits)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Bit i is set when the region is inside elementSetList.get(i).
	 */
	static BitSet toBitSet(int pattern, int n) {
		// Example: pattern 5 with n = 3 sets bits 0 and 2, meaning inside sets 0 and 2 and outside
		// set 1.
		BitSet bits = new BitSet(n);
		for (int i = 0; i < n; i++) {
			bits.set(i, (pattern & (1 << i)) != 0);
		}
		return bits;
	}

	/**
	 * All regions, chosen or not.
	 */
	public List getRegionList() {
		return getElementSetGroupList();
	}

	/**
	 * The region of the given pattern (bit i = inside set i), or null.
	 */
	public ElementSetGroup getRegion(int pattern) {
		// Same bounds as initRegions. Outside them defaultColors is empty, and the null returned
		// here keeps flipRegion from indexing it.
		if (elementSetList.isEmpty() || elementSetList.size() > MAX_SET_COUNT) {
			return null;
		}
		return findGroup(getElementSetGroupList(), toBitSet(pattern, elementSetList.size()));
	}

	public boolean isSelectedRegion(int pattern) {
		ElementSetGroup region = getRegion(pattern);
		return region != null && region.getColor() != null;
	}

	/**
	 * Chooses or unchooses a region; a chosen region takes its default colour.
	 */
	public void flipRegion(int pattern) {
		ElementSetGroup region = getRegion(pattern);
		if (region == null) {
			return;
		}
		if (region.getColor() == null) {
			region.setColor(defaultColors[pattern]);
		} else {
			region.setColor(null);
		}
	}

	/**
	 * Elements of a region, as far as the cluster table shows them (the outside region holds the
	 * shown elements of no set).
	 */
	public List getRegionElementList(int pattern, ClusterTbl clusterTbl) {
		ElementSetGroup region = getRegion(pattern);
		if (region == null) {
			return new ArrayList();
		}
		// The outside region has no positive set, so its elements can only come from the cluster
		// table. Without the table the list is empty.
		if (region.getPositiveElementSetList().isEmpty() && clusterTbl == null) {
			return new ArrayList();
		}
		List list = getMatchElementList(region, clusterTbl);
		// Never returns null; every miss gives a new empty list.
		return (list == null) ? new ArrayList() : list;
	}

	public void setEnableShow(boolean enableShow) {
		this.enableShow = enableShow;
	}

	public boolean isEnableShow() {
		return enableShow;
	}

	/**
	 * Condition of the chosen regions.
	 */
	public SetCondition createSetCondition(String name) {
		SetCondition setCondition;
		if (SetType.isClusterSet(getSetType())) {
			setCondition = new ClusterSetCondition();
		} else {
			setCondition = new GeneSetCondition();
		}
		setCondition.setSetType(getSetType());
		List groupList = new ArrayList();
		// The condition gets clones, not the model's own region objects.
		for (Iterator it = getPositiveElementSetGroupList().iterator(); it.hasNext();) {
			groupList.add(((ElementSetGroup) it.next()).clone());
		}
		setCondition.setElementSetGroupList(groupList);
		setCondition.setName(name);
		return setCondition;
	}

	/**
	 * Unchooses every region.
	 */
	public void removeAllColor() {
		for (Iterator it = getElementSetGroupList().iterator(); it.hasNext();) {
			((ElementSetGroup) it.next()).setColor(null);
		}
	}
}
