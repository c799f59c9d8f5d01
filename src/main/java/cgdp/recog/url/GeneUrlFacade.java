/*
 * Supplies the per-project list of gene link URLs and turns a chosen entry into a concrete address
 * for one gene. Reading the list first writes a two-entry default file when the project has none,
 * and then loads it through GeneUrlImporter. To resolve an entry, gene and cluster values are
 * gathered for its keys, ordered to match its key list and passed to GeneUrl.getUrl.
 * createUrlMenuList wraps each loaded entry in a GeneUrlItem, which calls back into getGeneInfoUrl
 * when run. The public lookups log failures and return null or an empty list instead of throwing.
 */
package cgdp.recog.url;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 遺伝子URLに関するクラスです.
 */
public class GeneUrlFacade {

//  クラス定数:ロガー
    private static final ApplicationLogger logger = new ApplicationLogger(GeneUrlFacade.class);

    //  クラスメソッド

    /**
     * デフォルトのGeneUrlファイルを作成します.
     * @throws Exception 例外が発生した場合
     */
    public static void createDefaultGeneUrlFile() throws Exception {

        // Resolves the file path of the currently set project; getGeneUrlList relies on this to
        // make sure the file it reads exists.
        createDefaultGeneUrlFile(DataManager.getProjectGeneUrlFilepath());

    }

    /**
     * 指定したファイルにデフォルトのGeneUrlファイルを作成します.
     * @param filepath 作成先ファイルパス
     * @throws Exception 例外が発生した場合
     */
    private static void createDefaultGeneUrlFile(String filepath) throws Exception {

        // An existing file is never overwritten, so entries saved by the user survive every later
        // call.
        if (new File(filepath).isFile()) return;

        GeneUrl geneUrl1 = createGeneAnnotationUrl();
        GeneUrl geneUrl2 = createClusterAnnotationUrl();
        // Both factory methods mark their entry as default, so the flags are set again here to
        // leave exactly one default, the gene entry, in the written file.
        geneUrl1.setDef(true);
        geneUrl2.setDef(false);
        List geneUrlList = new ArrayList();
        geneUrlList.add(geneUrl1);
        geneUrlList.add(geneUrl2);
        new GeneUrlExporter(filepath, geneUrlList).execute();

    }

