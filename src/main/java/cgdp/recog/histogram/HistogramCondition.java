/*
 * Settings holder for one histogram: a HistogramType code plus the property, organism choices,
 * style, tick, colours and label flag that HistogramDialog writes and GeneValueHistogramContext
 * reads. The is methods turn the type code into mode flags; stacked values count as both isValue
 * and isMultiOrganism.
 */
package cgdp.recog.histogram;

import cgdp.recog.info.AbstractInfoTitle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * クラスタ表ごとに保持するヒストグラム（カテゴリパネル）の設定です。
 * 表示タイプ（HistogramType）、属性項目、生物種（値、差分の第 1・第 2、複数生物種）、
 * 折れ線か棒か、目盛単位、色、データラベル表示を保持します。
 */
public class HistogramCondition {

	/**
	 * The default mode is the function-category description.
	 */
	private int type = HistogramType.DESCRIPTION_FUNC;

	private AbstractInfoTitle infoTitle;

	private String valueOrganismCode;

	/**
	 * The difference shown is primary minus secondary.
	 */
	private String primaryOrganismCode;

	private String secondaryOrganismCode;

	private List valueOrganismCodeList = new ArrayList();

	/**
	 * Organisms are shown unless listed here, so a new condition shows all of them;
	 * setShowOrganism with false adds the code and with true removes it.
	 */
	private Set hiddenOrganismCodeSet = new HashSet();

	private boolean line = false;

	/** 目盛単位（0 以下なら値の範囲から決めます） */
	private double tickX = 0;

	/**
	 * Colour of positive bars; negative bars use negativeColor.
	 */
	private Color positiveColor = Color.red;

	private Color negativeColor = Color.blue;

	private boolean showDataLabel = false;

	public HistogramCondition() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isDescriptionFunc() {
		return HistogramType.isDescriptionFunc(type);
	}

	public boolean isFuncName() {
		return HistogramType.isFuncName(type);
	}

	/** 値（1 生物種または複数生物種の積み上げ）の表示であれば true を返します。 */
	public boolean isValue() {
		return HistogramType.isValue(type) || HistogramType.isStackValue(type);
	}

	public boolean isDiff() {
		return HistogramType.isDiff(type);
	}

	/** 複数生物種の値を表示する場合に true を返します。 */
	public boolean isMultiOrganism() {
		return HistogramType.isStackValue(type);
	}

	public AbstractInfoTitle getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(AbstractInfoTitle infoTitle) {
		this.infoTitle = infoTitle;
	}

	/**
	 * 属性項目を使っていれば true を返します。
	 */
	public boolean containsInfoTitle(AbstractInfoTitle title) {
		// Matches by key through equalsKey, not by identity; false when either title is null.
		return infoTitle != null && title != null && infoTitle.equalsKey(title.getKey());
	}

	public String getValueOrganismCode() {
		return valueOrganismCode;
	}

	public void setValueOrganismCode(String valueOrganismCode) {
		this.valueOrganismCode = valueOrganismCode;
	}

	public String getPrimaryOrganismCode() {
		return primaryOrganismCode;
	}

	public void setPrimaryOrganismCode(String primaryOrganismCode) {
		this.primaryOrganismCode = primaryOrganismCode;
	}

	public String getSecondaryOrganismCode() {
		return secondaryOrganismCode;
	}

	public void setSecondaryOrganismCode(String secondaryOrganismCode) {
		this.secondaryOrganismCode = secondaryOrganismCode;
	}

	public List getValueOrganismCodeList() {
		return valueOrganismCodeList;
	}

	public void setValueOrganismCodeList(List valueOrganismCodeList) {
		// Keeps the given list itself, so later changes the caller makes to it are seen here.
		this.valueOrganismCodeList = valueOrganismCodeList;
	}

	public boolean isShowOrganism(String organismCode) {
		return !hiddenOrganismCodeSet.contains(organismCode);
	}

	public void setShowOrganism(String organismCode, boolean show) {
		if (show) {
			hiddenOrganismCodeSet.remove(organismCode);
		} else {
			hiddenOrganismCodeSet.add(organismCode);
		}
	}

	public boolean isLine() {
		return line;
	}

	public void setLine(boolean line) {
		this.line = line;
	}

	public double getTickX() {
		return tickX;
	}

	public void setTickX(double tickX) {
		this.tickX = tickX;
	}

	public Color getPositiveColor() {
		return positiveColor;
	}

	public void setPositiveColor(Color positiveColor) {
		this.positiveColor = positiveColor;
	}

	public Color getNegativeColor() {
		return negativeColor;
	}

	public void setNegativeColor(Color negativeColor) {
		this.negativeColor = negativeColor;
	}

	public boolean isShowDataLabel() {
		return showDataLabel;
	}

	public void setShowDataLabel(boolean showDataLabel) {
		this.showDataLabel = showDataLabel;
	}
}
