/*
 * Turns a tab-delimited mapping file into a list of MapRecode objects for one organism. The
 * FileImporter hooks overridden here run through execute: beforeProcess loads the contig and
 * chromosome tables unless setContigMap or setChromosomeMap supplied them, parseHeaderLine records
 * the column names, and parseDataLine builds one record per line by dispatching each field on its
 * column name. Ids that cannot be resolved against those tables leave null references, and a
 * record left with neither chromosome nor contig is marked as a gap.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.Contig;
import cgdp.recog.data.ContigTbl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/*****************************************************************************
 * マッピング定義ファイルを読み込むインポータ。
 */
public class MapImporter extends FileImporter {

    private static final ApplicationLogger logger = new ApplicationLogger(
            MapImporter.class);

    /**
     * Header names that setValue recognizes; any other column is read but ignored.
     */
    private static final String COLUMN_SP = "sp";

    private static final String COLUMN_CHRID = "chrid";

    private static final String COLUMN_CONTIGID = "contigid";

    private static final String COLUMN_SEQNO = "seqno";

    private static final String COLUMN_ORDERNO = "ordno";

    private static final String COLUMN_FROM = "from1";

    private static final String COLUMN_TO = "to1";

    private static final String COLUMN_DIR = "dir";

    private static final String DELIMITER = "\t";

    /** ファイルパス **/
    private String filepath;

    private String organismCode;

    /** カラム名リスト **/
    private List columnNameList = new ArrayList();

    /** マッピング情報リスト **/
    private List mapRecodeList = new ArrayList();

    /** key:id, value:{@link cgdp.recog.data.Contig} **/
    private Map contigMap;
    
    /** key: {@link Chromosome#getId()}, value:{@link Chromosome} */
    private Map chromosomeMap;
    
    /*------------------------------------------------------------------------
 * コンストラクタ
 */
    public MapImporter(String organismCode, String filepath) {
        this.filepath = filepath;
        this.organismCode = organismCode;
    }

    /*------------------------------------------------------------------------*/
    /*
     * @see cgdp.recog.util.FileImporter#beforeProcess()
     */
    protected void beforeProcess() {
        // Tables are loaded only when no map was injected, so the setters must be called before
        // execute to take effect. A load failure is logged and replaced by an empty map, after
        // which every id lookup returns null.
        if (contigMap == null) {
            /* Contig の読み込み */
            try {
                ContigTbl contigTbl = new ContigTbl(organismCode);
                contigTbl.read();
                System.err.println("READ CONTIG TBL HASH");
                contigMap = contigTbl;
            } catch (Exception e) {
                String msg = "Fail to load contig file. " + organismCode;
                logger.warn(msg, e);
                contigMap = new HashMap();
            }
        }

        if (chromosomeMap == null) {
            /* Chromosome の読み込み */
            try {
                ChromosomeTbl chromosomeTbl = new ChromosomeTbl(organismCode);
                chromosomeTbl.readAll();
                chromosomeMap = chromosomeTbl;
            } catch (Exception e) {
                String msg = "Fail to load chromosome file. " + organismCode;
                logger.warn(msg, e);
                chromosomeMap = new HashMap();
            }
        }
    }

    /*
     * @return @see cgdp.recog.util.FileImporter#getFilepath()
     */
    protected String getFilepath() {
        return filepath;
    }

    /*
     * @param text @see cgdp.recog.util.FileImporter#parseDataLine(int,
     *      java.lang.String)
     */
    protected void parseDataLine(int index, String text) {
        // Fields are read by header position, so a line with fewer fields than header columns
        // makes Vector.get throw, while extra trailing fields are ignored.
        Vector values = StringTool.splitString(text, DELIMITER);
        MapRecode recode = new MapRecode();
        for (int n = 0; n < columnNameList.size(); n++) {
            String value = (String) values.get(n);
            String columnName = (String) columnNameList.get(n);
            setValue(columnName, value, recode);
        }
        // This runs after every column is set, so a record becomes a gap only when neither id
        // resolved, whether the field was empty or the id was missing from its table.
        if (recode.getChromosome() == null && recode.getContig() == null) {
            recode.setGap();
        }
        mapRecodeList.add(recode);
    }

    /*
     * MapRecod に値をセット @param columnName @param value @param recode
     */
    private void setValue(String columnName, String value, MapRecode recode) {
        // Ids are parsed to int and turned back into a String key, so "07" looks up "7"; a
        // non-numeric id throws NumberFormatException. Empty values leave the record's field
        // unset.
        if (columnName.equals(COLUMN_SP)) {
            recode.setOrganismCode(value);
        } else if (columnName.equals(COLUMN_CHRID)) {
            if (!StringTool.isNull(value)) {
                final int id = Integer.parseInt(value);
                Chromosome chromosome = (Chromosome) chromosomeMap.get(String.valueOf(id));
                recode.setChromosome(chromosome);
            }
        } else if (columnName.equals(COLUMN_CONTIGID)) {
            if (!StringTool.isNull(value)) {
                final int id = Integer.parseInt(value);
                Contig contig = (Contig) contigMap.get(String.valueOf(id));
                recode.setContig(contig);
            } else {
                /* コンティグIDがない場合はギャップとして登録。 */
                recode.setType(2);
            }
        } else if (columnName.equals(COLUMN_SEQNO)) {
            if (!StringTool.isNull(value)) {
                recode.setSeqNo(value);
            }
        } else if (columnName.equals(COLUMN_ORDERNO)) {
            if (!StringTool.isNull(value)) {
                recode.setOrderNo(Integer.parseInt(value));
            }
        } else if (columnName.equals(COLUMN_FROM)) {
            if (!StringTool.isNull(value)) {
                recode.setFrom(Integer.parseInt(value));
            }
        } else if (columnName.equals(COLUMN_TO)) {
            if (!StringTool.isNull(value)) {
                recode.setTo(Integer.parseInt(value));
            }
        } else if (columnName.equals(COLUMN_DIR)) {
            if (!StringTool.isNull(value)) {
                recode.setDirection(Short.parseShort(value));
            }
        }
    }

    /*
     * @param text @see cgdp.recog.util.FileImporter#parseHeaderLine(java.lang.String)
     */
    protected void parseHeaderLine(String text) {
        // Replaces, rather than extends, the column list.
        columnNameList = new ArrayList(StringTool.splitString(text,
                DELIMITER));
    }

    public List getMapRecodeList() {
        // Returns the live list; records from repeated execute calls on one importer accumulate in
        // it.
        return mapRecodeList;
    }

    public void setChromosomeMap(Map chromosomeMap) {
        this.chromosomeMap = chromosomeMap;
    }

    public void setContigMap(Map contigMap) {
        this.contigMap = contigMap;
    }

}
