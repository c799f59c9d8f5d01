/*
 * Holds the server-relative CGI paths the client calls for gene properties, gene sets, cluster
 * properties, cluster sets, project clusters and two other services. One instance is built during
 * class initialization; its field initializers supply default paths, and the static block then
 * overwrites them from the properties file named by Const.BASE_SYSTEM_URL. Callers get that
 * instance through getInstance and read each path through its getter. Each path is looked up in
 * the file under the matching KEY_ constant.
 */
package cgdp.recog.system;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * This is a URL list class.
 */
public class URLList {

    /***
     * Logger
     */
    private static final ApplicationLogger logger = new ApplicationLogger(URLList.class);

    /**
     * URL list
     */
    private static final URLList URLLIST = new URLList();

    static {
        // Static initializers run in textual order, so logger and URLLIST are already assigned
        // when this runs. The KEY_ constants declared below are compile-time String constants,
        // which the compiler inlines, so they are usable here too.
        URLLIST.importUrlList();
    }

    /**
     * Key
     */
    private static final String KEY_GENE_PROP_TILTE_LIST = "getGenePropTitleList";
    /**
     * Each key must match a property name in the file exactly; updateUrl pairs every key with the
     * URL field of the same stem, e.g. KEY_GET_GENE_PROP with getGeneProp.
     */
    private static final String KEY_GET_GENE_PROP = "getGeneProp";
    private static final String KEY_PUT_GENE_PROP = "putGeneProp";
    private static final String KEY_DELETE_GENE_PROP = "deleteGeneProp";

    private static final String KEY_GENE_SET_TILTE_LIST = "getGeneSetTitleList";
    private static final String KEY_GET_GENE_SET = "getGeneSet";
    private static final String KEY_PUT_GENE_SET = "putGeneSet";
    private static final String KEY_DELETE_GENE_SET= "deleteGeneSet";

    private static final String KEY_CLUSTER_PROP_TILTE_LIST = "getClusterPropTitleList";
    private static final String KEY_GET_CLUSTER_PROP = "getClusterProp";
    private static final String KEY_PUT_CLUSTER_PROP = "putClusterProp";
    private static final String KEY_DELETE_CLUSTER_PROP = "deleteClusterProp";

    private static final String KEY_CLUSTER_SET_TILTE_LIST = "getClusterSetTitleList";
    private static final String KEY_GET_CLUSTER_SET = "getClusterSet";
    private static final String KEY_PUT_CLUSTER_SET = "putClusterSet";
    private static final String KEY_DELETE_CLUSTER_SET = "deleteClusterSet";

    private static final String KEY_LIST_PROJECT = "listProject";
    private static final String KEY_LIST_PROJECT_CLUSTER = "listProjectCluster";
    private static final String KEY_LIST_PROJECT_BASE_CLUSTER = "listProjectBaseCluster";
    private static final String KEY_PUT_PROJECT_CLUSTER = "putProjectCluster";
    private static final String KEY_GET_PROJECT_CLUSTER = "getProjectCluster";
    private static final String KEY_DELETE_PROJECT_CLUSTER = "deleteProjectCluster";

    private static final String KEY_DOMCLUST = "domclust";
    private static final String KEY_ORGANISM_SELECTION = "organismSelection";

    /**
     * URL
     */
    private String getGenePropTitleList = "/htbin/recog_project/list_gene_prop.cgi";
    /**
     * These defaults are set when the constructor runs for URLLIST, before importUrlList, so they
     * are the values left in place when the file cannot be loaded.
     */
    private String getGeneProp = "/htbin/recog_project/get_gene_prop.cgi";
    private String putGeneProp = "/htbin/recog_project/put_gene_prop.cgi";
    private String deleteGeneProp = "/htbin/recog_project/delete_gene_prop.cgi";

