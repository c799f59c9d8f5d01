/*
 * Mutable holder of the inputs for computing cluster properties on the fly. Every field starts
 * null and is set through its setter before use.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.calc.CoefCondition;
import cgdp.recog.data.Cluster;

import java.util.List;

/**
 * クラスタ系属性をその場で計算するための条件です。
 * ファイルに保存された値の DomClust ID、パターン計算用の表示生物種順、
 * パターン係数ソート用の基準クラスタと係数条件を保持します。
 */
public class ClusterInfoCalcCondition {

	private String domClustId;

	private List organismCodeList;

	/**
	 * Reference cluster for sorting by pattern coefficient, used together with coefCondition.
	 */
	private Cluster baseCluster;

	private CoefCondition coefCondition;

	public ClusterInfoCalcCondition() {
	}

	public String getDomClustId() {
		return domClustId;
	}

	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}

	public List getOrganismCodeList() {
		return organismCodeList;
	}

	public void setOrganismCodeList(List organismCodeList) {
		this.organismCodeList = organismCodeList;
	}

	public Cluster getBaseCluster() {
		return baseCluster;
	}

	public void setBaseCluster(Cluster baseCluster) {
		this.baseCluster = baseCluster;
	}

	public CoefCondition getCoefCondition() {
		return coefCondition;
	}

	public void setCoefCondition(CoefCondition coefCondition) {
		this.coefCondition = coefCondition;
	}

	/**
	 * 係数条件が遺伝子属性のプロファイルであれば true を返します。
	 */
	public boolean isGeneProperty() {
		// False when no coefficient condition is set, so a null condition counts as not a gene
		// property.
		return coefCondition != null && coefCondition.isGeneProperty();
	}
}
