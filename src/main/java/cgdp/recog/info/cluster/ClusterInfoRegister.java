/*
 * Runs a cluster property file import as a background process. execute reads the chosen file,
 * settles the info type and checks that the columns include ID and pass the facade's validation.
 * It then merges in columns kept in the existing local file for the same domClustId and type,
 * writes the result back to that file and registers its titles in the system title list. done then
 * shows any error or refreshes the mediator label.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.InfoComparator;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterInfoRegister extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoRegister.class);

	private Component parent;

	private MediatorImpl mediator;

	private String filepath;

	private String domClustId;

	private int infoType;

	public ClusterInfoRegister(Component parent, MediatorImpl mediator, String filepath,
			String domClustId, int infoType) {
		this.parent = parent;
		this.mediator = mediator;
		this.filepath = filepath;
		this.domClustId = domClustId;
		this.infoType = infoType;
	}

	public void execute(ProgressImpl progress) {

		try {

			ClusterInfoListImporter importer = new ClusterInfoListImporter(this.filepath,
					this.infoType, this.domClustId);
			importer.execute();

			// When no type was chosen, the type inferred from the first data line is adopted
			// before the error check, so the local file path and the merge use it.
			if (ClusterInfoType.isNoSelect(this.infoType)) {
				this.infoType = importer.getInfoType();
			}

			// An import error is shown at once and the remaining steps are skipped.
			if (importer.isError()) {
				MessageManager.showErrorMessage(this.parent, importer.getErrorMessage());
				return;
			}

			List infoTitleList = importer.getInfoTitleList();
			Map clusterInfoMap = importer.getClusterInfoMap();

			if (!this.validateInfoTitle(infoTitleList, ClusterInfoFacade.getInfoTitleList())) {
				return;
			}

			progress.setCount(29);
			progress.increment();
			margeLocalClusterInfo(this.domClustId, this.infoType, infoTitleList, clusterInfoMap,
					30, 70.0, progress);

			progress.setCount(89);
			progress.increment();
			// Must follow the merge so that ids found only in the local file also get the column.
			// The importer keeps the id only as the map key; this writes it back as the TITLE_ID
			// value so it is exported and can be sorted on.
			this.setId(clusterInfoMap);
			ArrayList clusterInfoList = new ArrayList(clusterInfoMap.values());

			exportClusterInfo(this.domClustId, this.infoType, clusterInfoList, infoTitleList);

			progress.setCount(99);
			progress.increment();

		} catch (Exception toe) {
			String message = "Fail to save cluster property file.";
			logger.warn(message, toe);
			this.setError(true);
			this.setErrorMessage(message);
		}
	}

	private void setId(Map clusterInfoMap) {

		Iterator it = clusterInfoMap.keySet().iterator();
		while (it.hasNext()) {
			String id = (String) it.next();
			((ClusterInfo) clusterInfoMap.get(id)).putInfo(ClusterInfoTitle.TITLE_ID, id);
		}
	}

	public static void margeLocalClusterInfo(String domClustId, int infoType, List infoTitleList,
			Map clusterInfoMap) throws IOException {
		margeLocalClusterInfo(domClustId, infoType, infoTitleList, clusterInfoMap, 0, 0.0,
				new DummyProgressComponent());
	}

	private static void margeLocalClusterInfo(String domClustId, int infoType, List infoTitleList,
			Map clusterInfoMap, int startCount, double totalCount, ProgressImpl progress)
			throws IOException {
		int count = startCount;

		String localClusterInfoFilepath = DataManager.getClusterInfoFilepath(domClustId, infoType);
		if (new File(localClusterInfoFilepath).isFile()) {
			ClusterInfoListImporter importer = ClusterInfoListImporter
					.createRegisterClusterInfoImporter(localClusterInfoFilepath, infoType,
							domClustId);
			importer.execute();
			if (importer.isError()) {
				throw new IOException("Fail to read cluster info file: " + localClusterInfoFilepath);
			}

			List localInfoTitleList = importer.getInfoTitleList();
			Map localClusterInfoMap = importer.getClusterInfoMap();

			// Progress step per local title: with a total of 70 and 5 local titles, 70 / 10 gives
			// 7, so counts run 37, 44, 51, 58, 65. With the dummy overload's total of 0, the step
			// is 0.
			int step = (int) (totalCount / (localInfoTitleList.size() * 2.0));

			List margedTitleList = new ArrayList();

			Iterator it = localInfoTitleList.iterator();
			while (it.hasNext()) {
				ClusterInfoTitle title = (ClusterInfoTitle) it.next();
				count += step;
				progress.setCount(count);
				progress.increment();

				// Columns present in the new file replace the local ones entirely. Only titles the
				// new file lacks are copied, for every local id, creating entries for ids the new
				// file did not have.
				if (infoTitleList.contains(title)) {
					continue;
				}

				margedTitleList.add(title);

				Iterator it2 = localClusterInfoMap.keySet().iterator();
				while (it2.hasNext()) {
					String id = (String) it2.next();
					ClusterInfo localInfoBean = (ClusterInfo) localClusterInfoMap.get(id);
					if (localInfoBean == null) {
						continue;
					}

					ClusterInfo infoBean = (ClusterInfo) clusterInfoMap.get(id);
					if (infoBean == null) {
						infoBean = new ClusterInfo();
						clusterInfoMap.put(id, infoBean);
					}

					infoBean.putInfo(title, localInfoBean.getInfo(title));
				}
			}
			// infoTitleList and clusterInfoMap are changed in place, so the caller exports the
			// merged columns.
			infoTitleList.addAll(margedTitleList);
		}
	}

	public static void exportClusterInfo(String domId, int type, List clusterInfoList,
			List infoTitleList) throws Exception {
		String clusterInfoFilepath = DataManager.getClusterInfoFilepath(domId, type);
		List systemTitleList = ClusterInfoFacade.getInfoTitleList();

		// Rows are written in TITLE_ID order.
		Collections.sort(clusterInfoList, new InfoComparator(ClusterInfoTitle.TITLE_ID));
		new ClusterInfoListExporter(clusterInfoFilepath, infoTitleList, clusterInfoList).execute();

		// Drops cached values for the exported titles once the file is written.
		ClusterInfoFacade.removeCachedInfo(infoTitleList);

		Iterator it = infoTitleList.iterator();
		while (it.hasNext()) {
			ClusterInfoTitle title = (ClusterInfoTitle) it.next();

			// The ID column is never registered as a system title.
			if (title.equals(ClusterInfoTitle.TITLE_ID)) {
				continue;
			}

			// A known title gains this domId in its id list; a new one is appended. The whole list
			// is saved after the loop.
			if (systemTitleList.contains(title)) {
				((ClusterInfoTitle) systemTitleList.get(systemTitleList.indexOf(title)))
						.addDomClustId(domId);
			} else {
				systemTitleList.add(title);
			}

		}
		ClusterInfoFacade.exportTitleList(systemTitleList);
	}

	private boolean validateInfoTitle(List infoTitleList, List systemInfoTitleList) {

		if (!infoTitleList.contains(ClusterInfoTitle.TITLE_ID)) {
			String[] messages = { "This file does not include [ID] column." };
			MessageManager.showErrorMessage(this.parent, messages);
			return false;
		}

		// ##ID is removed from the system keys before the facade's check; the ID requirement is
		// checked separately above.
		Set checkTitleKeySet = new HashSet(ClusterInfoTitle.getSystemClusterInfoTitleKeyList());
		checkTitleKeySet.remove("##ID");

		return ClusterInfoFacade.validateInfoTitle(this.parent, infoTitleList, systemInfoTitleList,
				checkTitleKeySet);
	}

	public void done() {
		// A cancelled run shows nothing. Otherwise errors are shown, and only a run without error
		// refreshes the label.
		if (this.isCancel()) {
			return;
		}

		if (this.isError()) {
			MessageManager.showErrorMessage(this.parent, this.getErrorMessages());
			return;
		}

		this.mediator.updatePPMLabel();
	}

}
