package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.taxonomy.TaxonomyTree;

import java.awt.Frame;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Facade for the FilterConditionManager
 */
public class FilterFacade {

	// Instance of the class
	private static FilterFacade FILTER_FACADE;

	// FilterCondition manager
	private FilterConditionManager filterConditionManager;

	/**
	 * Constructor
	 * @param mediator Mediator
	 */
	private FilterFacade(MediatorImpl mediator) {
		// Each facade owns its own manager, so replacing the facade through createInstance also
		// replaces the manager.
		filterConditionManager = new FilterConditionManager(mediator);
	}

	/**
	 * To generate an instance of this class.
	 * @param mediator Mediator
	 */
	public static void createInstance(MediatorImpl mediator) {
		// Any earlier instance is replaced unconditionally. Until this has run, getInstance
		// returns null.
		FILTER_FACADE = new FilterFacade(mediator);
	}

	/**
	 * Obtain an instance of the class.
	 * @return An instance of this class after performing initialization. <br>If not initialized, null.
	 */
	public static FilterFacade getInstance() {
		// Null before createInstance. The static helpers check for this; instance methods are
		// reached only through a non-null instance.
		return FILTER_FACADE;
	}

	/**
	 * To set ClusterTbl to FilterCondition.
	 * @param clusterTbl ClusterTbl
	 */
	public static void setClusterTbl(ClusterTbl clusterTbl) {
		// Does nothing when no facade exists yet, so a table set before createInstance is not
		// kept.
		if ( FilterFacade.getInstance() == null ) return;
		FilterFacade.getInstance().getFilterConditionManager().setClusterTbl(clusterTbl);
	}
	

	/**
	 * To set TaxonomyTree to FilterCondition.
	 * @param taxTree TaxonomyTree
	 */
	public void setTaxTree(TaxonomyTree taxTree) {
		// A static call on TaxFilterCondition that does not go through this facade's manager. It
		// has the same effect whichever instance it is called on.
		TaxFilterCondition.setTaxTree(taxTree);
	}	

	/**
	 * To reset the conditions.
	 */
	public static void clearCondition() {
		// Like setClusterTbl, this silently does nothing before createInstance.
		if ( FilterFacade.getInstance() == null ) return;
		FilterFacade.getInstance().getFilterConditionManager().clearCondition();
	}

	/**
	 * To obtain the FilterCondition list.
	 * The conditions to "active/inactive" not considered.
	 * @return condition list
	 */
	public List getConditionList() {
		return filterConditionManager.getFilterActivationList();
	}

	/**
	 * To determine if the data matches the valid filter.
	 * @param targetSpSet SpCode set
	 * @param targetClusterId ID set
	 * @return the match, true
	 */
	public boolean isTaxFilterMatch(Collection targetSpSet, Collection targetClusterId) {
		// Despite its name, targetClusterId is a collection, passed through unchanged.
		return filterConditionManager.isTaxFilterMatch(targetSpSet, targetClusterId);
	}

	/**
	 * To add "Any condition"。 <br> To add "Any condition" to the FilterCondition the conditions are specified.
	 * @param targetSpCodeMap SpCode map
	 * @param filterName The name of the filter condition
	 * @param threshold
	 * @param isMore Whether the value of threshold is upper or lower limit，true is some more with more
	 * @param isPercent threshold percent of counting, or number of counting. true is percent.
	 * @return true if it is generated and added
	 */
	public boolean setAnyFilterCondition(Map targetSpCodeMap, String filterName, double threshold, boolean isMore, boolean isPercent) {
		return filterConditionManager.setAnyFilterCondition(targetSpCodeMap, filterName, threshold, isMore, isPercent);
	}
	
	/**
	 * To set some of the conditions. <br> If the ID of the filter-condition is -1, to create a new.
	 * To change on the existing, set the corresponding ID.
	 * @param parentComponent Parent of the component
	 * @param targetSpCodeMap Set object
	 * @param filterCondition FilterCondition
	 * @param filterName The name of the filter condition
	 * @param id Filter condition ID
	 * @return If successful to set. false if you cancel
	 */
	public boolean setFilterCondition(Frame parentComponent, Map targetSpCodeMap, int filterCondition, String filterName, long id) {
		// An id of -1 creates a new condition; any other id changes the matching existing one.
		return filterConditionManager.setFilterCondition(parentComponent, targetSpCodeMap, filterCondition, filterName, id);
	}
	
