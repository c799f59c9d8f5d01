/*
 * Holds the patterns of one domain cluster with the organism codes they cover, and saves or
 * reloads them as the Pattern category of application properties. getPropertyList writes the group
 * through PatternFacade before returning its single property entry. updateProperty replaces the
 * pattern list with the stored patterns whose organisms all lie in the group's organism set. Both
 * operations log an IO failure instead of throwing.
 */
package cgdp.recog.pattern;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 当該ドメインに対応するパターンを格納するクラス
 */
public class PatternGroup implements ApplicationPropertyAccessable {
	private static final ApplicationLogger logger =
														new ApplicationLogger(PatternGroup.class);

	// member ///////////////////////////////////////////////////////////////////////////
	private String domClustId;
	private List organismCodeList = new ArrayList();
	private List patternList = new ArrayList();

	
	// public ////////////////////////////////////////////////////////////////////////////
	public void clear() {
		this.domClustId = null;
		// Clears the list in place, so a list handed to setOrganismCodeList is emptied as well.
		this.organismCodeList.clear();
		this.patternList.clear();
	}
	
	// ドメインID
	public String getDomClustId() {
		return domClustId;
	}

	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}

	// 生物種コードリスト
	public void setOrganismCodeList(List organismCodeList) {
		// Keeps the caller's list itself rather than a copy.
		this.organismCodeList = organismCodeList;
	}
	
	private List getOrganismCodeList() {
		return organismCodeList;
	}

	public Set getOrganismCodeSet() {
		return new HashSet(getOrganismCodeList());
	}
	

	// パターン
	public void addPattern(Pattern pattern) {
		this.patternList.add(pattern);
	}
	
	List getPatternList() {
		// Returns the live list, which PatternFacade reads when saving.
		return patternList;
	}
	
	private void setPatternList(List patternList) {
		this.patternList = patternList;
	}
	
	/**
	 * 渡されたパターンを削除する
	 */
	public void removePattern(Set patternSet) {
		// Removal relies on Pattern equality; patterns not in the list are ignored.
		patternList.removeAll(patternSet);
	}
	
	/**
	 * 渡されたパターンを削除する
	 */
	public void removePattern(Pattern pattern) {
		patternList.remove(pattern);
	}
	
	/**
	 * oldパターンをnewパターンに置き換える
	 */
	public void replacePattern(Pattern oldPattern, Pattern newPattern) {
		// Matches by name through equalsName, so the first pattern with that name is replaced even
		// if it is a different object. No match leaves the list unchanged.
		int index = indexOf(oldPattern);
		if (index != -1) {
			patternList.set(index, newPattern);
		}
	}
	
	/**
	 * パターンの位置を取得する。無い場合は、-1を返す
	 */
	private int indexOf(Pattern pattern) {
		int index = 0;
		
		for (Iterator ite = patternList.iterator(); ite.hasNext(); ) {
			Pattern chkPattern = (Pattern)ite.next();
			
			if (chkPattern.equalsName(pattern)) {
				return index;
			}
			
			index++;
		}
		
		return -1;
	}
	 
	
	
	// ApplicationPropertyAccessable ////////////////////////////////////////////
	public String getCategory() {
		return "Pattern";
	}

	public List getPropertyList(Project project, String domClustId) {
		try {
			// Saving is a side effect of collecting properties and uses the selected project. A
			// failed write is only logged, and the property entry is still returned.
			PatternFacade.savePatternList(this);
		} catch (IOException exception) {
			logger.warn(
					"Fail to save pattern file. Project = " + project.getProjectName(),
					exception);
		}
		
		List list = new ArrayList();
		
		list.add(ApplicationProperty.createProjectProperty(
				getCategory(), "PatternCondition", "pattern"));
		
		return list;
	}

	public int getPropertyType() {
		return 2;
	}

	public void updateProperty(Map propertyMap, Project project, String domClustId) {
		try {
			// Reads from the selected project rather than the project argument; on failure the
			// previous list stays.
			List patternList = PatternFacade.getPatternList(getDomClustId(), getOrganismCodeSet());
			setPatternList(patternList);
		} catch (IOException exception) {
			logger.warn(
					"Fail to load pattern file. Project = " + project.getProjectName(),
					exception);
		}
	}
}
