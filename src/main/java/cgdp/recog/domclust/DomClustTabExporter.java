/*
 * Writes clusters as a tab-separated table. First come the parameter lines carried over from the
 * source DomClust file, then newly built ingroup and outgroup lines, then the extra parameters, a
 * header row and one row per cluster. execute builds the info-title list once and passes it to
 * both createHeaderLine and createDataLine, so the info columns of the header and of each row line
 * up. The two builders must add columns in the same order: the sub cluster block (only when
 * isOutgroup), the cluster block, one column per ingroup organism and then per outgroup organism,
 * and finally the info titles.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * クラスタをDomClustのタブ区切り形式（.clusttab）で出力するクラスです。
 * 元のDomClustファイルのパラメータ行を引き継ぎ，出力する生物種の行を書いた後，
 * ヘッダ行と1クラスタ1行のデータを書きます（DomClustImporter はヘッダ前の空行をデータ行として読むため空行は書きません）。{@link DomClustImporter} で読み戻せます。
 * 外群を持つ解析では DomClustImporter の読み方に合わせて，クラスタの値を SC 列に，
 * サブクラスタの値を C 列に書きます。
 */
public class DomClustTabExporter extends AbstractDomClustExporter {

	private static final String DELIMITER = "\t";
	/**
	 * Joins several locus tags of one organism inside a single cell, so the tab delimiter never
	 * appears inside a cell.
	 */
	private static final String DELIMITER_LOCUSTAG = " ";

	private String domClustFilepath;
	private List clusterList;
	private boolean isOutgroup;
	/**
	 * Never null after construction; an empty list adds no organism columns.
	 */
	private List ingroupCodes;
	private List outgroupCodes;

	/** key=クラスタのキー, value=追加で出力する情報 (AbstractInfo) */
	private Map infoMap;
	/** key=パラメータ名, value=値 */
	private Map parameterMap;

	DomClustTabExporter(String outFilepath, String domClustFilepath, List clusterList,
			boolean isOutgroup, List ingroupCodes, List outgroupCodes) {
		super();
		setFilepath(outFilepath);
		this.domClustFilepath = domClustFilepath;
		this.clusterList = clusterList;
		this.isOutgroup = isOutgroup;
		this.ingroupCodes = ingroupCodes == null ? new ArrayList() : ingroupCodes;
		// Outgroup codes are dropped whenever isOutgroup is false, even if a list is given, so a
		// non-outgroup export has no outgroup columns and no outgroup line.
		this.outgroupCodes = (outgroupCodes == null || !isOutgroup) ? new ArrayList() : outgroupCodes;
	}

	public void setInfoMap(Map infoMap) {
		this.infoMap = infoMap;
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	public void execute() throws Exception {
		List infoTitleList = createInfoTitleList();

		// Opened with append false, so an existing file at the path is overwritten.
		PrintWriter writer = new PrintWriter(new FileOutputStream(getFilepath(), false));
		try {
			writer.print(createParameterLines());
			writer.print(createHeaderLine(infoTitleList));
			// The header and data builders return lines without a trailing separator; it is added
			// here after the header and after each row.
			writer.print(FileUtil.LINE_SEPARETOR);
			for (Iterator it = clusterList.iterator(); it.hasNext();) {
				writer.print(createDataLine((Cluster) it.next(), infoTitleList));
				writer.print(FileUtil.LINE_SEPARETOR);
			}
			writer.flush();
		} finally {
			writer.close();
		}
	}

	/**
	 * 元のファイルのパラメータ行（生物種の行を除く），出力する生物種の行，追加のパラメータ行を作成します。
	 */
	private String createParameterLines() throws IOException {
		StringBuffer sb = new StringBuffer();

		// Built from an empty list only to get the text an ingroup line starts with, so the source
		// file's own ingroup line can be recognised and skipped.
		String ingroupLine = ServerStatus.createIngroup(new ArrayList());
		// A source path that is unset or not a file is not an error; only the newly built lines
		// are written.
		if (!StringTool.isNull(domClustFilepath) && new File(domClustFilepath).isFile()) {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(domClustFilepath)));
			try {
				for (String line; (line = br.readLine()) != null;) {
					// Reading stops at the first non-parameter line, so only the leading block of
					// parameter lines is copied.
					if (!ServerStatus.isParameter(line)) {
						break;
					}
					// The data-start line, the old ingroup and outgroup lines and species lines
					// are skipped; the group lines are written again below from this export's
					// codes.
					if (ServerStatus.isStartData(line) || line.startsWith(ingroupLine)
							|| line.startsWith(AbstractDomClustImporter.OUTGROUP_KEY + "=")
							|| ServerStatus.isSpecies(line)) {
						continue;
					}
					sb.append(line);
					sb.append(FileUtil.LINE_SEPARETOR);
				}
			} finally {
				br.close();
			}
		}

		sb.append(ServerStatus.createIngroup(ingroupCodes));
		sb.append(FileUtil.LINE_SEPARETOR);
		// An outgroup line is written only when isOutgroup was true and a non-empty list was
		// given, e.g. codes a and b give the line OUTGROUP_KEY=a,b.
		if (!outgroupCodes.isEmpty()) {
			sb.append(AbstractDomClustImporter.OUTGROUP_KEY + "="
					+ StringTool.conbineStrList(outgroupCodes, ","));
			sb.append(FileUtil.LINE_SEPARETOR);
		}

		// Extra parameters follow the iteration order of the map passed in.
		if (!MapUtil.isNull(parameterMap)) {
			for (Iterator it = parameterMap.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				sb.append(ServerStatus.createParameterMessageAddPrefix(key,
						(String) parameterMap.get(key)));
				sb.append(FileUtil.LINE_SEPARETOR);
			}
		}

