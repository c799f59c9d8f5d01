/*
 * Collects GlobalAlignElement objects keyed by organism code, and each element points back to the
 * group that holds it. Static factories build a group from an ortholog group (type 1), from a
 * cluster's locus tags not already used (type 2), from one RNA gene (type 3), or around one
 * existing element (type 2). A non-core group can be paired with another group through a partner
 * reference. updateStatus recomputes the universal, one-to-one and unique flags against a
 * collection of organism codes, reading both this group and its partner.
 */
package cgdp.recog.align;

import cgdp.recog.coregenome.OrthologGroup;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.Gene;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents 'Orthologue'.
 */
class GlobalAlignGroup implements Cloneable {
    /** 1:Ortholog Group */
    private OrthologGroup orthologGroup;
    /** 2:Cluster */
    private Cluster cluster;
    /** 3:Align Group or Rna Align Group */
    private int globalAlignType;

    /** organism code -> list of GlobalAlignElement */
    private Map<String, List<GlobalAlignElement>> organismElementMap = new HashMap<String, List<GlobalAlignElement>>();

    /**
     * Partner group: createNonCoreAlignGroup links the new group to the passed group and, when
     * elements were registered, links that group back; updateUnique and getGlobalAlignGroupSet
     * read it.
     */
    private GlobalAlignGroup globalAlignGroup;

    /**flags*/
    private boolean universal;
    /**
     * Like universal above, unique and oneToOne are written only by updateStatus and clone, so
     * they read false until updateStatus runs.
     */
    private boolean unique;
	private boolean oneToOne;

    int getGlobalAlignType() {
        return globalAlignType;
    }

    void setGlobalAlignType(int globalAlignType) {
        this.globalAlignType = globalAlignType;
    }

    GlobalAlignGroup getGlobalAlignGroup() {
        return globalAlignGroup;
    }

    void setGlobalAlignGroup(GlobalAlignGroup globalAlignGroup) {
        this.globalAlignGroup = globalAlignGroup;
    }

    boolean isExistGlobalAlignGroup() {
        return getGlobalAlignGroup() != null;
    }

    Set getGlobalAlignGroupSet() {
        // Holds this group plus its partner when one is set, so the set has one or two members.
        Set set = new HashSet();
        set.add(this);
        GlobalAlignGroup g = getGlobalAlignGroup();
        if(g != null){
            set.add(g);
        }
        return set;
    }

    /**
     * getter of orthlogGroupId
     *
     * @return orthlogGroupId
     */
    String getOrthologGroupId() {
        // Needs an ortholog group to be set; of the factories, only createAlignGroup assigns one.
        return orthologGroup.getOrthologGroupId();
    }

    /**
     * setter of orthologGroup
     *
     * @param orthologGroup
     */
    void setOrthologGroup(OrthologGroup orthologGroup) {
        this.orthologGroup = orthologGroup;
    }

    /**
     * getter of orthologGroup
     *
     * @return orthologGroup
     */
    OrthologGroup getOrthologGroup() {
        return orthologGroup;
    }

    boolean isExistOrthologGroup() {
        return orthologGroup != null;
    }

    boolean isExistCluster() {
        return cluster != null;
    }

    /**
     * getter of cluster
     *
     * @return cluster
     */
    Cluster getCluster() {
        return cluster;
    }

    /**
     * setter of cluster
     *
     * @param cluster
     */
    void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    /**
     * geetter of conbinedClusterId
     * @return conbinedClusterId
     */
    String getConbineClusterId() {
        // Needs a cluster to be set; the RNA and complement factories leave it null.
        return getCluster().getConbinedClusterId();
    }

    /**
     * set List<GlobalAlignElement> of organismCode
     * @param organismCode
     * @param g
     */
    void putElementList(String organismCode, List<GlobalAlignElement> g) {
        // Replaces any list already stored for the code; the list is kept by reference, so later
        // changes to it show up in this group.
        organismElementMap.put(organismCode, g);
    }

    private void addElementList(String organismCode, List<GlobalAlignElement> g) {
        // Unlike putElementList, this appends into the stored list when one exists, mutating that
        // list; otherwise it stores g itself.
        List<GlobalAlignElement> l = organismElementMap.get(organismCode);
        if(l == null){
            organismElementMap.put(organismCode, g);
        } else {
            l.addAll(g);
        }
    }

    /**
     * getter organismCode set
     *
     * @return organismCode set
     */
    private Set getOrganismCodeSet() {
        return organismElementMap.keySet();
    }