    private String getGeneSetTitleList = "/htbin/recog_project/list_gene_set.cgi";
    private String getGeneSet = "/htbin/recog_project/get_gene_set.cgi";
    private String putGeneSet = "/htbin/recog_project/put_gene_set.cgi";
    private String deleteGeneSet = "/htbin/recog_project/delete_cluster_set.cgi";

    private String getClusterPropTitleList = "/htbin/recog_project/list_cluster_prop.cgi";
    private String getClusterProp = "/htbin/recog_project/get_cluster_prop.cgi";
    private String putClusterProp = "/htbin/recog_project/put_cluster_prop.cgi";
    private String deleteClusterProp = "/htbin/recog_project/delete_cluster_prop.cgi";

    private String getClusterSetTitleList = "/htbin/recog_project/list_cluster_set.cgi";
    private String getClusterSet = "/htbin/recog_project/get_cluster_set.cgi";
    private String putClusterSet = "/htbin/recog_project/put_cluster_set.cgi";
    private String deleteClusterSet = "/htbin/recog_project/delete_cluster_set.cgi";

    private String listProject = "/htbin/recog_project/list_project.cgi";
    private String listProjectCluster = "/htbin/recog_project/list_project_cluster.cgi";
    private String listProjectBaseCluster = "/htbin/recog_project/list_project_base_cluster.cgi";
    private String putProjectCluster = "/htbin/recog_project/put_project_cluster.cgi";
    private String getProjectCluster = "/htbin/recog_project/get_project_cluster.cgi";
    private String deleteProjectCluster = "/htbin/recog_project/delete_project_cluster.cgi";

    private String domclust = "/htbin/RECOG/domclust.cgi";
    private String organismSelection = "/htbin/organism_selection.cgi";

    /**
     * Constructor.
     */
    private URLList() {
    }

    /*-------------------------------------------------------------
     * getter
     *------------------------------------------------------------*/
    /**
     * Returns instance.
     * @return instance.
     */
    public static URLList getInstance() {
        // The file has already been read during class initialization, so the returned instance
        // reflects the loaded paths, or the defaults if loading failed.
        return URLLIST;
    }

    /**
     * Returns URL.
     * @return URL.
     */
    public String getGetGenePropTitleList() {
        // The getters return the field as it stands, which is null for any key the loaded file did
        // not define.
        return getGenePropTitleList;
    }

    public String getGetGeneProp() {
        return getGeneProp;
    }

    public String getPutGeneProp() {
        return putGeneProp;
    }

    public String getDeleteGeneProp() {
        return deleteGeneProp;
    }

    public String getGetGeneSetTitleList() {
        return getGeneSetTitleList;
    }

    public String getGetGeneSet() {
        return getGeneSet;
    }

    public String getPutGeneSet() {
        return putGeneSet;
    }

    public String getDeleteGeneSet() {
        return deleteGeneSet;
    }

    public String getGetClusterPropTitleList() {
        return getClusterPropTitleList;
    }

    public String getGetClusterProp() {
        return getClusterProp;
    }

    public String getPutClusterProp() {
        return putClusterProp;
    }

    public String getDeleteClusterProp() {
        return deleteClusterProp;
    }

    public String getGetClusterSetTitleList() {
        return getClusterSetTitleList;
    }

    public String getGetClusterSet() {
        return getClusterSet;
    }

    public String getPutClusterSet() {
        return putClusterSet;
    }

    public String getDeleteClusterSet() {
        return deleteClusterSet;
    }

    public String getListProject() {
        return listProject;
    }

    public String getListProjectCluster() {
        return listProjectCluster;
    }

    public String getListProjectBaseCluster() {
        return listProjectBaseCluster;
    }

    public String getPutProjectCluster() {
        return putProjectCluster;
    }

    public String getGetProjectCluster() {
        return getProjectCluster;
    }

    public String getDeleteProjectCluster() {
        return deleteProjectCluster;
    }

    public String getDomclust() {
        return domclust;
    }

    public String getOrganismSelection() {
        return organismSelection;
    }

