/*
 * Holds one named filter over a set of species IDs with display names and decides, through
 * isMatchCondition, whether a collection of active IDs satisfies it. ALL requires every target ID
 * to be active, NONE requires none, and ANY compares the active count with lower and upper
 * thresholds that are either absolute counts or fractions of the target size, depending on
 * countFlag. Excluded IDs are removed before every test. When taxUnit and the shared static
 * TaxonomyTree are both set, counts are of distinct taxa of that rank rather than genomes. The
 * object is also its own drag-and-drop payload and carries an activation flag.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaxFilterCondition implements FilterActivation, Transferable {

    //Transferable
    private static final String FLAVOR_NAME = "FilterCondition";
    /**
     * The local-object MIME type means a transfer hands over this very instance within the same
     * JVM rather than a serialized copy.
     */
    private static final DataFlavor FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, FLAVOR_NAME);

    // Filter condition types
    public static final int ALL = 1;
    public static final int ANY = 2;
    public static final int NONE = 3;
    /**
     * CANCEL satisfies none of isAll, isAny or isNone, so isMatchCondition returns false for it;
     * isExclude tests for it.
     */
    public static final int CANCEL = 0;

    /**
     * -1 marks a condition with no real ID yet; isAnyNew and isAnyAdd use it to tell new ANY
     * requests from ones aimed at an existing condition.
     */
    public static final long DEFAULT_FILTER_ID = -1;
    public static final int DEFAULT_LESS_THRESHOLD_COUNT = 0;
    public static final int DEFAULT_MORE_THRESHOLD_COUNT = 1;
    public static final double DEFAULT_LESS_THRESHOLD_PERCENT = 0.0;
    /**
     * With the defaults (percent mode, only the upper bound on, 0.5), an ANY condition over 10
     * units matches when at least ceil(0.5*10)=5 of them are active.
     */
    public static final double DEFAULT_MORE_THRESHOLD_PERCENT = 0.5;

    static final boolean DEFAULT_COUNT_FLAG = false;
    static final boolean DEFAULT_LESS_COUNT = false;
    static final boolean DEFAULT_MORE_COUNT = true;
    static final boolean DEFAULT_LESS_PERCENT = false;
    static final boolean DEFAULT_MORE_PERCENT = true;

    private long id = DEFAULT_FILTER_ID;
    private String name;
    private int condition;
    /**
     * Maps species ID to display name. It is a private copy made in the constructor, so later
     * changes to the caller's map do not reach it.
     */
    private Map spMap;

    /**
     * Each pair of enable flags is consulted only in its own mode: the Count flags when countFlag
     * is true, the Percent flags otherwise.
     */
    private boolean lessCount = DEFAULT_LESS_COUNT;
    private boolean moreCount = DEFAULT_MORE_COUNT;
    private boolean lessPercent = DEFAULT_LESS_PERCENT;
    private boolean morePercent = DEFAULT_MORE_PERCENT;

    private int lessThresholdCount = DEFAULT_LESS_THRESHOLD_COUNT;
    private int moreThresholdCount = DEFAULT_MORE_THRESHOLD_COUNT;

    private double lessThresholdPercent = DEFAULT_LESS_THRESHOLD_PERCENT;
    private double moreThresholdPercent = DEFAULT_MORE_THRESHOLD_PERCENT;

    /**
     * true: thresholds are counts
     * false: thresholds are percentages
     */
    private boolean countFlag = DEFAULT_COUNT_FLAG;

    private boolean active = true;

    // Rank counted by Any thresholds instead of genomes; null means genomes
    private String taxUnit = null;

    /**
     * Static, so one tree serves all conditions; until setTaxTree supplies it, every count falls
     * back to genomes even if taxUnit is set.
     */
    private static TaxonomyTree taxTree;

    public TaxFilterCondition(String name, int condition, Map spSet) {
        // ID from creation time
        id = System.currentTimeMillis();

        this.name = name;
        this.condition = condition;

        spMap = new HashMap(spSet);
    }

    public static TaxFilterCondition createFilterCondition(String name, int condition, Map spSet) {
        return new TaxFilterCondition(name, condition, spSet);
    }

    /**
     * Builds an ANY condition in count mode, so the thresholds are numbers of active genomes, or
     * of taxa once a rank is set.
     */
    public static TaxFilterCondition createAnyCountFilterCondition(String name, Map spSet
                                                                                        , boolean lessCount, boolean moreCount
                                                                                        , int lessThresholdCount, int moreThresholdCount) {

        TaxFilterCondition filterCnd = new TaxFilterCondition(name, ANY, spSet);
        filterCnd.setCountFlag(true);

        filterCnd.setLessCount(lessCount);
        filterCnd.setMoreCount(moreCount);

        filterCnd.setLessThresholdCount(lessThresholdCount);
        filterCnd.setMoreThresholdCount(moreThresholdCount);

        return filterCnd;
    }

    /**
     * Builds an ANY condition in percent mode; thresholds are fractions of the target size (0.5
     * means half), turned into counts at match time.
     */
    public static TaxFilterCondition createAnyPercentFilterCondition(String name, Map spSet
                                                                                        , boolean lessPercent, boolean morePercent
                                                                                        , double lessThresholdPercent, double moreThresholdPercent) {

        TaxFilterCondition filterCnd = new TaxFilterCondition(name, ANY, spSet);
        filterCnd.setCountFlag(false);

        filterCnd.setLessPercent(lessPercent);
        filterCnd.setMorePercent(morePercent);

        filterCnd.setLessThresholdPercent(lessThresholdPercent);
        filterCnd.setMoreThresholdPercent(moreThresholdPercent);

        return filterCnd;
    }

    /**
     * Dispatches on the condition code; CANCEL or any other code never matches.
     */
    boolean isMatchCondition(Collection activeSpID, Collection excludeSpID) {
        if (isAll()) {
            return isMatchAll(activeSpID, excludeSpID);
        } else if (isAny()) {
            return isMatchAny(activeSpID, excludeSpID);
        } else if (isNone()) {
            return isMatchNone(activeSpID, excludeSpID);
        } else {
            return false;
        }
    }

    /**
     * Sp IDs of this condition without the excluded ones.
     */
    private Set getTargetSpSet(Collection excludeSpID) {
        // Copying the keys keeps removeAll from deleting entries of spMap itself.
        Set targetSpId = new HashSet(spMap.keySet());
        targetSpId.removeAll(excludeSpID);
        return targetSpId;
    }

    private boolean isMatchAll(Collection activeSpID, Collection excludeSpID) {
        Set targetSpId = getTargetSpSet(excludeSpID);

        // An empty target set, for example when every ID is excluded, matches.
        return activeSpID.containsAll(targetSpId);
    }

    private boolean isMatchNone(Collection activeSpID, Collection excludeSpID) {
        Set targetSpId = getTargetSpSet(excludeSpID);

        for (Iterator iter = targetSpId.iterator(); iter.hasNext();) {
            String spID = (String) iter.next();

            if (activeSpID.contains(spID)) {
                return false;
            }
        }

        // Also true when the target set is empty.
        return true;
    }

    private boolean isMatchAny(Collection activeSpID, Collection excludeSpID) {
        Set targetSpId = getTargetSpSet(excludeSpID);

        // number of target sp that are active
        Set containSpId = new HashSet();

        for (Iterator iter = targetSpId.iterator(); iter.hasNext();) {
            String spID = (String) iter.next();

            if (activeSpID.contains(spID)) {
                containSpId.add(spID);
            }
        }
        // Active targets are counted in taxUnit units: IDs a and b under one genus plus c without
        // one give 2 when taxUnit names the genus rank.
        int contain = countTaxUnit(containSpId, taxUnit);

        boolean isMatch = false;

        if (isLess() && isMore()) {
            int lessThreshold = getLessThresholdCount(excludeSpID);
            int moreThreshold = getMoreThresholdCount(excludeSpID);

            // Example in percent mode with 10 targets, lessPercent 0.2 and morePercent 0.5: the
            // thresholds are floor(2.0)=2 and ceil(5.0)=5, and since 2 < 5 the test is an or,
            // matching 0 to 2 or 5 and more active. With counts less 5 and more 2 it becomes an
            // and, matching 2 to 5 active.
            if (isAnyConditionConbinedAnd(excludeSpID)) {
                //and
                isMatch = (contain <= lessThreshold) & (contain >= moreThreshold);
            } else {
                //or
                isMatch = (contain <= lessThreshold) | (contain >= moreThreshold);
            }

        } else if (isLess()) {
            isMatch = contain <= getLessThresholdCount(excludeSpID);

        } else if (isMore()) {
            isMatch = contain >= getMoreThresholdCount(excludeSpID);

        }

        // With neither bound enabled in the current mode, ANY never matches.
        return isMatch;
    }

    /**
     * @return true:and false:or
     */
    boolean isAnyConditionConbinedAnd(Collection excludeSpID) {
        // When the lower threshold is at least the upper one, the two ranges overlap and the
        // bounds combine as a band; otherwise they are disjoint and either side is enough.
        return getLessThresholdCount(excludeSpID) >= getMoreThresholdCount(excludeSpID);
    }

    /**
     * An ID already present keeps its existing name and reports no change.
     */
    private boolean addSp(String spId, String spName) {
        if (spMap.containsKey(spId)) {
            return false;
        } else {
            spMap.put(spId, spName);
            return true;
        }
    }

    boolean addSpList(Map spSet) {
        boolean isModify = false;

        for (Iterator iter = spSet.keySet().iterator(); iter.hasNext();) {
            String spId = (String) iter.next();
            // Every entry is visited; the result is true if at least one new ID was added.
            isModify |= addSp(spId, (String) spSet.get(spId));
        }

        return isModify;
    }

    boolean removeSp(Collection removeSpList) {
        boolean isModify = false;

        for (Iterator iter = removeSpList.iterator(); iter.hasNext();) {
            // A key stored with a null name is removed but does not count as a change, because
            // remove then returns null.
            isModify |= spMap.remove(iter.next()) != null;
        }

        return isModify;
    }

    boolean isEmptySp() {
        return spMap.isEmpty();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    int getCondition() {
        return condition;
    }

    Set getSpSet() {
        return new HashSet(spMap.keySet());
    }

    /**
     * Sorted by the natural order of the ID strings, which gives a stable display order.
     */
    List getSpList() {
        List spList = new ArrayList(spMap.keySet());
        Collections.sort(spList);
        return spList;
    }

    String getSpName(String spId) {
        return (String) spMap.get(spId);
    }

    int getSpSize() {
        return spMap.size();
    }

    /**
     * Number of units of the given rank among the sp of this condition; null means genomes.
     */
    int getTargetSpSize(String taxUnit) {
        return countTaxUnit(spMap.keySet(), taxUnit);
    }

    public String getTaxUnit() {
        return taxUnit;
    }

    void setTaxUnit(String rank) {
        this.taxUnit = rank;
    }

    void unsetTaxUnit() {
        this.taxUnit = null;
    }

    public static void setTaxTree(TaxonomyTree tree) {
        taxTree = tree;
    }

    /**
     * Counts the distinct taxa of the rank that the sp belong to. A sp without an ancestor of that
     * rank (or without a taxonomy tree) counts as its own unit; a null rank counts genomes.
     */
    private static int countTaxUnit(Collection spIds, String taxUnit) {
        if (taxUnit == null || taxTree == null) {
            return spIds.size();
        }
        Set units = new HashSet();
        for (Iterator iter = spIds.iterator(); iter.hasNext();) {
            String spId = (String) iter.next();
            Object unit = spId;
            TaxonomyTreeNode node = taxTree.getTaxonomyTreeNode(spId);
            // Walks up from the species node toward the root, stopping at the first ancestor whose
            // rank equals taxUnit or when a parent is not a TaxonomyTreeNode.
            for (; node != null; node = (node.getParent() instanceof TaxonomyTreeNode)
                    ? (TaxonomyTreeNode) node.getParent() : null) {
                if (taxUnit.equals(node.getRank())) {
                    unit = node;
                    break;
                }
            }
            // The ID string stands for the unit when no ancestor matched; species sharing one
            // matching ancestor node collapse into a single set entry.
            units.add(unit);
        }
        return units.size();
    }

    /**
     * Returns the upper threshold of the current mode, an int count or a fraction, widened to
     * double.
     */
    double getMaxThreshold() {
        if (isCountFlag()) {
            return getMoreThresholdCount();
        } else {
            return getMoreThresholdPercent();
        }
    }

    double getLessThresholdPercent() {
        return lessThresholdPercent;
    }

    double getMoreThresholdPercent() {
        return moreThresholdPercent;
    }

    int getLessThresholdCount() {
        return lessThresholdCount;
    }

    int getMoreThresholdCount() {
        return moreThresholdCount;
    }

    private int getLessThresholdCount(Collection excludeSpID) {
        if (isCountFlag()) {
            return getLessThresholdCount();
        } else {
            int spSize = countTaxUnit(getTargetSpSet(excludeSpID), taxUnit);
            // Percent mode rounds the lower bound down, so 0.25 of 10 units allows at most 2. The
            // unit count comes from the target set minus exclusions.
            int threshold = (int) Math.floor(getLessThresholdPercent() * spSize);
            return threshold;
        }
    }

    private int getMoreThresholdCount(Collection excludeSpID) {
        if (isCountFlag()) {
            return getMoreThresholdCount();
        } else {
            int spSize = countTaxUnit(getTargetSpSet(excludeSpID), taxUnit);
            // The upper bound rounds up, so 0.25 of 10 units requires at least 3 active.
            int threshold = (int) Math.ceil(getMoreThresholdPercent() * spSize);
            return threshold;
        }
    }

    /**
     * Switches the whole condition's mode before storing the value; in count mode the value is
     * truncated, so 2.9 becomes 2.
     */
    void setLessThreshold(boolean countFlag, double threshold) {
        setCountFlag(countFlag);
        if (countFlag) {
            setLessThresholdCount((int) threshold);
        } else {
            setLessThresholdPercent(threshold);
        }
    }

    /**
     * Works like setLessThreshold for the upper bound; if the two are called with different flags,
     * the mode of the last call wins.
     */
    void setMoreThreshold(boolean countFlag, double threshold) {
        setCountFlag(countFlag);
        if (countFlag) {
            setMoreThresholdCount((int) threshold);
        } else {
            setMoreThresholdPercent(threshold);
        }
    }

    void setLessThresholdPercent(double percent) {
        this.lessThresholdPercent = percent;
    }

    void setLessThresholdCount(int count) {
        this.lessThresholdCount = count;
    }

    void setMoreThresholdPercent(double percent) {
        this.moreThresholdPercent = percent;
    }

    void setMoreThresholdCount(int count) {
        this.moreThresholdCount = count;
    }

    boolean isAll() {
        return isAll(condition);
    }

    boolean isAny() {
        return condition == ANY;
    }

    boolean isNone() {
        return isNone(condition);
    }

    public static boolean isAll(int cnd) {
        return cnd == ALL;
    }

    public static boolean isAny(int cnd) {
        return cnd == ANY;
    }

    public static boolean isNone(int cnd) {
        return cnd == NONE;
    }

    public static boolean isExclude(int cnd) {
        return cnd == CANCEL;
    }

    boolean equalsId(long id) {
        return this.id == id;
    }

    boolean equalsCondition(int cnd) {
        return condition == cnd;
    }

    boolean equalsSpList(Collection spSet) {
        return new HashSet(spMap.keySet()).equals(spSet);
    }

    boolean containsSp(String spId) {
        return spMap.containsKey(spId);
    }

    /**
     * True for an ANY request that should create a new condition (default ID); isAnyAdd covers one
     * that adds to an existing condition.
     */
    public static boolean isAnyNew(int cnd, long id) {
        return isAny(cnd) && (id == DEFAULT_FILTER_ID);
    }

    static boolean isAnyAdd(int cnd, long id) {
        return isAny(cnd) && (id != DEFAULT_FILTER_ID);
    }

    /**
     * Picks the enable flag for the current mode; the other mode's flag is kept but ignored.
     */
    private boolean isLess() {
        if (isCountFlag()) {
            return isLessCount();

        } else {
            return isLessPercent();
        }
    }

    private boolean isMore() {
        if (isCountFlag()) {
            return isMoreCount();

        } else {
            return isMorePercent();
        }
    }

    boolean isLessCount() {
        return lessCount;
    }

    void setLessCount(boolean lessCount) {
        this.lessCount = lessCount;
    }

    boolean isMoreCount() {
        return moreCount;
    }

    void setMoreCount(boolean moreCount) {
        this.moreCount = moreCount;
    }

    boolean isLessPercent() {
        return lessPercent;
    }

    void setLessPercent(boolean lessPercent) {
        this.lessPercent = lessPercent;
    }

    boolean isMorePercent() {
        return morePercent;
    }

    void setMorePercent(boolean morePercent) {
        this.morePercent = morePercent;
    }

    boolean isCountFlag() {
        return countFlag;
    }

    void setCountFlag(boolean countFlag) {
        this.countFlag = countFlag;
    }

    //Transferable ------------------------------
    public Object getTransferData(DataFlavor sFlavor) throws UnsupportedFlavorException, IOException {
        // Returns this instance whatever flavor is requested.
        return this;
    }

    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] flavor = new DataFlavor[1];
        flavor[0] = FLAVOR;
        return flavor;
    }

    public boolean isDataFlavorSupported(DataFlavor sFlavor) {
        // Only the presentable name is compared, so any flavor named FilterCondition is accepted
        // whatever its MIME type.
        return sFlavor.getHumanPresentableName().equals(FLAVOR_NAME);
    }

    //=============Activation===========================
    public void flipFilterActive() {
        // The flag starts true after construction; each call inverts it.
        setFilterActive(!isFilterActive());
    }

    public boolean isFilterActive() {
        return active;
    }

    public void setFilterActive(boolean b) {
        active = b;
    }

    /**
     * Always false for this kind of filter.
     */
    public boolean isSyncEnable() {
        return false;
    }
}
