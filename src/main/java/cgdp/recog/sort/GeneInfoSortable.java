/*
 * Sorts a list of clusters by gene, cluster and subcellular-localization detail values chosen in
 * an InfoSortCondition. The sort method loads only the detail maps the condition asks for and
 * builds one ClusterGeneInfoComparator over them. It then orders either the clusters directly or,
 * when a base cluster is set, each super cluster's sub-cluster list followed by the super cluster
 * list itself. The comparator walks the condition list in order, reduces each cluster to one
 * representative value per condition, and uses the first non-zero result. The static compare
 * helpers put present values ahead of missing ones and pick character/numeric, enum or hierarchy
 * comparison from the title type.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.EnumComparator;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.MultiValueCondition;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoMultiInfoManager;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoMultiInfoManager;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoMultiInfoManager;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The result goes to the inherited result list through setResultClusterList. Progress is reported
 * through the inherited progress object in seven steps.
 */
public class GeneInfoSortable extends AbstractSortable {

	/** ロガー */
	private static final ApplicationLogger logger = new ApplicationLogger(
			GeneInfoSortable.class);

	/** クラスターリスト */
	private List clusterList;

	/** 明細情報ソート条件 */
	private InfoSortCondition infoSortCondition;

	/** クラスタ情報マップ */
	private Map clusterInfoMap;

	/**
	 * コンストラクタ
	 * 
	 * @param inoutType
	 *            内外群区分
	 * @param clusterList
	 *            ソート対象のクラスターリスト
	 * @param infoSortCondition
	 *            明細情報ソート条件
	 */
	GeneInfoSortable(int inoutType, List clusterList,
			InfoSortCondition infoSortCondition) {
		super();
		setInoutType(inoutType);
		// The list is kept by reference. Without a base cluster, sort applies Collections.sort to
		// this same list, so the caller's list is reordered in place.
		this.clusterList = clusterList;
		this.infoSortCondition = infoSortCondition;
	}

