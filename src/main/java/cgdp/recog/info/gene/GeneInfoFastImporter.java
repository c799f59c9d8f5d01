/*
 * Reads a tab-separated gene information file but keeps only the columns whose header names match
 * the keys of a given title set. The constructor indexes the titles by key. parseHeaderLine
 * records the column position of each matched header name, and parseDataLine uses those positions
 * to build one GeneInfo per line, so it depends on the header having been parsed first. The
 * results are read back through the two list getters.
 */
package cgdp.recog.info.gene;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 遺伝子情報のインポータクラスです。<br>
 */
class GeneInfoFastImporter extends FileImporter {
  /** 区切り文字 */
  private static final String DELIMITER = "\t";

  /** ファイルパス */
  private String filepath;

  /** 遺伝子情報リスト */
  private List geneInfoList = new ArrayList();

  /** 遺伝子情報タイトルリスト */
  private List geneInfoTitleList = new ArrayList();

  /** 遺伝子情報タイトルマップ */
  private Map geneInfoTitleMap = new HashMap();

  /** ヘッダー位置マップ */
  private Map geneInfoTitleIndexMap = new HashMap();

  /**
   * コンストラクタ
   * 
   * @param filepath ファイルパス
   * @param titleSet 遺伝子情報タイトルセット
   */
  private GeneInfoFastImporter(String filepath, Set titleSet) {
    super();
    this.filepath = filepath;

    for (Iterator it = titleSet.iterator(); it.hasNext();) {
      GeneInfoTitle title = (GeneInfoTitle) it.next();

      // Header names are matched against these keys, not against the titles' names.
      geneInfoTitleMap.put(title.getKey(), title);
    }
  }

  /**
   * インスタンスを生成します。<br>
   * 
   * @param filepath ファイルパス
   * @param title タイトル
   * @return 遺伝子情報取り込み処理クラス
   */
  public static GeneInfoFastImporter createGeneInfoFastImporter(String filepath,
      GeneInfoTitle title) {

    Set titleSet = new HashSet();
    titleSet.add(title);

    return createGeneInfoFastImporter(filepath, titleSet);
  }

  /**
   * インスタンスを生成します。<br>
   * 
   * @param filepath ファイルパス
   * @param titleSet 遺伝子情報タイトルセット
   * @return 遺伝子情報取り込み処理クラス
   */
  public static GeneInfoFastImporter createGeneInfoFastImporter(String filepath,
      Set titleSet) {
    return new GeneInfoFastImporter(filepath, titleSet);
  }

  /**
   * {@inheritDoc}
   */
  protected String getFilepath() {
    return filepath;
  }

  /**
   * {@inheritDoc}
   */
  protected void parseDataLine(int lineCount, String line) {
    // Blank cells and values that getValueAsType turns into null are left out. A row is still
    // added even when none of its matched cells hold a value.
    GeneInfo geneInfo = new GeneInfo();
    Vector values = StringTool.splitString(line, DELIMITER);
    for (Iterator it = geneInfoTitleIndexMap.keySet().iterator(); it.hasNext();) {
      String name = (String) it.next();
      int i = ((Integer) geneInfoTitleIndexMap.get(name)).intValue();

      if (StringTool.isNull((String) values.get(i))) {
        continue;
      }

      GeneInfoTitle title = (GeneInfoTitle) geneInfoTitleMap.get(name);
      Object value = title.getValueAsType(values.get(i));
      if (value != null) {
        geneInfo.putInfo(title, value);
      }

    }

    geneInfoList.add(geneInfo);
  }

  /**
   * {@inheritDoc}
   */
  protected void parseHeaderLine(String line) {
    Vector names = StringTool.splitString(line, DELIMITER);

    int i = 0;
    for (Iterator it = names.iterator(); it.hasNext();) {
      String name = (String) it.next();
      // Columns with no matching title are skipped but still counted, so i always stays the true
      // column position.
      name = GeneInfoTitle.getTitleName(name);

      GeneInfoTitle title = (GeneInfoTitle) geneInfoTitleMap.get(name);
      if (title != null) {
        // If a matched name appears twice, the later column's index wins in the map, while the
        // title is added to the list twice.
        geneInfoTitleIndexMap.put(name, new Integer(i));
        geneInfoTitleList.add(title);
      }

      i++;
    }
  }

  /**
   * 遺伝子情報リストを取得します。<br>
   * 
   * @return 遺伝子情報リスト
   */
  public List getGeneInfoList() {
    return geneInfoList;
  }

  /**
   * 遺伝子情報タイトルリストを取得します。<br>
   * 
   * @return 遺伝子情報タイトルリスト
   */
  List getGeneInfoTitleList() {
    // A sorted copy is returned, and the header order kept in the field is not changed.
    ArrayList parseTitleList = new ArrayList(geneInfoTitleList);
    Collections.sort(parseTitleList,
        new GeneInfoTitleComparator());
    return parseTitleList;
  }
}
