/*
 * Plain holder for one gene in the core genome view: its organism code, position, gene name, locus
 * tag, direction, order, chromosome id and domain number, plus a link to the OrthologSpNode that
 * owns it.
 */
package cgdp.recog.coregenome;

class CoreGenomeGeneInfo {
    /**
     * Back reference to the owning node; nothing here keeps it consistent with that node's own
     * contents.
     */
    private OrthologSpNode parent;
    private String organismCode;
    private double position;
    private String geneName;
    /**
     * Stays 0 unless setDomainNo is called; the other int fields default to 0 as well, and the
     * object fields to null.
     */
    private int domainNo = 0;
    private String locusTag;
    private int direction;
    private int order;
    private int chromId;

    public OrthologSpNode getParent() {
        return parent;
    }

    public void setParent(OrthologSpNode parent) {
        this.parent = parent;
    }

    public String getOrganismCode() {
        return organismCode;
    }

    public void setOrganismCode(String organismCode) {
        this.organismCode = organismCode;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public String getGeneName() {
        return geneName;
    }

    public void setGeneName(String geneName) {
        this.geneName = geneName;
    }

    public int getDomainNo() {
        return domainNo;
    }

    public void setDomainNo(int domainNo) {
        this.domainNo = domainNo;
    }

    public String getLocusTag() {
        return locusTag;
    }

    public void setLocusTag(String locusTag) {
        this.locusTag = locusTag;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getChromId() {
        return chromId;
    }

    public void setChromId(int chromId) {
        this.chromId = chromId;
    }
}