    /**
     * getter
     *
     * @return all GlobalAlignElement
     */
    Set getAlignElementSet() {
        // Merges every organism's list into one HashSet, so elements equal under their equals
        // method appear once and list order is lost.
        Set ret = new HashSet();
        for (Iterator<List<GlobalAlignElement>> iter = organismElementMap.values().iterator(); iter.hasNext();) {
            ret.addAll(iter.next());
        }
        return ret;
    }

    List<GlobalAlignElement> getGlobalElementList(String organismCode) {
        // Returns null for an organism with no entry; getAlignElementList is the variant that
        // returns an empty list.
        return organismElementMap.get(organismCode);
    }

    /**
     * getter
     *
     * @param organismCode
     * @return element list (empty if none)
     */
    List<GlobalAlignElement> getAlignElementList(String organismCode) {
        List<GlobalAlignElement> l = organismElementMap.get(organismCode);
        if (l == null) {
            // The fresh empty list is not stored, so adding to it does not change the group.
            return new ArrayList<GlobalAlignElement>();
        }
        return l;
    }

    /**
     * get minPositon align group
     *
     * @param organismCode
     * @return minPositon align group
     */
    GlobalAlignElement getMinPositionAlignGroup(String organismCode) {
        List<GlobalAlignElement> l = getGlobalElementList(organismCode);
        if (l == null) {
            return null;
        }
        GlobalAlignElement retAlignGroup = null;;

        // Keeps the element with the smallest getPosition; on ties the earlier element wins
        // because only a strictly greater current position is replaced. For positions 5, 3, 3 the
        // first 3 is returned; an empty list gives null.
        for (Iterator<GlobalAlignElement> iter = l.iterator(); iter.hasNext();) {
            GlobalAlignElement a = iter.next();
            if (retAlignGroup == null) {
                retAlignGroup = a;
            }
            if (retAlignGroup.getPosition() > a.getPosition()) {
                retAlignGroup = a;
            }
        }
        return retAlignGroup;
    }

    /**
     * Create GlobalAlignGroup.
     *
     * @param organisms
     */
    static GlobalAlignGroup createAlignGroup(List organisms, OrthologGroup orthologGroup) {

        GlobalAlignGroup g = new GlobalAlignGroup();
        g.setGlobalAlignType(1); // core
        g.setCluster(orthologGroup.getCluster());
        g.setOrthologGroup(orthologGroup);

        for (Iterator it = organisms.iterator(); it.hasNext();) {
            Organism organism = (Organism) it.next();

            // Organisms with no locus tags in the ortholog group get no map entry, so
            // containsOrganism is false for them.
            List<String> locusTagList = orthologGroup.getLocusTagList(organism.getOrganismCode());
            if (locusTagList == null) {
                continue;
            }

            List<GlobalAlignElement> l = new ArrayList<GlobalAlignElement>();
            for (Iterator<String> iter = locusTagList.iterator(); iter.hasNext();) {
                String locustTag = iter.next();
                GlobalAlignElement alignElem = new GlobalAlignElement();
                alignElem.setOrganism(organism);
                alignElem.setLocusTag(locustTag);
                alignElem.setGlobalAlignGroup(g);
                l.add(alignElem);
            }

            g.putElementList(organism.getOrganismCode(), l);
        }

        return g;
    }

    /**
     * Adds to g one element per cluster locus tag whose organism-locus key is not in the exclusion
     * collection, and returns whether any organism received at least one element; a null
     * collection excludes nothing.
     */
    private static boolean registerNonCoreElement(List organisms, Cluster cluster, GlobalAlignGroup g, Collection organismLocusTagKeyList) {

        boolean r = false;

        for (Iterator it = organisms.iterator(); it.hasNext();) {
            Organism organism = (Organism) it.next();

            List locusTagList = cluster.getLocusTagList(organism.getOrganismCode());
            if (locusTagList == null) {
                continue;
            }

            List<GlobalAlignElement> l = new ArrayList<GlobalAlignElement>();
            for (Iterator iter = locusTagList.iterator(); iter.hasNext();) {
                String locusTag = (String) iter.next();

                // Keys are built the same way as in getOrganismLocusTagKeySet, so tags already
                // held by the partner group match here.
                String key = GeneUtil.createOrganismLocusTagKey(organism.getOrganismCode(), locusTag);
                if (organismLocusTagKeyList != null) {
                    if (organismLocusTagKeyList.contains(key)) {
                        continue;
                    }
                }

                GlobalAlignElement alignElem = new GlobalAlignElement();
                alignElem.setOrganism(organism);
                alignElem.setLocusTag(locusTag);
                alignElem.setGlobalAlignGroup(g);
                l.add(alignElem);
            }

            // Organisms whose tags were all excluded get no entry. Example: tags t1 and t2 with t1
            // excluded give a one-element list; with both excluded the organism is left out.
            if (!l.isEmpty()) {
                g.putElementList(organism.getOrganismCode(), l);
                r = true;
            }

        }
        return r;
    }