	/**
	 * 遺伝子明細に基づきクラスターリストのソートを行う
	 * 
	 * @throws SortException
	 */
	public void sort() throws SortException {

		// Any exception from loading, sorting or building the result is logged as a warning and
		// not passed to the caller, so setResultClusterList is skipped when a step fails.
		try {

			// 処理状態初期化設定
			setProgressMaxValue();

			// ソートのキーとなるLocusTagのリスト
			List sortKeyList = infoSortCondition.getSortKeyList();
			// sort makes seven increments, matching the total of 7 set in setProgressMaxValue;
			// adding or removing a step means changing that total too.
			incrementProgress();

			// 明細マップ(Key:LocusTag, Value:明細マップ(Key:明細項目, Value:明細値))
			Map geneInfoMap = new HashMap();
			// When gene details are not needed, the empty map is kept, so the comparator receives
			// an empty map rather than null.
			if (this.infoSortCondition.isNeededLoadGeneInfo()) {
				// 明細データを取得
				String organismCode = this.infoSortCondition.getOrganismCode();
				geneInfoMap = GeneInfoFacade.createGeneInfoMap(this.clusterList,
						organismCode, sortKeyList);
			}
			incrementProgress();

			// クラスタ明細マップ(Key:明細項目, Value:Map(Key:Cluster.ID, Value:明細値))
			Map clusterInfoMap = new HashMap();
			// The cluster map is loaded only on demand; otherwise the comparator gets the empty
			// map created just above.
			if (this.infoSortCondition.isNeededLoadClusterInfo()) {
				// クラスタ明細を取得
				ClusterInfoCalcCondition calcCondition = infoSortCondition
						.getClusterInfoCalcCondition();
				clusterInfoMap = ClusterInfoFacade.createClusterInfoMap(
						this.clusterList, sortKeyList, calcCondition);
				// Storing the map here makes it readable afterwards through getClusterInfoMap.
				setClusterInfoMap(clusterInfoMap);
			}
			incrementProgress();

			// 細胞内局在マップ(Key:明細項目, Value:Map(Key:Cluster.ID, Value:割合))
			Map cellInfoMap = new HashMap();
			// Cell localization values are keyed by detail item and then cluster ID, which is why
			// cell conditions look them up per cluster rather than per locus tag.
			if (this.infoSortCondition.isNeededLoadCellInfo()) {
				// クラスタ内遺伝子の細胞内局在をサマって割合を取得
				cellInfoMap = CellInfoFacade.createClusterCellInfoMap(this.infoSortCondition.getOrganismCode(), this.clusterList, sortKeyList);
				setClusterInfoMap(clusterInfoMap);
			}

			// クラスタ内遺伝子明細比較Comparator
			ClusterGeneInfoComparator clusterGeneInfoComparator = new ClusterGeneInfoComparator(
					this.infoSortCondition, geneInfoMap, clusterInfoMap, cellInfoMap);
			incrementProgress();

			// Without a base cluster, the top-level list to sort is the original cluster list
			// itself.
			List targetList = this.clusterList;

			// ベースクラスタがあるのであれば、クラスタリストにSuperClusterのサブクラスタリストを対象にソートする
			if (isBaseCluster()) {

				// スーパークラスタリストを作成
				targetList = ClusterTbl.createSuperClusterListByCluster(this.clusterList);
				for (Iterator it = targetList.iterator(); it.hasNext();) {
					SuperCluster superCluster = (SuperCluster) it.next();

					// Sub-cluster lists with one element or none are left alone, since there is
					// nothing to order.
					if (superCluster.getSubClusterList().size() > 1) {
						// Each sub-cluster list is sorted in place inside its super cluster before
						// the super clusters themselves are ordered by the same comparator.
						Collections.sort(
								superCluster.getSubClusterList(),
								clusterGeneInfoComparator);
					}
				}
			}

			incrementProgress();

			// スーパークラスタをクラスタをの並び順比較する
			Collections.sort(targetList, clusterGeneInfoComparator);
			incrementProgress();

			// List(SuperCluster) を List(Cluster) に展開して結果リストに設定する
			setResultClusterList(createResultClusterList(targetList));

			incrementProgress();

		} catch (Exception e) {
			// The warning carries the exception, so the cause of a failed sort is only visible in
			// the log.
			logger.warn("Fail to sort by gene properties.", e);
		}
	}

	/**
	 * プログレスの最大値を設定する
	 */
	protected void setProgressMaxValue() {

		// Progressの処理回数を設定
		getProgressImpl().setTotal(7);
	}

	/**
	 * 対象(value1)と基準(val2)を比較し、対象＞基準なら正の数、対象＜基準なら負の数、対象＝基準なら０を返す
	 * タイトル単位での比較。<br>
	 * 
	 * EnumComparator#compareEnum<br>
	 * compareHierarchy<br>
	 * compareCharNum<br>
	 * の振り分けのみ。
	 * 
	 * @param condition ソート条件
	 * @param title 情報タイトル(ソート条件から取得可だがパフォーマンス優先)
	 * @param valObj1 対象のValue
	 * @param valObj2 基準のValue
	 * 
	 */
	public static int compareValue(
			MultiValueCondition condition,
			AbstractInfoTitle title,
			Comparable valObj1,
			Comparable valObj2) {

		// null判定
		if(!isNull(valObj1) && isNull(valObj2)) {
			// A present value sorts before a missing one whatever the ascending flag, so missing
			// values end up last; for example ("abc", null) gives -1 and (null, "abc") gives 1.
			return -1;
		} else if(isNull(valObj1) && !isNull(valObj2)) {
			return 1;
		} else if(!isNull(valObj1) && !isNull(valObj2)) {

			// 各Valueを比較
			int val = 0;
			// The title type picks the comparison. A title that is none of character, numeric,
			// enum or hierarchy leaves val at 0, so the values count as equal.
			if(title.isCharacter() || title.isNumeric()) {
				val = compareCharNum(condition, valObj1, valObj2);
			} else if(title.isEnum()) {
				val = compareEnum(condition, valObj1, valObj2);
			} else if(title.isHierarchy()) {
				val = compareHierarchy(condition, valObj1, valObj2);
			}
			if(val != 0) {
				return val;
			}
		}

		// Reached when both values are missing or the typed comparison found them equal.
		return 0;
	}

