/*
 * Writes taxonomy mapping results to a tab-separated file. The file has a "#Cluster" header, then
 * one row per TaxMapInfo: cluster key, organism and locus tag, and lower and upper ranks each with
 * score and distance. The header matches the line TaxMapDownloader skips.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class export taxonomy mapping data to a file.
 */
public class TaxMapExporter extends FileExporter {
	private static final String HEADER = "#Cluster\tName\tlower(score,pam)\tupper(score,pam)";
	private static final String DELIMITER = "\t";
	/**
	 * Written in place of a cluster key that TaxMapInfo.isNoValue marks as having no value.
	 */
	private static final String NO_CLUSTER_ID = "-1";
	private String filepath;
	private List taxMapInfoList = new ArrayList();

	/**
	 * Keeps the caller's list, so rows follow that list's order at export time.
	 */
	public TaxMapExporter(String filepath, List taxMapInfoList) {
		this.filepath = filepath;
		this.taxMapInfoList = taxMapInfoList;
	}

	protected String getContents() {
		StringBuffer sb = new StringBuffer();
		//ヘッダ行
		sb.append(HEADER);
		sb.append(FileUtil.LINE_SEPARETOR);
		// データ部分
		for (Iterator i = taxMapInfoList.iterator(); i.hasNext();) {
			TaxMapInfo taxMapInfo = (TaxMapInfo)i.next();
			//#Cluster
			sb.append((TaxMapInfo.isNoValue(taxMapInfo.getKey())) ? NO_CLUSTER_ID : taxMapInfo.getKey());
			sb.append(DELIMITER);
			//Name
			//->生物種:locustag
			String organismLocuTag = createOrganismLocusTagSentence(taxMapInfo);
			sb.append(organismLocuTag);
			sb.append(DELIMITER);
			//lower(score,pam)
			String lowerRank = createRankSentence(taxMapInfo.getLowerName(), taxMapInfo.getLowerScore(), taxMapInfo.getLowerDist());
			sb.append(lowerRank);
			sb.append(DELIMITER);
			//upper(score,pam)
			String upperRank = createRankSentence(taxMapInfo.getUpperName(), taxMapInfo.getUpperScore(), taxMapInfo.getUpperDist());
			sb.append(upperRank);
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		return sb.toString();			
	}

	private static String createOrganismLocusTagSentence(TaxMapInfo taxMapInfo) {
		// Joins the organism code and locus tag with a colon, for example "abc" and "gene1" give
		// "abc:gene1".
		return taxMapInfo.getOrganismCode() + ":" + taxMapInfo.getLocusTag();
	}

	/**
	 * Gives an empty cell when the rank name is null or blank. Otherwise doubles print in Java's
	 * default form, so "genus", 85.0 and 12.5 give "genus(85.0,12.5)".
	 */
	private static String createRankSentence(String rankName, double score, double dist) {
		if (StringTool.isNull(rankName)) {
			return "";
		}
		return rankName + "(" + score + "," + dist + ")";
	}

	protected String getFilepath() {
		return this.filepath;
	}	
}
