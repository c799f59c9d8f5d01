/*
 * Combines a list of ElementSetGroup conditions into lists of elements to display. A group counts
 * as active only when it has a color. An active group's elements come from its own
 * intersect/subtract result. A group with no positive set instead gets whatever the ClusterTbl
 * shows, minus everything any group matches. Gene or cluster handling is chosen from the first
 * entry of the subclass's getElementSetList.
 */
package cgdp.recog.set;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 *複数のelementSetListからElementListを取得するのを請け負うクラス
 */

public abstract class AbstractSetCombinationModel {

	private List elementSetGroupList = new ArrayList();
		
	protected List getElementSetGroupList() {
		return elementSetGroupList;
	}
	
	protected void setElementSetGroupList(List elementSetGroupList) {
		this.elementSetGroupList = elementSetGroupList;
	}
	
	/**
	 * Union of every group's match list, with repeats kept; groups whose match list is null or
	 * empty add nothing.
	 */
	public List getAllSetElementList() {
		List allSetElementList = new ArrayList();
		Iterator ite2 = elementSetGroupList.iterator();
		while (ite2.hasNext()) {
			ElementSetGroup esg = (ElementSetGroup)ite2.next();
			List list = esg.getMatchElementList();
			if(CollectionUtil.isNull(list)) continue;
			allSetElementList.addAll(list);
		}		
		return allSetElementList;
	}

	/**
	 * 入力されたClusterTblによって表示可能なElementのListを返す。
	 */
	public List getElementList(ClusterTbl clusterTbl) {
		// Gathers the matches of all colored groups, then drops repeats by set type, so an element
		// matched by two groups appears once.
		List elementList = new ArrayList();
		Iterator ite = elementSetGroupList.iterator();
		while (ite.hasNext()) {
			ElementSetGroup esg = (ElementSetGroup)ite.next();
			if(esg.getColor() == null) continue; //colorでactiveをみている。filterは参照しない!
			elementList.addAll(getMatchElementList(esg, clusterTbl));			
		}
		return AbstractElementSetFacade.eliminateDuplicateElement(elementList, getSetType());
	}

	/**
	 * colorを持つElementSetGroupと、その重複を除いた表示可能なElementのListのMapを返す。
	 */
	public Map getElementListMap(ClusterTbl clusterTbl) {
		// Groups are taken in list order, and each keeps only elements no earlier group has
		// claimed. For example, A matching {x,y} then B matching {y,z} gives A→{x,y} and B→{z}. A
		// group left empty gets no entry. The result is a HashMap, so its iteration order is not
		// the list order.
		Map elementSetGroupListMap = new HashMap();
		List allElementList = new ArrayList();
		Iterator ite = elementSetGroupList.iterator();
		while (ite.hasNext()) {
			ElementSetGroup esg = (ElementSetGroup)ite.next();
			if(esg.getColor() == null) continue; //colorでactiveをみている。filterは参照しない!			
			List elementList = getMatchElementList(esg, clusterTbl);			

			List allGroupList = new ArrayList(allElementList);			
			allGroupList.addAll(elementList);
			List targetGroupList = AbstractElementSetFacade.eliminateDuplicateElement(elementList, getSetType());
			targetGroupList.removeAll(allElementList);
			allElementList.addAll(targetGroupList);

			if(CollectionUtil.isNull(targetGroupList)) continue;
			elementSetGroupListMap.put(esg, targetGroupList);
		}
		return elementSetGroupListMap;		
	}

	public List getPositiveElementSetGroupList() {
		List list = new ArrayList();
		Iterator ite = elementSetGroupList.iterator();
		while (ite.hasNext()) {
			ElementSetGroup esg = (ElementSetGroup)ite.next();
			if(esg.getColor() == null) continue;			
			list.add(esg);			
		}
		return list;
	}

	/**
	 * Wraps the combined list from getElementList in a new GeneSet or ClusterSet, matching the
	 * kind reported by isGeneSet.
	 */
	AbstractElementSet createElementSetHaveMatchElementList(ClusterTbl clusterTbl) {
		List elementList = getElementList(clusterTbl);
		
		AbstractElementSet allElementSet = null;
		if(isGeneSet()) {
			allElementSet = new GeneSet();
		}
		else {
			allElementSet = new ClusterSet();
		}
		allElementSet.setElementList(elementList);
		return allElementSet;
	}

	public boolean isGeneSet() {
		// A null or empty element set list gives false here and in isClusterSet, and -1 from
		// getSetType.
		if(CollectionUtil.isNull(getElementSetList())) return false;
		return ((AbstractElementSet)getElementSetList().get(0)).isGeneSet();
	}

	public boolean isClusterSet() {
		if(CollectionUtil.isNull(getElementSetList())) return false;
		return ((AbstractElementSet)getElementSetList().get(0)).isClusterSet();
	}

	public int getSetType() {
		if(CollectionUtil.isNull(getElementSetList())) return -1;
		return ((AbstractElementSet)getElementSetList().get(0)).getSetType();
	}

	public abstract List getElementSetList();

	public List getMatchElementList(ElementSetGroup esg, ClusterTbl clusterTbl) {
		// A non-null result means the group has at least one positive set, and it is returned as
		// is. Null means every set is negated or the group is empty, which the code below handles.
		List result = esg.getMatchElementList();
		if(result != null) return result;

		//表示中のElementから全SetのElementを差し引く
		if(isGeneSet()) {
			// Genes are compared as organism-code/locus-tag keys; the keys still visible after
			// removing every matched gene are turned back into gene info objects.
			Set allSetOrganismLocusTagKeySet = GeneInfoUtil.createOrganismCodeLocusTagSet(getAllSetElementList());
			Set viewOrganismLocusTagKeySet = clusterTbl.createViewOrganismLocusTagKeySet();
			viewOrganismLocusTagKeySet.removeAll(allSetOrganismLocusTagKeySet);
			List minusList = GeneInfoUtil.createGeneInfoList(viewOrganismLocusTagKeySet);
			return minusList;
		}
		else {
			// The view list is copied so that removeAll works on the copy.
			List viewClusterList = new ArrayList(clusterTbl.getViewClusterList());
			viewClusterList.removeAll(clusterTbl.getClusterList(ClusterUtil.getClusterIdSet(getAllSetElementList())));
			return viewClusterList;
			
		}		
	}
}
