/*
 * One shared registry of modified organisms, holding merge organisms and split organisms keyed by
 * their organism code. It converts between system codes and modified codes. It rewrites taxonomy
 * node lists so that split and merged genomes replace their originals. It stores both registries
 * as project properties. Loading takes two steps: updateProperty parses the stored lines into
 * temporary lists, and replaceOriginalOrganism must then be called with a cluster table to bind
 * real organisms and move them into the maps. clear resets the domClust id and both maps but not
 * the temporary lists.
 */
package cgdp.recog.organism;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModifiedOrganismManager implements ApplicationPropertyAccessable {
	/**
	 * Eager instance returned by getInstance, so every caller that goes through it shares the same
	 * maps.
	 */
	private static final ModifiedOrganismManager MODIFIED_ORGANISM_MANAGER = new ModifiedOrganismManager();
	/**
	 * Separators in the stored property lines: ';' between entries, ',' between member codes, and
	 * ':' between an entry's own code and its members.
	 */
	private static final String DELIMITER = ";";
	private static final String DELIMITER_SP = ",";
	private static final String DELIMITER_MOD_SP = ":";

	private String domClustId;
	private Map mergeOrganismMap = new HashMap();
	private Map splitOrganismMap = new HashMap();
	/**
	 * Hold organisms parsed by updateProperty until replaceOriginalOrganism binds them to a
	 * cluster table.
	 */
	private List tmpMergeOrganismList = new ArrayList();
	private List tmpSplitOrganismList = new ArrayList();

	public static ModifiedOrganismManager getInstance() {
		return MODIFIED_ORGANISM_MANAGER;
	}

	public void clear() {
		domClustId = null;
		mergeOrganismMap.clear();
		splitOrganismMap.clear();
	}

	public String getDomClustId() {
		return domClustId;
	}

	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}

	public void addMergeOrganism(MergeOrganism mergeOrganism) {
		// Keyed by the merge's code, which is derived from its sorted members, so adding a merge
		// of the same members replaces the earlier entry.
		mergeOrganismMap.put(mergeOrganism.getOrganismCode(), mergeOrganism);
	}

	public void removeMergeOrganism(MergeOrganism mergeOrganism) {
		mergeOrganismMap.remove(mergeOrganism.getOrganismCode());
	}

	public List getMergeOrganismList() {
		// Returns a new list on each call, so callers may change it without touching the map; the
		// order follows HashMap iteration and is not fixed.
		return new ArrayList(mergeOrganismMap.values());
	}

	private boolean isExistMergeOrganism() {
		return !MapUtil.isNull(mergeOrganismMap);
	}

	private void addSplitOrganism(SplitOrganism organism) {
		splitOrganismMap.put(organism.getOrganismCode(), organism);
	}

	/**
	 * Every element must be a SplitOrganism, or the cast throws ClassCastException.
	 */
	public void addAllSplitOrganism(Collection orgC) {
		for (Iterator it = orgC.iterator(); it.hasNext();) {
			SplitOrganism splitOrganism = (SplitOrganism) it.next();
			addSplitOrganism(splitOrganism);
		}
	}

	public List getSplitOrganismList() {
		return new ArrayList(splitOrganismMap.values());
	}

	public boolean isExistSplitOrganism() {
		return !MapUtil.isNull(splitOrganismMap);
	}

	public void removeSplitOrganism(Collection orgC) {
		for (Iterator it = orgC.iterator(); it.hasNext();) {
			SplitOrganism splitOrganism = (SplitOrganism) it.next();
			splitOrganismMap.remove(splitOrganism.getOrganismCode());
		}
	}

	public void removeModifiedOrganismFile(String domClustId,
			Organism removedOrganism) {
		Set removedOrgSet = new HashSet();
		removedOrgSet.add(removedOrganism);

		removeModifiedOrganismFile(domClustId, removedOrgSet);
	}

	/**
	 * For each organism, deletes the chromosome file and the gene file stored under the given
	 * domClust id; the registry maps are left unchanged.
	 */
	public void removeModifiedOrganismFile(String domClustId,
			Collection removedOrganismC) {
		for (Iterator it = removedOrganismC.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();

			FileUtil.delete(DataManager.getDomClustChromosomeFilePath(
					domClustId, organism.getOrganismCode()));
			FileUtil.delete(DataManager.getDomClustGeneFilePath(domClustId,
					organism.getOrganismCode()));
		}
	}

	/**
	 * True when the code names a registered split or merge organism.
	 */
	public boolean isModifiledOrganismCode(String organismCode) {
		return getModifiedOrganism(organismCode) != null;
	}

	private SplitOrganism getSplitOrganism(String organismCode) {
		return (SplitOrganism) splitOrganismMap.get(organismCode);
	}

	/**
	 * Expands modified codes to system codes: a split or merge code becomes its system code list,
	 * and any other code passes through. For example, a merge A+B with members A and B turns [A+B,
	 * C] into [A, B, C]. Null input gives null.
	 */
	public List convertSystemOrganismCodeList(
			Collection modifiedOrganismCodeCollection) {
		if (modifiedOrganismCodeCollection == null) {
			return null;
		}

		List rtnList = new ArrayList();
		for (Iterator it = modifiedOrganismCodeCollection.iterator(); it
				.hasNext();) {
			String code = (String) it.next();
			Organism organism = getModifiedOrganism(code);

			if (organism != null) {
				for (Iterator it2 = organism.getSystemOrganismCodeList()
						.iterator(); it2.hasNext();) {
					String codeString = (String) it2.next();
					rtnList.add(codeString);
				}
			} else if (organism == null) {
				rtnList.add(code);
			}
		}

		return rtnList;
	}

	/**
	 * Converts in the other direction. A system code that belongs to a merge becomes the merge
	 * code, a code that was split becomes all of its split codes, and any other code passes
	 * through. Merge membership is checked first. Duplicates are kept, so members A and B of merge
	 * A+B both yield A+B.
	 */
	public List convertModifiedOrganismCodeList(
			Collection systemOrganismCodeC) {
		if (systemOrganismCodeC == null) {
			return null;
		}

		Map systemMergedOrganismCodeMap = createSystemMergeOrganismMap();
		Map systemSplitOrganismCodeListMap = createSystemSplitOrganismMap();

		List rtnList = new ArrayList();
		for (Iterator it = systemOrganismCodeC.iterator(); it.hasNext();) {
			String code = (String) it.next();
			String mergedOrganismCode = (String) systemMergedOrganismCodeMap
					.get(code);
			List splitOrganismCodeList = (List) systemSplitOrganismCodeListMap
					.get(code);

			if (!StringTool.isNull(mergedOrganismCode)) {
				rtnList.add(mergedOrganismCode);
			} else if (!CollectionUtil.isNull(splitOrganismCodeList)) {
				rtnList.addAll(splitOrganismCodeList);
			} else {
				rtnList.add(code);
			}
		}

		return rtnList;
	}

	/**
	 * Maps each member code to its merge's code; if a code belongs to two merges, the one iterated
	 * last wins.
	 */
	private Map createSystemMergeOrganismMap() {
		Map rtnMap = new HashMap();
		for (Iterator it = getMergeOrganismList().iterator(); it.hasNext();) {
			MergeOrganism mergeOrganism = (MergeOrganism) it.next();
			for (Iterator it2 = mergeOrganism.getSystemOrganismCodeList()
					.iterator(); it2.hasNext();) {
				String systemOrganismCode = (String) it2.next();
				rtnMap.put(systemOrganismCode, mergeOrganism.getOrganismCode());
			}
		}

		return rtnMap;
	}

	/**
	 * Groups the split organisms by parent through OrganismUtil, then maps each parent's code to
	 * the codes of its splits.
	 */
	private Map createSystemSplitOrganismMap() {
		Map splitOrganismListMap = OrganismUtil
				.createSplitOrganismListMap(getSplitOrganismList());

		Map rtnMap = new HashMap();
		for (Iterator it = splitOrganismListMap.keySet().iterator(); it
				.hasNext();) {
			Organism organism = (Organism) it.next();
			List splitOrganismList = (List) splitOrganismListMap.get(organism);

			List splitOrganismCodeList = OrganismUtil
					.getOrganismCodeList(splitOrganismList);
			rtnMap.put(organism.getOrganismCode(), splitOrganismCodeList);
		}

		return rtnMap;
	}

	/**
	 * An unmodified code yields a one-element list holding the code itself; a modified one yields
	 * a copy of its system code list.
	 */
	public List getSystemOrganismCodeList(String organismCode) {
		List rtnList = new ArrayList();
		Organism modifiedOrganism = ModifiedOrganismManager.getInstance()
				.getModifiedOrganism(organismCode);
		if (modifiedOrganism != null) {
			rtnList = new ArrayList(modifiedOrganism.getSystemOrganismCodeList());
		} else {
			rtnList.add(organismCode);
		}

		return rtnList;
	}

	/**
	 * Split organisms are looked up before merges, so a code present in both maps resolves to the
	 * split organism.
	 */
	public Organism getModifiedOrganism(String organismCode) {
		SplitOrganism splitOrganism = getSplitOrganism(organismCode);
		if (splitOrganism != null) {
			return splitOrganism;
		}

		MergeOrganism mergeOrganism = getMergeOrganism(organismCode);
		if (mergeOrganism != null) {
			return mergeOrganism;
		}

		return null;
	}

	/**
	 * Linear scan of all split organisms, keeping those whose parent code equals the argument; an
	 * unknown parent gives an empty set.
	 */
	public Set getSplitOrganismSet(String parentOrganismCode) {
		Set rtnSet = new HashSet();
		for (Iterator it = splitOrganismMap.values().iterator(); it.hasNext();) {
			SplitOrganism organism = (SplitOrganism) it.next();
			if (organism.equalsParentOrganismCode(parentOrganismCode)) {
				rtnSet.add(organism);
			}
		}

		return rtnSet;
	}

	/**
	 * The sort fixes the order in which split nodes are inserted into the tree, instead of the
	 * hash order of the set.
	 */
	private List getSplitOrganismList(String parentOrganismCode) {
		ArrayList rtnList = new ArrayList(getSplitOrganismSet(parentOrganismCode));
		// ソートします。
		Collections.sort(rtnList, new SplitOrganismComparator());

		return rtnList;
	}

	/**
	 * Returns the first merge in map iteration order that has the given code as a member, or null.
	 */
	private MergeOrganism getMergeOrganismByParent(String parentOrganismCode) {
		for (Iterator it = mergeOrganismMap.values().iterator(); it.hasNext();) {
			MergeOrganism organism = (MergeOrganism) it.next();
			if (organism.containsParentOrganismCode(parentOrganismCode)) {
				return organism;
			}
		}

		return null;
	}
	
	public MergeOrganism getMergeOrganism(String organismCode) {
		return (MergeOrganism) mergeOrganismMap.get(organismCode);
	}

	/**
	 * Builds a copy of the node list. Each genome node that has splits is replaced in its slot by
	 * one node per split. The first genome node of a merge is replaced by a merge node, and later
	 * members of that merge are removed. New nodes copy the level, rank, numbers and weight of the
	 * node they replace. A second pass rewrites the abbreviations of non-genome nodes to the new
	 * codes.
	 */
	public List modifyTaxonomyTreeNodeList(
			List systemTaxonomyTreeNodeList) {
		List rtnList = new ArrayList(systemTaxonomyTreeNodeList);
		Map modifiedAbbrevMap = new HashMap();
		Set alreadyExistMergeOrganismSet = new HashSet();

		// Walks the input list by index while edits go to rtnList, so slots found with indexOf in
		// rtnList can differ from i once earlier nodes have been expanded or removed.
		for (int i = 0; i < systemTaxonomyTreeNodeList.size(); i++) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) systemTaxonomyTreeNodeList
					.get(i);
			if (node.isGenome()) {
				String abbrev = node.getAbbreviation();
				List splitOrganismList = getSplitOrganismList(abbrev);

				if (!CollectionUtil.isNull(splitOrganismList)) {
					List splitTaxonomyTreeNodeList = new ArrayList();
					List splitOrganismModifyCodeList = new ArrayList();
					for (Iterator it = splitOrganismList.iterator(); it.hasNext();) {
						SplitOrganism splitOrganism = (SplitOrganism) it.next();
						splitTaxonomyTreeNodeList.add(new TaxonomyTreeNode(node
								.getLevel(), splitOrganism
								.getNameForTaxonomy(), splitOrganism
								.getOrganismCode(), node.getRank(), node.getNo1(),
								node.getNo2(), node.getSpecWeight()));
						splitOrganismModifyCodeList
								.add(splitOrganism.getOrganismCode());
					}

					// The slot is looked up before the removal so that the split nodes take the
					// original node's place.
					int index = rtnList.indexOf(node);
					rtnList.remove(node);
					rtnList.addAll(index, splitTaxonomyTreeNodeList);
					// Stores the comma-joined split codes so the second pass can substitute them
					// into ancestor abbreviations.
					modifiedAbbrevMap.put(node.getAbbreviation(), StringTool
							.conbineStrList(splitOrganismModifyCodeList,
									DELIMITER_SP));
				} else {
					MergeOrganism mergeOrganism = getMergeOrganismByParent(abbrev);

					if (mergeOrganism != null) {
						// This is a later member of a merge that is already placed. The genome
						// node is removed, then the walk goes back through its ancestors in the
						// input list. Each node is removed while its level is at least the next
						// node's level and below the last removed level. For example, with the
						// next node at level 2, a level-3 genome and its level-2 parent are
						// removed, and the walk stops at a level-1 node.
						if (alreadyExistMergeOrganismSet
								.contains(mergeOrganism)) {
							int nextLevel = 0;
							if (i < systemTaxonomyTreeNodeList.size() - 1) {
								TaxonomyTreeNode nextTaxonomyTreeNode = (TaxonomyTreeNode) systemTaxonomyTreeNodeList
										.get(i + 1);
								nextLevel = nextTaxonomyTreeNode.getLevel();
							}
							int prevLevel = Integer.MAX_VALUE;

							// mergeOrganismが既に存在するので削除します。
							int index = i;
							TaxonomyTreeNode currentTaxonomyTreeNode = node;
							while (currentTaxonomyTreeNode.getLevel() >= nextLevel
									&& currentTaxonomyTreeNode.getLevel() < prevLevel) {
								prevLevel = currentTaxonomyTreeNode.getLevel();
								rtnList.remove(currentTaxonomyTreeNode);
								currentTaxonomyTreeNode = (TaxonomyTreeNode) systemTaxonomyTreeNodeList
										.get(--index);
							}
						} else {
							TaxonomyTreeNode newTaxonomyTreeNode = new TaxonomyTreeNode(
									node.getLevel(), mergeOrganism
											.getNameForTaxonomy(),
									mergeOrganism.getOrganismCode(), node
											.getRank(), node.getNo1(), node
											.getNo2(), node.getSpecWeight());
							// Inserting at the genome node's slot and then removing the node
							// leaves the merge node where the genome was.
							rtnList.add(rtnList.indexOf(node),
									newTaxonomyTreeNode);
							rtnList.remove(node);

							// Marks the merge so that its other member genomes are removed instead
							// of getting another merge node.
							alreadyExistMergeOrganismSet.add(mergeOrganism);
							modifiedAbbrevMap.put(node.getAbbreviation(),
									mergeOrganism.getOrganismCode());
						}
					}
				}
			}
		}

		// rtnList holds the same node objects as the input, so these abbreviation edits also
		// change the input's non-genome nodes; replaceAll treats each old abbreviation as a
		// regular expression.
		for (int i = 0; i < rtnList.size(); i++) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) rtnList.get(i);

			if (!node.isGenome()) {
				for (Iterator it = modifiedAbbrevMap.keySet().iterator(); it
						.hasNext();) {
					String abbrev = (String) it.next();
					String newAbbrev = (String) modifiedAbbrevMap.get(abbrev);
					node.setAbbreviation(node.getAbbreviation().replaceAll(
							abbrev, newAbbrev));
				}
			}
		}

		return rtnList;
	}

	// ここからApplicationPropertyAccessableの実装
	public String getCategory() {
		return "ModifiedOrganism";
	}

	/**
	 * Writes both registries as two project properties under this category; an empty registry is
	 * stored as an empty string.
	 */
	public List getPropertyList(Project project, String bigDataPath) {
		List propertyList = new ArrayList();

		propertyList.add(ApplicationProperty.createProjectProperty(
				getCategory(), "ModifiedOrganismMergeOrganism",
				createMergeOrganismLine()));
		propertyList.add(ApplicationProperty
				.createProjectProperty(getCategory(),
						"ModifiedOrganismSplitOrganism",
						createSplitOrganismLine()));

		return propertyList;
	}

	public int getPropertyType() {
		return 2;
	}

	/**
	 * Only parses: the organisms stay in the temporary lists until replaceOriginalOrganism runs,
	 * and a missing key leaves that temporary list as it was.
	 */
	public void updateProperty(Map propMap, Project project,
			String bigDataPath) {
		if (propMap.containsKey("ModifiedOrganismMergeOrganism")) {
			tmpMergeOrganismList = createTmpMergeOrganism((String) propMap
					.get("ModifiedOrganismMergeOrganism"));
		}

		if (propMap.containsKey("ModifiedOrganismSplitOrganism")) {
			tmpSplitOrganismList = createTmpSplitOrganism((String) propMap
					.get("ModifiedOrganismSplitOrganism"));
		}
	}

	// mergeOrganismMapの内容を、
	// ORGANISM_CODE:ORGANISM_CODE,...;ORGANISM_CODE:ORGANISM_CODE,...
	// という形式の文字列に変換します。
	private String createMergeOrganismLine() {
		if (!isExistMergeOrganism()) {
			return "";
		}

		int count = 0;
		StringBuffer sb = new StringBuffer();
		List mergeOrganismList = getMergeOrganismList();
		for (Iterator it = mergeOrganismList.iterator(); it.hasNext();) {
			MergeOrganism mergeOrganism = (MergeOrganism) it.next();
			sb.append(mergeOrganism.getOrganismCode());
			sb.append(DELIMITER_MOD_SP);
			int count2 = 0;
			for (Iterator it2 = mergeOrganism.getOrganismCodeList().iterator(); it2
					.hasNext();) {
				String organismCode = (String) it2.next();
				sb.append(organismCode);
				// A comma follows every member code except the last, and ';' follows every entry
				// except the last; for example, merges A+B and C+D give A+B:A,B;C+D:C,D.
				if (count2 != mergeOrganism.getOrganismCount() - 1) {
					sb.append(DELIMITER_SP);
				}
				count2++;
			}
			if (count != mergeOrganismList.size() - 1) {
				sb.append(DELIMITER);
			}
			count++;
		}

		return sb.toString();
	}

	// splitOrganismMapの内容を、
	// ORGANISM_CODE(PARENT):ORGANISM_CODE,...;ORGANISM_CODE(PARENT):ORGANISM_CODE,...
	// という形式の文字列に変換します。
	private String createSplitOrganismLine() {
		if (!isExistSplitOrganism()) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		Map splitOrganismListMap = OrganismUtil
				.createSplitOrganismListMap(getSplitOrganismList());
		int splitOrganismCount = 0;
		for (Iterator it = splitOrganismListMap.keySet().iterator(); it
				.hasNext();) {
			Organism parentOrganism = (Organism) it.next();
			List splitOrganismList = (List) splitOrganismListMap
					.get(parentOrganism);
			// Each entry is the parent's code, then ':', then the comma-joined codes of its
			// splits.
			sb.append(parentOrganism.getOrganismCode());
			sb.append(DELIMITER_MOD_SP);
			sb.append(StringTool.conbineStrList(OrganismUtil
					.getOrganismCodeList(splitOrganismList), DELIMITER_SP));
			if (splitOrganismCount != splitOrganismListMap.size() - 1) {
				sb.append(DELIMITER);
			}
			splitOrganismCount++;
		}

		return sb.toString();
	}

	// PROJECTに登録されたMERGE ORGANISM情報からMergeOrganismを作成します。
	private List createTmpMergeOrganism(String line) {
		// Each ';' entry is split at ':', and the merge is rebuilt from the member codes after it,
		// so its code is derived again from those members; an entry without ':' makes get(1)
		// throw.
		List values = StringTool.splitString(line, DELIMITER);

		List mergeOrganismList = new ArrayList();
		for (Iterator it = values.iterator(); it.hasNext();) {
			String value = (String) it.next();
			List mergeOrganismValue = StringTool.splitString(value,
					DELIMITER_MOD_SP);
			String org = (String) mergeOrganismValue.get(0);
			List tmpOrgMemList = StringTool.splitString((String) mergeOrganismValue
					.get(1), DELIMITER_SP);
			MergeOrganism mergeOrganism = OrganismFactory
					.createMergeOrganism(OrganismUtil.getOrganismList(tmpOrgMemList));
			mergeOrganismList.add(mergeOrganism);
		}

		return mergeOrganismList;
	}

	private List createTmpSplitOrganism(String line) {
		List values = StringTool.splitString(line, DELIMITER);

		List splitOrganismList = new ArrayList();
		for (Iterator it = values.iterator(); it.hasNext();) {
			String value = (String) it.next();
			List splitOrganismValue = StringTool.splitString(value,
					DELIMITER_MOD_SP);

			String organism = (String) splitOrganismValue.get(0);
			List tmpChrFullNameList = StringTool.splitString(
					(String) splitOrganismValue.get(1), DELIMITER_SP);

			Organism parentOrganism = OrganismUtil.getOrganism(organism);
			for (Iterator it2 = tmpChrFullNameList.iterator(); it2.hasNext();) {
				String chrFullName = (String) it2.next();
				// The chromosome number is the second '-'-separated piece of each split code; for
				// example, X-2 gives 2, and a non-numeric piece throws NumberFormatException.
				int chromosome = Integer
						.parseInt((String) StringTool.splitString(chrFullName,
								"-").get(1));
				splitOrganismList.add(new SplitOrganism(parentOrganism,
						chromosome));
			}
		}

		return splitOrganismList;
	}

	/**
	 * Binds the parsed organisms to the cluster table's organisms. Merges get their member list
	 * set again, which re-sorts it and rebuilds the code and name. Splits get their parent
	 * replaced. Each is then registered and the temporary lists are emptied, so a second call
	 * without a new updateProperty adds nothing.
	 */
	public void replaceOriginalOrganism(ClusterTbl clusterTbl) {
		for (Iterator it = tmpMergeOrganismList.iterator(); it.hasNext();) {
			MergeOrganism mergeOrganism = (MergeOrganism) it.next();
			mergeOrganism.setOrganismList(clusterTbl
					.getOrganismList(mergeOrganism.getOrganismCodeList()));
			addMergeOrganism(mergeOrganism);
		}
		tmpMergeOrganismList.clear();

		for (Iterator it = tmpSplitOrganismList.iterator(); it.hasNext();) {
			SplitOrganism splitOrganism = (SplitOrganism) it.next();
			splitOrganism.setParentOrganism(clusterTbl.getOrganism(splitOrganism
					.getParentOrganism().getOrganismCode()));
			addSplitOrganism(splitOrganism);
		}
		tmpSplitOrganismList.clear();
	}
}
