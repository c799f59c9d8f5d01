/*
 * A named collection of GeneInfo records whose list file lives either in the global gene-set
 * directory or under the project named by its location. It also keeps a lookup map keyed by
 * organism code plus locus tag. Membership tests for a gene, a cluster, or a cluster's genes in
 * one organism all go through that map, which updateElementMap rebuilds from the element list.
 * addElementList, intersect and subtract build new lists and pass them to setElementList.
 * intersect and subtract return fresh GeneSets without a name or location.
 */
package cgdp.recog.set.gene;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * 遺伝子の集合を管理する。<br>
 *
 */
public class GeneSet extends AbstractElementSet {
	
	/**
	 * コンストラクタ<br>
	 */
	public GeneSet() {
		super();
		setSetType(1);
		// newListFilename gives a fresh set its own list file name. The other constructor skips
		// this and leaves the filename unset.
		newListFilename();
	}
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param name セットの名前
	 * @param location セットのロケーション
	 * @param elementSize セットの遺伝子数
	 */
	public GeneSet(String name, String location, int elementSize) {
		// Records only the name, location and element count. No element list is loaded here.
		super();
		setName(name);
		setLocation(location);
		setElementSize(elementSize);
		// ファイル名なし
		setSetType(1);
	}
	
	/**
	 * 遺伝子リストファイルのフルパスを取得する。<br>
	 * 
	 * <p>
	 * OVERRIDE : AbstractElementSet<br>
	 * </p>
	 * 
	 * @return 遺伝子リストファイルのフルパス
	 */
	public String getFilepath() {
		String filepath;
		// A global set's file sits directly in the global directory. Otherwise the location is
		// used as a project name and resolved through ProjectAccesser.
		if(isGlobalLocation()) {
			filepath = DataManager.getGlobalGeneSetDirpath() + getListFilename();
		} else {
			filepath = DataManager.getProjectGeneSetFilepath(ProjectAccesser.getProject(getLocation()), getListFilename());
		}
		return filepath;
	}
	
	/**
	 * 同名のセットかを取得する。<br>
	 * 
	 * @param geneSet 遺伝子セット
	 * @return 同名のセットの場合は true, そうでない場合は false
	 */
	public boolean isDuplicateGeneSet(GeneSet geneSet) {
		if(geneSet == null) {
			return false;
		} else {
			// Returns false early only when the locations differ and both are global or both are
			// not. For example, a set in project P1 and one in P2 are never duplicates, but a
			// global set and a P1 set with equal names are.
			if((!geneSet.equalsLocation(getLocation())) &&
			   (!(LocationType.isNameGlobal(getLocation()) && 
				  !LocationType.isNameGlobal(geneSet.getLocation()))) && 
			   (!(!LocationType.isNameGlobal(getLocation()) &&
				  LocationType.isNameGlobal(geneSet.getLocation()))) ) {
				return false;
			} else {
				// If StringTool.isNull holds for either location, the sets never count as
				// duplicates, even when the names are equal.
				if(!StringTool.isNull(getLocation()) && !StringTool.isNull(geneSet.getLocation())) {
					return geneSet.equalsName(getName());
				} else {
					return false;
				}
			}
		}
	}
	
	/**
	 * 同値の遺伝子リストかを取得する。<br>
	 * 
	 * @param comparedSet 比較するセット
	 * @return 同値の遺伝子リストの場合は true, そうでない場合は false
	 */
	public boolean equalsGeneInfoList(GeneSet comparedSet) {
		if(comparedSet == null) {
			return false;
		} else {
			// If CollectionUtil.isNull holds for either element list, the result is false.
			if((!CollectionUtil.isNull(comparedSet.getElementList())) && (!CollectionUtil.isNull(getElementList()))) {
				// Equal sizes are required first. The keys are then compared as sets, so order is
				// ignored and repeated keys collapse. For example, [A,A,B] and [A,B,B] count as
				// equal.
				if(comparedSet.getElementListSize() != getElementListSize()) {
					return false;
				} else {
					return getGeneInfoKeySet(getElementList()).equals(getGeneInfoKeySet(comparedSet.getElementList()));
				}
			} else {
				return false;
			}
		}
	}	
	
	/**
	 * 遺伝子情報リストから遺伝子情報キーのセットを取得する。<br>
	 * 
	 * @param geneInfoList 遺伝子情報リスト
	 * @return 遺伝子情報キーのセット
	 */
	private Set getGeneInfoKeySet(List geneInfoList) {
		Set set = new HashSet();
		Iterator iterator = geneInfoList.iterator();
		while(iterator.hasNext()) {
			GeneInfo geneInfo = (GeneInfo)iterator.next();
			// The key combines the TITLE_ORGANISM_CODE info with the locus tag, the same pairing
			// that contains(String, String) uses.
			set.add(GeneUtil.createOrganismLocusTagKey(
					(String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE), 
					geneInfo.getLocusTag()));
		}
		return set;
	}
	
	/**
	 * 遺伝子セットをコピーする。<br>
	 * 
	 * @param geneSet 遺伝子セット
	 */
	public void copy(GeneSet geneSet) {
		if(geneSet == null) {
			return;
		}
		setName(geneSet.getName());
		setLocation(geneSet.getLocation());
		setListFilename(geneSet.getListFilename());
		setElementList(geneSet.getElementList());
		// When isExistElement is false, the source's stored count is copied instead, so a set
		// loaded without elements keeps its size.
		if(!geneSet.isExistElement()) {
			setElementSize(geneSet.getElementSize());
		}
	}
	
