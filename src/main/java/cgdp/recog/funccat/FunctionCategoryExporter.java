/*
 * Writes one category type's FuncCat list to a tab-delimited file, one line per category holding
 * number, color, name and a default flag of "1" or empty. The file goes into the AccessServer data
 * directory unless setOutputDir changes it, and getFilename names it by type.
 */
package cgdp.recog.funccat;

import cgdp.recog.server.AccessServer;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class FunctionCategoryExporter extends FunctionCategoryFileAccesser {
	
	private static final String FUNCTION_CATEGORY_NAME = "function_category";
	
	private String type;
	private List functionCategoryList;
	private String outputDir;
	
	public FunctionCategoryExporter(String type,List functionCategoryList) {
		this.type = type;
		this.functionCategoryList = functionCategoryList;
		// Default target; FunctionCategoryDownloader.main overrides it with its command-line
		// directory.
		setOutputDir(AccessServer.getDataDir());
	}
	
	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}
	
	public void execute() throws IOException {
		outputFile();
		
	}

	/**
	 * The whole file is built in memory and handed to FileUtil in one call.
	 */
	private void outputFile() throws IOException {
		StringBuffer sb = new StringBuffer();
		for(Iterator it = functionCategoryList.iterator();it.hasNext();) {
			FuncCat funcCat = (FuncCat)it.next();
			sb.append(funcCat.getFunctionCategoryNo());
			sb.append(DELIMITER);
			sb.append(funcCat.getColor());
			sb.append(DELIMITER);
			sb.append(funcCat.getName());
			sb.append(DELIMITER);
			// The fourth field follows a tab and is "1" for the default category, empty otherwise.
			sb.append(funcCat.isDefaultFlag() ? "1" : "");
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		FileUtil.outputFile(sb.toString(),getFilepath());
	}
	private String getFilepath() {
		return new File(outputDir,getFilename(type)).getAbsolutePath();
	}
	/**
	 * The mbgd type gets function_category.dat; any other type, e.g. cog, gets
	 * function_category_cog.dat.
	 */
	public static String getFilename(String type) {
		if(FunctionCategoryType.isMBGD(type)) {
			return FUNCTION_CATEGORY_NAME + ".dat";			
		} else {
			return FUNCTION_CATEGORY_NAME + "_" + type + ".dat";
		}
	}
}
