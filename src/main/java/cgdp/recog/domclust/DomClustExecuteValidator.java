/*
 * Checks, before a domclust run, that at least one ingroup organism is chosen and that the total
 * organism count fits the server's limit for each best hit criterion: none, bidirec and unidirec.
 * The limits come from system info downloaded through SysInfoDownloader. isEnableDomClust shows an
 * error or warning dialog and returns whether the run may go ahead. The allowed criteria it
 * computed stay available from getEnableBestHitCriterion().
 */
package cgdp.recog.domclust;

import cgdp.recog.update.SysInfoDownloader;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class DomClustExecuteValidator {

  private static final ApplicationLogger logger = new ApplicationLogger(
      DomClustExecuteValidator.class);

  /**
   * The three keys are looked up in the downloaded system info, and each value must parse as an
   * integer maximum organism count.
   */
  private static final String MAX_SPECIES_DOMCLUST = "max-species-domclust";

  private static final String MAX_SPECIES_DOMCLUST_BIDIREC = "max-species-domclust-bidirec";

  private static final String MAX_SPECIES_DOMCLUST_UNIDIREC = "max-species-domclust-unidirec";

  private static final String ERRNO_NO_SPEC = "D0102";

  private Frame parent;

  /**
   * Maps each disabled criterion to its limit. Insertion order (none, bidirec, unidirec) is the
   * order shown in the warning. The map is never cleared, so entries add up across calls on one
   * instance.
   */
  private Map disableBestHitMap = new LinkedHashMap();

  /**
   * Null before isEnableDomClust runs, and also null when the system info download failed.
   */
  private Set enableBestHitCriterion;

  public DomClustExecuteValidator(Frame parent) {
    this.parent = parent;
  }

  /**
   * Outcomes: no ingroup gives an error and false; a failed download gives an error and false; no
   * criterion allowed gives an error and false; one or two allowed gives a warning and true; all
   * three allowed returns true silently. For example, limits of 100, 50 and 30 with 60 organisms
   * allow only none, warn about bidirec and unidirec, and return true.
   */
  public boolean isEnableDomClust(int ingroupCount, int outgroupCount) {
    if (!isExistIngroup(ingroupCount)) {
      MessageManager.showErrorMessage(parent,
          "Set ingroup organisms from Taxonomy Tree.");
      return false;
    }

    enableBestHitCriterion = getEnableBestHitCriterion(ingroupCount
        + outgroupCount);
    if (enableBestHitCriterion == null) {
      MessageManager.showErrorMessage(parent, "Fail to access server.");
      return false;
    }
    if (enableBestHitCriterion.isEmpty()) {
      String message = createBestHitCriterionWarningMessage();
      MessageManager.showErrorMessage(parent, message);
      return false;

    } else if (enableBestHitCriterion.size() < 3) {
      String message = createBestHitCriterionWarningMessage();
      MessageManager.showWarningMessage(parent, message);
      return true;

    } else {
      return true;
    }
  }

  public Set getEnableBestHitCriterion() {
    return enableBestHitCriterion;
  }

  /**
   * The HTML wrapper lets the dialog show the line breaks. Each disabled criterion gets one line
   * with the largest organism count it accepts.
   */
  private String createBestHitCriterionWarningMessage() {
    StringBuffer message = new StringBuffer();
    message
        .append("<HTML><BODY>Because many genomes are specified, The following options of Best Hit Criterion cannot be specified.<BR><BR>");
    for (Iterator keys = disableBestHitMap.keySet().iterator(); keys.hasNext();) {
      String bestHitCriterion = (String) keys.next();
      int organismCount = ((Integer) disableBestHitMap.get(bestHitCriterion))
          .intValue();
      message.append("  - " + bestHitCriterion + " : " + organismCount
          + " or less<BR>");
    }
    message.append("</BODY></HTML>");
    return message.toString();
  }

  private boolean isExistIngroup(int ingroupCount) {
    return ingroupCount > 0;
  }

  /**
   * A criterion is allowed when the count is at or below its limit, so a count equal to the limit
   * passes. Returns null only when the system info could not be downloaded.
   */
  public Set getEnableBestHitCriterion(int organismCount) {
    Properties sysInfo = downloadSysInfo();
    if (sysInfo == null) {
      return null;
    } else {
      Set enableBestHitCriterionSet = new HashSet();
      int noneLimitCount = getLimitCountByBestHitCriterion(sysInfo,
          MAX_SPECIES_DOMCLUST);
      if (organismCount <= noneLimitCount) {
        enableBestHitCriterionSet.add("none");
      } else {
        disableBestHitMap.put("none", new Integer(noneLimitCount));
      }

      int bidirecLimitCount = getLimitCountByBestHitCriterion(sysInfo,
          MAX_SPECIES_DOMCLUST_BIDIREC);
      if (organismCount <= bidirecLimitCount) {
        enableBestHitCriterionSet.add("bidirec");
      } else {
        disableBestHitMap.put("bidirec", new Integer(bidirecLimitCount));
      }

      int unidirecLimitCount = getLimitCountByBestHitCriterion(sysInfo,
          MAX_SPECIES_DOMCLUST_UNIDIREC);
      if (organismCount <= unidirecLimitCount) {
        enableBestHitCriterionSet.add("unidirec");
      } else {
        disableBestHitMap.put("unidirec", new Integer(unidirecLimitCount));
      }

      return enableBestHitCriterionSet;
    }
  }

  private Properties downloadSysInfo() {
    return SysInfoDownloader.downloadSysInfo();
  }

  /**
   * A missing or non-numeric value makes Integer.parseInt throw NumberFormatException, which
   * propagates to the caller.
   */
  private int getLimitCountByBestHitCriterion(Properties sysInfo,
      String bestHitCriterionKey) {
    return Integer.parseInt(sysInfo.getProperty(bestHitCriterionKey));
  }

  public static boolean isErrorNoSpec(String errorNo) {
    return errorNo.equals(ERRNO_NO_SPEC);
  }
}
