/*
 * Holds one coloring setting and the attribute values loaded for it, and turns a gene, a cell or a
 * cluster into a color. The values come in per organism through addGeneInfoMap and
 * addOrganismCellInfoMap, and for clusters through setClusterInfoMap. Each getColor overload looks
 * up the info, reduces it to one value through AbstractMultiInfoManager.getValue under this
 * setting, and then maps numbers onto the color points by linear interpolation, and other values
 * by an exact text match. equalsCondition compares only the setting, not the loaded values.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiInfoManager;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.MultiType;
import cgdp.recog.util.GeneUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 「属性で遺伝子を色分けする」設定 1 つです。
 * 対象生物種、属性項目（遺伝子・セル・クラスタ）、値か順位か、配色の点を持ち、
 * 最後の実行で読み込んだ値から遺伝子・セル・クラスタの色を返します。
 */
public class GeneColorCondition implements MultiInfoCondition {

	/** 順位で配色 */
	public static final int ORDER_TYPE_ORDER = 1;

	/** 値で配色 */
	public static final int ORDER_TYPE_VALUE = 2;

	private Set organismCodeSet = new HashSet();

	private AbstractInfoTitle infoTitle;

	/**
	 * By default, colors follow the value, and several values are reduced with MAX.
	 */
	private int orderType = ORDER_TYPE_VALUE;

	private int multiInfoType = MultiType.MAX;

	private List colorValueList = new ArrayList();

	/** 生物種コード - (LocusTag - GeneInfo) */
	private Map organismGeneInfoMap = new HashMap();

	/** 生物種コード - (Cluster - CellInfo) */
	private Map organismCellInfoMap = new HashMap();

	/** Cluster - ClusterInfo */
	private Map clusterInfoMap = new HashMap();

	public GeneColorCondition() {
	}

	/**
	 * 順位で配色する種類であれば true を返します。
	 */
	public static boolean isOrder(int orderType) {
		return orderType == ORDER_TYPE_ORDER;
	}

	public boolean isOrder() {
		return isOrder(orderType);
	}

	public Set getOrganismCodeSet() {
		return organismCodeSet;
	}

	public void setOrganismCodeSet(Set organismCodeSet) {
		this.organismCodeSet = organismCodeSet;
	}

	public void addAllOrganismCode(Set organismCodes) {
		organismCodeSet.addAll(organismCodes);
	}

	public void removeOrganismCode(String organismCode) {
		organismCodeSet.remove(organismCode);
	}

