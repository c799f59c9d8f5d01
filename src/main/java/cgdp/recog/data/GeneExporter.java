/*
 * Turns a list of Gene objects into a tab-separated table and supplies it, with its destination
 * path, through the two FileExporter hooks it overrides. The text is one header row followed by
 * one row per gene, in list order. The header names match the column constants GeneImporter looks
 * up.
 */
package cgdp.recog.data;

import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;

import java.util.Iterator;
import java.util.List;

public class GeneExporter extends FileExporter {
    
    /**
     * The column order here must match the append order in getContents, so adding or moving a
     * field means changing both.
     */
    private static final String HEADER = "id\tudate\tsp\tname\tgene\tchrid\tcontigid\tfrom1\tto1\tdir\tlocation\ttype\ttransl_table\tcodon_start\tprotid\tgi\tgeneid\tntseq\taaseq\tdescr\taalen\tfunccat";
    private static final String DELIMITER = "\t";
    
    private String filepath;
    /**
     * This is a raw list; each element is cast to Gene, so any other element type raises
     * ClassCastException while the contents are built.
     */
    private List geneList;

    public GeneExporter(String filepath, List geneList) {
        this.filepath = filepath;
        this.geneList = geneList;
    }

    /* (non-Javadoc)
     * @see cgdp.recog.util.FileExporter#getContents()
     */
    protected String getContents() {
        StringBuffer sb = new StringBuffer(); 
        
        sb.append(HEADER);
        sb.append(FileUtil.LINE_SEPARETOR);

        // An empty list yields just the header and one line separator. Values go through
        // StringBuffer.append, so a null field is written as the text "null" and numbers as
        // decimals. Values are not escaped, so they must contain no tab or line break to keep one
        // record per line.
        for (Iterator it = geneList.iterator(); it.hasNext(); ) {
            Gene gene = (Gene)it.next(); 
            sb.append(gene.getId()).append(DELIMITER);
            sb.append(gene.getUdate()).append(DELIMITER);
            sb.append(gene.getOrganism()).append(DELIMITER);
            sb.append(gene.getLocusTag()).append(DELIMITER);
            sb.append(gene.getGeneName()).append(DELIMITER);
            sb.append(gene.getChromId()).append(DELIMITER);
            sb.append(gene.getContigId()).append(DELIMITER);
            sb.append(gene.getStart()).append(DELIMITER);
            sb.append(gene.getEnd()).append(DELIMITER);
            sb.append(gene.getDirection()).append(DELIMITER);
            sb.append(gene.getLocation()).append(DELIMITER);
            sb.append(gene.getFeatureKey()).append(DELIMITER);
            sb.append(gene.getTranslTable()).append(DELIMITER);
            sb.append(gene.getCodonStart()).append(DELIMITER);
            sb.append(gene.getAccession()).append(DELIMITER);
            sb.append(gene.getGi()).append(DELIMITER);
            sb.append(gene.getGeneId()).append(DELIMITER);
            sb.append(gene.getNtseq()).append(DELIMITER);
            sb.append(gene.getAaseq()).append(DELIMITER);
            sb.append(gene.getDescription()).append(DELIMITER);
            sb.append(gene.getAalen()).append(DELIMITER);
            // The last column gets no trailing delimiter; the line separator ends the record.
            sb.append(gene.getFunccat());
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        return sb.toString();
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.util.FileExporter#getFilepath()
     */
    protected String getFilepath() {
        return this.filepath;
    }
}
