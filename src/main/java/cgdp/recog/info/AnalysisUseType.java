/*
 * Names the analysis features that a title can take part in, and resets a title's flags from its
 * data type. setUserAnalysisFlag first turns off every key in KEY_SET, then turns some back on.
 * Numeric titles get all five. Character and hierarchy titles get sort, search and PPM label. Enum
 * titles also get gene color, but never histogram. Any other type is left with every flag off.
 */
package cgdp.recog.info;

public class AnalysisUseType {

	public static final String KEY_USE_ALL_ANALYSIS = "UseAllAnalysis";
	public static final String KEY_USE_SORT = "UseSort";
	public static final String KEY_USE_HIST = "UseHist";
	public static final String KEY_USE_GENECOLOR = "UseGeneColor";
	public static final String KEY_USE_SEARCH = "UseSearch";
	public static final String KEY_USE_PPMLABEL = "UsePPMLabel";
	
	/**
	 * KEY_USE_ALL_ANALYSIS is not in this set, so the reset loop never touches it.
	 */
	public static final String[] KEY_SET = new String[]{KEY_USE_SORT,KEY_USE_HIST,KEY_USE_GENECOLOR,KEY_USE_SEARCH,KEY_USE_PPMLABEL};
	
	public static boolean isUseAllAnalysis(String key){
		// Calls equals on key, so a null key throws NullPointerException.
		return key.equals(KEY_USE_ALL_ANALYSIS);
	}
	
	public static void setUserAnalysisFlag(AbstractInfoTitle infoTitle){
    	for( int i = 0; i < KEY_SET.length; i++ ){
    		infoTitle.setUseAnalysis(KEY_SET[i],false);
    	}
		if( infoTitle.isNumeric() ){
			infoTitle.setUseAnalysis(KEY_USE_SORT,true);
			infoTitle.setUseAnalysis(KEY_USE_HIST,true);
			infoTitle.setUseAnalysis(KEY_USE_GENECOLOR,true);
			infoTitle.setUseAnalysis(KEY_USE_SEARCH,true);
			infoTitle.setUseAnalysis(KEY_USE_PPMLABEL,true);
		}else if( infoTitle.isCharacter() ){
			infoTitle.setUseAnalysis(KEY_USE_SORT,true);
			infoTitle.setUseAnalysis(KEY_USE_SEARCH,true);
			infoTitle.setUseAnalysis(KEY_USE_PPMLABEL,true);
		}else if( infoTitle.isEnum() ){
			infoTitle.setUseAnalysis(KEY_USE_SEARCH,true);
			infoTitle.setUseAnalysis(KEY_USE_SORT,true);
			infoTitle.setUseAnalysis(KEY_USE_GENECOLOR,true);
			infoTitle.setUseAnalysis(KEY_USE_PPMLABEL,true);
		}else if( infoTitle.isHierarchy() ){
			infoTitle.setUseAnalysis(KEY_USE_SORT,true);
			infoTitle.setUseAnalysis(KEY_USE_SEARCH,true);
			infoTitle.setUseAnalysis(KEY_USE_PPMLABEL,true);
		}
	}
}
