/*
 * Reads the stored category file for one type into a map keyed by category number, choosing the
 * delimiter line by line. After reading, it makes sure at least one category is flagged as
 * default. Blank lines are skipped, and a file with no entries leaves the map empty with no
 * default chosen.
 */
package cgdp.recog.funccat;

import cgdp.recog.data.DataManager;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class FunctionCategoryImporter extends FunctionCategoryFileAccesser {
	
	private String type;
	/**
	 * TreeMap orders keys as plain strings, so 10 sorts before 2; that order decides which entry
	 * counts as last below.
	 */
	private Map functionCategoryMap = new TreeMap();

	public FunctionCategoryImporter(String type) {
		this.type = type;
	}
	
	public void execute() throws IOException{
		FileInputStream is = null;
		BufferedReader in = null;
		try{
			is = new FileInputStream(DataManager.getFunctionCategoryFilepath(type));
			in = new BufferedReader(new InputStreamReader(is));
			String line;
			// Stays true only while no line has a fourth field, that is, when the file has no
			// default-flag column at all.
			boolean defaultFlag = true;
			while((line = in.readLine()) != null) {
				if(StringTool.isNull(line)) continue;
				// Each non-blank line must split into at least three fields: number, color, name.
				Vector vector = StringTool.splitString(line,getDelimiter(line));
				FuncCat funcCat = new FuncCat();
				funcCat.setFunctionCategoryNo((String)vector.get(0));
				funcCat.setColor((String)vector.get(1));
				funcCat.setName((String)vector.get(2));
				if(vector.size() >= 4) {
					funcCat.setDefaultFlag(((String)vector.get(3)).equals("1"));
					defaultFlag = false;
				}
				// A repeated number replaces the earlier entry.
				functionCategoryMap.put(funcCat.getFunctionCategoryNo(),funcCat);
			}
			if(functionCategoryMap.isEmpty()) return;
			if(defaultFlag) { // no default flag column in the file: the last entry becomes the default
				List valueList = new ArrayList(functionCategoryMap.values());
				// Takes the greatest key in string order: for keys 1, 10 and 2 that is 2.
				FuncCat funcCat = (FuncCat)valueList.get(functionCategoryMap.size() - 1);
				funcCat.setDefaultFlag(true);
			}
			// Reached without a default when the file has the flag column but no row holds "1".
			if(!containsDefaultFuncCat()) {
				setDummyDefaultFuncCat();
			}
		}finally{
			// The reader is closed before the stream it wraps, and both closes run even if reading
			// threw.
			if(in != null) in.close();
			if(is != null) is.close();
		}
	}
	
	private boolean containsDefaultFuncCat() {
		for(Iterator it = functionCategoryMap.values().iterator();it.hasNext();) {
			FuncCat funcCat = (FuncCat)it.next();
			if(funcCat.isDefaultFlag()) return true;
		}
		return false;
	}
	
	private void setDummyDefaultFuncCat() {
		List keyList = new ArrayList(functionCategoryMap.keySet());
		// Uses numeric, level-by-level order rather than the map's string order: among 2, 10 and
		// 10.1 the maximum is 10.1.
		String maxNo = (String)Collections.max(keyList,new FunctionCategoryNoComparator());
		FuncCat funcCat = (FuncCat)functionCategoryMap.get(maxNo);
		funcCat.setDefaultFlag(true);
	}

	public Map getFunctionCategoryMap() {
		return functionCategoryMap;
	}
}
