package cgdp.recog.patch;

import java.util.Date;

/**
 * This is the interface of class for maintenance on RECOG2.<br>
 *
 * 保守タスク機能を提供します。
 *
 */
public interface Patch {

  /**
   * @Link Patch に定義された保守タスクを実行します。<br>
   *
   */
  public void execute();

	/**
	 * Return the @Link Date that patch is released.
	 *
	 * @return The @Link Date that patch is released.
	 */
	public Date getPatchReleaseDate();

	/**
	 * 前回実行日を元に、自身の保守タスクが実行可能であるかを判断します。
	 *
	 * 既に保守が実行されている場合、偽が返ります。
	 *
	 * Return true if the patch-release-date of the @Link Patch is later than the
	 * last execution date.
	 *
	 * If the patch has been already executed, return @Link false.
	 *
	 * @param lastExecuteDate
	 *            前回実行日
	 * @return true if the patch-release-date of the @Link Patch is later than the
	 *         last execution date, else false.
	 */
	public boolean isExecutable(String lastExecuteDate);

}
