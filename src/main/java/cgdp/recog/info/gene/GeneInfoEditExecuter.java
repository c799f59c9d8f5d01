/*
 * Runs as a background process that applies deletions and edits of gene-information titles to
 * per-organism files and then saves the global title list. Each title set is grouped first by
 * location name and then by organism code, and each organism's file path comes either from the
 * global user data or from the project with that location name. Deletions run before edits. A
 * failure for one organism is logged and added to errorList, and done later reads that list either
 * to pass the deleted and edited titles to the mediator or to show an error dialog. The list and
 * sets given to the constructor are held by reference and changed in place: edited keys are reset
 * and the list is sorted.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.InfoTitleKeyComparator;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 遺伝子情報を編集する実行クラスです。<br>
 */
class GeneInfoEditExecuter extends AbstractThreadProcess {
  private static final ApplicationLogger logger = new ApplicationLogger(
      GeneInfoEditExecuter.class);

  /** 親コンポーネント */
  private Component parent;

  /** メディエータ */
  private MediatorImpl mediator;

  /** 編集対象遺伝子情報タイトルリスト */
  private List modifiedGeneInfoTitleList;

  /** エラーリスト */
  private List errorList = new ArrayList();

  /** 新規キーのセット */
  private Set newInfoTitleSet = new HashSet();

  /** 編集対象キーのセット */
  private Set editInfoTitleSet = new HashSet();

  /** 削除対象キーのセット */
  private Set deleteInfoTitleSet = new HashSet();

  /**
   * コンストラクタ
   * 
   * @param parent 親コンポーネント
   * @param mediator メディエータ
   * @param modifiedGeneInfoTitleList 編集対象遺伝子情報タイトルリスト
   * @param newInfoTitleSet 新規キーのセット
   * @param editInfoTitleSet 編集対象キーのセット
   * @param deleteInfoTitleSet 削除対象キーのセット
   */
  GeneInfoEditExecuter(Component parent, MediatorImpl mediator,
      List modifiedGeneInfoTitleList, Set newInfoTitleSet, Set editInfoTitleSet,
      Set deleteInfoTitleSet) {
    this.parent = parent;
    this.mediator = mediator;
    this.modifiedGeneInfoTitleList = modifiedGeneInfoTitleList;
    // These assignments replace the empty sets the fields start with, so the caller's own sets are
    // used and changed directly.
    this.deleteInfoTitleSet = deleteInfoTitleSet;
    this.editInfoTitleSet = editInfoTitleSet;
    this.newInfoTitleSet = newInfoTitleSet;
  }

  /**
   * {@inheritDoc}
   */
  public void execute(ProgressImpl progress) {
    // Progress is moved to a fixed count before each phase and then incremented once.
    progress.setCount(29);
    progress.increment();

    // Deletion runs first, location by location. Its error strings are appended to errorList, and
    // execute carries on whatever they are.
    Map deleteMap = createLocationGeneInfoSetMap(deleteInfoTitleSet);
    errorList.addAll(removeGeneInfo(deleteMap));

    progress.setCount(49);
    progress.increment();

    // Edits rewrite only the header lines of the affected files and match titles by the keys they
    // still carry, which is why the key reset comes after this call.
    Map editMap = createLocationGeneInfoSetMap(editInfoTitleSet);
    errorList.addAll(editGeneInfo(editMap));
    // Every organism's header now has the edited names, so the titles take them as their keys.
    for (Iterator it = editInfoTitleSet.iterator(); it.hasNext();) {
      GeneInfoTitle title = (GeneInfoTitle) it.next();
      title.setKey(title.getName());
    }
    progress.setCount(89);
    progress.increment();

    // The global title list is sorted by the system key order and then saved even if some
    // per-organism files failed; an IOException here is logged and added to errorList.
    try {
      Collections.sort(modifiedGeneInfoTitleList,
          new InfoTitleKeyComparator(
              GeneInfoTitle.getSystemGeneInfoTitleKeyList()));
      GeneInfoFacade.exportTitleList(modifiedGeneInfoTitleList);
    } catch (IOException e) {
      logger.warn("Fail to save gene_info file.", e);
      errorList.add("gene_info");
    }

    progress.setCount(99);
    progress.increment();
  }

