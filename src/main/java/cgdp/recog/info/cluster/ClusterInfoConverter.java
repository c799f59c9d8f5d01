/*
 * Computes one value per cluster from per-organism gene or cell property values, then merges the
 * results into the local cluster info and exports them as a background process. execute picks the
 * gene or cell path from the condition. Each path builds a map from cluster to a map from organism
 * code to number, and fills entries it could not read with a complement derived from the cluster's
 * mean over every organism. createClusterInfoMap then feeds each cluster's values to the
 * Calculater chosen by the condition's calc type. done runs afterwards to show a stored error or
 * to refresh the mediator's label.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.Calculater;
import cgdp.recog.calc.CalculaterFactory;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.cell.CellInfo;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoMultiInfoManager;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.LocusTagComparator;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * クラスター情報変換処理クラス。
 * 
 */
public class ClusterInfoConverter extends AbstractThreadProcess {

    /**
     * ロガー。
     */
    private static final ApplicationLogger logger = new ApplicationLogger(
        ClusterInfoConverter.class);

    /**
     * 親コンポーネント。
     */
    private Component parent;

    /**
     * メディエータ。
     */
    private MediatorImpl mediator;

    /**
     * 条件オブジェクト。
     */
    private ClusterInfoConvertCondition condition;

    /**
     * 算出対象のクラスター。
     */
    private List clusterList = new ArrayList();

    /**
     * コンストラクタ。
     * 
     * @param parent 親部品
     * @param mediator メディエータ
     * @param condition 条件オブジェクト
     * @param clusterList 算出対象のクラスター
     */
    public ClusterInfoConverter(Component parent, MediatorImpl mediator,
        ClusterInfoConvertCondition condition, List clusterList) {
        this.parent = parent;
        this.mediator = mediator;
        this.condition = condition;
        this.clusterList = clusterList;
    }

    /**
     * <p>
     * 処理実行。
     * 
     * @param progress 進捗マネージャ
     */
    public void execute(ProgressImpl progress) {

        try {

            // Each path increments once per cluster per organism, so the total is their product.
            // For example, 3 organisms and 50 clusters give 150 steps.
            progress.setTotal(condition.getOrganismCodeC().size()
                * clusterList.size());

            // クラスターリスト
            List clusterList = this.clusterList;

            // クラスターと生物コードをキーとする残基表現値のマップを作成
            Map clusterOrganismCodeValueMap = new HashMap();
            // Gene is tested first, so if both flags are set the gene path runs.
            if (condition.isGene()) {
                clusterOrganismCodeValueMap = createClusterOrganismCodeValueMapForGene(progress);
            } else if (condition.isCell()) {
                clusterOrganismCodeValueMap = createClusterOrganismCodeValueMapForCell(progress);
            }

            // クラスター情報タイトル
            ClusterInfoTitle clusterInfoTitle = condition.createClusterInfoTitle();

            // クラスター情報IDと情報マップを作成
            Map clusterInfoMap = createClusterInfoMap(clusterList,
                clusterOrganismCodeValueMap, clusterInfoTitle);

            // クラスター情報出力のためのタイトルリストを作成
            List registeredInfoTitleList = new ArrayList();
            // The title list holds exactly two entries: the ID title followed by the computed
            // title. The merge and the export below both receive it.
            registeredInfoTitleList.add(ClusterInfoTitle.TITLE_ID);
            registeredInfoTitleList.add(clusterInfoTitle);

            // インポートをマージ
            ClusterInfoRegister.margeLocalClusterInfo(
                condition.getDomClustId(), condition.getClusterInfoType(),
                registeredInfoTitleList, clusterInfoMap);

            // エクスポートのためクラスター情報リストを作る。
            List clusterInfoList = new ArrayList(clusterInfoMap.values());

            // The export list was copied from clusterInfoMap after the merge call, so it holds the
            // map's entries as the merge left them.
            ClusterInfoRegister.exportClusterInfo(condition.getDomClustId(),
                condition.getClusterInfoType(), clusterInfoList,
                registeredInfoTitleList);

        } catch (Exception e) {

            // Any exception from either path, the merge or the export ends here. setError and
            // setErrorMessage make done show this message instead of updating the label.
            String message = "Fail to caclulate the cluster property."
                + " Gene property:" + condition.getInfoTitle().getName()
                + "Cluster property:" + condition.getName();
            logger.warn(message, e);

            setError(true);
            setErrorMessage(message);
        }

    }

