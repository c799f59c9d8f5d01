/*
 * Loads and holds the per-organism numbers behind the value, difference and stacked histograms.
 * createCondition copies a plain context, stores the condition and runs loadValues, which fills
 * organismValueMap with one cluster-to-value map per needed organism and then sets minValue and
 * maxValue. The scale, x-position and tick methods all read that range, so they only give
 * meaningful results after loading. Diff mode reports primary minus secondary; the other modes
 * read the value organism or the checked organism list.
 */
package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 値・差分のヒストグラム用に、表示するクラスタの遺伝子・セル・クラスタ属性の値を持つ context です。
 * 遺伝子属性はクラスタ内の生物種の遺伝子の値の平均を、そのクラスタ・生物種の値とします。
 */
public class GeneValueHistogramContext extends HistogramContext {

	private static final ApplicationLogger logger =
		new ApplicationLogger(GeneValueHistogramContext.class);

	private static final Font ORGANISM_FONT = new Font("Dialog", Font.BOLD, 10);

	private static final int SCALE_HEIGHT = 4;

	/**
	 * Pixels kept free at the right edge by calcScaleX.
	 */
	private static final int RIGHT_MARGIN = 5;

	/** 生物種コード - (Cluster - Double) */
	private Map organismValueMap = new HashMap();

	private HistogramCondition condition = new HistogramCondition();

	/**
	 * Both bounds restart at 0 in updateRange, so the range always includes zero and the zero axis
	 * always falls inside the drawing area.
	 */
	private double minValue = 0;

	private double maxValue = 0;

	public GeneValueHistogramContext() {
	}

	/**
	 * context をコピーし、設定に従って値を読み込んだ context を作ります。
	 */
	public static GeneValueHistogramContext createCondition(HistogramCondition condition,
			HistogramContext context) {
		// Only layout and table are copied; with a null condition the default condition stays,
		// nothing is loaded and containsValue is false for every cluster.
		GeneValueHistogramContext valueContext = new GeneValueHistogramContext();
		valueContext.copyHistogramContext(context);
		if (condition != null) {
			valueContext.condition = condition;
			valueContext.loadValues();
		}
		return valueContext;
	}

	public HistogramCondition getHistogramCondition() {
		return condition;
	}