  /**
   * ロケーション別遺伝子情報セットマップを生成します。<br>
   * 
   * @param titleSet 遺伝子情報タイトルセット
   * @return  ロケーション別遺伝子情報セットマップ
   */
  private Map createLocationGeneInfoSetMap(Set titleSet) {
    // Buckets titles by location name. For example, titles A and B at location L1 and C at L2 give
    // {L1=[A,B], L2=[C]}. Each title lands in exactly one bucket, and an empty set gives an empty
    // map.
    Map map = new HashMap();
    GeneInfoTitle title;
    for (Iterator it = titleSet.iterator(); it.hasNext();) {
      title = (GeneInfoTitle) it.next();

      String locationName = title.getLocationName();
      Set locationTitleSet = (Set) map.get(locationName);
      if (locationTitleSet == null) {
        locationTitleSet = new HashSet();
        map.put(locationName, locationTitleSet);
      }
      locationTitleSet.add(title);
    }
    return map;
  }

  /**
   * 遺伝子情報プロパティを編集します。<br>
   * 
   * @param locationMap ロケーション別遺伝子情報セットマップ
   * @return エラーメッセージリスト
   */
  private List editGeneInfo(Map locationMap) {
    // Runs the per-location edit for each bucket and joins their error lists. Because the map is a
    // HashMap, locations are visited in no fixed order.
    List errors = new ArrayList();
    String locationName;
    for (Iterator it = locationMap.keySet().iterator(); it.hasNext();) {
      locationName = (String) it.next();
      errors
          .addAll(editGeneInfo(locationName, (Set) locationMap.get(locationName)));
    }
    return errors;
  }

  /**
   * ロケーション別遺伝子情報プロパティを編集します。<br>
   * 
   * @param locationName ロケーション名
   * @param titleSet 遺伝子情報タイトルセット
   * @return エラーメッセージリスト
   */
  private List editGeneInfo(String locationName, Set titleSet) {
    List errors = new ArrayList();

    // A title shared by several organisms goes into each of their sets, so each organism's file is
    // rewritten on its own.
    Map organismMap = createOrganismGeneInfoTitleMap(titleSet);
    // The project lookup is built once per location and reused for every organism in it.
    Map nameProjectMap = ProjectAccesser.createNameProjectMap();
    String organismCode;
    String geneInfoFilepath;
    Set organismTitleSet;
    for (Iterator it = organismMap.keySet().iterator(); it.hasNext();) {
      organismCode = (String) it.next();

      // getGeneInfoFilepath gives null when the location name matches no project.
      geneInfoFilepath = getGeneInfoFilepath(organismCode, locationName,
          nameProjectMap);

      organismTitleSet = (Set) organismMap.get(organismCode);

      try {
        GeneInfoHeaderExporter headerExporter = GeneInfoHeaderExporter
            .createInstance(geneInfoFilepath, locationName, organismTitleSet);
        headerExporter.execute();
      } catch (Exception e) {
        logger.warn("Fail to edit gene property file. " + organismCode, e);
        errors.add(getErrorMessage(organismCode, titleSet));
      }
    }
    return errors;
  }

  /**
   * 遺伝子情報プロパティを削除します。<br>
   * 
   * @param locationMap ロケーション別遺伝子情報セットマップ
   * @return エラーメッセージリスト
   */
  private List removeGeneInfo(Map locationMap) {
    List errors = new ArrayList();
    String locationName;
    for (Iterator it = locationMap.keySet().iterator(); it.hasNext();) {
      locationName = (String) it.next();
      errors.addAll(removeGeneInfo(locationName, (Set) locationMap
          .get(locationName)));
    }
    return errors;
  }

  /**
   * ロケーション別遺伝子情報プロパティを削除します。<br>
   * 
   * @param locationName ロケーション名
   * @param titleSet 遺伝子情報タイトルセット
   * @return エラーメッセージリスト
   */
  private List removeGeneInfo(String locationName, Set titleSet) {
    List errors = new ArrayList();

    Map organismMap = createOrganismGeneInfoTitleMap(titleSet);
    Map nameProjectMap = ProjectAccesser.createNameProjectMap();
    String organismCode;
    String geneInfoFilepath;
    Set organismTitleSet;
    for (Iterator it = organismMap.keySet().iterator(); it.hasNext();) {
      organismCode = (String) it.next();

      geneInfoFilepath = getGeneInfoFilepath(organismCode, locationName,
          nameProjectMap);

      organismTitleSet = (Set) organismMap.get(organismCode);

      try {
        // The whole file is read, so both its header titles and its gene rows are available.
        GeneInfoListImporter importer = GeneInfoListImporter
            .createRegisterGeneInfoImporter(geneInfoFilepath, locationName);
        importer.execute();

        List infoTitleList = importer.getInfoTitleList();
        // What remains after removing the titles being deleted are the file's other columns.
        infoTitleList.removeAll(organismTitleSet);

        if (infoTitleList.size() == 2) { // 削除するとタイトルが、sp(name)の2つのみになる場合は、ファイル自体を削除
          FileUtil.delete(geneInfoFilepath);
          continue;
        }

        // Only this organism's rows are taken from the importer's map. If it has none, the file is
        // left unchanged.
        List geneInfoList = (List) importer.getGeneInfoMap().get(organismCode);
        if (CollectionUtil.isNull(geneInfoList)) {
          continue;
        }
        // Each gene drops its values for the deleted titles, and then the organism's rows are
        // written back to the same path through the system exporter.
        for (Iterator ges = geneInfoList.iterator(); ges.hasNext();) {
          GeneInfo geneInfo = (GeneInfo) ges.next();
          geneInfo.removeAllInfo(organismTitleSet);
        }

        GeneInfoListExporter geneInfoExporter = (GeneInfoListExporter) GeneInfoListExporter
            .createSystemExporter(geneInfoFilepath, organismCode, geneInfoList);
        geneInfoExporter.execute();
      } catch (Exception e) {
        logger.warn("Fail to delete gene property. " + organismCode, e);
        errors.add(getErrorMessage(organismCode, titleSet));
      }
    }
    return errors;
  }