	/**
	 * 文字列型、数値型を比較し、比較結果(int)を返す。
	 * 
	 * 対象(value1)と基準(val2)を比較し、対象＞基準なら正の数、対象＜基準なら負の数、対象＝基準なら０を返す。
	 * 
	 * @param condition ソート条件
	 * @param valObj1 対象のValue
	 * @param valObj2 基準のValue
	 * 
	 */
	static int compareCharNum(
			MultiInfoCondition condition,
			Comparable valObj1,
			Comparable valObj2) {
		// Delegates with forceAsc false, so the condition's own ascending flag decides the
		// direction.
		return compareCharNum(condition, valObj1, valObj2, false);
	}

	/**
	 * 文字列型、数値型を比較し、比較結果(int)を返す。
	 * 
	 * 対象(value1)と基準(val2)を比較し、対象＞基準なら正の数、対象＜基準なら負の数、対象＝基準なら０を返す。
	 * 
	 * @param condition ソート条件
	 * @param valObj1 対象のValue
	 * @param valObj2 基準のValue
	 * @param forceAsc 強制的に昇順にする場合TRUE
	 * 
	 */
	static int compareCharNum(
			MultiInfoCondition condition,
			Comparable valObj1,
			Comparable valObj2,
			boolean forceAsc) {
		int iRet = 0;
		// Descending order is made by swapping the operands rather than negating the result. For
		// example, descending with 3 and 5 calls 5.compareTo(3), which is positive, so 3 sorts
		// after 5.
		if (condition.isAsc() || forceAsc) {
			iRet = valObj1.compareTo(valObj2);
		} else {
			iRet = valObj2.compareTo(valObj1);
		}
		return iRet;
	}

	/**
	 * 列挙型を比較し、比較結果(int)を返す。
	 * 
	 * 対象(value1)と基準(val2)を比較し、対象＞基準なら正の数、対象＜基準なら負の数、対象＝基準なら０を返す。
	 * 
	 * @param condition ソート条件
	 * @param valObj1 対象のValue
	 * @param valObj2 基準のValue
	 * 
	 */
	static int compareEnum(
			MultiInfoCondition condition,
			Comparable valObj1,
			Comparable valObj2) {
		// Passes forceAsc false, keeping the condition's direction.
		return compareEnum(condition, valObj1, valObj2, false);
	}

	/**
	 * 列挙型を比較し、比較結果(int)を返す。
	 * 
	 * 対象(value1)と基準(val2)を比較し、対象＞基準なら正の数、対象＜基準なら負の数、対象＝基準なら０を返す。
	 * 
	 * @param condition ソート条件
	 * @param valObj1 対象のValue
	 * @param valObj2 基準のValue
	 * @param forceAsc 強制的に昇順にする場合TRUE
	 * 
	 */
	static int compareEnum(
			MultiInfoCondition condition,
			Comparable valObj1,
			Comparable valObj2,
			boolean forceAsc) {

		// Enum ordering, including how forceAsc is applied, is left entirely to EnumComparator.
		return EnumComparator.compareEnum(condition,
				valObj1,
				valObj2,
				forceAsc);
	}

	/**
	 * 階層型を比較し、比較結果(int)を返す。
	 * 
	 * 対象(value1)と基準(val2)を比較し、対象＞基準なら正の数、対象＜基準なら負の数、対象＝基準なら０を返す。
	 * 
	 * @param condition ソート条件
	 * @param valObj1 対象のValue
	 * @param valObj2 基準のValue
	 * 
	 */
	public static int compareHierarchy(
			MultiInfoCondition condition,
			Comparable valObj1,
			Comparable valObj2) {
		// Public entry that keeps the condition's direction by passing forceAsc false.
		return compareHierarchy(condition, valObj1, valObj2, false);
	}

