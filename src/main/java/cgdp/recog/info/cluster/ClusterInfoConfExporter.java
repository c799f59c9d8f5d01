/*
 * Writes cluster-property titles as tab-separated text: one header line, then one line per title,
 * to the user cluster-info path unless another path is given. getHeaderNameList and createLine
 * must list columns in the same order, because the importer matches values to headers by position.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoConfExporter;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * クラスタ系属性定義（conf/cluster_info）のエクスポータ
 *
 */
public class ClusterInfoConfExporter extends AbstractInfoConfExporter {

	public ClusterInfoConfExporter(List infoTitleList) {
	    this(infoTitleList, Const.USER_CLUSTER_INFO_PATH);
	}

	public ClusterInfoConfExporter(List infoTitleList, String filepath) {
		super(infoTitleList, filepath);
	}

	protected String getContents() {
		StringBuffer content = new StringBuffer();
		// The header row comes first, and each title then adds one line ending with the platform
		// line separator.
		content.append(StringTool.conbineStrList(getHeaderNameList(), "\t"));
		content.append(FileUtil.LINE_SEPARETOR);
		for (Iterator iter = infoTitleList.iterator(); iter.hasNext();) {
			// Each entry must be a ClusterInfoTitle, or the cast fails.
			ClusterInfoTitle title = (ClusterInfoTitle) iter.next();
			content.append(createLine(title));
			content.append(FileUtil.LINE_SEPARETOR);
		}
		return content.toString();
	}

	private String createLine(ClusterInfoTitle title) {
		StringBuffer line = new StringBuffer();
		line.append(title.getName());
		line.append("\t");
		line.append(title.getKey());
		line.append("\t");
		line.append(title.getTypeString());
		line.append("\t");
		line.append(title.getCategory());
		line.append("\t");
		line.append(title.getLocationName());
		line.append("\t");

		// The columns after Location are cluster-specific, namely the info type, flags and
		// search-equality type, in the header's order.
		line.append(title.getInfoType());
		line.append("\t");
		line.append(title.isEditable());
		line.append("\t");
		line.append(title.isServerSearchEnable());
		line.append("\t");
		line.append(title.getSearchEqualType());
		line.append("\t");
        line.append(title.isCacheNeed());
        line.append("\t");

        // The analysis and calc option text is placed where ANALYSIS_HEADERS and CALC_HEADERS sit
        // in the header.
        line.append(createAnalysisOptionLine(title));
        line.append("\t");

        line.append(createCalcOptionLine(title));
        line.append("\t");

		// DomClust IDs go last as one comma-joined field; IDs d1 and d2 give "d1,d2", which the
		// importer splits on the same comma.
		line.append(StringTool.conbineStrList(title.getDomClustIdSet(), ","));
		return line.toString();
	}

	protected List getHeaderNameList() {
		List headers = new ArrayList();
		headers.add("Name");
		headers.add("Key");
		headers.add("Type");
		headers.add("Category");
		headers.add("Location");

		headers.add("ClusterInfoType");
		headers.add("Editable");
		headers.add("ServerSearchEnable");
		headers.add("SearchEqualType");
        headers.add("NeedCache");

		for (int i = 0; i < ANALYSIS_HEADERS.length; i++) {
		    headers.add(ANALYSIS_HEADERS[i]);
		}

		for (int i = 0; i < CALC_HEADERS.length; i++) {
		    headers.add(CALC_HEADERS[i]);
		}

		headers.add("DomClust ID");
		return headers;
	}
}
