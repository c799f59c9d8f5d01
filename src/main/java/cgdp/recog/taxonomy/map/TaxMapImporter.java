/*
 * Reads a saved taxonomy mapping file line by line and turns each usable data line into a
 * TaxMapInfo, collected in file order. parseHeaderLine is empty, so the header is handled in
 * parseDataLine, which skips blank lines and lines starting with '#'. createTaxMapInfo can also be
 * called on its own to parse a single line.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 生物種ごとに保存した taxonomy mapping の結果ファイル（TaxMapExporter の形式）を読み込みます。
 * ヘッダ "#Cluster\tName\tlower(score,pam)\tupper(score,pam)" のあと、
 * "クラスタキー \t 生物種:LocusTag \t 下位名(score,dist) \t 上位名(score,dist)" の行が続きます。
 * 空のランク欄はランクなし、キー "-1" はクラスタなしです。
 */
public class TaxMapImporter extends FileImporter {

	private static final String DELIMITER = "\t";

	private static final String HEADER_PREFIX = "#";

	private String filepath;

	/**
	 * Grows with every parsed line; getTaxMapInfoList returns this same list instance.
	 */
	private List taxMapInfoList = new ArrayList();

	public TaxMapImporter(String filepath) {
		this.filepath = filepath;
		setExistHeader(false);
	}

	protected String getFilepath() {
		return filepath;
	}

	protected void parseHeaderLine(String line) {
	}

	protected void parseDataLine(int index, String line) {
		if (StringTool.isNull(line) || line.startsWith(HEADER_PREFIX)) {
			return;
		}
		TaxMapInfo taxMapInfo = createTaxMapInfo(line);
		if (taxMapInfo != null) {
			taxMapInfoList.add(taxMapInfo);
		}
	}

	public List getTaxMapInfoList() {
		return taxMapInfoList;
	}

	/**
	 * 1 行を解析して TaxMapInfo を作ります。列が足りない行は null を返します。
	 * @param line "key \t sp:locustag \t lower(score,dist) \t upper(score,dist)"
	 */
	public static TaxMapInfo createTaxMapInfo(String line) {
		Vector columns = StringTool.splitString(line, DELIMITER);
		if (columns.size() < 2) {
			return null;
		}
		TaxMapInfo info = new TaxMapInfo();
		String key = ((String) columns.get(0)).trim();
		// An empty or "-1" key is stored as TaxMapInfo.NO_VALUE.
		info.setKey(TaxMapInfo.isNoValue(key) ? TaxMapInfo.NO_VALUE : key);

		String organismLocusTag = ((String) columns.get(1)).trim();
		// Splits at the first colon, so "eco:b0001:2" gives organism "eco" and locus tag
		// "b0001:2". Without a colon the organism code stays null.
		int index = organismLocusTag.indexOf(':');
		if (index == -1) {
			info.setLocusTag(organismLocusTag);
		} else {
			info.setOrganismCode(organismLocusTag.substring(0, index));
			info.setLocusTag(organismLocusTag.substring(index + 1));
		}

		// When a rank column is missing or empty, its name stays null and its score and distance
		// stay 0, which the table shows as blank cells.
		if (columns.size() > 2) {
			String[] lower = parseRank((String) columns.get(2));
			if (lower != null) {
				info.setLowerName(lower[0]);
				info.setLowerScore(parseDouble(lower[1]));
				info.setLowerDist(parseDouble(lower[2]));
			}
		}
		if (columns.size() > 3) {
			String[] upper = parseRank((String) columns.get(3));
			if (upper != null) {
				info.setUpperName(upper[0]);
				info.setUpperScore(parseDouble(upper[1]));
				info.setUpperDist(parseDouble(upper[2]));
			}
		}
		return info;
	}

	/**
	 * "name(score,dist)" を {name, score, dist} に分けます。空なら null を返します。
	 * 括弧がなければ名前だけとし、スコアと距離は 0 です。
	 */
	private static String[] parseRank(String text) {
		String rank = text.trim();
		if (StringTool.isNull(rank)) {
			return null;
		}
		// lastIndexOf keeps parentheses that belong to the name: "Bacillus (x)(12.5,30)" gives
		// name "Bacillus (x)", score "12.5" and distance "30".
		int open = rank.lastIndexOf('(');
		int close = rank.lastIndexOf(')');
		// A ')' placed before the last '(' also means there is no value part, e.g. "name(" is
		// taken whole as the name.
		if (open == -1 || close < open) {
			return new String[]{rank, "0", "0"};
		}
		String name = rank.substring(0, open).trim();
		String values = rank.substring(open + 1, close);
		int comma = values.indexOf(',');
		if (comma == -1) {
			return new String[]{name, values, "0"};
		}
		return new String[]{name, values.substring(0, comma), values.substring(comma + 1)};
	}

	private static double parseDouble(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			// An unparsable number, such as an empty score field, becomes 0 and the rest of the
			// line is still kept.
			return 0;
		}
	}
}
