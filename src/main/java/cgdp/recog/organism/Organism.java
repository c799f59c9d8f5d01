/*
 * Holds the descriptive data of one organism, identified by its organism code, together with a
 * kind tag, an ingroup/outgroup marker and a map of chromosome shape by genome index. Identity
 * checks go through equalsOrganism and equalsOrganismCode, which match on organism code alone, so
 * the code must be set before either is called. Display strings are built by joining the full name
 * or the abbreviation with the strain.
 */
package cgdp.recog.organism;

import cgdp.recog.data.Chromosome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Provides methods for comparing organisms; equals and hashCode are not implemented.
 */
public class Organism {

    /**
     * Group markers stored in groupType; the field starts at 0, so none of isNormal, isIngroup or
     * isOutgroup is true until one of the setters runs.
     */
    public static final int NORMAL = 1;
    public static final int INGROUP = 2;
    public static final int OUTGROUP = 3;

    /**
     * Kind tags kept in type; the constructor sets TYPE_ORGANISM, and afterwards only the
     * protected setType changes it.
     */
    protected static final int TYPE_ORGANISM = 1;
    protected static final int TYPE_MERGE_ORGANISM = 2;
    protected static final int TYPE_SPLIT_ORGANISM = 3;
    protected static final int TYPE_SET_ORGANISM = 4;


    private int type;
    private String organismCode; // orgcode
    private String orgname;
    private String abbrev;
    private String strain;

    private int groupType;
    /**
     * Maps an Integer genome index to a shape string; it stays null until setChromosomeShapeMap is
     * called, and getChromosomeShape and isCircular need it set.
     */
    private Map chromosomeShapeMap;

    public Organism() {
        setType(TYPE_ORGANISM);
    }

    protected int getType() {
        return type;
    }

    protected void setType(int type) {
        this.type = type;
    }

    public boolean isTypeOrganism() {
        return getType() == TYPE_ORGANISM;
    }

    public boolean isTypeMergeOrganism() {
        return getType() == TYPE_MERGE_ORGANISM;
    }

    public boolean isTypeSplitOrganism() {
        return getType() == TYPE_SPLIT_ORGANISM;
    }

    public boolean isTypeSetOrganism() {
        return getType() == TYPE_SET_ORGANISM;
    }

    /**
     * @return organism code
     */
    public String getOrganismCode() {
        return organismCode;
    }

    public void setOrganismCode(String organismCode) {
        this.organismCode = organismCode;
    }

    /**
     * @return list of organism code
     */
    public List getSystemOrganismCodeList() {
        // Builds a fresh list on each call holding only this organism's code, so callers may
        // change the list without touching this object.
        List l = new ArrayList();
        l.add(getOrganismCode());
        return l;
    }

    /**
     * @return organism description name
     */
    public String getName() {
        return orgname;
    }

    /**
     * @param orgname organism description name
     */
    public void setName(String orgname) {
        this.orgname = orgname;
    }

    /**
     * @return abbreviation of of organism name
     */
    public String getAbbrev() {
        return abbrev;
    }

    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }

    /**
     * @return strain
     */
    public String getStrain() {
        return strain;
    }

    public void setStrain(String strain) {
        this.strain = strain;
    }


    /**
     * @return name for taxonomy
     */
    public String getNameForTaxonomy() {
        // Java string concatenation turns a null part into the text null; name X and strain Y give
        // "X Y".
        return getName() + " " + getStrain();
    }


    /**
     * @return chromosome shape of the given genome index
     */
    public String getChromosomeShape(int genomeInx) {
        // Boxes the index to match the map's Integer keys; an index with no entry yields null.
        return (String) chromosomeShapeMap.get(new Integer(genomeInx));
    }

    /**
     * @return chromosomeShapeMap
     */
    Map getChromosomeShapeMap() {
        return chromosomeShapeMap;
    }

    public void setChromosomeShapeMap(Map chromosomeShapeMap) {
        this.chromosomeShapeMap = chromosomeShapeMap;
    }


    public boolean isCircular(int genomeInx) {
        // Passes the shape found for this index, which may be null, to Chromosome.isCircular.
        return Chromosome.isCircular(getChromosomeShape(genomeInx));
    }


    // Start Setter & Getter
    // --------------------------------------------------------------------------------------

    public void setNormal() {
        groupType = NORMAL;
    }

    public void setIngroup() {
        groupType = INGROUP;
    }

    public void setOutgroup() {
        groupType = OUTGROUP;
    }

    public boolean isNormal() {
        return groupType == NORMAL;
    }

    public boolean isIngroup() {
        return groupType == INGROUP;
    }

    public boolean isOutgroup() {
        return groupType == OUTGROUP;
    }

    void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    int getGroupType() {
        return groupType;
    }


    public String getDisplayOrganismName() {
        // Uses the abbreviation rather than the full name, unlike getNameForTaxonomy; abbreviation
        // A and strain S give "A S".
        return getAbbrev() + " " + getStrain();
    }

    public String getToolTipString() {
        // For name X, strain Y and code C the result is <HTML>X Y(C)</HTML>, with no space before
        // the parenthesis.
        StringBuffer sbuff = new StringBuffer();
        sbuff.append("<HTML>");
        sbuff.append(getNameForTaxonomy());
        sbuff.append("(" + getOrganismCode() + ")");
        sbuff.append("</HTML>");
        return sbuff.toString();
    }


    public boolean equalsOrganism(Organism org) {
        if (org == null) {
            return false;
        }
        // Matches on organism code alone, so organisms of different kinds with the same code count
        // as equal; this organism's code must be non-null.
        return getOrganismCode().equals(org.getOrganismCode());
    }

    public boolean equalsOrganismCode(String code) {
        if (code == null) {
            return false;
        }
        // A null code returns false without comparing; otherwise this is an exact, case-sensitive
        // String match.
        return getOrganismCode().equals(code);
    }


}
