package cgdp.recog.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChromosomeUtil {

	/**
	 * Chromosome 名をキーとするマップを作成する。
	 * 
	 * @param chromosomeList -
	 *            Chromosome 集合
	 * @return Map Chromosome オブジェクトを Chromosome 名をKey に登録したマップ
	 */
	public static Map createChromNoMap(List chromosomeList) {
		Map mapChromNoIndex = new HashMap();
		for (Iterator itChromosome = chromosomeList.iterator(); itChromosome
				.hasNext();) {

			Chromosome chromosome = (Chromosome) itChromosome.next();
			// When two chromosomes share a name, the later one in the list replaces the earlier
			// one.
			mapChromNoIndex.put(chromosome.getName(), chromosome);
		}
		return mapChromNoIndex;
	}
}
