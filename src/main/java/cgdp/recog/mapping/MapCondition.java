/*
 * Bundles one MapConf with the ContigGapGroups to map and the MapConfs to remove; isAllDelete
 * reports true when no MapConf is set.
 */
package cgdp.recog.mapping;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapCondition {

	private MapConf mapConf;

	/**
	 * Keyed by chromosome number; getLength and getShape read the ContigGapGroup stored under it.
	 */
	private Map contigGapGroupMap = new HashMap();

	private Set removeMapConfSet = new HashSet();

	public MapConf getMapConf() {
		return mapConf;
	}

	public void setMapConf(MapConf mapConf) {
		this.mapConf = mapConf;
	}

	/**
	 * Requires a MapConf; with none set this throws NullPointerException.
	 */
	public String getOrganismCode() {
		return this.mapConf.getOrganismCode();
	}
	
	public List getChromosomeNoList(){
		return MapFacade.getChromosomeNoList(getContigGapGroupMap());
	}

	public Map getContigGapGroupMap() {
		return contigGapGroupMap;
	}

	public void setContigGapGroupMap(Map contigGapGroupMap) {
		this.contigGapGroupMap = contigGapGroupMap;
	}

	/**
	 * An unknown chromosome number throws NullPointerException. The sum covers the list entries
	 * only, not the group's end gap, so entries of 600 and 300 with an end gap of 50 give 900.
	 */
	public int getLength(String chrNo) {
		ContigGapGroup contigGapGroup = (ContigGapGroup) this.contigGapGroupMap
				.get(chrNo);
		return getLength(contigGapGroup.getContigGapList());
	}

	private int getLength(List contigGapList) {
		int length = 0;
		for (Iterator it = contigGapList.iterator(); it.hasNext();) {
			ContigGap contigGap = (ContigGap) it.next();
			length += contigGap.getLength();
		}
		return length;
	}

	public String getShape(String chrNo) {
		ContigGapGroup contigGapGroup = (ContigGapGroup) this.contigGapGroupMap
				.get(chrNo);
		return contigGapGroup.getShape();
	}

	public void setRemoveMapConfSet(Set removeMapConfSet) {
		this.removeMapConfSet = removeMapConfSet;
	}

	public Set getRemoveMapConfSet() {
		return removeMapConfSet;
	}

	public boolean isAllDelete() {
		return this.mapConf == null;
	}
}
