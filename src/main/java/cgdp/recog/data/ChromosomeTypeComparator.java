package cgdp.recog.data;

import java.util.Comparator;

/**
 * Chromosomeを配列No、IDの順で比較する比較子。
 * 
 * 
 */
public class ChromosomeTypeComparator implements Comparator {

	/**
	 * Chromosome を配列No、IDの昇順で比較する。
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object o1, Object o2) {
		Chromosome chrom1 = (Chromosome) o1;
		Chromosome chrom2 = (Chromosome) o2;

		return compareChromosome(chrom1, chrom2);
	}

	/**
	 * Chromosome を配列No で比較し、同じ場合は ID で比較する
	 * 
	 * @param chrom1 比較する Chromosome
	 * @param chrom2 比較する Chromosome
	 * @return chrom1 が小さい場合は負数、大きい場合は正数、同じ場合は 0
	 */
	public static int compareChromosome(Chromosome chrom1, Chromosome chrom2) {

		int cmp = 0;

		/* 配列Noで比較 */
		try {
			// Numeric order when both sequence numbers parse, for example 2 before 10. If either
			// does not parse, the comparison falls back to string order.
			cmp = Integer.parseInt(chrom1.getSeqNo())
					- Integer.parseInt(chrom2.getSeqNo());
		} catch (NumberFormatException e) {
			// Throws if either sequence number is null.
			cmp = chrom1.getSeqNo().compareTo(chrom2.getSeqNo());
		}
		if(cmp != 0) return cmp;

		/* ID順 */
		cmp = chrom1.getId() - chrom2.getId();

		return cmp;
	}
}
