package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.set.SetFileType;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Reads the genes of a gene set file.<br>
 * The format is taken from the first line that SetFileType recognises:
 * <ul>
 * <li>GENE_LIST: a header with the columns "Organism" and "LocusTag", then one gene per line;</li>
 * <li>CLUSTTAB: "#" parameter lines, a header, then one cluster per line with one column per
 * organism holding space-separated locus tags (a gene-list header after the parameter lines is
 * read as GENE_LIST);</li>
 * <li>DCLUST: "organism:locusTag" tokens separated by spaces, commas or tabs.</li>
 * </ul>
 */
public class GeneSetImporter extends FileImporter {

	/** clusttab columns that are not organisms */
	private static final Set CLUSTTAB_COLUMNS = new HashSet(Arrays.asList(new String[]{
			"CID", "Cluster ID", "CGene", "Gene Name", "CFuncMbgd", "Function Category(MBGD)",
			"Function Category(genome-server)", "CFunc", "CFuncCog", "Function Category(COG)",
			"CFuncKegg", "Function Category(KEGG)", "CFuncTigr", "Function Category(TIGR)",
			"CDescr", "Description", "SCID", "SubCluster ID", "SCGene", "SCFuncMbgd", "SCFunc",
			"SCFuncCog", "SCFuncKegg", "SCFuncTigr", "SCDescr"}));

	private static final String PARAMETER_PREFIX = "#";

	private String filepath;

	/** SetFileType of the file */
	protected int fileType = SetFileType.NO_TYPE;

	/** GeneInfo list */
	protected List geneInfoList = new ArrayList();

	private boolean removeDomain = true;

	/** GENE_LIST: column indexes */
	private int organismColumn = -1;
	private int locusTagColumn = -1;

	/** CLUSTTAB: header read, organism column index -> organism code */
	private boolean readClustTabHeader = false;
	private Map organismColumnMap = new LinkedHashMap();
	private Set parameterTokenSet = new HashSet();

	public GeneSetImporter(String filepath) {
		this.filepath = filepath;
		// Every line goes to parseDataLine; the format decides what a header is.
		setExistHeader(false);
	}

	protected String getFilepath() {
		return filepath;
	}

	protected void setRemoveDomain(boolean removeDomain) {
		this.removeDomain = removeDomain;
	}

	protected void parseHeaderLine(String line) {
	}

	protected void parseDataLine(int lineNo, String line) {
		// The file type is fixed by the first line SetFileType recognises, and lines before that
		// line are dropped. After that, only parseClustTabLine changes the type, and only to
		// GENE_LIST.
		if (SetFileType.isNoType(fileType)) {
			fileType = SetFileType.analysisFormat(line);
			if (SetFileType.isNoType(fileType)) {
				return;
			}
		}

		if (SetFileType.isGeneList(fileType)) {
			parseGeneListLine(line);
		} else if (SetFileType.isClustTab(fileType)) {
			parseClustTabLine(line);
		} else if (SetFileType.isDclust(fileType)) {
			parseDclustLine(line);
		}
	}

	private void parseGeneListLine(String line) {
		// Blank lines and "#" lines are skipped here too, so a gene list read through the clusttab
		// path ignores later parameter lines.
		if (StringTool.isNull(line.trim()) || line.startsWith(PARAMETER_PREFIX)) {
			return;
		}
		Vector columns = StringTool.splitString(line, SetFileType.DELIMITER_TAB);
		// The first line of a gene list is its header.
		if (organismColumn < 0 || locusTagColumn < 0) {
			// "Organism" must start the column name, while "LocusTag" may appear anywhere in it.
			// The first match wins, and a column taken as organism is never also the locus tag
			// column. If either column is not found, the next line is read as a header again.
			for (int i = 0; i < columns.size(); i++) {
				String column = ((String) columns.get(i)).trim();
				if (organismColumn < 0 && column.startsWith("Organism")) {
					organismColumn = i;
				} else if (locusTagColumn < 0 && column.indexOf("LocusTag") != -1) {
					locusTagColumn = i;
				}
			}
			return;
		}
		// A row too short to hold both columns is dropped without error.
		if (columns.size() <= Math.max(organismColumn, locusTagColumn)) {
			return;
		}
		addGeneInfo((String) columns.get(organismColumn), (String) columns.get(locusTagColumn));
	}

