/*
 * Runs as a background process that turns the mapped genes into a text gene property and saves it
 * through GeneInfoRegister. execute gathers the mapping entries and keeps one entry for each
 * organism and locus tag, with the domain suffix removed. It groups the resulting GeneInfo rows by
 * organism code and saves them under the chosen title. A failure, or a result with no gene, is
 * recorded as an error, and done then shows that error to the user.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.InfoType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoRegister;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers a text gene property from a taxonomy mapping: each mapped gene of the given nodes
 * (with none given, of the selected nodes, or all mapped genes) gets the name of its lower or
 * upper taxon, a genome node by its organism name. A gene with several domains keeps the first.
 */
public class TaxMapGenePropertyCreater extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(TaxMapGenePropertyCreater.class);

	/**
	 * Used for both name arguments of the template title.
	 */
	private static final String DEFAULT_NAME = "Taxonomy Mapping";

	private Component parent;

	private TaxMapModel taxMapModel;

	private List nodeList;

	private TaxMapPropertyCondition condition;

	public TaxMapGenePropertyCreater(Component parent, TaxMapModel taxMapModel, List nodeList,
			TaxMapPropertyCondition condition) {
		this.parent = parent;
		this.taxMapModel = taxMapModel;
		this.nodeList = nodeList;
		this.condition = condition;
	}

	/**
	 * The template title of the dialog: a text property saved under the given location.
	 */
	public static GeneInfoTitle createGeneInfoTitle(String locationName) {
		GeneInfoTitle geneInfoTitle = GeneInfoTitle.createGeneInfoTitle(DEFAULT_NAME, DEFAULT_NAME,
				InfoType.CHARACTOR, locationName);
		geneInfoTitle.setEditable(true);
		return geneInfoTitle;
	}

	public void execute(ProgressImpl progress) {
		try {
			List taxMapInfoList = new ArrayList();
			// A null node list means the entries of the nodes currently selected in the model are
			// used.
			if (nodeList == null) {
				taxMapInfoList.addAll(taxMapModel.getSelectNodeTaxMapInfoList());
			} else {
				for (Iterator it = nodeList.iterator(); it.hasNext();) {
					taxMapInfoList.addAll(taxMapModel.getTaxMapInfoList((TaxonomyTreeNode) it.next()));
				}
			}
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle) condition.getInfoTitle();
			Map organismCodeGeneInfoListMap = new HashMap();
			// Holds the organism and locus tag keys already handled; add returns false for a
			// repeat, so among several domain entries of one gene only the first in list order is
			// kept.
			Set registered = new HashSet();
			for (Iterator it = taxMapInfoList.iterator(); it.hasNext();) {
				TaxMapInfo info = (TaxMapInfo) it.next();
				// The condition chooses whether the lower or the upper taxon name is stored.
				String name = condition.isTargetLower() ? info.getLowerName() : info.getUpperName();
				String locusTag = GeneUtil.removeDomainNo(info.getLocusTag());
				// The name check runs first and short-circuits, so an entry with no name is not
				// marked, and a later entry of the same gene that has a name can still be
				// registered.
				if (StringTool.isNull(name)
						|| !registered.add(GeneUtil.createOrganismLocusTagKey(info.getOrganismCode(), locusTag))) {
					continue;
				}
				// Rows are grouped by organism code, which is the form saveGeneInfo receives.
				List geneInfoList = (List) organismCodeGeneInfoListMap.get(info.getOrganismCode());
				if (geneInfoList == null) {
					geneInfoList = new ArrayList();
					organismCodeGeneInfoListMap.put(info.getOrganismCode(), geneInfoList);
				}
				GeneInfo geneInfo = new GeneInfo();
				geneInfo.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locusTag);
				// The value stored is the display name from the model, not the raw taxon key.
				geneInfo.putInfo(geneInfoTitle, taxMapModel.getDisplayOrganismName(name));
				geneInfoList.add(geneInfo);
			}
			// If no gene is usable, nothing is saved and the process reports an error.
			if (organismCodeGeneInfoListMap.isEmpty()) {
				setError(true);
				setErrorMessage("There is no mapping genes.");
				return;
			}
			// The organisms that received values are added to the title before the title is saved.
			geneInfoTitle.addAllOrganismCode(organismCodeGeneInfoListMap.keySet());
			// Column order of the saved rows: organism code, locus tag, then the new property.
			List titleList = new ArrayList();
			titleList.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
			titleList.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
			titleList.add(geneInfoTitle);
			GeneInfoRegister.saveGeneInfo(geneInfoTitle.getLocationName(), titleList, organismCodeGeneInfoListMap);
		} catch (Exception e) {
			String message = "Fail to save the taxonomy mapping gene property.";
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	public void done() {
		// Runs after execute and shows any collected error messages over the parent component.
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
		}
	}
}
