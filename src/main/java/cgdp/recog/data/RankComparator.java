/*
 * Orders rank names by their position in the rank list copied from RankDif, after trimming and
 * lowercasing them. Unknown ranks share the slot just past the list, and genome ranks sit one slot
 * further, so both sort last. The order field flips the sign for descending sorts. compareRank
 * treats any unknown non-genome rank as equal to everything.
 */
package cgdp.recog.data;

import java.util.Comparator;
import java.util.List;

/**
 * 分類階級を {@link RankDif#RANKS} の順（上位から下位）で比較するクラスです。
 * 一覧に無い階級は，no rank，genome の順で最も下位とします。
 */
public class RankComparator implements Comparator {

	private static final List RANK_LIST = RankDif.getRankList();

	/** 1: 上位から下位の順, -1: 下位から上位の順 */
	private int order = 1;

	public RankComparator() {
	}

	public RankComparator(int order) {
		this.order = (order < 0) ? -1 : 1;
	}

	public int compare(Object o1, Object o2) {
		return order * compareOrderIndex((String) o1, (String) o2);
	}

	/**
	 * @return rank2 が rank1 より下位の階級である場合は負の値。一覧に無い階級（no rank など，
	 * genome を除く）は比較できないので 0（TaxonomyTreeNode.isMinRank: ノードが rank1 より下位か）
	 */
	public static int compareRank(String rank1, String rank2) {
		// A genome rank gets size + 1, not size, so it is still compared here rather than reported
		// as 0.
		if (getIndex(rank1) == RANK_LIST.size() || getIndex(rank2) == RANK_LIST.size()) {
			return 0;
		}
		return compareOrderIndex(rank1, rank2);
	}

	private static int compareOrderIndex(String rank1, String rank2) {
		int index1 = getIndex(rank1);
		int index2 = getIndex(rank2);
		return index1 < index2 ? -1 : (index1 == index2 ? 0 : 1);
	}

	private static int getIndex(String rank) {
		int index = RANK_LIST.indexOf(rank == null ? null : rank.trim().toLowerCase());
		if (index != -1) {
			return index;
		}
		if (RankDif.isGenome(rank)) {
			return RANK_LIST.size() + 1;
		}
		return RANK_LIST.size();
	}
}
