/*
 * Integer codes for every import and export the access package performs, plus package-private
 * predicates that test a code. Import codes lie below 100 and export codes run from 101 to 105.
 * All values differ, so each single-code predicate matches exactly one constant. The grouping
 * predicates join codes into families: set registration from a file, from a cluster list, adding
 * elements, and registration from gene information. The numbers are not in declaration order, so a
 * new code must be checked against every existing value, not only the last one.
 */
package cgdp.recog.access;

public class FileAccessType {
	
    /**
     * Codes are compared only with ==, so a new constant that reused an existing value would be
     * matched by both predicates.
     */
    public static final int DOMCLUST_FILE =1;
    public static final int DOMCLUST_TAB_FILE=17;
    public static final int GENE_PROPERTY_GLOBAL = 2;
    public static final int GENE_PROPERTY_PROJECT = 3;
    public static final int GENE_SET_GLOBAL = 4;
    public static final int GENE_SET_PROJECT = 5;
    public static final int CLUSTER_PROPERTY_CLUSTER = 15;
    public static final int CLUSTER_PROPERTY_SUBCLUSTER = 16;
    public static final int CLUSTER_SET_GLOBAL = 6;
    public static final int CLUSTER_SET_PROJECT = 7;
    public static final int TAXONOMY_TREE = 19;
    public static final int ORGANISM_DISPLAY_SETTING = 18;
    public static final int GENE_SET_GLOBAL_BY_CLUSTER  = 8;
    public static final int GENE_SET_PROJECT_BY_CLUSTER  = 9;
    public static final int CLUSTER_SET_GLOBAL_BY_CLUSTER  = 10;
    public static final int CLUSTER_SET_PROJECT_BY_CLUSTER = 11;
    public static final int GENE_SET_ADD_GENE_INFO  = 12;
    public static final int CLUSTER_SET_ADD_CLUSTER  = 13;
    public static final int GENE_SET_BY_GENE_INFO  = 14;
    /**
     * Export codes. FileChooserFactory picks the dialog title and filters from them, and
     * FileAccessFacade.executeExport dispatches on EXPORT_CLUSTTAB, EXPORT_PDF and
     * EXPORT_ORGANISM_DISPLAY_SETTING.
     */
    public static final int EXPORT_CLUSTTAB = 101;
    public static final int EXPORT_PDF = 102;
    public static final int EXPORT_GENE_SET = 103;
    public static final int EXPORT_CLUSTER_SET = 104;
    public static final int EXPORT_ORGANISM_DISPLAY_SETTING = 105;
   
        
    /**
     * Each single-code predicate is package-private, so code outside this package can only pass
     * the public constants in and cannot test them.
     */
    static boolean isDomClustFile(int accessType) {
        return accessType == DOMCLUST_FILE;
    }
    static boolean isDomClustTabFile(int accessType) {
        return accessType == DOMCLUST_TAB_FILE;
    }
    static boolean isGenePropertyGlobal(int accessType) {
        return accessType == GENE_PROPERTY_GLOBAL; 
    }
    static boolean isGenePropertyProject(int accessType) {
        return accessType == GENE_PROPERTY_PROJECT; 
    }
    static boolean isGeneSetGlobal(int accessType) {
        return accessType == GENE_SET_GLOBAL;
    }
    static boolean isGeneSetProject(int accessType) {
        return accessType == GENE_SET_PROJECT;
    }
    static boolean isClusterSetGlobal(int accessType) {
        return accessType == CLUSTER_SET_GLOBAL;
    }
    static boolean isClusterPropertyCluster(int accessType) {
        return accessType == CLUSTER_PROPERTY_CLUSTER;
    }
    static boolean isClusterPropertySubCluster(int accessType) {
        return accessType == CLUSTER_PROPERTY_SUBCLUSTER;
    }
    static boolean isClusterSetProject(int accessType) {
        return accessType == CLUSTER_SET_PROJECT;
    }
    static boolean isGeneSetGlobalByCluster(int accessType) {
        return accessType == GENE_SET_GLOBAL_BY_CLUSTER;
    }
    static boolean isGeneSetProjectByCluster(int accessType) {
        return accessType == GENE_SET_PROJECT_BY_CLUSTER;
    }
    static boolean isClusterSetGlobalByCluster(int accessType) {
        return accessType == CLUSTER_SET_GLOBAL_BY_CLUSTER;
    }
    static boolean isClusterSetProjectByCluster(int accessType) {
        return accessType == CLUSTER_SET_PROJECT_BY_CLUSTER;
    }
    static boolean isGeneSetAddGeneInfo(int accessType) {
        return accessType == GENE_SET_ADD_GENE_INFO;
    }
    static boolean isClusterSetAddCluster(int accessType) {
        return accessType == CLUSTER_SET_ADD_CLUSTER;
    }
    static boolean isGeneSetByGeneInfo(int accessType) {
        return accessType == GENE_SET_BY_GENE_INFO;
    } 
    static boolean isTaxonomyTree(int accessType) {
        return accessType == TAXONOMY_TREE;
    }
    static boolean isOrganismDisplaySetting(int accessType) {
        return accessType == ORGANISM_DISPLAY_SETTING;
    }
    
    
    /**
     * True for codes 4, 5, 6 and 7, which are the gene set and cluster set codes at global and
     * project scope.
     */
    static boolean isRegisterByFile(int accessType) {
        return isGeneSetGlobal(accessType) || 
               isGeneSetProject(accessType) || 
               isClusterSetGlobal(accessType) ||
               isClusterSetProject(accessType);
    }
    
    
    /**
     * True for codes 8 to 11, the by-cluster variants of the same four set codes.
     */
    static boolean isRegisterByClusterList(int accessType) {
        return isGeneSetGlobalByCluster(accessType)     || 
               isGeneSetProjectByCluster(accessType)    || 
               isClusterSetGlobalByCluster(accessType)  ||
               isClusterSetProjectByCluster(accessType);
    }

    
    /**
     * True for codes 12 and 13, the two codes that FileAccessFacade routes to executers adding
     * elements to an existing set.
     */
    static boolean isAddElement(int accessType) {
        return isGeneSetAddGeneInfo(accessType) || isClusterSetAddCluster(accessType);
    }
    
    
    /**
     * Wraps the single gene-info code so callers can test this family the same way as the grouped
     * ones.
     */
    static boolean isRegisterByGeneInfo(int accessType) {
    	return isGeneSetByGeneInfo(accessType);
    }
    
    static boolean isExportClustTab(int accessType){
    	return accessType == EXPORT_CLUSTTAB;
    }
    
    static boolean isExportPdf(int accessType){
    	return accessType == EXPORT_PDF;
    }
    
    static boolean isExportGeneSet(int accessType){
        return accessType == EXPORT_GENE_SET;    
    }
    
    static boolean isExportClusterSet(int accessType){
        return accessType == EXPORT_CLUSTER_SET;    
    }
    
    static boolean isExportOrganismDisplaySetting(int accessType){
        return accessType == EXPORT_ORGANISM_DISPLAY_SETTING;
    }

}
