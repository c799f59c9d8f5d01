/*
 * Reads a tab-separated core genome alignment file line by line into a new GenomeAlign. Parameter
 * lines, recognised by CoreGenomeParameterUtil and ServerStatus, fill fields on the GenomeAlign,
 * on this importer, or on an optional condition; all other lines become ortholog groups appended
 * in file order, with each group's order index and cluster position tracked and cluster borders
 * collected. setClusterMap must be called before execute, since every group looks its Cluster up
 * there, and setCondition and setParameterOnly only take effect if called before execute. With
 * parameterOnly set, reading stops at the first group line.
 */
package cgdp.recog.coregenome;

import cgdp.recog.access.AbstractImporter;
import cgdp.recog.data.Cluster;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CoreGenomeImporter extends AbstractImporter {

    private String filepath;

    /**
     * Keyed by the string from Cluster.conbineClusterId, as built by OrthologGroupIDAnalyzer.
     */
    private Map clusterMap;

    private GenomeAlign genomeAlign;

    private CoreGenomeAlignmentCondition condition;

    private boolean parameterOnly = false;

    private String referenceOrganismCode;

    public CoreGenomeImporter(String filepath) {
        this.filepath = filepath;
    }

    /**
     * A fresh GenomeAlign is created on each call, so results of an earlier run are dropped.
     */
    public void execute() throws IOException {
        genomeAlign = new GenomeAlign();
        FileInputStream in = null;
        BufferedReader br = null;
        try {
            in = new FileInputStream(filepath);
            br = new BufferedReader(new InputStreamReader(in));
            int count = 0;
            int realOrderIndex = 0;
            int clusterPosition = 0;
            // Sentinel so the first group never counts as a cluster change.
            int prevClusterNo = Integer.MIN_VALUE;
            List clusterBorderIndexList = new ArrayList();
            // Border list always starts with index 0.
            clusterBorderIndexList.add(new Integer(0));
            String line;
            while ((line = br.readLine()) != null) {
                // Parameter lines are consumed wherever they appear, even between group lines.
                if (setParameterToGenomeAlign(line, genomeAlign)) {
                    continue;
                }
                // Stops at the first group line; the finally block still closes the streams, but
                // setClusterBorderIndexList is skipped, so the GenomeAlign holds no border list.
                if (parameterOnly) return;
                OrthologGroup orthologGroup = parseOrthologGroupString(line);
                orthologGroup.setRealOrderIndex(realOrderIndex);
                genomeAlign.addOrthologGroup(orthologGroup);
                realOrderIndex++;
                // 前のクラスタから変化したと
                if (prevClusterNo != Integer.MIN_VALUE && prevClusterNo != orthologGroup.getClusterNo()) {
                    // Records the index of the last group of the previous cluster. Example:
                    // cluster numbers 5,5,7,7,3 give borders 0,1,3 and cluster positions
                    // 0,0,1,1,2.
                    clusterBorderIndexList.add(new Integer(orthologGroup.getRealOrderIndex() - 1));
                    clusterPosition++;
                }
                prevClusterNo = orthologGroup.getClusterNo();
                orthologGroup.setClusterPosition(clusterPosition);
                count++;
            }
            genomeAlign.setClusterBorderIndexList(clusterBorderIndexList);
        } finally {
            if (br != null) {
                br.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Returns false only for non-parameter lines; every parameter line returns true, even one no
     * branch recognises. Cluster id, core genome id, species and cluster view id lines return
     * early, while reference genome, query and server lines set fields here and then fall through
     * to the condition checks, so a reference genome line also sets the condition's reference when
     * updating is enabled.
     */
    private boolean setParameterToGenomeAlign(String line, GenomeAlign genomeAlign) {
        if (!CoreGenomeParameterUtil.isParameter(line)) return false;
        if (CoreGenomeParameterUtil.isClusterId(line)) {
            genomeAlign.setDomClustId(CoreGenomeParameterUtil.getClusterId(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isCoreGenomeId(line)) {
            genomeAlign.setCoreGenomeId(CoreGenomeParameterUtil.getCoreGenomeId(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isSpecies(line)) {
            genomeAlign.setOrganismCodeList(CoreGenomeParameterUtil.getSpeciesList(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isClusterViewId(line)) {
            genomeAlign.setClusterViewId(CoreGenomeParameterUtil.getClusterViewId(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isReferenceGenome(line)) {
            setReferenceOrganismCode(CoreGenomeParameterUtil.getReferenceGenome(line));
        } else if (CoreGenomeParameterUtil.isQuery(line)) {
            setQueryString(CoreGenomeParameterUtil.getQuery(line));
        } else
            if (ServerStatus.isExecServer(line)) {
                execServer = ServerStatus.getExecServer(line);
            } else if (ServerStatus.isExecPort(line)) {
                execPort = ServerStatus.getExecPort(line);
            } else if (ServerStatus.isOrigExecServer(line)) {
                origExecServer = ServerStatus.getOrigExecServer(line);
            } else if (ServerStatus.isOrigExecPort(line)) {
                origExecPort = ServerStatus.getOrigExecPort(line);
            }
        // Condition fields are set only when a condition was given and its update flag is on.
        if (condition == null || !condition.isUpdateParameterFlag()) return true;
        if (CoreGenomeParameterUtil.isWindowSize(line)) {
            condition.setWindowSize(CoreGenomeParameterUtil.getWindowSize(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isViewSp(line)) {
            condition.setViewOrganismCodeList(CoreGenomeParameterUtil.getViewSpList(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isReferenceGenome(line)) {
            condition.setReferenceOrganismCode(CoreGenomeParameterUtil.getReferenceGenome(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isViewOrthologGroupStartIndex(line)) {
            condition.setViewOrthologGroupStartIndexOnMain(CoreGenomeParameterUtil
                    .getViewOrthologGroupStartIndex(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isOrganismNameType(line)) {
            condition.setOrganismNameType(CoreGenomeParameterUtil.getOrganismNameType(line));
            return true;
        }
        if (CoreGenomeParameterUtil.isAddStrainToName(line)) {
            condition.setAddStrainToName(CoreGenomeParameterUtil.getAddStrainToName(line));
            return true;
        }
        // The line's value is not read; its presence alone sets the flag.
        if (CoreGenomeParameterUtil.isForView(line)) {
            condition.setForViewFlag(true);
            return true;
        }
        return true;
    }

    /**
     * Columns: 0 group id, 1 display gene name, 2 direction, 3 cluster number, then one column per
     * organism, where column i maps to organism code i-4, so the species line must come before any
     * group line. Fewer than four columns or a non-integer direction or cluster number throws.
     */
    private OrthologGroup parseOrthologGroupString(String line) {
        Vector strList = StringTool.splitString(line, "\t");
        String orthologGroupId = (String) strList.get(0);
        String displayGeneName = (String) strList.get(1);
        int direction = Integer.parseInt((String) strList.get(2));
        int clusterNo = Integer.parseInt((String) strList.get(3));
        OrthologGroup orthologGroup = new OrthologGroup();
        orthologGroup.setOrthologGroupId(orthologGroupId);
        OrthologGroupIDAnalyzer orthologGroupIDAnalyzer = new OrthologGroupIDAnalyzer();
        orthologGroupIDAnalyzer.separeteOrthologGroupId(orthologGroupId);
        orthologGroup.setDivideNo(orthologGroupIDAnalyzer.getDivideNo());
        orthologGroup.setDisplayGeneName(displayGeneName);
        orthologGroup.setDirection(direction);
        orthologGroup.setClusterNo(clusterNo);
        // A key missing from the map leaves the group's cluster null.
        orthologGroup.setCluster((cgdp.recog.data.Cluster) clusterMap.get(orthologGroupIDAnalyzer
                .getConbineClusterId()));
        for (int i = 4; i < strList.size(); i++) {
            String locusTagStr = (String) strList.get(i);
            // Empty organism columns add no node, so a group only has nodes for organisms with
            // locus tags.
            if (StringTool.isNull(locusTagStr)) continue;
            String organismCode = genomeAlign.getOrganismCode(i - 4);
            OrthologSpNode orthologSpNode = new OrthologSpNode();
            orthologSpNode.setOrganism(organismCode);
            addLocusTags(locusTagStr, orthologSpNode);
            orthologGroup.addOrthologSpNode(orthologSpNode);
        }
        return orthologGroup;
    }

    /**
     * Adds each space-separated locus tag to the node in column order.
     */
    private static void addLocusTags(String locusTagStr, OrthologSpNode orthologSpNode) {
        Vector locusTags = StringTool.splitString(locusTagStr, " ");
        for (Iterator i = locusTags.iterator(); i.hasNext();) {
            String locusTag = (String) i.next();
            orthologSpNode.addLocusTag(locusTag);
        }
    }

    /**
     * Splits a group id into cluster, sub-cluster and divide number. Example: "12_3" gives 12, 3
     * and no divide number; "12_3_2" gives 12, 3 and "2"; "12_3_2_1" gives divide number "2_1",
     * since only the first underscore after the sub-cluster splits.
     */
    private class OrthologGroupIDAnalyzer {

        private int clusterId;
        private int subClusterId;
        private String divideNo;

        void separeteOrthologGroupId(String orthologGroupId) {
            int firstUnderScore = orthologGroupId.indexOf("_");
            // An id with no underscore makes substring(0, -1) throw.
            clusterId = Integer.parseInt(orthologGroupId.substring(0, firstUnderScore));
            orthologGroupId = orthologGroupId.substring(firstUnderScore + 1, orthologGroupId.length());
            firstUnderScore = orthologGroupId.indexOf("_");
            if (firstUnderScore != -1) {
                divideNo = orthologGroupId.substring(firstUnderScore + 1);
                subClusterId = Integer.parseInt(orthologGroupId.substring(0, firstUnderScore));
            } else {
                subClusterId = Integer.parseInt(orthologGroupId);
            }
        }

        public String getConbineClusterId() {
            return Cluster.conbineClusterId(clusterId, subClusterId);
        }

        public String getDivideNo() {
            return divideNo;
        }
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setClusterMap(Map clusterMap) {
        this.clusterMap = clusterMap;
    }

    public GenomeAlign getGenomeAlign() {
        return genomeAlign;
    }

    public String getReferenceOrganismCode() {
        return referenceOrganismCode;
    }

    private void setReferenceOrganismCode(String referenceOrganismCode) {
        this.referenceOrganismCode = referenceOrganismCode;
    }

    private String queryString;

    private void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    /**
     * Returns the value from the query parameter line, or null if the file had none.
     */
    public String getCoreAlignerConditionString() {
        return queryString;
    }

    public void setCondition(CoreGenomeAlignmentCondition condition) {
        this.condition = condition;
    }

    public void setParameterOnly(boolean parameterOnly) {
        this.parameterOnly = parameterOnly;
    }
}
