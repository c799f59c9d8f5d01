/*
 * Downloads several cluster properties in the background and registers them locally afterwards.
 * execute runs one ClusterInfoDownloader per title and sorts each result into the cluster or
 * subcluster map by the type the downloader reports. Rows with the same ID are merged into one
 * ClusterInfo, and failed titles are kept in a set. done optionally shows errors and warnings,
 * optionally asks for overwrite confirmation, then merges and exports each map with type code 3 or
 * 4, and finally runs any after-runnable. The maps and lists filled by execute are read by done,
 * so done depends on execute having finished.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * クラスター情報ダウンロード実行クラス。
 * 
 */
public class ClusterInfoDownloadExecuter extends AbstractThreadProcess {

    /**
     * ロガー。
     */
    private static final ApplicationLogger logger = new ApplicationLogger(
        ClusterInfoDownloadExecuter.class);

    /**
     * 親コンポーネント。
     */
    private Component parent;

    /**
     * プロジェクト。
     */
    private Project project;

    /**
     * dom_clust_id
     */
    private String domClustId;

    /**
     * クラスター情報タイトルコレクション。
     */
    private Collection clusterInfoTitleC;

    /**
     * クラスターIDとクラスター情報のマップ。
     */
    private Map clusterInfoMap = new HashMap();

    /**
     * クラスター情報ダウンロードし、登録対象とするクラスター情報タイトルリスト。
     */
    private List registeredClusterInfoTitleList = new ArrayList();

    /**
     * サブクラスターIDとクラスター情報のマップ。
     */
    private Map subClusterInfoMap = new HashMap();

    /**
     * クラスター情報ダウンロードし、登録対象とするサブクラスター情報タイトルリスト。
     */
    private List registeredSubclusterInfoTitleList = new ArrayList();

    /**
     * ダウンロードできなかったクラスター情報タイトルコレクション。
     */
    private Set unableDownloadInfoTitleSet = new HashSet();

    /**
     * エラーメッセージの処理を行うかどうかのフラグ。<br>
     * デフォルトではtrue。
     */
    private boolean errorHandling = true;

    /**
     * 重複チェックを行うかどうかのフラグ。<br>
     * デフォルトではfalse。
     */
    private boolean overwriteCheck = false;

    /**
     * コンストラクタ。
     * 
     * @param parent 親コンポーネント
     * @param clusterInfoTitleC クラスター情報タイトルコレクション
     * @param domClustId ドメインクラスターID
     * @param project 対象プロジェクト
     */
    public ClusterInfoDownloadExecuter(Component parent,
        Collection clusterInfoTitleC, String domClustId, Project project) {

        this.parent = parent;
        this.clusterInfoTitleC = clusterInfoTitleC;
        this.domClustId = domClustId;
        this.project = project;
    }

    /**
     * エラーメッセージの処理を行うかどうかを設定。
     */
    public void setErrorHandling(boolean errorHandling) {
        // When false, done skips both the error dialog and the failure warning, but registration
        // still runs.
        this.errorHandling = errorHandling;
    }

    /**
     * セットする場合、重複チェックをし、更新しない場合は、登録は行わない。
     */
    public void setOverwriteCheck(boolean overwriteCheck) {
        // When true, done calls validateInfoTitle for each list and registers that list only if
        // the call returns true.
        this.overwriteCheck = overwriteCheck;
    }

