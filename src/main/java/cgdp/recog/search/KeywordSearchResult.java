/*
 * One gene hit: the cluster holding it, its gene information, organism code, gene name and an
 * optional description. All of these are set through setters after construction. The locus tag is
 * not stored but read through the gene information.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;

/**
 * キーワード検索で見つかった1遺伝子(とそのクラスタ)である。
 */
public class KeywordSearchResult {

    private Cluster cluster;

    private GeneInformation geneInformation;

    private String organismCode;

    private String geneName;

    private String description;

    public KeywordSearchResult() {
    }

    public Cluster getCluster() {
        return cluster;
    }

    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    public GeneInformation getGeneInformation() {
        return geneInformation;
    }

    public void setGeneInformation(GeneInformation geneInformation) {
        this.geneInformation = geneInformation;
    }

    public String getOrganismCode() {
        return organismCode;
    }

    public void setOrganismCode(String organismCode) {
        this.organismCode = organismCode;
    }

    /**
     * 遺伝子の locus tag を取得する。
     * 
     * @return locus tag(遺伝子情報がなければnull)
     */
    public String getLocusTag() {
        // Returns null rather than failing when no gene information has been set.
        if (geneInformation == null) {
            return null;
        }
        return geneInformation.getLocusTag();
    }

    public String getGeneName() {
        return geneName;
    }

    public void setGeneName(String geneName) {
        this.geneName = geneName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * False whenever this result has no organism code, so a null argument never matches; otherwise
     * the comparison is case-sensitive.
     */
    public boolean equalsOrganismCode(String organismCode) {
        return this.organismCode != null && this.organismCode.equals(organismCode);
    }
}