	public AbstractInfoTitle getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(AbstractInfoTitle infoTitle) {
		this.infoTitle = infoTitle;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getMultiInfoType() {
		return multiInfoType;
	}

	public void setMultiInfoType(int multiInfoType) {
		this.multiInfoType = multiInfoType;
	}

	public List getColorValueList() {
		return colorValueList;
	}

	public void setColorValueList(List colorValueList) {
		this.colorValueList = colorValueList;
	}

	/**
	 * 配色の点を複製したリストを返します。
	 */
	public List getCopyColorValueList() {
		List list = new ArrayList();
		for (Iterator it = colorValueList.iterator(); it.hasNext();) {
			// Each point is cloned, so setting a color or index on the returned list leaves this
			// condition's points unchanged.
			list.add(((ColorValue) it.next()).clone());
		}
		return list;
	}

	public int getColorValueCount() {
		return colorValueList.size();
	}

	public ColorValue getColorValue(int index) {
		return (ColorValue) colorValueList.get(index);
	}

	/**
	 * 属性項目、配色の種類、複数値の扱い、配色の点（値と色）が同じであれば true を返します。
	 */
	public boolean equalsCondition(GeneColorCondition condition) {
		if (condition == null) {
			return false;
		}
		// Titles match only when both are null, or when they are equal and return the same
		// getCls().
		if (infoTitle == null ? condition.infoTitle != null
				: (condition.infoTitle == null || !infoTitle.equals(condition.infoTitle)
					|| infoTitle.getCls() != condition.infoTitle.getCls())) {
			return false;
		}
		if (orderType != condition.orderType || multiInfoType != condition.multiInfoType) {
			return false;
		}
		if (colorValueList.size() != condition.colorValueList.size()) {
			return false;
		}
		for (int i = 0; i < colorValueList.size(); i++) {
			ColorValue cv1 = getColorValue(i);
			ColorValue cv2 = condition.getColorValue(i);
			// Values are compared as text, so Float 1.0 and the String "1.0" count as equal, but
			// Float 1.0 and Integer 1 do not.
			if (!String.valueOf(cv1.getValue()).equals(String.valueOf(cv2.getValue()))) {
				return false;
			}
			if (cv1.getColor() == null ? cv2.getColor() != null : !cv1.getColor().equals(cv2.getColor())) {
				return false;
			}
		}
		return true;
	}

	public void addGeneInfoMap(String organismCode, Map geneInfoMap) {
		organismGeneInfoMap.put(organismCode, geneInfoMap);
	}

	public void addOrganismCellInfoMap(String organismCode, Map cellInfoMap) {
		organismCellInfoMap.put(organismCode, cellInfoMap);
	}

	public void setClusterInfoMap(Map clusterInfoMap) {
		this.clusterInfoMap = clusterInfoMap;
	}

	/**
	 * 遺伝子の色を返します。値がなければ null を返します。
	 */
	public Color getColor(String organismCode, String locusTag) {
		Map geneInfoMap = (Map) organismGeneInfoMap.get(organismCode);
		if (geneInfoMap == null || locusTag == null) {
			return null;
		}
		AbstractInfo info = (AbstractInfo) geneInfoMap.get(locusTag);
		// When the exact locus tag has no entry, this falls back to the tag returned by
		// GeneUtil.removeDomainNo.
		if (info == null) {
			info = (AbstractInfo) geneInfoMap.get(GeneUtil.removeDomainNo(locusTag));
		}
		return getColor(info);
	}

	/**
	 * セル（クラスタ×生物種）の色を返します。値がなければ null を返します。
	 */
	public Color getColor(String organismCode, Cluster cluster) {
		Map cellInfoMap = (Map) organismCellInfoMap.get(organismCode);
		if (cellInfoMap == null) {
			return null;
		}
		return getColor((AbstractInfo) cellInfoMap.get(cluster));
	}

	/**
	 * クラスタの色を返します。値がなければ null を返します。
	 */
	public Color getColor(Cluster cluster) {
		if (clusterInfoMap == null) {
			return null;
		}
		return getColor((AbstractInfo) clusterInfoMap.get(cluster));
	}

	private Color getColor(AbstractInfo info) {
		// An empty point list gives null here, which also keeps getColorByNumber from reading
		// index 0 of an empty list.
		if (info == null || infoTitle == null || colorValueList.isEmpty()) {
			return null;
		}
		Object value = AbstractMultiInfoManager.getValue(this, info);
		if (value == null) {
			return null;
		}
		// Numeric titles accept a Number or parseable text; text that cannot be parsed, or NaN,
		// means no color.
		if (infoTitle.isNumeric()) {
			double d;
			if (value instanceof Number) {
				d = ((Number) value).doubleValue();
			} else {
				try {
					d = Double.parseDouble(String.valueOf(value));
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if (Double.isNaN(d)) {
				return null;
			}
			return getColorByNumber(d);
		}
		String text = String.valueOf(value);
		// The first point whose value text matches wins, so with duplicate values the earlier
		// point's color is used.
		for (Iterator it = colorValueList.iterator(); it.hasNext();) {
			ColorValue colorValue = (ColorValue) it.next();
			if (text.equals(String.valueOf(colorValue.getValue()))) {
				return colorValue.getColor();
			}
		}
		return null;
	}

	/**
	 * 配色の点の間を線形に補間した色を返します。範囲外は端の色です。
	 * 順位で配色するときは値の代わりに点の順位（index）を使います。
	 */
	Color getColorByNumber(double value) {
		// Example with points at 0 (black) and 10 (255, 0, 0): a value of 5 gives a ratio of 0.5
		// and the color (128, 0, 0), -1 gives black, and 12 gives pure red.
		int count = colorValueList.size();
		ColorValue first = getColorValue(0);
		if (value <= getPosition(first)) {
			return first.getColor();
		}
		for (int i = 1; i < count; i++) {
			ColorValue prev = getColorValue(i - 1);
			ColorValue next = getColorValue(i);
			double p0 = getPosition(prev);
			double p1 = getPosition(next);
			if (value <= p1) {
				// When a point is not above the one before it, its color is returned directly,
				// which avoids dividing by zero or by a negative span.
				if (p1 <= p0) {
					return next.getColor();
				}
				return interpolate(prev.getColor(), next.getColor(), (value - p0) / (p1 - p0));
			}
		}
		return getColorValue(count - 1).getColor();
	}

	private double getPosition(ColorValue colorValue) {
		if (isOrder()) {
			// In rank mode, the position is the point's index, which is -1 until setIndex has been
			// called.
			return colorValue.getIndex();
		}
		return colorValue.getValueAsDouble();
	}

	private static Color interpolate(Color c0, Color c1, double ratio) {
		// Because value lies strictly above p0 and at most at p1, the ratio is in (0, 1], so each
		// channel stays between the two endpoint channels, within 0 to 255.
		int r = (int) Math.round(c0.getRed() + (c1.getRed() - c0.getRed()) * ratio);
		int g = (int) Math.round(c0.getGreen() + (c1.getGreen() - c0.getGreen()) * ratio);
		int b = (int) Math.round(c0.getBlue() + (c1.getBlue() - c0.getBlue()) * ratio);
		return new Color(r, g, b);
	}

	public boolean isMultiGeneInfoMax() {
		return MultiType.isMax(multiInfoType);
	}

	public boolean isMultiGeneInfoMin() {
		return MultiType.isMin(multiInfoType);
	}

	public boolean isMultiGeneInfoMedian() {
		return MultiType.isMedian(multiInfoType);
	}

	public boolean isMultiGeneInfoAve() {
		return MultiType.isAve(multiInfoType);
	}

	public int indexOfElement(Object value) {
		if (infoTitle == null) {
			return -1;
		}
		return infoTitle.indexOfElement(value);
	}

	/**
	 * The order is always ascending for this setting.
	 */
	public boolean isAsc() {
		return true;
	}
}
