/*
 * Hands out ids for clusters made by merging or splitting, and saves and restores those clusters
 * as part of an analysis's properties. On save, getPropertyList writes one line per merged and per
 * split cluster held by the ClusterTbl into two files in the property directory and records their
 * names. On load, updateProperty reads those files back and rebuilds the clusters into the same
 * ClusterTbl. Restoring also raises the id counter past every restored id, so ids issued
 * afterwards do not collide with them. setStartClusterId should be called before any id is issued,
 * so that new ids lie above the original clusters.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.system.property.ApplicationPropertyType;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * ユーザが行ったクラスタのマージ・分割を管理するクラスです。
 * マージ・分割で作るクラスタの新しいIDを払い出し，その内容を解析ごとのファイル
 * （merge_cluster, split_cluster）に保存し，読み込み時に復元します。
 * <pre>
 * merge_cluster: NEW_ID[TAB]CLUSTER_ID,CLUSTER_ID,...
 * split_cluster: NEW_ID[TAB]ORIGINAL_CLUSTER_ID[TAB]ORGANISM:LOCUS_TAG LOCUS_TAG[TAB]ORGANISM:...
 * </pre>
 */
public class ModifiedClusterManager implements ApplicationPropertyAccessable {
	private static final ApplicationLogger logger = new ApplicationLogger(ModifiedClusterManager.class);

	private static final String DELIMITER = "\t";
	private static final String DELIMITER_ID = ",";

	/**
	 * Source of the merge and split clusters when saving, and the table they are set on when
	 * restoring.
	 */
	private ClusterTbl clusterTbl;
	/** 最後に払い出したクラスタID */
	private int currentClusterId = 0;

