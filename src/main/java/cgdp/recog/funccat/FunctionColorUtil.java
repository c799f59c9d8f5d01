/*
 * Resolves the display color of a function category. It uses the category's own color if set, else
 * the first ancestor in the category map that has one, else the default category's color.
 * getFuncCatColor turns the result into a java.awt.Color through ColorUtil.str2Color.
 */
package cgdp.recog.funccat;

import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class FunctionColorUtil {

	public static Color getFuncCatColor(String functionCategoryNo) {
		return ColorUtil.str2Color(getFuncCatColorString(functionCategoryNo));
	}
	
	// e.g. 10.2.1 => 10.2 => 10
	public static String getFuncCatColorString(String functionCategoryNo) {
		// Looks the number up in FuncCatTbl; an unknown number passes null, which falls through to
		// the default color.
		return getFunctionCategoryColorString((FuncCat)FuncCatTbl.getInstance().get(functionCategoryNo));
	}
	
	// the flagged default category, or the first one if none is flagged
	public static FuncCat getDefaultFuncCat(Collection functionCategoryCollection) {
		FuncCat defaultFuncCat = null;
		for(Iterator it = functionCategoryCollection.iterator();it.hasNext();) {
			FuncCat funcCat = (FuncCat)it.next();
			if(funcCat.isDefaultFlag()) {
				defaultFuncCat = funcCat;
				break;
			}
		}
		if(defaultFuncCat == null) {
			defaultFuncCat = (FuncCat)functionCategoryCollection.iterator().next();
		}
		return defaultFuncCat;
	}
	
	private static String getFunctionCategoryColorString(FuncCat funcCat) {
		return getFunctionCategoryColorString(funcCat,FuncCatTbl.getInstance());
	}
	
	public static String getFunctionCategoryColorString(FuncCat funcCat,Map functionCategoryMap) {
		// A null category gets the code -1, which has no dot, so only one map lookup is tried
		// before the default fallback.
		String funcCode = (funcCat == null) ? "-1" : funcCat.getFunctionCategoryNo();
		String color = (funcCat == null) ? null : funcCat.getColor();
		// Tries the code itself first, then each shorter prefix, stopping once StringTool.isNull
		// no longer holds or the top level has been tried; a color found at 10.2 means 10 is never
		// consulted.
		while(StringTool.isNull(color)) {
			FuncCat tmp = (FuncCat)functionCategoryMap.get(funcCode);
			if(tmp != null) {
				color = tmp.getColor();
			}
			int index = funcCode.lastIndexOf('.');
			if(index == -1) break;
			funcCode = funcCode.substring(0,index);
		}
		if(StringTool.isNull(color)) {
			// Falls back to the default category among this map's values; if that yields nothing,
			// the unresolved value is returned.
			FuncCat dummy = FuncCatTbl.getDefaultFuncCat(functionCategoryMap.values());
			if(dummy != null) {
				color = dummy.getColor();
			}
		}
		return color;
	}
}