    /**
     * <p>
     * クラスターと生物コードをキーとする遺伝子情報表現値のマップを作成。
     * 
     * @throws Exception
     */
    private Map createClusterOrganismCodeValueMapForGene(ProgressImpl progress)
        throws Exception {

        // クラスターと生物コードをキーとする算出値のマップ
        Map clusterOrganismCodeValueMap = new HashMap();

        // クラスターと生物コードをキーとする遺伝子情報の合計値のマップ
        Map clusterOrganismCodeSumMap = new HashMap();

        // クラスターと生物種コードをキーとする遺伝子個数のマップ（平均値の割る数）
        Map clusterOrganismCodeCountMap = new HashMap();

        // クラスターと情報がないとした生物種のセットのマップ
        Map clusterOrganismCodeSetInfo = new HashMap();

        // クラスターと遺伝子がないとした生物種のセットのマップ
        Map clusterOrganismCodeSetGene = new HashMap();

        // 残基を生物種ごとに処理しデータを登録
        Iterator organismCodeIterator = condition.getOrganismCodeC()
            .iterator();
        // The outer loop runs over organisms and the inner loop over clusters. The gene info map
        // and the comparator are built once per organism and shared by every cluster in the inner
        // loop.
        while (organismCodeIterator.hasNext()) {

            // 生物コード
            String organismCode = (String)organismCodeIterator.next();

            // 遺伝子情報マップ
            Map geneInfoMap = GeneInfoFacade.createGeneInfoMap(clusterList,
                organismCode, condition.getInfoTitle());

            // 遺伝子情報複数値処理クラス
            LocusTagComparator comparator = new LocusTagComparator(condition,
                (GeneInfoTitle)condition.getInfoTitle(), geneInfoMap);

            // クラスターごとの処理
            Iterator clusterIterator = clusterList.iterator();
            while (clusterIterator.hasNext()) {

                // Progress is counted before the skip checks, so skipped clusters still advance
                // it.
                progress.increment();

                // クラスター
                Cluster cluster = (Cluster)clusterIterator.next();

                // 合計値処理
                calcProcessAveGene(cluster, organismCode, condition,
                    geneInfoMap, clusterOrganismCodeSumMap,
                    clusterOrganismCodeCountMap);

                // クラスターを生物コードをキーとするマップ
                Map clusterOrgano = (Map)clusterOrganismCodeValueMap.get(cluster);
                // The organism map is created before the skip checks, so every cluster gets an
                // entry even when all its organisms are skipped. createClusterInfoMap reads that
                // entry.
                if (clusterOrgano == null) {
                    clusterOrgano = new HashMap();
                    clusterOrganismCodeValueMap.put(cluster, clusterOrgano);
                }

                // ドメインの除いた遺伝子ＩＤのリストを取得
                List locusTagList = cluster.getLocusTagWithoutDomainList(organismCode);

                // ドメインの除いた遺伝子ＩＤがなければ遺伝子情報を取得することができない。
                // クラスター値をNaNとする。
                if (CollectionUtil.isNull(locusTagList)) {
                    // With no locus tags for this organism, the pair goes to the gene-missing set.
                    // registerNaValueGene later fills it with getComplementValueForGene of the
                    // cluster mean.
                    registerNaCellMap(cluster, organismCode,
                        clusterOrganismCodeSetGene);
                    continue;
                }

                // 遺伝子複数対応処理
                Number value = (Number)GeneInfoMultiInfoManager.getRepresentativeValue(condition,
                    locusTagList, comparator, geneInfoMap);

                // 遺伝子情報がない場合、クラスター値を計算できない。
                // クラスター値をNaNとする。
                if (value == null) {
                    // Tags exist but no representative value came back, so the pair goes to the
                    // info-missing set. registerNaValueInfo later fills it with
                    // getComplementValueForInfo.
                    registerNaCellMap(cluster, organismCode,
                        clusterOrganismCodeSetInfo);
                    continue;
                }

                clusterOrgano.put(organismCode, value);
            }
        }

        // 合計値を平均値に換算
        calcAve(clusterOrganismCodeSumMap, clusterOrganismCodeCountMap);

        // 遺伝子を持っていないクラスターのクラスター値
        registerNaValueGene(clusterOrganismCodeSetGene,
            clusterOrganismCodeSumMap, clusterOrganismCodeValueMap);

        // 情報を持っていないクラスターのクラスター値
        registerNaValueInfo(clusterOrganismCodeSetInfo,
            clusterOrganismCodeSumMap, clusterOrganismCodeValueMap);

        // Before returning, calcAve has turned each sum into a mean, and only then did the two
        // fill steps read that mean. Reversing that order would hand the complement methods raw
        // sums.
        return clusterOrganismCodeValueMap;
    }

