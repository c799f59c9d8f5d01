/*
 * Writes a list of Genome objects to a tab-separated file in one step. execute builds a header
 * from GenomeImporter.HEADERS and then one line per genome, and passes the whole text to
 * FileUtil.outputFile. The header names come from GenomeImporter while the record fields are fixed
 * here, so the two orders must stay in step.
 */
package cgdp.recog.data;

import cgdp.recog.util.FileUtil;

import java.util.Iterator;
import java.util.List;

public class GenomeExporter {

    private static final String DELIMITER = "\t";

    private List genomeList;
    private String filepath;
    
    public GenomeExporter(List genomeList, String filepath) {
        this.genomeList = genomeList;
        this.filepath = filepath;
    }
    
    public void execute() throws Exception {
        StringBuffer sb = new StringBuffer();
        
        createHeaderLine(sb);
        sb.append(FileUtil.LINE_SEPARETOR);
        
        for (Iterator it = genomeList.iterator(); it.hasNext(); ) {
            createGenomeRecode(sb, (Genome)it.next());
            sb.append(FileUtil.LINE_SEPARETOR);
        }

        FileUtil.outputFile(sb.toString(), this.filepath);
    }
    
    private static void createHeaderLine(StringBuffer sb) {
        String[] headers = GenomeImporter.HEADERS;
        for (int i = 0; i < headers.length; i++) {
            sb.append(headers[i]);
            // A delimiter follows every header name except the last.
            if (i != (headers.length - 1))
                sb.append(DELIMITER); 
        }
    }

    /**
     * Writes seven fields in the order spid, sp, specweight, abbrev, orgname, strain and update;
     * type is not written, and null values appear as "null".
     */
    private static void createGenomeRecode(StringBuffer sb, Genome gene) {
        sb.append(gene.getSpeciesID());
        sb.append(DELIMITER);
        sb.append(gene.getSpeciesCode());
        sb.append(DELIMITER);
        sb.append(gene.getSpecweight());
        sb.append(DELIMITER);
        sb.append(gene.getAbbrev());
        sb.append(DELIMITER);
        sb.append(gene.getOrgname());
        sb.append(DELIMITER);
        sb.append(gene.getStrain());
        sb.append(DELIMITER);
        sb.append(gene.getMbgdUpdate());
    }
}
