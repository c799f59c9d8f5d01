/*
 * Orders Chromosome objects by ascending numeric id.
 */
package cgdp.recog.data;

import java.util.Comparator;

/**
 * Chromosomeオブジェクトの IDプロパティー で比較するクラス。
 *
 */
public class ChromosomeComparator implements Comparator {

	/**
	 * ChromosomeComparatorオブジェクトを作成する。
	 */
	public ChromosomeComparator() {
	}

	/**
	 * Chromosomeオブジェクトを比較する(IDの昇順)。
	 *
	 * @return 引数のオブジェクトが比べて小さい場合は負数、大きい場合は正数、同じ場合は 0 を返す。
	 */
	@Override
	public int compare(Object o1, Object o2) {
		Chromosome chrom1 = (Chromosome) o1;
		Chromosome chrom2 = (Chromosome) o2;

		// Ids 3 and 7 give -4, so id 3 sorts first.
		return chrom1.getId() - chrom2.getId();
	}
}
