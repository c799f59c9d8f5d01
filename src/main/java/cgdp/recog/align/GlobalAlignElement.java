/*
 * Holds one gene placed in the alignment view: its locus tag, organism, start and end, exon
 * ranges, strand and chromosome ID, plus its group and two positions, one central and one for
 * display. Length is end minus start, and core status is read through the group, so the group must
 * be set before isCore or isNonCore runs. getAdjustReverseLocationList mirrors the exon ranges
 * across the gene span when the view model lists this element's chromosome as reversed; otherwise
 * it copies them unchanged.
 */
package cgdp.recog.align;

import cgdp.recog.organism.Organism;
import cgdp.recog.util.GeneDirection;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 球全整列する際にに比較対象と成る遺伝子を表すモデルクラス。
 */
class GlobalAlignElement {

	/**
	 * Group this element belongs to; isCore and isNonCore call through it, so it must be non-null
	 * before either is used.
	 */
	private GlobalAlignGroup globalAlignGroup;

	private String locusTag;

	private Organism organism;

	/** 開始ポジション。 */
	private int start;

	/**
	 * 末尾ポジション。
	 */
	private int end;

	/**
	 * Central position, kept apart from viewPosition, which is the value the comparator and the
	 * loop executer read.
	 */
	private double position;

	private GeneDirection geneDirection = new GeneDirection();

	/**
	 * 染色体のID。
	 */
	private int chromID;
	private boolean showArrow = true;
	/**
	 * Exon ranges, read as GlobalAlignRange entries by getAdjustReverseLocationList; an empty list
	 * makes isExon return false.
	 */
	private List locationList = new ArrayList();
	/**
	 * Position used to sort elements and as the centre from which the loop executer derives pixel
	 * x1 and x2.
	 */
	private double viewPosition;


	/**
	 * @return このオブジェクトにロードされた遺伝子のLocusTag。
	 */
	public String getLocusTag() {
		return locusTag;
	}

	/**
	 * @return ドメイン番号を除いたLocusTag。
	 */
	public String getLocusTagWithoutDomain() {
		return GeneUtil.removeDomainNo(getLocusTag());
	}

	/**
	 * @param locusTag このオブジェクトに設定する locusTag 。
	 */
	public void setLocusTag(String locusTag) {
		this.locusTag = locusTag;
	}

	/**
	 * @return このオブジェクトにロードされたOrganism。
	 */
	public Organism getOrganism() {
		return organism;
	}

	/**
	 * @return このオブジェクトにロードされたorganism code。
	 */
	public String getOrganismCode() {
		// Needs the organism to be set first, since it is dereferenced directly.
		return getOrganism().getOrganismCode();
	}

	/**
	 * @param organism このオブジェクトに設定する organism。
	 */
	public void setOrganism(Organism organism) {
		this.organism = organism;
	}

	/**
	 * @return start。
	 */
	public int getStart() {
		return start;
	}

	/**
	 * @param start このオブジェクトに設定する start。
	 */
	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * @return end。
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * @param end このオブジェクトに設定する end。
	 */
	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * @return 中央のpositionを戻します。
	 */
	public double getPosition() {
		return position;
	}

	/**
	 * 中央のpositionを設定します。
	 *
	 * @param position centerPosition。
	 */
	public void setPosition(double position) {
		this.position = position;
	}

	/**
	 * 遺伝子の長さを取得します。
	 *
	 * @return 遺伝子の長さ
	 */
	public int getLength() {
		// No absolute value is taken, so an end below start yields a negative length; for example,
		// start 100 and end 400 give 300.
		return this.getEnd() - this.getStart();
	}

	/**
	 * @return エクソン座標リスト。
	 */
	public List getLocationList() {
		return locationList;
	}

	/**
	 * エクソン遺伝子かどうかを返します。
	 *
	 * @return true->exon, false->one exon
	 */
	public boolean isExon() {
		return !this.getLocationList().isEmpty();
	}

