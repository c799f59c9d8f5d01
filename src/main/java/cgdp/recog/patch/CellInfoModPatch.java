package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

/**
 * Add ethe example of the cell_info conf for information of cell analysis.
 *
 */
public class CellInfoModPatch extends AbstractPatch {

	private static final ApplicationLogger logger = new ApplicationLogger(CellInfoModPatch.class);

	@Override
	protected String getPatchReleaseDateString() {
		// Same date as PropertyConfUpdatePatch, so their relative order after sorting is the order
		// they were added to the list.
		return "2010/2/8";
	}

	@Override
	public void execute() {
		// 一旦、Cell情報ファイルを破棄
		try {
			// The third argument overwrites the user's cell_info with the base copy, so any user
			// entries in it are lost.
			FileUtil.copy(Const.BASE_CELL_INFO_PATH, Const.USER_CELL_INFO_PATH, true);
		} catch (Exception e) {
			// A failed copy is only logged; the history date is still advanced, so this patch will
			// not be retried.
			logger.warn("Fail to update conf/cell_info.", e);
		}
	}

}
