/*
 * Holds the settings shared by coefficient and clustering calculations: profile, distance type and
 * the attribute item. It also holds per-organism attribute values keyed by organism code. Callers
 * fill the maps through setGeneInfoMap and setCellInfoMap, or let the getters create empty ones.
 * getInfoValueList then reads the numeric values of the current item for one organism and cluster.
 * setGeneInfoValue and setCellInfoValue write substitute values into the same maps, so later reads
 * return them. Whether gene or cell values are read depends on infoTitle; while it is null,
 * getInfoValueList returns an empty list.
 */
package cgdp.recog.calc;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiValueCondition;
import cgdp.recog.info.cell.CellInfo;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * パターン係数計算と階層クラスタリングに共通の計算条件です。
 * プロファイル（系統パターンか属性値か）、距離の種類、属性項目、欠測値の扱いと、
 * 計算に使う生物種ごとの遺伝子属性・セル属性の値を保持します。
 */
public abstract class AbstractCalcCondition extends AbstractMultiValueCondition {

	/** プロファイル（CoefType.PROFILE_PATTERN / PROFILE_GENE_PROPERTY） */
	private int profile = CoefType.PROFILE_PATTERN;

	/** 距離の種類（CoefType.getTypeDistanceForHClust の番号） */
	private int distType = 2;

	/** 属性プロファイルで使う属性項目 */
	private AbstractInfoTitle infoTitle;

	/** 生物種コード - (LocusTag - GeneInfo) */
	private Map organismGeneInfoMap = new HashMap();

	/** 生物種コード - (Cluster - CellInfo) */
	private Map organismCellInfoMap = new HashMap();

