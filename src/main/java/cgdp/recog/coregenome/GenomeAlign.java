package cgdp.recog.coregenome;

import cgdp.recog.organism.Organism;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Alignment genome of organisms.
 */
public class GenomeAlign {
	private String domClustId;
	private String clusterViewId;
    private String coreGenomeId;
    private String filepath;
    private List organismList = new ArrayList();
    private List orthologGroupList = new ArrayList();
    private Map clusterIdOrthologGroupListMap = new HashMap();
    private Map nodeConnectionMap = new HashMap();
    private List clusterBorderIndexList = new ArrayList();
    private CoreGenomeAnalysis coreGenomeAnalysis;
    
    /**
     * Return coreGenomeId.
     * @return coreGenomeId
     */
	public String getCoreGenomeId() {
		return coreGenomeId;
	}
	/**
	 * Set coreGenomeId.
	 * @param coreGenomeId String.
	 */
	public void setCoreGenomeId(String coreGenomeId) {
		this.coreGenomeId = coreGenomeId;
	}
    
	/**
	 * Return domClustId.
	 * @return domClustId.
	 */
	public String getDomClustId() {
		return domClustId;
	}
	/**
	 * Set domClustId.
	 * @param domClustId String.
	 */
	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}
	/**
	 * Return clusterViewId.
	 * @return clusterViewId.
	 */
	public String getClusterViewId() {
		return clusterViewId;
	}
	/**
	 * Set clusterViewId.
	 * @param clusterViewId String.
	 */
	public void setClusterViewId(String clusterViewId) {
		this.clusterViewId = clusterViewId;
	}
	
	/**
	 * Return filepath.
	 * @return filepath String.
	 */
	public String getFilepath() {
		return filepath;
	}
	
	/**
	 * Set filepath.
	 * @param filepath String.
	 */
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	
	/**
	 * Return list of Organism codes.
	 * @return list of Organism codes.
	 */
	public List getOrganismCodeList() {
		List list = new ArrayList();
		for (Iterator ite = organismList.iterator(); ite.hasNext();) {
			Organism organism = (Organism) ite.next();
			list.add(organism.getOrganismCode());
		}
		return list;
	}
	
	/**
	 * Set list of OrganismCode.
	 * @param organismCodeList list
	 */
	public void setOrganismCodeList(List organismCodeList) {
		for (Iterator ite = organismCodeList.iterator(); ite.hasNext();) {
			String code = (String) ite.next();
			// Codes already present are skipped, so duplicates in the input add only one organism.
			Organism organism = getOrganism(code);// check code duplicate.
			if (organism == null) {
				organism = new Organism();
				organism.setOrganismCode(code);
				organismList.add(organism);
			}
		}
	}
	
	/**
	 * Return Organism.
	 * @param organismCode organismCode String.
	 * @return Organism.
	 */
	private Organism getOrganism(String organismCode) {
		Organism organism = null;
		for (Iterator ite = organismList.iterator(); ite.hasNext();) {
			Organism elm = (Organism) ite.next();
			if (elm.equalsOrganismCode(organismCode)) {
				organism = elm;
				break;
			}
		}
		return organism;
	}
	
	/**
	 * Return organism.
	 * @param index int.
	 * @return Organism.
	 */
	public Organism getOrganism(int index) {
		return (Organism)organismList.get(index);
	}
	
	/**
	 * Return organismCode.
	 * @param index int.
	 * @return organismCode.
	 */
	public String getOrganismCode(int index) {
		return getOrganism(index).getOrganismCode();
	}
    
	/**
	 * Return organism size.
	 * @return organism size.
	 */
	public int getOrganismSize(){
		return organismList.size();
	}
	
	/**
	 * Return organismList. 
	 * @return organismList.
	 */
	public List getOrganismList() {
		return organismList;
	}
	
	/**
	 * Set organismList.
	 * @param organismList List.
	 */
	public void setOrganismList(List organismList) {
		this.organismList = organismList;
	}
	
	/**
	 * Return orthologGroupList.
	 * @return orthologGroupList.
	 */
	public List getOrthologGroupList() {
		return orthologGroupList;
	}
	
	/**
	 * Return organismName list.
	 * @return List organismName list.
	 */
	public List getOrganismNameList(){
		List list = new ArrayList();
		for(Iterator ite = organismList.iterator(); ite.hasNext();){
			Organism organism = (Organism)ite.next();
			list.add(organism.getName());
		}
		return list;
	}
	
	/**
	 * Return ortholog group size.
	 * @return ortholog group size.
	 */
	public int getOrthologGroupSize(){
		return orthologGroupList.size();
	}
	
	/**
	 * Return OrthologGroup using index.
	 * @param index int
	 * @return OrthologGroup
	 */
	public OrthologGroup getOrthologGroup(int index) {
		return (OrthologGroup)orthologGroupList.get(index);
	}
	
	/**
	 * Return OrthologGroup with orthologGroupId.
	 * @param orthologGroupId String
	 * @return OrthologGroup
	 */
	OrthologGroup getOrthologGroup(String orthologGroupId) {
		OrthologGroup orthologGroup = null;
		for (Iterator ite = orthologGroupList.iterator(); ite.hasNext();) {
			OrthologGroup elm = (OrthologGroup)ite.next();
			if (elm.getOrthologGroupId().equals(orthologGroupId)) {
				orthologGroup = elm;
				break;
			}
		}
		return orthologGroup;
	}
	
	/**
	 * Return ortholog group set contains combineClusterId.
	 * @param combineClusterIdSet Set of combineClusterId.
	 * @return Set of Ortholog Group.
	 */
	Set getOrthologGroupSet(Set combineClusterIdSet) {
		Set set = new HashSet();
		for (Iterator ite = orthologGroupList.iterator(); ite.hasNext();) {
			OrthologGroup orthologGroup = (OrthologGroup)ite.next();
			if (combineClusterIdSet.contains(orthologGroup.getConbineClusterId())) {
				set.add(orthologGroup);
			}
		}
		return set;
	}
	
	/**
	 * Return ortholog group set contains combineClusterId.
	 * @param combineClusterIdSet Set of combineClusterId.
	 * @return Set of Ortholog Group.
	 */
	Set getOrthologGroupSetByClusterId(Set combineClusterIdSet) {
		Set set = new HashSet();
		for (Iterator ite = combineClusterIdSet.iterator(); ite.hasNext();) {
			String clusterId = (String) ite.next();
			List orthList = (List)clusterIdOrthologGroupListMap.get(clusterId);
			// Cluster ids with no entry in the map are skipped rather than failing.
			if (!CollectionUtil.isNull(orthList)) {
				set.addAll(orthList);
			}
		}
		return set;
	}
	
	/**
	 * Add OrthologGroup.
	 * @param group OrthologGroup
	 */
	public void addOrthologGroup(OrthologGroup group) {
		orthologGroupList.add(group);
		// Keeps the cluster-id map in step with the list; the map drops a group whose id it
		// already holds while the list still gets it.
		updateClusterOrthologGroupMap(group);
	}
	
	/**
	 * Return ortholog group ID list.
	 * @return ortholog group ID.
	 */
	public List getOrthologGroupIDList(){
		List list = new ArrayList();
		for(Iterator ite = orthologGroupList.iterator(); ite.hasNext();){
			OrthologGroup group = (OrthologGroup) ite.next();
			list.add(group.getOrthologGroupId());
		}
		return list;
	}
	
	/**
	 * Return OrthologSpNode.
	 * @param organismCode organismCode.
	 * @return list ortholog sp node list.
	 */
	public List getOrthologSpNodeList(String organismCode){
		List list = new ArrayList();
		for(Iterator ite = orthologGroupList.iterator(); ite.hasNext();){
			OrthologGroup group = (OrthologGroup) ite.next();
			OrthologSpNode node = group.getOrthologSpNode(organismCode);
			if(node != null) list.add(node);
		}
		return list;
	}
	
	/**
	 * Return locusTag list.
	 * @param organismCode Organism's Code.
	 * @return locusTag list.
	 */
	public List getLocusTagList(String organismCode){
		List list = new ArrayList();
		for(Iterator ite = orthologGroupList.iterator(); ite.hasNext();){
			OrthologGroup group = (OrthologGroup) ite.next();
			List tmp = group.getLocusTagList(organismCode);
			if(tmp != null) list.addAll(tmp);
		}
		return list;
	}
	
	/**
	 * Return locusTag without domainNo list.
	 * @param organismCode Organism's Code.
	 * @return locusTag list.
	 */
	public List getLocusTagWithoutDomainNoList(String organismCode){
		List list = new ArrayList();
		for(Iterator ite = orthologGroupList.iterator(); ite.hasNext();){
			OrthologGroup group = (OrthologGroup) ite.next();
			List tmp = group.getLocusTagWithoutDomainList(organismCode);
			if(tmp != null) list.addAll(tmp);
		}
		return list;
	}
	
	/**
	 * set spConnectionMap.
	 * @param spConnectionMap Map.
	 */
	public void setSpConnectionMap(Map spConnectionMap) {
		// Connections are re-indexed by their from-node and added onto any earlier calls rather
		// than replacing them.
		this.createNodeConnectionMap(spConnectionMap);
	}
	
	/**
	 * Convert Map(key, List(OrthologSpNodeConnection)) 
	 * -> Map(OrthologSpNode, List(OrthologSpNodeConnection))
	 * @param spConnectionMap Map.
	 */
	private void createNodeConnectionMap(Map spConnectionMap) {
		for(Iterator orgIte = spConnectionMap.values().iterator(); orgIte.hasNext();){
			List orgCodeList = (List)orgIte.next();
			for(Iterator conIte = orgCodeList.iterator(); conIte.hasNext();){
				OrthologSpNodeConnection connection = (OrthologSpNodeConnection)conIte.next();
				List list = (List) nodeConnectionMap.get(connection.getFromOrthologSpNode());
				if(list == null){
					list = new ArrayList();
					nodeConnectionMap.put(connection.getFromOrthologSpNode(), list);
				}
				list.add(connection);
			}
		}
	}
	
	/**
	 * Get connection list.
	 * @param node OrthologSpNode.
	 * @return connection list.
	 */
	public List getConnectionList(OrthologSpNode node){
		// Unknown nodes yield a fresh empty list, so callers never get null and changes to it are
		// not stored.
		List list = (List) nodeConnectionMap.get(node);
		if(list == null){
			list = new ArrayList();
		}
		return list;
	}
	
	/**
	 * Return connection count.
	 * @param organismCode OrganismCode.
	 * @param orthologGroupStart int.
	 * @param orthologGroupEnd int.
	 * @return int connection count.
	 */
	public int getConnectionCount(String organismCode, int orthologGroupStart,
			int orthologGroupEnd) {
		// Counts the widest overlap of connection spans over groups start..end-1; each connection
		// covers positions toPos up to fromPos-1.
		int[] count = new int[orthologGroupEnd - orthologGroupStart];
		int connectionCount = 0;
		for (int i = orthologGroupStart; i < orthologGroupEnd; i++) {
			List list = getConnectionList(
					getOrthologGroup(i).getOrthologSpNode(organismCode));
			for (Iterator ite = list.iterator(); ite.hasNext();) {
				OrthologSpNodeConnection connection = (OrthologSpNodeConnection) ite
						.next();
				int fromPos = connection.getFromOrthologGroup()
						.getRealOrderIndex();
				int toPos = connection.getToOrthologGroup().getRealOrderIndex();
				// Only connections whose target lies inside the range are counted.
				if(toPos < orthologGroupStart || toPos > orthologGroupEnd) continue;
				for (int pos = toPos; pos < fromPos; pos++) {
					count[pos - orthologGroupStart]++;
				}
			}
		}
	
		for (int i = 0; i < orthologGroupEnd - orthologGroupStart; i++) {
			connectionCount = Math.max(connectionCount, count[i]);
		}
	
		return connectionCount;
	}
	
	/**
	 * Return clusterBorderIndexList.
	 * @return clusterBorderIndexList.
	 */
	public List getClusterBorderIndexList() {
		return clusterBorderIndexList;
	}
	
	/**
	 * Set list of cluster border position.
	 * @param list List
	 */
	public void setClusterBorderIndexList(List list) {
		this.clusterBorderIndexList = list;
	}
	
	/**
	 * Return cluster count.
	 * @return cluster size.
	 */
	public int getClusterCount() {
		return clusterBorderIndexList.size();
	}

	/**
	 * Return coreGenomeAnalysis.
	 * @return coreGenomeAnalysis.
	 */
	public CoreGenomeAnalysis getCoreGenomeAnalysis() {
		return coreGenomeAnalysis;
	}

	/**
	 * Set coreGenomeAnalysis.
	 * @param coreGenomeAnalysis CoreGenomeAnalysis.
	 */
	public void setCoreGenomeAnalysis(CoreGenomeAnalysis coreGenomeAnalysis) {
		this.coreGenomeAnalysis = coreGenomeAnalysis;
	}
	
	/**
	 * Return clusterCount to orthologGroupIndex.
	 * @param index int.
	 * @return clusterCount.
	 */
	public int getClusterCount(int index) {
		int loopCount = 0;

		// Indexes past one full lap of groups add a full set of clusters per lap, as on a circular
		// chromosome; e.g. with 10 groups and 3 clusters, index 25 counts 2 laps (6) plus borders
		// at or below 5.
		while (index >= getOrthologGroupSize()) {
			index -= getOrthologGroupSize();
			loopCount++;
		}

		int clusterCount = getClusterCount() * loopCount;

		for (Iterator ite = clusterBorderIndexList.iterator(); ite.hasNext();) {
			Integer borderIndex = (Integer) ite.next();
			if (borderIndex.intValue() <= index)
				clusterCount++;
		}

		return clusterCount;
	}
	
	/**
	 * Return column size.
	 * @return column size.
	 */
	public int getColumnSize() {
		// One extra column per cluster, used as a blank separator between clusters.
		return getOrthologGroupSize() + getClusterCount();
	}
	
	/**
	 * Return clusterBorderIndexList.
	 * @param shift int.
	 * @return clusterBorderIndexList.
	 */
	private List shiftClusterBorderIndexList(int shift) {
		List newClusterBorderIndexList = new ArrayList();
		for (Iterator ite = clusterBorderIndexList.iterator(); ite.hasNext();) {
			Integer borderIndex = (Integer) ite.next();
			// Borders are rotated by shift and wrapped into 0..size-1, then re-sorted because
			// wrapping breaks the order.
			int newBorderIndex = borderIndex.intValue() - shift;
			if (newBorderIndex < 0)
				newBorderIndex += getOrthologGroupSize();
			else if (newBorderIndex >= getOrthologGroupSize())
				newBorderIndex -= getOrthologGroupSize();
			newClusterBorderIndexList.add(new Integer(newBorderIndex));
		}
		Collections.sort(newClusterBorderIndexList);
		return newClusterBorderIndexList;
	}
	
	/**
	 * Return list of blank column indexes.
	 * @param shift int.
	 * @return List blankIndexList.
	 */
	private List createBlankIndexList(int shift) {
		List clusterBorderIndex = shiftClusterBorderIndexList(shift);
		List blankIndexList = new ArrayList();
	
		// Each blank column sits just before its border, offset by the blanks already placed; the
		// first border's blank is at index -1 and wraps to the last column.
		int c = -1;
		for (Iterator ite = clusterBorderIndex.iterator(); ite.hasNext();) {
			Integer borderIndex = (Integer) ite.next();
			int blankIndex = borderIndex.intValue() + c;
			if (blankIndex < 0)
				blankIndex += getColumnSize();
			blankIndexList.add(new Integer(blankIndex));
			c++;
		}
	
		return blankIndexList;
	}
	
	/**
	 * Return ortholog group count in size columns from start.
	 * @param start int.
	 * @param size int.
	 * @param shift int.
	 * @return OrthologGroupCount
	 */
	public int getOrthologGroupCount(int start, int size, int shift) {
		int columnSize = getColumnSize();
		// start and end are wrapped into the column range; a range that wraps makes end smaller
		// than start.
		int end = start + size - 1;
		while (start >= columnSize)
			start -= columnSize;
		while (end >= columnSize)
			end -= columnSize;
	
		List blankIndexList = createBlankIndexList(shift);
		int blank = 0;
		if(start <= end){
			for(Iterator ite = blankIndexList.iterator(); ite.hasNext();){
				int index = ((Integer)ite.next()).intValue();
				if(index >= start && index <= end){
					blank++;
				}
			}
		}else{
			for(Iterator ite = blankIndexList.iterator(); ite.hasNext();){
				int index = ((Integer)ite.next()).intValue();
				if((index >= 0 && index <= end) || (index >= start && index <= columnSize)) {
					blank++;
				}
			}
		}
	
		// Ortholog groups in the window are the window width minus the blank separator columns it
		// covers.
		int count = size - blank;		
		return count;
	}
	
	/**
	 * Return cluster count. (include start,end)
	 * @param start int.
	 * @param end int.
	 * @return cluster count.
	 */
	public int getClusterCount(int start, int end) {

		int startNo = getClusterCount(start);
		int endNo = getClusterCount(end);
		int sub = 0;

		if (startNo <= endNo) {
			sub = endNo - startNo;
		} else {
			// When end falls before start on the circle, the count wraps past the last cluster.
			sub = endNo + (getClusterCount() - startNo);
		}

		// Inclusive of both end clusters.
		return sub + 1;
	}
	
	/**
	 * Return orthologGroupIndex to ClusterBorder index.
	 * @param index int.
	 * @return orthologGroupIndex.
	 */
	public int getClusterBorderOrthologGroupIndex(int index){
		return ((Integer)clusterBorderIndexList.get(convertClusterIndex(index))).intValue();
	}
	
	/**
	 * Adjust index to clusterBorderIndexList.
	 * @param index int.
	 * @return converted index.
	 */
	private int convertClusterIndex(int index){
		int newIndex = index;
		// Wraps negative or too-large indexes into the cluster list; loops forever if the list is
		// empty.
		if(newIndex < 0){
			while(newIndex < 0) newIndex += getClusterCount();
		}else if(newIndex >= getClusterCount()){
			while(newIndex >= getClusterCount()) newIndex -= getClusterCount();
		}
		return newIndex;
	}
	
	/**
	 * Return index from ClusterBorderIndex list.
	 * @param orthologGroupIndex int
	 * @return index
	 */
	public int indexOfClusterBorderIndex(int orthologGroupIndex){
		// An index past every border belongs to the last cluster; one before the first border
		// wraps to the last too.
		int index = clusterBorderIndexList.size() - 1;
		int count = 0;
		for(Iterator ite = clusterBorderIndexList.iterator(); ite.hasNext(); count++){
			int clusterBorderIndex = ((Integer)ite.next()).intValue();
			if(orthologGroupIndex >= clusterBorderIndex) continue;
			index = count - 1;
			if(index < 0) index += clusterBorderIndexList.size();
			break;
		}
		return index;
	}

	/**
	 * Return index.
	 * @param orthologGroup OrthologGroup
	 * @return index.
	 */
	int indexOfOrthologGroup(OrthologGroup orthologGroup){
		return orthologGroupList.indexOf(orthologGroup);
	}
	
	/**
	 * true if clusterBorderIndexList contains index.
	 * @param index int.
	 * @return true:succeeds,false:fails.
	 */
	public boolean containsClusterBorderindex(int index){
		return clusterBorderIndexList.contains(new Integer(index));
	}
	
	/**
	 * Adjust index if result index is below 0.
	 * @param index int.
	 * @return index.
	 */
	public int adjustOrthologGroupIndexForChromCirular(int index){
		int groupIndex = index;
		if(groupIndex < 0){
			groupIndex += getOrthologGroupSize();
		}
		return groupIndex;
	}
	
	/**
	 * Return OrthologGroup number difference from OrthologSpNodeConnection.
	 * @param connection OrthologSpNodeConnection.
	 * @return Difference.
	 */
	public int getOrthologGroupDiff(OrthologSpNodeConnection connection){
		return getOrthologGroupDiff(connection.getFromOrthologGroup(), connection.getToOrthologGroup());
	}
	
	/**
	 * Return OrthologGroup number difference.
	 * @param fromGroup OrthologGroup.
	 * @param toGroup OrthologGroup.
	 * @return Difference.
	 */
	private int getOrthologGroupDiff(OrthologGroup fromGroup, OrthologGroup toGroup){
		int diff = toGroup.getRealOrderIndex() - fromGroup.getRealOrderIndex();
		// Diff is pushed to zero or below so that a forward link is read as wrapping backwards
		// around the circle.
		while(diff > 0) {
			diff -= getOrthologGroupSize();
		}
		return diff;
	}
	
	/**
	 * Return cluster number difference from OrthologSpNodeConnection.
	 * @param connection OrthologSpNodeConnection.
	 * @return Difference.
	 */
	public int getClusterDiff(OrthologSpNodeConnection connection){
		return getClusterDiff(connection.getFromOrthologGroup(), connection.getToOrthologGroup());
	}
	
	/**
	 * Return cluster number difference.
	 * @param fromGroup OrthologGroup.
	 * @param toGroup OrthologGroup.
	 * @return Difference.
	 */
	private int getClusterDiff(OrthologGroup fromGroup, OrthologGroup toGroup){
		int diff = toGroup.getClusterPosition() - fromGroup.getClusterPosition();
		// Same circular wrapping as the group diff, in cluster units.
		while(diff > 0) {
			diff -= getClusterCount();
		}
		return diff;
	}
	
	/**
	 * Return clusterNo <-> orthologGroupList Map.
	 * Key = ClusterNo (Integer), Value = OrthologGroupList (List).
	 * @return clusterNo <-> orthologGroupList Map.
	 */
	public Map createClusterOrthologGroupMap(){
		Map map = new HashMap();
		for(Iterator ite = orthologGroupList.iterator(); ite.hasNext();){
			OrthologGroup group = (OrthologGroup)ite.next();
			int clusterNo = group.getClusterNo();
			List list = (List)map.get(new Integer(clusterNo));
			if(list == null){
				list = new ArrayList();
				map.put(new Integer(clusterNo), list);
			}
			list.add(group);
		}
		return map;
	}
	
	/**
	 * Update orthologGroupList and following objects on it.
	 * @param newOrthologGroupList New OrthologGroup List.
	 */
	void updateOrthologGroupList(List newOrthologGroupList) {
		// update OrthologGroupList
		orthologGroupList = newOrthologGroupList;
		// Order matters: indices must be renumbered before border positions are read from them.
		updateOrthologGroupOrder();
		updateClusterBorderIndexList();
		updateClusterOrthologGroupMap();
	}
	
	/**
	 * update OrthologGroupOrder
	 */
	private void updateOrthologGroupOrder() {
		int dir = 0;
		for(Iterator ite = orthologGroupList.iterator(); ite.hasNext();){
			OrthologGroup group = (OrthologGroup)ite.next();
			group.setRealOrderIndex(dir);
			dir++;
		}
	}
	
	/**
	 * updateClusterBorderIndexList.
	 */
	private void updateClusterBorderIndexList(){
		clusterBorderIndexList.clear();
		// The first group always starts a cluster; later borders are added where the cluster
		// number changes.
		clusterBorderIndexList.add(new Integer(0));
		// MIN_VALUE marks that no group has been seen yet, so the first group never adds a border.
		int clusterNo = Integer.MIN_VALUE;
		for(Iterator ite = getOrthologGroupList().iterator(); ite.hasNext();){
			OrthologGroup group = (OrthologGroup)ite.next();
			if (clusterNo != Integer.MIN_VALUE
					&& clusterNo != group.getClusterNo()) {
				clusterBorderIndexList.add(new Integer(group.getRealOrderIndex()));
			}
			clusterNo = group.getClusterNo();
		}
	}
	
	/**
	 * Update ClusterOrthologGroupListMap.
	 */
	private void updateClusterOrthologGroupMap() {
		Map clusterMap = new HashMap();
		for (Iterator ite = orthologGroupList.iterator(); ite.hasNext();) {
			OrthologGroup group = (OrthologGroup)ite.next();
			String clusterId = group.getConbineClusterId();
			List groupList = (List)clusterMap.get(clusterId);
			if (CollectionUtil.isNull(groupList)) {
				groupList = new ArrayList();
				clusterMap.put(clusterId, groupList);
			}
			groupList.add(group);
		}
		// The old map is cleared before being replaced, so any caller still holding it sees it
		// empty.
		clusterIdOrthologGroupListMap.clear();
		clusterIdOrthologGroupListMap = clusterMap;
	}
	
	/**
	 * Update ClusterOrthologGroupListMap.
	 * @param group OrthologGroup.
	 */
	private void updateClusterOrthologGroupMap(OrthologGroup group) {
		String clusterId = group.getConbineClusterId();
		List groupList = (List)clusterIdOrthologGroupListMap.get(clusterId);
		if (CollectionUtil.isNull(groupList)) {
			groupList = new ArrayList();
			clusterIdOrthologGroupListMap.put(clusterId, groupList);
		}
		
		// skip groups whose id is already in the list
		if (!this.containsOrhotlogGroup(group, groupList)) {
			groupList.add(group);
		}
	}
	
	/**
	 * Return true if list contains group.
	 * @param group OrthologGroup
	 * @param list List
	 * @return true if list contains group.
	 */
	private boolean containsOrhotlogGroup(OrthologGroup group, List list) {
		for (Iterator ite = list.iterator(); ite.hasNext();) {
			OrthologGroup target = (OrthologGroup)ite.next();
			if (target.equalsOrthologGroupId(group)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Return search results of ortholog groups whose gene name or locusTag matches.
	 * @param target String.
	 * @param searchType int
	 * @return List of CoreGenomeSearchResult.
	 */
    List searchOrthologGroupList(final String target, int searchType) {
		List searchList = new ArrayList();
		for (int i = 0; i < getOrthologGroupSize(); i++) {
			OrthologGroup orthologGroup = getOrthologGroup(i);
			Set resultSet = searchOrthologGroup(orthologGroup, target, searchType);
			if (resultSet.isEmpty()) continue;
			CoreGenomeSearchResult result = new CoreGenomeSearchResult();
			result.setOrthologGroupIndex(i);
			result.setGeneInfoSet(resultSet);
			searchList.add(result);
		}
		return searchList;
	}
	
    /**
     * Return gene info set.
     * @param orthologGroup OrthologGroup
     * @param target String
     * @param type int
     * @return Set
     */
	private Set searchOrthologGroup(OrthologGroup orthologGroup,
			String target, int type) {
		Set resultSet = new HashSet();
		// Lowercased here so matching is case-insensitive only if the group's matchers also
		// lowercase their side.
		String key = target.toLowerCase();
		if (CoreGenomeSearch.isTypeGeneName(type)) {
			resultSet.addAll(orthologGroup.getGeneInfoListMatchGeneName(key));
		}
		if (CoreGenomeSearch.isTypeLocusTag(type)) {
			resultSet.addAll(orthologGroup.getGeneInfoListMatchLocusTag(key));
		}
		return resultSet;
	}
}
