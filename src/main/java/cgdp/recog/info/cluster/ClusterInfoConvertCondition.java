/*
 * Holds the settings for turning a gene or cell property into a cluster property: the source
 * title, the organism codes, the calculation type, the target DomClust ID and level, the new name
 * and its storage location. A caller fills it through the setters, and createClusterInfoTitle then
 * builds the target title from the name, location, level and DomClust ID. Set those four before
 * calling it. The gene and cell checks and the element lookup pass through to the source title.
 * While no source title is set, the checks answer false and the lookup answers -1.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiValueCondition;
import cgdp.recog.info.InfoCategory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 遺伝子系・セル系属性をクラスタ系属性に変換するときの条件です。
 * 変換元の属性項目、対象生物種、集計方法、変換先の DomClust とレベル、新しい属性名を保持します。
 */
public class ClusterInfoConvertCondition extends AbstractMultiValueCondition {

	/** 変換元の属性項目 */
	private AbstractInfoTitle infoTitle;

	/** 対象生物種コード */
	private Collection organismCodeC = new ArrayList();

	/** 変換先の DomClust ID */
	private String domClustId;

	/** 変換先の ClusterInfoType（3: Cluster、4: SubCluster） */
	private int clusterInfoType = ClusterInfoType.CLUSTER;

	/** 新しいクラスタ系属性の名前 */
	private String name;

	/** 保存場所名称 */
	private String locationName;

	/** 集計方法（calc.CalculaterFactory の種類） */
	private int calcType;

	/** 並び順 */
	private boolean asc = true;

	public ClusterInfoConvertCondition() {
	}

	public AbstractInfoTitle getInfoTitle() {
		return infoTitle;
	}

	/**
	 * 変換元の属性項目を設定し、その計算オプションを取り込みます。
	 */
	public void setInfoTitle(AbstractInfoTitle infoTitle) {
		// Null is stored as given. Only a non-null title triggers updateCalcOption, so clearing
		// the title does not reset options taken from an earlier one here.
		this.infoTitle = infoTitle;
		if (infoTitle != null) {
			updateCalcOption(infoTitle);
		}
	}

	public boolean isGene() {
		return infoTitle != null && infoTitle.isGene();
	}

	public boolean isCell() {
		return infoTitle != null && infoTitle.isCell();
	}

	public Collection getOrganismCodeC() {
		return organismCodeC;
	}

	public void setOrganismCodeC(Collection organismCodeC) {
		this.organismCodeC = organismCodeC;
	}

	public String getDomClustId() {
		return domClustId;
	}

	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}

	public int getClusterInfoType() {
		return clusterInfoType;
	}

	public void setClusterInfoType(int clusterInfoType) {
		this.clusterInfoType = clusterInfoType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public int getCalcType() {
		return calcType;
	}

	public void setCalcType(int calcType) {
		this.calcType = calcType;
	}

	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	/**
	 * Answers -1 at once when no source title is set. Otherwise the answer comes from the source
	 * title's own indexOfElement.
	 */
	public int indexOfElement(Object value) {
		if (infoTitle == null) {
			return -1;
		}
		return infoTitle.indexOfElement(value);
	}

	/**
	 * 変換結果を保持する新しいクラスタ系属性項目（数値）を作成します。
	 */
	public ClusterInfoTitle createClusterInfoTitle() {
		// The name fills both of the first two arguments, and the literal 1 is passed as the
		// third. The level comes from clusterInfoType, which is CLUSTER unless it was changed. A
		// null name or location is passed on unchecked.
		ClusterInfoTitle clusterInfoTitle = ClusterInfoTitle.createUserInfoTitle(
				getName(), getName(), 1, getLocationName(), getClusterInfoType());
		// The target DomClust ID is added only after creation, and the category is then forced to
		// NO_SPEC.
		clusterInfoTitle.addDomClustId(getDomClustId());
		clusterInfoTitle.setCategory(InfoCategory.NO_SPEC);
		return clusterInfoTitle;
	}
}
