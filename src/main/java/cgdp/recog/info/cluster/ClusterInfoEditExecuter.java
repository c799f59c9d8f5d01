/*
 * Applies a cluster-info edit as a background process: deleted titles are stripped from the
 * cluster info files they live in, edited titles have those files rewritten through a header
 * exporter, and the sorted title list is then saved. Titles are grouped by location name, then by
 * domain cluster ID, then by info type, so each (cluster, info type) file is handled once per
 * group with all of its titles together. Failures are not thrown; each becomes a message in
 * errorList, and done() reads that list after execute() to either show an error dialog or ask the
 * mediator to refresh the titles.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.InfoTitleKeyComparator;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import javax.swing.JOptionPane;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * クラスタ関連情報編集で更新処理を行ってInfoTitleの更新をする為のクラスです。<br>
 */
public class ClusterInfoEditExecuter extends AbstractThreadProcess {
	
	private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoEditExecuter.class);
	
	/** 親コンポーネントです。 */
	private Component parent;
	
	/** Mediatorです。 */
	private MediatorImpl mediator;

	/** 更新されたクラスタ情報タイトルリストです。 */
	private List modifiedClusterInfoTitleList;
	
	/** エラーの発生したクラスタ情報リストです。 */
	private List errorList = new ArrayList();

	/** 新しく作成された情報タイトルです。 */
	private Set newInfoTitleSet = new HashSet();

	/** 編集された情報タイトルです。 */
	private Set editInfoTitleSet = new HashSet();

	/** 削除された情報タイトルです。 */
	private Set deleteInfoTitleSet = new HashSet();

	/**
	 * インスタンスを生成します。
	 * @param parent 親ダイアログ
	 * @param mediator Mediator
	 * @param modifiedClusterInfoTitleList 更新されたクラスタ情報リスト
	 * @param newInfoTitleSet 新しく作成された情報タイトルセット
	 * @param editInfoTitleSet 編集された情報タイトルセット
	 * @param deleteInfoTitleSet 削除される情報タイトルセット
	 */
	ClusterInfoEditExecuter(Component parent, MediatorImpl mediator
			, List modifiedClusterInfoTitleList, Set newInfoTitleSet, Set editInfoTitleSet, Set deleteInfoTitleSet) {

		this.parent = parent;
		this.mediator = mediator;
		this.modifiedClusterInfoTitleList = modifiedClusterInfoTitleList;

		// The caller's sets replace the empty sets from the field initializers, so execute() and
		// done() work on the same set instances the caller passed in.
		this.deleteInfoTitleSet = deleteInfoTitleSet;
		this.editInfoTitleSet = editInfoTitleSet;
		this.newInfoTitleSet = newInfoTitleSet;

	}

	/**
	 * {@inheritDoc}
	 * @see cgdp.recog.process.AbstractThreadProcess#execute(cgdp.recog.process.ProgressImpl)
	 */
	@Override
	public void execute(ProgressImpl progress) {
		
		// Progress is set at the start and then after deletion, after editing and after the title
		// export, using the fixed counts 29, 49, 89 and 99.
		progress.setCount(29);
		progress.increment();
		
		// 削除処理
		ClusterInfoFacade.removeCachedInfo(deleteInfoTitleSet);
		// Titles at the System location are left out of this map, so none of their cells in files
		// are touched, although their cache entries were already dropped above.
		Map deleteLocationMap = createLocationClusterInfoSetMap(deleteInfoTitleSet);
		// Errors are appended rather than thrown, so a failed deletion does not stop the edit
		// phase or the title export.
		errorList.addAll(removeCellInfo(deleteLocationMap));

		progress.setCount(49);
		progress.increment();

		// 編集処理
		ClusterInfoFacade.removeCachedInfo(editInfoTitleSet);
		Map editLocationMap = createLocationClusterInfoSetMap(editInfoTitleSet);
		errorList.addAll(editClusterInfo(editLocationMap));

		progress.setCount(89);
		progress.increment();

		// The title list is saved even when some cluster files failed. Those failures are
		// collected in errorList. An IOException here is logged and added to errorList.
		try {
			// ソート処理
			Collections.sort(modifiedClusterInfoTitleList
					,new InfoTitleKeyComparator(ClusterInfoTitle.getSystemClusterInfoTitleKeyList()));

			// クラスタ情報タイトルファイルを更新する
			ClusterInfoFacade.exportTitleList(modifiedClusterInfoTitleList);

		} catch (IOException e) {
			logger.warn("Fail to save gene_info file.", e);
			// The exception text joins errorList so that done() shows it instead of refreshing the
			// mediator.
			errorList.add(e.toString());
		}

		progress.setCount(99);
		progress.increment();

	}

	/**
	 * Map(key:ロケーション名 value:情報タイトルのセット)を生成します。
	 * @param titleSet InfoTitleのセット
	 * @return Map(key:ロケーション名 value:情報タイトルのセット)
	 */
	private Map createLocationClusterInfoSetMap(Set titleSet) {
		
		Map locationMap = new HashMap();

		for (Iterator it = titleSet.iterator(); it.hasNext(); ) {
			ClusterInfoTitle title = (ClusterInfoTitle)it.next();

			String locationName = title.getLocationName();
			if (LocationType.isNameSystem(locationName)) {
				//　SystemProperty(INFO)の場合は処理を行わない。
				continue;
			}

			// Gets or creates the set for this location; for example titles A and B at project P1
			// and C at the System location give {P1=[A, B]}.
			Set locationTitleSet = (Set)locationMap.get(locationName);
			if (locationTitleSet == null) {
				locationTitleSet = new HashSet();
				locationMap.put(locationName, locationTitleSet);
			}
			locationTitleSet.add(title);
		}
		
		return locationMap;
	}
	
	/**
	 * InfoTitleのCellをファイルから削除します。
	 * @param locationMap Map(key:ロケーション名 value:InfoTitleのセット) InfoTitleのマップ
	 * @return List エラー発生したDomClustのリスト
	 */
	private List removeCellInfo(Map locationMap) {
		
		List list = new ArrayList();

		for (Iterator it = locationMap.keySet().iterator(); it.hasNext(); ) {
			String locationName = (String)it.next();
			Set titleSet = (Set)locationMap.get(locationName);
			if (CollectionUtil.isNull(titleSet)) {
				continue;
			}

			// Each location's error messages are concatenated in map iteration order.
			list.addAll(removeClusterInfo(locationName, titleSet));
		
		}
		
		return list;
	}

	/**
	 * InfoTitleのCellをファイルから削除します。
	 * @param locationName ロケーション名
	 * @param titleSet 情報タイトルのセット
	 * @return List エラー発生したDomClustのリスト
	 */
	private List removeClusterInfo(String locationName, Set titleSet) {
		
		List list = new ArrayList();

		// A title that belongs to several domain clusters is placed under each of them, so it is
		// removed from every cluster file it appears in.
		Map domClustIdMap = createDomClustIdCluterInfoTitleMap(titleSet);

		//　プロジェクトのロードをまとめて行う
		Map projectMap = ProjectAccesser.createNameProjectMap();

		for (Iterator domClustIdit = domClustIdMap.keySet().iterator(); domClustIdit.hasNext(); ) {
			String domClustId = (String)domClustIdit.next();
			
			// Splits one cluster's titles by info type; each (domClustId, infoType) pair resolves
			// to one file below.
			Map infoTypeMap = ClusterInfoUtil.createInfoTypeCluterInfoTitleMap(
					(Set)domClustIdMap.get(domClustId));

			if (MapUtil.isNull(infoTypeMap)) {
				continue;
			}

			// 1インフォタイプづつ削除処理を行う
			for (Iterator infoTypeit = infoTypeMap.keySet().iterator(); infoTypeit.hasNext(); ) {
				int infoType = ((Integer)infoTypeit.next()).intValue();
				Set infoTitleSubset = (Set)infoTypeMap.get(new Integer(infoType));
				// The path is null for a Global or System location or when the project map has no
				// project of that name.
				String clusterInfoFilepath = getClusterInfoFilepath(domClustId, locationName, infoType, projectMap);

				try {
					// InfoTitleを既存の情報から取り除く。
					ClusterInfoListImporter importer = ClusterInfoListImporter.createRegisterClusterInfoImporter(
							clusterInfoFilepath, infoType, domClustId);
					// Reading the file fills both the title list (the file's columns) and the cell
					// map keyed by title ID that are used below.
					importer.execute();
					
					List infoTitleList = importer.getInfoTitleList();
					// Removal matches the file's titles against the subset using the titles'
					// equals.
					infoTitleList.removeAll(infoTitleSubset);
	
					// For example, a file holding [INFO_ID, T1, T2] loses the whole file when {T1,
					// T2} is deleted, but is rewritten with two titles when only {T1} is deleted.
					if (infoTitleList.size() == 1) {
						//　INFO_IDしか残っていない場合はファイルを削除する
						FileUtil.delete(clusterInfoFilepath);
						// Skips the export so the deleted file is not written again; the next info
						// type is processed next.
						continue;
					}
	
					List clusterInfoList = new ArrayList();
					Map clusterInfoMap = importer.getClusterInfoMap();
					for (Iterator cellit = clusterInfoMap.keySet().iterator(); cellit.hasNext(); ) {
						String titleId = (String)cellit.next();
						ClusterInfo info = (ClusterInfo)clusterInfoMap.get(titleId);
						// Values of the deleted titles are removed from each cell, then the map
						// key is written back under TITLE_ID so every exported row keeps its ID.
						info.removeAllInfo(infoTitleSubset);
						info.putInfo(ClusterInfoTitle.TITLE_ID, titleId);
						clusterInfoList.add(info);
					}
	
					// Sort処理
					Collections.sort(clusterInfoList,new ClusterInfoKeyComparator(infoType));
	
					// Cluster情報ファイルの更新
					new ClusterInfoListExporter(clusterInfoFilepath, infoTitleList, clusterInfoList).execute();
					
				} catch (Exception e) {
					// A failure affects only this file; the loop goes on with the next info type
					// and cluster.
					logger.warn("Fail to delete cluster property. "
								+ domClustId + " "
								+ infoType, e);
					// The message lists every title of the whole location set, not only this
					// file's subset, so two failing info types of one cluster add two identical
					// messages.
					list.add(getErrorMessage(domClustId, titleSet));
				}

			}
		}

		return list;
	}

	/**
	 * Map(key:ロケーション名 value:クラスタ情報タイトルリスト)からクラスタ情報を編集します。
	 * @param locationMap Map(key:ロケーション名 value:情報タイトルのセット)
	 * @return List エラー発生したDomClustのリスト
	 */
	private List editClusterInfo(Map locationMap) {
		
		List list = new ArrayList();

		for (Iterator it = locationMap.keySet().iterator(); it.hasNext();) {
			String locationName = (String) it.next();
			Set titleSet = (Set) locationMap.get(locationName);
			// Unlike removeCellInfo, each location's set is passed on without a null check.
			list.addAll(editClusterInfo(locationName, titleSet));
		}

		return list;
	}

	/**
	 * クラスタ情報を編集します。
	 * @param locationName ロケーション名
	 * @param titleSet 情報タイトルのセット
	 * @return List エラー発生したDomClustのリスト
	 */
	private List editClusterInfo(String locationName, Set titleSet) {
		
		List list = new ArrayList();

		Map domClustIdMap = createDomClustIdCluterInfoTitleMap(titleSet);

		//　プロジェクトのロードをまとめて行う
		Map projectMap = ProjectAccesser.createNameProjectMap();

		for (Iterator domClustIdit = domClustIdMap.keySet().iterator(); domClustIdit
				.hasNext(); ) {
			String domClustId = (String) domClustIdit.next();

			Map infoTypeMap = ClusterInfoUtil
					.createInfoTypeCluterInfoTitleMap((Set) domClustIdMap
							.get(domClustId));

			if (MapUtil.isNull(infoTypeMap)) {
				continue;
			}

			// 1インフォタイプづつ編集処理を行う
			for (Iterator infoTypeit = infoTypeMap.keySet().iterator(); infoTypeit.hasNext();) {
				int infoType = ((Integer) infoTypeit.next()).intValue();
				Set infoTitleSubset = (Set) infoTypeMap.get(new Integer(
						infoType));
				String clusterInfoFilepath = getClusterInfoFilepath(
						domClustId, locationName, infoType, projectMap);

				try {
					// Unlike the deletion path, the file's cells are not read here; the exporter
					// is given the path, info type, edited titles and cluster ID and writes the
					// file itself.
					ClusterInfoHeaderExporter exporter = ClusterInfoHeaderExporter
							.createInstance(clusterInfoFilepath, infoType,
											infoTitleSubset, domClustId);
					exporter.execute();

				} catch (Exception e) {
					logger.warn("Fail to edit cluster property file. "
									+ domClustId + " " + infoType, e);
					// Same message format as in deletion: the cluster ID with all title names of
					// the location.
					list.add(getErrorMessage(domClustId, titleSet));
				}
			}
		}

		return list;
	}
	
	/**
	 * Map(key:domClustId value:クラスタ情報タイトルのセット)を生成します。
	 * @param titleSet 情報タイトルセット
	 * @return Map Map(key:domClustId value:クラスタ情報タイトルのセット)
	 */
	private Map createDomClustIdCluterInfoTitleMap(Set titleSet) {
		
		Map domClustIdMap = new HashMap();
		
		for (Iterator it = titleSet.iterator(); it.hasNext(); ) {
			ClusterInfoTitle title = (ClusterInfoTitle)it.next();
			// For example, T1 with clusters {D1, D2} and T2 with {D2} give {D1=[T1], D2=[T1, T2]};
			// a title with no cluster IDs appears under none.
			for (Iterator idit = title.getDomClustIdSet().iterator(); idit.hasNext(); ) {
				String domClustId = (String)idit.next();
				Set domClustTitleSet = (Set)domClustIdMap.get(domClustId);
				if (domClustTitleSet == null) {
					domClustTitleSet = new HashSet();
					domClustIdMap.put(domClustId, domClustTitleSet);
				}
				domClustTitleSet.add(title);
			}
		}
		
		return domClustIdMap;
	}

	/**
	 * クラスタ情報ファイルのフルパスを取得します。
	 * @param domClustId ドメインクラスタID
	 * @param locationName ロケーション名
	 * @param infoType 情報タイプ
	 * @param projectMap プロジェクト名をkey,プロジェクトをvalueとしたMap
	 * @return String クラスタ情報ファイルのフルパス
	 */
	private String getClusterInfoFilepath(String domClustId, String locationName
			, int infoType, Map projectMap) {

		String clusterInfoFilepath = null;
		
		// Global and System locations have no per-project file, so no path is built for them.
		if (LocationType.isNameGlobal(locationName)
			|| LocationType.isNameSystem(locationName)) {
			// Global or System
			return null;
		}

		Project project = (Project)projectMap.get(locationName);
		// A location name missing from the project map also yields null rather than an exception.
		if (project == null) {
			return null;
		}
		// The path is derived from the project, the domain cluster ID and the info type, so each
		// info type of a cluster has its own file.
		clusterInfoFilepath= DataManager.getClusterInfoFilepath(project
				, domClustId, infoType);

		return clusterInfoFilepath;
	}

	/**
	 * エラーメッセージを生成します。
	 * @param domClustId ドメインクラスタID
	 * @param infoTitleSet 情報タイトルのセット
	 * @return String エラーメッセージ
	 */
	private String getErrorMessage(String domClustId, Set infoTitleSet) {
		
		List list = new ArrayList();

		for (Iterator it = infoTitleSet.iterator(); it.hasNext(); ) {
			ClusterInfoTitle title = (ClusterInfoTitle)it.next();
			list.add(title.getName());
		}

		// Sorting makes the name order independent of HashSet iteration, so the same titles always
		// give the same message.
		Collections.sort(list);
		
		// For cluster D1 and titles B and A, the result is D1[A,B], with the names combined using
		// ",".
		return domClustId + "[" + StringTool.conbineStrList(list, ",") + "]";
	}
	
	/**
	 * {@inheritDoc}
	 * @see cgdp.recog.process.AbstractThreadProcess#done()
	 */
	@Override
	public void done() {
		
		// On a failure the errors are shown and the mediator is not refreshed.
		if (!errorList.isEmpty()) {
			// All collected messages are shown one per line in a single modal error dialog over
			// the parent component.
			JOptionPane.showMessageDialog(parent, StringTool.conbineStrList(errorList, "\n")
					, "Error", JOptionPane.ERROR_MESSAGE);
			// Returning here skips the refresh even for titles whose files were written
			// successfully.
			return;
		}

		// Only deleted and edited titles are passed to the mediator; the new-title set is not
		// added here.
		Set titleSet = new HashSet();
		titleSet.addAll(deleteInfoTitleSet);
		titleSet.addAll(editInfoTitleSet);
		
		mediator.updateInfoTitle(titleSet);
	}
}
