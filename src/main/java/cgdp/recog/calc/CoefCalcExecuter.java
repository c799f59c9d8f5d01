/*
 * Runs as a background process that scores every cluster in clusterList against one base vector
 * and stores one number per cluster as a cluster attribute. execute() first loads per-organism
 * gene or cell attributes when the condition is property-based. It then builds the base vector
 * from the given pattern or the base cluster, builds each cluster's vector in the same organism
 * order, and scores each pair with calcDistance(). Results collect in clusterInfoMap, are added to
 * ClusterInfoFacade after the cached title is removed, and are merged with the saved file and
 * exported when saving is requested. Unless the run was canceled, done() then shows the error or
 * refreshes the mediator's label.
 */
package cgdp.recog.calc;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoRegister;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternFactory;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 各クラスタと基準クラスタのパターン（系統パターンまたは属性値のパターン）の
 * 距離・係数を計算し、クラスタ系属性（CoefCondition.createClusterInfoTitle()）として登録します。
 * 距離の種類は CoefType.getTypeDistanceForHClust の番号（0: 相関係数、1: 相関係数の絶対値、
 * 2: 正規化ハミング距離、3: 相互情報量、5: 正規化ユークリッド距離）です。
 * 値は階層クラスタリング（propvect）と同じ距離で、相関係数は 1 - r、絶対値は 1 - |r| です。
 * 小さいほど近く、相互情報量だけは大きいほど近い（SortConditionFactory が降順にする）値です。
 */