    /**
     * 情報を持っていないクラスターを登録。
     */
    private void registerNaCellMap(Cluster cluster, String organismCode,
        Map clusterOrganismCodeSet) {

        // 生物コードのセット
        Set organismCodeSet = (Set)clusterOrganismCodeSet.get(cluster);
        // One set is created per cluster the first time one of its organisms is missing. The
        // method serves both the gene-missing and the info-missing maps, and the cell path too.
        if (organismCodeSet == null) {
            organismCodeSet = new HashSet();
            clusterOrganismCodeSet.put(cluster, organismCodeSet);
        }

        // Because the container is a set, a repeated organism code for the same cluster is stored
        // once.
        organismCodeSet.add(organismCode);
    }

    /**
     * 合計値、個数処理。
     * 
     * @param cluster クラスター
     * @param organismCode 生物種コード
     * @param condition 条件
     * @param geneInfoMap 遺伝子情報マップ
     * @param clusterOrganismCodeSumMap クラスターと生物コードをキーとする残基別情報の合計値のマップ
     * @param clusterOrganismCodeCountMap クラスターと生物種コードをキーとする遺伝子個数のマップ
     */
    private void calcProcessAveGene(Cluster cluster, String organismCode,
        ClusterInfoConvertCondition condition, Map geneInfoMap,
        Map clusterOrganismCodeSumMap, Map clusterOrganismCodeCountMap) {

        // ドメインが除かれた遺伝子ＩＤのリスト
        List locusTagList = cluster.getLocusTagWithoutDomainList(organismCode);

        // 遺伝子IDがない場合、処理を行わない
        if (CollectionUtil.isNull(locusTagList)) {
            // A cluster with no tags for this organism adds nothing to the sum or the count.
            return;
        }

        // 遺伝子ＩＤのループ
        Iterator locusTagIterator = locusTagList.iterator();
        // The sum and count maps are keyed by cluster alone, so values from every organism pool
        // into one running total per cluster.
        while (locusTagIterator.hasNext()) {

            // 遺伝子ID
            String locusTag = (String)locusTagIterator.next();

            // 遺伝子情報
            GeneInfo geneInfo = (GeneInfo)geneInfoMap.get(locusTag);

            // 遺伝子情報がなければ処理をしない
            if (geneInfo == null) {
                // Tags absent from the gene info map are skipped and do not raise the count.
                continue;
            }

            // 平均値、個数処理
            calcProcesAve(cluster, condition, geneInfo,
                clusterOrganismCodeSumMap, clusterOrganismCodeCountMap);
        }
    }

    /**
     * 合計値を平均値に換算。
     */
    private void calcAve(Map clusterOrganismCodeSumMap,
        Map clusterOrganismCodeCountMap) {

        // Only clusters with a sum entry are visited. calcProcesAve always writes the sum and
        // count together, so each has a count of at least 1.
        Iterator keyIte = clusterOrganismCodeSumMap.keySet().iterator();
        while (keyIte.hasNext()) {
            Cluster cluster = (Cluster)keyIte.next();

            double sum = ((Number)clusterOrganismCodeSumMap.get(cluster)).doubleValue();
            double count = ((Integer)clusterOrganismCodeCountMap.get(cluster)).doubleValue();
            // For example, a sum of 7.5 with a count of 3 gives a mean of 2.5.
            double ave = sum / count;
            // Replacing the value of an existing key is not a structural change, so the keySet
            // iteration continues safely. The map holds means from here on.
            clusterOrganismCodeSumMap.put(cluster, new Float(ave));
        }
    }

