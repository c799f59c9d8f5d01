package cgdp.recog.info.gene;

import cgdp.recog.util.FileUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 遺伝子情報ファイルのタイトルを編集する処理クラスです。<br>
 */
public class GeneInfoHeaderExporter {
  /** 区切り文字 */
  private static final String DELIMITER = "\t";

  /** ファイルパス */
  private String filepath;

  /** ロケーション */
  private String location;

  /** 遺伝子情報タイトルセット */
  private Set geneInfoTitleSet;

  /**
   * コンストラクタ
   * 
   * @param filepath ファイルパス
   * @param location ロケーション
   * @param geneInfoTitleSet 遺伝子情報タイトルセット
   */
  private GeneInfoHeaderExporter(String filepath, String location,
      Set geneInfoTitleSet) {
    this.filepath = filepath;
    this.location = location;
    this.geneInfoTitleSet = geneInfoTitleSet;
  }

  /**
   * インスタンスを生成します。<br>
   * 
   * @param filepath ファイルパス
   * @param location ロケーション
   * @param geneInfoTitleSet 遺伝子情報タイトルセット
   * @return 遺伝子情報編集処理クラス
   */
  public static GeneInfoHeaderExporter createInstance(String filepath,
      String location, Set geneInfoTitleSet) {

    return new GeneInfoHeaderExporter(filepath, location, geneInfoTitleSet);
  }

  /**
   * ファイルパスを取得します。<br>
   * 
   * @return ファイルパス
   */
  private String getFilepath() {
    return this.filepath;
  }

  /**
   * 編集処理を行います。<br>
   * 
   * @throws Exception 読み込みまたは書き込みに失敗した場合
   */
  public void execute() throws Exception {
    GeneInfoListImporter importer = GeneInfoListImporter
        .createRegisterGeneInfoImporter(this.filepath, this.location);
    // Only the header is read, since just the title row is rewritten and the data lines are copied
    // unchanged.
    importer.setHeaderOnly(true);
    importer.execute();

    List infoTitleList = importer.getInfoTitleList();

    Map titleKeyMap = new HashMap();
    for (Iterator it = this.geneInfoTitleSet.iterator(); it.hasNext();) {
      GeneInfoTitle title = (GeneInfoTitle) it.next();

      titleKeyMap.put(title.getKey(), title);
    }

    int i = 0;
    GeneInfoTitle existTitle;
    for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
      GeneInfoTitle title = (GeneInfoTitle) it.next();

      // Matched titles replace the file's titles at the same position, keeping the column order.
      // A copy keyed by its name is written, so the new header uses the edited name while the
      // title shared with the other organisms keeps the key their files still have.
      if (titleKeyMap.containsKey(title.getKey())) {

        existTitle = (GeneInfoTitle) ((GeneInfoTitle) titleKeyMap.get(title.getKey())).clone();
        existTitle.setKey(existTitle.getName());

        infoTitleList.set(i, existTitle);
      }

      i++;
    }

    // The original is copied to a temp file and then overwritten from it. If anything fails
    // partway, the temp file is kept so the original's data can still be recovered from it.
    String tempFilepath = this.getFilepath() + ".tmp";

    FileUtil.copy(this.getFilepath(), tempFilepath, true);

    FileInputStream fin = null;
    BufferedReader reader = null;
    FileOutputStream fout = null;
    PrintWriter writer = null;
    boolean completed = false;

    try {
      fin = new FileInputStream(tempFilepath);
      reader = new BufferedReader(new InputStreamReader(fin));

      fout = new FileOutputStream(this.getFilepath(), false);
      writer = new PrintWriter(fout);

      boolean isFirst = true;
      String line;
      while ((line = reader.readLine()) != null) {
        // Only the first line is replaced; the data lines pass through as they are.
        if (isFirst) {
          writer.println(GeneInfoListExporter.createHeaderLine(infoTitleList, false, false, DELIMITER));
          isFirst = false;
          continue;
        }
        writer.println(line);

      }
      writer.flush();
      if (writer.checkError())
        throw new IOException("書き込みに失敗しました: " + this.getFilepath());
      completed = true;
    } finally {
      if (writer != null)
        writer.close();
      if (fout != null)
        fout.close();
      if (reader != null)
        reader.close();
      if (fin != null)
        fin.close();
      if (completed)
        FileUtil.delete(tempFilepath);
    }

  }
}
