package cgdp.recog.data;

import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.Range;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * One gene record or domain record. A non-zero domainNo marks a domain of the locus, and direction
 * is 1 for the plus strand and -1 for the minus strand.
 */
public class Gene {
	private static final String LOCATION_KEYWORD_JOIN = "join";

	private static final String CDS = "cds";
	private static final String RNA = "rna";

	private static final int NO_VALUE = -1;

	private int id;

	private String udate;

	private String spid;

	private String organism;					// organism code

	private String locusTag;					// gene code

	private int domainNo;						// doamin no

	private String geneName;					// alternation gene code

	/**
	 * NO_VALUE here is overwritten by clear() in the constructor, so a new Gene starts with
	 * chromId 0. contigId keeps -1.
	 */
	private int chromId = NO_VALUE;				// chromosome id

	private int contigId = NO_VALUE;

	private int start;							// start location

	private int end;							// end location

	private int direction;						// position(+ or -)

	private String featureKey;					// feature key

	private String accession;					// accession

	private String gi;							// gi

	private String geneId;						// gene id

	private String description;					// product

	/**
	 * Not set by clear(), so location stays null until setLocation is called. isJoin and
	 * getExonRegionList() throw NullPointerException on a gene whose location was never set.
	 */
	private String location;

	private String translTable;

	private int codonStart;

	private int ntseq;

	private int aaseq;

	private int funccat;
	
	private int aalen;							// アミノ酸数
	
	private double position;						// 描画位置

	private int order;

	public Gene() {
		clear();
	}

	/**
	 * Gives the string fields "" so that isCDS and isRNA do not throw on a new Gene. Calling a
	 * setter with null brings that risk back.
	 */
	private void clear() {
		this.organism = "";	//$NON-NLS-1$
		this.locusTag = ""; // $NON-NLS-1$
		this.geneName = ""; // $NON-NLS-1$
		this.chromId = 0;
		this.start = 0;
		this.end = 0;
		this.direction = 0;
		this.featureKey = ""; //$NON-NLS-1$
		this.accession = ""; //$NON-NLS-1$
		this.gi = ""; //$NON-NLS-1$
		this.geneId = ""; //$NON-NLS-1$
		this.description = ""; //$NON-NLS-1$
	}

	public String getSpid() {
		return spid;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
	public void setOrganism(String organism) {
		this.organism = organism;
	}
	public void setLocusTag(String locusTag) {
		this.locusTag = locusTag;
	}
	public void setDomainNo(int domainNo) {
		this.domainNo = domainNo;
	}
	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}
	/**
	 * @param chromId The chromId to set.
	 */
	public void setChromId(int chromId) {
		this.chromId = chromId;
	}

	/**
	 * @return Returns the contigId.
	 */
	public int getContigId() {
		return contigId;
	}