	/**
	 * To set the threshold of all of the Any-conditions.
	 * @param isCountFlag Whether the operation on the number of counting.
	 * @param lessFlag Whether the operation on / with less
	 * @param threshold 
	 * @param allConditionIdList Key list
	 */
	public void setAnyThreshold(boolean isCountFlag, boolean lessFlag, double threshold, List allConditionIdList) {
		filterConditionManager.setAnyThreshold(isCountFlag, lessFlag, threshold, allConditionIdList);
	}

	/**
	 * To delete the taxonomy filter,
	 * @param targetConditionSet Condition set
	 * @return If successful with no deleted, false
	 */
	public boolean removeFilterConditions(Collection targetConditionSet) {
		return filterConditionManager.removeFilterConditions(targetConditionSet);
	}

	/**
	 * To remove the SpCode condition from the taxonomy filter.
	 * @param filterConditionId Filter condition ID
	 * @param filterSpCodeSet Set of SpCode
	 * @return true if successfully removed
	 */
	public boolean removeSpFromCondition(long filterConditionId, Collection filterSpCodeSet) {
		return filterConditionManager.removeSpFromCondition(filterConditionId, filterSpCodeSet);
	}

	/**
	 * To obtain the any-condition list.
	 * @return Any-condition list
	 */
	public List getAnyConditionList() {
		return filterConditionManager.getAnyConditionList();
	}

	/**
	 * Determine the all- condition.
	 * @param key Key
	 * @return the key which indicates all- condition, true
	 */
	public boolean isAll(String key) {
		return filterConditionManager.isAll(key);
	}

	/**
	 * Determine the none- condition.
	 * @param key Key
	 * @return the key which indicates none- condition, true
	 */
	public boolean isNone(String key) {
		return filterConditionManager.isNone(key);
	}

	/**
	 * Determine any-condition.
	 * @param key Key
	 * @return the key which indicates any- condition, true
	 */
	public boolean isAny(String key) {
		return filterConditionManager.isAny(key);
	}

	/**
	 * To obtain the object of TaxFilterCondition list.
	 * @return An object of TaxFilterCondition list.
	 */
	public List getTaxFilterConditionList() {
		return filterConditionManager.getTaxFilterConditionList();
	}

	/**
	 * To obtain the TaxFilterCondition corresponding to the specified ID.
	 * @param taxFilterConditionIdCount The count information for the live / dead cluster.
	 * @param clusterId Cluster ID
	 * @return TaxFilterCondition list corresponding
	 */
	public TaxFilterCondition getTaxFilterCondition(int taxFilterConditionIdCount, long clusterId) {
		return filterConditionManager.getTaxFilterCondition(taxFilterConditionIdCount, clusterId);			
	}

	/**
	 * To obtain the FilterCondition group object.
	 * @return Taxonomy filter condition group
	 */
	public TaxFilterConditionGroup getTaxFilterConditionGroup() {
		return filterConditionManager.getTaxFilterConditionGroup();		
	}

	/**
	 * To set the condition. <br> Filter of OV / OC value.
	 * @param geneCountFilterCondition OV value filter condition
	 */
	public void setGeneCountFilterCondition(CountFilterCondition geneCountFilterCondition) {
		filterConditionManager.setGeneCountFilterCondition(geneCountFilterCondition);
	}

	/**
	 * To set the condition. <br> Filter of OV / OC value.
	 * @param organismCountFilterCondition OC value filter condition
	 */
	public void setOrganismCountFilterCondition(CountFilterCondition organismCountFilterCondition) {
		filterConditionManager.setOrganismCountFilterCondition(organismCountFilterCondition);
	}

	/**
	 * To obtain the OV value filter condition.
	 * @return OV value filter condition
	 */
	public CountFilterCondition getGeneCountFilterCondition() {
		return filterConditionManager.getGeneCountFilterCondition();
	}


	/**
	 * To obtain the OC value filter condition.
	 * @return OC Value filter condition
	 */
	public CountFilterCondition getOrganismCountFilterCondition() {
		return filterConditionManager.getOrganismCountFilterCondition();
	}

	/**
	 * To obtain a list of count filter condition.
	 * @return OV / OC value filter condition list
	 */
	public List getCountFilterConditionList() {
		return filterConditionManager.getCountFilterConditionList();
	}

	/**
	 * OV About the OC value filter, to save it to a file.
	 */
	public void saveOrganismGeneFilterCondition() {
		filterConditionManager.saveOrganismGeneFilterCondition();		
	}
	
