/*
 * Merges the user's cluster_info title entries into the base title list. User titles are read into
 * a map by key, and every key found in the base file is removed from that map. The titles left
 * over are flagged for user analysis, sorted, appended after the base titles and exported
 * together. Example: user keys A, B, X and base keys A, B, C give A, B, C in base order, then X,
 * so the base entries replace user entries that share a key.
 */
package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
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
 * 2009/11/20以前に利用されていたcluster_info conf ファイルを修正するパッチクラスです<br>
 *
 * 新規登録された参照用情報のエントリの項目を、追加します。
 *
 */
public class ClusterInfoConfModPatch extends AbstractPatch {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoConfModPatch.class);

	@Override
	protected String getPatchReleaseDateString() {
		return "2009/11/20";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute() {
		// 一旦、既存クラスタ情報ファイルのタイトルをインポート
		Map<String, AbstractInfoTitle> oldTitleMap = new HashMap<String, AbstractInfoTitle>();
		// If the user file cannot be read, the map stays empty and the export below contains only
		// the base titles.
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
			for (Iterator<AbstractInfoTitle> it = baseTitleList.iterator(); it.hasNext();) {
				oldTitleMap.remove(it.next().getKey());
			}

			// Only titles whose keys do not occur in the base file remain in the map at this
			// point.
			List<AbstractInfoTitle> userTitleList = new ArrayList<AbstractInfoTitle>(oldTitleMap.values());
			for(AbstractInfoTitle title : userTitleList){
				// Each user-only title gets the user analysis flag before it is sorted and
				// appended.
				AnalysisUseType.setUserAnalysisFlag(title);
			}
			Collections.sort(userTitleList, new InfoTitleComparator());

			baseTitleList.addAll(userTitleList);
			new ClusterInfoConfExporter(baseTitleList).execute();
		} catch (IOException e) {
			logger.warn("Fail to read " + Const.USER_CLUSTER_INFO_PATH);
		}
	}

}