    /**
     * クラスターは遺伝子がない場合。
     * 
     * @param clusterOrganismCodeSetGene クラスターと遺伝子がないとした生物種のセットのマップ
     * @param clusterOrganismCodeSumMap クラスターと生物コードをキーとする残基別情報の合計値のマップ
     * @param clusterOrganismCodeValueMap クラスターと生物コードをキーとする算出値のマップ
     */
    private void registerNaValueGene(Map clusterOrganismCodeSetGene,
        Map clusterOrganismCodeSumMap, Map clusterOrganismCodeValueMap) {

        // Every cluster and organism pair in the missing set gets the condition's gene complement
        // of that cluster's mean.
        Iterator clusterIterator = clusterOrganismCodeSetGene.keySet()
            .iterator();
        while (clusterIterator.hasNext()) {
            Cluster cluster = (Cluster)clusterIterator.next();

            Set organismCodeSet = (Set)clusterOrganismCodeSetGene.get(cluster);

            Iterator organismCodeIterator = organismCodeSet.iterator();
            while (organismCodeIterator.hasNext()) {
                String organismCode = (String)organismCodeIterator.next();

                // クラスターを生物コードをキーとするマップ
                Map clusterOrgano = (Map)clusterOrganismCodeValueMap.get(cluster);
                if (clusterOrgano == null) {
                    clusterOrgano = new HashMap();
                    clusterOrganismCodeValueMap.put(cluster, clusterOrgano);
                }

                // A cluster to which no value contributed has no entry in the mean map, so NaN is
                // passed to the complement method.
                Number value = (Number)clusterOrganismCodeSumMap.get(cluster);
                double valueDouble = Double.NaN;
                if (value != null) {
                    valueDouble = value.doubleValue();
                }

                double complValue = condition.getComplementValueForGene(valueDouble);

                // クラスター値
                clusterOrgano.put(organismCode, new Float(complValue));
            }
        }
    }

    /**
     * クラスターは情報ファイルの中に値がない場合。
     * 
     * @param clusterOrganismCodeSetInfo クラスターと情報がないとした生物種のセットのマップ
     * @param clusterOrganismCodeSumMap クラスターと生物コードをキーとする残基別情報の合計値のマップ
     * @param clusterOrganismCodeValueMap クラスターと生物コードをキーとする算出値のマップ
     */
    private void registerNaValueInfo(Map clusterOrganismCodeSetInfo,
        Map clusterOrganismCodeSumMap, Map clusterOrganismCodeValueMap) {

        // This is the same fill as registerNaValueGene, except it uses the info complement rule.
        Iterator clusterIterator = clusterOrganismCodeSetInfo.keySet()
            .iterator();
        while (clusterIterator.hasNext()) {
            Cluster cluster = (Cluster)clusterIterator.next();

            Set organismCodeSet = (Set)clusterOrganismCodeSetInfo.get(cluster);

            Iterator organismCodeIterator = organismCodeSet.iterator();
            while (organismCodeIterator.hasNext()) {
                String organismCode = (String)organismCodeIterator.next();

                // クラスターを生物コードをキーとするマップ
                Map clusterOrgano = (Map)clusterOrganismCodeValueMap.get(cluster);
                if (clusterOrgano == null) {
                    clusterOrgano = new HashMap();
                    clusterOrganismCodeValueMap.put(cluster, clusterOrgano);
                }

                // A missing mean becomes NaN here, as in the gene case.
                Number value = (Number)clusterOrganismCodeSumMap.get(cluster);
                double valueDouble = Double.NaN;
                if (value != null) {
                    valueDouble = value.doubleValue();
                }

                // Which value NaN produces is decided by the condition.
                double complValue = condition.getComplementValueForInfo(valueDouble);

                // クラスター値
                clusterOrgano.put(organismCode, new Float(complValue));
            }
        }
    }

