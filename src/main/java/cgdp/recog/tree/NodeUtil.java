/*
 * Static helpers that edit and measure trees of Node and ClusterNode in place. The two
 * filterClusterNode overloads prune leaves, one by name and one by cluster ID. They detach the
 * leaf and its parent and hang the surviving sibling on the grandparent with the parent's dist
 * added; when the parent is the root, it takes on the sibling's contents instead.
 * aggregatePatternNode merges sibling leaves with equal pattern maps, pass after pass, until a
 * pass merges nothing. adjustDist pads branch distances bottom-up so both subtrees of each parent
 * end at the same total distance.
 */
package cgdp.recog.tree;

import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * NodeUtil.
 *  
 *
 */
public class NodeUtil {

	private NodeUtil() {
	}

	/**
	 * 名前が指定されたコレクションに含まれないリーフノードをツリーから削除する.
	 * 
	 * @param node
	 * @param patternNodeNameCollection_
	 */
	public static void filterClusterNode(Node node, Collection patternNodeNameCollection_) {

		if (node.isLeaf()) {
			// ノードがクラスタではない場合は削除する
			if (!patternNodeNameCollection_.contains(node.getName())) {

				// 親ノードを取得する
				Node parentNode = node.getParent();
				// A lone root leaf is kept even when its name is missing from the collection.
				if (parentNode == null) {
					// 親ノードが無い場合は何もしない
				} else {

					Node grandParentNode = parentNode.getParent();
					// With a grandparent, the parent is cut out entirely. If the parent has dist
					// 0.5 and the surviving sibling has 1.2, the sibling hangs from the
					// grandparent with 1.7, so its distance from the grandparent is unchanged.
					if (grandParentNode == null) {

						// 親ノードから自分を削除する
						parentNode.removeChildNode(node);

						// 残った子ノードの内容を親ノードに複写し、親ノードをルートとする
						parentNode.copy(parentNode.getRestChildNode());
						// The root now holds the sibling's name, id, dist and children. Clearing
						// the copied parent keeps it a root, and the recursion checks whether that
						// new root must itself be pruned.
						parentNode.setParent(null);

						// 新しい親ノードで再帰処理をする
						filterClusterNode(parentNode, patternNodeNameCollection_);
					} else {

						// 親ノードから自分を削除する
						parentNode.removeChildNode(node);

						// 祖父ノードから親ノードを削除する
						grandParentNode.removeChildNode(parentNode);

						// 親ノードに残った子ノードを取得する
						Node restNode = parentNode.getRestChildNode();

						// 残す対象のノードの距離を変更する
						restNode.setDist(restNode.getDist() + parentNode.getDist());

						// 祖父ノードの空き領域に残す対象のノードを設定する
						grandParentNode.setNode(restNode);
					}
				}
			}
		}

		// 各子ノードで同じ処理を繰り返す
		if (node.getNode1() != null) {
			filterClusterNode(node.getNode1(), patternNodeNameCollection_);
		}
		if (node.getNode2() != null) {
			filterClusterNode(node.getNode2(), patternNodeNameCollection_);
		}
	}

	/**
	 * 同じパターンを持つ兄弟リーフ同士を、集約できなくなるまで集約する.
	 * 
	 * @param rootNode
	 * @param patternNodeNameMap_
	 */
	public static void aggregatePatternNode(Node rootNode, Map patternNodeNameMap_) {
		boolean isFinishAggregate = false;
		while (!isFinishAggregate) {
			// A pass returns false when it merged something. Merges reshape the tree during the
			// walk, so fresh passes from the root run until one merges nothing.
			isFinishAggregate = aggregatePatternNodeCore(rootNode, patternNodeNameMap_, true);
		}
	}

