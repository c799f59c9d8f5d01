/*
 * Static builders for the PPMLabelCondition choices. Each one sets a display name and a label
 * type, then fills only the info titles that type needs. ID, gene name and function category get
 * no titles, score and dist get all three levels, and pattern coefficient gets the cluster and row
 * titles. createInfoLabelCondition places a registered title at the level its info type names. The
 * outgroup flag is stored and also decides which titles the row label uses.
 */
package cgdp.recog.ppm;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.option.ClusterMode;

/**
 * PPMLabelCondition を生成するクラスです。
 */
public class PPMLabelConditionFactory {

	public static final String NAME_CLUSTER_ID = "Cluster ID";
	public static final String NAME_GENE_NAME = "Gene name";
	public static final String NAME_SCORE = "Score";
	public static final String NAME_DIST = "Dist";
	public static final String NAME_FUNC_NO = "Function category";
	public static final String NAME_PATTERN_COEF = "Pattern coefficient";

	private PPMLabelConditionFactory() {
	}

	/**
	 * The three fixed types leave every title null because PPMLabelCondition reads their values
	 * from cluster fields; any path that falls through to an info lookup then yields null.
	 */
	public static PPMLabelCondition createClusterIdLabelCondition(boolean isOutgroup) {
		return new PPMLabelCondition(NAME_CLUSTER_ID, PPMLabelType.CLUSTER_ID, isOutgroup);
	}

	public static PPMLabelCondition createGeneNameLabelCondition(boolean isOutgroup) {
		return new PPMLabelCondition(NAME_GENE_NAME, PPMLabelType.CLUSTER_GENE_NAME, isOutgroup);
	}

	public static PPMLabelCondition createFuncNoLabelCondition(boolean isOutgroup) {
		return new PPMLabelCondition(NAME_FUNC_NO, PPMLabelType.FUNC_NO, isOutgroup);
	}

	/**
	 * Score / Dist のラベル（HCScore/CScore/SCScore、HCDist/CDist/SCDist）を作ります。
	 */
	public static PPMLabelCondition createScoreLabelCondition(boolean isOutgroup) {
		// Titles are looked up by position. HOM_CLUSTER feeds the HomCluster label, RIGHT the
		// cluster label and LEFT the row label, and the outgroup flag is passed so
		// PPMLabelLocation can pick the row's level. Each result must be a ClusterInfoTitle for
		// the casts to hold.
		PPMLabelCondition condition =
			new PPMLabelCondition(NAME_SCORE, PPMLabelType.CLUSTER_SCORE, isOutgroup);
		condition.setHomClusterInfoTitle((ClusterInfoTitle) PPMLabelLocation.getScoreTitle(
				PPMLabelLocation.HOM_CLUSTER, isOutgroup));
		condition.setClusterInfoTitle((ClusterInfoTitle) PPMLabelLocation.getScoreTitle(
				PPMLabelLocation.RIGHT, isOutgroup));
		condition.setSubClusterInfoTitle((ClusterInfoTitle) PPMLabelLocation.getScoreTitle(
				PPMLabelLocation.LEFT, isOutgroup));
		return condition;
	}

	public static PPMLabelCondition createDistLabelCondition(boolean isOutgroup) {
		PPMLabelCondition condition =
			new PPMLabelCondition(NAME_DIST, PPMLabelType.CLUSTER_DIST, isOutgroup);
		condition.setHomClusterInfoTitle((ClusterInfoTitle) PPMLabelLocation.getDistTitle(
				PPMLabelLocation.HOM_CLUSTER, isOutgroup));
		condition.setClusterInfoTitle((ClusterInfoTitle) PPMLabelLocation.getDistTitle(
				PPMLabelLocation.RIGHT, isOutgroup));
		condition.setSubClusterInfoTitle((ClusterInfoTitle) PPMLabelLocation.getDistTitle(
				PPMLabelLocation.LEFT, isOutgroup));
		return condition;
	}

	/**
	 * パターン係数のラベルを作ります。クラスタには CPatternCoef、
	 * 行には outgroup のとき SCPatternCoef、そうでなければ CPatternCoef を使います。
	 */
	public static PPMLabelCondition createPatternCoefLabelCondition(boolean isOutgroup) {
		PPMLabelCondition condition =
			new PPMLabelCondition(NAME_PATTERN_COEF, PPMLabelType.PATTERN_COEF, isOutgroup);
		// One cluster-level title serves the cluster label. For the rows, an outgroup table needs
		// the subcluster title; otherwise the rows are clusters and share this same title object.
		ClusterInfoTitle clusterTitle =
			(ClusterInfoTitle) ClusterInfoUtil.getPatternCoefTitle(ClusterMode.BASE_CLUSTER);
		condition.setClusterInfoTitle(clusterTitle);
		if (isOutgroup) {
			condition.setSubClusterInfoTitle((ClusterInfoTitle)
					ClusterInfoUtil.getPatternCoefTitle(ClusterMode.BASE_SUBCLUSTER));
		} else {
			condition.setSubClusterInfoTitle(clusterTitle);
		}
		return condition;
	}

	/**
	 * 登録されたクラスタ系属性のラベルを作ります。属性のレベルの欄にだけ値を表示します。
	 */
	public static PPMLabelCondition createInfoLabelCondition(AbstractInfoTitle infoTitle,
			boolean isOutgroup) {
		// The cast requires a ClusterInfoTitle, and the title's own name becomes the display name
		// of the choice.
		ClusterInfoTitle title = (ClusterInfoTitle) infoTitle;
		PPMLabelCondition condition = new PPMLabelCondition(
				title.getName(), PPMLabelType.REG_CLUSTER_INFO, isOutgroup);
		int infoType = title.getInfoType();
		// Example: a cluster-level title with outgroup true is set only for the cluster label, so
		// the row title stays null and the subcluster rows show no label. With outgroup false the
		// same title is set for both places.
		if (ClusterInfoType.isHomCluster(infoType)) {
			condition.setHomClusterInfoTitle(title);
		} else if (ClusterInfoType.isSubCluster(infoType)) {
			condition.setSubClusterInfoTitle(title);
		} else {
			condition.setClusterInfoTitle(title);
			if (!isOutgroup) {
				condition.setSubClusterInfoTitle(title);
			}
		}
		return condition;
	}
}
