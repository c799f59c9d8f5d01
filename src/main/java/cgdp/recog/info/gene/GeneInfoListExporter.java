package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.InfoExporter;

import java.util.Collections;
import java.util.List;

/**
 * 遺伝子リストをエクスポートする実装クラスです。<br>
 */
public class GeneInfoListExporter extends InfoExporter {

  /** 生物種 */
  private String organismCode;

  /**
   * システムで利用する実装クラスを生成します。<br>
   * 
   * @param filepath ファイルパス
   * @param organismCode 生物種コード
   * @param infoList 遺伝子情報リスト
   * @return システムで利用する実装クラス
   */
  public static InfoExporter createSystemExporter(String filepath,
      String organismCode, List infoList) {

    return new GeneInfoListExporter(filepath, organismCode, infoList);
  }

  /**
   * 外部連携で利用する実装クラスを生成します。<br>
   * 
   * @param filepath ファイルパス
   * @param infoTitleList 遺伝子情報タイトルリスト
   * @param infoList 遺伝子情報リスト
   * @return 外部連携で利用する実装クラス
   */
  public static InfoExporter createExternalExporter(String filepath,
      List infoTitleList, List infoList) {

    GeneInfoListExporter exporter = new GeneInfoListExporter(filepath,
        infoTitleList, infoList);
    exporter.setOutputName(true);

    return exporter;
  }

  /**
   * システムで利用するコンストラクタ
   * 
   * @param filepath ファイルパス
   * @param organismCode 生物種コード
   * @param infoList 遺伝子情報リスト
   */
  protected GeneInfoListExporter(String filepath, String organismCode,
      List infoList) {

    // The system constructor passes a null title list, so titles are taken from the data through
    // extractInfoTitleList.
    super(filepath, (List) null, infoList);

    this.organismCode = organismCode;
  }

  /**
   * 外部連携用コンストラクタ
   * 
   * @param filepath ファイルパス
   * @param infoTitleList 遺伝子情報タイトルリスト
   * @param infoList 遺伝子情報リスト
   */
  protected GeneInfoListExporter(String filepath, List infoTitleList,
      List infoList) {
    super(filepath, infoTitleList, infoList);
  }

  /**
   * {@inheritDoc}
   */
  protected List extractInfoTitleList() {
    List infoTitleList = super.extractInfoTitleList();

    // Extracted titles are sorted with GeneInfoTitleComparator, which sets the column order of the
    // output file.
    Collections.sort(infoTitleList, new GeneInfoTitleComparator());
    return infoTitleList;
  }

  /**
   * {@inheritDoc}
   */
  protected String createHeaderLine() {
    StringBuffer buffer = new StringBuffer();

    buffer.append(createHeaderLine(getInfoTitleList(), isAddOrganismCode(),
        isOutputName(), getDelimiter()));

    return buffer.toString();
  }

  /**
   * ヘッダーの文字列を生成します。<br>
   * 
   * @param infoTitleList 遺伝子情報タイトルリスト
   * @param addOrganismCode 生物種コードを追加する場合
   * @param outputName キーに名前を利用するかどうか
   * @param delimiter 区切り文字
   * @return ヘッダーの文字列
   */
  public static String createHeaderLine(List infoTitleList,
      boolean addOrganismCode, boolean outputName, String delimiter) {
    StringBuffer buffer = new StringBuffer();

    // The organism column is written as key or name, followed by "(type)", in front of the other
    // columns.
    if (addOrganismCode) {
      if (outputName) {
        buffer.append(GeneInfoTitle.TITLE_ORGANISM_CODE.getName());
      } else {
        buffer.append(GeneInfoTitle.TITLE_ORGANISM_CODE.getKey());
      }

      buffer.append("(");
      buffer.append(GeneInfoTitle.TITLE_ORGANISM_CODE.getTypeName());
      buffer.append(")");

      buffer.append(delimiter);
    }

    buffer
        .append(createHeaderLineCore(infoTitleList, outputName, delimiter));

    return buffer.toString();
  }

  /**
   * {@inheritDoc}
   */
  protected String createDataLine(AbstractInfo info) {
    StringBuffer buffer = new StringBuffer();

    // This must match createHeaderLine's choice, or the data columns shift by one against the
    // header.
    if (isAddOrganismCode()) {
      buffer.append(this.organismCode);
      buffer.append(getDelimiter());
    }

    buffer.append(super.createDataLine(info));

    return buffer.toString();
  }

  /**
   * 生物種を追加するかどうかを取得します。<br>
   * 
   * @return 生物種を追加する場合、true
   */
  protected boolean isAddOrganismCode() {
    // The organism column is added only for system exports, and only when the first title is not
    // already "sp"; an empty title list makes get(0) throw.
    GeneInfoTitle organismTitle = ((GeneInfoTitle) getInfoTitleList().get(0));
    return (this.organismCode != null && !organismTitle.equalsKey("sp"));
  }
}
