/*
 * Reads cluster-property titles from the tab-separated cluster-info file, by default the user
 * path. The base class supplies the header names in columnNameList. Each data line is split on
 * tabs, and each value is matched to the header at the same position to build one
 * ClusterInfoTitle, which is then appended to infoTitleList. The base class's analysis and calc
 * option columns are tried before the cluster-specific ones.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoConfImporter;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoType;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * クラスタ系属性定義（conf/cluster_info）のインポータ
 *
 */
public class ClusterInfoConfImporter extends AbstractInfoConfImporter {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoConfImporter.class);

    /**
     * Separator between DomClust IDs in their column, matching the exporter's join.
     */
    protected static final String DELIMITER_DOMCLUST_ID = ",";

	/**
	 * コンストラクタ
	 */
	public ClusterInfoConfImporter() {
	    this(Const.USER_CLUSTER_INFO_PATH);
	}

	/**
	 * コンストラクタ
	 *
	 * @param filepath
	 */
	public ClusterInfoConfImporter(String filepath) {
		setFilepath(filepath);
	}

	/**
	 * タブ区切りの1行からInfo Titleを作成し登録する
	 */
	protected void parseDataLine(int lineNumber, String line) {
		// Blank lines are skipped, so no empty title is added.
		if (StringTool.isNull(line)) {
			return;
		}
		Vector values = StringTool.splitString(line, "\t");
		ClusterInfoTitle title = new ClusterInfoTitle();
		// A line with fewer values than headers leaves the remaining fields at their defaults.
		for (int i = 0; i < values.size(); i++) {
			String value = (String) values.get(i);
            String columnName = (String) columnNameList.get(i);
            setValue(columnName, value, title);
		}
		infoTitleList.add(title);
	}

	/**
	 * 値を設定する
	 *
	 * @param columnHeader
	 * @param value
	 * @param title
	 */
	private void setValue(String columnHeader, String value, ClusterInfoTitle title) {
	    // The base-class option setters get first claim on the column; true means the column was
	    // consumed.
	    if (setAnalysisOptions(columnHeader, value, title)) {
	        return;
	    }
        if (setCalcOptions(columnHeader, value, title)) {
            return;
        }

	    // Headers that match none of the branches below are ignored.
	    if (columnHeader.equals("Name")) {
	        title.setName(value);
        } else if (columnHeader.equals("Key")) {
            title.setKey(value);
		} else if (columnHeader.equals("Type")) {
            // The type text is decoded into a type name, a multi-value flag and an element list,
            // and all three are stored on the title.
            Map typeInfo = AbstractInfoTitle.createTypeInfo(value);
            String valueTypeName = (String) typeInfo.get("TypeName");
            boolean multi = ((Boolean) typeInfo.get("Multi")).booleanValue();
            List elementList = (List) typeInfo.get("ElementList");

            title.setType(InfoType.getTypeIndex(valueTypeName));
            title.setMulti(multi);
            title.setElementList(elementList);
		} else if (columnHeader.equals("Category")) {
            // Category, ClusterInfoType and SearchEqualType must be integers, since
            // Integer.parseInt throws NumberFormatException on any other text.
            title.setCategory(Integer.parseInt(value));
		} else if (columnHeader.equals("Location")) {
            title.setLocationName(value);

		} else if (columnHeader.equals("ClusterInfoType")) {
            title.setInfoType(Integer.parseInt(value));
		} else if (columnHeader.equals("Editable")) {
		    // Boolean columns are true only for "true" in any letter case; any other text gives
		    // false.
		    title.setEditable((new Boolean(value)).booleanValue());
        } else if (columnHeader.equals("NeedCache")) {
            title.setCacheNeed((new Boolean(value)).booleanValue());
		} else if (columnHeader.equals("SearchEqualType")) {
		    title.setSearchEqualType(Integer.parseInt(value));
		} else if (columnHeader.equals("ServerSearchEnable")) {
            title.setServerSearchEnable((new Boolean(value)).booleanValue());
        } else if (columnHeader.equals("DomClust ID")) {
            // Each comma-separated ID is added to the title in turn.
            Vector domClustIdList = StringTool.splitString(value, DELIMITER_DOMCLUST_ID);
            for (Iterator iter = domClustIdList.iterator(); iter.hasNext();) {
                String domClustId = (String) iter.next();
                title.addDomClustId(domClustId);
            }
		}
	}
}