	/**
	 * パターンノードの集約処理.<br>
	 * <li>同じパターンを持つ兄弟リーフが2つある場合は、両者のクラスタ情報をまとめた1つのノードに置き換える。
	 * 
	 * @param node_
	 * @param patternNodeNameMap_
	 * @param isContinue_
	 * @return 集約が行われた場合はfalse、それ以外はisContinue_の値
	 */
	private static boolean aggregatePatternNodeCore(final Node node_, final Map patternNodeNameMap_,
			boolean isContinue_) {

		// Starts as the caller's value and becomes false at the first merge. It is threaded
		// through every child call, so one merge anywhere makes the whole pass return false.
		boolean isNeedContinue = isContinue_;

		if (node_.isLeaf()) {

			Node parentNode = node_.getParent();
			if (parentNode != null) {

				// Every node in the tree must be a ClusterNode for these casts to succeed.
				ClusterNode node1 = (ClusterNode) parentNode.getNode1();
				ClusterNode node2 = (ClusterNode) parentNode.getNode2();

				// 兄弟が子ノードを持つ場合は集約しない
				if (node1 != null && !node1.isLeaf()) {

					// 処理を終える
					return isNeedContinue;
				}
				if (node2 != null && !node2.isLeaf()) {

					// 処理を終える
					return isNeedContinue;
				}

				// 兄弟のリーフが同じパターンを持つ場合のみ集約する
				if (node1 != null && node2 != null && node1.getPatternMap().equals(node2.getPatternMap())) {

					// 両ノードのクラスタ情報をまとめた集約ノードを生成する
					ClusterNode aggregateNode = ClusterNode.createClusterNode(node1);
					// Copies are built so node1's own sets stay unchanged; the merged node holds
					// the union of both leaves' clusters and cluster IDs.
					Set clusterSet = new HashSet(node1.getClusterSet());
					clusterSet.addAll(node2.getClusterSet());
					aggregateNode.setClusterSet(clusterSet);
					aggregateNode.setPatternMap(node1.getPatternMap());
					Set clusterIdSet = new HashSet(node1.getClusterIdSet());
					clusterIdSet.addAll(node2.getClusterIdSet());
					aggregateNode.setClusterIdSet(clusterIdSet);

					// 親がルートだった場合は特別処理
					Node grandParentNode = parentNode.getParent();
					// Without a grandparent, the parent is the root and takes on the merged node's
					// contents in place. Otherwise the parent is cut out, and the merged node
					// fills the grandparent's free slot with the parent's dist added, so 0.7 plus
					// 0.3 gives 1.0.
					if (grandParentNode == null) {

						// 親ノードに集約ノードの内容を複写し、ルートとする
						parentNode.copy(aggregateNode);
						// The recursive call's result is not used, since isNeedContinue is set to
						// false below anyway.
						parentNode.setParent(null);

						// 複写後の親ノードで再帰処理をする
						aggregatePatternNodeCore(parentNode, patternNodeNameMap_, isNeedContinue);
					} else {

						// 親ノードから、node1、node2を削除する
						parentNode.removeChildNode(node1);
						// Both children are removed, so when the walk returns to the parent its
						// getNode2 check finds null and the second leaf is not visited again.
						parentNode.removeChildNode(node2);

						// 祖父ノードから、親を削除する
						grandParentNode.removeChildNode(parentNode);

						// 距離情報を変更する
						aggregateNode.setDist(aggregateNode.getDist() + parentNode.getDist());

						// 祖父ノードに、集約ノードを設定する
						grandParentNode.setNode(aggregateNode);
					}

					// 集約したので、結果を変更する
					isNeedContinue = false;
				}
			}
		}

		// 各子ノードで同じ処理を繰り返す
		if (node_.getNode1() != null) {
			isNeedContinue = aggregatePatternNodeCore(node_.getNode1(), patternNodeNameMap_, isNeedContinue);
		}
		if (node_.getNode2() != null) {
			isNeedContinue = aggregatePatternNodeCore(node_.getNode2(), patternNodeNameMap_, isNeedContinue);
		}

		return isNeedContinue;
	}

	/**
	 * 指定されたノード以下のリーフ部分のリストを返す.
	 * 
	 * @param node
	 * @return
	 */
	public static List getLeafNodeList(Node node) {
		List list = new ArrayList();
		list.add(node);
		return getLeafNodeList(list);
	}

