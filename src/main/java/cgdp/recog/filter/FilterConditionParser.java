package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.GenomeTbl;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.util.StringTool;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Parser for FilterCondition
 */
public class FilterConditionParser {
	
	// Delimiter for the condition
	private static final String CONDITION_DELIMIETER = ";";
	// Delimiter for the condition element
	private static final String ELEMENT_DELIMIETER = ":";
	// Delimiter for the SpCodes
	private static final String SP_DELIMIETER = ",";

	/**
	 * Constructor
	 */
	private FilterConditionParser() {}
	
	/**
	 * To obtain a FilterCondition from the string.
	 * @param filterConditionGroup Condition group
	 * @param str Character string.
	 */
	public static void str2Condition(TaxFilterConditionGroup filterConditionGroup, String str){
		// Genome table
		GenomeTbl tbl = new GenomeTbl();
		// The table is read before the empty-string check, so it is read even when there is
		// nothing to parse.
		tbl.read();		
		
		// An empty or null string adds nothing and leaves the group as it was.
		if ( StringTool.isNull(str) ) {
			return ;
		}
		
		// FilterCondition processing on each
		Vector strVec = StringTool.splitString(str, CONDITION_DELIMIETER);
		for ( Iterator it = strVec.iterator(); it.hasNext(); ) {

			String conditionStr = (String)it.next();			
			
			// Each condition needs at least 13 ':'-separated elements in the order written by
			// getFilterConditionString. Fewer elements throw ArrayIndexOutOfBoundsException, and a
			// non-numeric count or percent throws NumberFormatException. A flag is true only for
			// the text "true" in any case; any other text reads as false.
			Vector conditionElement = StringTool.splitString(conditionStr, ELEMENT_DELIMIETER);

			// The name of FilterCondition
			String name = (String)conditionElement.get(0);
			// FilterCondition
			int condition = Integer.parseInt((String)conditionElement.get(1));
			// Set of spcodes
			Set spCodeSet =
				new HashSet(StringTool.splitString((String)conditionElement.get(2), SP_DELIMIETER));
			// Threshold count, less
			int lessThresholdCount = Integer.parseInt((String)conditionElement.get(3));
			// Threshold count, more
			int moreThresholdCount = Integer.parseInt((String)conditionElement.get(4));
			// Threshold percent, less
			double lessThresholdPercent =
				Double.parseDouble((String)conditionElement.get(5));
			// Threshold percent, more
			double moreThresholdPercent =
				Double.parseDouble((String)conditionElement.get(6));
			// Flag, count
			boolean isCountFlag = (new Boolean((String)conditionElement.get(7))).booleanValue();
			// Flag, less
			boolean isLessCount = (new Boolean((String)conditionElement.get(8))).booleanValue();
			// Flag, more (count), element 9.
			boolean isMoreCount = (new Boolean((String)conditionElement.get(9))).booleanValue();
			// Flag, percent
			boolean isLessPercent = (new Boolean((String)conditionElement.get(10))).booleanValue();
			// Flag, more (percent), element 11.
			boolean isMorePercent = (new Boolean((String)conditionElement.get(11))).booleanValue();
			// Active flag
			boolean isFilterActive = (new Boolean((String)conditionElement.get(12))).booleanValue();

			// It was converted into a map that has the SpCode field.
			Map lowMap = 
				OrganismUtil.createOrganismNameMap(spCodeSet);
			// To obtain the name of the target rank to collect Taxonomy data.
			String taxUnit = null;
			// TaxUnit is the optional 14th element, so 13-element strings still parse and leave it
			// null. The writer appends a null TaxUnit as the text "null", and that comes back here
			// as the string "null".
			if ( conditionElement.size() >= 14 ) {
				taxUnit = (String)conditionElement.get(13);
			}
			
			// To set FilterCondition.
			filterConditionGroup.setFilterCondition(
					-1L, 
					name, condition,lowMap, 
					lessThresholdCount, moreThresholdCount,
					lessThresholdPercent, moreThresholdPercent,
					isCountFlag, isLessCount, isMoreCount, isLessPercent, isMorePercent, 
					taxUnit);

			// To apply the enabled / disabled state to the condition just added.
			FilterActivation filterCondition = filterConditionGroup.getMaxIdFilterCondition();
			// The condition is added with id -1 and then found as the one with the highest id. If
			// none is found, the active flag from the string is not applied.
			if ( filterCondition != null ) {
				filterCondition.setFilterActive(isFilterActive);
			}
			
		}
	}
	
