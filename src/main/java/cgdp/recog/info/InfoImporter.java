/*
 * Abstract base for reading property info files. parseDataLine skips lines starting with "##"
 * (comments) or "#" (parameters) and passes every other line to the subclass's parseDataLineCore.
 * parseHeaderLine splits the header on tabs, validates each column, and has the subclass build a
 * title for it. A title registered in the conversion map under the same lowercased name replaces
 * the built one. The result is kept in infoTitleList in column order. Subclasses fill the
 * conversion map in initTitleConvertMap.
 */
package cgdp.recog.info;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * プロパティ情報ファイル読み込みクラス。
 *
 */
public abstract class InfoImporter extends FileImporter {

	// パラメータを表すプレフィクス
	private static final String PREFIX_PARAMETER = "#";
	// コメント行を表すプレフィクス
	private static final String PREFIX_COMMENT = "##";

	protected static final String DELIMITER = "\t";

	/** ファイルパス */
	private String filepath;

	/** 情報タイトル */
	protected List infoTitleList = new ArrayList();

	/** 名称変換マップ */
	private Map titleConvertMap = new HashMap();

	/**
	 * コンストラクタ。
	 * @param filepath ファイルパス
	 */
    protected InfoImporter(String filepath) {
    	this.filepath = filepath;
    	// Called from the constructor, so a subclass implementation runs before that subclass's
    	// own field initializers and must not depend on them.
    	initTitleConvertMap(titleConvertMap);
    }

    /**
     * タイトルの変換マップを初期化します。
     * @param convertMap タイトル変換マップ
     */
    protected abstract void initTitleConvertMap(Map convertMap);

    /**
     * 名称変換マップに変換名称セットを追加します。
     * @param column 列名
     * @param infoTitle プロパティ情報
     */
    public void addConvertTitle(String column, AbstractInfoTitle infoTitle) {
		// Keys are lowercased so the lookup in parseHeaderLine matches column names regardless of
		// case.
		titleConvertMap.put(column.toLowerCase(), infoTitle);
    }

	/**
	 * ファイルパスを返却します。
	 * @return ファイルパス
	 */
	protected String getFilepath() {
		return filepath;
	}

	/**
	 * データ行を解析します。
	 * コメント行とパラメータ行の場合は、解析しません。
	 * @param line 行文字列
	 */
	protected void parseDataLine(int lineNo, String line) {
		// コメント行のため、解析しない
		if (line.startsWith(PREFIX_COMMENT)) {
			// Both comment and parameter lines are skipped, so "## note" and "#key" never reach
			// parseDataLineCore.
			return;
		}

		// パラメータの場合
		if (line.startsWith(PREFIX_PARAMETER)) {
			return;
		}

		parseDataLineCore(lineNo, line);
	}

	/**
	 * データ行をパースします。
	 * @param lineNo レコード番号
	 * @param line 入力レコード
	 */
	protected abstract void parseDataLineCore(int lineNo, String line);

	/**
	 * ヘッダ行を解析します。
	 * @param line ヘッダ行文字列
	 */
	protected void parseHeaderLine(String line) {

		// Columns are split on tab only, matching the exporter's default delimiter.
		Iterator i = StringTool.splitString(line, DELIMITER).iterator();
		// データ項目名に対応した構造体をデータに保持させる
		while (i.hasNext()) {
			String columnName = (String) i.next();
			
	        // 入力列のチェック
        	if (!AbstractInfoTitle.validateColumnName(columnName)) {
        		// Parsing stops at the first invalid column; titles added for earlier columns stay
        		// in infoTitleList.
        		setError(true);
        		setErrorMessage("The column name is not correct. "
                        + columnName);
        		return;
        	}

			AbstractInfoTitle infoTitle = createInfoTitle(columnName);
			
			// The lookup uses the created title's name lowercased, not the raw column text, so the
			// conversion depends on how createInfoTitle names the title.
			AbstractInfoTitle convertedInfoTitle =
				(AbstractInfoTitle) titleConvertMap.get(infoTitle.getName().toLowerCase());
			if (convertedInfoTitle != null) {
				infoTitle = convertedInfoTitle;
			}
			
			// 編集可能な場合
			if (infoTitle.isEditable()) {
				// ユーザ解析用に使用可能
				AnalysisUseType.setUserAnalysisFlag(infoTitle);
			}
			// Titles are appended in column order so that index n matches data column n. The list
			// is not cleared, so a second header parse would append further titles.
			infoTitleList.add(infoTitle);
		}
	}

	/**
	 * プロパティ情報を作成します。
	 * @param columnName 列名
	 * @return InfoTitle
	 */
	protected abstract AbstractInfoTitle createInfoTitle(String columnName);

	/**
	 * プロパティ情報タイトルのリストを返却します。
	 */
	public List getInfoTitleList() {
		return infoTitleList;
	}

}