public class CoefCalcExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(CoefCalcExecuter.class);

	/**
	 * Any distType missing from this list, 4 included, falls through to the Hamming branch in
	 * calcDistance().
	 */
	public static final int DIST_CORRELATION = 0;
	public static final int DIST_CORRELATION_ABS = 1;
	public static final int DIST_HAMMING = 2;
	public static final int DIST_MUTUAL_INFORMATION = 3;
	public static final int DIST_EUCLID = 5;

	private Component parent;
	private MediatorImpl mediator;
	private List clusterList;
	private CoefCondition condition;

	/** 計算結果（属性キー - ClusterInfo） */
	private Map clusterInfoMap = new HashMap();

	public CoefCalcExecuter(Component parent, MediatorImpl mediator,
			List clusterList, CoefCondition condition) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterList = clusterList;
		this.condition = condition;
	}

	public void execute(ProgressImpl progress) {
		try {
			// The total is one step for the base vector plus one step per cluster, which matches
			// the increments below.
			progress.setTotal(clusterList.size() + 1);
			List organismCodeList = condition.getOrganismCodeList();
			// The attribute maps must be stored in the condition before the vectors below are
			// built from them.
			if (condition.isGeneProperty()) {
				loadInfo(organismCodeList);
			}
			double[] baseValues = createBaseValues(organismCodeList);
			// null means neither a pattern nor a base cluster produced values, so the run stops
			// before any cluster is processed.
			if (baseValues == null) {
				setError(true);
				setErrorMessage("The base cluster has no value.");
				return;
			}
			progress.increment();

			ClusterInfoTitle title = condition.createClusterInfoTitle();
			int infoType = title.getInfoType();
			for (Iterator it = clusterList.iterator(); it.hasNext();) {
				// Cancellation is checked before each cluster, and a canceled run returns before
				// the registration below, so nothing from it is added.
				if (progress.isCanceled()) {
					setCancel(true);
					return;
				}
				Cluster cluster = (Cluster) it.next();
				double[] values = createValues(organismCodeList, cluster);
				// Progress also advances for clusters skipped below, so the bar still reaches the
				// total set above.
				progress.increment();
				if (values == null) {
					continue;
				}
				double coef = calcDistance(condition.getDistType(), baseValues, values);
				// NaN means that no organism had a value in both vectors, or that the distance
				// itself was undefined; such a cluster gets no entry.
				if (Double.isNaN(coef)) {
					continue;
				}
				// The key identifies the cluster for this info type and is also stored as the ID
				// column of the row.
				String key = ClusterInfoUtil.getClusterInfoKey(cluster, infoType);
				ClusterInfo clusterInfo = new ClusterInfo();
				clusterInfo.putInfo(ClusterInfoTitle.TITLE_ID, key);
				clusterInfo.putInfo(title, new Float(coef));
				clusterInfoMap.put(key, clusterInfo);
			}

			Set titleSet = new HashSet();
			titleSet.add(title);
			// The cached values of this title are removed before the new map is added.
			ClusterInfoFacade.removeCachedInfo(titleSet);
			ClusterInfoFacade.addClusterInfo(clusterInfoMap, title, infoType);
			if (condition.isSave()) {
				List titleList = new ArrayList();
				titleList.add(ClusterInfoTitle.TITLE_ID);
				titleList.add(title);
				// 保存済みのクラスタ属性ファイルの他の列を残す
				Map fileMap = new HashMap(clusterInfoMap);
				ClusterInfoRegister.margeLocalClusterInfo(condition.getDomClustId(), infoType,
						titleList, fileMap);
				// Every row about to be exported, including rows that came from the file, gets its
				// key written as the ID column.
				for (Iterator it = fileMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					((ClusterInfo) entry.getValue()).putInfo(ClusterInfoTitle.TITLE_ID, entry.getKey());
				}
				ClusterInfoRegister.exportClusterInfo(condition.getDomClustId(), infoType,
						new ArrayList(fileMap.values()), titleList);
				ClusterInfoFacade.addClusterInfo(clusterInfoMap, title, infoType);
			}
		} catch (Exception e) {
			// Any exception from loading, calculating or exporting becomes this single error
			// message, which done() shows.
			String message = "Fail to calculate the pattern coefficient.";
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	/**
	 * 計算結果（属性キー - ClusterInfo）を返します。
	 */
	public Map getClusterInfoMap() {
		return clusterInfoMap;
	}

	/**
	 * 属性プロファイルの計算に使う遺伝子・セル属性を生物種ごとに読み込みます。
	 */
	private void loadInfo(List organismCodeList) throws Exception {
		// The base cluster is added so that its attributes are loaded along with those of the
		// compared clusters.
		List targetList = new ArrayList(clusterList);
		if (condition.getBaseCluster() != null) {
			targetList.add(condition.getBaseCluster());
		}
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			if (condition.isGene()) {
				// Gene attributes are requested for the expanded list, where each SuperCluster is
				// replaced by its subclusters.
				condition.setGeneInfoMap(organismCode, GeneInfoFacade.createGeneInfoMap(
						expand(targetList), organismCode, condition.getInfoTitle()));
			} else if (condition.isCell()) {
				condition.setCellInfoMap(organismCode, CellInfoFacade.createClusterCellInfoMap(
						organismCode, targetList, (CellInfoTitle) condition.getInfoTitle()));
			}
		}
	}

	/**
	 * Expands one level only: a SuperCluster's subclusters are added as returned and are not
	 * expanded again.
	 */
	private static List expand(List clusterList) {
		List list = new ArrayList();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (cluster instanceof SuperCluster) {
				list.addAll(((SuperCluster) cluster).getSubClusterList());
			} else {
				list.add(cluster);
			}
		}
		return list;
	}

	/**
	 * 基準のパターンの値を返します。パターンが指定されていればそれを、
	 * なければ基準クラスタから作ります。
	 */
	private double[] createBaseValues(List organismCodeList) {
		Pattern pattern = condition.getPattern();
		Cluster baseCluster = condition.getBaseCluster();
		// In pattern mode, a given pattern is used as is; otherwise one is built from the base
		// cluster.
		if (condition.isPattern()) {
			if (pattern == null && baseCluster == null) {
				return null;
			}
			if (pattern == null) {
				pattern = PatternFactory.createBasePattern(organismCodeList, baseCluster);
			}
			return toValues(pattern, organismCodeList);
		}
		// With both a pattern and a base cluster, a clone of the pattern is updated with the base
		// cluster's property values, so the condition's own pattern object is not the one passed
		// to the update.
		if (pattern != null && baseCluster != null) {
			Pattern numericPattern = (Pattern) pattern.clone();
			PatternFactory.updateBasePatternForProperty(
					numericPattern, organismCodeList, baseCluster, condition);
			return toValues(numericPattern, organismCodeList);
		} else if (pattern != null) {
			return toValues(pattern, organismCodeList);
		}
		if (baseCluster == null) {
			return null;
		}
		return toValues(PatternFactory.createNumericPattern(
				organismCodeList, baseCluster, condition), organismCodeList);
	}

	private double[] createValues(List organismCodeList, Cluster cluster) {
		if (condition.isPattern()) {
			// In pattern mode, each cluster becomes a presence vector: for organisms [a, b, c] and
			// a cluster in a and c, this gives {1, 0, 1}.
			double[] values = new double[organismCodeList.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = cluster.containsSp((String) organismCodeList.get(i)) ? 1 : 0;
			}
			return values;
		}
		return toValues(PatternFactory.createNumericPattern(
				organismCodeList, cluster, condition), organismCodeList);
	}

	/**
	 * パターンの値を生物種順の配列にします。除外された生物種は NaN です。
	 */
	private static double[] toValues(Pattern pattern, List organismCodeList) {
		if (pattern == null) {
			return null;
		}
		// The array follows organismCodeList order, so the base vector and the cluster vectors
		// line up index by index.
		double[] values = new double[organismCodeList.size()];
		for (int i = 0; i < values.length; i++) {
			String organismCode = (String) organismCodeList.get(i);
			if (!pattern.containsOrganism(organismCode) || pattern.isIgnore(organismCode)) {
				values[i] = Double.NaN;
			} else {
				values[i] = pattern.getValue(organismCode);
			}
		}
		return values;
	}

	/**
	 * 2 つの値の並びの距離・係数を計算します。どちらかが NaN の位置は使いません。
	 * 使える値がなければ NaN を返します。
	 */
	public static double calcDistance(int distType, double[] v1, double[] v2) {
		List l1 = new ArrayList();
		List l2 = new ArrayList();
		// Keeps only the positions where both vectors have a value, and assumes that v2 is at
		// least as long as v1. For example, v1 {1, NaN, 3} and v2 {2, 5, NaN} leave x {1} and y
		// {2}.
		for (int i = 0; i < v1.length; i++) {
			if (Double.isNaN(v1[i]) || Double.isNaN(v2[i])) {
				continue;
			}
			l1.add(new Double(v1[i]));
			l2.add(new Double(v2[i]));
		}
		int n = l1.size();
		if (n == 0) {
			return Double.NaN;
		}
		double[] x = new double[n];
		double[] y = new double[n];
		for (int i = 0; i < n; i++) {
			x[i] = ((Double) l1.get(i)).doubleValue();
			y[i] = ((Double) l2.get(i)).doubleValue();
		}
		switch (distType) {
		case DIST_CORRELATION:
			// This ranges from 0 at r = 1 to 2 at r = -1, and a vector with zero variance gives 1,
			// because correlation() then returns 0.
			return 1 - correlation(x, y);
		case DIST_CORRELATION_ABS:
			// This ranges from 0 at |r| = 1 to 1 at r = 0.
			return 1 - Math.abs(correlation(x, y));
		case DIST_MUTUAL_INFORMATION:
			return mutualInformation(x, y);
		case DIST_EUCLID: {
			// propvect.NumVect.normalizedEuclidDistance: 平均を引いたベクトルの距離を両者の平方和で割る
			double mx = 0;
			double my = 0;
			for (int i = 0; i < n; i++) {
				mx += x[i] / n;
				my += y[i] / n;
			}
			double sum = 0;
			double xss = 0;
			double yss = 0;
			for (int i = 0; i < n; i++) {
				double diff = (x[i] - mx) - (y[i] - my);
				sum += diff * diff;
				xss += (x[i] - mx) * (x[i] - mx);
				yss += (y[i] - my) * (y[i] - my);
			}
			return Math.sqrt(sum / (xss + yss));
		}
		case DIST_HAMMING:
		default: {
			// Only presence (value > 0) is compared. For example, x {1, 0, 2} and y {1, 1, 0}
			// differ at 2 of 3 positions, giving 0.667.
			int diff = 0;
			for (int i = 0; i < n; i++) {
				if ((x[i] > 0) != (y[i] > 0)) {
					diff++;
				}
			}
			return (double) diff / n;
		}
		}
	}

	/** ピアソンの相関係数。分散が 0 なら 0 です（propvect.CalcCorrelationPhyloPat と同じ）。 */
	private static double correlation(double[] x, double[] y) {
		int n = x.length;
		double mx = 0;
		double my = 0;
		for (int i = 0; i < n; i++) {
			mx += x[i];
			my += y[i];
		}
		mx /= n;
		my /= n;
		double sxy = 0;
		double sxx = 0;
		double syy = 0;
		for (int i = 0; i < n; i++) {
			sxy += (x[i] - mx) * (y[i] - my);
			sxx += (x[i] - mx) * (x[i] - mx);
			syy += (y[i] - my) * (y[i] - my);
		}
		// With zero variance, this returns 0 instead of dividing by zero.
		if (sxx == 0 || syy == 0) {
			return 0;
		}
		return sxy / Math.sqrt(sxx * syy);
	}

	/** 有無（値 > 0）の相互情報量（bit）。 */
	private static double mutualInformation(double[] x, double[] y) {
		int n = x.length;
		// joint[a][b] counts positions where x's presence is a and y's presence is b (1 = value >
		// 0).
		double[][] joint = new double[2][2];
		for (int i = 0; i < n; i++) {
			joint[x[i] > 0 ? 1 : 0][y[i] > 0 ? 1 : 0]++;
		}
		double mi = 0;
		for (int a = 0; a < 2; a++) {
			for (int b = 0; b < 2; b++) {
				double pab = joint[a][b] / n;
				// Empty cells add nothing; skipping them avoids log(0) producing NaN.
				if (pab == 0) {
					continue;
				}
				double pa = (joint[a][0] + joint[a][1]) / n;
				double pb = (joint[0][b] + joint[1][b]) / n;
				// Dividing by log 2 gives bits. For example, x = y = {1, 1, 0, 0} fills
				// joint[0][0] and joint[1][1] with 2 each, and each cell adds 0.5 * log2(0.5 /
				// 0.25) = 0.5, giving 1 bit.
				mi += pab * Math.log(pab / (pa * pb)) / Math.log(2);
			}
		}
		return mi;
	}

	public void done() {
		// A canceled run shows nothing and leaves the label as it was.
		if (isCancel()) {
			return;
		}
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		// The label is refreshed only when the run finished without an error.
		mediator.updatePPMLabel();
	}
}
