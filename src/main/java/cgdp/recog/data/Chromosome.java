package cgdp.recog.data;

/**
 * 染色体、プラスミドを表すクラス。
 *
 */
public class Chromosome {

	public static final String TYPE_CHROMOSOME = "chromosome";
	public static final String TYPE_CONTIG = "contig";

	public static final String CIRCULAR = "circular";
	public static final String LINEAR = "linear";

	/** ID */
	private int id;

	private String spid;

	private String genome;

	/** Chromosome名 */
	private String name;

	/** 配列No. */
	private String seqNo;

	/** 種類 */
	private String type;

	/** アクセスナンバー */
	private String accession;

	/** GI */
	private String gi;

	/** 全塩基配列 */
	private String seq;

	/** 塩基配列の長さ */
	private int seqLength;

	/** 遺伝子数 */
	private int countGene;

	/** ステータス */
	private String status;

	/** 生物種コード */
	private String organismCode = "";
	/** shape */
	private String shape = LINEAR;

	/** 長さ */
	private int length;

	/**
	 * Chromosomeオブジェクトを作成する。
	 */
	public Chromosome() {
	}

	/**
	 * IDを設定する。
	 *
	 * @param id ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * spid を設定する。
	 *
	 * @param spid spid
	 */
	public void setSpid(String spid) {
		this.spid = spid;
	}

	/**
	 *
	 * @return spid
	 */
	public String getSpid() {
		return this.spid;
	}

	/**
	 * 生物種コードを設定する。
	 *
	 * @param organismCode 生物種コード
	 */
	public void setOrganismCode(String organismCode) {
		this.organismCode = organismCode;
	}

	/**
	 * 長さを設定する。
	 *
	 * @param length 長さ
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * IDを返す。
	 *
	 * @return ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * 生物種コードを返す。
	 *
	 * @return 生物種コード
	 */
	public String getOrganismCode() {
		return organismCode;
	}

	/**
	 * 環状かどうかを返す。
	 *
	 * @return 環状の場合は true, 線状の場合は false
	 */
	public boolean isCircular() {
		// Any shape other than the exact lowercase "circular" counts as linear, and so does null.
		return isCircular(getShape());
	}

	/**
	 * 長さを返す。
	 *
	 * @return 長さ
	 */
	public int getLength() {
		return length;
	}

	/**
	 * shape を返す。
	 *
	 * @return shape
	 */
	public String getShape() {
		return shape;
	}

	/**
	 * shape を設定する。
	 *
	 * @param shape shape
	 */
	public void setShape(String shape) {
		this.shape = shape;
	}

	/**
	 * 指定した shape が環状かどうかを返す。
	 *
	 * @param shape shape
	 * @return 環状の場合は true, それ以外は false
	 */
	public static boolean isCircular(String shape) {
		if (shape == null) {
			return false;
		}

		if (shape.equals(CIRCULAR)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Chromosome名を返す。
	 *
	 * @return Chromosome名
	 */
	public String getName() {
		return name;
	}

	/**
	 * 種類と Chromosome名をつないだ表示名を返す。
	 *
	 * @return 表示名
	 */
	public String getDisplayName() {
		String displayName = "";
		displayName = this.getType() + " " + this.getName();
		return displayName;
	}

	/**
	 * Chromosome名を設定する。
	 *
	 * @param name Chromosome名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return 配列No.
	 */
	public String getSeqNo() {
		return seqNo;
	}

	/**
	 * @param seqNo 配列No.
	 */
	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	/**
	 * @return 種類
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type 種類
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return 種類が chromosome の場合は true
	 */
	public boolean isChromosome() {
		// Throws if the type was never set. The comparison ignores case.
		return (this.getType().toLowerCase()).equals(TYPE_CHROMOSOME);
	}

	/**
	 * @return 種類が contig の場合は true
	 */
	public boolean isContig() {
		// Same null rule as isChromosome.
		return (this.getType().toLowerCase()).equals(TYPE_CONTIG);
	}

	/**
	 * @return アクセスナンバー
	 */
	public String getAccession() {
		return accession;
	}

	/**
	 * @param accession アクセスナンバー
	 */
	public void setAccession(String accession) {
		this.accession = accession;
	}

	/**
	 * @return GI
	 */
	public String getGi() {
		return gi;
	}

	/**
	 * @param gi GI
	 */
	public void setGi(String gi) {
		this.gi = gi;
	}

	/**
	 * @return 全塩基配列
	 */
	public String getSeq() {
		return seq;
	}

	/**
	 * @param seq 全塩基配列
	 */
	public void setSeq(String seq) {
		this.seq = seq;
	}

	/**
	 * @return 遺伝子数
	 */
	public int getCountGene() {
		return countGene;
	}

	/**
	 * @param countGene 遺伝子数
	 */
	public void setCountGene(int countGene) {
		this.countGene = countGene;
	}

	/**
	 * @return 塩基配列の長さ
	 */
	public int getSeqLength() {
		return seqLength;
	}

	/**
	 * @param seqLength 塩基配列の長さ
	 */
	public void setSeqLength(int seqLength) {
		this.seqLength = seqLength;
	}

	/**
	 * @return ステータス
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status ステータス
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return genome
	 */
	public String getGenome() {
		return genome;
	}

	/**
	 * @param genome genome
	 */
	public void setGenome(String genome) {
		this.genome = genome;
	}

	/**
	 * このクラスのIDと一致するか
	 * @param chromID IDの数値
	 */
	public boolean equalsChromId(int chromID) {
		return (this.getId() == chromID);
	}

	@Override
	public String toString(){
		return name + " " + genome;
	}
}
