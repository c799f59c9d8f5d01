/*
 * Fetches the values of one gene property for a set of organisms from the get-gene-property path
 * in URLList and turns them into GeneInfo records. parseOutputStringData handles one response line
 * at a time: it skips the first line and reads organism code, locus tag and value from each
 * tab-separated row. It keeps a single GeneInfo per organism/locus-tag key in geneInfoMap, and
 * getGeneInfoList returns those records sorted.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.InfoComparator;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * サーバから遺伝子プロパティをダウンロードするクラス
 *
 */
public class GeneInfoDownloader extends AbstractServerResourceAccesser {
	private static final String DELIMITER = "\t";
	private static final String DELIMITER_SP = ",";

	private Collection organismCodeC;
	private GeneInfoTitle geneInfoTitle;
	private Map geneInfoMap = new HashMap();
	/**
	 * Counts every line seen, including the skipped first one. It is never reset, so an instance
	 * parses one response only.
	 */
	private int dataCount = 0;

	public GeneInfoDownloader(GeneInfoTitle geneInfoTitle, Collection organismCodeC, Project project) throws UnsupportedEncodingException {
		this.geneInfoTitle = geneInfoTitle;
		this.organismCodeC = organismCodeC;
		setProject(project);
		setContextPath(URLList.getInstance().getGetGeneProp());
		setOptions();
	}

	public void parseOutputStringData(int lineNumber, String output) {
		// 1行目は読み飛ばす
		if (dataCount == 0) {
			dataCount ++;
			return;
		}

		// Only the first three fields are read, so each row needs at least three.
		List valueList = StringTool.splitString( output, DELIMITER );
		String organismCode = (String)valueList.get(0);
		String locusTag = (String)valueList.get(1);
		// The raw text is converted through the title's own type before it is stored.
		Object value = geneInfoTitle.getValueAsType(valueList.get(2));
		String geneKey = GeneUtil.createOrganismLocusTagKey( organismCode, locusTag);
		GeneInfo geneInfo = (GeneInfo)geneInfoMap.get( geneKey );
		// The first row for a gene creates its record and stores the organism code and server
		// locus tag, which getLocusTag and getKey use.
		if ( geneInfo == null ) {
			geneInfo = new GeneInfo();
			geneInfoMap.put( geneKey, geneInfo );
			geneInfo.putInfo( GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode );
			geneInfo.putInfo( GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locusTag );
		}
		// A multi-valued title appends every row to the gene's list, so a gene with 3 rows ends
		// with 3 values. A single-valued title keeps only the last row's value.
		if ( geneInfoTitle.isMulti() ) {
			List valueList2 = geneInfo.getMultiInfo( geneInfoTitle );
			valueList2.add( value );
			geneInfo.putMultiInfo( geneInfoTitle, valueList2 );
		} else {
			geneInfo.putInfo( geneInfoTitle, value );
		}
		dataCount++;
	}

	/**
	 * オプションを設定する
	 */
	private void setOptions() throws UnsupportedEncodingException {
		StringBuffer optionBuff = new StringBuffer();
		optionBuff.append("prop_name=" + Codec.encode(geneInfoTitle.getName()));
		// Organism codes are joined with commas and, unlike prop_name, are not URL-encoded.
		optionBuff.append("&spec=" + StringTool.conbineStrList(organismCodeC, DELIMITER_SP ));
		setOptions( optionBuff.toString() );
	}

	/**
	 * ダウンロードしたGeneInfoのリストを、組織コードとユーザLocusTagの順でソートして返す
	 * @return GeneInfoのリスト
	 */
	public List getGeneInfoList() {
		ArrayList list = new ArrayList( geneInfoMap.values() );
		List infoTitleList = new ArrayList();
		infoTitleList.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
		infoTitleList.add(GeneInfoTitle.TITLE_LOCUS_TAG_USER);
		Collections.sort( list, new InfoComparator( infoTitleList ) );
		return list;
	}
}