    /*-------------------------------------------------------------
     * data processing
     *------------------------------------------------------------*/
    /**
     * Loads property file.
     * If fails, logs and keeps the default values.
     */
    public void importUrlList() {
        // Any exception, such as a missing file or a read error, is caught and logged as a
        // warning. Because updateUrl runs only after load returns, a failed load changes no field.
        // Calling this again re-reads the file and overwrites every path.
        try {
            Properties properties = new Properties();
            properties.load(new FileInputStream(Const.BASE_SYSTEM_URL));
            // Properties.load has parsed key=value lines by this point; only then are the fields
            // replaced.
            updateUrl(properties);
        } catch (Exception e) {
            logger.warn("Fail to load system_url", e);
        }
    }

    /**
     * Updates URL.
     * @param properties property
     */
    private void updateUrl(Properties properties) {
        /*-------------------------------------------------------------
         * Gene Prop
         *------------------------------------------------------------*/
        getGenePropTitleList = properties.getProperty(KEY_GENE_PROP_TILTE_LIST);
        // Every field is assigned straight from getProperty, which returns null for an absent key.
        // So a file that loads but lacks a key sets that path to null rather than keeping its
        // default.
        getGeneProp = properties.getProperty(KEY_GET_GENE_PROP);
        putGeneProp = properties.getProperty(KEY_PUT_GENE_PROP);
        deleteGeneProp = properties.getProperty(KEY_DELETE_GENE_PROP);

        /*-------------------------------------------------------------
         * Gene Set
         *------------------------------------------------------------*/
        getGeneSetTitleList = properties.getProperty(KEY_GENE_SET_TILTE_LIST);
        getGeneSet = properties.getProperty(KEY_GET_GENE_SET);
        putGeneSet = properties.getProperty(KEY_PUT_GENE_SET);
        deleteGeneSet = properties.getProperty(KEY_DELETE_GENE_SET);

        /*-------------------------------------------------------------
         * Cluster Prop
         *------------------------------------------------------------*/
        getClusterPropTitleList = properties.getProperty(KEY_CLUSTER_PROP_TILTE_LIST);
        getClusterProp = properties.getProperty(KEY_GET_CLUSTER_PROP);
        putClusterProp = properties.getProperty(KEY_PUT_CLUSTER_PROP);
        deleteClusterProp = properties.getProperty(KEY_DELETE_CLUSTER_PROP);

        /*-------------------------------------------------------------
         * Cluster Set
         *------------------------------------------------------------*/
        getClusterSetTitleList = properties.getProperty(KEY_CLUSTER_SET_TILTE_LIST);
        getClusterSet = properties.getProperty(KEY_GET_CLUSTER_SET);
        putClusterSet = properties.getProperty(KEY_PUT_CLUSTER_SET);
        deleteClusterSet = properties.getProperty(KEY_DELETE_CLUSTER_SET);

        /*-------------------------------------------------------------
         * Project
         *------------------------------------------------------------*/
        listProject = properties.getProperty(KEY_LIST_PROJECT);
        listProjectCluster = properties.getProperty(KEY_LIST_PROJECT_CLUSTER);
        listProjectBaseCluster = properties.getProperty(KEY_LIST_PROJECT_BASE_CLUSTER);
        putProjectCluster = properties.getProperty(KEY_PUT_PROJECT_CLUSTER);
        getProjectCluster = properties.getProperty(KEY_GET_PROJECT_CLUSTER);
        deleteProjectCluster = properties.getProperty(KEY_DELETE_PROJECT_CLUSTER);

        // These two keys follow the same rule: absent in the file means null here.
        domclust = properties.getProperty(KEY_DOMCLUST);
        organismSelection = properties.getProperty(KEY_ORGANISM_SELECTION);
    }

    /**
     * Tests for method.
     * @param args argument
     */
    public static void main(String[] args) {
        // Prints the resolved path, or "null" when the loaded file had no such key, which makes it
        // a quick check of the file's contents.
        System.out.println(getInstance().getGetGenePropTitleList());
    }
}