	/**
	 * To determine whether the valid condition OV the filter.
	 * @return valid if true
	 */
	public boolean isEnableGeneCountFilter() {
		return filterConditionManager.isEnableGeneCountFilter();
	}

	/**
	 * Conditions of OV value filter, it only includes the cluster.
	 * @param targetClusterList Cluster list to be processed
	 * @return Target cluster list
	 */
	public List getMatchGeneCountCluster(List targetClusterList) {
		return filterConditionManager.getMatchGeneCountCluster(targetClusterList);
	}

	/**
	 * To determine if the OC of conditions filter is enable.
	 * @return enbled if true
	 */
	public boolean isEnableOrganismCountFilter() {
		return filterConditionManager.isEnableOrganismCountFilter();
	}

	/**
	 * Conditions of OC value filter, it only includes the cluster.
	 * @param targetClusterList Cluster list to be processed
	 * @return Target cluster list
	 */
	public List getMatchOrganismCountCluster(List targetClusterList) {
		return filterConditionManager.getMatchOrganismCountCluster(targetClusterList);
	}

	/**
	 * To determine if that matches the condition.
	 * @param cluster Cluster
	 * @return true if it matches
	 */
	public boolean isMatchGeneCount(Cluster cluster) {
		return filterConditionManager.isMatchGeneCount(cluster);
	}

	/**
	 * To determine if that matches the condition.
	 * @param cluster Cluster
	 * @return true if it matches
	 */
	public boolean isMatchOrganismCount(Cluster cluster) {
		return filterConditionManager.isMatchOrganismCount(cluster);
	}
	
	/**
	 * Determining of whether there is a gene set filter.
	 * @return true if the filter exists
	 */
	public boolean isExistGeneSetCondition() {
		return filterConditionManager.isExistGeneSetCondition();
	}
	
	/**
	 * To determine whether there is a cluster filter.
	 * @return true if the filter exists
	 */
	public boolean isExistClusterSetCondition() {
		return filterConditionManager.isExistClusterSetCondition();
	}
	
	/**
	 * To obtain the list of filter condition of SetCondition.
	 * @param type Condition type
	 * @return List of filter conditions
	 */
	public List getSetConditionList(int type) {
		return filterConditionManager.getSetConditionList(type);
	}

	/**
	 * To add the filter condition of SetCondition.
	 * @param setCondition SetConditon
	 */
	public void addSetCondition(SetCondition setCondition) {
		filterConditionManager.addSetCondition(setCondition);
	}
	
	/**
	 * Set condition, to add to the list of filter condition.
	 * @param setConditionList Filter condition list
	 */
	public void addSetCondition(Collection setConditionList) {
		filterConditionManager.addSetCondition(setConditionList);
	}
	
	/**
	 * To remove the filter condition of SetCondition.
	 * @param setCondition SetCondition
	 */
	public void removeSetCondition(SetCondition setCondition) {
		filterConditionManager.removeSetCondition(setCondition);
	}
	
	/**
	 * Determine whether the condition is included in the condition group.
	 * @param setCondition Condition
	 * @return the condition is included, true
	 */
	public boolean containsSetCondition(SetCondition setCondition) {
		return filterConditionManager.containsSetCondition(setCondition);
	}
	
	/**
	 * To obtain the condition group.
	 * @return Condition group
	 */
	public SetConditionGroup getFilterSetConditionGroup() {
		return filterConditionManager.getFilterSetConditionGroup();
	}
	
	/**
	 * To determine whether the set filter is valid.
	 * @return true if it is valid
	 */
	public boolean isEnableSetFilter() {
		return filterConditionManager.isEnableSetFilter();
	}
	
	/**
	 * To determine whether the cluster matches the set filter.
	 * @param cluster Cluster
	 * @return the match, true
	 */
	public boolean isMatchSetFilter(Cluster cluster) {
		// Overload for a whole cluster; the one below takes a collection of gene IDs. The static
		// type of the argument picks which one runs.
		return filterConditionManager.isMatchSetFilter(cluster);
	}
	
	/**
	 * To determine whether the data matches the gene set filter.
	 * @param geneIdCollection Gene ID collection
	 * @return the match, true
	 */
	public boolean isMatchSetFilter(Collection geneIdCollection) {
		return filterConditionManager.isMatchSetFilter(geneIdCollection);
	}
	
	/**
	 * To set the taxa map condition.
	 * @param condition Condition
	 */
	public void setTaxMapSetCondition(SetCondition condition) {
		filterConditionManager.setTaxMapSetCondition(condition);
	}
	
