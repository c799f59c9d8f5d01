/*
 * Holds the settings of one hierarchical clustering run built on phylogenetic patterns or on a
 * gene or cell property, and exposes them in several forms: a display map, an ampersand-joined
 * query string with an MD5 hash of it, a sort-condition identity, and project properties that can
 * be written and read back. Setters and updateProperty fill the fields, and getQuery,
 * getQueryHash, createDisplayOptionMap and getPropertyList read them, so each output reflects
 * whatever was set last. Distance type, profile and info title live in the superclass and are
 * reached through getDistType, getProfile and getInfoTitle. Sort keys and cluster-info conditions
 * are not built here but taken from a template condition chosen by the cluster mode.
 */
package cgdp.recog.hcluster;

import cgdp.recog.calc.AbstractCalcCondition;
import cgdp.recog.calc.CoefType;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoClass;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.project.Project;
import cgdp.recog.server.EnvType;
import cgdp.recog.sort.InfoSortCondition;
import cgdp.recog.sort.SortCondition;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.Digest;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the calculation condition and its own sort condition. Two instances count as the
 * same sort when equalsSortCondition matches, and getHashCode mixes the same eight fields.
 */
public class HClustCondition extends AbstractCalcCondition implements InfoSortCondition,
        ApplicationPropertyAccessable {

    /**
     * Used only to report a failed hash creation in getQueryHash.
     */
    private static final ApplicationLogger LOGGER = new ApplicationLogger(HClustCondition.class);

    static final String NO_PHPAT_CLUSTER_PREFIX = "N";

    public static boolean isServer(final int execEnv) {
        return EnvType.isServer(execEnv);
    }

    public static boolean isLocal(final int execEnv) {
        return EnvType.isLocal(execEnv);
    }

    /**
     * Compares with equals on the argument, so execServer must be non-null; only the exact,
     * case-sensitive text of EXEC_SERVER_LOCAL counts as local.
     */
    public static boolean isLocal(final String execServer) {
        return (execServer.equals(EXEC_SERVER_LOCAL));
    }

    /**
     * The raw codes 2 here and 1 in setExecEnvLocal are interpreted by EnvType through isServer()
     * and isLocal(). The field starts at 0 until one of the setters runs.
     */
    public void setExecEnvServer() {
        this.execEnv = 2;
    }

    public void setExecEnvLocal() {
        this.execEnv = 1;
    }

    public void setExecEnv(final int execEnv) {
        this.execEnv = execEnv;
    }

    public int getExecEnv() {
        return this.execEnv;
    }

    public boolean isServer() {
        return isServer(this.execEnv);
    }

    public boolean isLocal() {
        return isLocal(this.execEnv);
    }

    public String getDomClustId() {
        return this.domClustId;
    }

    public void setDomClustId(final String domClustId) {
        this.domClustId = domClustId;
    }

    public String getExecServer() {
        return this.execServer;
    }

    public void setExecServer(final String execServer) {
        this.execServer = execServer;
    }

    public int getExecPort() {
        return this.execPort;
    }

    public void setExecPort(final int execPort) {
        this.execPort = execPort;
    }

    public String getDomClustName() {
        return this.domClustName;
    }

    public void setDomClustName(final String domClustName) {
        this.domClustName = domClustName;
    }

    public int getMinExist() {
        return this.minExist;
    }

    public void setMinExist(final int minExist) {
        this.minExist = minExist;
    }

    public double getCutoff() {
        return this.cutoff;
    }

    public void setCutoff(final double cutoff) {
        this.cutoff = cutoff;
    }

    public double getMissDistRatio() {
        return this.missDistRatio;
    }

    /**
     * Divides the cutoff by the ratio and caps the result at 1.0. With the defaults, 1.0 / 0.9 =
     * 1.11 is clamped to 1.0, while a cutoff of 0.45 gives 0.45 / 0.9 = 0.5. A ratio of 0 gives
     * infinity, which is clamped to 1.0, but 0 / 0 gives NaN, which fails the comparison and is
     * returned as is.
     */
    public double calcMissDist() {
        final double missDist = getCutoff() / getMissDistRatio();
        return (missDist > 1.0d ? 1.0d : missDist);
    }

    public void setMissDistRatio(final double missDistRatio) {
        this.missDistRatio = missDistRatio;
    }

    public String getModeCluster() {
        return this.modeCluster;
    }

    public void setModeCluster(final String modeCluster) {
        this.modeCluster = modeCluster;
    }

    public void setModeCluster() {
        this.modeCluster = MODE_CLUSTER_CLUSTER;
    }

    public void setModeSubCluster() {
        this.modeCluster = MODE_CLUSTER_SUBCLUSTER;
    }

    public boolean isModeCluster() {
        return (this.modeCluster == MODE_CLUSTER_CLUSTER);
    }

    public boolean isModeSubCluster() {
        return (this.modeCluster == MODE_CLUSTER_SUBCLUSTER);
    }

    /**
     * Maps the mode string to the integer used by the template factory and by the
     * HClustClusterMode property. It returns 2 in cluster mode and 1 for anything else, including
     * a mode string that matches neither constant.
     */
    public int getInoutType() {
        return isModeCluster() ? 2 : 1;
    }

    public double getProbabilityCutoff() {
        return this.probabilityCutoff;
    }

    public void setProbabilityCutoff(final double probabilityCutoff) {
        this.probabilityCutoff = probabilityCutoff;
    }

    /**
     * Converts the integer distance type held by the superclass into the key used in the query
     * string, while getTypeDistanceForHClust returns the raw integer and setTypeDistance converts
     * a key back into it.
     */
    public String getTypeDistance() {
        return CoefType.getTypeDistanceKey2TypeForHClust(getDistType());
    }

    public int getTypeDistanceForHClust() {
        return getDistType();
    }

    public void setTypeDistance(final String typeDistance) {
        setDistType( CoefType.getTypeDistanceForHClust(typeDistance));
    }

    String getTypeDistanceName() {
        return CoefType.getTypeDistanceKey2NameForHClust(getDistType());
    }

    /**
     * Only two labels exist, so any profile that isPattern() rejects is shown as Property.
     */
    private String getProfileName() {
        return isPattern() ? "Phylogenetic pattern" : "Property";
    }

    private String getExecEnvName() {
        return isLocal() ? "local" : "server";
    }

    private String getClusterModeName() {
        return isModeCluster() ? "Cluster" : "Sub Cluster";
    }

    public boolean isTargetFilteredClusterList() {
        return this.targetFilteredClusterList;
    }

    /**
     * This flag enters the query hash only for local runs.
     */
    void setTargetFilteredClusterList(boolean targetFilteredClusterList) {
        this.targetFilteredClusterList = targetFilteredClusterList;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * A LinkedHashMap keeps entries in insertion order, which is the order in which they are
     * shown. Min-exist is boxed as a Double like the real-valued settings. The Property row is
     * added only for gene-property profiles, and it reads getInfoTitle() at that point.
     */
    public Map createDisplayOptionMap() {
        final Map map = new LinkedHashMap();
        map.put(NAME_NAME, getLabel());
        map.put(NAME_EXECUTE, getExecEnvName());
        map.put(NAME_TARGET, getClusterModeName());
        map.put(NAME_MIN_EXIST, new Double(getMinExist()));
        map.put(NAME_CUTOFF, new Double(getCutoff()));
        map.put(NAME_MISS_DIST_RATIO, new Double(getMissDistRatio()));
        map.put(NAME_PROBCUT, new Double(getProbabilityCutoff()));
        map.put(NAME_PROFILE, getProfileName());
        if (isGeneProperty())
            map.put(NAME_PROPERTY, getInfoTitle().getName());
        map.put(NAME_DISTTYPE, getTypeDistanceName());
        return map;
    }

    /**
     * doCompress and scale are private and assigned only at their declarations, so this getter and
     * getScale always return true and 10000.
     */
    public boolean isDoCompress() {
        return this.doCompress;
    }

    public int getScale() {
        return this.scale;
    }

    public boolean isRestruct() {
        return restruct;
    }

    public void setRestruct(boolean restruct) {
        this.restruct = restruct;
    }

    /**
     * Builds key=value pairs joined by '&' in a fixed order. Values are appended without URL
     * encoding, so a null id appears as the text null. With the defaults the middle reads
     * min_exist=3&cutoff=1.0&missdist_ratio=0.9&mode_cluster=subcluster&probcut=1.0. The property
     * key and class are added only for gene-property profiles. This string feeds getQueryHash, so
     * changing a key or the order changes every hash.
     */
    public String getQuery() {
        final StringBuffer buf = new StringBuffer();
        buf.append("SRC_CLUST_TAB_ID");
        buf.append('=');
        buf.append(getDomClustId());
        buf.append('&');
        buf.append("min_exist");
        buf.append('=');
        buf.append(getMinExist());
        buf.append('&');
        buf.append("cutoff");
        buf.append('=');
        buf.append(getCutoff());
        buf.append('&');
        buf.append("missdist_ratio");
        buf.append('=');
        buf.append(getMissDistRatio());
        buf.append('&');
        buf.append("mode_cluster");
        buf.append('=');
        buf.append(getModeCluster());
        buf.append('&');
        buf.append("probcut");
        buf.append('=');
        buf.append(getProbabilityCutoff());
        buf.append('&');
        buf.append("disttype");
        buf.append('=');
        buf.append(getTypeDistance());
        if (isGeneProperty()) {
            buf.append('&');
            buf.append("property");
            buf.append('=');
            buf.append(getInfoTitle().getKey());
            buf.append('&');
            buf.append("property_class");
            buf.append('=');
            buf.append(getInfoTitle().getCls());
        }
        return buf.toString();
    }

    /**
     * Adds the execution target to the query, so the same settings sent to a different server or
     * port produce a different hash.
     */
    public String getQueryHash() {
        return getQueryHash(getQuery(), getExecServer(), getExecPort(), isLocal(),
                isTargetFilteredClusterList());
    }

    /**
     * Joins the parts with no separator and MD5-hashes the result through Digest. On
     * NoSuchAlgorithmException it logs a warning and returns null, so callers must handle a null
     * hash.
     */
    public static String getQueryHash(final String query, final String execServer, final int execPort,
            final boolean isLocal, final boolean targetFilteredClusterList) {
        try {
            final StringBuffer buf = new StringBuffer();
            buf.append(query);
            buf.append(execServer);
            buf.append(execPort);
            // the filtered-list flag is part of the hash only for local execution
            if (isLocal)
                buf.append(targetFilteredClusterList);
            return Digest.createMD5Hash(buf.toString());
        } catch (NoSuchAlgorithmException e) {
            LOGGER.warn("Fail to create phylopad query hash.", e);
            return null;
        }
    }

    public String getLabel() {
        return "Phylogenetic pattern clustering (PhyloPatClust)";
    }

    public boolean containsInfo(final AbstractInfoTitle abstractInfoTitle) {
        return false;
    }

    /**
     * Compares the same eight fields that getHashCode mixes, so equal conditions get equal hash
     * codes. Profile, info title, server, port, the filtered-list flag and the cache flag are not
     * compared, so conditions that differ only in these count as equal. Doubles are compared with
     * ==.
     */
    public boolean equalsSortCondition(final SortCondition sortCondition) {
        if (!(sortCondition instanceof HClustCondition))
            return false;
        final HClustCondition hClustHashCondition = (HClustCondition) sortCondition;
        return (getDomClustId().equals(hClustHashCondition.getDomClustId())
                && getMinExist() == hClustHashCondition.getMinExist()
                && getCutoff() == hClustHashCondition.getCutoff()
                && getMissDistRatio() == hClustHashCondition.getMissDistRatio()
                && getProbabilityCutoff() == hClustHashCondition.getProbabilityCutoff()
                && getTypeDistance().equals(hClustHashCondition.getTypeDistance()) && getModeCluster().equals(
                hClustHashCondition.getModeCluster()) && getExecEnv() == hClustHashCondition
                .getExecEnv());
    }

    /**
     * Combines those fields with a 31 multiplier, in the same order as equalsSortCondition. The
     * distance key is parsed by new Integer(String), so it must be a decimal integer string, or a
     * NumberFormatException is thrown.
     */
    public int getHashCode() {
        int hash = 1;
        hash = (hash * 31) + getDomClustId().hashCode();
        hash = (hash * 31) + new Integer(getMinExist()).hashCode();
        hash = (hash * 31) + new Double(getCutoff()).hashCode();
        hash = (hash * 31) + new Double(getMissDistRatio()).hashCode();
        hash = (hash * 31) + new Double(getProbabilityCutoff()).hashCode();
        hash = (hash * 31) + new Integer(getTypeDistance()).hashCode();
        hash = (hash * 31) + getModeCluster().hashCode();
        hash = (hash * 31) + new Integer(getExecEnv()).hashCode();
        return hash;
    }

    /**
     * Delegates to the info title for gene-property profiles. Every other profile puts each
     * element at index 0.
     */
    public int indexOfElement(final Object obj) {
        if (isGeneProperty())
            return getInfoTitle().indexOfElement(obj);
        return 0;
    }

    public boolean isAsc() {
        return true;
    }

    /**
     * Asks SortConditionFactory for a template condition keyed by the current inout type and
     * returns one part of it. getGeneInfoSortConditionList and getSortKeyList do the same, so
     * switching the mode changes all three results.
     */
    public ClusterInfoCalcCondition getClusterInfoCalcCondition() {
        return SortConditionFactory.createTemplatePhpatCondition(getInoutType())
                .getClusterInfoCalcCondition();
    }

    public List getGeneInfoSortConditionList() {
        return SortConditionFactory.createTemplatePhpatCondition(getInoutType())
                .getGeneInfoSortConditionList();
    }

    public String getOrganismCode() {
        return null;
    }

    public List getSortKeyList() {
        return SortConditionFactory.createTemplatePhpatCondition(getInoutType()).getSortKeyList();
    }

    /**
     * Of the three load flags, only the cluster-info flag is set.
     */
    public boolean isNeededLoadCellInfo() {
        return false;
    }

    public boolean isNeededLoadClusterInfo() {
        return true;
    }

    public boolean isNeededLoadGeneInfo() {
        return false;
    }

    public int getSortType() {
        return 6;
    }

    public String getSortName() {
        return "Phylogenetic pattern clustering (PhyloPatClust)";
    }


    public String getCategory() {
        return "HClust";
    }

    /**
     * Writes each setting under a fixed key in the HClust category, and these are the same keys
     * that updateProperty reads back. Cluster mode is stored as the inout-type integer rather than
     * the mode string. The title key and class are written only when a title is set, and the
     * project and category arguments are not used.
     */
    public List getPropertyList(final Project project, final String category) {
        final List list = new ArrayList();
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustExecEnv", String.valueOf(getExecEnv())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustClusterMode", String.valueOf(getInoutType())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustMinExist", String.valueOf(getMinExist())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustCutOff", String.valueOf(getCutoff())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustMissDistRatio", String.valueOf(getMissDistRatio())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustProbCutOff", String.valueOf(getProbabilityCutoff())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustProfile", String.valueOf(getProfile())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustDist", String.valueOf(getDistType())));
        AbstractInfoTitle title = getInfoTitle();
        if (title != null) {
            list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustInfoTitleKey", title.getKey()));
            list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustInfoCls", String.valueOf(title.getCls())));
        }
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustFilterClusterOnly", String.valueOf(isTargetFilteredClusterList())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustUseCache", String.valueOf(isUseCache())));
        return list;
    }

    public int getPropertyType() {
        return 2;
    }

    /**
     * Applies each key present in podMap on its own. A missing key leaves its field unchanged, and
     * a bad value, from a failed String cast or a failed parse, is swallowed, so that field also
     * keeps its previous value.
     */
    public void updateProperty(final Map podMap, final Project project, final String category) {
        if (podMap.containsKey("HClustExecEnv")) {
            try {
                setExecEnv(Integer.parseInt((String) podMap.get("HClustExecEnv")));
            } catch (Exception e) {
            }
        }
        // Turns the stored integer back into a mode through ClusterMode.isBaseCluster, and any
        // value it rejects selects sub-cluster mode.
        if (podMap.containsKey("HClustClusterMode")) {
            try {
                if (ClusterMode.isBaseCluster(Integer.parseInt((String) podMap.get("HClustClusterMode"))))
                    setModeCluster();
                else
                    setModeSubCluster();
            } catch (Exception e) {
            }
        }
        if (podMap.containsKey("HClustMinExist")) {
            try {
                setMinExist(Integer.parseInt((String) podMap.get("HClustMinExist")));
            } catch (Exception e) {
            }
        }
        if (podMap.containsKey("HClustCutOff")) {
            try {
                setCutoff(Double.parseDouble((String) podMap.get("HClustCutOff")));
            } catch (Exception e) {
            }
        }
        if (podMap.containsKey("HClustMissDistRatio")) {
            try {
                setMissDistRatio(Double.parseDouble((String) podMap.get("HClustMissDistRatio")));
            } catch (Exception e) {
            }
        }
        if (podMap.containsKey("HClustProbCutOff")) {
            try {
                setProbabilityCutoff(Double.parseDouble((String) podMap.get("HClustProbCutOff")));
            } catch (Exception e) {
            }
        }
        if (podMap.containsKey("HClustProfile")) {
            try {
                setProfile(Integer.parseInt((String) podMap.get("HClustProfile")));
            } catch (Exception e) {
            }
        }
        if (podMap.containsKey("HClustDist")) {
            try {
                setDistType(Integer.parseInt((String) podMap.get("HClustDist")));
            } catch (Exception e) {
            }
        }
        // Runs after HClustProfile has been applied, so isGeneProperty() reads the state left by
        // that step, and it needs both title keys. A class that is neither gene nor cell, or a
        // lookup that yields null, keeps the current title. Any exception instead resets the
        // profile to 1.
        if (podMap.containsKey("HClustInfoTitleKey") && podMap.containsKey("HClustInfoCls") && isGeneProperty()) {
            try {
                final String key = (String) podMap.get("HClustInfoTitleKey");
                final int cls = Integer.parseInt((String) podMap.get("HClustInfoCls"));
                AbstractInfoTitle title = null;
                if (InfoClass.isGene(cls)) {
                    title = GeneInfoFacade.getGeneInfoTitle(key);
                } else if (InfoClass.isCell(cls)) {
                    title = CellInfoFacade.getCellInfoTitle(key);
                }
                if (title != null)
                    setInfoTitle(title);
            } catch (Exception e) {
                setProfile(1);
            }
        }
        if (podMap.containsKey("HClustFilterClusterOnly")) {
            try {
                final String flag = (String) podMap.get("HClustFilterClusterOnly");
                // new Boolean(String) is true only for "true" in any case, and anything else,
                // including null, gives false.
                setTargetFilteredClusterList(new Boolean(flag).booleanValue());
            } catch (Exception e) {
            }
        }
        // This key has no try block, so a value that is not a String raises a ClassCastException
        // out of updateProperty instead of being ignored.
        if (podMap.containsKey("HClustUseCache")) {
            final String flag = (String) podMap.get("HClustUseCache");
            setUseCache(new Boolean(flag).booleanValue());
        }

    }

    private static final String NAME_NAME = "Name";

    private static final String NAME_EXECUTE = "Execute";

    private static final String NAME_TARGET = "Target";

    private static final String NAME_MIN_EXIST = "Minimum number of organisms";

    private static final String NAME_CUTOFF = "Cut off(%)";

    private static final String NAME_MISS_DIST_RATIO = "Miss Dist Ratio(%)";

    private static final String NAME_PROBCUT = "Probability Cutoff(%)";

    private static final String NAME_DISTTYPE = "Type of Distance";

    private static final String NAME_PROFILE = "Profile";

    private static final String NAME_PROPERTY = "Property";

    /**
     * These are the mode values compared by isModeCluster and isModeSubCluster and sent as
     * mode_cluster in the query.
     */
    private static final String MODE_CLUSTER_CLUSTER = "cluster";

    private static final String MODE_CLUSTER_SUBCLUSTER = "subcluster";

    /**
     * The server name that the String overload of isLocal treats as local.
     */
    static final String EXEC_SERVER_LOCAL = "Local";

    static final int EXEC_SERVER_PORT_LOCAL = 0;

    /**
     * Starting values for a new condition, which the setters and updateProperty overwrite.
     */
    private static final int DEFAULT_MIN_EXIST = 3;

    public static final double DEFAULT_CUTOFF = 1.0d;

    public static final double DEFAULT_MISS_DIST_RATIO = 0.9d;

    public static final double DEFAULT_PROBABILITY_CUTOFF = 1.0d;

    public static final String TYPE_DISTANCE = "N";

    private static final String DEFAULT_MODE_CLUSTER = MODE_CLUSTER_SUBCLUSTER;

    private static final boolean DEFAULT_DO_COMPRESS = true;

    private static final int DEFAULT_SCALE = 10000;

    private String domClustId;

    private String execServer;

    private int execPort;

    private String domClustName;

    private int minExist = DEFAULT_MIN_EXIST;

    private double cutoff = DEFAULT_CUTOFF;

    private double missDistRatio = DEFAULT_MISS_DIST_RATIO;

    private double probabilityCutoff = DEFAULT_PROBABILITY_CUTOFF;

    private String modeCluster = DEFAULT_MODE_CLUSTER;

    /**
     * Starts at 0, which is neither of the codes written by setExecEnvServer and setExecEnvLocal.
     */
    private int execEnv;

    /**
     * Included in the query hash only when execution is local, and persisted as
     * HClustFilterClusterOnly.
     */
    private boolean targetFilteredClusterList = false;

    /**
     * Persisted as HClustUseCache and restored by updateProperty.
     */
    private boolean useCache = true;

    private boolean doCompress = DEFAULT_DO_COMPRESS;

    private int scale = DEFAULT_SCALE;

    private boolean restruct = true;

}
