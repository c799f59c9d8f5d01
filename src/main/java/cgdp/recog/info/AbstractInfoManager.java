/*
 * Loads information-type definitions through an importer supplied by the subclass, keeps them in a
 * map by title key, and tracks which titles have been cached. Subclasses provide the definition
 * file path, the importer and the exporter. The map is built in the constructor, and rebuilt by
 * clear and after exportTitleList writes the file. getInfoTitleListByAnalysisKey filters that map
 * by analysis flag, DomClust ID and cache state, then sorts the result.
 */
package cgdp.recog.info;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileExporter;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractInfoManager {
	
	private static final ApplicationLogger logger = new ApplicationLogger(AbstractInfoManager.class);
	
	// 定義ファイルから読み込んだ情報種を保持するマップ
	//   <key: 情報種キー(String), value:情報種設定(AbstractInfoTitle)>
	private Map infoTitleMap = new HashMap();
	
	// キャッシュ済みの情報種セット
	private Set cachedInfoTitleSet = new HashSet();
	
	/** コンストラクタ
	 */
	protected AbstractInfoManager() {
		// Calls the subclass's getConfFilepath and createInfoTitleImporter before the subclass
		// constructor body runs, so those methods must not rely on the subclass's own instance
		// fields.
		updateInfoTitle();
	}
	
	/** キャッシュ済み情報種をクリアし，情報種設定を読み込みなおす．
	 */
	public void clear() {
		// Unlike exportTitleList, clear also forgets which titles were cached.
		cachedInfoTitleSet = new HashSet();
		infoTitleMap = new HashMap();
		updateInfoTitle();
	}
	
	private void updateInfoTitle() {
		infoTitleMap = createInfoTitleMap();
	}
	
	/** 情報種設定取得
	 */
	private Map createInfoTitleMap() {
		List infoTitleList = getInfoTitleList(getConfFilepath());
		Map infoTitleMap = new HashMap();
		for (Iterator ite = infoTitleList.iterator(); ite.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) ite.next();
			// Titles sharing a key overwrite one another, and the last one read wins.
			infoTitleMap.put(title.getKey(), title);
		}
		return infoTitleMap;
	}
	
	/**
	 * @param filepath
	 * @return InfoTitleList
	 */
	public List getInfoTitleList(String filepath) {
		try {
			AbstractInfoConfImporter importer = createInfoTitleImporter(filepath);
			importer.execute();
			return importer.getInfoTitleList();
		} catch (IOException e) {
			// A read failure is logged and gives an empty list, which leaves the manager with an
			// empty title map instead of throwing.
			logger.warn("Fail to load gene_info.", e);
		}
		return new ArrayList();
	}
	
	/**
	 * @param infoTitleList
	 */
	public void exportTitleList(List infoTitleList) throws IOException {
		createInfoTitleExporter(infoTitleList).execute();
		// 定義ファイルからもう一度読み込みなおし
		updateInfoTitle();
	}
	
	/**
	 * @return Returns the infoTitleMap.
	 */
	public Map getInfoTitleMap() {
		// Returns the live map, which clear and exportTitleList replace with a new instance, so
		// anyone holding an old reference keeps the old titles.
		return infoTitleMap;
	}
	
	/**
	 * @return InfoTitleの形でlistに変換して返す．
	 */
	public List getInfoTitleList() {
		// Re-reads the definition file on every call instead of using infoTitleMap.
		return getInfoTitleList(getConfFilepath());
	}
	
	/** 指定された情報種キーを持つAbstractInfoTitleを返す．
	 */
	public AbstractInfoTitle getInfoTitle(String title) {
		return (AbstractInfoTitle) infoTitleMap.get(title);
	}
	
	/** 解析キーごとの情報種リストを取得する．
	 *  DomClustIDが指定されていればそれを含む情報種のみ，
	 *  キャッシュが必要な情報種はキャッシュ済みのもののみ返す．
	 */
	public List getInfoTitleListByAnalysisKey(String analysisKey, String domClustId) {
		
		List titleList = new ArrayList();
		for (Iterator ite = getInfoTitleMap().values().iterator(); ite.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) ite.next();
			
			// 指定したコマンド設定がTrueであるかを判定する．
			if (!title.isUseAnalysis(analysisKey)) {
				continue;
			}
			
			// DomClustIDが指定されている場合，該当するDomClustIDがなければ追加しない．
			if (!StringTool.isNull(domClustId) && !title.containsDomClustId(domClustId)) {
				continue;
			}
			
			// キャッシュが必要な情報種であれば，キャッシュされている場合のみ追加する．
			if (title.isCacheNeed() && LocationType.isNameSystem(title.getLocationName()) && !isCachedInfoTitle(title)) {
				continue;
			}
			
			titleList.add(title);
		}
		
		// 情報種をソートする
		Collections.sort(titleList, new InfoTitleComparator(2));
		
		return titleList;
	}
	
	/**
	 * @return 情報種インポートのファイルパス
	 */
	protected abstract String getConfFilepath();
	
	/**
	 * @param filepath
	 */
	protected abstract AbstractInfoConfImporter createInfoTitleImporter(String filepath);
	
	/**
	 * @return InfoTitleExporter
	 */
	protected abstract FileExporter createInfoTitleExporter(List infoTitleList);
	
	/**
	 * @return Returns the cachedInfoTitleSet.
	 */
	public Set getCachedInfoTitleSet() {
		// The live set is returned, and membership uses the titles' equals and hashCode.
		return cachedInfoTitleSet;
	}
	
	/**
	 * @param title
	 */
	protected void addCachedInfoTitle(AbstractInfoTitle title) {
		cachedInfoTitleSet.add(title);
	}
	
	/**
	 * @param titleCollection
	 */
	protected void addCachedInfoTitle(Collection titleCollection) {
		cachedInfoTitleSet.addAll(titleCollection);
	}
	
	public abstract void removeCachedInfo(Collection titleTableCls);
	
	/**
	 * @param titleCollection
	 */
	protected void removeCachedInfoTitle(Collection titleCollection) {
		cachedInfoTitleSet.removeAll(titleCollection);
	}
	
	/**
	 * @param title
	 */
	public boolean isCachedInfoTitle(AbstractInfoTitle title) {
		return getCachedInfoTitleSet().contains(title);
	}
	
}
