/*
 * Holds one placement row of a map: an organism code, a chromosome and contig, a sequence number,
 * an order number, a from/to range and a strand direction. A row can also be a gap, made by
 * createGapMapRecode or setGap. Unset contig and chromosome ids come back as NO_VALUE, which
 * isNoValue tests. An order number that was never set stays at NO_VALUE_ORDER. Gap rows report
 * direction 0 whatever their GeneDirection holds.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.Contig;
import cgdp.recog.util.GeneDirection;

public class MapRecode {

	/**
	 * Sentinel that getContigId and getChrId return when the contig or chromosome is null.
	 */
	static final int NO_VALUE = Integer.MIN_VALUE;
	static final int NO_VALUE_ORDER = Integer.MAX_VALUE;
	
	static final int CONTIG = 1;
	static final int GAP = 2;
	private int type = CONTIG;
	
	private String organismCode;
	private Chromosome chromosome;
	private Contig contig;
	private String seqNo;
	/**
	 * Starts equal to NO_VALUE_ORDER, so a new record reports isNoOrderNo() as true until
	 * setOrderNo is called.
	 */
	private int orderNo = Integer.MAX_VALUE;
	/**
	 * With from 1 and to 0, a new record has getLength() of 0.
	 */
	private int from = 1;
	private int to = 0;
	private GeneDirection geneDirection = new GeneDirection();

	public MapRecode() {}
	
	public static MapRecode createGapMapRecode() {
		MapRecode mapRecode = new MapRecode();
		mapRecode.setType(GAP);
		return mapRecode;
	}
	
	public String getOrganismCode() {
		return organismCode;
	}


	public void setOrganismCode(String organismCode) {
		this.organismCode = organismCode;
	}

	public void setContig(Contig contig) {
		this.contig = contig;
	}
	
	public Contig getContig() {
		return contig;
	}	
	
	public int getContigId() {
		if(isExistContig() == false) {
			return NO_VALUE;
		}
		return contig.getId();
	}
	
	private boolean isExistContig() {
		return contig != null;
	}
	
	public void setChromosome(Chromosome chromosome) {
		this.chromosome = chromosome;
	}
	
	public Chromosome getChromosome() {
		return chromosome;
	}
	
	public boolean isExistChromosome() {
		return (getChromosome() != null);
	}
	
	public int getChrId() {
		if(isExistChromosome() == false) {
			return NO_VALUE;
		}
		return getChromosome().getId();
	}
	
	public String getChrNo() {
		return getChromosome().getName();
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * 順序未設定の場合trueを返す
	 */
	public boolean isNoOrderNo() {
		return getOrderNo() == NO_VALUE_ORDER;
	}
	
	public int getFrom() {
		return from;
	}

	public void setFrom(int i) {
		from = i;
	}

	public int getTo() {
		return to;
	}

	public void setTo(int i) {
		to = i;
	}

	/**
	 * 遺伝子範囲の長さを返す
	 */
	public int getLength() {
		// Inclusive length: from 10 to 20 gives 20 - 10 + 1 = 11, and the defaults 1 and 0 give 0.
		return Math.abs(getTo() - getFrom() + 1);
	}
		
	/**
	 * 遺伝子範囲が存在する鎖を指定する
	 * 遺伝子範囲の方向を指定する。
	 * @param direction
	 */
	public void setDirection(short direction) {
		geneDirection.setDirection(direction);
	}
	

	/**
	 * 遺伝子範囲が存在する鎖を取得する
	 * 遺伝子範囲の方向を取得する。ギャップの場合は0を返す。
	 * @return 存在する鎖（順鎖、あるいは、逆鎖）
	 */
	public int getDirection() {
		// The gap check runs first, so a gap reports 0 even if a direction was set on it.
		if(isGap()) return 0;

		return geneDirection.getDirection();
	}
	
	/**
	 * 順鎖か確認
	 */
	public boolean isPositive() {
		return geneDirection.isPositive();
	}

	/**
	 * 逆鎖か確認
	 */
	public boolean isNegative() {
		return geneDirection.isNegative();
	}

	/**
	 * 遺伝子の方向未設定の場合にtrueを返す
	 */
	public boolean isNoDirection() {
		return geneDirection.isNoSet();
	}
	
	public GeneDirection getGeneDirection() {
		return geneDirection;
	}
	
	public void setGeneDirection(GeneDirection geneDirection) {
		this.geneDirection = geneDirection;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public boolean isContig() {
		return getType() == CONTIG;
	}
	
	public boolean isGap() {
		return getType() == GAP;
	}
	
	public void setGap() {
		setType(GAP);
	}
	
	public static boolean isNoValue(int value) {
		return value == NO_VALUE;
	}
	
	public boolean equalsContig(MapRecode mapRecode) {
		// Returns false when either side has no contig; otherwise it delegates to equalsChromId on
		// this contig, passing the other contig's id.
		if((getContig() != null) && (mapRecode.getContig() != null)) {
			return getContig().equalsChromId(mapRecode.getContig().getId());
		}
		return false;
	}
	
	
}
