package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.StringComparator;

import java.util.Comparator;

/**
 * GeneInfo を比較する。ソートを可能にする。<br>
 */
public class GeneInfoOrganismLocusTagComparator implements Comparator {

	/**
	 * コンストラクタ<br>
	 */
	public GeneInfoOrganismLocusTagComparator() {
		super();
	}
	
	/**
	 * 遺伝子情報を比較する(Organism Code, Locus Tag の順)。<br>
	 * 
	 * <p>
	 * OVERRIDE: Comparator<br>
	 * </p>
	 * 
	 * @param o1 Object1
	 * @param o2 Object2
	 * @return 比較結果
	 */
	public int compare(Object o1, Object o2) {
		GeneInfo ele1 = (GeneInfo)o1;
		GeneInfo ele2 = (GeneInfo)o2;
		
		// Sorting is by organism code first; locus tag decides only when the codes compare equal.
		int betweenOrganismCodeRes = StringComparator.compareString(
				(String)ele1.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
				(String)ele2.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE));
		// OrganismCode が異なる場合はその結果を返す
		if (betweenOrganismCodeRes != 0) {
			return betweenOrganismCodeRes;
		}
		
		// Both values come from GeneInfo; how nulls order depends on StringComparator.
		return StringComparator.compareString(ele1.getLocusTag(), ele2.getLocusTag());
	}
}