    /**
     * <p>
     * クラスターと生物コードをキーとする細胞情報表現値のマップを作成。
     */
    private Map createClusterOrganismCodeValueMapForCell(ProgressImpl progress) {

        // クラスターと生物コードをキーとする算出値のマップ
        Map clusterOrganismCodeValueMap = new HashMap();

        // クラスターと生物コードをキーとする細胞情報表現値の合計値のマップ
        Map clusterOrganismCodeSumMap = new HashMap();

        // クラスターと生物種コードをキーとする細胞個数のマップ（平均値の割る数）
        Map clusterOrganismCodeCountMap = new HashMap();

        // クラスターと情報がないとした生物種のセットのマップ
        Map clusterOrganismCodeSetInfo = new HashMap();

        // クラスターと細胞情報がないとした生物種のセットのマップ
        Map clusterOrganismCodeSetCell = new HashMap();

        // 残基を生物種ごとに処理しデータを登録
        Iterator organismCodeIterator = condition.getOrganismCodeC()
            .iterator();
        // The cell info map is built once per organism for all clusters and is keyed by cluster.
        while (organismCodeIterator.hasNext()) {

            // 生物コード
            String organismCode = (String)organismCodeIterator.next();

            // 細胞情報マップ
            Map cellInfoMap = CellInfoFacade.createClusterCellInfoMap(
                organismCode, clusterList,
                (CellInfoTitle)condition.getInfoTitle());

            // クラスターごとの処理
            Iterator clusterIterator = clusterList.iterator();
            while (clusterIterator.hasNext()) {

                // Progress advances before the skip checks, matching the gene path.
                progress.increment();

                // クラスター
                Cluster cluster = (Cluster)clusterIterator.next();

                // 合計値処理
                calcProcessAveCell(cluster, condition, cellInfoMap,
                    clusterOrganismCodeSumMap, clusterOrganismCodeCountMap);

                // クラスターを生物コードをキーとするマップ
                Map clusterOrgano = (Map)clusterOrganismCodeValueMap.get(cluster);
                // The organism map is created for every cluster before any skip, as in the gene
                // path.
                if (clusterOrgano == null) {
                    clusterOrgano = new HashMap();
                    clusterOrganismCodeValueMap.put(cluster, clusterOrgano);
                }

                // 細胞情報を取得
                CellInfo cellInfo = (CellInfo)cellInfoMap.get(cluster);

                // 細胞情報がなければ値を取得することができない。
                // クラスター値をNaNとする。
                if (cellInfo == null) {
                    // A missing CellInfo is filled later by registerNaValueGene, so it follows the
                    // gene complement rule.
                    registerNaCellMap(cluster, organismCode,
                        clusterOrganismCodeSetCell);
                    continue;
                }

                Number info = (Number)cellInfo.getInfo(condition.getInfoTitle());

                // 細胞情報がない場合、クラスター値を計算できない。
                // クラスター値をNaNとする。
                if (info == null) {
                    // A CellInfo without a value for this title goes to the info-missing set and
                    // gets the info complement.
                    registerNaCellMap(cluster, organismCode,
                        clusterOrganismCodeSetInfo);
                    continue;
                }

                // The cell value is stored as it came from getInfo, with no conversion to Float.
                clusterOrgano.put(organismCode, info);
            }
        }

        // 合計値を平均値に換算
        calcAve(clusterOrganismCodeSumMap, clusterOrganismCodeCountMap);

        // 細胞情報を持っていないクラスターのクラスター値
        registerNaValueGene(clusterOrganismCodeSetCell,
            clusterOrganismCodeSumMap, clusterOrganismCodeValueMap);

        // 情報を持っていないクラスターのクラスター値
        registerNaValueInfo(clusterOrganismCodeSetInfo,
            clusterOrganismCodeSumMap, clusterOrganismCodeValueMap);

        return clusterOrganismCodeValueMap;
    }

    /**
     * 合計値、個数処理。
     * 
     * @param cluster クラスター
     * @param condition 条件
     * @param cellInfoMap 細胞情報マップ
     * @param clusterOrganismCodeSumMap クラスターと生物コードをキーとする残基別情報の合計値のマップ
     * @param clusterOrganismCodeCountMap クラスターと生物種コードをキーとする個数のマップ
     */
    private void calcProcessAveCell(Cluster cluster,
        ClusterInfoConvertCondition condition, Map cellInfoMap,
        Map clusterOrganismCodeSumMap, Map clusterOrganismCodeCountMap) {

        // 細胞情報
        CellInfo cellInfo = (CellInfo)cellInfoMap.get(cluster);

        // 細胞情報がなければ処理をしない
        if (cellInfo == null) {
            // There is at most one CellInfo per cluster per organism, so each organism adds at
            // most one value to the cluster's sum and count.
            return;
        }

        // 平均値、個数処理
        calcProcesAve(cluster, condition, cellInfo,
            clusterOrganismCodeSumMap, clusterOrganismCodeCountMap);
    }

