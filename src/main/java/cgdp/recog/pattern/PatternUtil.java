/*
 * Static helpers for Pattern objects: picking a free default name, joining or listing pattern
 * names, checking for a name clash, encoding organism presence as a 0/1 string, and building a new
 * pattern from a ClusterTbl. createPattern relies on getDefaultName, which reads the cluster's
 * existing patterns through PatternFacade and collects their names with getPatternNameList.
 */
package cgdp.recog.pattern;

import cgdp.recog.data.ClusterTbl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ユーティリティクラスです。
 *
 */
public class PatternUtil {
	
	/**
	 * The constructor is private, so the class is used only through its static methods.
	 */
	private PatternUtil() {}
	
	/**
	 * デフォルトの名前を取得します。
	 * 
	 * @return String デフォルトの名前(例：Phylogenetic Pattern 1)
	 */
	public static String getDefaultName(String clusterId) {
		// Numbering starts at 1, and if the pattern lookup throws, the loop is skipped and
		// "Phylogenetic Pattern 1" is returned even when that name is already taken.
		int i = 1;
		String name = "Phylogenetic Pattern " + i;
		try {
			List l = PatternFacade.getPatternList(clusterId);
			// The names are put in a set so the loop's lookups ignore duplicates and order.
			Set nameC = new HashSet(getPatternNameList(l));
			// The loop stops at the lowest unused number, so gaps are filled: existing names 1 and
			// 3 give "Phylogenetic Pattern 2", and names 1 and 2 give 3.
			while (true) {
				name = "Phylogenetic Pattern " + i;
				if (!nameC.contains(name)) {
					break;
				}
				i++;
			}
		} catch (Exception e) {
			//無視する。
		}
		return name;
	}
	
	/**
	 * パターン名をカンマ区切りで返します。
	 * 
	 * @param patternC Pattern Collection
	 * @return String カンマ区切りのパターン名
	 */
	public static String getPatternNames(Collection patternC) {
        StringBuffer buf = new StringBuffer();
        int i = 0;
        for (Iterator ite = patternC.iterator(); ite.hasNext(); i++) {
            Pattern pattern = (Pattern) ite.next();
            buf.append(pattern.getName());
            // A comma follows every name except the one at the last index, so patterns A, B, C
            // give "A,B,C", and an empty collection gives an empty string.
            if (i != patternC.size() - 1) {
                buf.append(",");
            }
        }
        return buf.toString();
	}
	
	/**
	 * パターンの名前のリストを取得します。
	 * 
	 * @param patternC Pattern Collection
	 * @return List
	 * 			パターンの名前のリスト
	 */
	public static List getPatternNameList(Collection patternC) {
		List l = new ArrayList();
		for (Iterator ite = patternC.iterator(); ite.hasNext(); ) {
			Pattern pattern = (Pattern) ite.next();
			l.add(pattern.getName());
		}
		return l;
	}
	
	/**
	 * 同じ名前のパターンを含むか否かを返します。
	 * 
	 * @param pattern pattern
	 * @param patternC Pattern Collection
	 * @return boolean <tt>true</tt>:含む、<tt>false</tt>:含まない
	 */
	public static boolean containsPatternName(Pattern pattern, Collection patternC) {
		// A null pattern returns false before the collection is iterated.
		if (pattern == null) {
			return false;
		}
		for (Iterator ite = patternC.iterator(); ite.hasNext(); ) {
			Pattern tPattern = (Pattern) ite.next();
			// Names are compared with equalsName rather than equals, and the first match returns.
			if (tPattern.equalsName(pattern)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * パターン文字列を作成します。
	 * 
	 * @param organismMap
	 * @param organismCodeC
	 * @return String パターン文字列
	 */
	public static String createPatternString(Map organismMap, List organismCodeC) {
		StringBuffer sb = new StringBuffer();
		// One character is written per code, in list order, depending only on whether the map has
		// that key: codes [a, b, c] with keys {a, c} give "101".
		for (Iterator ite = organismCodeC.iterator(); ite.hasNext(); ) {
			String organismCode = (String) ite.next();
			if (organismMap.containsKey(organismCode)) {
				sb.append("1");
			} else {
				sb.append("0");
			}
		}
		return sb.toString();
	}
	
	
	public static Pattern createPattern(Set organismCodeC, ClusterTbl clusterTbl) {
    //clusterTblにないorganismCodeCが入力値として与えられることがあるので
    //それを取り除く。
		Set tmp = new HashSet(organismCodeC);
		Set viewOrganismCodeC = new HashSet(clusterTbl.getViewOrganismCodeList());
		// The copy keeps only codes that are visible in the table, so the caller's set is left
		// unchanged.
		tmp.retainAll(viewOrganismCodeC);
		
		// The pattern spans the full organism code list, not just the visible codes.
		Pattern pattern = new Pattern(clusterTbl.getOrganismCodeList(), tmp);
		
		for (Iterator ite = clusterTbl.getOrganismCodeList().iterator(); ite.hasNext(); ) {
			String organismCode = (String) ite.next();
			// Codes in the full list that are not visible are marked as ignored in the pattern.
			if (!viewOrganismCodeC.contains(organismCode)) {
				pattern.setIgnore(organismCode, true);
			}
		}
		pattern.setName(getDefaultName(clusterTbl.getClusterId()));
		return pattern;
	}
}
