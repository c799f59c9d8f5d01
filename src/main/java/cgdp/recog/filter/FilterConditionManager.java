/*
 * Holds the taxonomy, count and set filter conditions and passes each query or change to the
 * object that owns it: a taxonomy condition group, a gene and an organism count condition, and set
 * condition groups for filtering, the taxonomy map and the function category. Each taxonomy change
 * is saved right after it is made, under the id of the cluster table given by setClusterTbl, while
 * count and set filters are saved only when their own save methods are called. As an
 * ApplicationPropertyAccessable it also flattens these filters into project properties and
 * restores them, looking restored set names up in the cluster table. New Any conditions are built
 * either from a single threshold or through a threshold dialog.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.property.PropertyTableCellRenderer;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterConditionManager implements ApplicationPropertyAccessable{
	
	private static final ApplicationLogger logger = new ApplicationLogger(FilterConditionManager.class);	
	
	/**
	 * Used only to build the threshold dialog for new Any conditions.
	 */
	private MediatorImpl mediator;
	/**
	 * Null until setClusterTbl is called; it supplies the id every save method writes under and
	 * the set conditions that updateProperty restores, so it must be set before either runs.
	 */
	private ClusterTbl clusterTbl;

	/**
	 * Every taxonomy mutator below saves this group right after changing it.
	 */
	private TaxFilterConditionGroup taxFilterConditionGroup;
	/**
	 * Non-null after construction and after clearCondition; the setters may store null, which is
	 * exactly what the isExist methods test.
	 */
	private CountFilterCondition geneCountFilterCondition;
	private CountFilterCondition organismCountFilterCondition;
	
	/**filter set condition group.*/
	private SetConditionGroup filterSetConditionGroup;
	
	/**taxonomy map set condition group.*/
	private SetConditionGroup taxMapSetConditionGroup;

	/**function category map set condition.*/
	private SetConditionGroup funcCatSetConditionGroup;

	
	
	/**
	 * Both count conditions start non-null, so the isExist checks are true until a setter passes
	 * null; clusterTbl is left null and must be set before any save or restore.
	 */
	public FilterConditionManager(MediatorImpl mediator){
		taxFilterConditionGroup = TaxFilterConditionGroup.getInstance();
		geneCountFilterCondition = new GeneCountFilterCondition();
		organismCountFilterCondition = new OrganismCountFilterCondition();
		filterSetConditionGroup = new SetConditionGroup();	
		
		taxMapSetConditionGroup = new SetConditionGroup();
		funcCatSetConditionGroup = new SetConditionGroup(); 
		
		this.mediator = mediator;
	}
	
	public TaxFilterConditionGroup getTaxFilterConditionGroup() {
		return this.taxFilterConditionGroup;
	}
	
	private void clearFilterConditionGroup(){
		this.taxFilterConditionGroup = TaxFilterConditionGroup.getInstance();
		saveTaxFilterCondition();
	}
		
	/**
	 * Delegates, then saves; the group's update flag is returned even if saving fails, since save
	 * errors are only logged.
	 */
	public boolean setFilterCondition(long nodeId, String name, int type, Map selectedSpList){		
		boolean isUpdateFlag = taxFilterConditionGroup.setFilterCondition(nodeId, name, type, selectedSpList);
		saveTaxFilterCondition();
		return isUpdateFlag;
	}	
	
	/**
	 * Same as the four-argument form, but hands the group an already built condition.
	 */
	public boolean setFilterCondition(long nodeId, String name, int type, Map selectedSpList, TaxFilterCondition filterCondition){		
		boolean isUpdateFlag = taxFilterConditionGroup.setFilterCondition(nodeId, name, type, selectedSpList, filterCondition);
		saveTaxFilterCondition();
		return isUpdateFlag;
	}
	
	public boolean isAll(String name){
		return taxFilterConditionGroup.isAll(name);
	}
	
	public boolean isNone(String name){
		return taxFilterConditionGroup.isNone(name);	
	}
	
	public boolean isAny(String name){
		return taxFilterConditionGroup.isAny(name);
	}
	
	/**
	 * Applies the menu threshold through the group and saves.
	 */
	public void setAnyThreshold(boolean countFlag, boolean lessThresholdFlag, double threshold){
		taxFilterConditionGroup.setAnyThresholdByMenu(countFlag, lessThresholdFlag, threshold);
		saveTaxFilterCondition();
	}

	/**
	 * Like the 3-argument form, for the Any conditions whose ids are in the list only.
	 */
	public void setAnyThreshold(boolean countFlag, boolean lessThresholdFlag, double threshold, List conditionIdList){
		taxFilterConditionGroup.setAnyThresholdByMenu(countFlag, lessThresholdFlag, threshold, conditionIdList);
		saveTaxFilterCondition();
	}
	
	/**
	 * Saves whether or not the returned flag reports a change.
	 */
	public boolean removeFilterConditions(Collection taxFilterConditionList){
		boolean isUpdateFlag = taxFilterConditionGroup.removeFilterConditions(taxFilterConditionList);
		saveTaxFilterCondition();
		return isUpdateFlag;
	}

	public boolean removeSpFromCondition(long nodeId, Collection selectedList){
		boolean isUpdateFlag = taxFilterConditionGroup.removeSpFromCondition(nodeId, selectedList);
		saveTaxFilterCondition();
		return isUpdateFlag;
	}

	/**
	 * Skips saving when the cluster id is null as StringTool.isNull judges it; an IOException is
	 * logged and swallowed, so the in-memory group stays changed while the stored copy may be
	 * older.
	 */
	public void saveTaxFilterCondition(){
		if( StringTool.isNull(getDomClustId()) ){
			return;
		}		
		try {
			ApplicationPropertyFacade.saveProperty(getDomClustId(), taxFilterConditionGroup);
		} catch (IOException e) {
			logger.warn("Fail to save taxonomy filter condition.", e); 
		}
	}
	
	public boolean isTaxFilterMatch(Collection organismSet, Collection taxonomySet){
		return taxFilterConditionGroup.isMatch(organismSet, taxonomySet);
	}
	
	/**
	 * Only a condition that TaxFilterCondition.isAnyNew judges new from type and nodeId goes
	 * through the threshold dialog; anything else is stored at once. If the dialog reports cancel,
	 * nothing is stored and false is returned.
	 */
	public boolean setFilterCondition(Frame parent, Map selectedSpList, int type, String name, long nodeId){
		boolean isUpdateFlag = false;
		
		if( !TaxFilterCondition.isAnyNew(type, nodeId) ){
			return setFilterCondition(nodeId, name, type, selectedSpList);
		}
		
		FilterThresholdDialog thresholdDialog = new FilterThresholdDialog(parent, mediator, true);					
		TaxFilterCondition filterCondition = TaxFilterCondition.createFilterCondition(name, type, selectedSpList);
		
		//Any filter name is inputed in filter condition dialog by user.
		
		filterCondition.setName(name);
		
		thresholdDialog.setFilterCondition(filterCondition);
		thresholdDialog.setUpdateMainFlag(false);
		thresholdDialog.setVisible(true);
		if( thresholdDialog.isCanceled() ){
			return isUpdateFlag;
		}		
		// The name is read back from the condition, not taken from the argument, so a name entered
		// in the dialog is what gets stored.
		isUpdateFlag = setFilterCondition(nodeId, filterCondition.getName(), type, selectedSpList, filterCondition);
		
		thresholdDialog.dispose();
		return isUpdateFlag;
	}
	
	/**
	 * Turns one threshold into the two-bound form the factory methods need: lessEqualThanFlag
	 * picks which bound is live, and the other bound gets a default. Example: count, threshold
	 * 5.0, less-equal gives isLessCount with min 0 and max 5; count, threshold 3.7, not less-equal
	 * gives isMoreCount with min 3 (the cast truncates) and max 1.
	 */
	public boolean setAnyFilterCondition(Map selectedSpList, String name
			, double thresholdValue, boolean countFlag, boolean lessEqualThanFlag){
		boolean isUpdateFlag = false;
		
		if( countFlag ){
			boolean isLessCount = lessEqualThanFlag;
			boolean isMoreCount = !lessEqualThanFlag;
			int minCount = lessEqualThanFlag ? 0:(int)thresholdValue;
			int maxCount = lessEqualThanFlag ? (int)thresholdValue:1;
			isUpdateFlag = setAnyCountFilterCondition(
					selectedSpList, name, isMoreCount, isLessCount, minCount, maxCount);
		}
		else{
			boolean isLessPercent = lessEqualThanFlag;
			boolean isMorePercent = !lessEqualThanFlag;
			double minPercent = lessEqualThanFlag ? 0.0d:thresholdValue;
			// Percent thresholds are fractions; the unused upper bound defaults to 0.5 and the
			// unused lower bound to 0.0.
			double maxPercent = lessEqualThanFlag ? thresholdValue:0.5d;
			isUpdateFlag = setAnyPercentFilterCondition(
					selectedSpList, name, isMorePercent, isLessPercent, minPercent, maxPercent);
		}
		return isUpdateFlag;
	}
	
	private boolean setAnyCountFilterCondition(Map selectedSpList, String name, boolean isMoreCount, boolean isLessCount, int minCount, int maxCount){
		TaxFilterCondition condition = TaxFilterCondition.createAnyCountFilterCondition(
				name, selectedSpList, isMoreCount, isLessCount, minCount, maxCount);
		// Goes through the five-argument setFilterCondition with node id -1 and type 2, which also
		// saves the group.
		boolean isUpdateFlag = setFilterCondition(-1, condition.getName(), 2, selectedSpList, condition);
		return isUpdateFlag;		
	}
	
	private boolean setAnyPercentFilterCondition(Map selectedSpList, String conditionName, boolean isMorePercent, boolean isLessPercent, double minPercent, double maxPercent){
		TaxFilterCondition condition = TaxFilterCondition.createAnyPercentFilterCondition(conditionName, selectedSpList, isMorePercent, isLessPercent, minPercent, maxPercent);
		boolean isUpdateFlag = setFilterCondition(-1, condition.getName(), 2, selectedSpList, condition);
		return isUpdateFlag;	
	}
	
	public List getAnyConditionList(){
		return this.taxFilterConditionGroup.getAnyConditionList();
	}
	
	/**
	 * @return Returns the taxFilterConditionList.
	 */
	public List getTaxFilterConditionList() {
		return this.taxFilterConditionGroup.getFilterConditionList();
	}

	public TaxFilterCondition getTaxFilterCondition(int indexValue, long nodeId){
		return taxFilterConditionGroup.getFilterCondition(indexValue, nodeId);
	}
	
	public void setGeneCountFilterCondition(CountFilterCondition filterCondition){
		this.geneCountFilterCondition = filterCondition;
	}
	
	public void setOrganismCountFilterCondition(CountFilterCondition filterCondition){
		this.organismCountFilterCondition = filterCondition;
	}
	
	/**
	 * Existence is only a null test; isEnable also needs the condition to report itself active,
	 * and the && short-circuit keeps a null condition from being dereferenced.
	 */
	public boolean isExistGeneCountFilter(){
		return geneCountFilterCondition != null;
	}

	public boolean isEnableGeneCountFilter(){
		return isExistGeneCountFilter() && geneCountFilterCondition.isFilterActive();
	}
	
	public boolean isExistOrganismCountFilter(){
		return organismCountFilterCondition != null;
	}

	public boolean isEnableOrganismCountFilter(){
		return isExistOrganismCountFilter() && organismCountFilterCondition.isFilterActive();
	}
	
	/**
	 * Saves both count conditions together as one list, gene first and then organism, under the
	 * cluster id, with the same skip and logging rules as saveTaxFilterCondition.
	 */
	public void saveOrganismGeneFilterCondition(){
		if( StringTool.isNull(getDomClustId()) ){
			return;
		}		
		try {
			List conditionList = new ArrayList();
			conditionList.add(geneCountFilterCondition);
			conditionList.add(organismCountFilterCondition);
			ApplicationPropertyFacade.saveProperty(getDomClustId(), conditionList);
		} catch (IOException e) {
			logger.warn("Fail to save taxonomy filter condition.", e); 
		}
	}
	
	/**
	 * The order is organism then gene, the reverse of saveOrganismGeneFilterCondition and
	 * getFilterActivationList; either element is null if a setter cleared it.
	 */
	public List getCountFilterConditionList(){
		List countFilterConditionList = new ArrayList();
		countFilterConditionList.add(getOrganismCountFilterCondition());
		countFilterConditionList.add(getGeneCountFilterCondition());
		return countFilterConditionList; 	
	}
	
	/**
	 * These four match methods use the condition directly, so the gene or organism count condition
	 * must be non-null; check isExist first once a setter may have cleared it.
	 */
	public List getMatchGeneCountCluster(List countDataList){
		return geneCountFilterCondition.getMatchCountCluster(countDataList);
	}

	public List getMatchOrganismCountCluster(List countDataList){
		return organismCountFilterCondition.getMatchCountCluster(countDataList);
	}
		
	public boolean isMatchGeneCount(Cluster cluster){
		return geneCountFilterCondition.isMatchCount(cluster);				
	}
	
	public boolean isMatchOrganismCount(Cluster cluster){
		return organismCountFilterCondition.isMatchCount(cluster);				
	}
	
	public void addSetCondition(SetCondition setCondition){
		filterSetConditionGroup.addSetCondition(setCondition);
	}

	/**
	 * Each element must be a SetCondition; it is added and then marked active, so conditions
	 * passed in this way come back active.
	 */
	public void addSetCondition(Collection setConditionList){
		Iterator setCondIt = setConditionList.iterator();
		SetCondition setCondition;
		while( setCondIt.hasNext() ){
			setCondition = (SetCondition)setCondIt.next();
			addSetCondition(setCondition);
			setCondition.setFilterActive(true);
		}
	}
	
	public void removeSetCondition(SetCondition setCondition){
		filterSetConditionGroup.removeSetCondition(setCondition);
	}
	
	public void clearSetCondition(){
		filterSetConditionGroup.clearSetCondition();
	}

	public List getSetConditionList(){
		return filterSetConditionGroup.getSetConditionList();
	}

	public List getSetConditionList(int setType){
		return filterSetConditionGroup.getSetConditionList(setType);
	}

	public SetConditionGroup getSetConditionGroup(){
		return filterSetConditionGroup;
	}
	
	public boolean isExistGeneSetCondition(){
		return filterSetConditionGroup.isExistGeneSetCondition();
	}

	public boolean isExistClusterSetCondition(){
		return filterSetConditionGroup.isExistClusterSetCondition();
	}
	
	public boolean isEnableSetColor(){
		return filterSetConditionGroup.isEnableColor();
	}
	
	public boolean isEnableSetFilter(){
		return filterSetConditionGroup.isEnableFilter();
	}
	
	public boolean isMatchSetFilter(Cluster cluster){
		return filterSetConditionGroup.isMatchFilter(cluster);
	}
	
	public boolean isMatchSetFilter(Collection clusterList){
		return filterSetConditionGroup.isMatchFilter(clusterList);
	}
	
	/**
	 * Stores the filter set group together with the color drawable manager from ColorFacade as one
	 * list, so set filters and their colors are saved as a pair.
	 */
	public void saveSetFilterCondition(){
		if( StringTool.isNull(getDomClustId()) ){
			return;
		}		
		try {
			List conditionList = new ArrayList();
			conditionList.add(filterSetConditionGroup);
			conditionList.add(ColorFacade.getInstance().getColorDrawableManager());
			ApplicationPropertyFacade.saveProperty(getDomClustId(), conditionList);
		} catch (IOException e) {
			logger.warn("Fail to save taxonomy filter condition.", e); 
		}
	}
	
	/**
	 * Searches only conditions of the same set type and compares with equalsSetCondition rather
	 * than equals, so a different object can still count as present.
	 */
	public boolean containsSetCondition(SetCondition condition){
		List conditionList = filterSetConditionGroup.getSetConditionList(condition.getSetType());
		Iterator condIt = conditionList.iterator();
		while( condIt.hasNext() ){
			SetCondition setCondition = (SetCondition)condIt.next();
			if( setCondition.equalsSetCondition(condition) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears first so the group holds only the given condition, which lets getTaxMapSetCondition
	 * return element 0.
	 */
	public void setTaxMapSetCondition(SetCondition taxMapSetCondition){
		clearTaxMapSetCondition();
		getTaxMapSetConditionGroup().addSetCondition(taxMapSetCondition);
	}

	public void removeTaxMapSetCondition(SetCondition taxMapSetCondition){
		getTaxMapSetConditionGroup().removeSetCondition(taxMapSetCondition);
	}

	public void clearTaxMapSetCondition(){
		getTaxMapSetConditionGroup().clearSetCondition();
	}
	/**
	 * @return Returns the taxMapSetConditionGroup.
	 */
	public SetConditionGroup getTaxMapSetConditionGroup() {
		return this.taxMapSetConditionGroup;
	}
	public boolean isEnableTaxMapFilter(){
		return getTaxMapSetConditionGroup().isEnableFilter();
	}
	public boolean isMatchTaxMapFilter(Cluster cluster){
		return getTaxMapSetConditionGroup().isMatchFilter(cluster);
	}
	public boolean isMatchTaxMapFilter(Collection clusterList){
		return getTaxMapSetConditionGroup().isMatchFilter(clusterList);
	}
	
	public boolean isExistTaxMapSetCondition(){
		return getTaxMapSetConditionGroup().isExistSetCondition();
	}
	
	/**
	 * Returns null for a list that CollectionUtil.isNull rejects, otherwise the first condition,
	 * which setTaxMapSetCondition keeps as the only one.
	 */
	public SetCondition getTaxMapSetCondition(){
		List conditionList = getTaxMapSetConditionGroup().getSetConditionList();
		if( CollectionUtil.isNull(conditionList) ){
			return null;
		}
		else{
			return (SetCondition)conditionList.get(0);
		}
	}

	/**
	 * Same single-condition rule as the taxonomy map group.
	 */
	public void setFuncCatSetCondition(SetCondition funcCatSetCondition){
		clearFuncCatSetCondition();
		getFuncCatSetConditionGroup().addSetCondition(funcCatSetCondition);
	}

	public void removeFuncCatSetCondition(SetCondition funcCatSetCondition){
		getFuncCatSetConditionGroup().removeSetCondition(funcCatSetCondition);
	}

	public void clearFuncCatSetCondition(){
		getFuncCatSetConditionGroup().clearSetCondition();
	}
	public SetConditionGroup getFuncCatSetConditionGroup(){
		return this.funcCatSetConditionGroup;
	}
	public boolean isEnableFuncCatFilter(){
		return getFuncCatSetConditionGroup().isEnableFilter();
	}
	public boolean isMatchFuncCatFilter(Cluster cluster){
		return getFuncCatSetConditionGroup().isMatchFilter(cluster);
	}
	public boolean isMatchFuncCatFilter(Collection clusterList){
		return getFuncCatSetConditionGroup().isMatchFilter(clusterList);
	}
	public boolean isExistFuncCatSetCondition(){
		return getFuncCatSetConditionGroup().isExistSetCondition();
	}
	public SetCondition getFuncCatSetCondition(){
		List conditionList = getFuncCatSetConditionGroup().getSetConditionList();
		if( CollectionUtil.isNull(conditionList) ){
			return null;
		}
		else{
			return (SetCondition)conditionList.get(0);
		}
	}
	
	/**
	 * The Filter heading entry is added once when any taxonomy condition exists or either count
	 * filter is enabled; entries go into a HashMap, so their order is not kept. Count entries show
	 * the condition's own getConditionString text.
	 */
	public Map createPropertyMap(){
		Map propertyMap = new HashMap();
		if( taxFilterConditionGroup.isExistCondition() || isEnableOrganismCountFilter() || isEnableGeneCountFilter() ){
			propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("Filter"), "");
		}
		
		if( taxFilterConditionGroup.isExistCondition() ){
			propertyMap.putAll(taxFilterConditionGroup.createDisplayOptionMap(clusterTbl));
		}
		if( isEnableOrganismCountFilter() ){
			CountFilterCondition countFilter = getOrganismCountFilterCondition();
			propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("Organism Count Filter"), countFilter.getConditionString());
		}
		if( isEnableGeneCountFilter() ){
			CountFilterCondition countFilter = getGeneCountFilterCondition();
			propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("Gene Count Filter"), countFilter.getConditionString());
		}		
		return propertyMap;		
	}	
	

	public CountFilterCondition getGeneCountFilterCondition(){
		return this.geneCountFilterCondition;
	}
	
	public CountFilterCondition getOrganismCountFilterCondition(){
		return this.organismCountFilterCondition;
	}
	
	public SetConditionGroup getFilterSetConditionGroup(){
		return this.filterSetConditionGroup;
	}

	/**
	 * Reassigns the taxonomy group, both count conditions and the filter and taxonomy map set
	 * groups; mediator, clusterTbl and the function category group are kept, and nothing is saved
	 * here.
	 */
	public void clearCondition(){
		taxFilterConditionGroup = TaxFilterConditionGroup.getInstance();
		geneCountFilterCondition = new GeneCountFilterCondition();
		organismCountFilterCondition = new OrganismCountFilterCondition();
		
		filterSetConditionGroup = new SetConditionGroup();	
		taxMapSetConditionGroup = new SetConditionGroup();	
	}
	
	/**
	 * @return list of existing filters.
	 */
	public List getFilterActivationList(){
		// Taxonomy conditions come first, then the gene and organism count conditions when
		// non-null, then the whole filter set group as a single entry if it holds a gene or
		// cluster set condition.
		List filterActivationList = new ArrayList();
		filterActivationList.addAll(getTaxFilterConditionGroup().getFilterConditionList());		
		if( isExistGeneCountFilter() ){
			filterActivationList.add(getGeneCountFilterCondition());
		}
		if( isExistOrganismCountFilter() ){
			filterActivationList.add(getOrganismCountFilterCondition());
		}
		if( isExistGeneSetCondition() || isExistClusterSetCondition() ){
			filterActivationList.add(getSetConditionGroup());
		}
		return filterActivationList;
	}

	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}
	/**
	 * Throws NullPointerException if setClusterTbl has not been called.
	 */
	private String getDomClustId(){
		return clusterTbl.getClusterId();
	}

	//------------------------------------------------
	//Implementations of ApplicationPropertyAccessable
	//------------------------------------------------
	/**
	 * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getCategory()
	 */
	public String getCategory() {
		return null;
	}
	
	/**
	 * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getPropertyList(cgdp.recog.project.Project, java.lang.String)
	 */
	public List getPropertyList(Project project, String domClustId) {
		// Appends in a fixed order: taxonomy, gene count and organism count properties, then the
		// two set name lists in the ColorFilterSet category, set type 1 under the gene key and set
		// type 2 under the cluster key.
		List propertyList = new ArrayList();

		List taxFilterCond = taxFilterConditionGroup.getPropertyList(project, domClustId);
		propertyList.addAll(taxFilterCond);

		//Gene Count Filter property. 
		List geneCountCond = geneCountFilterCondition.getPropertyList(project, domClustId);
		propertyList.addAll(geneCountCond);
		
		//Organism Count Filter property. 
		List organismCountCond = organismCountFilterCondition.getPropertyList(project, domClustId);
		propertyList.addAll(organismCountCond);
		
		String geneSetColor2Str = createSetCondition2Str(1);
		ApplicationProperty geneFilterPro = ApplicationProperty.createProjectProperty(
				"ColorFilterSet", "ColorFilterSetGeneFilterNameList"
				, geneSetColor2Str);
		propertyList.add(geneFilterPro);
		
		String clusterSetColor2Str = createSetCondition2Str(2);
		ApplicationProperty clusterFilterPro = ApplicationProperty.createProjectProperty(
				"ColorFilterSet", "ColorFilterSetClusterFilterNameList"
				, clusterSetColor2Str);
		propertyList.add(clusterFilterPro);		

		return propertyList;
	}
	
	/**
	 * Joins the names of one set type's conditions with commas, so sets a and b give a,b; an empty
	 * list gives null, which then becomes the property value.
	 */
	private String createSetCondition2Str(int setType){
		List rtnList = new ArrayList();		
		List setConditionList = getSetConditionList(setType);
		if( CollectionUtil.isNull(setConditionList) ){
			return null;
		}
		Iterator setConIt = setConditionList.iterator();
		while( setConIt.hasNext() ){
			SetCondition setCondition = (SetCondition)setConIt.next();
			rtnList.add(setCondition.getName());
		}
		return StringTool.conbineStrList(rtnList, ",");
	}
	
	/**
	 * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getPropertyType()
	 */
	public int getPropertyType() {
		return 2;
	}

	/**
	 * @see cgdp.recog.system.property.ApplicationPropertyAccessable#updateProperty(java.util.Map, cgdp.recog.project.Project, java.lang.String)
	 */
	public void updateProperty(Map propertyMap, Project project, String domClustId) {
		// Restored set names are matched against the cluster table's set conditions. Names with no
		// match are ignored, and each match is added with its active flag as stored. A name holding
		// a comma cannot round-trip through this format.
		taxFilterConditionGroup.updateProperty(propertyMap, project, domClustId);
		// The taxonomy group and both count conditions restore into the current objects from the
		// shared map before any set names are looked up.
		geneCountFilterCondition.updateProperty(propertyMap, project, domClustId);
		organismCountFilterCondition.updateProperty(propertyMap, project, domClustId);

		if( propertyMap.containsKey("ColorFilterSetGeneFilterNameList") ){
			// The split names go into a HashSet so each of the table's type 1 conditions is
			// checked by a single lookup; the filter group is not cleared first, so matches are
			// added to whatever it already holds.
			Set filterNameSet = new HashSet();
			String geneSetColor2Str = (String)propertyMap.get("ColorFilterSetGeneFilterNameList");
			List geneSetNameList = StringTool.splitString(geneSetColor2Str, ",");
			filterNameSet.addAll(new ArrayList(geneSetNameList));
			Iterator setCondIt = clusterTbl.getSetConditionList(1).iterator();
			while( setCondIt.hasNext() ){
				SetCondition setCondition = (SetCondition)setCondIt.next();
				if( filterNameSet.contains(setCondition.getName()) ){
					addSetCondition(setCondition);
				}
			}			
		}
		if( propertyMap.containsKey("ColorFilterSetClusterFilterNameList") ){
			Set filterNameSet = new HashSet();
			String clusterSetColor2Str = (String)propertyMap.get("ColorFilterSetClusterFilterNameList");
			List clusterSetNameList = StringTool.splitString(clusterSetColor2Str, ",");
			filterNameSet.addAll(new ArrayList(clusterSetNameList));
			// Same lookup, against the table's type 2 conditions and the cluster name list.
			Iterator setCondIt = clusterTbl.getSetConditionList(2).iterator();
			while( setCondIt.hasNext() ){
				SetCondition setCondition = (SetCondition)setCondIt.next();
				if( filterNameSet.contains(setCondition.getName()) ){
					addSetCondition(setCondition);
				}
			}
		}
	}
}
