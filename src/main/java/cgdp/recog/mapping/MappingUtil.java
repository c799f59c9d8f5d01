/*
 * Static helpers for mapping setup: one collects the organism codes of the default-map
 * configurations, the other creates the project's working folders.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.DataManager;
import cgdp.recog.project.Project;
import cgdp.recog.util.FileUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MappingUtil {

	private MappingUtil() {}
	
	/**
	 * リストから「デフォルト対応付け」の生物種コードセットを返す。
	 */
	public static Set getDefaultMapOrganismCodeSet(List mapConfList) {
		// Because this is a set, several default configs for one organism yield that code once; an
		// empty list yields an empty set.
		Set set = new HashSet();
		for(Iterator i = mapConfList.iterator(); i.hasNext();) {
			MapConf mapConf = (MapConf)i.next();
			if(mapConf.isDefaultMap() == false) continue;
			
			set.add(mapConf.getOrganismCode());
		}
		
		return set;
		
	}

	/**
	 * 作業フォルダ作成
	 */
	public static boolean createDataDirectory(Project project) {
		// プロジェクトフォルダ作成
		if(FileUtil.createDirectory(DataManager.getProjectDataDirpath(project)) == false) {
			return false;
		}

		// 染色体フォルダ作成
		if(FileUtil.createDirectory(DataManager.getProjectChromosomeDirPath()) == false) {
			return false;
		}

		// 遺伝子フォルダ作成
		if(FileUtil.createDirectory(DataManager.getProjectGeneDirPath()) == false) {
			return false;
		}
				
		// マッピングフォルダ作成
		if(FileUtil.createDirectory(DataManager.getProjectMappingDirpath(project)) == false) {
			return false;
		}
		
		// Reached only when all four folders were created; the first failure returns false and
		// skips the remaining folders.
		return true;
	}	
}