		return sb.toString();
	}

	/**
	 * 追加情報の項目をキーの順に並べたリストを作成します。
	 */
	private List createInfoTitleList() {
		// A HashSet drops titles that AbstractInfoTitle's equals treats as the same, so such a
		// title gives one column even when many clusters carry it.
		Set titleSet = new HashSet();
		if (!MapUtil.isNull(infoMap)) {
			for (Iterator it = infoMap.values().iterator(); it.hasNext();) {
				AbstractInfo info = (AbstractInfo) it.next();
				if (info != null) {
					titleSet.addAll(info.getTitleSet());
				}
			}
		}
		List titleList = new ArrayList(titleSet);
		// Sorting by key gives a fixed column order whatever order the HashSet iterates in.
		Collections.sort(titleList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((AbstractInfoTitle) o1).getKey().compareTo(((AbstractInfoTitle) o2).getKey());
			}
		});
		return titleList;
	}

	private String createHeaderLine(List infoTitleList) {
		List columns = new ArrayList();
		if (isOutgroup) {
			columns.add(DomClustImporter.COLUMN_SCID);
			columns.add(DomClustImporter.COLUMN_SCGENE);
			columns.add(DomClustImporter.COLUMN_SCFUNC_MBGD);
			columns.add(DomClustImporter.COLUMN_SCFUNC_COG);
			columns.add(DomClustImporter.COLUMN_SCFUNC_KEGG);
			columns.add(DomClustImporter.COLUMN_SCFUNC_TIGR);
			columns.add(DomClustImporter.COLUMN_SCDESCR);
		}
		columns.add(DomClustImporter.COLUMN_CID);
		columns.add(DomClustImporter.COLUMN_CGENE);
		columns.add(DomClustImporter.COLUMN_CFUNC_MBGD);
		columns.add(DomClustImporter.COLUMN_CFUNC_COG);
		columns.add(DomClustImporter.COLUMN_CFUNC_KEGG);
		columns.add(DomClustImporter.COLUMN_CFUNC_TIGR);
		columns.add(DomClustImporter.COLUMN_CDESCR);
		columns.addAll(ingroupCodes);
		columns.addAll(outgroupCodes);
		for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
			columns.add(((AbstractInfoTitle) it.next()).getKey());
		}
		return StringTool.conbineStrList(columns, DELIMITER);
	}

	private String createDataLine(Cluster cluster, List infoTitleList) {
		List values = new ArrayList();
		// In an outgroup table the cluster's own values fill the columns written first (the SC
		// header block), and the sub cluster's values fill the C block that follows.
		if (isOutgroup) {
			values.add(String.valueOf(cluster.getClusterId()));
			values.add(value(cluster.getGeneName()));
			values.add(value(cluster.getFunctionCategoryMBGD()));
			values.add(value(cluster.getFunctionCategoryCOG()));
			values.add(value(cluster.getFunctionCategoryKEGG()));
			values.add(value(cluster.getFunctionCategoryTIGR()));
			values.add(value(cluster.getDescription()));
			values.add(String.valueOf(cluster.getSubClusterId()));
			values.add(value(cluster.getSubGeneName()));
			values.add(value(cluster.getSubFunctionCategoryMBGD()));
			values.add(value(cluster.getSubFunctionCategoryCOG()));
			values.add(value(cluster.getSubFunctionCategoryKEGG()));
			values.add(value(cluster.getSubFunctionCategoryTIGR()));
			values.add(value(cluster.getSubDescription()));
		} else {
			values.add(String.valueOf(cluster.getClusterId()));
			values.add(value(cluster.getGeneName()));
			values.add(value(cluster.getFunctionCategoryMBGD()));
			values.add(value(cluster.getFunctionCategoryCOG()));
			values.add(value(cluster.getFunctionCategoryKEGG()));
			values.add(value(cluster.getFunctionCategoryTIGR()));
			values.add(value(cluster.getDescription()));
		}

		// Cells follow the same organism order as the header; an organism with no genes in this
		// cluster gets an empty cell.
		for (Iterator it = ingroupCodes.iterator(); it.hasNext();) {
			values.add(createLocusTagValue(cluster, (String) it.next()));
		}
		for (Iterator it = outgroupCodes.iterator(); it.hasNext();) {
			values.add(createLocusTagValue(cluster, (String) it.next()));
		}

		// A cluster with no entry in infoMap still gets one empty cell per info title, so the row
		// keeps the header's width.
		AbstractInfo info = MapUtil.isNull(infoMap) ? null : (AbstractInfo) infoMap.get(cluster.getKey());
		for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) it.next();
			values.add(info == null || info.getInfo(title) == null ? "" : value(String.valueOf(info.getInfo(title))));
		}

		return StringTool.conbineStrList(values, DELIMITER);
	}

	private static String createLocusTagValue(Cluster cluster, String organismCode) {
		List geneInfoList = cluster.getGeneInformationList(organismCode);
		// No gene list for the organism means an empty cell, not a missing one.
		if (geneInfoList == null) {
			return "";
		}
		return StringTool.conbineStrList(GeneUtil.getLocusTagList(geneInfoList), DELIMITER_LOCUSTAG);
	}

	/**
	 * 値の中の区切り文字（タブ，改行）を空白に置き換えます。
	 */
	private static String value(String value) {
		if (value == null) {
			return "";
		}
		// A tab or line break would split a cell or a row, so each becomes a space; for example
		// "a\tb" is written as "a b".
		return value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
	}
}