	/**
	 * 階層型を比較し、比較結果(int)を返す。
	 * 
	 * 対象(value1)と基準(val2)を比較し、対象＞基準なら正の数、対象＜基準なら負の数、対象＝基準なら０を返す。
	 * 
	 * @param condition ソート条件
	 * @param valObj1 対象のValue
	 * @param valObj2 基準のValue
	 * @param forceAsc 強制的に昇順にする場合TRUE
	 * 
	 */
	static int compareHierarchy(
			MultiInfoCondition condition,
			Comparable valObj1,
			Comparable valObj2,
			boolean forceAsc) {

		// 階層値をカンマ単位でリストに分解
		List hierarchyList1 = GeneInfoTitle
				.splitHierarchyData((String) valObj1);
		// Both values are cast to String, so a hierarchy title must supply String values or a
		// ClassCastException follows.
		List hierarchyList2 = GeneInfoTitle
				.splitHierarchyData((String) valObj2);

		// 比較は値の少なく方をベースにカンマ単位で比較
		int leastSize = Math.min(hierarchyList1.size(), hierarchyList2.size());
		// Levels are compared pairwise from the top, only as far as the shorter path goes; the
		// first differing level decides, with operands swapped when descending.
		for (int index = 0; index < leastSize; index++) {

			Comparable comp1 = (Comparable) hierarchyList1.get(index);
			Comparable comp2 = (Comparable) hierarchyList2.get(index);
			// 比較
			int detailRet = 0;
			if (condition.isAsc() || forceAsc) {
				detailRet = comp1.compareTo(comp2);
			} else {
				detailRet = comp2.compareTo(comp1);
			}

			if (detailRet != 0) {
				return detailRet;
			}
		}

		// 昇順では階層が少ない側を小さいとみなす
		if (condition.isAsc() || forceAsc) {
			// When all shared levels match, the shorter path is the smaller one in ascending
			// order. For example, A,B against A,B,C gives -1 ascending and 1 descending.
			if (hierarchyList1.size() < hierarchyList2.size()) {
				return -1;
			} else if (hierarchyList1.size() > hierarchyList2.size()) {
				return 1;
			}
		} else {
			if (hierarchyList1.size() < hierarchyList2.size()) {
				return 1;
			} else if (hierarchyList1.size() > hierarchyList2.size()) {
				return -1;
			}
		}

		// Same number of levels and every level equal.
		return 0;
	}

	/**
	 * 対象(value1)と基準(val2)を比較し、対象＞基準なら正の数、対象＜基準なら負の数、対象＝基準なら０を返す。
	 * 昇順固定
	 * 
	 * @param condition ソート条件
	 * @param title 情報タイトル(ソート条件から取得可だがパフォーマンス優先)
	 * @param valObj1 対象のValue
	 * @param valObj2 基準のValue
	 * 
	 */
	public static int compareValueAsc(
			MultiValueCondition condition,
			AbstractInfoTitle title,
			Comparable valObj1,
			Comparable valObj2) {

		// null判定
		if(!isNull(valObj1) && isNull(valObj2)) {
			// Same null rule and type dispatch as compareValue, but every typed comparison is
			// forced ascending, so the condition's descending flag has no effect here.
			return -1;
		} else if(isNull(valObj1) && !isNull(valObj2)) {
			return 1;
		} else if(!isNull(valObj1) && !isNull(valObj2)) {

			// 各Valueを比較
			int val = 0;
			if(title.isCharacter() || title.isNumeric()) {
				val = compareCharNum(condition, valObj1, valObj2, true);
			} else if(title.isEnum()) {
				val = compareEnum(condition, valObj1, valObj2, true);
			} else if(title.isHierarchy()) {
				val = compareHierarchy(condition, valObj1, valObj2, true);
			}
			if(val != 0) {
				return val;
			}
		}

		return 0;
	}

