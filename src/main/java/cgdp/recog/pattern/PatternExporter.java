/*
 * Serializes a list of patterns to text, supplying the contents and file path hooks of its file
 * exporter base. Each pattern becomes one block. The block has a Pattern line, a #NAME line with
 * the name after a tab, and one code:value:ignore line per organism in sorted code order. A
 * closing // line ends it.
 */
package cgdp.recog.pattern;

import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;

import java.util.Iterator;
import java.util.List;

public class PatternExporter extends FileExporter {

	private static final String TITLE_PATTERN = "Pattern";
	private static final String PREFIX_NAME = "#NAME";
	private static final String DELIMITER_PARAM = "\t";
	private static final String DELIMITER_SP = ":";
	private static final String DELIMITER_PATTERN = "//";
	
	//保存担当のパターン群
	private List patternList;
	//ファイルパス
	private String filepath;
	
	public PatternExporter(final List patternList, final String filepath){
		this.filepath = filepath;
		this.patternList = patternList;
	}
	
	/**
	 * The text is built at call time from the list held by reference, so later changes to that
	 * list are included.
	 */
	protected String getContents(){
		return condition2Str(patternList);
	}
	
	/**
	 * patternListの設定をString化する。
	 * 
	 * @param patternList 変換するパターンリスト
	 * @return パターンをString化したもの
	 */
	public static String condition2Str(final List patternList){
		StringBuffer buf = new StringBuffer();
		int index = 0;
		// An empty list yields an empty string. Example block for pattern P1 holding a=1.0: lines
		// Pattern, #NAME\tP1, a:1.0:false and //, each ending with the line separator.
		for(Iterator i = patternList.iterator(); i.hasNext(); index++){
			
			Pattern pattern = (Pattern)i.next();
			
			//Pattern
			buf.append(TITLE_PATTERN);
			buf.append(FileUtil.LINE_SEPARETOR);
			
			//名前
			buf.append(createParameterString(PREFIX_NAME, pattern.getName()));
			buf.append(FileUtil.LINE_SEPARETOR);

			//パターン
			buf.append(createPatternString(pattern));
			
			//区切り
			buf.append(DELIMITER_PATTERN);
			buf.append(FileUtil.LINE_SEPARETOR);
			
		}
		return buf.toString();
	}
	private static String createParameterString(final String param, final String value){
		StringBuffer buf = new StringBuffer();
		buf.append(param);
		buf.append(DELIMITER_PARAM);
		buf.append(value);
		return buf.toString();
	}
	private static String createPatternString(final Pattern pattern){
		StringBuffer buf = new StringBuffer();
		int index = 0;
		for(Iterator j = pattern.getOrganismCodeList().iterator(); j.hasNext(); index++){
			String organismCode = (String)j.next();
			buf.append(organismCode);
			buf.append(DELIMITER_SP);
			double value = pattern.getValue(organismCode);
			// The float-narrowed value from Pattern.getValue is printed in Java's double format,
			// such as 1.0 or -0.5.
			buf.append(value);
			buf.append(DELIMITER_SP);
			boolean isIgnore = pattern.isIgnore(organismCode);
			buf.append(isIgnore);
			buf.append(FileUtil.LINE_SEPARETOR);
		}
		return buf.toString();
	}
	protected String getFilepath(){
		return filepath;
	}
	
}
