/*
 * Reads a tab-separated domclust file into Cluster objects, or only its parameter section when
 * parameterOnly is set. execute first offers each line to the inherited setParameter. The first
 * remaining non-blank line becomes the header, and each later line is parsed field by field
 * against the header names. isOutgroup picks the mapping: outgroup files put SC* columns into the
 * main cluster fields and C* columns into the sub-cluster fields, while ingroup files accept both
 * short and long header names. Organism columns become locus-tag lists, and after parsing, domain
 * information is added across the whole list.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.regex.Pattern;

public class DomClustImporter extends AbstractDomClustImporter {
    private static final ApplicationLogger logger = new ApplicationLogger(
            DomClustImporter.class);

    /**
     * Header names come in short and long forms; the long forms are matched only by the ingroup
     * mapping.
     */
    protected static final String COLUMN_CID = "CID";

    protected static final String COLUMN_CID_2 = "Cluster ID";

    protected static final String COLUMN_CGENE = "CGene";

    protected static final String COLUMN_CGENE_2 = "Gene Name";

    protected static final String COLUMN_CFUNC_MBGD = "CFuncMbgd";
    
    protected static final String COLUMN_CFUNC_MBGD_2 = "Function Category(MBGD)";

    protected static final String COLUMN_CFUNC = "CFunc";
    
    protected static final String COLUMN_CFUNC_COG = "CFuncCog";
    
    protected static final String COLUMN_CFUNC_COG_2 = "Function Category(COG)";
    
    protected static final String COLUMN_CFUNC_KEGG = "CFuncKegg";
    
    protected static final String COLUMN_CFUNC_KEGG_2 = "Function Category(KEGG)";
    
    protected static final String COLUMN_CFUNC_TIGR = "CFuncTigr";
    
    protected static final String COLUMN_CFUNC_TIGR_2 = "Function Category(TIGR)";
    
    protected static final String COLUMN_CDESCR = "CDescr";
    
    protected static final String COLUMN_CDESCR_2 = "Description";

    protected static final String COLUMN_SCID = "SCID";
    
    protected static final String COLUMN_SCID_2 = "SubCluster ID";

    protected static final String COLUMN_SCGENE = "SCGene";
    
    protected static final String COLUMN_SCFUNC_MBGD = "SCFuncMbgd";
    
    protected static final String COLUMN_SCFUNC = "SCFunc";
    
    protected static final String COLUMN_SCFUNC_COG = "SCFuncCog";
    
    protected static final String COLUMN_SCFUNC_KEGG = "SCFuncKegg";
    
    protected static final String COLUMN_SCFUNC_TIGR = "SCFuncTigr";

    protected static final String COLUMN_SCDESCR = "SCDescr";

    /**
     * @param filepath Domclust file
     */
    public DomClustImporter(String filepath) {
        this.filepath = filepath;
    }

    public void execute() throws IOException {
        FileInputStream fis = null;
        BufferedReader br = null;

        try {
            fis = new FileInputStream(this.filepath);
            br = new BufferedReader(new InputStreamReader(fis));

            boolean isDataLine = false;
            int clusterIdx = 0;
            // Matches empty or whitespace-only lines.
            Pattern pattern = Pattern.compile("^\\s*$");

            for (String line; (line = br.readLine()) != null;) {
                // Cancelling stops reading, but the domain-info and progress steps still run on
                // what was already parsed.
                if (progressImpl.isCanceled()) {
                    break;
                }

                // Parameter lines are consumed before header detection, so they may come before
                // the header.
                if (setParameter(line)) {
                    continue;
                }

                boolean isActualLine = !pattern.matcher(line).matches();
                if (isActualLine && !isDataLine) {
                    createColumnNameList(line); // Header line is converted to a list.

                    isDataLine = true;

                    // The progress total is the cluster count scaled by 1.2 and truncated, e.g.
                    // 100 clusters give 120.
                    int total = (int) (getNClusters() * 1.2);
                    progressImpl.setTotal(total);
                    progressImpl.setCount(0);

                    continue;
                }

                // In parameter-only mode the first line after the header ends reading at once. No
                // clusters are built and no domain info is added, but finally still closes the
                // reader.
                if (!this.parameterOnly) {
                    Cluster cluster = parseDataLine(line);
                    // Indexes are 0-based, in file order.
                    cluster.setIndex(clusterIdx);
                    clusterList.add(cluster);

                    progressImpl.increment();
                } else {
                    return; // just read parameter line.
                }

                clusterIdx++;
            }

            progressImpl.increment();

            CluserInfoAdjuster.addDomainInfo(clusterList);

            // The count is set one below the scaled value and then incremented, e.g. nClusters 100
            // gives 119 and then 120.
            int count = (int) (nClusters * 1.2) - 1;
            progressImpl.setCount(count);
            progressImpl.increment();
        } finally {
            if (br != null) {
                br.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * The header's column order fixes the meaning of each field position in the data lines.
     */
    private void createColumnNameList(String line) {
        Vector vector = StringTool.splitString(line, "\t");
        for (int i = 0; i < vector.size(); i++) {
            String colName = (String) vector.get(i);
            this.columnNameList.add(colName);
        }
    }

    /**
     * Field i is named by header column i. A line with more fields than the header throws
     * IndexOutOfBoundsException, while fewer fields just leave the remaining columns unset.
     */
    private Cluster parseDataLine(String line) {
        Vector vector = StringTool.splitString(line, "\t");

        Cluster cluster = new Cluster();

        for (int i = 0; i < vector.size(); i++) {
            String colName = (String) this.columnNameList.get(i);
            String value = (String) vector.get(i);

            if (isOutgroup()) {
                setClusterFieldBoth(colName, value, cluster);
            } else {
                setClusterFieldForIngroupOnly(colName, value, cluster);
            }
        }

        return cluster;
    }

    /**
     * SCFunc and CFunc fall back to the MBGD slots. Id columns pass through Integer.parseInt, so a
     * non-numeric id throws NumberFormatException.
     */
    protected void setClusterFieldBoth(String colName, String value, Cluster cluster) {
        if (colName.equals(COLUMN_SCID)) {
            cluster.setClusterId(Integer.parseInt(value));
        } else if (colName.equals(COLUMN_SCGENE)) {
            cluster.setGeneName(value);
        } else if (colName.equals(COLUMN_SCDESCR)) {
            cluster.setDescription(value);
        } else if (colName.equals(COLUMN_SCFUNC_COG)) {
            cluster.setFunctionCategoryCOG(value);
        } else if (colName.equals(COLUMN_SCFUNC_KEGG)) {
            cluster.setFunctionCategoryKEGG(value);
        } else if (colName.equals(COLUMN_SCFUNC_MBGD) || colName.equals(COLUMN_SCFUNC)) {
            cluster.setFunctionCategoryMBGD(value);
        } else if (colName.equals(COLUMN_SCFUNC_TIGR)) {
            cluster.setFunctionCategoryTIGR(value);
        } else if (colName.equals(COLUMN_CID)) {
            cluster.setSubClusterId(Integer.parseInt(value));
        } else if (colName.equals(COLUMN_CGENE)) {
            cluster.setSubGeneName(value);
        } else if (colName.equals(COLUMN_CDESCR)) {
            cluster.setSubDescription(value);
        } else if (colName.equals(COLUMN_CFUNC_COG)) {
            cluster.setSubFunctionCategoryCOG(value);
        } else if (colName.equals(COLUMN_CFUNC_KEGG)) {
            cluster.setSubFunctionCategoryKEGG(value);
        } else if (colName.equals(COLUMN_CFUNC_MBGD) || colName.equals(COLUMN_CFUNC)) {
            cluster.setSubFunctionCategoryMBGD(value);
        } else if (colName.equals(COLUMN_CFUNC_TIGR)) {
            cluster.setSubFunctionCategoryTIGR(value);
        } else if (containsOrganism(colName)) {
            parseLocusTag(colName, value, cluster);
        }
    }

    /**
     * Only the main cluster fields are filled here.
     */
    protected void setClusterFieldForIngroupOnly(String colName, String value,
            Cluster cluster) {
        if (colName.equals(COLUMN_CID) || colName.equals(COLUMN_CID_2)) {
            cluster.setClusterId(Integer.parseInt(value));
        } else if (colName.equals(COLUMN_CGENE) || colName.equals(COLUMN_CGENE_2)) {
            cluster.setGeneName(value);
        } else if (colName.equals(COLUMN_CDESCR) || colName.equals(COLUMN_CDESCR_2)) {
            cluster.setDescription(value);
        } else if (colName.equals(COLUMN_CFUNC_COG) || colName.equals(COLUMN_CFUNC_COG_2)) {
            cluster.setFunctionCategoryCOG(value);
        } else if (colName.equals(COLUMN_CFUNC_KEGG) || colName.equals(COLUMN_CFUNC_KEGG_2)) {
            cluster.setFunctionCategoryKEGG(value);
        } else if (colName.equals(COLUMN_CFUNC_MBGD) || colName.equals(COLUMN_CFUNC_MBGD_2) || colName.equals(COLUMN_CFUNC)) {
            cluster.setFunctionCategoryMBGD(value);
        } else if (colName.equals(COLUMN_CFUNC_TIGR) || colName.equals(COLUMN_CFUNC_TIGR_2)) {
            cluster.setFunctionCategoryTIGR(value);
        } else if (containsOrganism(colName)) {
            parseLocusTag(colName, value, cluster);
        }
    }

    /**
     * Empty cells add nothing; otherwise the cell is split on spaces, e.g. "t1 t2" gives two locus
     * tags for that organism.
     */
    private void parseLocusTag(String organismCode, String value, Cluster cluster) {
        if (StringTool.isNull(value)) {
            return;
        }

        cluster.addLocusTagMap(organismCode, StringTool.splitString(value, " "));
    }
}
