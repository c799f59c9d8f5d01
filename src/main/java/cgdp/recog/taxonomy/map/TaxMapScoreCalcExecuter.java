/*
 * Runs as a background process: execute does the work and records any failure through setError,
 * and done later shows that failure to the user. The info title is changed in place before the
 * scores are stored: its info type is set, and for user titles the clustering id is added.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.cell.CellInfo;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers the taxonomy mapping score as a cell property: for each cluster and each chosen
 * organism, the highest lower score among that organism's mapped genes in the cluster. The
 * clusters are keyed as TaxMapUtil.createClusterIdTaxMapInfoListMap keys them (sub clusters for
 * an outgroup table). A user's title (not the System one) is also written to the cell property
 * list, for this clustering.
 */
public class TaxMapScoreCalcExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(TaxMapScoreCalcExecuter.class);

	private Component parent;

	private ClusterTbl clusterTbl;

	private CellInfoTitle infoTitle;

	private Set organismCodeSet;

	public TaxMapScoreCalcExecuter(Component parent, ClusterTbl clusterTbl, CellInfoTitle infoTitle,
			Set organismCodeSet) {
		this.parent = parent;
		this.clusterTbl = clusterTbl;
		this.infoTitle = infoTitle;
		this.organismCodeSet = organismCodeSet;
	}

	public void execute(ProgressImpl progress) {
		try {
			String domClustId = clusterTbl.getClusterId();
			List taxMapInfoList = TaxMapFacade.getTaxMapInfoList(domClustId, organismCodeSet, true);
			// With no records, it stops here with a message that done shows, and no cell
			// properties are touched.
			if (CollectionUtil.isNull(taxMapInfoList)) {
				setError(true);
				setErrorMessage("There is no mapping genes.");
				return;
			}
			// Outgroup tables are scored per sub cluster and others per cluster, matching how the
			// key map below is built.
			infoTitle.setInfoType(clusterTbl.isOutgroup() ? ClusterInfoType.SUB_CLUSTER : ClusterInfoType.CLUSTER);
			Map keyInfoListMap = TaxMapUtil.createClusterIdTaxMapInfoListMap(taxMapInfoList, clusterTbl);

			// cluster key -> (organism code -> CellInfo)
			Map cellInfoMap = new HashMap();
			for (Iterator it = keyInfoListMap.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				Map organismCellInfoMap = new HashMap();
				for (Iterator it2 = ((List) keyInfoListMap.get(key)).iterator(); it2.hasNext();) {
					TaxMapInfo info = (TaxMapInfo) it2.next();
					// Records with no organism code share a null key, which HashMap accepts.
					CellInfo cellInfo = (CellInfo) organismCellInfoMap.get(info.getOrganismCode());
					if (cellInfo == null) {
						cellInfo = new CellInfo();
						organismCellInfoMap.put(info.getOrganismCode(), cellInfo);
					}
					Float score = (Float) cellInfo.getInfo(infoTitle);
					// Keeps the maximum: lower scores 3.5, 7.0 and 5.2 for one organism in one
					// cluster leave 7.0. The value is narrowed from double to Float for storage.
					if (score == null || score.floatValue() < info.getLowerScore()) {
						cellInfo.putInfo(infoTitle, new Float(info.getLowerScore()));
					}
				}
				cellInfoMap.put(key, organismCellInfoMap);
			}
			CellInfoFacade.removeCachedInfo(infoTitle);
			CellInfoFacade.addCellInfo(cellInfoMap, infoTitle);

			if (!LocationType.isNameSystem(infoTitle.getLocationName())) {
				// The clustering id is added to the title before the title list is exported, so
				// the saved title carries it.
				infoTitle.addDomClustId(domClustId);
				List infoTitleList = CellInfoFacade.getInfoTitleList();
				infoTitleList.add(infoTitle);
				CellInfoFacade.exportTitleList(infoTitleList);
			}
		} catch (Exception e) {
			// Any exception ends in this single message, including one raised after the cell info
			// was already added.
			String message = "Fail to calculate the taxonomy mapping score.";
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	public void done() {
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
		}
	}
}
