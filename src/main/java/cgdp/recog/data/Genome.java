/*
 * A plain holder for per-genome metadata: species code and id, update string, weight, organism
 * name, abbreviation, strain and type. update copies values from another Genome, and toString
 * renders a tab-separated label/value dump. GenomeComparator orders instances by species code and
 * then species id, and GenomeExporter writes the fields in its own fixed order.
 */
package cgdp.recog.data;

public class Genome {

    /**
     * Zero, the same value a new Genome's specweight holds before setSpecweight is called.
     */
    public static final long DEFAULT_SPECWEIGHT = 0;

    private String speciesCode;
    private String speciesID;
    private String mbgdUpdate;
    private long specweight;
    private String orgname;
    private String abbrev; 
    private String strain;
    private String type;

    public String getSpeciesID() {
        return speciesID;
    }
    public void setSpeciesID(String speciesID) {
        this.speciesID = speciesID;
    }
    public String getSpeciesCode() {
        return speciesCode;
    }
    public void setSpeciesCode(String speciesCode) {
        this.speciesCode = speciesCode;
    }

    public String getMbgdUpdate() {
        return mbgdUpdate;
    }
    public void setMbgdUpdate(String mbgdUpdate) {
        this.mbgdUpdate = mbgdUpdate;
    }
    /**
     * True for any non-null update string, including an empty one.
     */
    public boolean isExistMbgdUpdate() {
        return getMbgdUpdate()!= null; 
    }

    public long getSpecweight() {
        return this.specweight;
    }
    public void setSpecweight(long specweight) {
        this.specweight = specweight;
    }

    public String getOrgname() {
        return this.orgname;
    }
    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getAbbrev() {
        return this.abbrev;
    }
    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }

    public String getStrain() {
        return this.strain;
    }
    public void setStrain(String strain) {
        this.strain = strain;
    }

    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Copies every field except speciesID, so the target keeps its own id; a null argument throws
     * NullPointerException.
     */
    public void update(Genome genome) {
        setSpeciesCode(genome.getSpeciesCode());
        setMbgdUpdate(genome.getMbgdUpdate());
        setSpecweight(genome.getSpecweight());
        setOrgname(genome.getOrgname());
        setAbbrev(genome.getAbbrev());
        setStrain(genome.getStrain());
        setType(genome.getType());
    }

    /**
     * The first four labels are followed by a tab and a colon, the last three by a tab only. No
     * separator comes between the strain value and the type label, so strain "K-12" with type
     * "complete" renders as "strain\tK-12type\tcomplete".
     */
    public String toString(){
        StringBuffer retString = new StringBuffer();

        retString.append("spid\t:").append(getSpeciesID()).append("\t");
        retString.append("specweight\t:").append(getSpecweight()).append("\t");
        retString.append("mbgd_update\t:").append(getMbgdUpdate()).append("\t");
        retString.append("sp\t:").append(getSpeciesCode()).append("\t");
        retString.append("orgname\t").append(getOrgname()).append("\t");
        retString.append("abbrev\t").append(getAbbrev()).append("\t");
        retString.append("strain\t").append(getStrain());
        retString.append("type\t").append(getType());

        return retString.toString();
    }
}
