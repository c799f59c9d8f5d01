/*
 * Writes a single release-date string as the entire content of the user patch history file. It
 * overwrites any previous content, so only the latest recorded date is kept.
 */
package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.util.FileExporter;

/**
 * 保守履歴ファイルのエクスポータークラス
 *
 */
public class PatchHistoryExporter extends FileExporter {

  private static final String PATCH_INFO_PATH = Const.USER_PATCH_INFO_PATH;

  private String patchHistory;

  public PatchHistoryExporter(String patchHistory) {
    this.patchHistory = patchHistory;
    setOverwrite(true);
  }

  @Override
  protected String getContents() {
    return patchHistory;
  }

  @Override
  protected String getFilepath() {
    return PATCH_INFO_PATH;
  }
}
