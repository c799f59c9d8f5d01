/*
 * Holds an ordered list of SpGroup objects and edits it: groups can be added, removed by id, or
 * stripped of sps. Each path that strips sps also drops any group left empty. Groups to drop are
 * first collected in a set, and removeAll runs after the loop, so the list is never changed while
 * it is being iterated.
 */
package cgdp.recog.spgroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpGroups {

	private List spGroupList = new ArrayList();
	
	public List getSpGroupList(){
		return this.spGroupList;
	}
	public void setSpGroupList(List spGroupList){
		this.spGroupList = spGroupList;
	}
	
	public void addSpGroup(SpGroup spGroup){
		this.spGroupList.add(spGroup);
	}
	
	public boolean isExistSpGroup(){
		return !this.spGroupList.isEmpty();
	}
	
	public void createNewSpGroup(String name, Map spMap){
		SpGroup spGroup = new SpGroup();
		spGroup.setName(name);
		spGroup.setSpMap(spMap);
		this.spGroupList.add(spGroup);
	}	
	
	/**
	 * spMap maps a Long group id to the Set of sps to take from that group. Each key must be the
	 * id of a group in the list, because the looked-up group is used directly. Returns true if any
	 * removeSpSet call returned true.
	 */
	public boolean removeSpFromSpGroup(Map spMap){
		Map spGroupMap = this.createSpGroupIdMap();
		boolean result = false;
		Set rmSpGroupSet = new HashSet();
		
		Iterator iter = spMap.keySet().iterator();
		while(iter.hasNext()){
			Long id = (Long)iter.next();
			SpGroup spGroup = (SpGroup)spGroupMap.get(id);
			result |= spGroup.removeSpSet((Set)spMap.get(id));
			if(!spGroup.isExistSp()){
				rmSpGroupSet.add(spGroup);
			}
		}
		
		this.spGroupList.removeAll(rmSpGroupSet);
		return result;
	}
	
	/**
	 * Unlike removeSpFromSpGroup, the same set is applied to every group.
	 */
	public boolean removeSp(Set removeSpSet){
		Set rmSpGroupSet = new HashSet();
		boolean result = false;
		
		Iterator it = this.spGroupList.iterator();
		while(it.hasNext()){
			SpGroup spGroup = (SpGroup)it.next();
			result |= spGroup.removeSpSet(removeSpSet);
			if(!spGroup.isExistSp()){
				rmSpGroupSet.add(spGroup);
			}
		}
		
		this.spGroupList.removeAll(rmSpGroupSet);
		return result;
	}
	
	public void removeSpGroup(Set spGroupIdSet){
		Iterator it;
		
		Set rmSpGroupSet = new HashSet();
		it = this.spGroupList.iterator();
		while(it.hasNext()){
			SpGroup spGroup = (SpGroup)it.next();
			
			if(spGroupIdSet.contains(new Long(spGroup.getId()))){
				rmSpGroupSet.add(spGroup);
			}
		}
		
		this.spGroupList.removeAll(rmSpGroupSet);
	}
	
	/**
	 * If two groups share an id, the later one in the list wins the map entry.
	 */
	private Map createSpGroupIdMap(){
		Map spGroupMap = new HashMap();
		
		Iterator iter = this.spGroupList.iterator();
		while(iter.hasNext()){
			SpGroup spGroup = (SpGroup)iter.next();
			spGroupMap.put(new Long(spGroup.getId()), spGroup);
		}
		
		return spGroupMap;
	}

    public int getSpGroupSize() {
        return spGroupList.size();   
    }
}
