/*
 * Holds a gene domain's cluster and subcluster ids and its organism code, next to a
 * GeneInformation object. The locus tag, domain number, from/to range and max-domain accessors all
 * pass through to that object, so a GeneDomain and whatever holds its GeneInformation see the same
 * values.
 */
package cgdp.recog.data;

public class GeneDomain {

    private int clusterId;
    private int subClusterId;
    private String organismCode;

    /**
     * A fresh instance is created for each GeneDomain so the delegating setters work at once.
     * setGeneInformation swaps it out, after which all delegated reads and writes go to the new
     * object, and passing null makes them throw NullPointerException.
     */
    private GeneInformation geneInformation = new GeneInformation();

    public int getClusterId() {
        return this.clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public int getSubClusterId() {
        return this.subClusterId;
    }

    public void setSubClusterId(int subClusterId) {
        this.subClusterId = subClusterId;
    }

    public String getOrganismCode() {
        return this.organismCode;
    }

    public void setOrganismCode(String organismCode) {
        this.organismCode = organismCode;
    }

    public String getLocusTag() {
        return this.geneInformation.getLocusTag();
    }

    public void setLocusTag(String locusTag) {
        this.geneInformation.setLocusTag(locusTag);
    }

    public int getDomainNo() {
        return this.geneInformation.getDomainNo();
    }

    public void setDomainNo(int domainNo) {
        this.geneInformation.setDomainNo(domainNo);
    }

    public int getFrom() {
        return this.geneInformation.getFrom();
    }

    public void setFrom(int from) {
        this.geneInformation.setFrom(from);
    }

    public int getTo() {
        return this.geneInformation.getTo();
    }

    public void setTo(int to) {
        this.geneInformation.setTo(to);
    }

    /**
     * There is no matching setter here; the flag can only be changed through
     * getGeneInformation().setMaxDomain.
     */
    public boolean isMaxDomain() {
        return this.geneInformation.isMaxDomain();
    }

    public GeneInformation getGeneInformation() {
        return this.geneInformation;
    }

    public void setGeneInformation(GeneInformation geneInform) {
        this.geneInformation = geneInform;
    }
}
