/*
 * Binary tree node with an id, a name, a branch distance, a link to its parent and links to two
 * children. Setting a child also points that child's parent back at this node. The recursive
 * queries (depth, longest distance to a leaf, leaf count, leaf list, bracketed string) walk node1
 * before node2. removeChildNode, setNode, getRestChildNode and copy are the pieces used to cut a
 * leaf out and splice its sibling into the free slot.
 */
package cgdp.recog.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * ノードを表現するクラス.
 *
 */
public class Node {

	private static final String NS_LEFT = "[";
	private static final String NS_RIGHT = "]";
	private static final String NS_COMMA = ",";
	private static final String NS_COLON = ":";
	private static final String NS_SEMICOLON = ";";

	private int id;

	private String name;

	private Node parent;

	private Node node1;

	private Node node2;

	private double dist;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public Node getNode1() {
		return node1;
	}

	public boolean existNode1() {
		return node1 != null;
	}

	/**
	 * Reparents the new child here, but its former parent, if any, still links to it.
	 */
	public void setNode1(Node node1) {
		this.node1 = node1;
		if (this.node1 != null) {
			this.node1.setParent(this);
		}
	}

	public Node getNode2() {
		return node2;
	}

	public boolean existNode2() {
		return node2 != null;
	}

	public void setNode2(Node node2) {
		this.node2 = node2;
		if (this.node2 != null) {
			this.node2.setParent(this);
		}
	}

	/**
	 * 指定された子ノードを削除する.
	 * 
	 * @param node
	 */
	public void removeChildNode(Node node) {
		// Checks node1 first and clears only one side; the removed child keeps its parent link.
		if (getNode1() != null && getNode1().equals(node)) {
			setNode1(null);
		} else if (getNode2() != null && getNode2().equals(node)) {
			setNode2(null);
		}
	}

	/**
	 * 子ノードをクリアする.
	 * 
	 */
	public void clearChildNode() {
		setNode1(null);
		setNode2(null);
	}

	/**
	 * このノードを起点として、片側（極一方）の子ノードを1つだけ持つ場合に、その唯一の子ノードを返す。そうではない場合はnullを返す.
	 * 
	 * @return
	 */
	public Node getRestChildNode() {

		// 結果格納用変数
		Node node = null;

		if (getNode1() != null && getNode2() == null) {
			node = getNode1();
		} else if (getNode1() == null && getNode2() != null) {
			node = getNode2();
		}

		return node;
	}

	/**
	 * 子ノードが片側だけ空いている場合に、空いている側に指定されたノードを設定する。両側とも空、または両側とも設定済みの場合は何もしない。
	 * 
	 * @param node
	 */
	public void setNode(Node node) {
		if (getNode1() != null && getNode2() == null) {
			setNode2(node);
		} else if (getNode1() == null && getNode2() != null) {
			setNode1(node);
		}
	}

	public double getDist() {
		return dist;
	}

	public void setDist(double dist) {
		this.dist = dist;
	}

	/**
	 * 子ノード方向の最大深さを返す.
	 * 
	 * @return
	 */
	public int getMaxDepth() {
		// Counts the nodes on the longest downward path: a leaf gives 1, and a parent of two
		// leaves gives 2.
		int childDepth1 = 0;
		if (this.node1 != null) {
			childDepth1 = this.node1.getMaxDepth();
		}
		int childDepth2 = 0;
		if (this.node2 != null) {
			childDepth2 = this.node2.getMaxDepth();
		}

		return Math.max(childDepth1, childDepth2) + 1;
	}

	/**
	 * リーフかどうか.<br>
	 * 子ノードを持たない場合にリーフとする。
	 * 
	 * @return
	 */
	public boolean isLeaf() {
		return (node1 == null && node2 == null);
	}

	/**
	 * ルートかどうか.
	 * 
	 * @return
	 */
	public boolean isRoot() {
		return (parent == null);
	}

	/**
	 * 自ノードから子孫のリーフまでの距離の累計のうち、最大値を返す。
	 * 
	 * @return
	 */
	public double getMaxDist() {
		// Includes this node's own dist: a node with dist 0.5 whose leaf children have 1.0 and 2.5
		// returns 3.0.
		return Math.max((node1 != null ? node1.getMaxDist() : 0.0), (node2 != null ? node2.getMaxDist() : 0.0)) + getDist();
	}

	/**
	 * 子孫のリーフの数を返す（自身がリーフの場合は1）.
	 * 
	 * @return
	 */
	public int getChildCount() {

		int count = 0;
		if (this.node1 != null) {
			count += this.node1.getChildCount();
		}
		if (this.node2 != null) {
			count += this.node2.getChildCount();
		}

		// 自分自身が、子ノードを持たないリーフの場合
		if (isLeaf()) {
			// Counts leaves only, so a parent of two leaves returns 2 and internal nodes add
			// nothing.
			count++;
		}
		return count;
	}

	/**
	 * ツリーの構造を表す文字列を返す.
	 * 
	 * @return
	 */
	public String getTreeStructureString() {
		// A root with leaf children a (dist 1.0) and b (dist 2.0) yields "[a:1.0,b:2.0];".
		// Brackets appear only when both children exist.
		StringBuffer buffer = new StringBuffer();

		// "["の出力
		if (node1 != null && node2 != null) {
			buffer.append(NS_LEFT);
		}
		// ノード1の領域の文字列化
		if (node1 != null) {
			buffer.append(node1.getTreeStructureString());
			buffer.append(NS_COMMA);
		}
		// ノード2の領域の文字列化
		if (node2 != null) {
			buffer.append(node2.getTreeStructureString());
		}

		// "]"の出力
		if (node1 != null && node2 != null) {
			buffer.append(NS_RIGHT);
		}

		// 自分自身の文字列表現
		if (isRoot()) {
			// ルートノードの場合は、末尾に";"をつける
			buffer.append(NS_SEMICOLON);
		} else {
			if (getName() != null) {
				buffer.append(getName());
			}
			buffer.append(NS_COLON);
			buffer.append(getDist());
		}
		return buffer.toString();
	}

	/**
	 * 自分自身をルートとしたときの、ツリーのリーフ部分のリストを返す.
	 * 
	 * @return
	 */
	public List getLeafNodeList() {
		// A leaf is added by its parent, not by itself, so calling this on a leaf returns an empty
		// list.
		List list = new ArrayList();
		if (node1 != null) {
			list.addAll(node1.getLeafNodeList());
			if (node1.isLeaf()) {
				list.add(node1);
			}
		}
		if (node2 != null) {
			list.addAll(node2.getLeafNodeList());
			if (node2.isLeaf()) {
				list.add(node2);
			}
		}
		return list;
	}

	/**
	 * 指定されたノードの値を、自分自身に複写する.
	 * 
	 * @param node
	 */
	public void copy(Node node) {
		// setNode1 and setNode2 move the source's children under this node. The parent is taken
		// last and only as a reference; the old parent's child link is left unchanged.
		setDist(node.getDist());
		setId(node.getId());
		setName(node.getName());
		setNode1(node.getNode1());
		setNode2(node.getNode2());
		setParent(node.getParent());
	}
}
