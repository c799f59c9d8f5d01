/*
 * Fetches function category colors and names from the data URL in the options, then joins them
 * into one sorted FuncCat list per category type. execute runs the color request, pauses one
 * second, then runs the name request. If either request reports an error, execute records that
 * request's message and stops with the result map still empty. A category without its own color
 * takes the nearest ancestor's color, falling back to the default category's color. main runs the
 * download on its own and writes one file per type through FunctionCategoryExporter into the
 * directory given as its first argument.
 */
package cgdp.recog.funccat;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.SimpleServerConnection;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FunctionCategoryDownloader {

	private static final ApplicationLogger logger = new ApplicationLogger(FunctionCategoryDownloader.class);
	
	private String errorMessage;
	private boolean error = false;
	/**
	 * Maps each type key to a List of FuncCat sorted by FunctionCategoryComparator; filled only
	 * when execute gets past both requests.
	 */
	private Map functionCategoryMap = new HashMap();
	
	public void execute() throws Exception {
		CategoryColorDownloader colorDownloader = new CategoryColorDownloader();
		colorDownloader.execute();
		if( colorDownloader.isError() ) {
			error = true;
			errorMessage = colorDownloader.getMessage();
			return;
		}
		
		try{
			Thread.sleep(1000);
		} catch(Exception ex) {
		}
		
		CategoryNameDownloader nameDownloader = new CategoryNameDownloader();
		nameDownloader.execute();
		if( nameDownloader.isError() ) {
			error = true;
			errorMessage = nameDownloader.getMessage();
			return;
		}
		
		Map colorMap = colorDownloader.getColorMap();
		Map categoryNameMap = nameDownloader.getCategoryNameMap();
		
		// Only types present in the color data are built; a type with no name data is skipped.
		for(Iterator it = colorMap.keySet().iterator();it.hasNext();) {
			String type = (String)it.next();
			if(categoryNameMap.get(type) == null) continue;
			addFunctionCategoryList(type,(Map)colorMap.get(type),(Map)categoryNameMap.get(type));
		}
	}

	/**
	 * Builds the list from the name entries, so a color with no matching name is dropped, and a
	 * name with no color is kept with a null color until the second pass.
	 */
	private void addFunctionCategoryList(String type,Map colorMap,Map categoryNameMap) {
		List list = new ArrayList();
		for(Iterator it = categoryNameMap.keySet().iterator();it.hasNext();) {
			String no = (String)it.next();
			FuncCat cat = (FuncCat)categoryNameMap.get(no);
			if(cat != null) {
				cat.setColor((String)colorMap.get(no));
			}
			list.add(cat);
		}
		// categories without their own color inherit the nearest parent's color
		for(Iterator it = list.iterator();it.hasNext();) {
			FuncCat cat = (FuncCat)it.next();
			if(!StringTool.isNull(cat.getColor())) continue;
			String functionCategoryNo = cat.getFunctionCategoryNo();
			String color = null;
			// Walks up from the category's own number: for 3.1.2 it tries 3.1.2, 3.1, then 3,
			// stopping at the first color found or after the top level.
			while( color == null ) {
				color = (String)colorMap.get(functionCategoryNo);
				int lastIndexOf = functionCategoryNo.lastIndexOf('.');
				if( lastIndexOf == -1 ) break;
				functionCategoryNo = functionCategoryNo.substring(0,lastIndexOf);
			}
			if(color == null) {
				// No ancestor had a color, so use the color of the category FuncCatTbl picks as
				// the default from this type's entries; the color stays null if none is returned.
				FuncCat defaultFuncCat = FuncCatTbl.getDefaultFuncCat(categoryNameMap.values());
				if(defaultFuncCat != null) {
					color = defaultFuncCat.getColor();
				}
			}
			cat.setColor(color);
		}
		Collections.sort(list,new FunctionCategoryComparator());
		// A later call for the same type replaces the earlier list.
		functionCategoryMap.put(type,list);
	}

	public Map getFunctionCategoryMap() {
		return functionCategoryMap;
	}
	
	public boolean isError() {
		return error;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public static void main(String[] args) {
		try {
			// The output directory is required; without an argument the array access throws, and
			// the exception is caught below.
			String outputDir = args[0];
			logger.info(outputDir);
			FunctionCategoryDownloader downloader = new FunctionCategoryDownloader();
			downloader.execute();
			if( downloader.isError() ) {
				logger.warn(downloader.getErrorMessage());
			}
			Map functionCategoryMap = downloader.getFunctionCategoryMap();
			// If execute stopped on an error the map is empty and no files are written.
			for(Iterator it = functionCategoryMap.keySet().iterator();it.hasNext();) {
				String type = (String)it.next();
				List list = (List)functionCategoryMap.get(type);
				FunctionCategoryExporter exporter = new FunctionCategoryExporter(type,list);
				exporter.setOutputDir(outputDir);
				exporter.execute();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private class CategoryNameDownloader extends SimpleServerConnection {
		
		private Map categoryNameMap = new HashMap();
		
		public CategoryNameDownloader() {
			super();
			setContextPath(OptionTbl.getInstance().getOptionValues().getGetDataUrl());
			setCondition();
		}
		/**
		 * Rows of three or four fields read type, number, name. Rows of five or more read type,
		 * default flag, number, name, and a flag of "1" marks the default. Rows with fewer than
		 * three fields are skipped, and a repeated type and number overwrites the earlier entry.
		 */
		public void parseOutputString(int line,String data) {
			Vector vector = StringTool.splitString(data,"\t");
			int i = 0;
			if(vector.size() < 3) return;
			String type = (String)vector.get(i++);
			boolean defaultFlag = false;
			if(vector.size() >= 5) {
				defaultFlag = ((String)vector.get(i++)).equals("1");
			}
			String no = (String)vector.get(i++);
			String name = (String)vector.get(i++);
			FuncCat funcCat = new FuncCat();
			funcCat.setDefaultFlag(defaultFlag);
			funcCat.setFunctionCategoryNo(no);
			funcCat.setName(name);
			Map map = (Map)(categoryNameMap.get(type));
			if(map == null) {
				map = new HashMap();
				categoryNameMap.put(type,map);
			}
			map.put(no,funcCat);
		}
		private void setCondition(){
			setOptions( "table=category&no_header=1" );
		}
		public Map getCategoryNameMap() {
			return categoryNameMap;
		}
	}
	private class CategoryColorDownloader extends SimpleServerConnection {
		
		private Map colorMap = new HashMap();
		
		public CategoryColorDownloader() {
			super();
			setContextPath(OptionTbl.getInstance().getOptionValues().getGetDataUrl());
			setCondition();
		}
		/**
		 * Each row is type, number, color, and the third field is stored with a leading "#". An
		 * empty row is skipped, and a repeated type and number overwrites the earlier color.
		 */
		public void parseOutputString(int line,String data) {
			Vector vector = StringTool.splitString(data,"\t");
			System.err.println(vector);
			if(vector.size() == 0) return;
			String type = (String)vector.get(0);
			String no = (String)vector.get(1);
			String h ="#";
			String color = h + (String)vector.get(2);
			Map map = (Map)(colorMap.get(type));
			if(map == null) {
				map = new HashMap();
				colorMap.put(type,map);
			}
			map.put(no,color);
		}
		private void setCondition(){
			setOptions( "table=category_color&no_header=1" );
		}
		public Map getColorMap() {
			return colorMap;
		}
	}
}
