/*
 * Rebuilds the user's gene_info title list from the base gene titles, followed by the titles that
 * only the user file defines. Keys found in the base file win over the user's entries with the
 * same key. The remaining user titles are sorted with InfoTitleComparator, appended after the base
 * titles and written with GeneInfoConfExporter.
 */
package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.gene.GeneInfoConfExporter;
import cgdp.recog.info.gene.GeneInfoConfImporter;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 利用者独自に設定された遺伝子情報を保存するファイルに<br>
 * 新規に登録された遺伝子情報のエントリを追加する処理を行います。<br>
 */
public class GeneInfoConfModPatch extends AbstractPatch {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoConfModPatch2.class);

	@Override
	protected String getPatchReleaseDateString() {
		return "2010/7/20";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute() {
		// 一旦、既存遺伝子情報ファイルのタイトルをインポート
		Map<String, AbstractInfoTitle> oldTitleMap = new HashMap<String, AbstractInfoTitle>();
		// If the user gene_info cannot be read, the map stays empty and the export contains only
		// the base titles.
		try {
			GeneInfoConfImporter importer = new GeneInfoConfImporter(Const.USER_GENE_INFO_PATH);
			importer.execute();
			oldTitleMap = InfoUtil.createKeyInfoTitleMap(importer.getInfoTitleList());
		} catch (IOException e) {
			logger.warn("Fail to read RECOG/conf/gene_info.");
		}

		// 一旦、ベースの遺伝子情報ファイルをインポート
		try {
			GeneInfoConfImporter importer = new GeneInfoConfImporter(Const.BASE_GENE_INFO_PATH);
			importer.execute();
			List<AbstractInfoTitle> baseTitleList = importer.getInfoTitleList();
			// Each base key is removed, so the map keeps only the entries the user added.
			for (Iterator<AbstractInfoTitle> it = baseTitleList.iterator(); it.hasNext();) {
				oldTitleMap.remove(it.next().getKey());
			}

			List<AbstractInfoTitle> userTitleList = new ArrayList<AbstractInfoTitle>(oldTitleMap.values());
			Collections.sort(userTitleList, new InfoTitleComparator());

			// Base order is preserved and the user-only titles follow it in sorted order.
			baseTitleList.addAll(userTitleList);
			new GeneInfoConfExporter(baseTitleList).execute();
		} catch (IOException e) {
			logger.warn("Fail to read " + Const.USER_GENE_INFO_PATH);
		}
	}

}