	/**
	 * To delete the taxa filter.
	 * @param condition Condition
	 */
	public void removeTaxMapSetCondition(SetCondition condition) {
		filterConditionManager.removeTaxMapSetCondition(condition);
	}
	
	/**
	 * To reset the taxa map conditions.
	 */
	public void clearTaxMapSetCondition() {
		filterConditionManager.clearTaxMapSetCondition();
	}
	
	/**
	 * To determine whether a valid taxa filter is.
	 * @return the valid, true
	 */
	public boolean isEnableTaxMapFilter() {
		return filterConditionManager.isEnableTaxMapFilter();
	}
	
	/**
	 * To determine whether that matches the filter.
	 * @return the match, true
	 */
	public boolean isMatchTaxMapFilter(Cluster cluster) {
		// Same overload split as isMatchSetFilter: a cluster here, gene IDs below.
		return filterConditionManager.isMatchTaxMapFilter(cluster);
	}
	
	/**
	 * To determine whether the data matches the filter.
	 * @return the match, true
	 */
	public boolean isMatchTaxMapFilter(Collection geneIdCollection) {
		return filterConditionManager.isMatchTaxMapFilter(geneIdCollection);
	}
	
	/**
	 * To determine whether the taxa has filter.
	 * @return the existence, true
	 */
	public boolean isExistTaxMapSetCondition() {
		return filterConditionManager.isExistTaxMapSetCondition();
	}
	
	/**
	 * To obtain the condition of taxa-map.
	 * @return the condtion of taxa-map
	 */
	public SetCondition getTaxMapSetCondition() {
		return filterConditionManager.getTaxMapSetCondition();
	}
	
	
	/**
	 * To set the function category set condition.
	 * @param setCondition Set condition
	 */
	public void setFuncCatSetCondition(SetCondition setCondition) {
		filterConditionManager.setFuncCatSetCondition(setCondition);
	}
	
	/**
	 * To delete the function category condition.
	 * @param setCondition Set condition
	 */
	public void removeFuncCatSetCondition(SetCondition setCondition) {
		filterConditionManager.removeFuncCatSetCondition(setCondition);
	}
	
	/**
	 * To reset the function category condition.
	 */
	public void clearFuncCatSetCondition() {
		filterConditionManager.clearFuncCatSetCondition();
	}

	/**
	 * To determine whether the function category is valid.
	 * @return the valid, true
	 */
	public boolean isEnableFuncCatFilter() {
		return filterConditionManager.isEnableFuncCatFilter();
	}
	
	/**
	 * To determine whether that matches the filter.
	 * @return the match, true
	 */
	public boolean isMatchFuncCatFilter(Cluster cluster) {
		// Same overload split: a cluster here, gene IDs below.
		return filterConditionManager.isMatchFuncCatFilter(cluster);
	}
	
	/**
	 * To determine whether the data matches the filter.
	 * @return the match, true
	 */
	public boolean isMatchFuncCatFilter(Collection geneIdCollection) {
		return filterConditionManager.isMatchFuncCatFilter(geneIdCollection);
	}
	
	/**
	 * To determine whether the function category has filter.
	 * @return the existence, true
	 */
	public boolean isExistFuncCatSetCondition() {
		return filterConditionManager.isExistFuncCatSetCondition();
	}
	
	/**
	 * To obtain the setting conditions of function category.
	 * @return the setting conditions
	 */
	public SetCondition getFuncCatSetCondition() {
		return filterConditionManager.getFuncCatSetCondition();
	}
	
	/**
	 * To obtain the map of property.
	 * @return the map of property
	 */
	public Map createPropertyMap() {
		return filterConditionManager.createPropertyMap();
	}
	
	/**
	 * To save the Filter Condition to file.
	 */
	public void saveFilterCondition() {
		// Saves run in this order: taxonomy, then the OV/OC count filters, then the set filters.
		// saveOrganismGeneFilterCondition on its own writes only the count filters.
		filterConditionManager.saveTaxFilterCondition();
		filterConditionManager.saveOrganismGeneFilterCondition();
		filterConditionManager.saveSetFilterCondition();
	}

	/**
	 * To obtain the FilterConditionManager.
	 * @return FilterConditionManager
	 */
	public FilterConditionManager getFilterConditionManager() {
		// Exposes the manager itself; the static helpers above reach it through this getter.
		return filterConditionManager;
	}
}
