/*
 * Defines int codes for the PPM label kinds, with one equality predicate for most codes.
 * isSelectableClusterMap groups the codes that belong to the cluster map.
 */
package cgdp.recog.ppm;

/**
 * Label type codes are plain ints, one for each label type.
 */
public class PPMLabelType{

	public static final int CLUSTER_ID = 1;
	public static final int CLUSTER_GENE_NAME = 2;
	public static final int REF_GENE_NAME = 3;
	public static final int REF_LOCUS_TAG = 4;	
	public static final int CLUSTER_SCORE = 5;
	public static final int CLUSTER_DIST = 6;
	/**
	 * Its value 10 is out of sequence, and it has no predicate of its own. isSelectableClusterMap
	 * rejects it.
	 */
	public static final int CLUSTER_GENE_COUNT = 10;
	public static final int PATTERN_COEF = 7;
	public static final int REG_CLUSTER_INFO = 8;
	public static final int FUNC_NO = 9;

	public static boolean isClusterId(int labelType){
		return labelType == CLUSTER_ID;
	}
	
	public static boolean isClusterGeneName(int labelType){
		return labelType == CLUSTER_GENE_NAME;
	}

	public static boolean isRefGeneName(int labelType){
		return labelType == REF_GENE_NAME;
	}

	public static boolean isRefLocusTag(int labelType){
		return labelType == REF_LOCUS_TAG;
	}

	public static boolean isClusterScore(int labelType){
		return labelType == CLUSTER_SCORE;
	}

	public static boolean isClusterDist(int labelType){
		return labelType == CLUSTER_DIST;
	}

	public static boolean isPatternCoef(int labelType){
		return labelType == PATTERN_COEF;
	}
	
	public static boolean isRegClusterInfo(int labelType){
		return labelType == REG_CLUSTER_INFO;
	}

	public static boolean isFuncNo(int labelType){
		return labelType == FUNC_NO;
	} 	

	/**
	 * Returns true for codes 1, 2, 5, 6, 7, 8 and 9. It returns false for REF_GENE_NAME,
	 * REF_LOCUS_TAG, CLUSTER_GENE_COUNT and any other int.
	 */
	public static boolean isSelectableClusterMap(int labelType){
		return (isClusterGeneName(labelType) || isClusterId(labelType)
			|| isPatternCoef(labelType) || isRegClusterInfo(labelType) || isClusterScore(labelType) || isClusterDist(labelType) || isFuncNo(labelType));
	}

}