	/**
	 * 指定したクラスタがセットに含まるかを取得する。<br>
	 * @param cluster クラスタ
	 * @return 対象のクラスタがセットに含まれる場合は true, そうでない場合は false
	 */
	public boolean contains(Cluster cluster) {
		// Returns true on the first organism code from getSpSet whose genes in the cluster hit
		// this set. An empty code set gives false.
		Set spSet = cluster.getSpSet();
		Iterator iterator = spSet.iterator();
		while(iterator.hasNext()) {
			String organismCode = (String)iterator.next();
			if(contains(cluster, organismCode)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 指定したクラスタ・ORFがセットに含まるかを取得する。<br>
	 * @param cluster クラスタ
	 * @param organismCode organismCode
	 * @return 対象のクラスタがセットに含まれる場合は true, そうでない場合は false
	 */
	public boolean contains(Cluster cluster, String organismCode) {
		List geneInformationList = cluster.getGeneInformationList(organismCode);
		if(CollectionUtil.isNull(geneInformationList)) {
			return false;
		}
		String key;
		Iterator iterator = geneInformationList.iterator();
		while(iterator.hasNext()) {
			GeneInformation geneInformation = (GeneInformation)iterator.next();
			// The locus tag is taken without its domain, so domain-split entries of a cluster
			// match the plain tag stored in the set.
			key = GeneUtil.createOrganismLocusTagKey(organismCode, geneInformation.getLocusTagWithoutDomain());
			if(getElementMap().containsKey(key)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 指定した ORG_xxxx 及び locusTag が遺伝子セットに含まるかを返す。<br>
	 * 
	 * @param organismCode org code
	 * @param locusTag locus tag
	 * @return 包含判定
	 */
	public boolean contains(String organismCode, String locusTag) {
		String key = GeneUtil.createOrganismLocusTagKey(organismCode, locusTag);
		return getElementMap().containsKey(key);

	}
	
	/**
	 * 遺伝子セットの遺伝子リストを更新する。<br>
	 */
	public void updateElementList() {
		List geneInfoList;
		// A null import result leaves the current list unchanged.
		geneInfoList = GeneSetFacade.getInstance().importElementList(this);
		if(geneInfoList != null) {
			setElementList(geneInfoList);
		}
	}
	
	/**
	 * 遺伝子リストマップを更新する。<br>
	 */
	protected void updateElementMap() {
		// A later gene with the same key overwrites an earlier one, so the map holds one entry per
		// organism/locus-tag key.
		Map map = new HashMap();
		Iterator iterator = getElementList().iterator();
		while(iterator.hasNext()) {
			GeneInfo geneInfo = (GeneInfo)iterator.next();
			String locusKey = GeneUtil.createOrganismLocusTagKey(geneInfo);
			map.put(locusKey, geneInfo);
		}
		setElementMap(map);
	}
	
	/**
	 * 遺伝子リストを追加する。<br>
	 * 
	 * <p>重複できない<br>
	 * 取り込み例：インポートリストを追加など</p>
	 * 
	 * @param editGeneInfoC 遺伝子リスト
	 */
	public void addElementList(Collection editGeneInfoC) {
		Set editAppendGeneInfoSet = new HashSet();
		Iterator iterator = editGeneInfoC.iterator();
		while(iterator.hasNext()) {
			GeneInfo geneInfo = (GeneInfo)iterator.next();
			// Genes whose key is already in the map are skipped. The HashSet also drops repeats
			// within the input, but by GeneInfo equality rather than by key.
			if(!contains((String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE), geneInfo.getLocusTag())) {
				editAppendGeneInfoSet.add(geneInfo);
			}
		}
		// ソートさせる
		List editAppandAndGeneList = new ArrayList(getElementList());
		editAppandAndGeneList.addAll(editAppendGeneInfoSet);
		GeneInfoOrganismLocusTagComparator comparator = new GeneInfoOrganismLocusTagComparator();
		Collections.sort(editAppandAndGeneList, comparator);		
		setElementList(editAppandAndGeneList);
	}
	
	/**
	 * 遺伝子セットの共通セットを求める。<br>
	 * 
	 * <p>OVERRIDE : AbstractElementSet</p>
	 * 
	 * @param elementSet 共通を求める基となる遺伝子セット
	 * @return 遺伝子セットとの共通セット
	 */
	public AbstractElementSet intersect(AbstractElementSet elementSet) {
		// Keeps, in the argument's order, each of its genes whose key this set contains. The
		// result holds the argument's GeneInfo objects.
		List output = new ArrayList();
		Iterator iterator = elementSet.getElementList().iterator();
		while(iterator.hasNext()) {
			GeneInfo geneInfo = (GeneInfo)iterator.next();
			if(contains(
					(String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
					geneInfo.getLocusTag())) {
				output.add(geneInfo);
			}
		}
		GeneSet intersectSet = new GeneSet();
		intersectSet.setElementList(output);
		return intersectSet;
	}

	/**
	 * 遺伝子セットの差集合（引算）を求める。<br>
	 * 
	 * <p>OVERRIDE : AbstractElementSet</p>
	 * 
	 * @param elementSet 引算のターゲットとなるセット
	 * @return 差集合
	 */
	public AbstractElementSet subtract(AbstractElementSet elementSet) {
		// Marks each gene of this set whose key the other set contains.
		List deleteList = new ArrayList();
		Iterator iterator = getElementList().iterator();
		while(iterator.hasNext()) {
			GeneInfo geneInfo = (GeneInfo)iterator.next();
			if(elementSet.contains(
					(String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
					geneInfo.getLocusTag())) {
				deleteList.add(geneInfo);
			}
		}
		List output = new ArrayList(getElementList());
		// removeAll works by equals, so every entry equal to a marked gene is removed, and the
		// rest keep this set's order.
		output.removeAll(deleteList);
		GeneSet intersectSet = new GeneSet();
		intersectSet.setElementList(output);
		return intersectSet;
	}
}