	/**
	 * From the condition group, obtain the character string.
	 * @param filterConditionGroup Taxonomy filter condition group.
	 * @return Character string
	 */
	public static String condition2Str(TaxFilterConditionGroup filterConditionGroup) {
		
		// Output order is the All condition, then each Any condition, then the None condition,
		// joined by ';'. An empty group gives "".
		StringBuffer buf = new StringBuffer();
		TaxFilterCondition allCondition = filterConditionGroup.getAllCondition();
		
		// Condition All
		if ( allCondition != null ) {
			buf.append(getFilterConditionString(allCondition));
		}

		// Any condition
		List anyConditionList = filterConditionGroup.getAnyConditionList();
		for ( Iterator it = anyConditionList.iterator(); it.hasNext(); ) {
			
			// A ';' goes only between pieces, never first or doubled. For example All plus two Any
			// conditions gives "a;b;c".
			if (   buf.length() != 0 
				&& !buf.toString().endsWith(CONDITION_DELIMIETER) ) {
				
				buf.append(CONDITION_DELIMIETER);
			}

			TaxFilterCondition anyCondition = (TaxFilterCondition)it.next();
			buf.append(getFilterConditionString(anyCondition));
		}
		
		// None condition
		TaxFilterCondition noneCondition = filterConditionGroup.getNoneCondition();
		if ( noneCondition != null ) {
			if ( buf.length() != 0
					&& !buf.toString().endsWith(CONDITION_DELIMIETER) ) {
					
				buf.append(CONDITION_DELIMIETER);
			}
			buf.append(getFilterConditionString(noneCondition));
		}
		
		return buf.toString();
	}
	
	/**
	 * From the filter conditions, obtain the character string.
	 * Condition string is a structure as follows:
	 * Name : FilterCondition : sp1, sp2 : Lower limit (number) : Upper limit (number) : lower limit (ratio) : Upper limit (ratio) : Counting method : lower limit flag (number) : upper limit flag (number) : lower limit flag (ratio) : upper limit flag (ratio) : FilterActive : TaxUnit
	 * @param filterCondition 
	 * @return Character string
	 */
	private static String getFilterConditionString(TaxFilterCondition filterCondition) {
		// The field order must match the indexes read in str2Condition. A name or SpCode
		// containing ';', ':' or ',' would shift the fields when read back. Example:
		// "n:1:s1,s2:0:5:0.0:0.5:true:false:true:false:false:true:x".
		StringBuffer buf = new StringBuffer();
		
		// Condition Name
		buf.append(filterCondition.getName());
		buf.append(ELEMENT_DELIMIETER);

		// FilterCondition
		buf.append(filterCondition.getCondition());
		buf.append(ELEMENT_DELIMIETER);
				
		// SpCodes of the condition
		int index = 0;
		// Commas go between SpCodes but not after the last one. This relies on getSpSize equalling
		// the number of elements the set iterates.
		for(Iterator it = filterCondition.getSpSet().iterator(); it.hasNext(); index++) {
			
			String temp = (String)it.next();
			
			buf.append(temp);
			if ( index != filterCondition.getSpSize() - 1 ) {
				buf.append(SP_DELIMIETER);
			}
		}
		buf.append(ELEMENT_DELIMIETER);

		// Threshold count, min
		buf.append(filterCondition.getLessThresholdCount());
		buf.append(ELEMENT_DELIMIETER);
		
		// Threshold count, max
		buf.append(filterCondition.getMoreThresholdCount());
		buf.append(ELEMENT_DELIMIETER);
		
		// Threshold percent, min
		buf.append(filterCondition.getLessThresholdPercent());
		buf.append(ELEMENT_DELIMIETER);
		
		// Threshold percent, max
		buf.append(filterCondition.getMoreThresholdPercent());
		buf.append(ELEMENT_DELIMIETER);
		
		// Whether or not number
		buf.append(filterCondition.isCountFlag());
		buf.append(ELEMENT_DELIMIETER);
		
		// Lower limit flag （Count）
		buf.append(filterCondition.isLessCount());
		buf.append(ELEMENT_DELIMIETER);

		// Upper limit flag （Count）
		buf.append(filterCondition.isMoreCount());
		buf.append(ELEMENT_DELIMIETER);

		// Lower limit flag （Percent）
		buf.append(filterCondition.isLessPercent());
		buf.append(ELEMENT_DELIMIETER);

		// Upper limit flag（Percent）
		buf.append(filterCondition.isMorePercent());
		buf.append(ELEMENT_DELIMIETER);

		// Active flag
		buf.append(filterCondition.isFilterActive());
		// This trailing delimiter is always written, so output always has the 14th TaxUnit
		// element.
		buf.append(ELEMENT_DELIMIETER);

		// Information required for a specific taxonomic data collection 
		buf.append(filterCondition.getTaxUnit());
		
		return buf.toString();
	}
}
