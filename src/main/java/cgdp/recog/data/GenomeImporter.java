/*
 * Turns a tab-separated genome table into a list of Genome objects by supplying the file path and
 * the per-line hooks that the FileImporter base class drives. The header line fixes the column
 * order. Each later line is split, and its values are matched to column names by position. A
 * header must therefore be parsed before any data line; otherwise no field is set and the row is
 * dropped. Kept rows stay in file order in genomeList, which getGenomeList returns directly.
 */
package cgdp.recog.data;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * ゲノム表ファイル（genome.dat）を読み込むクラスです。
 * 1行目は列名のヘッダ行，以降はタブ区切りの1ゲノム1行で，値は列名で対応付けます。
 */
public class GenomeImporter extends FileImporter {

    public static final String DELIMITER = "\t";

    private static final String COLUMN_SPID = "spid";
    private static final String COLUMN_SP = "sp";
    private static final String COLUMN_SPECWEIGHT = "specweight";
    private static final String COLUMN_ABBREV = "abbrev";
    private static final String COLUMN_ORGNAME = "orgname";
    private static final String COLUMN_STRAIN = "strain";
    private static final String COLUMN_MBGD_UPDATE = "mbgd_update";
    private static final String COLUMN_TYPE = "type";

    /** GenomeExporter が書く列の順のヘッダ */
    public static final String[] HEADERS = new String[] { COLUMN_SPID, COLUMN_SP,
            COLUMN_SPECWEIGHT, COLUMN_ABBREV, COLUMN_ORGNAME, COLUMN_STRAIN, COLUMN_MBGD_UPDATE };

    private String filepath;
    private List columnNameList = new ArrayList();
    private List genomeList = new ArrayList();

    public GenomeImporter(String filepath) {
        this.filepath = filepath;
    }

    protected String getFilepath() {
        return filepath;
    }

    protected void parseHeaderLine(String line) {
        // Names keep their file order, so index i here names value i of every data line.
        this.columnNameList.addAll(StringTool.splitString(line, DELIMITER));
    }

    protected void parseDataLine(int index, String line) {
        if (StringTool.isNull(line.trim())) {
            return;
        }
        Vector values = StringTool.splitString(line, DELIMITER);
        Genome genome = new Genome();
        // Stops at the shorter of the two lists: values past the last header are ignored, and
        // missing trailing values leave those fields unset.
        for (int i = 0; i < values.size() && i < columnNameList.size(); i++) {
            setValue((String) columnNameList.get(i), (String) values.get(i), genome);
        }
        // A row with no species code is dropped, since GenomeTbl keys genomes by that code.
        if (StringTool.isNull(genome.getSpeciesCode())) {
            return;
        }
        genomeList.add(genome);
    }

    private static void setValue(String columnName, String value, Genome genome) {
        if (COLUMN_SPID.equals(columnName)) {
            genome.setSpeciesID(value);
        } else if (COLUMN_SP.equals(columnName)) {
            genome.setSpeciesCode(value);
        } else if (COLUMN_SPECWEIGHT.equals(columnName)) {
            // A non-numeric or empty weight, such as "n/a", falls back to
            // Genome.DEFAULT_SPECWEIGHT instead of failing the whole import.
            try {
                genome.setSpecweight(Long.parseLong(value));
            } catch (NumberFormatException e) {
                genome.setSpecweight(Genome.DEFAULT_SPECWEIGHT);
            }
        } else if (COLUMN_ABBREV.equals(columnName)) {
            genome.setAbbrev(value);
        } else if (COLUMN_ORGNAME.equals(columnName)) {
            genome.setOrgname(value);
        } else if (COLUMN_STRAIN.equals(columnName)) {
            genome.setStrain(value);
        } else if (COLUMN_MBGD_UPDATE.equals(columnName)) {
            // Both a blank field and the literal text "null" become a real null.
            genome.setMbgdUpdate(StringTool.isNull(value) || "null".equals(value) ? null : value);
        } else if (COLUMN_TYPE.equals(columnName)) {
            genome.setType(value);
        }
    }

    public List getGenomeList() {
        return genomeList;
    }
}
