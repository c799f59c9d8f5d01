/*
 * Describes one choice of PPM label text and turns a cluster into label strings for three places:
 * the HomCluster label, the cluster label and the row label. The fixed types (cluster ID, gene
 * name, function category) read cluster fields directly. Other types look up a value through
 * ClusterInfoFacade with whichever of the three info titles the factory set, and a missing title
 * or value gives null. equalsCondition compares the type and title keys but not the display name,
 * which lets the group find a matching choice after a rebuild.
 */
package cgdp.recog.ppm;

import cgdp.recog.coregenome.OrthologGroup;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.util.StringTool;

/**
 * PPM のラベル欄に表示する内容の選択肢です。
 * HomCluster ラベル（PPM の右端）、クラスタラベル（outgroup のとき右）、
 * 行（サブクラスタ）ラベル（左）の値の取り方を決めます。
 * 行ラベルは outgroup のときサブクラスタ、そうでなければクラスタの値です。
 */
public class PPMLabelCondition {

	/** 表示名 */
	private String name;

	/** PPMLabelType */
	private int ppmLabelType;

	/** 行がサブクラスタかどうか（outgroup のある表） */
	private boolean outgroup;

	/**
	 * Each of the three titles may be null, and a null title makes that place's label null for the
	 * info-based types.
	 */
	private ClusterInfoTitle homClusterInfoTitle;

	private ClusterInfoTitle clusterInfoTitle;

	private ClusterInfoTitle subClusterInfoTitle;

	public PPMLabelCondition(String name, int ppmLabelType, boolean outgroup) {
		this.name = name;
		this.ppmLabelType = ppmLabelType;
		this.outgroup = outgroup;
	}

