/*
 * Runs the maintenance patches once per start-up cycle. It reads the last recorded release date
 * from the patch history file, then runs, in ascending release-date order, every patch whose
 * release date is strictly later than that date. Afterwards it stores the newest release date
 * among the patches that ran, so the next call skips them. When no patch runs, the history file is
 * not touched.
 */
package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileImporter;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 *
 * RECOG2 上の保守タスクを制御するクラスです。
 */
public class PatchExecuter {

  private static final ApplicationLogger logger = new ApplicationLogger(
      PatchExecuter.class);

  private static final String PATCH_INFO_PATH = Const.USER_PATCH_INFO_PATH;

  private PatchExecuter() {
  }

  /**
   * RECOG2上の保守を実行します<br>
   *
   * 前回に実行された保守以降に追加されたパッチで、最新の日付のパッチの保守実行日をレコード<br>
   * ファイルに保存します。<br>
   *
   */
  @SuppressWarnings("unchecked")
  public static void executePatch() {

    // A history value of D means patches released on D or earlier are skipped and later ones run.
    String lastExecuteDate = getPatchHistory();

    boolean isExecuted = false;
    Date lastDate = null;

    List<Patch> patchList = getPatchList();
    for (Iterator<Patch> it = patchList.iterator(); it.hasNext();) {
      Patch patch = it.next();
      if (!patch.isExecutable(lastExecuteDate)) {
        continue;
      }

      // Patches catch and log their own failures, so a patch whose work failed inside execute
      // still counts as executed and moves the recorded date forward.
      patch.execute();
      isExecuted = true;
      if (lastDate == null) {
        lastDate = patch.getPatchReleaseDate();
        continue;
      }

      // Keeps the maximum release date among the executed patches; because Date.compareTo returns
      // exactly -1, 0 or 1, the value -1 means lastDate is earlier.
      if (lastDate.compareTo(patch.getPatchReleaseDate()) == -1) {
        lastDate = patch.getPatchReleaseDate();
      }
    }

    // 新しい実行済み保守日を保存
    if (isExecuted) {
      savePatchHistory(lastDate);
    }
  }

  /**
   * Returns the last line of the history file. If reading throws, it returns a fixed fallback date
   * string, so every patch released after that date runs.
   */
  private static String getPatchHistory() {

    // 前回保守実行記録ファイルから、保守実行日の履歴を取得
    String lastExecuteDate = "";
    try {
      PatchHistoryImporter importer = new PatchHistoryImporter();
      importer.execute();
      lastExecuteDate = importer.getPatchHistory();
    } catch (Exception e) {
      logger.warn("Fail to get patch history.", e);
      lastExecuteDate = "2000/4/1";
    }

    return lastExecuteDate;
  }

  /**
   * 最後に実行された保守の保守リリース日を保守履歴ファイルに保存します。
   *
   * 保守履歴ファイルが既に存在する場合、上書きされます。
   *
   * @param lastDate
   *            最後に実行された保守の保守リリース日。
   */
  public static void savePatchHistory(Date lastDate) {
    try {
      // Formats the date in the same pattern that isExecutable parses, so the saved value
      // round-trips.
      String lastExecuteDate = AbstractPatch.DATE_FORMAT.format(lastDate);
      new PatchHistoryExporter(lastExecuteDate).execute();
    } catch (Exception e) {
      logger.warn("Fail to save patch history.", e);
    }
  }

  /**
   * Builds every known patch and sorts them by release date, so they execute oldest first whatever
   * order they are added in.
   */
  @SuppressWarnings("unchecked")
  private static List getPatchList() {

    List patchList = new ArrayList();
    patchList.add(new GeneUrlFilePatch());
    patchList.add(new SetConfAddIDPatch());
    patchList.add(new UserGeneInfoAddConfPatch());
    patchList.add(new ClusterInfoConfModPatch());
    patchList.add(new CellInfoModPatch());
    patchList.add(new PropertyConfUpdatePatch());
    patchList.add(new ClusterInfoConfModPatch2());
    patchList.add(new GeneInfoConfModPatch());
    patchList.add(new ProjectConfModPatch());
    patchList.add(new SetConditionGroupFilePatch());
    Collections.sort(patchList, new PatchComparator());
    return patchList;
  }

  /**
   * Reads the history file, which has no header line; each data line overwrites the stored value,
   * so the last line wins.
   */
  private static class PatchHistoryImporter extends FileImporter {

    private String patchHistory;

    PatchHistoryImporter() {
      setExistHeader(false);
    }

    @Override
    protected String getFilepath() {
      return PATCH_INFO_PATH;
    }

    @Override
    protected void parseDataLine(int lineNumber, String line) {
      this.patchHistory = line;
    }

    @Override
    protected void parseHeaderLine(String line) {
    }

    public String getPatchHistory() {
      return patchHistory;
    }
  }
}