	/**
	 * LocusTagを元に明細マップ(Key:LocusTag, Value:明細マップ(Key:明細項目, Value:明細値))から
	 * LocusTagに対応する明細のうち指定の明細項目の明細値を取得する
	 * 
	 * @param  condition ソート条件
	 * @param  locusTag LocusTag
	 * @param  geneInfoMap 明細マップ(Key:LocusTag, Value:明細マップ(Key:明細項目, Value:明細値))
	 * @return 明細値
	 */
	static Comparable getValue(
			MultiInfoCondition condition,
			String locusTag,
			Map geneInfoMap) {

		// LocusTagより関連明細を取得し、そこに対象となる明細値と詳細明細値を取得。
		return GeneInfoMultiInfoManager.getValue(condition,
				locusTag,
				geneInfoMap);
	}

	/**
	 * 文字列型の場合、null判定
	 * @return Comparableの実際の引数の型がStringの場合、StringTool.isNull()を呼び出す。
	 */
	private static boolean isNull(Comparable obj) {
		// Strings are judged by StringTool.isNull; any other Comparable counts as missing only
		// when it is null.
		if(obj instanceof String) {
			return StringTool.isNull((String) obj);
		}
		return (obj == null);
	}

	/**
	 * LocusTagComparatorの新しいインスタンスを生成する
	 * 
	 * @param  condLists ソート条件マルチリスト
	 * @param  geneInfoMap ソート対象の明細マップ(Key:LocusTag, Value:明細マップ(Key:明細項目, Value:明細値))
	 * @return LocusTagComparatorのインスタンス
	 */
	LocusTagComparator createLocusTagComparator(List condLists,
			Map geneInfoMap) {
		// compare casts each element of the condition list, so the list must hold only
		// GeneInfoSortCondition objects.
		return new LocusTagComparator(condLists, geneInfoMap);
	}

	/**
	 * ClusterInfoValueComparatorの新しいインスタンスを生成する
	 * 
	 * @param  condLists ソート条件マルチリスト
	 * @param  clusterInfoMap ソート対象のクラスタ情報マップ(Key:明細項目, Value:(Map)Key:LocusTagリスト, Value:明細値)
	 * @return ClusterInfoValueComparatorのインスタンス
	 */
	ClusterInfoValueComparator createClusterInfoValueComparator(List condLists,
			Map clusterInfoMap) {
		// As with the locus tag comparator, the condition list must hold GeneInfoSortCondition
		// objects.
		return new ClusterInfoValueComparator(condLists, clusterInfoMap);
	}

	/**
	 * infoSortConditionを取得する
	 * 
	 * @return InfoSortCondition
	 */
	protected InfoSortCondition getInfoSortCondition() {
		return infoSortCondition;
	}

	/**
	 * clusterInfoMapを設定する
	 * 
	 * @param  clusterInfoMap クラスタ情報マップ(Key:明細項目, Value:明細値)
	 */
	private void setClusterInfoMap(Map clusterInfoMap) {
		this.clusterInfoMap = clusterInfoMap;
	}

	/**
	 * クラスタ情報マップを取得する
	 * 
	 * @return Map
	 */
	public Map getClusterInfoMap() {
		// Returns the map stored by the most recent sort that loaded cluster or cell information,
		// or null if none has.
		return clusterInfoMap;
	}

	/**
	 * LocusTagを明細値の昇順で比較する
	 */
	class LocusTagComparator implements Comparator {

		/**
		 * Conditions are applied in list order; earlier ones take priority.
		 */
		private List conditionList;

		private Map geneInfoMap;

		/**
		 * コンストラクタ
		 * 
		 */
		public LocusTagComparator(List condLists, Map geneInfoMap) {
			this.conditionList = condLists;
			this.geneInfoMap = geneInfoMap;
		}

		/**
		 * コンストラクタ
		 * 
		 */
		public LocusTagComparator(GeneInfoSortCondition condition,
				Map geneInfoMap) {

			// Single-condition form, used when picking a representative value among one cluster's
			// locus tags.
			this.conditionList = new ArrayList();
			this.conditionList.add(condition);
			this.geneInfoMap = geneInfoMap;
		}