    /**
     * g is linked back to the new group only once elements are registered, so it keeps no partner
     * when null is returned.
     */
    static GlobalAlignGroup createNonCoreAlignGroup(List organisms, Cluster cluster, GlobalAlignGroup g, Set organismLocusTagKeyList) {

    	GlobalAlignGroup alignGroup = new GlobalAlignGroup();
        alignGroup.setGlobalAlignType(2); // non-core
        alignGroup.setGlobalAlignGroup(g);

        alignGroup.setCluster(cluster);
        // The exclusion set is a new HashSet, so adding g's keys leaves the caller's set
        // unchanged; it combines the given keys with every key already held by g.
        Set l = new HashSet(organismLocusTagKeyList);
        if (g != null) {
            l.addAll(g.getOrganismLocusTagKeySet());
        }
        boolean r = registerNonCoreElement(organisms, cluster, alignGroup, l);
        if (r) {
            if(g != null){
                g.setGlobalAlignGroup(alignGroup);
            }
            return alignGroup;
        }
        return null;
    }

    static GlobalAlignGroup createRnaAlignGroup(Organism organism, Gene gene) {

        // A null gene yields no group; otherwise the group holds exactly one element, keyed by the
        // locus tag with its domain number, and has no cluster or ortholog group.
        if (gene == null) {
            return null;
        }

        GlobalAlignGroup g = new GlobalAlignGroup();
        g.setGlobalAlignType(3); // RNA

        List<GlobalAlignElement> l = new ArrayList<GlobalAlignElement>();
        GlobalAlignElement alignElem = new GlobalAlignElement();
        alignElem.setOrganism(organism);
        alignElem.setLocusTag(gene.getLocusTagWithDomainNo());
        alignElem.setGlobalAlignGroup(g);
        l.add(alignElem);
        g.putElementList(organism.getOrganismCode(), l);

        return g;
    }

    static GlobalAlignGroup createComplementAlignGroup(GlobalAlignElement organismElement) {

        GlobalAlignGroup g = new GlobalAlignGroup();
        g.setGlobalAlignType(2); // non-core

        List<GlobalAlignElement> l = new ArrayList<GlobalAlignElement>();
        // The passed element is reassigned to the new group rather than copied, so it no longer
        // points at the group it had before.
        organismElement.setGlobalAlignGroup(g);
        l.add(organismElement);

        g.putElementList(organismElement.getOrganismCode(), l);
        return g;

    }

    boolean containsOrganism(String organismCode){
        return organismElementMap.containsKey(organismCode);
    }

    /** flag: universal */
    boolean isUniversal() {
        return universal;
    }

    private void setUniversal(boolean universal) {
        this.universal = universal;
    }

    /**
     * (organismElementMapのkey) contains (organismListの要素) ?
     * @param oldCore
     * @param organismList
     * @return
     */
    private boolean isUniversal(Collection oldCore, Map organismList) {

        // The size check comes first, since oldCore cannot be covered by fewer keys. Example:
        // oldCore {A, B} against keys {A, B, C} is true; against {A} it fails the size check;
        // against {A, C} containsAll fails.
        if(oldCore.size() > organismList.size()){
            return false;
        }

        if(!organismList.keySet().containsAll(oldCore)){
            return false;
        }

        return true;
    }

    /**
     * updateUniversal
     * @param oldCore
     */
    private void updateUniversal(Collection oldCore){
        setUniversal(isUniversal(oldCore, organismElementMap));
    }

    /** flag: oneToOne */
	boolean isOneToOne() {
        return oneToOne;
    }

	private void setOneToOne(boolean oneToOne) {
        this.oneToOne = oneToOne;
    }

    /**
     * 各organismListのグループ内の要素数は1以下か? (静的)
     * @param organismCodefromCore
     * @param organismList
     * @return 各organismListのグループ内の要素数は1以下か?
     */
	private static boolean isOneToOne(Collection organismCodefromCore, Map organismList) {
        // Organisms in the collection with no entry are skipped, so they do not break one-to-one.
        // Example: A with 1 element, B absent and C with 2 give false at C.
        for (Iterator iterator = organismCodefromCore.iterator(); iterator.hasNext();) {
            String organismCode = (String) iterator.next();
            List list = (List)organismList.get(organismCode);
            if(list == null){
                continue;
            }
            if(list.size() > 1){
                return false;
            }
        }
        return true;
    }

