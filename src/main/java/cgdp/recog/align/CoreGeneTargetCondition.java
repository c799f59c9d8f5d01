/*
 * Holds the switches that decide which alignment groups count as targets: core or non-core, each
 * narrowed by universal and one-to-one sub-filters. isMatch applies the switches to a
 * GlobalAlignGroup. getPropertyList and updateProperty convert the seven switches to and from
 * "true"/"false" string properties under one category. The static isOn and isOff helpers compare
 * the integer core flag stored on genes.
 */
package cgdp.recog.align;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoreGeneTargetCondition implements ApplicationPropertyAccessable{
	/**
	 * Integer values of the per-gene core flag; isOn and isOff test exact equality, so a value
	 * such as 2 is neither.
	 */
	public static final int ON = 1; 
	public static final int OFF = 0;
	
	/**
	 * Defaults: only core groups are selected, with no sub-filters.
	 */
	private boolean showCore = true;
	private boolean showNonCore = false;

	private boolean showCoreUniversal = false;	
	private boolean showCoreOneToOne = false;
	
	private boolean showNonCoreUniversal = false;	
	private boolean showNonCoreOneToOne = false;
	private boolean showNonCoreUnique = false;
	
	public boolean isShowCore() {
		return showCore;
	}

	public void setShowCore(boolean showCore) {
		this.showCore = showCore;
	}
	
	public boolean isShowNonCore() {
		return showNonCore;
	}

	public void setShowNonCore(boolean showNonCore) {
		this.showNonCore = showNonCore;
	}

	public boolean isShowCoreUniversal() {
		return showCoreUniversal;
	}

	public void setShowCoreUniversal(boolean showCoreUniversal) {
		this.showCoreUniversal = showCoreUniversal;
	}


	public boolean isShowCoreOneToOne() {
		return showCoreOneToOne;
	}


	public void setShowCoreOneToOne(boolean showCoreOneToOne) {
		this.showCoreOneToOne = showCoreOneToOne;
	}

	public boolean isShowNonCoreUniversal() {
		return showNonCoreUniversal;
	}


	public void setShowNonCoreUniversal(boolean showNonCoreUniversal) {
		this.showNonCoreUniversal = showNonCoreUniversal;
	}


	public boolean isShowNonCoreOneToOne() {
		return showNonCoreOneToOne;
	}


	public void setShowNonCoreOneToOne(boolean showNonCoreOneToOne) {
		this.showNonCoreOneToOne = showNonCoreOneToOne;
	}


	public boolean isShowNonCoreUnique() {
		return showNonCoreUnique;
	}


	public void setShowNonCoreUnique(boolean showNonCoreUnique) {
		this.showNonCoreUnique = showNonCoreUnique;
	}


	public static boolean isOn(int isCoreGene){
		if(isCoreGene == ON){ 
			return true;
		}
		return false;
	}
	
	public static boolean isOff(int isCoreGene){
		if(isCoreGene == OFF){ 
			return true;
		}
		return false;
	}
	
	/**
	 * The core branch is tested first and returns inside whenever the group is core and core is
	 * shown. A set sub-filter requires that property; with both set, both are required; with none
	 * set, any core group matches. For example, with Universal on and OneToOne off, a universal
	 * group that is not one-to-one matches; turning OneToOne on as well rejects it. The non-core
	 * branch follows the same rules and is reached only when the core branch did not apply.
	 */
	public boolean isMatch(GlobalAlignGroup group){
		if(group.isCore() && isShowCore()){
			if(isShowCoreUniversal() && isShowCoreOneToOne()){
				if(group.isUniversal() && group.isOneToOne()) return true;
				return false;
			}else if(isShowCoreUniversal()){
				return group.isUniversal();
			}else if(isShowCoreOneToOne()){
				return group.isOneToOne();	
			}else{
				return true;
			}			
		}
		
		if(group.isNonCore() && isShowNonCore()){
			if(isShowNonCoreUniversal() && isShowNonCoreOneToOne()){
				if(group.isUniversal() && group.isOneToOne()) return true;
				return false;
			}else if(isShowNonCoreUniversal()){
				return group.isUniversal();
			}else if(isShowNonCoreOneToOne()){
				return group.isOneToOne();	
			}else{
				return true;
			}		
		}
		return false;
		
	}

	public String getCategory() {
		return  "CoreGeneCreater";
	}

	/**
	 * Each value is String.valueOf(boolean), that is "true" or "false", stored under the key that
	 * updateProperty looks up.
	 */
	public List getPropertyList(Project project, String locationName) {
		List list = new ArrayList();
		
		list.add(ApplicationProperty.createProjectProperty(getCategory(),  "CoreGeneCreaterCore", String.valueOf(isShowCore())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(),  "CoreGeneCreaterNonCore", String.valueOf(isShowNonCore())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(),  "CoreGeneCreaterCoreUniv", String.valueOf(isShowCoreUniversal())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(),  "CoreGeneCreaterCoreOneVsOne", String.valueOf(isShowCoreOneToOne())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(),  "CoreGeneCreaterNonCoreUniv", String.valueOf(isShowNonCoreUniversal())));				
		list.add(ApplicationProperty.createProjectProperty(getCategory(),  "CoreGeneCreaterNonCoreOneToOne", String.valueOf(isShowNonCoreOneToOne())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(),  "CoreGeneCreaterNonCoreUniq", String.valueOf(isShowNonCoreUnique())));
		return list;	
	}

	public int getPropertyType() {
		return 2;
	}

	/**
	 * Only keys present in the map change a field; missing keys keep the current value. new
	 * Boolean(String) yields true only for "true", ignoring case, and false for anything else,
	 * including null. A value that is not a String throws ClassCastException.
	 */
	public void updateProperty(Map propertyMap, Project project, String locationName) {
		if(propertyMap.containsKey("CoreGeneCreaterCore"))
			setShowCore((new Boolean((String)propertyMap.get("CoreGeneCreaterCore"))).booleanValue());
		
        if(propertyMap.containsKey("CoreGeneCreaterNonCore"))
        	setShowNonCore((new Boolean((String)propertyMap.get("CoreGeneCreaterNonCore"))).booleanValue());
        
        if(propertyMap.containsKey("CoreGeneCreaterCoreUniv"))
        	setShowCoreUniversal((new Boolean((String)propertyMap.get("CoreGeneCreaterCoreUniv"))).booleanValue());
        
        if(propertyMap.containsKey("CoreGeneCreaterCoreOneVsOne"))
        	setShowCoreOneToOne((new Boolean((String)propertyMap.get("CoreGeneCreaterCoreOneVsOne"))).booleanValue());
        
        if(propertyMap.containsKey("CoreGeneCreaterNonCoreOneToOne"))
        	setShowNonCoreOneToOne((new Boolean((String)propertyMap.get("CoreGeneCreaterNonCoreOneToOne"))).booleanValue());
        
        if(propertyMap.containsKey("CoreGeneCreaterNonCoreUniv"))
        	setShowNonCoreUniversal((new Boolean((String)propertyMap.get("CoreGeneCreaterNonCoreUniv"))).booleanValue());	

        if(propertyMap.containsKey("CoreGeneCreaterNonCoreUniq"))
        	setShowNonCoreUnique((new Boolean((String)propertyMap.get("CoreGeneCreaterNonCoreUniq"))).booleanValue());
        
	}

}