	/**
	 * @param locationList このオブジェクトに設定する locationList。
	 */
	public void setLocationList(List locationList) {
		this.locationList = locationList;
	}

	/**
	 * 遺伝子の向きを返します。
	 *
	 * @return 遺伝子の向き
	 */
	private GeneDirection getGeneDirection() {
		return geneDirection;
	}

	/**
	 * 遺伝子の向きをセットします。
	 *
	 * @param direction
	 */
	public void setGeneDirection(short direction) {
		geneDirection.setDirection(direction);
	}

	/**
	 * ドメインかどうか。
	 *
	 * @return ドメイン
	 */
	public boolean isDomain() {
		return GeneUtil.isDomain(this.getLocusTag());
	}

	public GlobalAlignGroup getGlobalAlignGroup() {
		return globalAlignGroup;
	}

	public void setGlobalAlignGroup(GlobalAlignGroup globalAlignGroup) {
		this.globalAlignGroup = globalAlignGroup;
	}

	/**
	 * コアかどうかを調べます。
	 *
	 * @return コアはtrue,それ以外false
	 */
	public boolean isCore() {
		return globalAlignGroup.isCore();
	}

	/**
	 * コア以外かどうかを調べます。
	 *
	 * @return コア以外はtrue,それ以外false
	 */
	public boolean isNonCore() {
		return globalAlignGroup.isNonCore();
	}

	public int getChromID() {
		return chromID;
	}

	public void setChromID(int chromID) {
		this.chromID = chromID;
	}

	public boolean isShowArrow() {
		return showArrow;
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	/**
	 * 順方向かどうかを調べます。
	 *
	 * @return 順方向
	 */
	public boolean isPositive() {
		return getGeneDirection().isPositive();
	}

	/**
	 * 逆方向かどうかを調べます。
	 *
	 * @return 逆方向
	 */
	public boolean isNegative() {
		return getGeneDirection().isNegative();
	}

	public double getViewPosition() {
		return viewPosition;
	}

	public void setViewPosition(double viewPosition) {
		this.viewPosition = viewPosition;
	}

	/**
	 * 向きが同じかどうかを調べます。
	 *
	 * @param element
	 * @return 向きが同じ場合true;
	 */
	public boolean equalsDirection(GlobalAlignElement element) {
		// Both elements are compared through their own GeneDirection objects, so the result
		// depends only on the stored direction values.
		return element.getGeneDirection().equalsDirection(this.getGeneDirection());
	}

	/**
	 * 向きが同じかどうかを調べます。
	 *
	 * @param direction
	 * @return 向きが同じ場合true;
	 */
	public boolean equalsDirection(int direction) {
		return this.getGeneDirection().equalsDirection(direction);
	}

	/**
	 * 補正されたエクソン座標リストを取得します。
	 *
	 * @param model
	 * @return region
	 */
	List getAdjustReverseLocationList(GlobalAlignViewModel model) {
		List llist = new ArrayList();
		// chromosomeも反転させるときの処理
		if (model.containsReverseChromId(this.getChromID())) {
			// gl is the gene span, and each exon [x1, x2] becomes [gl - x2, gl - x1]; for example,
			// start 100 and end 400 give gl 300, and an exon at 20..80 maps to 220..280.
			int gl=Math.abs(this.getEnd() - this.getStart());
			for (Iterator iter = this.getLocationList().iterator(); iter.hasNext();) {
				GlobalAlignRange gar=(GlobalAlignRange) iter.next();
				llist.add(new GlobalAlignRange(gl-gar.getX2(), gl-gar.getX1(), this));
			}
			// Mirroring flips the order of the ranges, so an ascending input comes out descending;
			// reversing the list restores ascending order.
			Collections.reverse(llist);
		} else // 通常図
			llist.addAll(this.getLocationList());
		return llist;
	}
}
