/*
 * Handles a click on a taxon in the mapping graph. It selects that taxon's tree node in the model
 * and notifies observers. When the model's sync flags are on, it also passes the selected genes to
 * the PPM filter or selection through the mediator.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.CollectionUtil;

import java.awt.Component;
import java.util.List;

/**
 * グラフ上で分類群がクリックされたときの処理をするクラスです。
 * その分類群のノードを選択して通知し、同期の設定があれば PPM のフィルタ・選択にも反映します。
 */
class TaxMapGraphHelper {

	private Component source;

	private MediatorImpl mediator;

	private TaxMapModel taxMapModel;

	TaxMapGraphHelper(Component source, MediatorImpl mediator) {
		this.source = source;
		this.mediator = mediator;
	}

	/**
	 * Must be set before clickRankName, which reads the model without a null check.
	 */
	void setTaxMapModel(TaxMapModel taxMapModel) {
		this.taxMapModel = taxMapModel;
	}

	/**
	 * 分類群（キー名）を選択します。見つからないキーは選択を解除します。
	 * @param rankCode 分類群のキー名
	 */
	void clickRankName(String rankCode) {
		TaxonomyTreeNode node = null;
		if (rankCode != null) {
			node = taxMapModel.getTaxonomyTreeNode(rankCode);
		}
		// The node is set and observers are notified even when it is null, which clears the
		// selection.
		taxMapModel.setSelectNode(node);
		taxMapModel.nodifyObservers(new RankChangeEvent(source));

		if (node == null) {
			return;
		}
		List selectedTaxMapInfoList = taxMapModel.getSelectedTaxMapInfoList();
		// The PPM is left unchanged when the selected node has no mapping entries.
		if (CollectionUtil.isNull(selectedTaxMapInfoList)) {
			return;
		}
		if (taxMapModel.isSyncPPMFilter()) {
			mediator.setTaxMapFilter(TaxMapUtil.createGeneInfoList(selectedTaxMapInfoList));
		}
		if (taxMapModel.isSyncPPMSelect()) {
			TaxMapFacade.selectClusterOnPPM(selectedTaxMapInfoList, mediator);
		}
	}
}