	/**
	 * ノードの一覧をもとに、リーフ部分のリストを返す。<br>
	 * 入力パラメータのリスト要素は、すべてNode型である.
	 * 
	 * @param rootNodeList
	 * @return
	 */
	public static List getLeafNodeList(List rootNodeList) {
		ArrayList list = new ArrayList();
		for (Iterator iterator = rootNodeList.iterator(); iterator.hasNext();) {
			Node node = (Node) iterator.next();
			getLeafNodeList(node, list);
		}
		return list;
	}

	/**
	 * ノードの一覧をもとに、リーフ部分のリストを返す。<br>
	 * このメソッドは内部処理用の再帰処理である。
	 * 
	 * @param node
	 * @param list
	 */
	private static void getLeafNodeList(Node node, List list) {
		// Pre-order with node1 before node2, so leaves come out left to right. A leaf passed in
		// directly is returned itself, unlike Node.getLeafNodeList.
		if (node.isLeaf()) {
			list.add(node);
		}
		if (node.existNode1()) {
			getLeafNodeList(node.getNode1(), list);
		}
		if (node.existNode2()) {
			getLeafNodeList(node.getNode2(), list);
		}
	}

	/**
	 * ツリーの構造の最大距離を求める.
	 * 
	 * @param rootNodeList
	 * @return
	 */
	public static double calcMaxDist(List rootNodeList) {
		// Starting at 0.0 means an empty list gives 0.0.
		double max = 0.0;
		for (Iterator iterator = rootNodeList.iterator(); iterator.hasNext();) {
			Node node = (Node) iterator.next();
			max = Math.max(max, node.getMaxDist());
		}
		return max;
	}

	/**
	 * 指定されたツリーリストの表示対象となるノード（クラスタノードのみ）の集約モードを変更する.
	 * 
	 * @param isAggregate
	 * @param rootNodeList
	 */
	public static void setAggregateMode(boolean isAggregate, List rootNodeList) {
		for (Iterator iterator = rootNodeList.iterator(); iterator.hasNext();) {
			// Each element must be a ClusterNode or the cast fails.
			ClusterNode node = (ClusterNode) iterator.next();
			node.setAggregateMode(isAggregate);
		}
	}

	/**
	 * ツリーの距離値を再計算して、クラスタとの位置関係を調整する.
	 * 
	 * @param rootNodeList
	 */
	public static void adjustDist(List rootNodeList) {

		// 処理対象のノードのセットを生成する
		Set leafNodeSet = new HashSet(rootNodeList);

		// The set starts with the given nodes and moves up one level per round. Pairs of siblings
		// that are both in the set are evened out, then replaced by their parent.
		do {

			// 1. 処理対象のセットから、左右の子ノードがともにセットに含まれる親ノードを探す。
			// 2. 左右の子ノードの最大距離を比較する。
			// 3. 最大距離が小さい方の距離値を差分だけ増やし、位置関係を揃える。
			// 4. 親ノードを次の処理対象とし、処理対象がなくなるまで繰り返す。

			// 各ループにおいて処理対象となった子ノードのセット
			Set tmpChildSet = new HashSet();

			// 次の処理対象となる子ノードのセット
			Set tmpNextSet = new HashSet();

			for (Iterator leafNodeIterator = leafNodeSet.iterator(); leafNodeIterator.hasNext();) {

				Node node = (Node) leafNodeIterator.next();
				// A root has no sibling to compare with, so it is marked done and the scan of this
				// round stops; any other nodes wait for the next round.
				if (node.isRoot()) {
					tmpChildSet.add(node);
					break;
				}

				// 親ノードを取得する
				Node parentNode = node.getParent();

				// 親ノードの左右のノードを取得する
				Node left = parentNode.getNode1();
				Node right = parentNode.getNode2();

				// 左右のノードが存在し、かつ処理済みでない場合のみ実行
				if (leafNodeSet.contains(left) && leafNodeSet.contains(right) && !tmpChildSet.contains(left)
						&& !tmpChildSet.contains(right)) {

					// 左右の距離の値を得る
					double leftDist = left.getMaxDist();
					// getMaxDist includes each child's own dist, so padding the shorter side's
					// dist evens the two sides. For left 3.0 and right 5.0, 2.0 is added to left's
					// dist.
					double rightDist = right.getMaxDist();

					// 左右比較を行う
					if (leftDist < rightDist) {

						// 距離の差分だけ、leftを増やす
						left.setDist(left.getDist() + (rightDist - leftDist));
					} else if (leftDist > rightDist) {

						// 距離の差分だけ、rightを増やす
						right.setDist(right.getDist() + (leftDist - rightDist));
					}

					// 次処理対象の親ノードを追加する
					if (!parentNode.isRoot()) {
						tmpNextSet.add(parentNode);
					}

					// 子ノードを追加する
					tmpChildSet.add(left);
					// Marking both children keeps the other sibling, met later in the same scan,
					// from being processed twice.
					tmpChildSet.add(right);
				}
			}

			// ループの後で、処理済みのノードを除き、次の処理対象のノードを追加する
			leafNodeSet.removeAll(tmpChildSet);
			// Changes are gathered in the temporary sets and applied after the scan, because
			// altering leafNodeSet while iterating it would throw ConcurrentModificationException.
			// A node whose sibling is not yet in the set stays for a later round.
			leafNodeSet.addAll(tmpNextSet);

			// 処理対象のノードがなくなるまでループする
		} while (!leafNodeSet.isEmpty());
	}