	public ModifiedClusterManager(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/**
	 * 元のクラスタの最大IDを設定します。新しいIDはこれより大きな値になります。
	 */
	public void setStartClusterId(int maxClusterId) {
		this.currentClusterId = maxClusterId;
	}

	/**
	 * 新しいクラスタIDを払い出します。
	 */
	public int createClusterId() {
		// Pre-increments, so after setStartClusterId(120) the calls return 121, then 122.
		return ++currentClusterId;
	}

	// ここからApplicationPropertyAccessableの実装
	public int getPropertyType() {
		return 2;
	}

	public String getCategory() {
		return ApplicationPropertyType.CATEGORY_MODIFIED_CLUSTER;
	}

	/**
	 * マージ・分割の内容をファイルに保存し，そのファイル名をプロパティとして返します。
	 * マージ（分割）が無い場合はファイルを削除し，値を空にします。
	 */
	public List getPropertyList(Project project, String domClustId) {
		String dirpath = ApplicationPropertyFacade.getPropertyDirectory(project, domClustId);

		List propertyList = new ArrayList();
		// Each file is saved and its name recorded; an empty name means there is nothing of that
		// kind to restore.
		propertyList.add(ApplicationProperty.createProjectProperty(getCategory(),
				ApplicationPropertyType.KEY_MERGE_CLUSTER_FILE,
				saveFile(new File(dirpath, Const.MERGE_CLUSTER), createMergeClusterLines())));
		propertyList.add(ApplicationProperty.createProjectProperty(getCategory(),
				ApplicationPropertyType.KEY_SPLIT_CLUSTER_FILE,
				saveFile(new File(dirpath, Const.SPLIT_CLUSTER), createSplitClusterLines())));

		return propertyList;
	}

	/**
	 * 保存したファイルからマージ・分割したクラスタを復元し，ClusterTblに設定します。
	 */
	public void updateProperty(Map propMap, Project project, String domClustId) {
		String dirpath = ApplicationPropertyFacade.getPropertyDirectory(project, domClustId);

		List mergeLines = readFile(dirpath, (String) propMap.get(ApplicationPropertyType.KEY_MERGE_CLUSTER_FILE));
		List splitLines = readFile(dirpath, (String) propMap.get(ApplicationPropertyType.KEY_SPLIT_CLUSTER_FILE));

		// A malformed line, such as a non-numeric id, throws here and is only logged; clusters
		// restored in earlier passes stay set on the table.
		try {
			restore(mergeLines, splitLines);
		} catch (Exception e) {
			logger.warn("Fail to restore modified cluster. " + domClustId, e);
		}
	}

	private String saveFile(File file, String contents) {
		// Empty contents delete any earlier file, so a stale file cannot be restored later.
		if (StringTool.isNull(contents)) {
			FileUtil.delete(file);
			return "";
		}
		try {
			FileUtil.outputFile(contents, file);
		} catch (IOException e) {
			logger.warn("Fail to save modified cluster file. " + file, e);
			return "";
		}
		return file.getName();
	}

	private List readFile(String dirpath, String filename) {
		List lines = new ArrayList();
		if (StringTool.isNull(filename)) {
			return lines;
		}
		File file = new File(dirpath, filename);
		if (!file.isFile()) {
			return lines;
		}
		try {
			Vector v = StringTool.splitString(FileUtil.readFile(file), "\n");
			for (Iterator it = v.iterator(); it.hasNext();) {
				// Carriage returns are removed so that files with Windows line endings parse the
				// same way; blank lines are skipped.
				String line = ((String) it.next()).replaceAll("\r", "");
				if (!StringTool.isNull(line.trim())) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			logger.warn("Fail to read modified cluster file. " + file, e);
		}
		return lines;
	}

	private String createMergeClusterLines() {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = clusterTbl.getMergeClusterList().iterator(); it.hasNext();) {
			MultiCluster multiCluster = (MultiCluster) it.next();
			sb.append(multiCluster.getClusterId());
			sb.append(DELIMITER);
			// Sub-cluster ids are comma-joined, giving lines such as 130[TAB]12,57.
			sb.append(StringTool.conbineStrList(multiCluster.getSubClusterIdList(), DELIMITER_ID));
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		return sb.toString();
	}

	private String createSplitClusterLines() {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = clusterTbl.getSplitClusterList().iterator(); it.hasNext();) {
			SplitCluster splitCluster = (SplitCluster) it.next();
			sb.append(splitCluster.getClusterId());
			sb.append(DELIMITER);
			sb.append(splitCluster.getCluster().getConbinedClusterId());
			sb.append(DELIMITER);
			sb.append(ClusterFileAccessHelper.createGeneInfoString(splitCluster));
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		return sb.toString();
	}

	/**
	 * マージ・分割を復元します。分割したクラスタのマージや，マージしたクラスタの分割も
	 * 元にするクラスタが揃った順に復元します。
	 */
	private void restore(List mergeLines, List splitLines) throws Exception {
		List pendingMerge = new ArrayList(mergeLines);
		List pendingSplit = new ArrayList(splitLines);

		boolean progress = true;
		// Repeats passes until nothing is pending or a pass restores nothing; the second condition
		// stops lines whose source clusters never appear from looping forever.
		while (progress && (!pendingMerge.isEmpty() || !pendingSplit.isEmpty())) {
			progress = false;

			// Rebuilt from the table's current cluster list on each pass, so clusters set in the
			// previous pass can be found.
			Map clusterMap = ClusterUtil.createClusterIdMap(clusterTbl.getClusterList());
			List splitClusterList = new ArrayList();
			for (Iterator it = pendingSplit.iterator(); it.hasNext();) {
				String line = (String) it.next();
				Vector values = StringTool.splitString(line, DELIMITER);
				Cluster original = (Cluster) clusterMap.get(values.get(1));
				// An original that cannot be found yet stays pending for a later pass, for example
				// when it is itself a merged cluster.
				if (original == null) {
					continue;
				}
				int clusterId = Integer.parseInt((String) values.get(0));
				Map locusTagMap = ClusterFileAccessHelper.createOrganismCodeLocusTagMap(
						values.subList(2, values.size()));
				Map geneInfoListMap = new java.util.HashMap();
				for (Iterator it2 = locusTagMap.keySet().iterator(); it2.hasNext();) {
					String organismCode = (String) it2.next();
					List geneInfoList = new ArrayList();
					for (Iterator it3 = ((List) locusTagMap.get(organismCode)).iterator(); it3.hasNext();) {
						// Locus tags missing from the original cluster are dropped silently, so
						// the split may hold fewer genes than were saved.
						GeneInformation geneInfo = original.getGeneInformation(organismCode, (String) it3.next());
						if (geneInfo != null) {
							geneInfoList.add(geneInfo);
						}
					}
					geneInfoListMap.put(organismCode, geneInfoList);
				}
				splitClusterList.add(new SplitCluster(clusterId, original, geneInfoListMap));
				updateCurrentClusterId(clusterId);
				it.remove();
			}
			if (!splitClusterList.isEmpty()) {
				clusterTbl.setSplitClusterList(splitClusterList);
				progress = true;
			}

			// Rebuilt again after the split pass, so merges can refer to clusters split just
			// above.
			clusterMap = ClusterUtil.createClusterIdMap(clusterTbl.getClusterList());
			List mergeClusterList = new ArrayList();
			for (Iterator it = pendingMerge.iterator(); it.hasNext();) {
				String line = (String) it.next();
				Vector values = StringTool.splitString(line, DELIMITER);
				Vector ids = StringTool.splitString((String) values.get(1), DELIMITER_ID);
				Set subClusterSet = new HashSet();
				for (Iterator it2 = ids.iterator(); it2.hasNext();) {
					Cluster cluster = (Cluster) clusterMap.get(it2.next());
					if (cluster != null) {
						subClusterSet.add(cluster);
					}
				}
				// Every listed id must resolve. With 12,57 and 57 absent, the set holds one
				// cluster against two ids, so the line waits. A line listing the same id twice
				// never matches, because the set collapses the duplicate.
				if (subClusterSet.size() != ids.size()) {
					continue;
				}
				int clusterId = Integer.parseInt((String) values.get(0));
				mergeClusterList.add(new MultiCluster(clusterId, subClusterSet));
				updateCurrentClusterId(clusterId);
				it.remove();
			}
			if (!mergeClusterList.isEmpty()) {
				clusterTbl.setMergeClusterList(mergeClusterList);
				progress = true;
			}
		}

		// Lines still pending here referred to clusters that never appeared, so they are logged
		// instead of restored.
		if (!pendingMerge.isEmpty() || !pendingSplit.isEmpty()) {
			logger.warn("Modified clusters are not restored: merge=" + pendingMerge + " split=" + pendingSplit);
		}
	}

	private void updateCurrentClusterId(int clusterId) {
		// Keeps the counter at the largest id seen: after restoring 125 with a start of 120, the
		// next createClusterId returns 126.
		currentClusterId = Math.max(currentClusterId, clusterId);
	}
}
