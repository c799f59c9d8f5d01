/*
 * Reads a tab-delimited gene information list and groups the parsed rows by organism code.
 * parseHeaderLine must run before the data lines, because it records where the locus tag column
 * sits; without it the locus tag filters stay off. Each data line may be dropped by a single
 * target locus tag or a target tag set, then checked for column count and per-column value type.
 * The organism column becomes the grouping key in geneInfoMap, and every other column is stored in
 * a GeneInfo. afterProcess hands the seen organism codes to editable titles, and getGeneInfoList
 * flattens the groups back into one list.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoImporter;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Importer for gene information list.
 * 
 */
class GeneInfoListImporter extends InfoImporter {
	
	protected static final String DELIMITER = "\t";
	
	private String location;
	private Map geneInfoMap = new HashMap();
	private int locusTagIndex = -1;
	private String targetLocusTag;
	private Set targetLocusTagSet = new HashSet();
	private Set organismCodeSet = new HashSet();

	protected GeneInfoListImporter(String dataFilepath, String location) {
		super(dataFilepath);
		this.location = location;
	}
	
	/**
	 * Registers every known gene info title under its lower-cased key, so header names can be
	 * matched to titles.
	 */
	protected void initTitleConvertMap(Map titleConvertMap) {
		List infoTitleList = GeneInfoFacade.getGeneInfoTitleList();
		for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
			AbstractInfoTitle infoTitle = (AbstractInfoTitle) it.next();
			titleConvertMap.put(infoTitle.getKey().toLowerCase(), infoTitle);
		}
	}

	/**
	 * Builds an importer with no locus tag filter, so every valid line is kept.
	 */
	public static GeneInfoListImporter createRegisterGeneInfoImporter(String dataFilepath, String location) {
		GeneInfoListImporter importer = new GeneInfoListImporter(dataFilepath, location);
		
		// Maps the header "locustag" to TITLE_LOCUSTAG_SERVER, which parseHeaderLine searches for
		// to set locusTagIndex.
		importer.addConvertTitle("Organism", GeneInfoTitle.TITLE_ORGANISM_CODE);
		importer.addConvertTitle("locustag", GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
		
		return importer;
	}

	/**
	 * Same header mapping as the register factory, but it also sets a single target locus tag, so
	 * only matching lines are kept.
	 */
	public static GeneInfoListImporter createGeneInfoImporter(String dataFilepath, String location, String targetLocusTag) {
		GeneInfoListImporter importer = new GeneInfoListImporter(dataFilepath, location);
		
		importer.addConvertTitle("Organism", GeneInfoTitle.TITLE_ORGANISM_CODE);
		importer.addConvertTitle("locustag", GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
		
		importer.setTargetLocusTag(targetLocusTag);
		return importer;
	}

	public void setTargetLocusTag(String targetLocusTag) {
		this.targetLocusTag = targetLocusTag;
	}

	/**
	 * The single-tag filter is active only when a target tag is set (not StringTool.isNull) and
	 * the header had a locus tag column.
	 */
	private boolean isTargetLocusTag() {
		if (StringTool.isNull(targetLocusTag)) {
			return false;
		}
		if (locusTagIndex == -1) {
			return false;
		}
		return true;
	}

	public void setTargetLocusTagSet(Set targetLocusTagSet) {
		this.targetLocusTagSet = targetLocusTagSet;
	}

	/**
	 * The multi-tag filter works like the single-tag one, but it takes its targets from
	 * targetLocusTagSet.
	 */
	private boolean isMultiTargetLocusTag() {
		if (CollectionUtil.isNull(targetLocusTagSet)) {
			return false;
		}
		if (locusTagIndex == -1) {
			return false;
		}
		return true;
	}

	protected void parseDataLineCore(int lineNo, String line) {
		String organismCode = null;
		GeneInfo geneInfo = new GeneInfo();
		Vector fieldList = StringTool.splitString(line, DELIMITER);

		// Both filters can apply, and a line must pass each active one. A line too short to reach
		// the locus tag column skips filtering and then fails the column count check below.
		if (isTargetLocusTag() && fieldList.size() > locusTagIndex) {
			if (!((String) fieldList.get(locusTagIndex)).equals(targetLocusTag)) {
				return;
			}
		}
		if (isMultiTargetLocusTag() && fieldList.size() > locusTagIndex) {
			String value = (String) fieldList.get(locusTagIndex);
			if (!targetLocusTagSet.contains(value)) {
				return;
			}
		}

		// A line whose field count differs from the header's title count marks the whole import as
		// failed and stops parsing this line.
		if (fieldList.size() != getInfoTitleList().size()) {
			setError(true);
			setErrorMessage("The data is not correct. [" + line + "]");
			return;
		}
		for (int index=0; index<fieldList.size(); index++) {
			GeneInfoTitle infoTitle = (GeneInfoTitle) infoTitleList.get(index);
			
			String value = String.valueOf(fieldList.get(index)).trim();
			// Strand columns use their own validator, and every other column is checked against
			// its title's type. The first invalid value aborts the line with an error.
			if (infoTitle.equals(GeneInfoTitle.TITLE_STRAND)) {
				if (!GeneInfoTypeValidater.validateStrandValue(infoTitle, value)) {
					setError(true);
					setErrorMessage("The data is not correct. column=" + infoTitle.getName() + "(" + infoTitle.getTypeName() + ") value=" + value);
					return;
				}
			} else {
				if (!GeneInfoTypeValidater.validateValue(infoTitle, value)) {
					setError(true);
					setErrorMessage("The data is not correct. column=" + infoTitle.getName() + "(" + infoTitle.getTypeName() + ") value=" + value);
					return;
				}
			}
			// An "sp" or "Organism" column is not stored in the GeneInfo but becomes the grouping
			// key. getGeneInfoList writes it back later as TITLE_ORGANISM_CODE.
			if (infoTitle.equalsKey("sp") || infoTitle.equalsKey("Organism")) {
				organismCode = value;
				organismCodeSet.add(organismCode);
			} else {
				geneInfo.putInfo(infoTitle, value);
			}
		}
		// A line with no organism column is dropped silently, without an error.
		if (organismCode == null) {
			return;
		}
		List emphasisTargetLocusTagLsit = (List) geneInfoMap.get(organismCode);
		if (emphasisTargetLocusTagLsit == null) {
			emphasisTargetLocusTagLsit = new ArrayList();
			geneInfoMap.put(organismCode, emphasisTargetLocusTagLsit);
		}
		emphasisTargetLocusTagLsit.add(geneInfo);
		// In single-tag mode, a matching line that was stored sets the read-data flag.
		if (isTargetLocusTag()) {
			setReadData(true);
		}
	}
	
	protected void afterProcess() {
		for (Iterator it = getInfoTitleList().iterator(); it.hasNext();) {
			GeneInfoTitle infoTitle = (GeneInfoTitle) it.next();
			// Each editable title gets its own copy of the organism code set, so later changes to
			// organismCodeSet do not reach it.
			if (infoTitle.isEditable()) {
				infoTitle.setOrganismCodeSet(new HashSet(organismCodeSet));
			}
		}
	}

	protected AbstractInfoTitle createInfoTitle(String name) {
		return GeneInfoTitle.createGeneInfoTitle(name, location);
	}

	protected void parseHeaderLine(String line) {
		super.parseHeaderLine(line);
		// The index is taken from the header order, which is also the field order of data lines,
		// and is -1 when the column is missing.
		locusTagIndex = super.getInfoTitleList().indexOf(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
	}
	
	/**
	 * Returns a sorted copy, so callers never reorder the title list held by the superclass.
	 */
	public List getInfoTitleList() {
		List infoTitleList = new ArrayList(super.getInfoTitleList());
		Collections.sort(infoTitleList, new GeneInfoTitleComparator());
		return infoTitleList;
	}

	Map getGeneInfoMap() {
		return geneInfoMap;
	}
	
	/**
	 * @return 遺伝子情報のリストを返す。
	 */
	List getGeneInfoList() {
		// The order follows HashMap iteration, so the list is not sorted. Each stored GeneInfo is
		// updated in place with its organism code, so calling this again only rewrites the same
		// value.
		List geneInfoList = new ArrayList();
		for(String organismCode: (Set<String>)geneInfoMap.keySet()) {
			for(GeneInfo geneInfo: (List<GeneInfo>)geneInfoMap.get(organismCode)) {
				geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
				geneInfoList.add(geneInfo);
			}
		}
		return geneInfoList;
	}
	
}
