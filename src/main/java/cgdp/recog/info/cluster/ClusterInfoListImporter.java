/*
 * Reads a tab-separated cluster property file into a map from cluster id to ClusterInfo. The base
 * InfoImporter supplies the header titles, built through createInfoTitle with the selected
 * project's name as location, and hands each data line to parseDataLineCore. When no info type was
 * given, the first data line decides the type and retypes every title before any values are
 * stored.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoImporter;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.StringTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ClusterInfoListImporter extends InfoImporter {

	private int infoType = -1;
	private String location;
	private String domClustId;

	private Map clusterInfoMap = new HashMap();

	protected ClusterInfoListImporter(String filepath) {
		super(filepath);
		this.location = ProjectAccesser.getSelectedProject().getProjectName();
	}

	protected ClusterInfoListImporter(String filepath, int type, String domClustId) {
		super(filepath);
		this.setInfoType(type);
		this.setDomClustId(domClustId);
		this.location = ProjectAccesser.getSelectedProject().getProjectName();
	}

	public static ClusterInfoListImporter createRegisterClusterInfoImporter(
			String filepath, int type, String domClustId) {
		ClusterInfoListImporter importer = new ClusterInfoListImporter(filepath, type, domClustId);
		// ID and ##ID headers are both read as the id column, alongside the lowercase id added in
		// initTitleConvertMap.
		importer.addConvertTitle("ID", ClusterInfoTitle.TITLE_ID);
		importer.addConvertTitle("##ID", ClusterInfoTitle.TITLE_ID);
		return importer;
	}

	protected AbstractInfoTitle createInfoTitle(String titleName) {
		return ClusterInfoTitle.createClusterInfoTitle(titleName, this.getInfoType(),
				this.location);
	}

	protected void initTitleConvertMap(Map titleconvertMap) {
		titleconvertMap.put("id", ClusterInfoTitle.TITLE_ID);
	}

	protected void parseDataLineCore(int lineNo, String line) {
		Vector tokens = StringTool.splitString(line, "\t");

		// no type selected: infer it from the key in the first column
		if (ClusterInfoType.isNoSelect(this.infoType)) {
			if (Cluster.isSubClusterKey((String) tokens.get(0))) {
				this.setInfoType(4);
				this.updateInfoTitle();
			} else {
				this.setInfoType(3);
				this.updateInfoTitle();
			}
		}

		// Each line needs exactly one token per title. A mismatch sets the error and skips only
		// this line; entries from earlier lines stay in the map.
		if (tokens.size() != this.getInfoTitleList().size()) {
			this.setError(true);
			this.setErrorMessage("The data is not correct. [" + line + "]");
			return;
		}

		int col = 0;
		String id = null;
		// Column 0 is kept only as the map key; each later column is stored under the title at the
		// same index. For "C1\t0.5\tx" the map gets C1 -> {title1: 0.5, title2: x}. A repeated id
		// merges into its earlier entry, overwriting equal titles, and a line holding only an id
		// adds nothing.
		while (col < tokens.size()) {
			String value = String.valueOf(tokens.get(col)).trim();
			if (col == 0) {
				id = value;
			} else {
				ClusterInfo info = (ClusterInfo) this.clusterInfoMap.get(id);
				if (info == null) {
					info = new ClusterInfo();
					this.clusterInfoMap.put(id, info);
				}

				info.putInfo((ClusterInfoTitle) this.infoTitleList.get(col), value);
			}

			col++;
		}

	}

	protected void afterProcess() {
	}

	/**
	 * Editable titles also get this importer's domClustId and the cache-need flag; every title
	 * gets the resolved type.
	 */
	private void updateInfoTitle() {
		Iterator it = this.getInfoTitleList().iterator();
		while (it.hasNext()) {
			ClusterInfoTitle title = (ClusterInfoTitle) it.next();
			if (title.isEditable()) {
				title.addDomClustId(this.getDomClustId());
				title.setCacheNeed(true);
			}
			title.setInfoType(this.getInfoType());
		}
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}

	public String getDomClustId() {
		return domClustId;
	}

	public Map getClusterInfoMap() {
		return clusterInfoMap;
	}

}
