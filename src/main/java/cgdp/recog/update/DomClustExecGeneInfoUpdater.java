/*
 * Widens the download choice of DomClustGeneInfoUpdater. Besides target organisms missing gene or
 * chromosome files, it adds those that the inherited getUpdateOrganismCodeSet picks from the
 * target set by comparing local and server genome lists.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Frame;
import java.util.List;
import java.util.Set;

/**
 * サーバーで実行したドメインクラスタリングの生物種の遺伝子情報を取得するクラス。<br>
 * 結果はサーバーの最新のデータで作られているので、ローカルに無い生物種に加えて、
 * 総アップデートバージョンがサーバーと異なる生物種もダウンロードし直す。
 */
public class DomClustExecGeneInfoUpdater extends DomClustGeneInfoUpdater {

	/**
	 * ドメインクラスタリング実行結果の遺伝子情報取得クラス
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 */
	DomClustExecGeneInfoUpdater(final Frame parent, final MediatorImpl mediator) {
		super(parent, mediator);
	}

	/**
	 * @see cgdp.recog.update.DomClustGeneInfoUpdater#getDownloadOrganismCodeSet(java.util.List, java.util.List)
	 */
	protected Set getDownloadOrganismCodeSet(
			final List localGenomeList, final List serverGenomeList) {
		final Set downloadOrganismCodeSet
			= super.getDownloadOrganismCodeSet(localGenomeList, serverGenomeList);
		// Adds into the set returned by the superclass, so that set must be mutable. The parent's
		// execute later trims it to organisms present on the server.
		downloadOrganismCodeSet.addAll(this.getUpdateOrganismCodeSet(
				localGenomeList, serverGenomeList, this.getOrganismCodeSet()));
		return downloadOrganismCodeSet;
	}
}
