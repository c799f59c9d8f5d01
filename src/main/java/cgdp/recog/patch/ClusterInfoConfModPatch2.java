/*
 * Rebuilds the user's cluster_info title list from the base titles, followed by the titles whose
 * keys exist only in the user file. Those user-only titles are sorted with InfoTitleComparator and
 * exported together with the base titles. Unlike ClusterInfoConfModPatch, it leaves the analysis
 * flags of the user-only titles untouched. A user title that shares a key with a base title is
 * replaced by the base one.
 */
package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cluster.ClusterInfoConfExporter;
import cgdp.recog.info.cluster.ClusterInfoConfImporter;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 利用者独自に設定されたクラスタ情報を保存するファイルに<br>
 * 新規に登録されたクラスタ情報のエントリを追加する処理を行います。<br>
 */
public class ClusterInfoConfModPatch2 extends AbstractPatch {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoConfModPatch2.class);

	@Override
	protected String getPatchReleaseDateString() {
		return "2010/3/1";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute() {
		// 一旦、既存クラスタ情報ファイルのタイトルをインポート
		Map<String, AbstractInfoTitle> oldTitleMap = new HashMap<String, AbstractInfoTitle>();
		// A read failure leaves the map empty, so only the base titles are exported.
		try {
			ClusterInfoConfImporter importer = new ClusterInfoConfImporter(
					Const.USER_CLUSTER_INFO_PATH);
			importer.execute();
			oldTitleMap = InfoUtil
					.createKeyInfoTitleMap(importer.getInfoTitleList());
		} catch (IOException e) {
			logger.warn("Fail to read RECOG/conf/cluster_info.");
		}

		// 一旦、ベースのクラスタ情報ファイルをインポート
		try {
			ClusterInfoConfImporter importer = new ClusterInfoConfImporter(
					Const.BASE_CLUSTER_INFO_PATH);
			importer.execute();
			List<AbstractInfoTitle> baseTitleList = importer.getInfoTitleList();
			// Example: with user keys A, X and base keys A, B, only X survives this loop.
			for (Iterator<AbstractInfoTitle> it = baseTitleList.iterator(); it.hasNext();) {
				oldTitleMap.remove(it.next().getKey());
			}

			List<AbstractInfoTitle> userTitleList = new ArrayList<AbstractInfoTitle>(oldTitleMap.values());
			Collections.sort(userTitleList, new InfoTitleComparator());

			// Base titles keep their file order; the sorted user-only titles are appended after
			// them.
			baseTitleList.addAll(userTitleList);
			new ClusterInfoConfExporter(baseTitleList).execute();
		} catch (IOException e) {
			logger.warn("Fail to read " + Const.USER_CLUSTER_INFO_PATH);
		}
	}

}