    /**
     * 平均値、個数処理。
     * 
     * @param cluster クラスター
     * @param condition 条件
     * @param info 情報
     * @param clusterOrganismCodeSumMap クラスターと生物コードをキーとする残基別情報の合計値のマップ
     * @param clusterOrganismCodeCountMap クラスターと生物種コードをキーとする個数のマップ
     */
    private void calcProcesAve(Cluster cluster,
        ClusterInfoConvertCondition condition, AbstractInfo info,
        Map clusterOrganismCodeSumMap, Map clusterOrganismCodeCountMap) {

        // 情報表現値
        Number infoValue = (Number)info.getInfo(condition.getInfoTitle());

        // 情報がなければ処理しない
        if (infoValue == null) {
            // A null value leaves both the sum and the count untouched, which keeps the two
            // aligned for calcAve.
            return;
        }

        // 情報表現値
        float infoValueFloat = ((Number)info.getInfo(condition.getInfoTitle())).floatValue();

        // 該当クラスターの合計値マップから、これまでの合計値を取得
        double nowValue = 0;
        // The first value for a cluster starts from 0. Otherwise the running total is stored as a
        // Float. For example, 2.5 plus 1.25 is stored as 3.75.
        if (clusterOrganismCodeSumMap.containsKey(cluster)) {
            nowValue = ((Number)clusterOrganismCodeSumMap.get(cluster)).doubleValue();
        }

        // 合計値を登録
        clusterOrganismCodeSumMap.put(cluster, new Float(nowValue
            + infoValueFloat));

        // 数
        int count = 0;
        // The count starts at 0 and is incremented once per stored value, so it always equals the
        // number of values added to the sum.
        if (clusterOrganismCodeCountMap.containsKey(cluster)) {
            count = ((Integer)clusterOrganismCodeCountMap.get(cluster)).intValue();
        }
        count++;

        clusterOrganismCodeCountMap.put(cluster, new Integer(count));
    }

    /**
     * クラスター情報IDと情報マップを作成。
     * 
     * @param clusterList クラスターリスト
     * @param clusterOrganismCodeValueMap クラスターと生物コードをキーとする算出値のマップ
     * @param clusterInfoTitle クラスター情報タイトル
     * @return クラスター情報IDと情報マップ
     */
    private Map createClusterInfoMap(List clusterList,
        Map clusterOrganismCodeValueMap, ClusterInfoTitle clusterInfoTitle) {

        // 算出クラス
        Calculater calculater = CalculaterFactory.createCalculater(condition.getCalcType());

        // クラスター情報IDと情報マップ
        Map clusterInfoMap = new HashMap();

        // 算出・情報作成
        Iterator clusterIterator = clusterList.iterator();
        // The loop iterates clusterList, not the map's keys. Each cluster needs an organism map,
        // and both paths create one per cluster for every organism visited. With an empty organism
        // collection the lookup gives null, and the values call throws into execute's catch.
        while (clusterIterator.hasNext()) {

            Cluster cluster = (Cluster)clusterIterator.next();

            // 生物コードマップ
            Map organismCodeMap = (Map)clusterOrganismCodeValueMap.get(cluster);

            // 値のリスト
            List valueList = new ArrayList();
            Iterator valueIterator = organismCodeMap.values().iterator();
            while (valueIterator.hasNext()) {
                Float value = (Float)valueIterator.next();

                // Null entries are skipped, so only stored values reach the calculator.
                if (value == null) {
                    continue;
                }

                valueList.add(value);
            }

            // 算出を実行
            calculater.setValueList(valueList);
            // One Calculater is reused for all clusters. setValueList must come before each
            // calculate so it sees only this cluster's values.
            double calcValue = calculater.calculate();

            // クラスター情報IDを作成
            String clusterInfoId = ClusterInfoUtil.getClusterInfoKey(cluster,
                clusterInfoTitle.getInfoType());

            // The ID title holds the same key that is used for the map entry.
            ClusterInfo clusterInfo = new ClusterInfo();
            clusterInfo.putInfo(ClusterInfoTitle.TITLE_ID,
                ClusterInfoUtil.getClusterInfoKey(cluster,
                    clusterInfoTitle.getInfoType()));
            // The double result is narrowed to a Float when stored.
            clusterInfo.putInfo(clusterInfoTitle, new Float(calcValue));

            // Clusters that produce the same info key overwrite each other, and the last one wins.
            clusterInfoMap.put(clusterInfoId, clusterInfo);
        }

        return clusterInfoMap;
    }

    /**
     * <p>
     * 処理終了時に実行。
     * 
     */
    public void done() {

        // A cancelled run shows nothing and leaves the label alone.
        if (isCancel()) {
            return;
        }

        // On error, the stored messages are shown and the label update is skipped.
        if (isError()) {

            // エラーメッセージ表示
            MessageManager.showErrorMessage(parent, getErrorMessages());

            return;
        }

        // ＰＰＭ変更と再描画
        mediator.updatePPMLabel();
    }

}
