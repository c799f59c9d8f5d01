/*
 * Builds the text label of a taxonomy filter condition node: the All, None or Any form with the
 * getSpSize value in parentheses, where only the Any form adds its name and a bracketed threshold
 * text.
 */
package cgdp.recog.filter;

import cgdp.recog.data.ClusterTbl;

import java.util.HashSet;
import java.util.Set;

public class FilterConditionLabel{
	
	private static final String NODE_LABEL_PREFIX_ALL = "All";
	private static final String NODE_LABEL_PREFIX_NONE = "None";
	private static final String NODE_LABEL_PREFIX_ANY = "Any";


	private FilterConditionLabel(){
	}
	
	/**
	 * Flags are tested in the order All, None, Any, so the first true one decides; with none set
	 * the label is the empty string. Example: an Any condition named X with only a count upper
	 * bound of 3 and getSpSize 5 gives Any X[<=3](5).
	 */
	public static String getNodeLabel(TaxFilterCondition condition, ClusterTbl clusterTbl){
		String label = "";
		if( condition.isAll() ){
			label = NODE_LABEL_PREFIX_ALL+"("+condition.getSpSize()+")";	
		}
		else if( condition.isNone() ){
			label = NODE_LABEL_PREFIX_NONE+"("+condition.getSpSize()+")";	
		}
		else if( condition.isAny() ){
			label = NODE_LABEL_PREFIX_ANY+" "+condition.getName()+"["+createThresholdString(condition, clusterTbl)+"]"+"("+condition.getSpSize()+")";	
		}
		return label;
	}
	
	/**
	 * A null table yields a new empty set, so the combined-and check can still run before a
	 * cluster table is known.
	 */
	private static Set getExcludeOrganismSet(ClusterTbl clusterTbl){
		if( clusterTbl == null ){
			return new HashSet();
		}
		return clusterTbl.getExcludeOrganismSet();
	}
	
	/**
	 * Count bounds are used when isCountFlag is set, percent bounds otherwise; percents are
	 * fractions multiplied by 100 and appended as doubles, so 0.25 prints 25.0. Both bounds give a
	 * range such as 3<=x<=7 when they combine with and, otherwise <=7,>=3; with no bound set the
	 * result is empty.
	 */
	private static String createThresholdString(TaxFilterCondition condition, ClusterTbl clusterTbl){
		StringBuffer buf = new StringBuffer();
		if( condition.isCountFlag() ){
			if( condition.isLessCount() && condition.isMoreCount() ){
				if( condition.isAnyConditionConbinedAnd(getExcludeOrganismSet(clusterTbl)) ){
					buf.append(condition.getMoreThresholdCount());
					buf.append("<=x<=");
					buf.append(condition.getLessThresholdCount());
				}
				else{
					buf.append("<=");
					buf.append(condition.getLessThresholdCount());
					buf.append(",>=");
					buf.append(condition.getMoreThresholdCount());
				}
			}
			else if( condition.isLessCount() ){
				buf.append("<=");
				buf.append(condition.getLessThresholdCount());				
			}
			else if( condition.isMoreCount() ){				
				buf.append(">=");
				buf.append(condition.getMoreThresholdCount());
			}			
		}
		else{
			if( condition.isLessPercent() && condition.isMorePercent() ){
				if( condition.isAnyConditionConbinedAnd(getExcludeOrganismSet(clusterTbl)) ){
					buf.append(condition.getMoreThresholdPercent()*100);
					buf.append("%<=x<=");
					buf.append(condition.getLessThresholdPercent()*100);
					buf.append("%");
				}
				else{
					buf.append("<=");
					buf.append(condition.getLessThresholdPercent()*100);
					buf.append("%,>=");
					buf.append(condition.getMoreThresholdPercent()*100);
					buf.append("%");
				}
			}
			else if( condition.isLessPercent() ){
				buf.append("<=");
				buf.append(condition.getLessThresholdPercent()*100);
				buf.append("%");
			}
			else if( condition.isMorePercent() ){			
				buf.append(">=");				
				buf.append(condition.getMoreThresholdPercent()*100);
				buf.append("%");
			}			
		}	
		return buf.toString();		
	}	
}
