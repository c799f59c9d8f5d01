/*
 * Holds the PPM label choices for one cluster table and the selected choice. initCondition
 * rebuilds the list from the fixed choices plus the table's PPM-label info titles. It then keeps
 * the old selection when findCondition finds an equal choice by type and title keys. setCondition
 * adds or replaces a choice and selects it. A pattern-coefficient choice is rebuilt only when the
 * previous list already held one.
 */
package cgdp.recog.ppm;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * クラスタ表が提供する PPM ラベルの選択肢と、選択中の選択肢です。
 */
public class PPMLabelConditionGroup {

	/** 個別の選択肢を持つので登録属性としては出さないシステム属性キー */
	private static final Set FIXED_KEY_SET = new HashSet();
	static {
		FIXED_KEY_SET.add(ClusterInfoTitle.KEY_HOMCLUSTER_SCORE);
		FIXED_KEY_SET.add(ClusterInfoTitle.KEY_CLUSTER_SCORE);
		FIXED_KEY_SET.add(ClusterInfoTitle.KEY_SUBCLUSTER_SCORE);
		FIXED_KEY_SET.add(ClusterInfoTitle.KEY_HOMCLUSTER_DIST);
		FIXED_KEY_SET.add(ClusterInfoTitle.KEY_CLUSTER_DIST);
		FIXED_KEY_SET.add(ClusterInfoTitle.KEY_SUBCLUSTER_DIST);
		FIXED_KEY_SET.add(ClusterInfoTitle.KEY_CLUSTER_PATTERN_COEF);
		FIXED_KEY_SET.add(ClusterInfoTitle.KEY_SUBCLUSTER_PATTERN_COEF);
	}

	private List conditionList = new ArrayList();

	private PPMLabelCondition selectedCondition;

	public PPMLabelConditionGroup() {
	}

	/**
	 * 選択肢を作り直します（ID、遺伝子名、Score、Dist、機能カテゴリ、
	 * PPM ラベルに使うクラスタ系属性、パターン係数があればパターン係数）。
	 * 選択中の選択肢が新しい一覧にあればそれを、なければ遺伝子名を選択します。
	 */
	public void initCondition(ClusterTbl clusterTbl) {
		boolean outgroup = clusterTbl.isOutgroup();
		// Read from the old list before it is replaced, so a pattern-coefficient choice present
		// before the rebuild, for example one added through setCondition, is created again afresh.
		PPMLabelCondition patternCoefCondition = getPatternCoefCondition();
		// Kept so the selection can be matched in the new list, which holds fresh objects that the
		// old reference is not a member of.
		PPMLabelCondition oldSelected = selectedCondition;

		conditionList = new ArrayList();
		conditionList.add(PPMLabelConditionFactory.createClusterIdLabelCondition(outgroup));
		PPMLabelCondition geneNameCondition =
			PPMLabelConditionFactory.createGeneNameLabelCondition(outgroup);
		conditionList.add(geneNameCondition);
		conditionList.add(PPMLabelConditionFactory.createScoreLabelCondition(outgroup));
		conditionList.add(PPMLabelConditionFactory.createDistLabelCondition(outgroup));
		conditionList.add(PPMLabelConditionFactory.createFuncNoLabelCondition(outgroup));

		List titleList = ClusterInfoFacade.getInfoTitleListByAnalysisKey(
				AnalysisUseType.KEY_USE_PPMLABEL, clusterTbl);
		for (Iterator it = titleList.iterator(); it.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) it.next();
			// Example: a table whose PPM-label titles include the cluster score key gets no extra
			// registered choice for it, because the Score choice already reads that title.
			if (isFixedKey(title)) {
				continue;
			}
			conditionList.add(PPMLabelConditionFactory.createInfoLabelCondition(title, outgroup));
		}
		if (patternCoefCondition != null) {
			conditionList.add(PPMLabelConditionFactory.createPatternCoefLabelCondition(outgroup));
		}

		// equalsCondition ignores names, so the rebuilt object with the same type and title keys
		// is selected in place of the old one. When nothing matches, for example a registered
		// attribute the table no longer offers, gene name is selected.
		selectedCondition = findCondition(oldSelected);
		if (selectedCondition == null) {
			selectedCondition = geneNameCondition;
		}
	}

	private static boolean isFixedKey(AbstractInfoTitle title) {
		for (Iterator it = FIXED_KEY_SET.iterator(); it.hasNext();) {
			// Uses equalsKey instead of a set lookup, so whatever key comparison the title defines
			// applies.
			if (title.equalsKey((String) it.next())) {
				return true;
			}
		}
		return false;
	}

	private PPMLabelCondition getPatternCoefCondition() {
		for (Iterator it = conditionList.iterator(); it.hasNext();) {
			PPMLabelCondition condition = (PPMLabelCondition) it.next();
			if (PPMLabelType.isPatternCoef(condition.getPpmLabelType())) {
				return condition;
			}
		}
		return null;
	}

	private PPMLabelCondition findCondition(PPMLabelCondition condition) {
		if (condition == null) {
			return null;
		}
		for (Iterator it = conditionList.iterator(); it.hasNext();) {
			PPMLabelCondition c = (PPMLabelCondition) it.next();
			if (c.equalsCondition(condition)) {
				return c;
			}
		}
		return null;
	}

	public PPMLabelCondition getSelectedCondition() {
		return selectedCondition;
	}

	public void setSelectedCondition(PPMLabelCondition selectedCondition) {
		this.selectedCondition = selectedCondition;
	}

	public List getConditionList() {
		return conditionList;
	}

	public boolean isExistPatternCoef() {
		return getPatternCoefCondition() != null;
	}

	/**
	 * 選択中の選択肢が属性項目を使っていれば true を返します。
	 */
	public boolean constainsInfoTitleInSelectedPPPMLabel(AbstractInfoTitle infoTitle) {
		// Returns false when nothing is selected.
		return selectedCondition != null && selectedCondition.containsInfoTitle(infoTitle);
	}

	public boolean equalsSelectedPPMLabelCondition(PPMLabelCondition condition) {
		return selectedCondition != null && selectedCondition.equalsCondition(condition);
	}

	/**
	 * 選択肢を追加（同じ種類・属性のものは置き換え）して選択します。
	 */
	public void setCondition(PPMLabelCondition condition, ClusterTbl clusterTbl) {
		PPMLabelCondition existing = findCondition(condition);
		if (existing != null) {
			// Replacing at the same index keeps the list order, and the new object rather than the
			// existing one becomes selected.
			conditionList.set(conditionList.indexOf(existing), condition);
		} else {
			conditionList.add(condition);
		}
		selectedCondition = condition;
	}
}