	public int getProfile() {
		return profile;
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public static boolean isPattern(int profile) {
		return CoefType.isPattern(profile);
	}

	public boolean isPattern() {
		return CoefType.isPattern(getProfile());
	}

	public boolean isGeneProperty() {
		return CoefType.isGeneProperty(getProfile());
	}

	/**
	 * The default of 2 is a number from CoefType.getTypeDistanceForHClust.
	 */
	public int getDistType() {
		return distType;
	}

	public void setDistType(int distType) {
		this.distType = distType;
	}

	public AbstractInfoTitle getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(AbstractInfoTitle infoTitle) {
		this.infoTitle = infoTitle;
	}

	/** 属性項目が遺伝子系属性であれば true を返します。 */
	public boolean isGene() {
		return infoTitle != null && infoTitle.isGene();
	}

	/** 属性項目がセル系属性であれば true を返します。 */
	public boolean isCell() {
		return infoTitle != null && infoTitle.isCell();
	}

	public int indexOfElement(Object value) {
		// With no attribute item set, every value falls at index 0.
		if (infoTitle == null) {
			return 0;
		}
		return infoTitle.indexOfElement(value);
	}

	public boolean isAsc() {
		return true;
	}

	/**
	 * 属性項目の欠測値・複数値の扱いを取り込みます。系統パターンのプロファイルでは
	 * 属性項目がない（sort.PatternCoefItem は null を渡す）ので、既定の扱いのままにします。
	 */
	public void updateCalcOption(AbstractInfoTitle title) {
		if (title != null) {
			super.updateCalcOption(title);
		}
	}

	/**
	 * 生物種の遺伝子属性（LocusTag - GeneInfo）を設定します。
	 */
	public void setGeneInfoMap(String organismCode, Map geneInfoMap) {
		organismGeneInfoMap.put(organismCode, geneInfoMap);
	}

	/**
	 * 生物種の遺伝子属性（LocusTag - GeneInfo）を返します。未設定なら空のマップを登録して返します。
	 */
	public Map getGeneInfoMap(String organismCode) {
		// Storing the new empty map means a later setGeneInfoValue for an organism not seen before
		// writes into a map this object keeps.
		Map map = (Map) organismGeneInfoMap.get(organismCode);
		if (map == null) {
			map = new HashMap();
			organismGeneInfoMap.put(organismCode, map);
		}
		return map;
	}

	/**
	 * 生物種のセル属性（Cluster - CellInfo）を設定します。
	 */
	public void setCellInfoMap(String organismCode, Map cellInfoMap) {
		organismCellInfoMap.put(organismCode, cellInfoMap);
	}

	/**
	 * 生物種のセル属性（Cluster - CellInfo）を返します。未設定なら空のマップを登録して返します。
	 */
	public Map getCellInfoMap(String organismCode) {
		Map map = (Map) organismCellInfoMap.get(organismCode);
		if (map == null) {
			map = new HashMap();
			organismCellInfoMap.put(organismCode, map);
		}
		return map;
	}

	/**
	 * クラスタ内の生物種の属性値（Float）をすべて返します。複数値の属性は各値に分けます。
	 */
	public List getInfoValueList(String organismCode, Cluster cluster) {
		List valueList = new ArrayList();
		if (isGene()) {
			// A null list, for an organism that has no gene in the cluster, yields an empty
			// result; removeDomainNo strips the domain number so the lookup uses the same key as
			// the GeneInfo map.
			List locusTagList = cluster.getLocusTagWithoutDomainList(organismCode);
			if (locusTagList == null) {
				return valueList;
			}
			Map geneInfoMap = getGeneInfoMap(organismCode);
			for (Iterator it = locusTagList.iterator(); it.hasNext();) {
				String locusTag = GeneUtil.removeDomainNo((String) it.next());
				// A gene with no GeneInfo adds nothing, so the list can be shorter than the gene
				// count.
				addValue(valueList, (AbstractInfo) geneInfoMap.get(locusTag));
			}
		} else if (isCell()) {
			// Cell values are keyed by the Cluster object, so there is at most one value per
			// organism and cluster, or several if the item holds multiple values.
			addValue(valueList, (AbstractInfo) getCellInfoMap(organismCode).get(cluster));
		}
		return valueList;
	}

	private void addValue(List valueList, AbstractInfo info) {
		if (info == null) {
			return;
		}
		Object value = info.getInfo(infoTitle);
		// Values that StringTool.isNull treats as empty are skipped, so a missing attribute adds
		// nothing rather than a zero.
		if (value == null || StringTool.isNull(String.valueOf(value))) {
			return;
		}
		try {
			// For example, a multi-value item whose split yields "1.5" and "2" adds 1.5f and 2.0f.
			// A part that fails to parse ends the loop, and the parts added before it stay in the
			// list.
			if (infoTitle.isMulti()) {
				List values = infoTitle.splitMultiData(value);
				for (Iterator it = values.iterator(); it.hasNext();) {
					valueList.add(new Float(String.valueOf(it.next())));
				}
			} else {
				valueList.add(new Float(String.valueOf(value)));
			}
		} catch (NumberFormatException e) {
			// not a number: no value
		}
	}

	/**
	 * 遺伝子の属性値があれば true を返します。
	 */
	public boolean containsLocusTag(String organismCode, String locusTag) {
		GeneInfo geneInfo = (GeneInfo) getGeneInfoMap(organismCode).get(locusTag);
		// This only checks that a value is present: a non-numeric value counts as present here,
		// although getInfoValueList would skip it.
		return geneInfo != null && geneInfo.getInfo(infoTitle) != null;
	}

	/**
	 * クラスタ・生物種のセル属性値があれば true を返します。
	 */
	public boolean containsOrganismInCellInfo(String organismCode, Cluster cluster) {
		CellInfo cellInfo = (CellInfo) getCellInfoMap(organismCode).get(cluster);
		return cellInfo != null && cellInfo.getInfo(infoTitle) != null;
	}

	/**
	 * 遺伝子の属性値を設定します（欠測値の補完に使います）。
	 */
	public void setGeneInfoValue(String organismCode, String locusTag, double value) {
		Map geneInfoMap = getGeneInfoMap(organismCode);
		GeneInfo geneInfo = (GeneInfo) geneInfoMap.get(locusTag);
		if (geneInfo == null) {
			// A missing gene gets a new GeneInfo, stored under the same locus-tag key that
			// getInfoValueList looks up.
			geneInfo = new GeneInfo(organismCode, locusTag);
			geneInfoMap.put(locusTag, geneInfo);
		}
		// The value is stored as a Float and so narrowed to float precision; it reads back through
		// getInfoValueList like a loaded value.
		geneInfo.putInfo(infoTitle, new Float(value));
	}

	/**
	 * クラスタ・生物種のセル属性値を設定します（欠測値の補完に使います）。
	 */
	public void setCellInfoValue(String organismCode, Cluster cluster, double value) {
		Map cellInfoMap = getCellInfoMap(organismCode);
		CellInfo cellInfo = (CellInfo) cellInfoMap.get(cluster);
		if (cellInfo == null) {
			cellInfo = new CellInfo();
			cellInfoMap.put(cluster, cellInfo);
		}
		// Cell substitutes follow the same rule and are narrowed to Float under the current
		// infoTitle.
		cellInfo.putInfo(infoTitle, new Float(value));
	}
}
