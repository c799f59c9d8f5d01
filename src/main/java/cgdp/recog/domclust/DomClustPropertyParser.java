/*
 * Splits a block of text into files under a base directory. Each line starting with === names a
 * relative path, with every === removed, for the lines after it. execute buffers those lines and
 * writes them out when the next header arrives or the text ends. resolveTarget keeps every written
 * path inside the base directory, and any failure is logged rather than thrown.
 */
package cgdp.recog.domclust;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

public class DomClustPropertyParser {
  private static final ApplicationLogger logger = new ApplicationLogger(DomClustPropertyParser.class);
  private String dirpath;
  private String contents;
  
  public DomClustPropertyParser(String dirpath, String contents) {
    super();
    this.dirpath = dirpath;
    this.contents = contents;
  }
  
  public void execute() {
    String key = "===";
    StringReader sr = null;
    BufferedReader br = null;
    try {
      try {
        sr = new StringReader(contents);
        br = new BufferedReader(sr);
        String line = null;
        File dir = null;
        String path = null;
        StringBuffer sb = new StringBuffer();
        int lineCount = 0;
        StringBuffer cluster = null;
        while ((line = br.readLine()) != null) {
          // A "===" line names the file that the following lines belong to.
          if (line.startsWith(key)) {
            // lineCount is never reset, so once any content line has been read, each later header
            // writes the buffer even when its section was empty, producing an empty file.
            if (lineCount != 0) {
              FileUtil.outputFile(sb.toString(), resolveTarget(path));
              sb = new StringBuffer();
            }
            String tmp = line.replaceAll("===", "");
            path = tmp;
              
            File target = resolveTarget(path);
            dir = target.getParentFile();
            // Parent directories are created as soon as the header is seen, before any of the
            // section's lines are written.
            if (!dir.isDirectory()) {
              dir.mkdirs();
            }
            continue;
          }
          sb.append(line);
          sb.append(FileUtil.LINE_SEPARETOR);
          lineCount++;
        }
        FileUtil.outputFile(sb.toString(), resolveTarget(path));
        cluster = new StringBuffer();
      } catch (Exception e) {
        logger.warn("Fail to parse domclust property.", e);
      }finally {
        if (br != null) {
          br.close();
        }
        if (sr != null) {
          sr.close();
        }
      }
    } catch (IOException e) {
      logger.warn("Fail to parse domclust property.", e);
    }
  }
  
  private File resolveTarget(String path) throws IOException {
    File target = new File(dirpath, path).getCanonicalFile();
    String basePath = new File(dirpath, ".").getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    // Canonical paths resolve "..": with base /data, the path ../x becomes /x, which lacks the
    // /data/ prefix and is rejected, while a/b.txt becomes /data/a/b.txt and passes.
    if (!target.getPath().startsWith(prefix)) {
      // execute catches this in its inner handler and logs it, which stops all remaining sections
      // from being written.
      throw new IOException("Invalid file name: " + path);
    }
    return target;
  }
}