		/**
		 * ソート対象２つのLocusTagについて明細値を昇順で比較
		 * 
		 * @return 0:同順、0より大きい数値:対象１＞対象２、0より小さい数値:対象１＜対象２
		 */
		public int compare(Object o1, Object o2) {

			// Both arguments must be locus tag Strings; their values are looked up per tag in
			// geneInfoMap.
			String locusTag1 = (String) o1;
			String locusTag2 = (String) o2;

			for (Iterator iterator = conditionList.iterator(); iterator.hasNext();) {

				GeneInfoSortCondition condition = (GeneInfoSortCondition) iterator.next();

				// 対象のソート情報を取得
				Comparable val1 = getValue(condition, locusTag1,
						geneInfoMap);

				Comparable val2 = getValue(condition, locusTag2,
						geneInfoMap);

				// 比較
				int ret = compareValueAsc(condition,
						condition.getInfoTitle(),
						val1,
						val2);
				// The first condition giving a non-zero result decides. Comparison is always
				// ascending through compareValueAsc, with missing values last.
				if (ret != 0) {
					return ret;
				}
			}

			// 最終的に同じと判断
			return 0;
		}
	}

	/**
	 * クラスタ情報の並び替えを行う
	 */
	class ClusterInfoValueComparator implements Comparator {

		private List conditionList;

		private Map clusterInfoMap;

		/**
		 * コンストラクタ
		 * 
		 * @param  condLists
		 * @param  clusterInfoMap クラスタ情報リスト
		 */
		ClusterInfoValueComparator(List condLists, Map clusterInfoMap) {
			this.conditionList = condLists;
			this.clusterInfoMap = clusterInfoMap;
		}

		/**
		 * コンストラクタ
		 * 
		 * @param  condition
		 * @param  clusterInfoMap クラスタ情報リスト
		 */
		ClusterInfoValueComparator(GeneInfoSortCondition condition, Map clusterInfoMap) {
			// Single-condition form, used to pick one cluster's representative value.
			this.conditionList = new ArrayList();
			this.conditionList.add(condition);
			this.clusterInfoMap = clusterInfoMap;
		}

		/**
		 * ソート対象２つのクラスタについてクラスタ情報の値で比較
		 * 
		 * @return 0:同順、0より大きい数値:対象１＞対象２、0より小さい数値:対象１＜対象２
		 */
		public int compare(Object o1, Object o2) {

			// Elements compared here must be Cluster objects.
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;

			for (Iterator iterator = conditionList.iterator(); iterator.hasNext();) {

				GeneInfoSortCondition condition = (GeneInfoSortCondition) iterator.next();

				// 対象のソート情報を取得
				Comparable val1 = ClusterInfoMultiInfoManager.getValue(condition, cluster1, this.clusterInfoMap);
				Comparable val2 = ClusterInfoMultiInfoManager.getValue(condition, cluster2, this.clusterInfoMap);

				// 比較
				int ret = compareValue(condition,
						condition.getInfoTitle(),
						val1,
						val2);
				// Unlike LocusTagComparator, this uses compareValue, so the condition's ascending
				// or descending flag is honoured.
				if (ret != 0) {
					return ret;
				}
			}

			// 最終的に同じと判断
			return 0;
		}
	}

	/**
	 * クラスタ内の遺伝子明細を比較する
	 */
	private class ClusterGeneInfoComparator implements Comparator {

		/** 明細ソート条件インスタンス */
		private InfoSortCondition infoSortCondition;

		/** 明細マップ(Key:LocusTag, Value:明細マップ(Key:明細項目, Value:明細値)) */
		private Map geneInfoMap;

		/** クラスタ情報マップ(Key:明細項, Value:Map(Key:LocusTag, Value:明細値) */
		private Map clusterInfoMap;

