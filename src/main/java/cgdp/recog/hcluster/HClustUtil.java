package cgdp.recog.hcluster;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility for handlying phylopat file.
 */
public class HClustUtil {

	/**
	 * Logger for this class.
	 */
	private static final ApplicationLogger logger
		= new ApplicationLogger(HClustUtil.class);
	
	/**
	 * Get file path in which clustering result is saved.
	 * If file does not exist, file path has not been duplicated will be returned.
	 * @param phpatId Pattern ID. You acquire in a format of match.xxx.x.x.x form.yyyyMMddHHmmssSSS.yy.
	 * @param pathWithoutExt File name without the ".phpat" extension.
	 * @return Clustering result file path. 
	 */
	public static String getHClustFilepath(String phpatId, String pathWithoutExt) {
		
		// 既存ファイルが指定パターンIDのものを優先
		String filepath = getOriginalHClustFilepath(phpatId);
		// An existing file for the same pattern ID is reused, so rerunning overwrites rather than
		// adding a file.
		if (!StringTool.isNull(filepath)) {
			return filepath;
		}
		
		// ファイル名の重複を避ける
		Set hclustNames = getHClustFilenameSet();
		String parentPath = ProjectAccesser.getProjectDirpath();
		String isDuplicatedSuffix = "";
		int i = 0;
		// Tries name, name_1, name_2, ... until unused; e.g. with "r" and "r_1" taken the result
		// is "r_2.phpat". Names are compared without extension.
		while (true) {
			String name = pathWithoutExt;
			if (!isDuplicatedSuffix.equals("")) {
				name += "_" + isDuplicatedSuffix;
			}
			if (!hclustNames.contains(name)) {
				return parentPath + File.separator + name + ".phpat";
			}
			isDuplicatedSuffix = String.valueOf(++i);
		}
	}
	
	/**
	 * Get a set of file namess for saving clustering result.
	 * Name of file is extension part is removed. 
	 * @return Set of file names for saving clustering result. Object type is {@link java.lang.String}. 
	 */
	private static Set getHClustFilenameSet() {
		File[] dirFiles
			= ProjectAccesser.getProjectDir().listFiles(new HClustFilenameFilter());
		Set files = new HashSet();
		for (int i = 0; i < dirFiles.length; i++) {
			files.add(FileUtil.removeExtension(dirFiles[i].getName()));
		}
		return files;
	}
	
	/**
	 * If file does exist that clustering result designating pattern ID is saved,
	 * the file path is returned. If file does not exist, null is returned.
	 * @param phpatId Pattern ID.
	 * @return File path. in which clustering result designating pattern ID is saved. 
	 */
	private static String getOriginalHClustFilepath(String phpatId) {
		File[] dirFiles
			= ProjectAccesser.getProjectDir().listFiles(new HClustFilenameFilter());
		// Files that fail to read are logged and skipped, so one bad file does not stop the
		// search.
		for (int i = 0; i < dirFiles.length; i++) {
			try {
				OldHClustImporter imp = new OldHClustImporter(dirFiles[i].getAbsolutePath());
				imp.setParameterOnly(true);
				imp.execute();
				String phpatId2 = imp.getPhpatId();
				// A file with no stored pattern ID never matches.
				if (!StringTool.isNull(phpatId2) && phpatId2.equals(phpatId)) {
					return dirFiles[i].getAbsolutePath();
				}
			} catch (IOException ex) {
				logger.warn("Fail to read the plylopat file. " + dirFiles[i].getAbsolutePath(), ex);
			}
		}
		return null;
	}
	
	/**
	 * Get condition which was created from information.
	 * If format of phylopat file is not the current version,
	 * it will return null.
	 * @param phpatFilepath Phylopat file path.
	 * @return Hash value constructed on clustering condition.
	 * @throws Exception Cause of an error.
	 */
	public static String getQueryHash(String phpatFilepath) throws Exception {
		NewHClustImporter imp = new NewHClustImporter(phpatFilepath);
		imp.setParameterOnly(true);
		imp.execute();
		// Files of another format version give null, which callers treat as old format.
		if (!imp.getVersion().equals(HClustVersion.VERSION)) {
			return null;
		}
		String query = imp.getQuery();
		String execServer = imp.getExecServer();
		boolean isLocal = HClustCondition.isLocal(execServer);
		int execPort = imp.getExecPort();
		boolean isTargetFilteredCluster = false;
		// The filtered-cluster flag is used only for local runs and stays false for remote ones,
		// so the hash matches how the condition was built.
		if (isLocal) {
			isTargetFilteredCluster = imp.isTargetFilteredClusterList();
		}
		return HClustCondition.getQueryHash(query, execServer, execPort, isLocal, isTargetFilteredCluster);
	}
	
