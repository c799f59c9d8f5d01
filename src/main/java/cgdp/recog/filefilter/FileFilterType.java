/*
 * Defines the integer codes that identify which kind of file filter is wanted, plus static
 * predicates that test a code. Callers pass a plain int around and ask one of the isXxx methods.
 * Each predicate is a single equality test against one constant, so a code outside the listed set
 * makes every predicate return false. The values are not contiguous and are not used as indexes
 * here.
 */
package cgdp.recog.filefilter;

/*
 * There is no clear responsibility to this class. 
 * In summary, there is a case to be used when creating an instance of FileFilter. 
 * The case is to get the type of the instance of the FileFilter
 */
public class FileFilterType {

	/**
	 * The only negative code, so a caller can tell "no filter" apart from every positive filter
	 * code.
	 */
	public static final int NO_FILTER = -1;
	public static final int DOMCLUST = 1;
	public static final int DOMCLUST_WITH_DIR = 2;

	public static final int GENE_INFO_WITH_DIR = 3;
	public static final int GENE_INFO_PROJECT_WITH_DIR = 5;
	public static final int CLUSTER_INFO_WITH_DIR = 14;
		
	public static final int DOMCLUST_TAB_WITH_DIR = 4;
	public static final int CORE_GENOME = 5;	
	public static final int PPM_WITH_DIR = 6;	
	public static final int GENE_SET_WITH_DIR = 8;
	public static final int GENE_SET_PROJECT_WITH_DIR = 9;	
	public static final int CLUSTER_SET_WITH_DIR = 10;	
	public static final int CLUSTER_SET_PROJECT_WITH_DIR = 11;
	
	public static final int EXPORT_CLUSTER_SET_PROJECT_WITH_DIR = 12;
	public static final int EXPORT_GENE_SET_PROJECT_WITH_DIR = 13;	
	public static final int PHPAT = 15;
	public static final int EXPORT_GENE_SET_DETAIL = 16;
	
	public static final int EXPORT_TEXT_FILE_WITH_DIR = 100;	
	
	/**
	 * The two catch-all codes are 7 and 99. Only the equality tests in isAllRecog and isAll give
	 * them meaning in this class.
	 */
	public static final int ALL_RECOG = 7;
	public static final int ALL = 99;

	public static boolean isNoFilter(int type){
		return type == NO_FILTER;
	}
	
	public static boolean isDomClust(int type){
		return type == DOMCLUST;
	}
	
	public static boolean isDomClustWithDir(int type){
		return type == DOMCLUST_WITH_DIR;
	}		
	
	public static boolean isGeneInfoWithDir(int type){
		return type == GENE_INFO_WITH_DIR;
	}
	
	public static boolean isGeneInfoProjectWithDir(int type){
		return type == GENE_INFO_PROJECT_WITH_DIR;
	}
	
	public static boolean isClusterInfoWithDir(int type){
		return type == CLUSTER_INFO_WITH_DIR;
	}	
				
	public static boolean isDomClustTabWithDir(int type){
		return type == DOMCLUST_TAB_WITH_DIR;
	}
	
	public static boolean isCoreGenome(int type){
		return type == CORE_GENOME;	
	}
	
	public static boolean isPpmWithDir(int type){
		return type == PPM_WITH_DIR;	
	}	
	
	public static boolean isGeneSetWithDir(int type){
		return type == GENE_SET_WITH_DIR;
	}
	
	public static boolean isGeneSetProjectWithDir(int type){
		return type == GENE_SET_PROJECT_WITH_DIR;
	}	
	
	public static boolean isClusterSetWithDir(int type){
		return type == CLUSTER_SET_WITH_DIR;
	}	

	public static boolean isClusterSetProjectWithDir(int type){
		return type == CLUSTER_SET_PROJECT_WITH_DIR;
	}		
	
	/**
	 * Matches only EXPORT_GENE_SET_PROJECT_WITH_DIR (13), not EXPORT_GENE_SET_DETAIL (16).
	 */
	public static boolean isExportGeneSet(int type){
		return type == EXPORT_GENE_SET_PROJECT_WITH_DIR;
	}

	public static boolean isAllRecog(int type){
		return type == ALL_RECOG;
	}
	
	public static boolean isAll(int type){
		return type == ALL;
	}

}