	private void parseClustTabLine(String line) {
		if (line.startsWith(PARAMETER_PREFIX)) {
			// Tokens come from the line after "#", split on "=", ",", space and tab. For example,
			// "#a=b,c" adds a, b and c, and these tokens can then name organism columns.
			parameterTokenSet.addAll(StringTool.splitString(line.substring(1), new String[]{"=", ",", " ", "\t"}));
			return;
		}
		if (StringTool.isNull(line.trim())) {
			return;
		}
		Vector columns = StringTool.splitString(line, SetFileType.DELIMITER_TAB);
		// Only the first line that is neither blank nor a parameter line is the header. Parameter
		// lines after it are still collected but no longer affect the columns.
		if (!readClustTabHeader) {
			readClustTabHeader = true;
			// A gene list written with parameter lines.
			if (SetFileType.isGeneList(SetFileType.analysisFormat(line))) {
				fileType = SetFileType.GENE_LIST;
				parseGeneListLine(line);
				return;
			}
			for (int i = 0; i < columns.size(); i++) {
				String column = ((String) columns.get(i)).trim();
				if (isOrganismColumn(column)) {
					// The map keys are column indexes in header order, so genes are added column
					// by column, from left to right.
					organismColumnMap.put(new Integer(i), column);
				}
			}
			return;
		}
		for (Iterator it = organismColumnMap.keySet().iterator(); it.hasNext();) {
			Integer index = (Integer) it.next();
			// In a short row the missing organism columns are skipped.
			if (index.intValue() >= columns.size()) {
				continue;
			}
			String organismCode = (String) organismColumnMap.get(index);
			Vector locusTags = StringTool.splitString((String) columns.get(index.intValue()), SetFileType.DELIMITER_SPECE);
			for (Iterator it2 = locusTags.iterator(); it2.hasNext();) {
				addGeneInfo(organismCode, (String) it2.next());
			}
		}
	}

	/**
	 * An organism column is one named in the parameter lines, or, when they name none, any
	 * column that is not a cluster column and looks like an organism code.
	 */
	private boolean isOrganismColumn(String column) {
		if (StringTool.isNull(column) || CLUSTTAB_COLUMNS.contains(column)) {
			return false;
		}
		// A cluster column is excluded even when a parameter line names it.
		if (parameterTokenSet.contains(column)) {
			return true;
		}
		// Otherwise only lowercase letters, digits and "_" qualify. For example, "ab_1" qualifies
		// and "Ab" does not.
		return column.matches("[a-z0-9_]+");
	}

	private void parseDclustLine(String line) {
		Vector tokens = StringTool.splitString(line, SetFileType.DELIMITER_DCLUST);
		for (Iterator it = tokens.iterator(); it.hasNext();) {
			String token = ((String) it.next()).trim();
			int index = token.indexOf(SetFileType.DELIMITER_DCLUST_SP_LOCUSTAG);
			// A token without the separator, or with it first or last, is skipped. Only the first
			// separator splits, so the locus tag keeps any later ones.
			if (index <= 0 || index == token.length() - 1) {
				continue;
			}
			addGeneInfo(token.substring(0, index), token.substring(index + 1));
		}
	}

	/**
	 * Null or blank values are dropped. Domain numbers are removed unless setRemoveDomain(false)
	 * was called, so tags that differ only by domain number become duplicates.
	 */
	private void addGeneInfo(String organismCode, String locusTag) {
		if (organismCode == null || locusTag == null) {
			return;
		}
		organismCode = organismCode.trim();
		locusTag = locusTag.trim();
		if (StringTool.isNull(organismCode) || StringTool.isNull(locusTag)) {
			return;
		}
		if (removeDomain) {
			locusTag = GeneUtil.removeDomainNo(locusTag);
		}
		geneInfoList.add(new GeneInfo(organismCode, locusTag));
	}

	/**
	 * Removes duplicate genes (same organism and locus tag), keeping the first.
	 */
	protected void afterProcess() {
		// The key comes from the organism and locus tag. Only the first occurrence is kept, and
		// the order of first appearance is kept.
		Map map = new LinkedHashMap();
		for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
			GeneInfo geneInfo = (GeneInfo) it.next();
			String key = GeneUtil.createOrganismLocusTagKey(geneInfo);
			if (!map.containsKey(key)) {
				map.put(key, geneInfo);
			}
		}
		// A new list replaces the old one, so a list fetched from getGeneInfoList earlier is not
		// deduplicated.
		geneInfoList = new ArrayList(map.values());
	}

	public List getGeneInfoList() {
		return geneInfoList;
	}
}
