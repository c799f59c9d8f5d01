/*
 * Integer codes for info categories, with one equality test per code. The value 1 has no constant,
 * so every test returns false for it.
 */
package cgdp.recog.info;

public class InfoCategory {
	
	public static final int NO_SPEC = 0;
	public static final int PATTERN_COEF = 2;
	public static final int NUM_COEF = 3;
	public static final int TAXMAP_SCORE = 4;
	public static final int GENE_PROP_REL_DOMCLUST = 5;	
	
	public static boolean isNoSpec(int category){
		return (category == NO_SPEC);
	}
	public static boolean isPatternCoef(int category){
		return (category == PATTERN_COEF);
	}
	public static boolean isNumCoef(int category){
		return (category == NUM_COEF);
	}
	public static boolean isTaxMapScore(int category){
		return (category == TAXMAP_SCORE);
	}
	public static boolean isGenePropRelDomClust(int category){
		return (category == GENE_PROP_REL_DOMCLUST);
	}
}
