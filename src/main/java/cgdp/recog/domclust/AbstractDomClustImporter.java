/*
 * Chooses the reader for a DomClust result file and collects what its leading '#' parameter lines
 * say. createDomClustImporter picks the tab-separated reader by extension or, failing that, by
 * peeking at the first data line. When fed lines in file order, setParameter records IDs, server,
 * port, query, cluster count and organism code lists until the first non-parameter line, then
 * refuses every later line. The organism getters fall back to the query when their lists are
 * empty. Parsed clusters go into the shared clusterList.
 */
package cgdp.recog.domclust;

import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.ServerUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * DomClustファイル（リスト形式 .dclst / タブ区切り形式 .clusttab）を読み込むクラスの基底クラスです。
 * ファイル先頭の "#" パラメータ行（サーバ，ID，生物種，クエリ）を解析し，読み込んだクラスタのリストを保持します。
 */
public abstract class AbstractDomClustImporter {

	/** リスト形式ファイルの拡張子 */
	public static final String EXTENSION_LIST = "dclst";
	/** 旧リスト形式ファイルの拡張子 */
	public static final String EXTENSION_OLD_LIST = "cluster";
	/** タブ区切り形式ファイルの拡張子 */
	public static final String EXTENSION_TABLE = "clusttab";

	/** 外群の生物種のパラメータ行のキー */
	protected static final String OUTGROUP_KEY = "#OUTGROUP";

	/** 内群の生物種のパラメータ行の先頭（ServerStatus.createIngroup が書く形式） */
	private static final String INGROUP_PREFIX = ServerStatus.createIngroup(new ArrayList());

	private static final String SEPARATOR = "=";
	private static final String ORGANISM_DELIMITER = ",";

	protected String filepath;

	protected boolean parameterOnly = false;

	/**
	 * Starts as a dummy component, so progress can be reported even when setProgressImpl is never
	 * called.
	 */
	protected ProgressImpl progressImpl = new DummyProgressComponent();

	/**
	 * Overwritten by the cluster-count parameter line and stays 0 if the file has none.
	 */
	protected int nClusters = 0;

	/**
	 * getClusterList returns this same list object, so callers see whatever entries are added to
	 * it.
	 */
	protected List clusterList = new ArrayList();

	protected boolean existHomCluster = false;

	protected List columnNameList = new ArrayList();

	private String domClustId;
	private String clusterViewId;
	private String execServer;
	private String execPort;
	private String query;
	private List ingroupOrganismCodeList = new ArrayList();
	private List outgroupOrganismCodeList = new ArrayList();
	private List speciesOrganismCodeList = new ArrayList();
	/**
	 * Latches to true at the first non-parameter line and is never reset, so '#' lines after the
	 * data begins are not parsed as header.
	 */
	private boolean dataStarted = false;

	/**
	 * ファイルの形式に合った読み込みクラスを生成します。
	 * 拡張子 .clusttab はタブ区切り形式，.dclst はリスト形式，それ以外は内容から判断します。
	 */
	public static AbstractDomClustImporter createDomClustImporter(String filepath) throws IOException {
		// The extension check ignores case, so "A.CLUSTTAB" selects the tab reader. Only for other
		// extensions, including none or the old list extension, is the file opened to inspect its
		// content.
		String extension = getExtension(filepath);
		if (EXTENSION_TABLE.equalsIgnoreCase(extension)) {
			return new DomClustImporter(filepath);
		}
		if (EXTENSION_LIST.equalsIgnoreCase(extension)) {
			return new DomClustListImporter(filepath);
		}
		if (isTableFormat(filepath)) {
			return new DomClustImporter(filepath);
		}
		return new DomClustListImporter(filepath);
	}

	private static String getExtension(String filepath) {
		int index = filepath.lastIndexOf('.');
		// A dot before the last slash or backslash belongs to a directory name, so "dir.v1/file"
		// has no extension and an empty string is returned.
		if (index == -1 || index < Math.max(filepath.lastIndexOf('/'), filepath.lastIndexOf('\\'))) {
			return "";
		}
		return filepath.substring(index + 1);
	}

