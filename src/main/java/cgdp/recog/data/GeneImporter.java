/*
 * Reads a tab-separated gene table into Gene objects through the header and data-line hooks it
 * overrides from FileImporter. The header fixes the column order and where the "name" column sits;
 * that column holds the locus tag used to filter rows. With a locus tag given, only rows with
 * exactly that tag are kept; without one, every row with a non-empty tag is kept. setGeneNameOnly
 * and setLoadFields limit which columns are copied into each Gene. Configuration must be done
 * before the importer runs, and results collect in a list read through getGeneList.
 */
package cgdp.recog.data;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class GeneImporter extends FileImporter {

    private static final ApplicationLogger logger = new ApplicationLogger(GeneImporter.class);
    
    public static final String DELIMITER = "\t";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_UDATE = "udate";
    private static final String COLUMN_SPID = "spid";
    private static final String COLUMN_SP = "sp";
    /**
     * The "name" column carries the locus tag (setParameter maps it to setLocusTag), while the
     * "gene" column carries the gene name.
     */
    public  static final String COLUMN_NAME = "name";
    private static final String COLUMN_GENE = "gene";
    public static final String COLUMN_CHRID = "chrid";
    public static final String COLUMN_CONTIGID = "contigid";
    public static final String COLUMN_FROM1 = "from1";
    public static final String COLUMN_TO1 = "to1";
    private static final String COLUMN_DIR = "dir";
    private static final String COLUMN_LOCATION = "location";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_TRANSL_TABLE = "transl_table";
    private static final String COLUMN_CODON_START = "codon_start";
    private static final String COLUMN_PROTID = "protid";
    private static final String COLUMN_GI = "gi";
    private static final String COLUMN_GENEID = "geneid";
    private static final String COLUMN_NTSEQ = "ntseq";
    private static final String COLUMN_AASEQ = "aaseq";
    private static final String COLUMN_DESCR = "descr";
    private static final String COLUMN_AALEN = "aalen";
    private static final String COLUMN_FUNCCAT = "funccat";
    
    private String organismCode;
    private String locusTag;
    /**
     * Filled from the header line, so index i names the i-th tab-separated field of every data
     * line.
     */
    private List columnNameList = new ArrayList();
    private List geneList = new ArrayList();
    /**
     * An empty set means every column is loaded. setGeneNameOnly and setLoadFields only add to it
     * and never clear it.
     */
    private Set includeFieldSet = new HashSet();
    /**
     * Stays -1 until the header is parsed, and also if the header has no "name" column; in that
     * case the first data line fails on list.get(-1).
     */
    private int locusTagIndex = -1;
    private String filepath;
    
    public GeneImporter(String organismCode, String locusTag) {
        this.organismCode = organismCode;
        this.locusTag = locusTag;
        // The default path comes from DataManager for the organism; setFilepath replaces it.
        this.filepath = DataManager.getGeneFilePath(organismCode);
    }
    
    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
    
    /**
     * Limits loading to the locus tag and gene name columns, leaving all other Gene fields at
     * their defaults.
     */
    public void setGeneNameOnly() {
        this.includeFieldSet.add(GeneImporter.COLUMN_NAME);
        this.includeFieldSet.add(GeneImporter.COLUMN_GENE);
    }
    
    /**
     * Adds to any fields already chosen; the entries must be header column names such as "name" or
     * "type".
     */
    public void setLoadFields(Set fields) {
        this.includeFieldSet.addAll(fields);
    }

    /**
     * A null or empty locus tag means no filtering. With locusTag "b0001", only rows whose name
     * field equals "b0001" exactly, case-sensitive, pass.
     */
    private boolean isTargetRecode(String readLocusTag) {
        if (!isReadOneLocusTag())
            return true;

        return this.locusTag.equals(readLocusTag);
    }

    private boolean isReadOneLocusTag() {
        return !StringTool.isNull(this.locusTag);
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.util.FileImporter#parseHeaderLine(java.lang.String)
     */
    protected void parseHeaderLine(String headerLine) {
        // The position of "name" is looked up once here, so each data line can be filtered before
        // any of its fields are parsed.
        this.columnNameList.addAll(StringTool.splitString(headerLine, DELIMITER));
        this.locusTagIndex = columnNameList.indexOf(COLUMN_NAME);
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.util.FileImporter#parseDataLine(int, java.lang.String)
     */
    protected void parseDataLine(int lineNumber, String line) {
        Gene gene = new Gene();
        
        Vector list = StringTool.splitString(line, DELIMITER);
        // The tag is read by the position taken from the header, so a row whose tag
        // StringTool.isNull rejects is dropped without creating any fields.
        String readLocusTag = (String)list.get(this.locusTagIndex); 
        
        if (StringTool.isNull(readLocusTag))
            return;

        if (!isTargetRecode(readLocusTag))
            return;

        // The loop runs over the data line's fields. A line with more fields than header columns
        // makes columnNameList.get(i) throw, and a shorter line leaves the trailing Gene fields
        // unset.
        for (int i = 0; i < list.size(); i++) {
            String columnName = (String)this.columnNameList.get(i);
            if (this.includeFieldSet.isEmpty() || this.includeFieldSet.contains(columnName)) {
                setParameter(columnName, String.valueOf(list.get(i)), gene);
            }
        }

        // Every accepted row is appended, so duplicate locus tags in the file give duplicate Gene
        // entries here.
        this.geneList.add(gene);

        if (isReadOneLocusTag())
            return;
    }
    
    /**
     * Dispatches on the column name; columns with no branch here, such as ntseq, aaseq and
     * funccat, are ignored. Integer parse failures are logged as warnings and leave that field at
     * the Gene's default; for example, id "abc" logs "Fail to parse id. abc".
     */
    private void setParameter(String columnName, String value, Gene gene) {
        if (columnName.equals(COLUMN_ID)) {
            try {
                gene.setId(Integer.parseInt(value));
            } catch(NumberFormatException e) {
                logger.warn("Fail to parse id. " + value, e);
            }
        } else if (columnName.equals(COLUMN_UDATE)) {
            gene.setUdate(value);
        } else if (columnName.equals(COLUMN_SP)) {
            gene.setOrganism(value);
        } else if (columnName.equals(COLUMN_SPID)) {
            gene.setSpid(value);
        } else if (columnName.equals(COLUMN_NAME)) {
            gene.setLocusTag(value);
        } else if (columnName.equals(COLUMN_GENE)) {
            gene.setGeneName(value);
        } else if (columnName.equals(COLUMN_CHRID)) {
            // For chrid, contigid and codon_start, an empty value is skipped without a warning.
            // For id, from1, to1, dir and aalen, Integer.parseInt("") throws, so an empty value is
            // logged.
            if (!StringTool.isNull(value)) {
                try {
                    gene.setChromId(Integer.parseInt(value));
                } catch(NumberFormatException e) {
                    logger.warn("Fail to parse chromosome id. " + value, e);
                }
            }
        } else if (columnName.equals(COLUMN_CONTIGID)) {
            if (!StringTool.isNull(value)) {
                try {
                    gene.setContigId(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    logger.warn("Fail to parse contig id. " + value, e);
                }
            }
        } else if (columnName.equals(COLUMN_FROM1)) {
            try {
                gene.setStart(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                logger.warn("Fail to parse start. " + value, e);
            }
        } else if (columnName.equals(COLUMN_TO1)) {
            try {
                gene.setEnd(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                logger.warn("Fail to parse end. " + value, e);
            }
        } else if (columnName.equals(COLUMN_DIR)) {
            try {
                gene.setDirection(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                logger.warn("Fail to parse direction. " + value, e);
            }
        } else if (columnName.equals(COLUMN_LOCATION)) {
            gene.setLocation(value);
        } else if (columnName.equals(COLUMN_TYPE)) {
            gene.setFeatureKey(value);
        } else if (columnName.equals(COLUMN_TRANSL_TABLE)) {
            gene.setTranslTable(value);
        } else if (columnName.equals(COLUMN_CODON_START)) {
            if (!StringTool.isNull(value)) {
                try {
                    gene.setCodonStart(Integer.parseInt(value));
                } catch(NumberFormatException e) {
                    logger.warn("Fail to parse codon start. " + value, e);
                }
            }
        } else if (columnName.equals(COLUMN_PROTID)) {
            gene.setAccession(value);
        } else if (columnName.equals(COLUMN_GI)) {
            gene.setGi(value);
        } else if (columnName.equals(COLUMN_GENEID)) {
            gene.setGeneId(value);
        } else if (columnName.equals(COLUMN_DESCR)) {
            gene.setDescription(value);
        } else if (columnName.equals(COLUMN_AALEN)) {
            // amino acid length is only read for CDS features
            if (!"CDS".equals(gene.getFeatureKey()))
                return;

            // The feature key is taken from the Gene built so far, so this only works when the
            // type column comes before aalen in the header and is itself loaded. For example, with
            // type "CDS" and aalen "317" the length becomes 317, while with type "tRNA" it stays
            // unset.
            try {
                gene.setAalen(Integer.parseInt(value));
            } catch(NumberFormatException e) {
                logger.warn("Fail to parse aalen. " + value, e);
            }
        }
    }

    /* (non-Javadoc)
     * @see cgdp.recog.util.FileImporter#getFilepath()
     */
    protected String getFilepath() {
        return this.filepath;
    }
    
    /**
     * Returns the live internal list, which is empty if nothing matched or nothing has been read
     * yet.
     */
    public List getGeneList() {
        return this.geneList;
    }
}