    /**
     * updateOneToOne
     * @param oldCore
     */
    private void updateOneToOne(Collection oldCore){
        setOneToOne(isOneToOne(oldCore, organismElementMap));
    }

    /** flag: unique */
	boolean isUnique() {
        return unique;
    }

	private void setUnique(boolean unique) {
        this.unique = unique;
    }

	/**
     * organismList内の全organismcodeからのaligngroup要素数が1つか?（かなり厳密）
     * @param organismListFromNonCoreAlignGroup
     * @param organimsList
     * @return
     */
	private static boolean isUnique(Collection organismListFromNonCoreAlignGroup, Map organimsList) {
        // Sums element counts over the listed organisms and stops once the total passes 1; the
        // result is true only when the total is exactly 1. Example: A with 1 and B absent gives
        // true, A and B with 1 each gives false, no elements at all gives false.
        int i = 0;
        for (Iterator it = organismListFromNonCoreAlignGroup.iterator(); it.hasNext();) {
            String organismCode = (String) it.next();
            List list = (List) organimsList.get(organismCode);
            if (list == null) {
                continue;
            }
            i = i + list.size();
            if (i > 1) {
                return false;
            }
        }
        return i == 1;
    }

    /**
     * updateUnique
     * @param oldCore
     */
    private void updateUnique(Collection oldCore){
        boolean b = isUnique(oldCore, organismElementMap);
        // With a partner, both groups must each hold exactly one element among the oldCore
        // organisms; a partner with none there makes unique false.
        if (getGlobalAlignGroup() != null) {
            b &= isUnique(oldCore, getGlobalAlignGroup().organismElementMap);
        }
        setUnique(b);
    }

    /**
     * The flags are snapshots: later changes to the element map or the partner leave them stale
     * until this runs again.
     */
    void updateStatus(Collection oldCore) {
        updateUniversal(oldCore);
        updateOneToOne(oldCore);
        updateUnique(oldCore);
    }

    /**
     * Maps each element of the organism to its locus tag without domain, in list order; an
     * organism with no entry gives an empty list.
     */
    List getLocusTagListWithoutDomain(String organismCode){
        List list = getAlignElementList(organismCode);
        List result = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            GlobalAlignElement element = (GlobalAlignElement) iter.next();
            result.add(element.getLocusTagWithoutDomain());
        }
        return result;
    }

    /**
     * One key per element across all organisms, built by GeneUtil from the organism code and the
     * stored locus tag; createNonCoreAlignGroup uses this set to exclude tags.
     */
    Set getOrganismLocusTagKeySet(){
        Set set = new HashSet();
        for (Iterator it = getOrganismCodeSet().iterator(); it.hasNext();) {
            String organismCode = (String)it.next();
            List elements = organismElementMap.get(organismCode);
            for (Iterator iter = elements.iterator(); iter.hasNext();) {
                GlobalAlignElement element = (GlobalAlignElement) iter.next();
                set.add(GeneUtil.createOrganismLocusTagKey(organismCode, element.getLocusTag()));
            }
        }
        return set;
    }

    boolean isCore(){
    	// The type codes 1, 2 and 3 set by the factories are interpreted by GlobalAlignType.
    	return GlobalAlignType.isCore(getGlobalAlignType());
    }

    boolean isNonCore(){
    	return GlobalAlignType.isNonCore(getGlobalAlignType());
    }

    boolean isRna(){
    	return GlobalAlignType.isRna(getGlobalAlignType());
    }

    protected Object clone() {
    	// The copy shares the partner, ortholog group, cluster and element objects but gives each
    	// organism a new list, so adding or removing elements in the clone leaves this group's
    	// lists intact; the elements still point at this group, not the clone.
    	GlobalAlignGroup g = new GlobalAlignGroup();
        g.setGlobalAlignGroup(this.getGlobalAlignGroup());
        g.setGlobalAlignType(this.getGlobalAlignType());
		g.setOrthologGroup(this.getOrthologGroup());
		g.setCluster(this.getCluster());

		g.setUniversal(isUniversal());
        g.setOneToOne(isOneToOne());
        g.setUnique(isUnique());

        for (Iterator it = getOrganismCodeSet().iterator(); it.hasNext();) {
            String organismCode = (String)it.next();
            List elements = getAlignElementList(organismCode);
            // g starts empty and each code appears once, so addElementList always takes its store
            // path here.
            g.addElementList(organismCode, new ArrayList(elements));
        }


        return g;
    }
}