    /**
     * MBGD遺伝子情報URLを作成します.
     * @return GeneUrl
     */
    public static GeneUrl createGeneAnnotationUrl() {

        GeneUrl geneUrl = new GeneUrl();

        geneUrl.setName("MBGD Gene Information");

        // The path part comes from the current option values, so a later change to those options
        // only reaches files written after it.
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        StringBuffer sb = new StringBuffer();
        // The template is the scheme, then the literal marker, then the configured path, joined
        // with no separator.
        sb.append("http://");
        sb.append("#exec_dclst_url");
        sb.append(optionValues.getGeneAnnotationUrl());
        geneUrl.setUrlTemplate(sb.toString());

        // The order of these three keys is the order in which getValueList supplies their values
        // to the template.
        geneUrl.addKey(GeneInfoTitle.TITLE_ORGANISM_CODE);
        geneUrl.addKey(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
        geneUrl.addKey(ClusterInfoFacade.getInfoTitle("domclust_id"));

        geneUrl.setDef(true);

        return geneUrl;

    }

    /**
     * MBGDクラスタ情報URLを作成します.
     * @return GeneUrl
     */
    public static GeneUrl createClusterAnnotationUrl() {

        GeneUrl geneUrl = new GeneUrl();

        geneUrl.setName("MBGD Cluster Information");

        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        StringBuffer sb = new StringBuffer();
        sb.append("http://");
        sb.append("#exec_dclst_url");
        sb.append(optionValues.getClusterAnnotationUrl());
        geneUrl.setUrlTemplate(sb.toString());

        // Two cluster keys, in this order; getValueList fills values in the same order when this
        // entry is resolved.
        geneUrl.addKey(ClusterInfoFacade.getInfoTitle("combine_clusterid"));
        geneUrl.addKey(ClusterInfoFacade.getInfoTitle("domclust_id"));
        geneUrl.setDef(true);

        return geneUrl;

    }

    /**
     * 設定されているプロジェクトのGeneUrl一覧を取得します.
     * @return GeneUrl一覧
     * @throws Exception 例外が発生した場合
     */
    public static List getGeneUrlList() throws Exception {

        // The default file is created for the current project.
        createDefaultGeneUrlFile();

        // Read after the default file step, so on a new project the importer sees the two default
        // entries.
        String filepath = DataManager.getProjectGeneUrlFilepath();
        GeneUrlImporter importer = new GeneUrlImporter(filepath);
        importer.execute();

        return importer.getGeneUrlList();

    }

    /**
     * プロジェクトのGeneUrl一覧を取得します.
     * @param project プロジェクト
     * @return GeneUrl一覧
     * @throws Exception 例外が発生した場合
     */
    public static List getGeneUrlList(Project project) throws Exception {

        // Same sequence as the no-argument version, but for a project passed in rather than the
        // one currently set.
        createDefaultGeneUrlFile(DataManager.getProjectGeneUrlFilepath(project));

        // Reads the file of the given project, for which the default file was created above.
        String filepath = DataManager.getProjectGeneUrlFilepath(project);
        GeneUrlImporter importer = new GeneUrlImporter(filepath);
        importer.execute();

        return importer.getGeneUrlList();

    }

    /**
     * 設定されているプロジェクトにGeneUrl一覧を保存します.
     * @param geneUrlList GeneUrl一覧
     * @throws Exception 例外が発生した場合
     */
    public static void saveGeneUrlList(List geneUrlList) throws Exception {

        String filepath = DataManager.getProjectGeneUrlFilepath();
        saveGeneUrlList(filepath, geneUrlList);

    }

    /**
     * 指定したファイルにGeneUrl一覧を保存します.
     * @param filepath 保存先ファイルパス
     * @param geneUrlList GeneUrl一覧
     * @throws Exception 例外が発生した場合
     */
    public static void saveGeneUrlList(String filepath, List geneUrlList) throws Exception {

        // Writes the whole list as given, so the file ends up holding exactly these entries.
        new GeneUrlExporter(filepath, geneUrlList).execute();

    }

    /**
     * デフォルトのGeneUrlを取得します.
     * @return デフォルトのGeneUrl
     * @throws Exception 例外が発生した場合
     */
    private static final GeneUrl getDefaultGeneUrl() throws Exception {

        List list = getGeneUrlList();
        // No entry to choose from, so there is no default.
        if (CollectionUtil.isNull(list)) return null;

        GeneUrl def = null;

        Iterator iter = list.iterator();
        // Takes the first entry whose default flag is set; any later flagged entries are ignored.
        while (iter.hasNext()) {
            GeneUrl geneUrl = (GeneUrl)iter.next();
            if (geneUrl.isDef()) {
                def = geneUrl;
                break;
            }
        }

        // With no flagged entry, the first entry stands in. For example, entries A (not default)
        // and B (default) give B, while A and B both unflagged give A.
        if (def == null && !list.isEmpty()) {
            def = (GeneUrl)list.get(0);
        }

        return def;

    }

    /**
     * デフォルトのURLを取得します.
     * @param clusterTbl クラスタ情報テーブル
     * @param organismCode 生物種コード
     * @param locusTag ロカスタグ
     * @return デフォルトのURL。エラーの場合はnull
     */
    public static String getDefaultUrl(ClusterTbl clusterTbl, String organismCode, String locusTag) {

        try {

            // Any exception here, including one raised while resolving the chosen entry, is logged
            // and turned into a null result.
            GeneUrl geneUrl = getDefaultGeneUrl();
            List valueList = getValueList(geneUrl, clusterTbl, organismCode, locusTag);

            return geneUrl.getUrl(valueList);

        } catch (Exception e) {
            logger.warn("Fail to load url file." , e);
            return null;
        }

    }

    /**
     * フィルタ項目の値一覧を取得します.
     * @param geneUrl GeneUrl
     * @param clusterTbl クラスタ情報テーブル
     * @param organismCode 生物種コード
     * @param locusTag ロカスタグ
     * @return フィルタ項目の値一覧。エラーの場合は空のリスト。
     */
    private static List getValueList(GeneUrl geneUrl, ClusterTbl clusterTbl, String organismCode, String locusTag) {

        try {

            // Cluster values come from the cluster holding this gene, limited to the entry's keys.
            ClusterInfo clusterInfo = ClusterInfoFacade.createClusterInfo(clusterTbl
                                                                          , clusterTbl.getCluster(organismCode, locusTag)
                                                                          , geneUrl.getKeyList());
            GeneInfo geneInfo = GeneInfoFacade.createGeneInfo(organismCode, locusTag, geneUrl.getKeyList());
            Map allValueMap = new HashMap();
            // Gene values are added after cluster values, so where both supply the same key the
            // gene value wins.
            allValueMap.putAll(clusterInfo.getValueMap());
            allValueMap.putAll(geneInfo.getValueMap());

            List valueList = new ArrayList();

            // One value is added per key, in key order, so position i of the result matches key i
            // of the template. A key with no value still adds null, which keeps later positions
            // aligned.
            Iterator iter = geneUrl.getKeyList().iterator();
            while (iter.hasNext()) {
                AbstractInfoTitle infoTitle = (AbstractInfoTitle)iter.next();
                valueList.add(allValueMap.get(infoTitle));
            }
            return valueList;

        } catch (Exception e) {
            logger.warn("Fail to load url file." , e);
            // An empty list rather than null, so callers can still pass the result to getUrl.
            return new ArrayList();
        }

    }

    /**
     * 指定したURLを取得します.
     * @param geneUrl GeneUrl
     * @param clusterTbl クラスタ情報テーブル
     * @param organismCode 生物種コード
     * @param locusTag ロカスタグ
     * @return 遺伝子情報URL
     */
    static String getGeneInfoUrl(GeneUrl geneUrl, ClusterTbl clusterTbl, String organismCode, String locusTag) {

        // Package-private; GeneUrlItem calls it when its menu entry is run.
        List valueList = getValueList(geneUrl, clusterTbl, organismCode, locusTag);

        return geneUrl.getUrl(valueList);

    }

    /**
     * 指定したクラスタ情報URLを取得します.
     * <p>URLに渡す値の順序は以下の通りです。</p>
     * <ol>
     * <li>ロカスタグ</li>
     * <li>生物種コード</li>
     * </ol>
     * @param organismCode 生物種コード
     * @param locusTag ロカスタグ
     * @return クラスタ情報URL
     */
    public static String getClusterInfoUrl(String organismCode, String locusTag) {

        // Uses a freshly built cluster entry, not the project file, so user edits to that entry do
        // not change this URL.
        GeneUrl geneUrl = createClusterAnnotationUrl();

        // The values are passed by position, locus tag first and organism code second.
        List valueList = new ArrayList();
        valueList.add(locusTag);
        valueList.add(organismCode);

        return geneUrl.getUrl(valueList);

    }

    /**
     * GeneInfoメニュー一覧を作成します.
     * @param actionListener リスナー
     * @param mediator メディエータ
     * @param clusterTbl クラスタ情報テーブル
     * @param organismCode 生物種コード
     * @param locusTag ロカスタグ
     * @return GeneInfoメニュー一覧。エラーの場合は空のリスト。
     */
    public static List createUrlMenuList(ActionListener actionListener, MediatorImpl mediator, ClusterTbl clusterTbl, String organismCode, String locusTag) {

        try {

            // Menu items follow the order of the entries in the project file.
            List geneUrlList = getGeneUrlList();
            List menuList = new ArrayList();

            Iterator iter = geneUrlList.iterator();
            while (iter.hasNext()) {
                GeneUrl geneUrl = (GeneUrl)iter.next();
                // Each item keeps the gene context, so its URL is resolved only when the item is
                // run.
                menuList.add(new GeneUrlItem(actionListener, mediator, clusterTbl, geneUrl, organismCode, locusTag));
            }

            return menuList;

        } catch (Exception e) {
            logger.warn("Fail to load url file." , e);
            return new ArrayList();
        }

    }

}
