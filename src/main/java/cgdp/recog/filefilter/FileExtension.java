/*
 * Central table of file extensions and static tests on file names. The DomClust, core-genome and
 * phylopat formats each have a current and an old extension. Their list getters return a fresh
 * list holding both, and the matchers and the comma-joined string getters use those lists. Every
 * test is a case-sensitive String.endsWith check, so "a.DCLST" does not match while a bare
 * ".dclst" does.
 */
package cgdp.recog.filefilter;

import cgdp.recog.util.StringTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileExtension {

    public static final String DOMCLUST = ".dclst";
    public static final String OLD_DOMCLUST = ".cluster";

    public static final String DOMCLUST_TAB = ".clusttab";

    public static final String COREGENOME = ".coaln";
    public static final String OLD_COREGENOME = ".coregenome";

    public static final String PHYLOPAT = ".phpat";
    public static final String OLD_PHYLOPAT = ".phylopat";

    public static final String PPM_PDF = ".pdf";
    public static final String TAB = ".txt";

    /**
     * Same value as TAB, so files meant for either constant cannot be told apart by extension.
     */
    public static final String GENE_ATTR = ".txt";

    public static final String FASTA = ".fa";
    public static final String DAT = ".dat";

    /**
     * Private constructor, since the class only holds static members.
     */
    private FileExtension(){
        super();
    }

    /**
     * Built anew on each call, so a caller that changes the returned list affects no one else.
     */
    public static List getDomClustFileExtensionList(){
        List result = new ArrayList();
        result.add(DOMCLUST);
        result.add(OLD_DOMCLUST);
        return result;
    }

    /**
     * Joins the extensions with commas through StringTool; FileFilterFactory puts the result into
     * chooser descriptions.
     */
    public static String getDomClustFileExtensionString(){
        return StringTool.conbineStrList(getDomClustFileExtensionList(), ",");
    }

    public static List getDomClustTabFileExtensionList(){
        List result = new ArrayList();
        result.add(DOMCLUST_TAB);
        return result;
    }

    public static List getCoreGenomeFileExtensionList(){
        List result = new ArrayList();
        result.add(COREGENOME);
        result.add(OLD_COREGENOME);
        return result;
    }

    public static String getCoreGenomeFileExtensionString(){
        return StringTool.conbineStrList(getCoreGenomeFileExtensionList(), ",");
    }

    public static List getPhylopatFileExtensionList(){
        List result = new ArrayList();
        result.add(PHYLOPAT);
        result.add(OLD_PHYLOPAT);
        return result;
    }

    public static String getPhylopatFileExtensionString(){
        return StringTool.conbineStrList(getPhylopatFileExtensionList(), ",");
    }


    /**
     * A null File or name gives false; otherwise the result is true if the name ends with ".dclst"
     * or ".cluster", e.g. "genes.cluster".
     */
    public static boolean isDomClustFile(File file){
        if(file == null) return false;
        return isDomClustFile(file.getName());
    }
    public static boolean isDomClustFile(String filename){
        if(filename == null) return false;
        return isMatchExtension(getDomClustFileExtensionList(), filename);
    }

    /**
     * Only the single tab extension counts here; it has no old variant.
     */
    public static boolean isDomClustTab(File file){
        if(file == null) return false;
        return isMatchExtension(DOMCLUST_TAB, file.getName());
    }
    public static boolean isDomClustTab(String filename){
        if(filename == null) return false;
        return isMatchExtension(DOMCLUST_TAB, filename);
    }

    public static boolean isCoreGenomeFile(File file){
        if(file == null) return false;
        return isCoreGenomeFile(file.getName());
    }
    public static boolean isCoreGenomeFile(String filename){
        if(filename == null) return false;
        return isMatchExtension(getCoreGenomeFileExtensionList(), filename);
    }

    public static boolean isPhylopat(File file){
        if(file == null) return false;
        return isPhylopat(file.getName());
    }
    public static boolean isPhylopat(String filename){
        if(filename == null) return false;
        return isMatchExtension(getPhylopatFileExtensionList(), filename);
    }

    public static boolean isPPMPdf(File file){
        if(file == null) return false;
        return isMatchExtension(PPM_PDF, file.getName());
    }
    public static boolean isPPMPdf(String filename){
        if(filename == null) return false;
        return isMatchExtension(PPM_PDF, filename);
    }

    /**
     * Tries each extension in order and returns at the first suffix match; a null or empty list
     * gives false. This method does not check fname for null.
     */
    public static boolean isMatchExtension(List extList, String fname){
        if(extList == null || extList.isEmpty()) return false;

        List extStrList = extList;
        for(Iterator ite = extStrList.iterator(); ite.hasNext(); ){
            String ext = (String)ite.next();
            if(isMatchExtension(ext, fname)){
                return true;
            }
        }
        return false;
    }

    /**
     * fname must not be null, since endsWith is called on it; the public per-format methods check
     * for null before reaching here.
     */
    public static boolean isMatchExtension(String ext, String fname){
        return fname.endsWith(ext);
    }

    /**
     * True only for DomClust or core-genome names; phylopat, tab and PDF names are not included.
     */
    public static boolean isAnyExtension(String fname){
        return isDomClustFile(fname) || isCoreGenomeFile(fname);
    }

    public static boolean isAnyExtension(File file){
        return isDomClustFile(file) || isCoreGenomeFile(file);
    }

    /**
     * No null check on filePath here; the File overload returns false for null.
     */
    public static boolean isDatExtention(String filePath){
        return filePath.endsWith(DAT);
    }

    public static boolean isDatExtention(File file){
        if(file == null) return false;
        return isDatExtention(file.getName());
    }
}