  /**
   * エラーメッセージを取得します。<br>
   * 
   * @param organismCode 生物種コード
   * @param titleSet 遺伝子情報タイトルセット
   * @return エラーメッセージ
   */
  private String getErrorMessage(String organismCode, Set titleSet) {
    // Builds "code[name1,name2]" with the names in sorted order. For example, organism X with
    // titles named B and A gives "X[A,B]".
    List names = new ArrayList();
    for (Iterator it = titleSet.iterator(); it.hasNext();) {
      GeneInfoTitle title = (GeneInfoTitle) it.next();
      names.add(title.getName());
    }

    Collections.sort(names);
    return organismCode + "[" + StringTool.conbineStrList(names, ",") + "]";
  }

  /**
   * 生物種別遺伝子情報セットマップを生成します。<br>
   * 
   * @param titleSet 遺伝子情報タイトルセット
   * @return 生物種別遺伝子情報セットマップ
   */
  private Map createOrganismGeneInfoTitleMap(Set titleSet) {
    // Turns title→organisms into organism→titles. For example, T1 for {a,b} and T2 for {b} give
    // {a=[T1], b=[T1,T2]}. A title with an empty organism set lands in no bucket.
    Map map = new HashMap();
    GeneInfoTitle title;
    String organismCode;
    for (Iterator it = titleSet.iterator(); it.hasNext();) {
      title = (GeneInfoTitle) it.next();

      Set organismCodeSet = title.getOrganismCodeSet();
      for (Iterator os = organismCodeSet.iterator(); os.hasNext();) {
        organismCode = (String) os.next();

        Set organismTitleSet = (Set) map.get(organismCode);
        if (organismTitleSet == null) {
          organismTitleSet = new HashSet();
          map.put(organismCode, organismTitleSet);
        }
        organismTitleSet.add(title);
      }
    }
    return map;
  }

  /**
   * 生物種別遺伝子情報プロパティのファイルパスを取得します。<br>
   * 
   * @param organismCode 生物種コード
   * @param locationName ロケーション名
   * @param nameProjectMap ロケーション名プロジェクトマップ
   * @return 生物種別遺伝子情報プロパティのファイルパス
   */
  private String getGeneInfoFilepath(String organismCode, String locationName,
      Map nameProjectMap) {

    String geneInfoFilepath;
    // A global location name maps to the user data file for the organism. Any other name is looked
    // up as a project name.
    if (LocationType.isNameGlobal(locationName)) {
      geneInfoFilepath = DataManager.getUserDefDataGeneInfoFilepath(organismCode);
    } else {
      Project proejct = (Project) nameProjectMap.get(locationName);
      if (proejct == null) {
        return null;
      }
      geneInfoFilepath = DataManager.getUserDefProjectGeneInfoFilepath(proejct,
          organismCode);
    }

    return geneInfoFilepath;
  }

  /**
   * {@inheritDoc}
   */
  public void done() {
    // When CollectionUtil.isNull finds nothing in errorList, the mediator receives the union of
    // deleted and edited titles, and no dialog is shown.
    if (CollectionUtil.isNull(errorList)) {
      Set set = new HashSet();
      set.addAll(deleteInfoTitleSet);
      set.addAll(editInfoTitleSet);
      mediator.updateInfoTitle(set);
      return;
    }

    // Otherwise one dialog shows a fixed first line followed by one entry per failure. For
    // example, two errors give a three-element array.
    String[] messages = new String[errorList.size() + 1];
    messages[0] = "Fail to save the following properties.";
    for (int i = 0; i < errorList.size(); i++) {
      messages[i + 1] = (String) errorList.get(i);
    }

    MessageManager.showErrorMessage(parent, messages);
  }

}