		/** 細胞内局在マップ(Key:明細項, Value:Map(Key:ClusterId, Value:明細値) */
		private Map cellInfoMap;

		/**
		 * コンストラクタ
		 * 
		 * @param condition 明細ソート条件
		 * @param geneInfoMap 明細マップ(Key:LocusTag, Value:明細マップ(Key:明細項目, Value:明細値))
		 * @param clusterInfoMap クラスタ情報マップ(Key:明細項, Value:Map(Key:LocusTag, Value:明細値)
		 * @param cellInfoMap 細胞内局在マップ(Key:明細項, Value:Map(Key:ClusterId, Value:明細値))
		 */
		public ClusterGeneInfoComparator(InfoSortCondition condition, Map geneInfoMap, Map clusterInfoMap, Map cellInfoMap) {
			this.infoSortCondition = condition;
			this.geneInfoMap = geneInfoMap;
			this.clusterInfoMap = clusterInfoMap;
			this.cellInfoMap = cellInfoMap;
		}

		/**
		 * ソート対象のクラスタ内遺伝子のリストの順で比較。
		 * リストの先頭から各＜明細項目＞について指定された条件でValueを比較し、指定の条件でのソート順を返す。
		 * 
		 * @param o1 比較対象クラスタ内遺伝子明細
		 * @param o2 比較クラスタ内遺伝子明細
		 * @return
		 * 
		 */
		public int compare(Object o1, Object o2) {

			// Each element passed in must be castable to Cluster, otherwise compare throws
			// ClassCastException.
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;

			// The condition list is fetched from infoSortCondition on each call and walked in its
			// own order.
			List sortConditionList = this.infoSortCondition
					.getGeneInfoSortConditionList();

			for (Iterator it = sortConditionList.iterator(); it.hasNext();) {
				GeneInfoSortCondition condition = (GeneInfoSortCondition) it.next();
				int result = 0;

				// isGene is checked before isCell; a condition that is neither is treated as
				// cluster-specific information.
				if (condition.isGene()) {

					/*
					 * 遺伝子情報のソート(ゲノム固有&ユニバーサル遺伝子)
					 */
					result = compareForGene(condition, cluster1, cluster2);

				} else if (condition.isCell()) {

					/*
					 * 細胞内局在のソート
					 */
					result = compareForCell(condition, cluster1, cluster2);

				} else {

					/*
					 * クラスタ固有情報のソート
					 */
					result = compareForCluster(condition, cluster1, cluster2);

				}

				// Later conditions only break ties left by earlier ones.
				if (result != 0) {
					return result;
				}
			}

			//全て同順と判断
			return 0;
		}

		/**
		 * クラスタ固有情報の比較
		 * 
		 * @param condition 明細ソート条件
		 * @param cluster1 比較対象クラスタ内遺伝子明細
		 * @param cluster2 比較クラスタ内遺伝子明細
		 * @return
		 */
		private int compareForCluster(GeneInfoSortCondition condition,
				Cluster cluster1, Cluster cluster2) {

			// それぞれの比較対象クラスタの代表値を取得
			Comparable val1 = getRepresentativeClusterValue(condition, cluster1);
			// Each cluster is reduced to one representative value before comparing. compareValue
			// then applies the condition's direction and puts missing values last.
			Comparable val2 = getRepresentativeClusterValue(condition, cluster2);

			// 比較
			int result = compareValue(condition,
					condition.getInfoTitle(),
					val1,
					val2);
			return result;
		}

		/**
		 * クラスタ内代表値を取得
		 * クラスタ情報マップ(Key:明細項目, Value:Map(Key:ClusterId, Value:明細値))
		 * @param condition
		 * @param cluster
		 * @return
		 */
		private Comparable getRepresentativeClusterValue(
				GeneInfoSortCondition condition,
				Cluster cluster) {

			// ClusterInfoMultiInfoManager picks the representative using a fresh single-condition
			// ClusterInfoValueComparator, so a new comparator is built on every call.
			return ClusterInfoMultiInfoManager.getRepresentativeValue(
					condition,
					cluster,
					new ClusterInfoValueComparator(condition, this.clusterInfoMap),
					this.clusterInfoMap);
		}