	/**
	 * 指定されたコレクションに含まれないクラスタIDを1つも持たないクラスタノードを削除する.<br>
	 * 残るノードには、コレクションに含まれないクラスタIDを表示用に設定する。
	 * 
	 * @param clusterNode
	 * @param clusterIdCollection
	 */
	public static void filterClusterNode(ClusterNode clusterNode, Collection clusterIdCollection) {

		if (clusterNode.isLeaf()) {

			// 指定されたコレクションに含まれないクラスタIDを求める
			Set cloneSet = new HashSet(clusterNode.getClusterIdSet());
			// For example, cluster IDs {1,2,3} minus a collection {2,3} leave {1}. Such a leaf is
			// kept and {1} becomes its view set, while a leaf whose leftover set passes the isNull
			// check is pruned as in the name-based overload.
			cloneSet.removeAll(clusterIdCollection);

			// 残るクラスタIDがない場合のみ削除をする
			if (CollectionUtil.isNull(cloneSet)) {

				// 親ノードを取得する
				Node parentNode = clusterNode.getParent();
				if (parentNode == null) {
					// 親ノードが無い場合は何もしない
				} else {

					Node grandParentNode = parentNode.getParent();
					if (grandParentNode == null) {

						// 親ノードから自分を削除する
						parentNode.removeChildNode(clusterNode);

						// 残った子ノードの内容を親ノードに複写し、親ノードをルートとする
						parentNode.copy(parentNode.getRestChildNode());
						// As in the name-based overload, the root takes on the sibling's contents;
						// the cast below requires the parent to be a ClusterNode.
						parentNode.setParent(null);

						// 新しい親ノードで再帰処理をする
						filterClusterNode((ClusterNode) parentNode, clusterIdCollection);
					} else {

						// 親ノードから自分を削除する
						parentNode.removeChildNode(clusterNode);

						// 祖父ノードから親ノードを削除する
						grandParentNode.removeChildNode(parentNode);

						// 親ノードに残った子ノードを取得する
						Node restNode = parentNode.getRestChildNode();

						// 残す対象のノードの距離を変更する
						restNode.setDist(restNode.getDist() + parentNode.getDist());

						// 祖父ノードの空き領域に残す対象のノードを設定する
						grandParentNode.setNode(restNode);
					}
				}
			} else {

				// cloneSetをデータに設定する
				clusterNode.setViewClusterIdSet(cloneSet);
			}
		}

		// 各子ノードで同じ処理を繰り返す
		if (clusterNode.getNode1() != null) {
			filterClusterNode(clusterNode.getNode1(), clusterIdCollection);
		}
		if (clusterNode.getNode2() != null) {
			filterClusterNode(clusterNode.getNode2(), clusterIdCollection);
		}
	}

}
