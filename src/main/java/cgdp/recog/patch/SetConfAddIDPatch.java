/*
 * Adds a leading ID column to the gene set and cluster set configuration files. The title line
 * gets the header "ID", and each record gets a numeric ID taken from a counter. The counter starts
 * at the larger of the current time in milliseconds and the value left after the previous file. A
 * file whose title line already starts with "ID" is left unchanged.
 */
package cgdp.recog.patch;

import cgdp.recog.data.DataManager;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SetConfAddIDPatch extends AbstractPatch {

  private static final ApplicationLogger logger = new ApplicationLogger(
      SetConfAddIDPatch.class);

  private long nextId = 0;

  public String getPatchReleaseDateString() {
    return "2009/8/24";
  }

  public void execute() {

    try {
      addId(DataManager.getGeneSetConfFilepath());

      // make 10 milliseconds delay.
      try {
        // There is a 10 ms pause between the two files; the cluster set IDs still start no lower
        // than the value after the last gene set ID.
        Thread.sleep(10);
      } catch (InterruptedException e) {
      }

      addId(DataManager.getClusterSetConfFilepath());
    } catch (Exception e) {
      logger.warn("Fail to modify conf/gene_set, cluster_set", e);
    }
  }

  private void addId(String filepath) throws Exception {
    StringBuffer buf = new StringBuffer();
    FileInputStream fis = null;
    BufferedReader br = null;
    try {
      fis = new FileInputStream(filepath);
      br = new BufferedReader(new InputStreamReader(fis));
      String line = null;
      boolean isTitle = true;
      // Example: if the clock reads T and the file has three records, they get T, T+1 and T+2, and
      // nextId becomes T+3.
      long timestamp = Math.max(System.currentTimeMillis(), nextId);

      while ((line = br.readLine()) != null) {
        if (isTitle) {
          String title = null;
          if (line.startsWith("ID")) {
            // An early return skips both the file write and the nextId update, so the next file
            // starts again from the clock.
            return;
          } else {
            title = "ID\t" + line;
          }
          buf.append(title);
          isTitle = false;
        } else {
          StringBuilder recBuf = new StringBuilder();
          recBuf.append(timestamp++);
          recBuf.append("\t");
          recBuf.append(line);
          buf.append(recBuf);
        }
        buf.append(FileUtil.LINE_SEPARETOR);
      }
      nextId = timestamp;
    } finally {
      if (br != null) {
        br.close();
      }
      if (fis != null) {
        fis.close();
      }
    }
    // An empty file produces empty output, which is still written.
    FileUtil.outputFile(buf.toString(), new File(filepath));
  }

}
