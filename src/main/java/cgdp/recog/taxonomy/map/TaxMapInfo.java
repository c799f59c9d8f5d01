/*
 * Holds one gene's mapping result and its cluster key. The key either comes straight from the file
 * through setKey or is rebuilt by updateKey whenever setClusterId or setSubClusterId runs.
 * setClusterId clears the sub cluster, so it must be called before setSubClusterId, or the sub
 * cluster is lost. The lower and upper taxon fields are plain values: null names and 0 scores
 * until set.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.StringTool;

/**
 * 1 遺伝子の taxonomy mapping の結果です。
 * 遺伝子（生物種、LocusTag（ドメイン番号付きのこともある））、クラスタ、
 * 最も下位の分類群（名前、スコア、PAM 距離）と上位の分類群を保持します。
 */
public class TaxMapInfo {

	/** クラスタがないことをあらわすキー */
	public static final String NO_VALUE = "-1";

	/** サブクラスタ ID が未設定であることをあらわす値 */
	private static final int NO_SUB_CLUSTER_ID = Integer.MIN_VALUE;

	private String organismCode;
	private String locusTag;

	/** クラスタのキー（"クラスタID" または "クラスタID.サブクラスタID"、なければ "-1"） */
	private String key = NO_VALUE;
	/**
	 * Read only by updateKey; a key given through setKey leaves these at -1 and unset.
	 */
	private int clusterId = -1;
	private int subClusterId = NO_SUB_CLUSTER_ID;

	private String lowerName;
	private double lowerScore;
	private double lowerDist;
	private String upperName;
	private double upperScore;
	private double upperDist;

	public TaxMapInfo() {
	}

	/**
	 * クラスタのキーが値なし（null、空、"-1"）であれば true を返します。
	 */
	public static boolean isNoValue(String key) {
		// Surrounding spaces are ignored, so " -1 " also counts as no value.
		return StringTool.isNull(key) || NO_VALUE.equals(key.trim());
	}

	public String getOrganismCode() {
		return organismCode;
	}

	public void setOrganismCode(String organismCode) {
		this.organismCode = organismCode;
	}

	public String getLocusTag() {
		return locusTag;
	}

	public void setLocusTag(String locusTag) {
		this.locusTag = locusTag;
	}

	/**
	 * クラスタのキーを返します。
	 */
	public String getKey() {
		return key;
	}

	/**
	 * クラスタのキーを設定します（ファイルから読んだ値）。
	 */
	void setKey(String key) {
		this.key = key;
	}

	/**
	 * クラスタ ID を設定します。-1 はクラスタなしです。サブクラスタ ID はクリアします。
	 */
	public void setClusterId(int clusterId) {
		this.clusterId = clusterId;
		this.subClusterId = NO_SUB_CLUSTER_ID;
		updateKey();
	}

	public void setSubClusterId(int subClusterId) {
		this.subClusterId = subClusterId;
		updateKey();
	}

	private void updateKey() {
		// Example: setClusterId(12) gives "12", a following setSubClusterId(3) gives "12.3", and
		// cluster -1 gives "-1" whatever the sub cluster is.
		if (clusterId == -1) {
			key = NO_VALUE;
		} else if (subClusterId == NO_SUB_CLUSTER_ID) {
			key = String.valueOf(clusterId);
		} else {
			key = clusterId + "." + subClusterId;
		}
	}

	public String getLowerName() {
		return lowerName;
	}

	public void setLowerName(String lowerName) {
		this.lowerName = lowerName;
	}

	public double getLowerScore() {
		return lowerScore;
	}

	public void setLowerScore(double lowerScore) {
		this.lowerScore = lowerScore;
	}

	public double getLowerDist() {
		return lowerDist;
	}

	public void setLowerDist(double lowerDist) {
		this.lowerDist = lowerDist;
	}

	public String getUpperName() {
		return upperName;
	}

	public void setUpperName(String upperName) {
		this.upperName = upperName;
	}

	public double getUpperScore() {
		return upperScore;
	}

	public void setUpperScore(double upperScore) {
		this.upperScore = upperScore;
	}

	public double getUpperDist() {
		return upperDist;
	}

	public void setUpperDist(double upperDist) {
		this.upperDist = upperDist;
	}

	public String toString() {
		// Names are written without the (score,dist) part, and a null organism code prints as
		// "null:tag".
		return key + "\t" + organismCode + ":" + locusTag + "\t" + lowerName + "\t" + upperName;
	}
}
