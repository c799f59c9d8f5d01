/*
 * Static helpers for the core genome view: checking whether a file's first line names a given
 * cluster ID, marking organisms as ingroup or outgroup from code collections, building a triangle
 * that points by strand, and building an HTML tooltip for an organism table. The methods share no
 * state except the logger and can be called in any order.
 */
package cgdp.recog.coregenome;

import cgdp.recog.organism.Organism;
import cgdp.recog.util.AbstractListSelectTableModel;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ServerStatus;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

public class CoreGenomeUtil {
  private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeUtil.class);

  public static boolean isSameDomClustId(String filePath, String domClustId) {
    // A directory counts as a match without anything being read.
    if (new File(filePath).isDirectory()) return true;

    boolean isSameDomClustId = false;
    FileInputStream fis = null;
    BufferedReader br = null;
    try {
      fis = new FileInputStream(filePath);
      br = new BufferedReader(new InputStreamReader(fis));
      // Only the first line is examined. Any IOException is logged and the result stays false.
      String line = br.readLine();
      if (ServerStatus.isClusterId(line)) {
        isSameDomClustId = ServerStatus.getClusterId(line).equals(domClustId);
      }
    } catch (IOException e) {
      logger.warn("Fail to load file:" + filePath, e);
    } finally {
      // The reader and the stream are closed separately, and each close failure is logged on its
      // own.
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          logger.warn("Fail to load file:" + filePath, e);
        }
      }
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          logger.warn("Fail to load file:" + filePath, e);
        }
      }
    }
    return isSameDomClustId;

  }

  public static void setInOutgroupForOrganims(List orgList, Collection ingroup, Collection outgroup) {
    Iterator itr = orgList.iterator();
    Organism org = null;
    while (itr.hasNext()) {
      org = (Organism)itr.next();
      // Ingroup is tested first, so a code found in both collections becomes ingroup. Organisms
      // whose code is in neither collection are left unchanged.
      if (ingroup.contains(org.getOrganismCode())) {
        org.setIngroup();
      } else if (outgroup.contains(org.getOrganismCode())) {
        org.setOutgroup();
      }
    }
  }

  static Shape createDirectionShape(float w, float h, int strand) {
    GeneralPath gp = new GeneralPath();
    // Strand -1 gives a triangle whose apex points left; any other value points right. With w=10
    // and h=6, strand -1 traces (0,3), (10,0), (10,6) and back to (0,3).
    if (strand == -1) {
      gp.moveTo(0.0f, h / 2);
      gp.lineTo(w, 0.0f);
      gp.lineTo(w, h);
      gp.lineTo(0.0f, h / 2);
    } else {
      gp.moveTo(0.0f, 0.0f);
      gp.lineTo(w, h / 2);
      gp.lineTo(0.0f, h);
      gp.lineTo(0.0f, 0.0f);

    }
    return gp;
  }

  static String getToolTipString(MouseEvent mouseEvent, AbstractListSelectTableModel listModel) {
    JTable table = (JTable)mouseEvent.getSource();
    int row = table.rowAtPoint(mouseEvent.getPoint());
    int col = table.columnAtPoint(mouseEvent.getPoint());
    // Only column 1 gets a tooltip; every other column returns null.
    if (col != 1) {
      return null;
    }
    // The view row is used directly as an index into the model's data list.
    Organism org = (Organism)listModel.getDataList().get(row);
    StringBuffer sb = new StringBuffer();
    sb.append("<html>");
    sb.append(org.getName());
    sb.append(" ");
    sb.append(org.getStrain());
    sb.append("</html>");
    return sb.toString();
  }
}
