/*
 * Orders TaxMapInfo records by organism code and then by locus tag, using natural string order
 * with null placed before any non-null value.
 */
package cgdp.recog.taxonomy.map;

import java.util.Comparator;

/**
 * TaxMapInfo を生物種コード、LocusTag の順に並べる比較クラスです。
 */
public class TaxMapInfoComapartor implements Comparator {

	public TaxMapInfoComapartor() {
	}

	public int compare(Object o1, Object o2) {
		TaxMapInfo info1 = (TaxMapInfo) o1;
		TaxMapInfo info2 = (TaxMapInfo) o2;
		int ret = compareString(info1.getOrganismCode(), info2.getOrganismCode());
		if (ret != 0) {
			return ret;
		}
		return compareString(info1.getLocusTag(), info2.getLocusTag());
	}

	private static int compareString(String s1, String s2) {
		if (s1 == null) {
			// Two nulls compare equal, so records with no organism code fall through to the locus
			// tag.
			return (s2 == null) ? 0 : -1;
		}
		if (s2 == null) {
			return 1;
		}
		return s1.compareTo(s2);
	}
}
