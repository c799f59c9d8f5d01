/*
 * Static helpers for organism lists. They turn organism collections into code lists, lookup maps
 * and filtered lists, and pull organisms from the genome table by code, by default sorted into
 * taxonomy order. They also wrap organisms as DisplayOrganism and group split organisms under
 * their parent organisms. Each helper returns a new list or map, except sortOrganismListByTaxonomy
 * and setGroupType, which change the list or organisms passed in.
 */
package cgdp.recog.organism;

import cgdp.recog.data.GenomeTbl;
import cgdp.recog.data.TaxonomyTbl;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrganismUtil {
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private OrganismUtil() {
		
	}
	
	public static List getOrganismCodeList(Collection organismC) {
		List organismCodeList = new ArrayList();
		
		for (Iterator it = organismC.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			organismCodeList.add(organism.getOrganismCode());
		}
		
		return organismCodeList;
	}
	
	/**
	 * Keys are organism codes; if two organisms share a code, the one iterated later replaces the
	 * earlier entry.
	 */
	public static Map createOrganismMap(Collection organismC) {
		Map organismMap = new HashMap();
        for (Iterator it = organismC.iterator(); it.hasNext();) {
            Organism organism = (Organism) it.next();
            organismMap.put(organism.getOrganismCode(), organism);
        }
		
		return organismMap;
	}
	
	/**
	 * Keys are taxonomy names mapped to organisms. A caller whose argument has the static type Set
	 * gets the Set overload instead, which reads from the genome table and maps code to name.
	 */
	public static Map createOrganismNameMap(Collection organismC) {
		Map organismMap = new HashMap();
        for (Iterator it = organismC.iterator(); it.hasNext();) {
            Organism organism = (Organism) it.next();
            organismMap.put(organism.getNameForTaxonomy(), organism);
        }
		
		return organismMap;
	}
	
	/**
	 * 生物種リストから生物種コードリストに対応する生物種リストを返す。
	 */
	public static List getOrganismList(List organismList, Collection organismCodeC) {
		List ans = new ArrayList();
		
		// Indexing the source list by code first makes each lookup in the loop a map access rather
		// than a scan.
		Map organismMap = createOrganismMap(organismList);
		
		// The result follows the order of the code collection, not of organismList; codes with no
		// matching organism are skipped, and a repeated code adds the same organism again.
		for (Iterator it = organismCodeC.iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			
			Organism organism = (Organism) organismMap.get(organismCode);
			if (organism != null) {
				ans.add(organism);
			}
		}
		
		return ans;
	}
	
	/**
	 * Returns the position of the first organism whose code matches, or -1 when none matches or
	 * the list is empty.
	 */
	public static int indexOfOrganism(List organismList, String organismCode) {
		int index = -1;
		
		int count = 0;
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (organism.equalsOrganismCode(organismCode)) {
				index = count;
				break;
			}
			count++;
		}
		
		return index;
	}

	public static List getOrganismList(Collection organismCodeC) {
		// Sorting into taxonomy order is the default.
		return getOrganismList(organismCodeC, true);
	}
	
	public static List getOrganismList(Collection organismCodeC,
			boolean sort) {
		GenomeTbl genometbl = new GenomeTbl();
		// The organisms come from a freshly constructed GenomeTbl on every call.
		List organismList = genometbl.createOrganismList(organismCodeC);
		
		if (sort) {
			sortOrganismListByTaxonomy(organismList);
		}
		
		return organismList;
	}
	
	public static List getOrganismList(Collection organismCodeC,
			int type, boolean sort) {
		List organismList = getOrganismList(organismCodeC, sort);
		
		// Every organism in the result gets the same group type, after any sorting.
		setGroupType(organismList, type);
		
		return organismList;
	}
	
	private static void setGroupType(List organismList, int type) {
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			
			organism.setGroupType(type);
		}
	}
	
	public static Organism convertDisplayOrganism(Organism organism) {
		// An organism that is already a DisplayOrganism is returned as is, so it is never wrapped
		// twice.
		if (organism instanceof DisplayOrganism) {
			return organism;
		} else {
			return new DisplayOrganism(organism);
		}
	}

	public static List convertDisplayOrganismList(List organismList) {
		List displayOrganismList = new ArrayList();
		
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (organism instanceof DisplayOrganism) {
				displayOrganismList.add(organism);
			} else {
				displayOrganismList.add(new DisplayOrganism(organism));
			}
		}
		
		return displayOrganismList;
	}
	
	/**
	 * 生物種リストを系統順にソートする。
	 */
	public static void sortOrganismListByTaxonomy(List organismList) {
		// 系統のテーブルを作成する。
		TaxonomyTbl taxonomyTbl = new TaxonomyTbl();
		// The taxonomy table is read again on every call, so each sort uses its current contents.
		taxonomyTbl.read();

		// 生物種リストの並び順を系統順に入れ替える。
		Comparator comparator = new OrganismComparator(taxonomyTbl.getGenomeOrganismCodeIndexMap());
		// Sorts in place, so the caller's list must be modifiable; the comparator ranks organisms
		// by the code-to-index map taken from the taxonomy table.
		Collections.sort(organismList, comparator);
	}
	
	public static Organism getOrganism(String organismCode) {
		GenomeTbl genomeTbl = new GenomeTbl();
		return genomeTbl.createOrganism(organismCode);
	}

	public static Organism getOrganism(List organismList, String organismCode) {
		Organism ans = null;
		
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (organism.equalsOrganismCode(organismCode)) {
				ans = organism;
				break;
			}
		}
		
		return ans;
	}
	
