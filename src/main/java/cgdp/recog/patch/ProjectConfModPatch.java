/*
 * Adds an organism column to the project info file. The header line gains a tab and "organism"
 * unless it already ends with that word. Each record line gains a trailing tab, which makes an
 * empty organism field, unless it already ends with a tab. Example: header "name\tpath" becomes
 * "name\tpath\torganism" and record "p1\t/dir" becomes "p1\t/dir\t". A second run changes nothing.
 * All line breaks are rewritten with FileUtil.LINE_SEPARETOR.
 */
package cgdp.recog.patch;

import cgdp.recog.project.ProjectUtil;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * プロジェクトの情報ファイル conf/project_info への<br>
 * organism 列追加に伴い、既存の情報ファイルに organism 列を追加するパッチクラスです。<br>
 *
 * 現状では organism は空欄です。
 *
 */
public class ProjectConfModPatch extends AbstractPatch {

  private static final ApplicationLogger logger = new ApplicationLogger(
          ProjectConfModPatch.class);

  @Override
  protected String getPatchReleaseDateString() {
    return "2010/3/16";
  }

  @Override
  public void execute() {

    try {
      String infoString = FileUtil.readFile(ProjectUtil
              .getProjectInfoFilepath());
      StringBuffer modInfoBuffer = new StringBuffer();

      StringReader reader = null;
      BufferedReader bufRead = null;
      String line = null;
      try {
        reader = new StringReader(infoString);
        bufRead = new BufferedReader(reader);
        int lineCount = 0;
        while ((line = bufRead.readLine()) != null) {
          // Only the first line is treated as the header; every later line is treated as a record.
          if (lineCount == 0) {
            if (!line.endsWith("organism")) {
              modInfoBuffer.append(line);
              modInfoBuffer.append("\t");
              modInfoBuffer.append("organism");
              modInfoBuffer.append(FileUtil.LINE_SEPARETOR);
            } else {
              modInfoBuffer.append(line);
              modInfoBuffer.append(FileUtil.LINE_SEPARETOR);
            }
          } else {
            // A record whose last field is already empty ends with a tab and is left unchanged.
            if (!line.endsWith("\t")) {
              modInfoBuffer.append(line);
              modInfoBuffer.append("\t");
              modInfoBuffer.append(FileUtil.LINE_SEPARETOR);
            } else {
              modInfoBuffer.append(line);
              modInfoBuffer.append(FileUtil.LINE_SEPARETOR);
            }
          }
          lineCount++;
        }
      } catch (Exception e) {
        logger.warn("Fail to read conf/project_info.", e);
      } finally {
        if (bufRead != null) {
          bufRead.close();
        }
        if (reader != null) {
          reader.close();
        }
      }

      // 変更内容を保存
      FileUtil.outputFile(modInfoBuffer.toString(), ProjectUtil
              .getProjectInfoFilepath());
    } catch (IOException e) {
      logger.warn("Fail to update conf/project_info.", e);
    }
  }

}