		/**
		 * 遺伝子明細の比較
		 * 
		 * @param condition 明細ソート条件
		 * @param cluster1 比較対象クラスタ内遺伝子明細
		 * @param cluster2 比較クラスタ内遺伝子明細
		 * @return
		 */
		private int compareForGene(GeneInfoSortCondition condition,
				Cluster cluster1, Cluster cluster2) {

			// クラスタ内LocusTagリストで遺伝子明細項目から代表値を選出して比較対象とする
			String organismCode = this.infoSortCondition.getOrganismCode();
			// Locus tags are taken per cluster for the organism code of the sort condition.
			List locusTagList1 = cluster1.getLocusTagWithoutDomainList(organismCode);
			List locusTagList2 = cluster2.getLocusTagWithoutDomainList(organismCode);
			// A cluster with locus tags sorts before one without. When both lack them, the result
			// is 0 and the next condition decides.
			if (!CollectionUtil.isNull(locusTagList1) && CollectionUtil.isNull(locusTagList2)) {
				return -1;
			} else if (CollectionUtil.isNull(locusTagList1) && !CollectionUtil.isNull(locusTagList2)) {
				return 1;
			} else if (CollectionUtil.isNull(locusTagList1) && CollectionUtil.isNull(locusTagList2)) {
				return 0;
			}

			// それぞれの比較対象クラスタのLocusTagを元に代表値を取得
			Comparable val1 = getRepresentativeValue(condition, locusTagList1);
			Comparable val2 = getRepresentativeValue(condition, locusTagList2);

			// 比較
			int result = compareValue(condition,
					condition.getInfoTitle(),
					val1,
					val2);
			return result;
		}

		/**
		 * クラスタを構成するLocusTagのリストから遺伝子明細の計算値の代表値となるLocusTagの値を取得する
		 * 明細マップ(Key:LocusTag, Value:明細マップ(Key:明細項目, Value:明細値))
		 * @param condition
		 * @param locusTagList
		 * @return
		 */
		private Comparable getRepresentativeValue(
				GeneInfoSortCondition condition,
				List locusTagList) {

			// GeneInfoMultiInfoManager chooses the representative among the tags with a
			// single-condition LocusTagComparator. That comparator orders values ascending
			// whatever the condition's direction.
			return GeneInfoMultiInfoManager.getRepresentativeValue(
					condition, locusTagList,
					new LocusTagComparator(condition, this.geneInfoMap), this.geneInfoMap);
		}

		/**
		 * 細胞内局在の比較
		 * 
		 * @param condition 明細ソート条件
		 * @param cluster1 比較対象クラスタ内遺伝子明細
		 * @param cluster2 比較クラスタ内遺伝子明細
		 * @return
		 */
		private int compareForCell(GeneInfoSortCondition condition,
				Cluster cluster1, Cluster cluster2) {

			// それぞれの比較対象クラスタの代表値を取得
			Comparable val1 = getRepresentativeCellValue(condition, cluster1);
			// Cell localization is compared like cluster information: one representative value per
			// cluster, then compareValue.
			Comparable val2 = getRepresentativeCellValue(condition, cluster2);

			// 比較
			int result = compareValue(condition,
					condition.getInfoTitle(),
					val1,
					val2);
			return result;
		}

		/**
		 * クラスタ内代表値を取得
		 * 細胞内局在割合マップ(Key:明細項目, Value:Map(Key:クラスタID, Value:明細値))
		 * @param condition
		 * @param cluster
		 * @return
		 */
		private Comparable getRepresentativeCellValue(
				GeneInfoSortCondition condition,
				Cluster cluster) {

			// No comparator is passed here; the representative comes from cellInfoMap for this
			// cluster.
			return CellInfoMultiInfoManager.getRepresentativeValue(
					condition,
					cluster,
					this.cellInfoMap);
		}

	}

}
