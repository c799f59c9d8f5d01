package cgdp.recog.sort;

import cgdp.recog.info.cluster.ClusterInfoCalcCondition;

import java.util.List;

/**
 * 明細情報の並び替え条件を表すインターフェイス。
 * 
 */
public interface InfoSortCondition extends SortCondition {

	/**
	 * 遺伝子明細のソートキーを取得する
	 * @return ソートキーデータ
	 */
	public List getSortKeyList();

	/**
	 * 遺伝子明細を参照するかを判定する
	 * @return
	 */
	public boolean isNeededLoadGeneInfo();

	/**
	 * クラスタ明細を参照するかを判定する
	 * @return
	 */
	public boolean isNeededLoadClusterInfo();

	/**
	 * 細胞内局在を参照するかを判定する
	 * @return
	 */
	public boolean isNeededLoadCellInfo();

	/**
	 * 生物種コードを取得する
	 * @return
	 */
	public String getOrganismCode();

	/**
	 * 明細情報並び替え条件リストを取得する
	 * @return　明細情報並び替え条件リスト
	 */
	public List getGeneInfoSortConditionList();
	
	/**
	 * クラスタ情報算出条件
	 * @return ClusterInfoCalcCondition
	 */
	public ClusterInfoCalcCondition getClusterInfoCalcCondition();
}