	/**
	 * パラメータ行の後の最初の行がタブ区切りのヘッダ行（クラスタIDの列で始まる）かを調べます。
	 */
	private static boolean isTableFormat(String filepath) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filepath)));
		try {
			for (String line; (line = br.readLine()) != null;) {
				// Parameter lines and blank lines are skipped; only the first remaining line
				// decides the format.
				if (ServerStatus.isParameter(line) || line.trim().length() == 0) {
					continue;
				}
				// The column name must be followed by a tab, so a data line that merely begins
				// with the same word is not taken for a header.
				return line.startsWith(DomClustImporter.COLUMN_CID + "\t")
						|| line.startsWith(DomClustImporter.COLUMN_CID_2 + "\t")
						|| line.startsWith(DomClustImporter.COLUMN_SCID + "\t");
			}
			// A file with no data lines at all is treated as list format.
			return false;
		} finally {
			br.close();
		}
	}

	/**
	 * ファイルを読み込みます。
	 */
	public abstract void execute() throws IOException;

	/**
	 * パラメータ行だけを読み込むかを設定します。
	 */
	public void setParameterOnly(boolean parameterOnly) {
		this.parameterOnly = parameterOnly;
	}

	/**
	 * 進捗の表示先を設定します。
	 */
	public void setProgressImpl(ProgressImpl progressImpl) {
		this.progressImpl = progressImpl;
	}

	public String getFilepath() {
		return filepath;
	}

	/**
	 * ファイル先頭のパラメータ行を解析します。データ部が始まった後の行は受け付けません。
	 * @return ファイルのパラメータ行であった場合は true
	 */
	protected boolean setParameter(String line) {
		if (!ServerStatus.isParameter(line)) {
			dataStarted = true;
			return false;
		}
		// A '#' line that appears after the data has started is reported as not being a header
		// line.
		if (dataStarted) {
			return false;
		}

		// The tests run in this order and the first match wins, so a line accepted by several
		// ServerStatus checks is handled by the earliest branch.
		if (ServerStatus.isStartData(line)) {
			return true;
		} else if (ServerStatus.isClusterViewId(line)) {
			this.clusterViewId = ServerStatus.getClusterViewId(line);
			return true;
		} else if (ServerStatus.isClusterId(line)) {
			this.domClustId = ServerStatus.getClusterId(line);
			return true;
		} else if (ServerStatus.isDomClustId(line)) {
			this.domClustId = ServerStatus.getDomClustId(line);
			return true;
		} else if (ServerStatus.isOrigExecServer(line) || ServerStatus.isOrigExecPort(line)) {
			return true;
		} else if (ServerStatus.isExecServer(line)) {
			this.execServer = ServerStatus.getExecServer(line);
			return true;
		} else if (ServerStatus.isExecPort(line)) {
			// The port is parsed as a number by ServerStatus and kept as its decimal string.
			this.execPort = String.valueOf(ServerStatus.getExecPort(line));
			return true;
		} else if (ServerStatus.isQuery(line)) {
			this.query = ServerStatus.getQuery(line);
			return true;
		} else if (ServerStatus.isNClusters(line)) {
			this.nClusters = ServerStatus.getNClusters(line);
			return true;
		} else if (line.startsWith(INGROUP_PREFIX)) {
			this.ingroupOrganismCodeList = splitOrganismCodes(line.substring(INGROUP_PREFIX.length()));
			return true;
		} else if (line.startsWith(OUTGROUP_KEY + SEPARATOR)) {
			this.outgroupOrganismCodeList = splitOrganismCodes(line.substring((OUTGROUP_KEY + SEPARATOR).length()));
			return true;
		} else if (ServerStatus.isSpecies(line)) {
			// Species codes replace any earlier species line and go through the same splitting as
			// the group lists.
			this.speciesOrganismCodeList = splitOrganismCodes(
					ServerStatus.extractValue("#SPECIES", line));
			return true;
		}

		return true; // other parameter lines of the header (#STATUS=..., #PROGRESS=...) are skipped
	}

	private static List splitOrganismCodes(String value) {
		List list = new ArrayList();
		if (StringTool.isNull(value)) {
			return list;
		}
		for (Iterator it = StringTool.splitString(value.trim(), ORGANISM_DELIMITER).iterator(); it.hasNext();) {
			String code = ((String) it.next()).trim();
			// Codes are trimmed, empty pieces dropped and duplicates kept once in first-seen
			// order, so " a, b,,a " gives [a, b].
			if (code.length() != 0 && !list.contains(code)) {
				list.add(code);
			}
		}
		return list;
	}

	/**
	 * 外群の生物種を含むファイルであるかを返します。
	 */
	public boolean isOutgroup() {
		// Goes through the getter, so a file without an outgroup line still counts as having an
		// outgroup when its query names outgroup organisms.
		return !getOutgroupOrganismCodeList().isEmpty();
	}

	/**
	 * 列名が内群または外群の生物種コードであるかを返します。
	 */
	public boolean containsOrganism(String columnName) {
		return getIngroupOrganismCodeList().contains(columnName)
				|| getOutgroupOrganismCodeList().contains(columnName);
	}

	public boolean containsOutgroup(String organismCode) {
		return getOutgroupOrganismCodeList().contains(organismCode);
	}

	public String getDomClustId() {
		return domClustId;
	}

	public String getClusterViewId() {
		return clusterViewId;
	}

	/**
	 * 実行サーバのURL（http://host[:port]）を返します。サーバが無い場合は null です。
	 */
	public String getServerUrl() {
		return ServerUtil.combineUrlPort(getExecServer(), getExecPort());
	}

	public String getExecServer() {
		return execServer;
	}

	public String getExecPort() {
		return execPort;
	}

	/**
	 * DomClustの実行条件（クエリ文字列）を返します。
	 */
	public String getDomClustConditionString() {
		return query;
	}

	public int getNClusters() {
		return nClusters;
	}

	/**
	 * 内群の生物種コードのリストを返します。パラメータ行に無い場合はクエリから取得します。
	 */
	public List getIngroupOrganismCodeList() {
		// While the header list is empty, the query is parsed again on every call and a fresh list
		// is returned, so edits to that result are not kept. A list read from the header is
		// returned as the field itself.
		if (ingroupOrganismCodeList.isEmpty() && !StringTool.isNull(query)) {
			Set ingroup = DomClustQuery.createDomClustCondition(query).getIngroupOrganismCodeSet();
			return ingroup == null ? new ArrayList() : new ArrayList(ingroup);
		}
		return ingroupOrganismCodeList;
	}

	/**
	 * 外群の生物種コードのリストを返します。パラメータ行に無い場合はクエリから取得します。
	 */
	public List getOutgroupOrganismCodeList() {
		if (outgroupOrganismCodeList.isEmpty() && !StringTool.isNull(query)) {
			Set outgroup = DomClustQuery.createDomClustCondition(query).getOutgroupOrganismCodeSet();
			return outgroup == null ? new ArrayList() : new ArrayList(outgroup);
		}
		return outgroupOrganismCodeList;
	}

	/**
	 * 全生物種のコードのリストを返します。
	 */
	public List getSpeciesOrganismCodeList() {
		// Without a species line this falls back to ingroup then outgroup codes, without
		// duplicates.
		if (!speciesOrganismCodeList.isEmpty()) {
			return speciesOrganismCodeList;
		}
		return new ArrayList(getOrganismCodeSet());
	}

	/**
	 * 内群と外群の生物種コードの集合を返します。
	 */
	public Set getOrganismCodeSet() {
		// LinkedHashSet keeps the ingroup codes first, in their order, followed by outgroup codes
		// not already present.
		Set set = new LinkedHashSet(getIngroupOrganismCodeList());
		set.addAll(getOutgroupOrganismCodeList());
		return set;
	}

	public List getClusterList() {
		return clusterList;
	}

	public boolean isExistHomCluster() {
		return existHomCluster;
	}
}