    /**
     * <p>
     * 処理実行。
     * 
     * @param progress 進捗マネージャ
     */
    public void execute(ProgressImpl progress) {

        // There is one progress step per title.
        progress.setTotal(clusterInfoTitleC.size());

        try {

            Iterator infoTitleIterator = clusterInfoTitleC.iterator();
            while (infoTitleIterator.hasNext()) {

                // Cancellation is checked before each title. Titles already fetched stay in the
                // maps, but done returns at once on cancel, so nothing is registered.
                if (progress.isCanceled()) {
                    setCancel(true);
                    return;
                }

                progress.increment();

                ClusterInfoTitle clusterInfoTitle = (ClusterInfoTitle)infoTitleIterator.next();

                // This inner try keeps one failed download from stopping the loop. The failed
                // title is recorded and the next one proceeds.
                try {

                    // ダウンロードオブジェクト
                    ClusterInfoDownloader downloader = new ClusterInfoDownloader(
                        clusterInfoTitle, domClustId, project);

                    // 実行
                    downloader.execute();

                    // クラスター情報のリスト
                    List clusterInfoList = downloader.getClusterInfoList();

                    // The type comes from the downloader after execute. Anything not reported as a
                    // cluster type goes to the subcluster map and list.
                    if (ClusterInfoType.isCluster(downloader.getClusteInfoType())) {

                        // クラスター情報マップを作成
                        updateClusterInfoMap(clusterInfoList, clusterInfoMap);

                        // クラスター情報タイトルを登録
                        registeredClusterInfoTitleList.add(clusterInfoTitle);
                    } else {

                        // クラスター情報マップを作成
                        updateClusterInfoMap(clusterInfoList, subClusterInfoMap);

                        // クラスター情報タイトルを登録
                        registeredSubclusterInfoTitleList.add(clusterInfoTitle);
                    }
                } catch (Exception e) {

                    String message = "Fail to load cluster property. "
                        + clusterInfoTitle.getName();
                    logger.warn(message, e);

                    // 登録できなかったクラスター情報を登録
                    unableDownloadInfoTitleSet.add(clusterInfoTitle);
                }
            }

        } catch (Exception e) {

            // This catch is reached only by exceptions outside the per-title try, such as those
            // from progress or the iterator.
            String message = "Fail to save cluster properies.";
            logger.warn(message, e);

            setError(true);
            setErrorMessage(message);
        }
    }

    /**
     * クラスター情報マップを作成。
     * 
     * @param clusterInfoList クラスター情報リスト
     * @param clusterInfoMap クラスターIDとクラスター情報のマップ
     */
    private void updateClusterInfoMap(List clusterInfoList, Map clusterInfoMap) {

        // Downloads are merged by the ID stored under TITLE_ID.
        Iterator iterator = clusterInfoList.iterator();
        while (iterator.hasNext()) {
            ClusterInfo clusterInfo = (ClusterInfo)iterator.next();

            // クラスター情報IDを取得
            String id = (String)clusterInfo.getInfo(ClusterInfoTitle.TITLE_ID);

            ClusterInfo orignClusterInfo = (ClusterInfo)clusterInfoMap.get(id);

            if (orignClusterInfo == null) {
                // The first object seen for an ID is stored as is, so later titles add their
                // values into that same object.
                clusterInfoMap.put(id, clusterInfo);
                continue;
            }

            // A repeated ID merges the new values into the existing ClusterInfo. For example, two
            // properties downloaded for cluster "12" end up in one object.
            orignClusterInfo.putAllInfo(clusterInfo);
        }
    }

    /**
     * ダウンロードできなかったクラスター情報タイトルコレクションへのアクセサ。
     */
    public Set getUnableDownloadInfoTitleSet() {
        // The live set is returned, so callers see later changes.
        return unableDownloadInfoTitleSet;
    }

