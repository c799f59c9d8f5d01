/*
 * Orders GeneInfo objects by organism code and then by locus tag, comparing both as strings.
 */
package cgdp.recog.info.gene;

import java.util.Comparator;

/**
 * 生物コード、遺伝子名（locustag）の順番でソートする。
 * 
 */
public class GeneInfoNameComparator implements Comparator {
	
	public int compare(Object object1, Object object2) {
		GeneInfo geneInfo1 = (GeneInfo) object1;
		GeneInfo geneInfo2 = (GeneInfo) object2;
		
		// String.valueOf turns a missing value into the text "null", so genes without a code are
		// compared as that text instead of throwing.
		int compare = String.valueOf(geneInfo1.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE)).compareTo(String.valueOf((geneInfo2.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE))));
		if (compare != 0) {
			return compare;
		}
		
		return String.valueOf(geneInfo1.getLocusTag()).compareTo(String.valueOf(geneInfo2.getLocusTag()));
	}

}
