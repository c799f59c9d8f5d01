/*
 * Static factory for the program's file filters; every method returns a new instance, so settings
 * one caller changes do not reach another. Most methods build a SingleFileFilter from an extension
 * list, a single extension or no list, plus the description shown to the user, then tag it with
 * setFilterType. The WithDir methods also pass a third argument, true. The remaining methods just
 * construct the dedicated filter classes.
 */
package cgdp.recog.filefilter;

import java.util.List;

public class FileFilterFactory {

    /**
     * No instances; all members are static.
     */
    private FileFilterFactory(){
        super();
    }

    /**
     * Accepts both the current and the old DomClust extension; the description lists them through
     * getDomClustFileExtensionString.
     */
    public static final SingleFileFilter createDomClustFileFilter(){
        SingleFileFilter filef = new SingleFileFilter(FileExtension.getDomClustFileExtensionList(), "DomClust File(" + FileExtension.getDomClustFileExtensionString() + ")");
        filef.setFilterType(1);
        return filef;
    }

    /**
     * Same extensions and description as the plain DomClust filter, plus the extra true argument
     * and type 2.
     */
    public static final SingleFileFilter createDomClustFileWithDirFilter(){
        SingleFileFilter filef = new SingleFileFilter(FileExtension.getDomClustFileExtensionList(), "DomClust File(" + FileExtension.getDomClustFileExtensionString() + ")", true);
        filef.setFilterType(2);
        return filef;
    }

    /**
     * Covers both phylopat extensions, current and old.
     */
    public static final SingleFileFilter createPhpadFileFilter(){
        SingleFileFilter filef = new SingleFileFilter(FileExtension.getPhylopatFileExtensionList(), "Phylogenetic Pattern Clustering File(" + FileExtension.getPhylopatFileExtensionString() + ")");
        filef.setFilterType(15);
        return filef;
    }


    public static final SingleFileFilter createGeneInfoFileWithDirFilter(){
        // The (List) cast picks the list constructor, because a bare null would fit the String
        // overload as well. The description advertises "(.*)" because no extension is given.
        SingleFileFilter filef = new SingleFileFilter((List)null, "Gene Property File(.*)", true);
        filef.setFilterType(3);
        return filef;
    }

    /**
     * Project-saving variant of the gene property filter; it differs only in description and type.
     */
    public static final SingleFileFilter createGeneInfoFileProjectWithDirFilter(){
        SingleFileFilter filef = new SingleFileFilter((List)null, "Gene Property File(Save to the project) (.*)", true);
        filef.setFilterType(5);
        return filef;
    }

    public static final SingleFileFilter createClusterInfoFileWithDirFilter(){
        SingleFileFilter filef = new SingleFileFilter((List)null, "Cluster Property File(.*)", true);
        filef.setFilterType(14);
        return filef;
    }

    public static final SingleFileFilter createGeneSetFileWithDirFilter(){
        SingleFileFilter filef = new SingleFileFilter((List)null, "Gene Set File(.*)", true);
        filef.setFilterType(8);
        return filef;
    }

    /**
     * Same description as createGeneSetFileWithDirFilter; only the type, 9 instead of 8, tells
     * them apart.
     */
    public static final SingleFileFilter createGeneSetProjectFileWithDirFilter(){
        SingleFileFilter filef = new SingleFileFilter((List)null, "Gene Set File(.*)", true);
        filef.setFilterType(9);
        return filef;
    }

    public static final SingleFileFilter createClusterSetFileWithDirFilter(){
        SingleFileFilter filef = new SingleFileFilter((List)null, "Cluster Set File(.*)", true);
        filef.setFilterType(10);
        return filef;
    }

    /**
     * Differs from createClusterSetFileWithDirFilter only by type 11.
     */
    public static final SingleFileFilter createClusterSetProjectFileWithDirFilter(){
        SingleFileFilter filef = new SingleFileFilter((List)null, "Cluster Set File(.*)", true);
        filef.setFilterType(11);
        return filef;
    }

    public static final SingleFileFilter createDomClustTabFileWithDirFilter(){
        // Uses the single-extension constructor with the DomClust tab extension.
        SingleFileFilter filef = new SingleFileFilter(FileExtension.DOMCLUST_TAB, "DomClust Tab File(" + FileExtension.DOMCLUST_TAB + ")", true);
        filef.setFilterType(4);
        return filef;
    }

    /**
     * Covers both core-genome extensions; CoreGenomeIOFileFilter wraps one instance of this
     * filter.
     */
    public static final SingleFileFilter createCoreGenomeFileFilter(){
        SingleFileFilter filef = new SingleFileFilter(FileExtension.getCoreGenomeFileExtensionList(), "Core Genome File(" + FileExtension.getCoreGenomeFileExtensionString() + ")");
        filef.setFilterType(5);
        return filef;
    }

    public static final SingleFileFilter createPPMPdfFileWithDirFilter(){
        // PDF filter with the extra true argument.
        SingleFileFilter filef = new SingleFileFilter(FileExtension.PPM_PDF, "PPM Image PDF(" + FileExtension.PPM_PDF + ")", true);
        filef.setFilterType(6);
        return filef;
    }

    /**
     * The remaining create methods return new instances of the dedicated filter classes, which set
     * their own type where they have one.
     */
    public static final AllRecogFileFilter createAllRecogFileFilter(){
        return new AllRecogFileFilter();
    }

    public static final AllFileFilter createAllFileFilter(){
        return new AllFileFilter();
    }

    public static final DomClustIOFileFilter createDomClustIOFileFilter(){
        return new DomClustIOFileFilter();
    }

    public static final PhpatIOFileFilter createPhpatIOFileFilter(){
        return new PhpatIOFileFilter();
    }

    public static final CoreGenomeIOFileFilter createCoreGenomeIOFileFilter(){
        return new CoreGenomeIOFileFilter();
    }

    public static final FastAFileFilter createFastAFileFilter() {
    	return new FastAFileFilter();
    }


    /**
     * Both gene set export filters use the ".txt" extension, so they match the same files and
     * differ only in description and type.
     */
    public static final SingleFileFilter createGeneSetFileFilter(){
        SingleFileFilter filef = new SingleFileFilter(FileExtension.TAB, "Gene set File(.txt)");
        filef.setFilterType(13);
        return filef;
    }

    /**
     * The only method here whose type comes from a named FileFilterType constant.
     */
    public static final SingleFileFilter createGeneSetDetailFileFilter(){
        SingleFileFilter filef = new SingleFileFilter(FileExtension.TAB, "Gene set File with properties(.txt)");
        filef.setFilterType(FileFilterType.EXPORT_GENE_SET_DETAIL);
        return filef;
    }

    /**
     * Cluster sets use the DomClust tab extension, ".clusttab".
     */
    public static final SingleFileFilter createClusterSetFileFilter(){
        SingleFileFilter filef = new SingleFileFilter(FileExtension.DOMCLUST_TAB, "Cluster set File(" + FileExtension.DOMCLUST_TAB +  ")");
        filef.setFilterType(12);
        return filef;
    }

    /**
     * Generic text filter on ".txt" with the extra true argument.
     */
    public static final SingleFileFilter createTextFileWithDirFilter() {
        SingleFileFilter filef = new SingleFileFilter(FileExtension.TAB, "Text File(" + FileExtension.TAB + ")", true);
        filef.setFilterType(100);
        return filef;
    }
}
