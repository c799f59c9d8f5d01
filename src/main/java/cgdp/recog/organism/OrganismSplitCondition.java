/*
 * Holds the settings for splitting one organism into parts: the organism, the split parts, an
 * optional catch-all other part, the search conditions, and a map from each split part to the
 * organism/locus-tag keys assigned to it. findSplitOrganism uses that map to route a gene to its
 * part.
 */
package cgdp.recog.organism;

import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrganismSplitCondition {

	private Organism organism;
	
	private List splitOrganismList = new ArrayList();
	private SplitOrganism otherOrganism;

	private List searchConditionList = new ArrayList();
	private Map organismLocusTagSetMap = new HashMap();

	public Organism getOrganism() {
		return organism;
	}
	
	public String getOrganismCode() {
		return getOrganism().getOrganismCode();
	}
	
	public void setOrganism(Organism organism) {
		this.organism = organism;
	}

	public void setSplitOrganismList(List splitOrganismList) {
		this.splitOrganismList = splitOrganismList;
	}
		
	List getSplitOrganismList() {
		return this.splitOrganismList;
	}
	
	/**
	 * Fresh list of the split parts followed by the other part when one is set; the stored list
	 * itself is not changed.
	 */
	public List getAllSplitOrganismList() {
		
		List allSplitOrganismList = new ArrayList();
		allSplitOrganismList.addAll(getSplitOrganismList());
		
		if (getOtherOrganism() != null) {
			allSplitOrganismList.add(getOtherOrganism());
		}
		
		return allSplitOrganismList;
	}	
	
	public void setOtherOrganism(SplitOrganism otherOrganism) {
		this.otherOrganism = otherOrganism;
	}

	public SplitOrganism getOtherOrganism() {
		return this.otherOrganism;
	}

	public Map getOrganismLocusTagSetMap() {
		return organismLocusTagSetMap;
	}
	
	public void setOrganismLocusTagSetMap(Map organismLocusTagSetMap) {
		this.organismLocusTagSetMap = organismLocusTagSetMap;
	}
	
	/**
	 * Genes of another organism, and genes of this organism found in no part's key set, fall back
	 * to the other part, which may be null. Needs setOrganism to have been called first.
	 */
	public SplitOrganism findSplitOrganism(String organismCode, String locusTag) {
		
		SplitOrganism result = getOtherOrganism();
		
		if (!getOrganism().equalsOrganismCode(organismCode)) {
			return result;
		}
		
		// The key is built by GeneUtil from code and locus tag; the first part whose set holds it
		// wins, so the map's iteration order decides the result when two parts hold the same key.
		String organismLocusTagKey = 
				GeneUtil.createOrganismLocusTagKey(organismCode, locusTag);
		
		for (Iterator iter = organismLocusTagSetMap.keySet().iterator(); iter.hasNext();) {
			SplitOrganism splitOrganism = (SplitOrganism)iter.next();
			
			Set organismLocusTagSet = (Set)organismLocusTagSetMap.get(splitOrganism);
			
			if (organismLocusTagSet.contains(organismLocusTagKey)) {
				result = splitOrganism;
				break;
			}
		}
		
		return result;
	}
	
	Set getOrganismLocusTagSet(Organism splitOrganism) {
		return (Set)organismLocusTagSetMap.get(splitOrganism);
	}

	public List getSearchConditionList() {
		return searchConditionList;
	}
	
	public void setSearchConditionList(List searchConditionList) {
		this.searchConditionList = searchConditionList;
	}
	

}
