/*
 * Loads, filters and saves the stored patterns of one domain cluster for a project. Reading goes
 * through DataManager's pattern file path and PatternImporter. A missing file yields an empty
 * list. The overloads without a project use the currently selected project. Saving reads the
 * current file, drops the patterns covered by a PatternGroup's organisms, appends the group's
 * patterns and writes the result with PatternExporter.
 */
package cgdp.recog.pattern;

import cgdp.recog.data.DataManager;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PatternFacade {
	// construction ///////////////////////////////////////////////////////////////////////////
	private PatternFacade() {}

	
	// public /////////////////////////////////////////////////////////////////////////////////
	public static List getPatternList(String domClustId, Set organismCodeSet)
																		throws IOException {
		return getPatternList(ProjectAccesser.getSelectedProject(), domClustId, organismCodeSet);
	}
	
	public static List getPatternList(
									Project project,
									String domClustId,
									Set organismCodeSet) throws IOException {
		List patternList = getPatternList(project, domClustId);
		return filterPatternList(patternList, organismCodeSet);
	}
	
	// 生物種コードがすべて入力された生物種コードに含まれるパターンのみを返す
	private static List filterPatternList(List patternList, Set organismCodeSet) {
		List result = new ArrayList();
		
		for (Iterator ite = patternList.iterator(); ite.hasNext(); ) {
			Pattern pattern = (Pattern)ite.next();
			if (organismCodeSet.containsAll(pattern.getOrganismCodeSet())) {
				result.add(pattern);
			}
		}
		
		return result;
	}
	
	
	// public ///////////////////////////////////////////////////////////////////////////////
	public static List getPatternList(String domClustId) throws IOException {
		return getPatternList(ProjectAccesser.getSelectedProject(), domClustId);
	}

	public static List getPatternList(Project project, String domClustId) throws IOException {
		// パターンファイルを読み込む
		String patternFilepath = DataManager.getPatternFilepath(project, domClustId);
		
		File patternFile = new File(patternFilepath);
		// Both branches return a mutable ArrayList, which savePatternList needs when it removes
		// and adds entries.
		if (!patternFile.isFile()) {
			return new ArrayList();
		} else {
			PatternImporter importer = new PatternImporter(patternFilepath);
			importer.execute();
			
			return importer.getPatternList();
		}
	}
	
	
	// package ////////////////////////////////////////////////////////////////////////////
	static void savePatternList(PatternGroup group) throws IOException {
		savePatternList(ProjectAccesser.getSelectedProject(), group);
	}

	
	// private /////////////////////////////////////////////////////////////////////////////
	// 新しいPatternGroupで置き換える
	// 1.PatternGroupの生物種に対応するパターンを除去する
	// 2.PatternGroupの全パターンを追加する
	private static void savePatternList(Project project, PatternGroup group)
																					throws IOException {
		List patternList = getPatternList(project, group.getDomClustId());
		
		// Stored patterns whose organisms all lie in the group's organism set count as the group's
		// old patterns and are replaced. Patterns for other organisms stay in the file.
		List sameOrganismList = filterPatternList(patternList, group.getOrganismCodeSet());
		
		patternList.removeAll(sameOrganismList);
		// New patterns are appended after the kept ones, so the file order is the kept patterns
		// followed by the group's patterns.
		patternList.addAll(group.getPatternList());
		
		String patternFilepath = DataManager.getPatternFilepath(project, group.getDomClustId());
		(new PatternExporter(patternList, patternFilepath)).execute();
	}

}