	/**
	 * オーソロググループのラベルを返します（1: クラスタ ID、2: 代表遺伝子名、3: 参照遺伝子名）。
	 * それ以外の種類やラベルがない場合は null を返します。
	 */
	public static String getOrthologGroupLabel(OrthologGroup orthologGroup, int ppmLabelType) {
		// Works on an ortholog group rather than a cluster. The gene-name type prefers the
		// cluster's sub gene name and falls back to its gene name when StringTool.isNull is true
		// for it.
		if (PPMLabelType.isClusterId(ppmLabelType)) {
			return orthologGroup.getOrthologGroupId();
		} else if (PPMLabelType.isClusterGeneName(ppmLabelType)) {
			Cluster cluster = orthologGroup.getCluster();
			if (cluster == null) {
				return null;
			}
			String geneName = cluster.getSubGeneName();
			if (StringTool.isNull(geneName)) {
				geneName = cluster.getGeneName();
			}
			return geneName;
		} else if (PPMLabelType.isRefGeneName(ppmLabelType)) {
			return orthologGroup.getDisplayGeneName();
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public int getPpmLabelType() {
		return ppmLabelType;
	}

	public boolean isOutgroup() {
		return outgroup;
	}

	public ClusterInfoTitle getHomClusterInfoTitle() {
		return homClusterInfoTitle;
	}

	public void setHomClusterInfoTitle(ClusterInfoTitle homClusterInfoTitle) {
		this.homClusterInfoTitle = homClusterInfoTitle;
	}

	public ClusterInfoTitle getClusterInfoTitle() {
		return clusterInfoTitle;
	}

	public void setClusterInfoTitle(ClusterInfoTitle clusterInfoTitle) {
		this.clusterInfoTitle = clusterInfoTitle;
	}

	public ClusterInfoTitle getSubClusterInfoTitle() {
		return subClusterInfoTitle;
	}

	public void setSubClusterInfoTitle(ClusterInfoTitle subClusterInfoTitle) {
		this.subClusterInfoTitle = subClusterInfoTitle;
	}

	/**
	 * 属性項目のいずれかが与えられた属性項目と同じであれば true を返します。
	 */
	public boolean containsInfoTitle(AbstractInfoTitle infoTitle) {
		return equalsTitle(homClusterInfoTitle, infoTitle)
			|| equalsTitle(clusterInfoTitle, infoTitle)
			|| equalsTitle(subClusterInfoTitle, infoTitle);
	}

	private static boolean equalsTitle(AbstractInfoTitle t1, AbstractInfoTitle t2) {
		// Two null titles count as equal and a single null counts as different; otherwise keys are
		// compared with equalsKey, so distinct title objects with the same key match.
		if (t1 == null || t2 == null) {
			return t1 == t2;
		}
		return t1.equalsKey(t2.getKey());
	}

	/**
	 * 種類と属性項目が同じであれば true を返します。
	 */
	public boolean equalsCondition(PPMLabelCondition condition) {
		if (condition == null) {
			return false;
		}
		// The name is left out, so a condition built again by the factory equals the old one when
		// its type and all three title keys agree.
		return ppmLabelType == condition.ppmLabelType
			&& equalsTitle(homClusterInfoTitle, condition.homClusterInfoTitle)
			&& equalsTitle(clusterInfoTitle, condition.clusterInfoTitle)
			&& equalsTitle(subClusterInfoTitle, condition.subClusterInfoTitle);
	}

	/**
	 * HomCluster のラベルを返します。
	 */
	public String getHomClusterLabel(Cluster cluster, String domClustId) {
		// ID and gene-name types both show the HomCluster ID as a number string, or null when
		// Cluster.isNoValue says there is none. Function category falls through to the HomCluster
		// title, which its factory leaves null, so it yields null here.
		if (PPMLabelType.isClusterId(ppmLabelType) || PPMLabelType.isClusterGeneName(ppmLabelType)) {
			if (Cluster.isNoValue(cluster.getHomClusterId())) {
				return null;
			}
			return String.valueOf(cluster.getHomClusterId());
		}
		return getInfoLabel(cluster, homClusterInfoTitle, domClustId);
	}

	/**
	 * クラスタのラベルを返します。
	 */
	public String getClusterLabel(Cluster cluster, String domClustId) {
		// Function category is read directly at this level, unlike at the HomCluster level.
		if (PPMLabelType.isClusterId(ppmLabelType)) {
			return String.valueOf(cluster.getClusterId());
		} else if (PPMLabelType.isClusterGeneName(ppmLabelType)) {
			return cluster.getGeneName();
		} else if (PPMLabelType.isFuncNo(ppmLabelType)) {
			return cluster.getFunctionCategory();
		}
		return getInfoLabel(cluster, clusterInfoTitle, domClustId);
	}

	/**
	 * 行（outgroup のときサブクラスタ、そうでなければクラスタ）のラベルを返します。
	 */
	public String getSubClusterLabel(Cluster cluster, String domClustId) {
		// Without an outgroup the rows are clusters, so the three fixed types reuse
		// getClusterLabel. Other types use the row title, which the factory sets to the cluster
		// title for cluster-level info and for pattern coefficients.
		if (!outgroup) {
			if (PPMLabelType.isClusterId(ppmLabelType)
					|| PPMLabelType.isClusterGeneName(ppmLabelType)
					|| PPMLabelType.isFuncNo(ppmLabelType)) {
				return getClusterLabel(cluster, domClustId);
			}
			return getInfoLabel(cluster, subClusterInfoTitle, domClustId);
		}
		// With an outgroup the rows are subclusters: ID uses the display cluster ID, and gene name
		// prefers the sub gene name over the cluster gene name.
		if (PPMLabelType.isClusterId(ppmLabelType)) {
			return cluster.getDisplayClusterId();
		} else if (PPMLabelType.isClusterGeneName(ppmLabelType)) {
			String geneName = cluster.getSubGeneName();
			if (StringTool.isNull(geneName)) {
				geneName = cluster.getGeneName();
			}
			return geneName;
		} else if (PPMLabelType.isFuncNo(ppmLabelType)) {
			return cluster.getSubFunctionCategory();
		}
		return getInfoLabel(cluster, subClusterInfoTitle, domClustId);
	}

	private static String getInfoLabel(Cluster cluster, ClusterInfoTitle infoTitle, String domClustId) {
		if (infoTitle == null) {
			return null;
		}
		// A non-null value becomes text through String.valueOf, so a Double 0.5 gives "0.5".
		Object value = ClusterInfoFacade.getValue(cluster, infoTitle, domClustId);
		if (value == null) {
			return null;
		}
		return String.valueOf(value);
	}

	public String toString() {
		return name;
	}
}
