/*
 * Writes a DomClust condition's settings to a text file as key=value lines, one line per setting.
 * The target path is either passed in or derived at construction. When derived, it is the
 * condition's own filename if it is already saved, otherwise a new name under the user condition
 * directory. execute builds every line in memory and then writes them all with one
 * FileUtil.outputFile call. The keys are exactly those DomClustConditionImporter reads back.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.Const;
import cgdp.recog.util.FileUtil;

import java.io.IOException;

public class DomClustConditionExporter {

    /** DomClust condition */
    private DomClustCondition domClustCondition;

    /** Filepath. */
    private String filepath;

    /**
     * Constructor.
     * 
     * @param domClustCondition
     */
    public DomClustConditionExporter(DomClustCondition domClustCondition) {
        this.domClustCondition = domClustCondition;

        // domClustCondition must be assigned first, because createNewDomClustConditionFilepath
        // reads that field to decide the path.
        this.filepath = createNewDomClustConditionFilepath();
    }

    /**
     * Constructor.
     * 
     * @param domClustCondition
     * @param filepath
     */
    public DomClustConditionExporter(DomClustCondition domClustCondition,
            String filepath) {
        this.domClustCondition = domClustCondition;

        this.filepath = filepath;
    }

    /**
     * Execute export condition.
     * 
     * @throws IOException
     */
    public void execute() throws IOException {
        // Every setting ends with a line separator, including the last one. Values are joined by
        // string concatenation, so a null String value is written as the text "null".
        StringBuffer buf = new StringBuffer();

        // Each key must stay identical to the matching key in
        // DomClustConditionImporter.setDomClustConditionParam. The importer silently ignores keys
        // it does not know, so a renamed key loses that value on reload.
        buf.append("domclust_conditionName="
                + domClustCondition.getConditionName());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_mutableFlag=" + domClustCondition.isMutable());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_alignCoverage="
                + domClustCondition.getAlignCoverage());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_alignCoverageDomain="
                + domClustCondition.getAlignCoverageDomain());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_bestHitCriterion="
                + domClustCondition.getBestHitCriterion());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append(
                "domclust_clusteringMode=" + domClustCondition.getClusteringMode());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_coverageAbsorbingCluster="
                + domClustCondition.getCoverageAbsorbingCluster());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_cutoffDp=" + domClustCondition.getCutoffDp());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_cutoffEvalue="
                + domClustCondition.getCutoffEvalue());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_cutoffIdentity="
                + domClustCondition.getCutoffIdentity());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_cutoffIngroup="
                + domClustCondition.getCutoffIngroup());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_cutoffPam=" + domClustCondition.getCutoffPam());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_cutoffParalogTreeSplit="
                + domClustCondition.getCutoffParalogTreeSplit());
        buf.append(FileUtil.LINE_SEPARETOR);

        // The key is spelled "domclust_cutoffSocreBest", and the importer expects exactly that
        // spelling. Changing it on one side only drops this value when the file is read back.
        buf.append(
                "domclust_cutoffSocreBest=" + domClustCondition.getCutoffSocreBest());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_overlapMergingCluster="
                + domClustCondition.getOverlapMergingCluster());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append(
                "domclust_phylogOrganism=" + domClustCondition.getPhylogOrganism());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_scoreCutoffForDomain="
                + domClustCondition.getScoreCutoffForDomain());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_scoreMissingRelationship="
                + domClustCondition.getScoreMissingRelationship());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_similarityOrthology="
                + domClustCondition.getSimilarityOrthology());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_use_dump=" + domClustCondition.isUseDump());
        buf.append(FileUtil.LINE_SEPARETOR);

        buf.append("domclust_horizweight=" + domClustCondition.getHorizweight());
        buf.append(FileUtil.LINE_SEPARETOR);

        // This key has no "domclust_" prefix, unlike every other key here. The importer matches it
        // as "other_options".
        buf.append("other_options=" + domClustCondition.getOtherOptions());
        buf.append(FileUtil.LINE_SEPARETOR);

        // The file is written only after every line has been built, in a single call with the
        // complete text.
        FileUtil.outputFile(buf.toString(), this.filepath);
    }

    /**
     * Create new DomClust condition filepath.
     * 
     * @return filepath
     */
    private String createNewDomClustConditionFilepath() {
        // A saved condition is written back to the filename it already has rather than getting a
        // new one.
        if (domClustCondition.isSaved()) {
            return domClustCondition.getFilename();
        }

        StringBuffer buf = new StringBuffer();

        // The directory constant is appended directly, with no separator added here. The name
        // becomes that directory, then "domclust_condition_", then the current time in
        // milliseconds. Two new conditions created in the same millisecond get the same path.
        buf.append(Const.USER_DOMCLUST_CONDITION_DIR);
        buf.append("domclust_condition");
        buf.append("_");
        buf.append(System.currentTimeMillis());

        return buf.toString();
    }
}