	/**
	 * Returns true for the result file for the cluster result adjusted.
	 * @param phpatFilepath Phylopat file path.
	 * @return True if it the result for the cluster result adjusted.
	 * @throws Exception Cause of an error.
	 */
	public static boolean isForModifiedCluster(String phpatFilepath) throws Exception {
		NewHClustImporter imp = new NewHClustImporter(phpatFilepath);
		imp.setParameterOnly(true);
		imp.execute();
		// Files of another version are never reported as modified-cluster results.
		if (!imp.getVersion().equals(HClustVersion.VERSION)) {
			return false;
		}
		return imp.isForModifiedCluster();
	}
	
	/**
	 * Delete file to associate with specified phylopat configuration ID (dclustid).
	 * If clusterId is null, all are deleted.
	 * @return Number of deleted files. 
	 */
	public static int deleteFilesByClusterId(Project prj, String clusterId) {
		File dir = new File(prj.getDirectoryPath());
		File[] files = dir.listFiles(FileFilterFactory.createPhpatIOFileFilter());
		int cnt = 0;
		// A file that cannot be read is logged and kept, not deleted, and is not counted.
		for (int i = 0; i < files.length; i++) {
			try {
				// With a null clusterId every phpat file is deleted without being read.
				if (clusterId != null) {
					if (!hasDomClustId(files[i].getAbsolutePath(), clusterId)) {
						continue;
					}
				}

				if (!files[i].delete()) {
					logger.warn("Failed to delete a phpat file " + files[i].getAbsolutePath());
				} else {
					logger.info("A phpat file is deleted. " + files[i].getAbsolutePath());
					cnt++;
				}
			} catch (Exception ex) {
				logger.fatal("Failed to load phylogenetic pattern analysis file " + files[i].getAbsolutePath());
			}
		}
		return cnt;
	}
	
	/**
	 * Delete file to associate with specified phylopat configuration ID (dclustid) and cluster view ID.
	 * @return Number of deleted files. 
	 */
	public static int deleteFilesByViewId(Project prj, String clusterId, String clusterViewId) {
		File dir = new File(prj.getDirectoryPath());
		File[] files = dir.listFiles(FileFilterFactory.createPhpatIOFileFilter());
		int cnt = 0;
		for (int i = 0; i < files.length; i++) {
			try {
				if (!hasDomClustViewId(files[i].getAbsolutePath(), clusterId, clusterViewId)) {
					continue;
				}
				if (!files[i].delete()) {
					logger.warn("Failed to delete a phpat file " + files[i].getAbsolutePath());
				} else {
					logger.info("A phpat file is deleted. " + files[i].getAbsolutePath());
					cnt++;
				}
			} catch (Exception ex) {
				logger.fatal("Failed to load phylogenetic pattern analysis file " + files[i].getAbsolutePath());
			}
		}
		return cnt;
	}	
	
	/**
	 * Return true if file which is for clusterId and clusterViewId exists.
	 * @param phpatFilepath Path of file.
	 * @param clusterId. 
	 * @param clusterViewId.
	 * @throws IOException Cause of an error.
	 */
	public static boolean hasDomClustViewId(String phpatFilepath, String clusterId, String clusterViewId) throws IOException {
		NewHClustImporter imp = new NewHClustImporter(phpatFilepath);
		imp.setParameterOnly(true);
		imp.execute();
		String clusterId1 = imp.getDomClustId();
		// A missing ID in the file never matches, even if the requested ID is null.
		if (clusterId1 == null || clusterId1.compareTo(clusterId) != 0) {
			return false;
		}
		String clusterViewId1 = imp.getClusterViewId();
		if (clusterViewId1 == null || clusterViewId1.compareTo(clusterViewId) != 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Return true if file is for clusterId.
	 * @param phpatFilepath Path of file.
	 * @param clusterId. 
	 * @throws IOException Cause of an error.
	 */
	private static boolean hasDomClustId(String phpatFilepath, String clusterId) throws IOException {
		NewHClustImporter imp = new NewHClustImporter(phpatFilepath);
		imp.setParameterOnly(true);
		imp.execute();
		String clusterId1 = imp.getDomClustId();
		if (clusterId1 == null || clusterId1.compareTo(clusterId) != 0) {
			return false;
		}
		return true;
	}
}
