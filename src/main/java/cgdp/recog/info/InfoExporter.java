/*
 * Writes a list of info records to a delimited text file. The file holds optional parameter lines,
 * then a blank line, then a header built from the property titles, then one line per record with
 * values in the same column order. The caller constructs it with a path, a title list and records,
 * may adjust the parameter map, delimiter or column-name flag, and then calls execute. If the
 * title list is empty, execute derives it from the records so the header and data lines still
 * agree. String values containing the delimiter are wrapped in double quotes.
 */
package cgdp.recog.info;

import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * プロパティ情報をファイル出力するクラス。
 *
 */
public class InfoExporter {

	/** 区切り文字：タブ */	public static final String DELIMITER = "\t";

	/** 出力ファイルパス */
	private String filepath;

	/** 出力情報リスト */
	private List infoList;

	/** プロパティ情報名リスト */
	private List infoTitleList;

	/** パラメータマップ */
	private Map parameterMap;

	/** 区切り文字 */
	private String delimiter = DELIMITER;

	/** 列名を出力するかどうか。デフォルトはfalse */
	private boolean outputName = false;

	/**
	 * コンストラクタ。
	 * InfoExporter初期化する。
	 */
    protected InfoExporter(String filepath, List infoTitleList, List infoList) {

    	this.filepath = filepath;
    	this.infoTitleList = infoTitleList;
    	this.infoList = infoList;
    	
    }

    /**
     * パラメータマップを設定します。
     * @param map マップ
     */
    public void setParameterMap(Map map) {
        this.parameterMap = map;
    }

    /**
     * 列名を出力するかどうかを指定します。
     * @param isOutput 列名を出力する場合はtrue、そうでない場合はfalse
     */
    protected void setOutputName(boolean isOutput) {
    	this.outputName = isOutput;
    }

    /**
     * 列名を出力するかどうかを返却します。
     * @return 列名を出力する場合はtrue、そうでない場合はfalse
     */
    protected boolean isOutputName() {
    	return outputName;
    }

    /**
     * 区切り文字を設定します。
     * @param delimiter 区切り文字。
     *     区切り文字が出現した場合、ダブルクォテーションで囲む
     */
    protected void setDelimiter(String delimiter) {
    	this.delimiter = delimiter;
    }

    /**
     * 区切り文字を返却します。
     * @return 区切り文字
     */
    protected String getDelimiter() {
    	return delimiter;
    }

    /**
     * ファイルパスを返却します。
     * @return 出力ファイルのフルパス
     */
    private String getFilepath() {
    	return filepath;
    }

    /**
     * 情報リストからプロパティ名リストを作成します。
     * @return プロパティ名リスト
     */
    protected List extractInfoTitleList() {
    	// Delegates to InfoUtil to derive the title columns from the records themselves.
    	return InfoUtil.extractInfoTitleList(infoList);
    }

