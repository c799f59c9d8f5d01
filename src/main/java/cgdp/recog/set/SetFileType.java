/*
 * Recognises the format of an imported set file from its header line, and offers int format codes
 * with a test method for each.
 */
package cgdp.recog.set;

/**
 * Analysis the file format [geneSet, clusterSet]. <br>
 */
public class SetFileType {
    /**
     * Format codes; analysisFormat returns NO_TYPE, GENE_LIST, CLUSTTAB or DCLUST, and it never
     * returns CLUSTER_ID.
     */
    public static final int NO_TYPE = -1;
    public static final int GENE_LIST = 1;
    public static final int CLUSTTAB = 2;
    public static final int DCLUST = 3;
    public static final int CLUSTER_ID = 4;
    
    private static final String COLUMN_ORGANISM = "Organism";
    private static final String COLUMN_LOCUSTAG = "LocusTag";
    public static final String COLUMN_CLUSTER_ID = "Cluster ID";
    
    private static final String PREFIX_CLUSTTAB_PARAMETER = "#";
    
    public static final String DELIMITER_DCLUST_SP_LOCUSTAG = ":";
    public static final String[] DELIMITER_DCLUST = new String[]{" ", ",", "\t"};
    
    public static final String DELIMITER_TAB = "\t";

    public static final String DELIMITER_SPECE = " ";

    
    public static final boolean isNoType(int setFileType) {
        return setFileType == SetFileType.NO_TYPE;
    }
    
    public static final boolean isGeneList(int setFileType) {
        return setFileType == SetFileType.GENE_LIST;
    }
    
    public static final boolean isClustTab(int setFileType) {
        return setFileType == SetFileType.CLUSTTAB;
    }
    
    public static final boolean isDclust(int setFileType) {
        return setFileType == SetFileType.DCLUST;
    }

    public static final boolean isClusterId(int setFileType) {
        return setFileType == SetFileType.CLUSTER_ID;
    }

    /**
     * Analysis set file format.
     * @param header
     * @return GENE_LIST, CLUSTTAB, DCLUST or NO_TYPE
     */
    public static int analysisFormat(String header) {
        // The tests run in a fixed order and the first match wins, which settles headers that fit
        // more than one format. "Organism\tLocusTag:x" is GENE_LIST, "#a:b" is CLUSTTAB, and "A:B"
        // alone is DCLUST.
        if(isGeneListFormat(header)) {
            return SetFileType.GENE_LIST;
        } else if(isClustTabFormat(header)) {
            return SetFileType.CLUSTTAB;
        } else if(isDclustFormat(header)) {
            return SetFileType.DCLUST;
        }
        // Any other header, including an empty one, gives NO_TYPE; a null header throws
        // NullPointerException in the first test.
        return SetFileType.NO_TYPE;
    }
    
    private static boolean isGeneListFormat(String header) {
        // Needs "Organism" at the very start of the line, but "LocusTag" may appear anywhere in
        // it.
        return header.startsWith(COLUMN_ORGANISM) && header.indexOf(COLUMN_LOCUSTAG) != -1;
    }
    
    private static boolean isClustTabFormat(String header) {
        return header.startsWith(PREFIX_CLUSTTAB_PARAMETER);
    }

    private static boolean isDclustFormat(String header) {
        return header.indexOf(DELIMITER_DCLUST_SP_LOCUSTAG) != -1;
    }
}