// -----------------------------------------------------------------------
	public static Map createOrganismNameMap(Set organismCodeSet) {
		// Looks the codes up in the genome table, sorted in taxonomy order, then maps each found
		// organism's code to its taxonomy name.
		List organismList = getOrganismList(new ArrayList(organismCodeSet));
		Map ans = new HashMap();
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			ans.put(organism.getOrganismCode(), organism.getNameForTaxonomy());
		}
		return ans;
	}

	public static String getOrganismSetNameString(Collection organismSetC) {
		List nameList = new ArrayList();
		for (Iterator it = organismSetC.iterator(); it.hasNext();) {
			OrganismSet organismSet = (OrganismSet) it.next();
			nameList.add(organismSet.getName());
		}
		
		// Names are joined with commas in iteration order, e.g. sets named "A" and "B" give "A,B".
		return StringTool.conbineStrList(nameList, ",");
	}

	public static List getEnableMergeOrganismList(Collection organismC) {
		List ans = new ArrayList();
		for (Iterator it = organismC.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			// Keeps every organism that is not of split type, including merge-type organisms.
			if (!organism.isTypeSplitOrganism()) {
				ans.add(organism);
			}
		}
		
		return ans;
	}

	public static List getEnableSplitOrganismList(Collection organismC) {
		List ans = new ArrayList();
		for (Iterator it = organismC.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			// Keeps every organism that is not of merge type, including split-type organisms.
			if (!organism.isTypeMergeOrganism()) {
				ans.add(organism);
			}
		}
		
		return ans;
	}
	
	public static List extractMergeOrganismList(Collection organismC) {
		List ans = new ArrayList();
		for (Iterator it = organismC.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (organism.isTypeMergeOrganism()) {
				ans.add(organism);
			}
		}
		
		return ans;
	}

	/**
	 * 
	 * @param organismC 分割した生物種リスト
	 * 					※通常の生物種リストと分割された生物種リストが混在している場合も考慮している。
	 * @return 分割された生物種リスト
	 */
	public static List extractSplitOrganismList(Collection organismC) {
		List ans = new ArrayList();
		for (Iterator it = organismC.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (organism.isTypeSplitOrganism()) {
				// A split-type entry must be a DisplayOrganism, or this cast throws; the wrapped
				// organism is what gets added.
				DisplayOrganism displayOrganism = (DisplayOrganism) organism;
				ans.add(displayOrganism.getOrganism());
			}
		}
		
		return ans;
	}
	
	public static Map createSplitOrganismListMap(Collection splitOrganismC) {
		Map ans = new HashMap();
		for (Iterator it = splitOrganismC.iterator(); it.hasNext();) {
			// Every element must be a SplitOrganism; its parent organism is the grouping key.
			SplitOrganism splitOrganism = (SplitOrganism) it.next();
			Organism parentOrganism = splitOrganism.getParentOrganism();
			List splitOrganismList = (List) ans.get(parentOrganism);
			if (splitOrganismList == null) {
				splitOrganismList = new ArrayList();
				ans.put(parentOrganism, splitOrganismList);
			}
			splitOrganismList.add(splitOrganism);
		}
		
		for (Iterator it = ans.values().iterator(); it.hasNext();) {
			List splitOrganismList = (List) it.next();
			// Each group is sorted by code prefix and then by split number, so "x-2" comes before
			// "x-10".
			Collections.sort(splitOrganismList, new SplitOrganismCodeComparator());
		}
		
		return ans;
	}
	
}
