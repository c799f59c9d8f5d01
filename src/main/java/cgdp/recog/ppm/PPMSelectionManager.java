/*
 * Holds the PPM view's selection: Integer row indexes, a selected organism code, an organism set
 * and a base row. selectedRowIndexSet holds the rows chosen directly. subSelectedRowIndexSet holds
 * those rows too, plus, in non-intensive mode with an outgroup table, neighbouring rows that share
 * their cluster id. Callers replace the selection with setSelectedCluster, extend it with
 * addSelectedCluster or toggle it with flipSelectedCluster, then read it back through
 * getSelectedClusterList, getSelectedRow or the contains methods. The global intensive option,
 * read on every call, decides whether rows are resolved through patterns or through clusters.
 */
package cgdp.recog.ppm;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.CollectionUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PPMSelectionManager{
	
	private String selectedOrganismCode;
	/**
	 * Organism codes kept apart from the row selection; clearSelection leaves this set as it is.
	 */
	private Set selectedOrganismSet = new HashSet();	
	private Set selectedRowIndexSet = new HashSet();
	private Set subSelectedRowIndexSet = new HashSet();
	/**
	 * -1 until a row is set. add and flip set it to the first row they reach, and clearSelection
	 * does not reset it.
	 */
	private int baseRowIndex = -1;

	public void setBaseRowIndex(int baseRowIndex){
		this.baseRowIndex = baseRowIndex;
	}
	
	public int getBaseRowIndex(){
		return baseRowIndex;
	}
	
	public void setSelectedOrganismCode(String selectedOrganismCode){
		this.selectedOrganismCode = selectedOrganismCode;
	}

	public String getSelectedOrganismCode(){
		return selectedOrganismCode;
	}
	
	/**
	 * Both getters return the live sets, so a caller that modifies them changes this manager's
	 * state.
	 */
	public Set getSelectedRowIndexSet(){
		return selectedRowIndexSet;
	}	

	public Set getSubSelectedRowIndexSet(){
		return subSelectedRowIndexSet;
	}

	/**
	 * baseRowIndex and selectedOrganismSet survive this call.
	 */
	public void clearSelection(){
		selectedOrganismCode = null;
		selectedRowIndexSet.clear();
		subSelectedRowIndexSet.clear();
	}

	/**
	 * Adds to the sub set the unbroken run of view rows on each side of index whose cluster has
	 * the same id, stopping at the first row that differs. For example, with ids A,B,B,B at rows 3
	 * to 6 and index 5, it adds rows 4 and 6 and stops at row 3. The index itself is added by
	 * addSelectedIndex.
	 */
	private void addSelectedSubCluster(int index, ClusterTbl clusterTbl){

		Cluster cluster = clusterTbl.getViewCluster(index);

		if (!(OptionTbl.getInstance().getOptionValues().isIntensive())){
			if (clusterTbl.isOutgroup()){

				List viewClusterList = clusterTbl.getViewClusterList();
				
				int j = index - 1;
				while ( j >= 0){
					if (cluster.equalsClusterId((Cluster)viewClusterList.get(j))){
						subSelectedRowIndexSet.add(new Integer(j));						
					}else{
						break;
					}
					j--;
				}
				j = index + 1;
				while ( j < viewClusterList.size()){
					if (cluster.equalsClusterId((Cluster)viewClusterList.get(j))){
						subSelectedRowIndexSet.add(new Integer(j));						
					}else{
						break;
					}
					j++;
				}									
			}
		}
	}

	/**
	 * Walks the same run as addSelectedSubCluster and removes those rows from the sub set.
	 */
	private void clearSelectedSubCluster(int index, ClusterTbl clusterTbl){

		Cluster cluster = clusterTbl.getViewCluster(index);
		
		if (!(OptionTbl.getInstance().getOptionValues().isIntensive())){
			if (clusterTbl.isOutgroup()){

				List viewClusterList = clusterTbl.getViewClusterList();
				int j = index - 1;
				while ( j >= 0){
					if (cluster.equalsClusterId((Cluster)viewClusterList.get(j))){
						subSelectedRowIndexSet.remove(new Integer(j));						
					}else{
						break;
					}
					j--;
				}
				j = index + 1;
				while ( j < viewClusterList.size()){
					if (cluster.equalsClusterId((Cluster)viewClusterList.get(j))){
						subSelectedRowIndexSet.remove(new Integer(j));						
					}else{
						break;
					}
					j++;
				}									
			}
		}
	}	

	/**
	 * In intensive mode, each selected row expands to all clusters of its pattern, in set order
	 * and unsorted. Otherwise one cluster is taken per row, from the sub set for an outgroup
	 * organism or from the direct set, and the list is sorted with ClusterComparator(6).
	 */
	public List getSelectedClusterList(ClusterTbl clusterTbl){

		List selectedClusterList = new ArrayList();
		
		if (OptionTbl.getInstance().getOptionValues().isIntensive()){
			for(Iterator iter = selectedRowIndexSet.iterator();iter.hasNext();){
				Integer rowIndex = (Integer)iter.next();
				List clusterList = clusterTbl.getViewClusterListInPattern(rowIndex.intValue());				
				selectedClusterList.addAll(clusterList);
			}
		}else{
			// This overload takes the selected organism code, unlike the no-argument isOutgroup
			// the sub-cluster helpers use.
			if (clusterTbl.isOutgroup(getSelectedOrganismCode())){
				for(Iterator iter = subSelectedRowIndexSet.iterator();iter.hasNext();){
					Integer rowIndex = (Integer)iter.next();
					Cluster cluster = clusterTbl.getViewCluster(rowIndex.intValue());
					selectedClusterList.add(cluster);
				}				
			}else{			
				for(Iterator iter = selectedRowIndexSet.iterator();iter.hasNext();){
					Integer rowIndex = (Integer)iter.next();
					
					Cluster cluster = clusterTbl.getViewCluster(rowIndex.intValue());
					selectedClusterList.add(cluster);
				}
			}
			Collections.sort(selectedClusterList, new ClusterComparator(6));
		}		
		return selectedClusterList;
	}

	/**
	 * Reads selectedRowIndexSet, not the sub set, and so gives the same result as
	 * containsSelectedIndex.
	 */
	public boolean isSelectedSubCluster(int index){
		return containsSelectedIndex(index);
	}
	
	public boolean containsSelectedIndex(int rowIndex){
		return selectedRowIndexSet.contains(new Integer(rowIndex));
	}	

	/**
	 * Both bounds are inclusive, so (2,4) checks rows 2, 3 and 4. If head is greater than tail,
	 * the loop never runs and the result is false.
	 */
	public boolean containsSelctedRange(int headIndex, int tailIndex){
		for (int i = headIndex; i <= tailIndex; i++){
			if (selectedRowIndexSet.contains(new Integer(i))){
				return true;
			}
		}
		return false;
	}
	
	public boolean isExistSelectedCluster(){			
		return !(CollectionUtil.isNull(selectedRowIndexSet));
	}			
			
	public boolean containsSubSelectedCluster(int rowIndex){
		return subSelectedRowIndexSet.contains(new Integer(rowIndex));
	}			
			
	/**
	 * Returns the smallest selected row, or -1 when there is none; for example, {7,2,5} gives 2.
	 */
	public int getSelectedRow(){

		int index = -1;
		if (!(CollectionUtil.isNull(selectedRowIndexSet))){
			index = ((Integer)Collections.min((Set)getSelectedRowIndexSet())).intValue();
		}
		return index;
	}	
	
	/**
	 * Replaces the selection. baseRowIndex changes only if some given cluster maps to a row.
	 */
	public void setSelectedCluster(String selectedOrganismCode, Collection selectedClusterLabelC, ClusterTbl clusterTbl){
		clearSelection();
		addSelectedCluster(selectedOrganismCode, selectedClusterLabelC, clusterTbl);
	}
	
	/**
	 * The organism code is recorded even when the collection is empty. The base row is the first
	 * row reached during iteration, which in intensive mode follows HashSet order rather than
	 * input order.
	 */
	public void addSelectedCluster(String selectedOrganismCode, Collection selectedClusterLabelC, ClusterTbl clusterTbl){
		
		setSelectedOrganismCode(selectedOrganismCode);		
		if (CollectionUtil.isNull(selectedClusterLabelC)){
			return;			
		}
			
		boolean isFirstIndex = true;				
		if (OptionTbl.getInstance().getOptionValues().isIntensive()){

			// Each pattern is kept once: the pattern of the row that shows the cluster (in cluster
			// mode the row of its whole cluster). A cluster not shown is skipped.
			Map clusterPatternMap = new HashMap();
			// If a cluster appears under several rows, put keeps the pattern of the last row
			// visited.
			for (Iterator iter = clusterTbl.getViewOrderList().iterator(); iter.hasNext();){
				Map rowPattern = (Map)iter.next();
				for (Iterator it = clusterTbl.getViewClusterList(rowPattern).iterator(); it.hasNext();){
					clusterPatternMap.put(it.next(), rowPattern);
				}
			}
			Set selectedPatternMapSet = new HashSet();
			for(Iterator iter = selectedClusterLabelC.iterator(); iter.hasNext();){
				Cluster cluster = (Cluster)iter.next();
				Map patternMap = (Map)clusterPatternMap.get(cluster);
				// A null pattern is not in the set, so it reaches the null check below; swapping
				// the two checks would not change the result.
				if (selectedPatternMapSet.contains(patternMap)){
					continue;
				}
				if (patternMap == null) continue;
				selectedPatternMapSet.add(patternMap);
			}

			Map patternMapRowIndexMap = clusterTbl.createPatternMapRowIndexMap();				
				
			for (Iterator iter = selectedPatternMapSet.iterator(); iter.hasNext();){
				Map patternMap = (Map)iter.next();
				Integer ind = (Integer)patternMapRowIndexMap.get(patternMap);
				// Patterns that have no row index are skipped, so the base row comes from the
				// first pattern that has one.
				if (ind == null) continue;
				int index = ind.intValue();					
				if (isFirstIndex){
					setBaseRowIndex(index);
					isFirstIndex = false;
				}
				addSelectedIndex(index);					
			}
		}else{
			// Null clusters and clusters missing from the view map are skipped. Each row that is
			// added also pulls in its same-id neighbours.
			Map clusterRowIndexMap = clusterTbl.createViewClusterRowIndexMap();				
			for (Iterator iter = selectedClusterLabelC.iterator(); iter.hasNext();){
				Cluster cluster = (Cluster)iter.next();
				if (cluster == null){
					continue;
				}
				Integer ind = (Integer)clusterRowIndexMap.get(cluster);
				if (ind == null) continue;
				int index = ind.intValue();					
				if (isFirstIndex){
					setBaseRowIndex(index);
					isFirstIndex = false;
				}
				addSelectedIndex(index);
				addSelectedSubCluster(index, clusterTbl);
			}
		}
	}

	/**
	 * Toggles the row of each given cluster: selected rows are removed and the others added.
	 * Intensive mode gathers the rows into a set first, so a row reached by several clusters
	 * toggles once. The other mode toggles per cluster, so a row reached twice toggles twice.
	 */
	public void flipSelectedCluster(String selectedOrganismCode, Collection selectedClusterLabelC, ClusterTbl clusterTbl){
		
		setSelectedOrganismCode(selectedOrganismCode);		
		if (CollectionUtil.isNull(selectedClusterLabelC)){
			return;			
		}
			
		boolean isFirstIndex = true;				
		if (OptionTbl.getInstance().getOptionValues().isIntensive()){

			Set rowIndexSet = new HashSet();
			for (Iterator iter = selectedClusterLabelC.iterator(); iter.hasNext();){
				rowIndexSet.add(new Integer(clusterTbl.getViewClusterIndex((Cluster)iter.next())));
			}
				
			for (Iterator iter = rowIndexSet.iterator(); iter.hasNext();){
				int index = ((Integer)iter.next()).intValue();

				if (containsSelectedIndex(index)){
					clearSelectedIndex(index);
				}else{
					if (isFirstIndex){
						setBaseRowIndex(index);
						isFirstIndex = false;
					}
					addSelectedIndex(index);
				}					
			}
		}else{						
			for (Iterator iter = selectedClusterLabelC.iterator(); iter.hasNext();){
				Cluster cluster = (Cluster)iter.next();
				if (cluster == null){
					continue;
				}				
				int index = clusterTbl.getViewClusterIndex(cluster);
				// Unlike the intensive branch, the base row is set before the toggle, so it may
				// point at a row that has just been deselected.
				if (isFirstIndex){
					setBaseRowIndex(index);
					isFirstIndex = false;
				}				
				if (containsSelectedIndex(index)){
					clearSelectedIndex(index);
					clearSelectedSubCluster(index, clusterTbl);
				}else{
					addSelectedIndex(index);
					addSelectedSubCluster(index, clusterTbl);
				}
			}				
		}
	}
	
	/**
	 * Each directly chosen row is put in both sets; isSelectedCluster and the outgroup branch of
	 * getSelectedClusterList read only the sub set.
	 */
	private void addSelectedIndex(int rowIndex){
		selectedRowIndexSet.add(new Integer(rowIndex));
		subSelectedRowIndexSet.add(new Integer(rowIndex));
	}

	private void clearSelectedIndex(int rowIndex){
		selectedRowIndexSet.remove(new Integer(rowIndex));
		subSelectedRowIndexSet.remove(new Integer(rowIndex));
	}	
	
	/**
	 * Neighbour rows added by addSelectedSubCluster count as selected here, but not in
	 * containsSelectedIndex.
	 */
	public boolean isSelectedCluster(int rowIndex){
		return containsSubSelectedCluster(rowIndex);					
	}					
	
	public void clearSelectedOrganismSet(){
		selectedOrganismSet.clear();
	}						
			
	/**
	 * The argument is copied before the clear, so passing in the set that getSelectedOrganismSet
	 * returns does not empty it. A null argument just clears.
	 */
	public void setSelectedOrganismSet(Set selectedOrganismSet){
		if (selectedOrganismSet == null){
			clearSelectedOrganismSet();
		}else{
			Set organismSet = new HashSet(selectedOrganismSet);
			clearSelectedOrganismSet();
			this.selectedOrganismSet.addAll(organismSet);
		}		
	}
		

			
	public Set getSelectedOrganismSet(){
		return selectedOrganismSet;
	}		
			
	public boolean isExistSelectedOrganism(){
		return !(CollectionUtil.isNull(selectedOrganismSet));
	}		
			
	public boolean containsSelectedOrganism(String organismCode){
		return selectedOrganismSet.contains(organismCode);
	}

}