    /**
     * 情報をファイル出力します。
     * パラメータ情報、プロパティ情報、データ情報の順。
     * @exception IOException ファイル出力に失敗した場合に発生します。
     */
    public void execute() throws Exception {

    	// InfoTitle列の作成
        if (CollectionUtil.isNull(getInfoTitleList())) {
        	// Runs before the header is written, so the header and every data line use the same
        	// derived column list.
        	infoTitleList = extractInfoTitleList();
        }

        FileOutputStream out = null;
        PrintWriter writer = null;
        try {
            // The append flag is false, so an existing file at the path is overwritten.
            out = new FileOutputStream(getFilepath(), false);
            writer = new PrintWriter(out);
            // コメント行(パラメータ）を出力
            String parameterLines = createParameterLines();
            // A null result, meaning no parameter map, writes nothing and the file begins with the
            // header.
            if (!StringTool.isNull(parameterLines)) {
                writer.print(parameterLines);
            }

            // The header is written even when infoList is empty, giving a file with a header only.
            writer.println(createHeaderLine());

            Iterator i = infoList.iterator();
            while (i.hasNext()) {
                AbstractInfo info = (AbstractInfo) i.next();
                writer.println(createDataLine(info));
            }

            // PrintWriter does not throw IOException on writes; errors after the file opens are
            // only recorded in its error state, so execute fails mainly when the file cannot be
            // opened.
            writer.flush();

        } finally {
            if (writer != null) {
                writer.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * パラメータ行を作成します。
     * @return パラメータ行
     */
	protected String createParameterLines() {
        // A missing or empty map produces null, which execute treats as "no parameter block".
        if (MapUtil.isNull(parameterMap)) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        // Lines follow the map's key-set iteration order. Keys and values are cast to String, so
        // any other type throws ClassCastException.
        List keyList = new ArrayList(parameterMap.keySet());

        Iterator i = keyList.iterator();
        while (i.hasNext()) {
            String key = (String) i.next();

            // パラメータ文字列作成
            String parameterString = ServerStatus.createParameterMessageAddPrefix(key,
                    (String) parameterMap.get(key));
            buffer.append(parameterString);
            buffer.append(FileUtil.LINE_SEPARETOR);
        }
        // An extra line separator leaves a blank line between the parameter block and the header.
        buffer.append(FileUtil.LINE_SEPARETOR);

        return buffer.toString();
	}

    /**
     * ヘッダー行を作成します。
     * @return ヘッダー行
     */
	protected String createHeaderLine() {
    	StringBuffer buffer = new StringBuffer();
    	
    	// Delegates to the static form with this exporter's titles, column-name flag and
    	// delimiter.
    	buffer.append(createHeaderLineCore(getInfoTitleList(), isOutputName(), getDelimiter()));
    	
        return buffer.toString();
	}

	/**
	 * プロパティ情報リストからヘッダ行を作成します。
	 * @param infoTitleList プロパティ情報リスト
	 * @param isOutputName 列名を出力するかどうか
	 * @param delimiter 区切り文字
	 * @return プロパティ情報行
	 */
	public static String createHeaderLineCore(List infoTitleList, boolean isOutputName, String delimiter) {
		StringBuffer buffer = new StringBuffer();

        int length = 0;
        Iterator infoTitleIte = infoTitleList.iterator();
        while (infoTitleIte.hasNext()) {
        	AbstractInfoTitle infoTitle = (AbstractInfoTitle) infoTitleIte.next();
        	buffer.append(AbstractInfoTitle.getNameTypeString(infoTitle, isOutputName));
            // The delimiter goes between columns but not after the last one: titles a, b, c give
            // "a<TAB>b<TAB>c", and an empty list gives an empty string.
            if (length != infoTitleList.size() - 1) {
            	buffer.append(delimiter);
            }
            length++;
        }
        return buffer.toString();
	}

    /**
     * データ行を作成します。
     * @param info プロパティ情報
     * @return プロパティ情報行
     */
	protected String createDataLine(AbstractInfo info) {
    	StringBuffer buffer = new StringBuffer();

        Object obj;
        int length = 0;

        Iterator infoTitleIte = infoTitleList.iterator();
        while (infoTitleIte.hasNext()) {
        	AbstractInfoTitle infoTitle = (AbstractInfoTitle)infoTitleIte.next();
            // A missing value is written as an empty field, so every line keeps the same column
            // count.
            obj = info.getInfo(infoTitle);
            if (obj == null) {
            	obj = "";
            }

            // データの途中に区切り文字が含まれている場合、「"」で囲む
            if (obj instanceof String
            		&& ((String)obj).indexOf(getDelimiter()) != -1) {
            	// Only String values are quoted, for example "x<TAB>y" becomes "\"x<TAB>y\"".
            	// Values of other types are written as-is.
            	obj = "\"" + obj + "\"";
            }

            buffer.append(obj);

            // Uses the same last-column rule as the header, so data and header columns line up.
            if (length != getInfoTitleList().size() - 1) {
            	buffer.append(getDelimiter());
            }
            length++;
        }

        return buffer.toString();
	}

    /**
     * プロパティ情報リストを返却します。
     * @return プロパティ情報リスト
     */
	protected List getInfoTitleList() {
		return infoTitleList;
	}

}
