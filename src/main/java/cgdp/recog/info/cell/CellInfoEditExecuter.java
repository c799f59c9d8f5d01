/*
 * Background task that saves an edited list of cell info titles. It sorts the titles by key, with
 * the system title keys given to the comparator, writes them through CellInfoFacade, and then
 * advances the progress. A failed write is only logged, so the progress advances in either case.
 */
package cgdp.recog.info.cell;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.InfoTitleKeyComparator;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.IOException;
import java.util.List;

/**
 * セル射影用クラスタ情報編集実行クラス
 *
 */
public class CellInfoEditExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(CellInfoEditExecuter.class);

    private Component parent;
    private MediatorImpl mediator;

    private List modifiedInfoTitleList;

	/**
	 * セル射影用クラスタ情報編集実行クラス
	 *
	 */
	CellInfoEditExecuter(
            Component parent,
			MediatorImpl mediator,
			List modifiedInfoTitleList) {
	    this.parent = parent;
	    this.mediator = mediator;
		this.modifiedInfoTitleList = modifiedInfoTitleList;
	}

	public void execute(ProgressImpl progress) {
		try {
		    // The list is sorted in place, so the caller's list is reordered too.
		    Collections.sort(modifiedInfoTitleList, new InfoTitleKeyComparator(CellInfoTitle.getSystemInfoTitleKeyList()));
			CellInfoFacade.exportTitleList(modifiedInfoTitleList);
		} catch (IOException ex) {
		    logger.warn("Fail to save gene_info file.", ex);
		}

		// After one save attempt, the count is set to 99 and then incremented once.
		progress.setCount(99);
		progress.increment();
	}

	public void done() {
	}
}
