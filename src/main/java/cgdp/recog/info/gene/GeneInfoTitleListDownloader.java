/*
 * Turns the server's gene property title list into GeneInfoTitle objects, one per distinct name.
 * parseOutputStringData is fed one response line at a time and fills geneInfoTitleMap.
 * getGeneInfoTitleList copies the map's current values and sorts them, so it should be called
 * after the last line has been parsed. The constructor fixes the request path from URLList and
 * sets empty options.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.URLList;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 遺伝子系属性リストをサーバからダウンロードするクラスです。
 * 応答は 1 行 1 属性で "名前 TAB 型 TAB 生物種コード(,区切り)" です。
 * 同じ名前の行は 1 つの属性にまとめ、生物種コードを追加します。
 */
public class GeneInfoTitleListDownloader extends AbstractServerResourceAccesser {

	/**
	 * Splits a line into the name, type and organism code fields.
	 */
	private static final String DELIMITER = "\t";

	/**
	 * Splits the third field into single organism codes.
	 */
	private static final String DELIMITER_SP = ",";

	/** 属性名から GeneInfoTitle へのマップ */
	private Map geneInfoTitleMap = new LinkedHashMap();

	/**
	 * GeneInfoTitleListDownloader オブジェクトを生成します。
	 * @param project Project オブジェクト
	 */
	public GeneInfoTitleListDownloader(final Project project) {
		super();
		setProject(project);
		setContextPath(URLList.getInstance().getGetGenePropTitleList());
		setOptions("");
	}

	/**
	 * サーバから読み込んだデータを 1 行ずつ解析します。
	 * @param count 何番目のデータか
	 * @param outputStringData サーバデータ
	 */
	public void parseOutputStringData(final int count, final String outputStringData) {
		List strList = StringTool.splitString(outputStringData, DELIMITER);
		// Lines that lack a name field or a type field are skipped and do not fail.
		if (strList.size() < 2) {
			return;
		}
		String name = ((String) strList.get(0)).trim();
		String type = ((String) strList.get(1)).trim();
		if (StringTool.isNull(name) || StringTool.isNull(type)) {
			return;
		}
		// A name seen on an earlier line reuses that title, so the type on later lines is ignored.
		// For example, "len\tint\teco" followed by "len\tint\tbsu" gives one title "len(int)" with
		// the codes eco and bsu.
		GeneInfoTitle infoTitle = (GeneInfoTitle) geneInfoTitleMap.get(name);
		if (infoTitle == null) {
			infoTitle = GeneInfoTitle.createGeneInfoTitle(name + "(" + type + ")", "Server");
			// Titles from the server are marked read-only and flagged as needing cache before they
			// are stored.
			infoTitle.setEditable(false);
			infoTitle.setCacheNeed(true);
			AnalysisUseType.setUserAnalysisFlag(infoTitle);
			geneInfoTitleMap.put(name, infoTitle);
		}
		// The organism field is optional. Blank entries are dropped after trimming, so "eco, ,bsu"
		// adds only eco and bsu.
		if (strList.size() >= 3) {
			List organismCodeList = StringTool.splitString((String) strList.get(2), DELIMITER_SP);
			for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
				String organismCode = ((String) it.next()).trim();
				if (!StringTool.isNull(organismCode)) {
					infoTitle.addOrganismCode(organismCode);
				}
			}
		}
	}

	/**
	 * 保持している GeneInfoTitle のリストを返します。
	 * @return GeneInfoTitle のリスト
	 */
	public List getGeneInfoTitleList() {
		// The map keeps first-seen order, but the returned copy is re-sorted by
		// GeneInfoTitleComparator.
		List infoList = new ArrayList(geneInfoTitleMap.values());
		Collections.sort(infoList, new GeneInfoTitleComparator());
		return infoList;
	}
}
