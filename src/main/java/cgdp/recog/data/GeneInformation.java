/*
 * Describes one gene or gene domain: its locus tag, gene name, domain number, from/to range, and
 * flags for max domain and the two group memberships. A domain number of 0 means the whole gene
 * rather than a domain. Locus tags can be compared either as stored or with the domain suffix
 * removed by GeneUtil.removeDomainNo. createGeneInfoWithoutDomainNo packs the organism, the
 * stripped tag and the range into a GeneInfo keyed by GeneInfoTitle.
 */
package cgdp.recog.data;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.GeneUtil;

public class GeneInformation {

    private String locusTag;
    private String geneName;
    private int domainNo;
    private int from;
    private int to;
    private boolean maxDomain = false;
    private boolean outgroupIngroup = false;
    private boolean outergroup = false;

    public String getLocusTag() {
        return this.locusTag;
    }

    /**
     * The suffix format and how it is stripped are defined by GeneUtil.removeDomainNo.
     */
    public String getLocusTagWithoutDomain() {
        return GeneUtil.removeDomainNo(getLocusTag());
    }

    public void setLocusTag(String locusTag) {
        this.locusTag = locusTag;
    }


    public String getGeneName() {
        return this.geneName;
    }

    public void setGeneName(String geneName) {
        this.geneName = geneName;
    }

    public int getDomainNo() {
        return this.domainNo;
    }

    public void setDomainNo(int domainNo) {
        this.domainNo = domainNo;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    /**
     * Derived on each call from the current from and to values by GeneUtil.getDNALength; nothing
     * is cached.
     */
    public int getLength() {
        return GeneUtil.getDNALength(getFrom(), getTo());
    }

    public void setMaxDomain(boolean maxDomain) {
        this.maxDomain = maxDomain;
    }

    public boolean isMaxDomain() {
        return this.maxDomain;
    }

    /**
     * The default domain number 0 counts as "not a domain", so any unset instance reports false.
     */
    public boolean isDomain() {
        return getDomainNo() != 0;
    }

    public boolean isOutgroupIngroup() {
        return outgroupIngroup;
    }

    public void setOutgroupIngroup(boolean outgroupIngroup) {
        this.outgroupIngroup = outgroupIngroup;
    }


    public boolean isOutergroup() {
        return outergroup;
    }

    public void setOutergroup(boolean outergroup) {
        this.outergroup = outergroup;
    }


    /**
     * Throws NullPointerException if this object's locus tag was never set; a null argument just
     * gives false.
     */
    public boolean equalsLocusTag(String locusTag) {
        return getLocusTag().equals(locusTag);
    }

    public boolean equalsLocusTagWithoutDomain(String locusTag) {
        return getLocusTagWithoutDomain().equals(locusTag);
    }

    /**
     * Two objects match on their full locus tag only, including any domain part; gene name, range
     * and flags are ignored, and null gives false.
     */
    public boolean equalsGeneInfo(GeneInformation gene) {
        if (gene == null)
            return false;

        if (equalsLocusTag(gene.getLocusTag()))
            return true;

        return false;
    }

    public GeneInfo createGeneInfoWithoutDomainNo(String organismCode) {
        GeneInfo geneInfo = new GeneInfo();

        geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
        geneInfo.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, getLocusTagWithoutDomain());
        // The int positions are boxed as Float values, so from 120 is stored as 120.0f.
        geneInfo.putInfo(GeneInfoTitle.TITLE_START_ON_GENE, new Float(getFrom()));
        geneInfo.putInfo(GeneInfoTitle.TITLE_END_ON_GENE, new Float(getTo()));

        return geneInfo;
    }
}
