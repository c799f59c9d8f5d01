/*
 * Fixed set of four function category types, each with a lowercase key, an uppercase display name
 * and two cluster info titles. The two arrays list the types in the same order, and the converters
 * map key to display name and back. Every lookup returns null for an unknown value. Every lookup
 * throws NullPointerException for a null value, because it calls equals on the argument.
 */
package cgdp.recog.funccat;

import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;

public class FunctionCategoryType {
	
	public static final String MBGD = "mbgd";
	public static final String COG = "cog";
	public static final String KEGG = "kegg";
	public static final String TIGR = "tigr";
	
	/**
	 * Same order as DISPLAY_LIST, so an index in one matches the other.
	 */
	public static final String[] FUNCTION_CATEGORY_TYPES = new String[] {
		MBGD,
		COG,
		KEGG,
		TIGR
	};

	public static final String DISPLAY_MBGD = "MBGD";
	public static final String DISPLAY_COG = "COG";
	public static final String DISPLAY_KEGG = "KEGG";
	public static final String DISPLAY_TIGR = "TIGR";
	
	public static final String[] DISPLAY_LIST = new String[] {
		DISPLAY_MBGD,
		DISPLAY_COG,
		DISPLAY_KEGG,
		DISPLAY_TIGR
	};

	/**
	 * Maps a type key to its display name, e.g. cog to COG.
	 */
	public static String getType2Display(String type) {
		if(type.equals(MBGD)) {
			return DISPLAY_MBGD;
		} else if(type.equals(COG)) {
			return DISPLAY_COG;
		} else if(type.equals(KEGG)) {
			return DISPLAY_KEGG;
		} else if(type.equals(TIGR)) {
			return DISPLAY_TIGR;
		}
		return null;
	}

	public static String getDisplay2Type(String display) {
		if(display.equals(DISPLAY_MBGD)) {
			return MBGD;
		} else if(display.equals(DISPLAY_COG)) {
			return COG;
		} else if(display.equals(DISPLAY_KEGG)) {
			return KEGG;
		} else if(display.equals(DISPLAY_TIGR)) {
			return TIGR;
		}
		return null;
	}

	/**
	 * Fetches the cluster-level info title registered under a fixed key for each type;
	 * getSubClusterInfoTitle does the same with the SC-prefixed keys.
	 */
	public static ClusterInfoTitle getClusterInfoTitle(String type) {
		if(isMBGD(type)) {
			return ClusterInfoFacade.getInfoTitle("CFuncMbgd");
		} else if(isCOG(type)) {
			return ClusterInfoFacade.getInfoTitle("CFuncCog");
		} else if(isKEGG(type)) {
			return ClusterInfoFacade.getInfoTitle("CFuncKegg");
		} else if(isTIGR(type)) {
			return ClusterInfoFacade.getInfoTitle("CFuncTigr");
		}
		return null;
	}

	public static ClusterInfoTitle getSubClusterInfoTitle(String type) {
		if(isMBGD(type)) {
			return ClusterInfoFacade.getInfoTitle("SCFuncMbgd");
		} else if(isCOG(type)) {
			return ClusterInfoFacade.getInfoTitle("SCFuncCog");
		} else if(isKEGG(type)) {
			return ClusterInfoFacade.getInfoTitle("SCFuncKegg");
		} else if(isTIGR(type)) {
			return ClusterInfoFacade.getInfoTitle("SCFuncTigr");
		}
		return null;
	}

	public static boolean isMBGD(String type) {
		return type.equals(MBGD);
	}

	public static boolean isCOG(String type) {
		return type.equals(COG);
	}

	public static boolean isKEGG(String type) {
		return type.equals(KEGG);
	}

	public static boolean isTIGR(String type) {
		return type.equals(TIGR);
	}
}