	/**
	 * @param contigId The contigId to set.
	 */
	public void setContigId(int contigId) {
		this.contigId = contigId;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public void setEnd(int end) {
		this.end = end;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * @param featureKey The featureKey to set.
	 */
	public void setFeatureKey(String featureKey) {
		this.featureKey = featureKey;
	}

	/**
	 * @param accession The accession to set.
	 */
	public void setAccession(String accession) {
		this.accession = accession;
	}

	/**
	 * @param gi The gi to set.
	 */
	public void setGi(String gi) {
		this.gi = gi;
	}

	/**
	 * @param geneId The geneId to set.
	 */
	public void setGeneId(String geneId) {
		this.geneId = geneId;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the organism.
	 */
	public String getOrganism() {
		return organism;
	}
	/**
	 * @return Returns the locusTag.
	 */
	public String getLocusTag() {
		return locusTag;
	}
	/**
	 * @return the domainNo
	 */
	public int getDomainNo() {
		return domainNo;
	}
	/**
	 * @return "{locus-tag}({domain-no})"
	 */
	public String getLocusTagWithDomainNo() {
		String str = locusTag;
		if (isExistDomainNo())
			str += "(" + getDomainNo() + ")";
		
		return str;
	}
	/**
	 * @return ドメイン番号が存在するかどうか、0でなければtrue
	 */
	private boolean isExistDomainNo() {
		return getDomainNo() != 0;
	}
	/**
	 * @return Returns the name.
	 */
	public String getGeneName() {
		return geneName;
	}
	/**
	 * @return Returns the chromId.
	 */
	public int getChromId() {
		return chromId;
	}
	/**
	 * @return Returns the start.
	 */
	public int getStart() {
		return start;
	}
	/**
	 * @return Returns the end.
	 */
	public int getEnd() {
		return end;
	}
	/**
	 * @return Returns the length.
	 */
	public int getLength() {
		return GeneUtil.getDNALength(this.getStart(), this.getEnd());
	}

	/**
	 * @return Returns the direction.
	 */
	public int getDirection() {
		return direction;
	}
	/**
	 * @return 表示方向(+;-)を返す。
	 */
	public String getDisplayDirection() {
		// Any value other than 1, including 0, is displayed as "-". isNegative, however, is true
		// only for -1.
		return getDirection() == 1 ? "+" : "-"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	public boolean isPositive() {
		return isPositive(this.getDirection());
	}
	public boolean isNegative() {
		return isNegative(this.getDirection());
	}
	public static boolean isPositive(int direction) {
		return direction == 1;
	}
	public static boolean isNegative(int direction) {
		return direction == -1;
	}
	/**
	 * @return Returns the featureKey.
	 */
	public String getFeatureKey() {
		return featureKey;
	}

	/**
	 * @return trueの場合はCDSデータ
	 */
	public boolean isCDS() {
		// Compared case-insensitively, so "CDS" and "cds" both match.
		return getFeatureKey().toLowerCase().equals(CDS);
	}
	/**
	 * @return trueの場合はrRNA or tRNA or snRNA or xRNAデータ
	 */
	public boolean isRNA() {
		// Substring match, so rRNA, tRNA, ncRNA and any key containing "rna" all match.
		return getFeatureKey().toLowerCase().indexOf(RNA) != -1;
	}
	/**
	 * @return Returns the accession.
	 */
	public String getAccession() {
		return accession;
	}

	/**
	 * @return Returns the gi.
	 */
	public String getGi() {
		return gi;
	}

	/**
	 * @return Returns the geneId.
	 */
	public String getGeneId() {
		return geneId;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return Returns the location.(join(4667..5163)など)
	 */
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return Returns the aalen.
	 */
	public int getAalen() {
		return aalen;
	}
	public void setAalen(int aalen) {
		this.aalen = aalen;
	}

	/**
	 * @param position The position to set.
	 */
	public void setPosition(double position) {
		this.position = position;
	}

	/**
	 * @return Returns the position.
	 */
	public double getPosition() {
		return position;
	}

	/**
	 * @return Returns the order.
	 */
	public int getOrder() {
		return order;
	}
	/**
	 * @param order The order to set.
	 */
	public void setOrder(int order) {
		this.order = order;
	}
	/**
	 * @return 発現領域長を返す。
	 */
	public int getRange() {
		// Both ends are inclusive. For example, start 100 and end 250 give 151. getLength
		// delegates to GeneUtil instead.
		return end  - start + 1;
	}
	/**
	 * @return locationから抽出された領域情報を返す。重複は考慮していない。
	 */
	public List getExonRegionList() {
		return getExonRegionList(this.getLocation());
	}
	/**
	 * locationから抽出された領域情報を返す。重複は考慮していない。
	 * 
	 * @param location_str 二重になっている括弧は無視
	 * @return locationから抽出された領域情報
	 */
	public static List getExonRegionList(String location_str) {
		// The last "(" and the first ")" are used, so "complement(join(1..5,9..12))" reduces to
		// "1..5,9..12". A location with no "(" is parsed from its start.
		// Brackets that wrap a single region list, such as "complement(1..5)", are unwrapped first.
		location_str = location_str.replaceAll("[A-Za-z]+\\(([^()]*)\\)", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
		int startIndex = location_str.lastIndexOf("("); //$NON-NLS-1$

		// 括弧が無い場合は先頭から
		if (startIndex == -1) {
			startIndex = 0;
		}
		else {
			startIndex++;
		}

		int endIndex = location_str.indexOf(")"); //$NON-NLS-1$
		if (endIndex == -1) endIndex = location_str.length();

		location_str = location_str.substring(startIndex, endIndex);
		// The partial-end markers "<" and ">" are dropped, so "<1..>50" gives the range 1 to 50.
		location_str = location_str.replaceAll("<", ""); //$NON-NLS-1$ //$NON-NLS-2$
		location_str = location_str.replaceAll(">", ""); //$NON-NLS-1$ //$NON-NLS-2$

		Vector location_vec = StringTool.splitString(location_str, ","); //$NON-NLS-1$
		List regionList = new ArrayList();
		for (Iterator it = location_vec.iterator(); it.hasNext();) {
			String str = (String)it.next();
			Vector range_vec = StringTool.splitString(str, ".."); //$NON-NLS-1$
			// A single position such as "42" gives Range(42,42). Any non-numeric token, such as an
			// accession prefix like "X:1..5", throws NumberFormatException.
			int from = Integer.parseInt(((String)range_vec.get(0)));
			int to = from;
			if (range_vec.size() == 2) {
				to = Integer.parseInt((String)range_vec.get(1));
			}

			regionList.add(new Range(from, to));
		}

		return regionList;
	}

	/**
	 * @return trueの場合、2領域以上になるのでsplitなどは接続させる必要がある
	 */
	public boolean isJoin( ) {
		// True whenever the location text contains "join", even inside a longer word.
		return this.getLocation().indexOf(LOCATION_KEYWORD_JOIN) != -1;
	}

	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return Returns the udate.
	 */
	public String getUdate() {
		return udate;
	}

	/**
	 * @param udate The udate to set.
	 */
	public void setUdate(String udate) {
		this.udate = udate;
	}

	/**
	 * @return Returns the translTable.
	 */
	public String getTranslTable() {
		return translTable;
	}

	/**
	 * @param translTable The translTable to set.
	 */
	public void setTranslTable(String translTable) {
		this.translTable = translTable;
	}

	/**
	 * @return Returns the codonStart.
	 */
	public int getCodonStart() {
		return codonStart;
	}

	/**
	 * @param codonStart The codonStart to set.
	 */
	public void setCodonStart(int codonStart) {
		this.codonStart = codonStart;
	}

	/**
	 * @return Returns the ntseq.
	 */
	public int getNtseq() {
		return ntseq;
	}

	/**
	 * @param ntseq The ntseq to set.
	 */
	public void setNtseq(int ntseq) {
		this.ntseq = ntseq;
	}

	/**
	 * @return Returns the aaseq.
	 */
	public int getAaseq() {
		return aaseq;
	}

	/**
	 * @param aaseq The aaseq to set.
	 */
	public void setAaseq(int aaseq) {
		this.aaseq = aaseq;
	}

	/**
	 * @return Returns the funccat.
	 */
	public int getFunccat() {
		return funccat;
	}

	/**
	 * @param funccat The funccat to set.
	 */
	public void setFunccat(int funccat) {
		this.funccat = funccat;
	}
}