    public void done() {

        if (isCancel()) {
            return;
        }

        // With error handling on, an error shows its messages and stops before registration. A
        // partial failure only warns, and registration continues.
        if (errorHandling) {

            if (isError()) {
                MessageManager.showErrorMessage(parent, getErrorMessages());
                return;
            }

            // ダウンロードできなかった場合のメッセージ表示
            if (!CollectionUtil.isNull(unableDownloadInfoTitleSet)) {

                // メッセージを作成
                String[] messages = {
                    "The following cluster property was not able to be downloaded.",
                    InfoUtil.createInfoTitleNameString(unableDownloadInfoTitleSet) };

                MessageManager.showWarningMessage(parent, messages);
            }
        }

        // Registration failures are only logged and shown as a warning, whatever the errorHandling
        // setting.
        try {

            // クラスター情報の登録
            if (!CollectionUtil.isNull(registeredClusterInfoTitleList)) {

                // 重複チェック処理
                boolean possibleClusterRegister = true;
                // With overwrite checking on, a false result from validateInfoTitle skips
                // registering that list.
                if (this.overwriteCheck) {
                    possibleClusterRegister = ClusterInfoFacade.validateInfoTitle(
                        parent, registeredClusterInfoTitleList);
                }

                if (possibleClusterRegister) {
                    registerClusterInfo();
                }
            }

            // サブクラスター情報登録
            if (!CollectionUtil.isNull(registeredSubclusterInfoTitleList)) {

                // 重複チェック処理
                boolean possibleClusterRegister = true;
                // The subcluster list is validated separately, so one list can register while the
                // other is skipped.
                if (this.overwriteCheck) {
                    possibleClusterRegister = ClusterInfoFacade.validateInfoTitle(
                        parent, registeredSubclusterInfoTitleList);
                }

                if (possibleClusterRegister) {
                    registerSubClusterInfo();
                }
            }

        } catch (Exception e) {

            String message = "Fail to save cluster properties.";
            logger.warn(message, e);

            MessageManager.showWarningMessage(parent, message);
        }

        // The after-runnable runs even if registration failed, but not after a cancel or a shown
        // error.
        Runnable afterRunnable = getAfterRunnable();
        if (afterRunnable != null) {
            afterRunnable.run();
        }
    }

    /**
     * <p>
     * クラスター情報の登録。
     * 
     * @throws Exception
     */
    private void registerClusterInfo() throws Exception {

        // クラスター情報のリストを取得
        List clusterInfoList = new ArrayList(clusterInfoMap.values());

        // Nothing is registered when no rows were downloaded or no title succeeded.
        if (CollectionUtil.isNull(clusterInfoList)) {
            return;
        }

        if (CollectionUtil.isNull(registeredClusterInfoTitleList)) {
            return;
        }

        // The ID title is inserted at the head of the stored list itself, so it is modified in
        // place.
        registeredClusterInfoTitleList.add(0, ClusterInfoTitle.TITLE_ID);

        registeredClusterInfoTitleList.removeAll(unableDownloadInfoTitleSet);

        // インポートをマージ
        ClusterInfoRegister.margeLocalClusterInfo(domClustId, 3,
            registeredClusterInfoTitleList, clusterInfoMap);

        // The export list was copied before the merge, so it holds the objects downloaded here,
        // shared with the map. Type code 3 matches what the downloader assigns to IDs without a
        // dot.
        ClusterInfoRegister.exportClusterInfo(domClustId, 3,
            clusterInfoList, registeredClusterInfoTitleList);
    }

    /**
     * サブクラスター情報の登録。
     */
    private void registerSubClusterInfo() throws Exception {

        // クラスター情報のリストを取得
        List subClusterInfoList = new ArrayList(subClusterInfoMap.values());

        if (CollectionUtil.isNull(subClusterInfoList)) {
            return;
        }

        if (CollectionUtil.isNull(registeredSubclusterInfoTitleList)) {
            return;
        }

        // The same ID-first step is applied to the subcluster list.
        registeredSubclusterInfoTitleList.add(0, ClusterInfoTitle.TITLE_ID);

        registeredSubclusterInfoTitleList.removeAll(unableDownloadInfoTitleSet);

        // インポートをマージ
        ClusterInfoRegister.margeLocalClusterInfo(domClustId, 4,
            registeredSubclusterInfoTitleList, subClusterInfoMap);

        // Type code 4 matches what the downloader assigns to IDs containing a dot.
        ClusterInfoRegister.exportClusterInfo(domClustId, 4,
            subClusterInfoList, registeredSubclusterInfoTitleList);
    }
}