	private void loadValues() {
		AbstractInfoTitle infoTitle = condition.getInfoTitle();
		// Without a property or a table nothing is loaded and the range stays 0..0.
		if (infoTitle == null || !isExistClusterTbl()) {
			return;
		}
		List clusterList = getViewClusterList();
		List organismCodeList = new ArrayList();
		if (condition.isDiff()) {
			organismCodeList.add(getPrimaryOrganismCode());
			organismCodeList.add(getSecondaryOrganismCode());
		} else if (condition.isMultiOrganism()) {
			organismCodeList.addAll(getValueOrganismCodeList());
		} else {
			organismCodeList.add(getValueOrganismCode());
		}
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			// Null codes are skipped, and a code listed twice is loaded once.
			if (organismCode == null || organismValueMap.containsKey(organismCode)) {
				continue;
			}
			try {
				organismValueMap.put(organismCode,
						createValueMap(clusterList, organismCode, infoTitle));
			} catch (Exception e) {
				logger.warn("Fail to load the property values. " + infoTitle.getName(), e);
				organismValueMap.put(organismCode, new HashMap());
			}
		}
		updateRange(clusterList, organismCodeList);
	}

	private Map createValueMap(List clusterList, String organismCode,
			AbstractInfoTitle infoTitle) throws Exception {
		Map valueMap = new HashMap();
		// Gene properties: the value is the mean over the cluster's genes of this organism that
		// have a value, e.g. 2.0 and 4.0 plus one without a value give 3.0; clusters with no such
		// gene get no entry.
		if (infoTitle.isGene()) {
			Map geneInfoMap = GeneInfoFacade.createGeneInfoMap(clusterList, organismCode, infoTitle);
			for (Iterator it = clusterList.iterator(); it.hasNext();) {
				Cluster cluster = (Cluster) it.next();
				List locusTagList = cluster.getLocusTagWithoutDomainList(organismCode);
				if (locusTagList == null) {
					continue;
				}
				double sum = 0;
				int count = 0;
				for (Iterator i = locusTagList.iterator(); i.hasNext();) {
					String locusTag = GeneUtil.removeDomainNo((String) i.next());
					Double value = toDouble((AbstractInfo) geneInfoMap.get(locusTag), infoTitle);
					if (value != null) {
						sum += value.doubleValue();
						count++;
					}
				}
				if (count > 0) {
					valueMap.put(cluster, new Double(sum / count));
				}
			}
		} else if (infoTitle.isCell()) {
			Map cellInfoMap = CellInfoFacade.createClusterCellInfoMap(
					organismCode, clusterList, (CellInfoTitle) infoTitle);
			for (Iterator it = clusterList.iterator(); it.hasNext();) {
				Cluster cluster = (Cluster) it.next();
				Double value = toDouble((AbstractInfo) cellInfoMap.get(cluster), infoTitle);
				if (value != null) {
					valueMap.put(cluster, value);
				}
			}
		} else if (infoTitle.isCluster()) {
			// Cluster properties do not depend on the organism, but a cluster only gets a value
			// for organisms it contains.
			String domClustId = getClusterTbl().getClusterId();
			for (Iterator it = clusterList.iterator(); it.hasNext();) {
				Cluster cluster = (Cluster) it.next();
				if (!cluster.containsSp(organismCode)) {
					continue;
				}
				Double value = toDouble(ClusterInfoFacade.getValue(
						cluster, (ClusterInfoTitle) infoTitle, domClustId));
				if (value != null) {
					valueMap.put(cluster, value);
				}
			}
		}
		return valueMap;
	}

	/**
	 * Multi-valued properties give the mean of the elements that convert to numbers, e.g. 1, "x"
	 * and 3 give 2.0, or null if none convert.
	 */
	private static Double toDouble(AbstractInfo info, AbstractInfoTitle infoTitle) {
		if (info == null) {
			return null;
		}
		Object value = info.getInfo(infoTitle);
		if (value != null && infoTitle.isMulti()) {
			List values = info.getMultiInfo(infoTitle);
			double sum = 0;
			int count = 0;
			for (Iterator it = values.iterator(); it.hasNext();) {
				Double d = toDouble(it.next());
				if (d != null) {
					sum += d.doubleValue();
					count++;
				}
			}
			return count == 0 ? null : new Double(sum / count);
		}
		return toDouble(value);
	}

	/**
	 * Numbers are used directly except NaN, which becomes null; other objects are parsed from
	 * their string form, and unparsable text gives null instead of an exception.
	 */
	private static Double toDouble(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			return Double.isNaN(d) ? null : new Double(d);
		}
		try {
			return new Double(String.valueOf(value));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * In stack mode a cluster's positive and non-positive values are summed apart so the range
	 * covers the whole stacked bar: 3, 2 and -1 widen it to at least -1..5.
	 */
	private void updateRange(List clusterList, List organismCodeList) {
		minValue = 0;
		maxValue = 0;
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (condition.isDiff()) {
				if (containsValue(cluster)) {
					double v = getValue(cluster);
					minValue = Math.min(minValue, v);
					maxValue = Math.max(maxValue, v);
				}
			} else if (condition.isMultiOrganism()) {
				double plus = 0;
				double minus = 0;
				for (Iterator i = organismCodeList.iterator(); i.hasNext();) {
					String organismCode = (String) i.next();
					if (containsValue(cluster, organismCode)) {
						double v = getValue(cluster, organismCode);
						if (v > 0) {
							plus += v;
						} else {
							minus += v;
						}
						maxValue = Math.max(maxValue, v);
						minValue = Math.min(minValue, v);
					}
				}
				maxValue = Math.max(maxValue, plus);
				minValue = Math.min(minValue, minus);
			} else if (containsValue(cluster)) {
				double v = getValue(cluster);
				minValue = Math.min(minValue, v);
				maxValue = Math.max(maxValue, v);
			}
		}
	}

	/**
	 * クラスタの値（差分表示では第 1 生物種の値 - 第 2 生物種の値）があれば true を返します。
	 */
	public boolean containsValue(Cluster cluster) {
		// Both organisms need a value, since the difference of a missing one would be NaN.
		if (condition.isDiff()) {
			return containsValue(cluster, getPrimaryOrganismCode())
				&& containsValue(cluster, getSecondaryOrganismCode());
		}
		// Outside diff mode, stack mode included, this checks the value organism, which falls back
		// to the first checked organism.
		return containsValue(cluster, getValueOrganismCode());
	}

	public boolean containsValue(Cluster cluster, String organismCode) {
		Map valueMap = (Map) organismValueMap.get(organismCode);
		return valueMap != null && valueMap.containsKey(cluster);
	}

	public double getValue(Cluster cluster) {
		if (condition.isDiff()) {
			return getValue(cluster, getPrimaryOrganismCode())
				- getValue(cluster, getSecondaryOrganismCode());
		}
		return getValue(cluster, getValueOrganismCode());
	}

	/**
	 * クラスタ・生物種の値を返します。値がなければ NaN を返します。
	 */
	public double getValue(Cluster cluster, String organismCode) {
		Map valueMap = (Map) organismValueMap.get(organismCode);
		if (valueMap == null) {
			return Double.NaN;
		}
		Double value = (Double) valueMap.get(cluster);
		return value == null ? Double.NaN : value.doubleValue();
	}

	/**
	 * 値 1 あたりの横幅を返します。値の範囲（0 を含む）が描画領域に収まります。
	 */
	public double calcScaleX() {
		// E.g. width 400 and offsetX 100 give area 295; a range of -2..3 gives 295 / 5 = 59 px per
		// unit. A zero range or a too-narrow area is clamped to keep the scale positive and
		// finite.
		double range = maxValue - minValue;
		double area = getWidth() - getOffsetX() - RIGHT_MARGIN;
		if (range <= 0) {
			range = 1;
		}
		if (area < 1) {
			area = 1;
		}
		return area / range;
	}

	/**
	 * 値の x 座標を返します。
	 */
	public double calcX(double scaleX, double value) {
		// Measured from minValue, not zero: with minValue -2 and scale 59, value 0 lies at offsetX
		// + 118.
		return getOffsetX() + (value - minValue) * scaleX;
	}

	/**
	 * 目盛単位を返します。設定がなければ値の範囲をおよそ 5 等分する切りのよい値です。
	 */
	public double getTickX() {
		if (condition.getTickX() > 0) {
			return condition.getTickX();
		}
		double range = maxValue - minValue;
		if (range <= 0) {
			return 1;
		}
		double raw = range / 5;
		// magnitude is the power of ten at or below raw and residual its leading part; range 0..37
		// gives raw 7.4, residual 7.4, tick 5, and range 0..230 gives raw 46, magnitude 10,
		// residual 4.6, tick 50.
		double magnitude = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
		double residual = raw / magnitude;
		double nice;
		if (residual < 1.5) {
			nice = 1;
		} else if (residual < 3.5) {
			nice = 2;
		} else if (residual < 7.5) {
			nice = 5;
		} else {
			nice = 10;
		}
		return nice * magnitude;
	}

	public int getScaleHeight() {
		return SCALE_HEIGHT;
	}

	/** 目盛の数値を描く y 座標（余白の下端のすぐ上）です。 */
	public int getScaleTitleStartY() {
		return getOffsetTop() - 2;
	}

	/** 生物種コードを描く y 座標（目盛の数値の上）です。 */
	public int getOrganismTitleStartY() {
		return getOffsetTop() - 14;
	}

	public Font getOrganismFont() {
		return ORGANISM_FONT;
	}

	public String getValueOrganismCode() {
		String code = condition.getValueOrganismCode();
		// Without a single organism the first checked one is used; null when both are missing.
		if (code == null && !condition.getValueOrganismCodeList().isEmpty()) {
			code = (String) condition.getValueOrganismCodeList().get(0);
		}
		return code;
	}

	public String getPrimaryOrganismCode() {
		return condition.getPrimaryOrganismCode();
	}

	public String getSecondaryOrganismCode() {
		return condition.getSecondaryOrganismCode();
	}

	public List getValueOrganismCodeList() {
		return condition.getValueOrganismCodeList();
	}

	public boolean isShowOrganism(String organismCode) {
		return condition.isShowOrganism(organismCode);
	}

	public boolean isShowDataLabel() {
		return condition.isShowDataLabel();
	}

	public Color getPositiveColor() {
		return condition.getPositiveColor();
	}

	public Color getNegativeColor() {
		return condition.getNegativeColor();
	}

	public boolean isValue() {
		return condition.isValue();
	}

	public boolean isDiff() {
		return condition.isDiff();
	}

	public boolean isLine() {
		return condition.isLine();
	}

	public boolean isMultiOrganism() {
		return condition.isMultiOrganism();
	}

	public boolean isDescriptionFunc() {
		return condition.isDescriptionFunc();
	}

	public boolean isFuncName() {
		return condition.isFuncName();
	}
}
