/*
 * Rewrites the gene, cluster and cell title files by loading each title list through its facade
 * and exporting it again, so each file is written in the exporter's current format. Each file has
 * its own try block, so a failure on one file is logged and the other two are still processed.
 */
package cgdp.recog.patch;

import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;

/**
 * 参照用情報ファイルを再設定します。<br>
 *
 * デフォルトでログスケールを行う項目を指定するlogScale属性及び<br>
 * フレーム幅を調整するwidth属性が、タイトルエントリに追加されました。<br>
 *
 */
public class PropertyConfUpdatePatch extends AbstractPatch {

	private static final ApplicationLogger logger = new ApplicationLogger(PropertyConfUpdatePatch.class);

	@Override
	protected String getPatchReleaseDateString() {
		return "2010/2/8";
	}

	@Override
	public void execute() {
		// 遺伝子情報ファイルを再設定
		try {
			GeneInfoFacade.exportTitleList(GeneInfoFacade.getGeneInfoTitleList());
		} catch (IOException e) {
			logger.warn("Fail to update conf/gene_info.", e);
		}
		// クラスタ情報ファイルを再設定
		try {
			ClusterInfoFacade.exportTitleList(ClusterInfoFacade.getInfoTitleList());
		} catch (IOException e) {
			logger.warn("Fail to update conf/cluster_info.", e);
		}

		// 一旦、Cell情報ファイルを再設定
		try {
			CellInfoFacade.exportTitleList(CellInfoFacade.getInfoTitleList());
		} catch (IOException e) {
			logger.warn("Fail to update conf/cell_info.", e);
		}
	}

}
