/*
 * Builds a Node tree from a bracketed string. Each leaf is written "name:dist", each closing ')'
 * is followed by ":dist" for the group it closes, and ';' after the last ')' marks the root.
 * Leaves are pushed on a stack, and each ')' pops two nodes and pushes their new parent, named by
 * its id, so only pairs are grouped. The id counter, stack and leaf list persist across calls, and
 * clearRootNode resets only the root and the stack.
 */
package cgdp.recog.tree;

import cgdp.recog.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 木構造文字列をもとに、Nodeのツリー構造を生成する。<br>
 *
 */
public class TreeParser {

	private static final ApplicationLogger logger = new ApplicationLogger(TreeParser.class);

	/**
	 * ルートノード
	 */
	private Node rootNode;

	/**
	 * リーフノードのリスト
	 */
	private List leafNodeList = new ArrayList();

	/**
	 * ID生成用インデックス
	 */
	private int id = 0;

	/**
	 * 解析中のノードを保持するスタック
	 */
	private Stack stack = new Stack();

	/**
	 * ツリーの文字列をもとに、ノードのツリー構造を生成する.
	 * 
	 * @param tree_
	 * @param length_
	 * @return 解析後に残った文字列
	 */
	public String createTreeStructure(String tree_, int length_) {

		int pos = 0;
		while (pos < length_) {

			char readChar = tree_.charAt(pos);
			if (readChar == '(') {
				pos++;
				continue;
			} else if (readChar == ')') {

				// スタックから子ノードを2つ取り出して親ノードを生成する
				Node node2 = (Node) stack.pop(); // 最後のスタックの要素
				// The later-pushed node becomes node2, keeping the written left-to-right order.
				Node node1 = (Node) stack.pop(); // 次に最後のスタックの要素

				// Parsing "(a:1,b:2);" gives leaves a (id 0) and b (id 1). At the ')' followed by
				// ';' it makes a root with id 2 and dist 0, then the loop stops and an empty
				// string is returned.
				if (tree_.charAt(pos + 1) == ';') {

					// ルートノードを生成する
					rootNode = createNode(id, String.valueOf(id), 0.0);
					rootNode.setNode1(node1);
					rootNode.setNode2(node2);
					id++;
					pos += 2;

				} else {

					int index1 = getEndIndex(tree_, pos + 1) == -1 ? tree_.length() : getEndIndex(tree_, pos + 1);
					// pos + 2 skips the ')' and the ':', so only the number up to the next ',' or
					// ')' is parsed.
					double dist = Double.parseDouble(tree_.substring(pos + 2, index1).trim());

					Node node = createNode(id, String.valueOf(id), dist);
					node.setNode1(node1);
					node.setNode2(node2);
					stack.push(node);
					id++;

					pos = index1;
					continue;
				}

			} else if (readChar == ' ' || readChar == ',') {

				pos++;
				continue;

			} else {

				// With no later ',' or ')', the token ends before the string's last character.
				int index1 = getEndIndex(tree_, pos) == -1 ? tree_.length() - 1 : getEndIndex(tree_, pos);
				String strNode = tree_.substring(pos, index1);

				// A token without ':' becomes the root itself with dist 0, and parsing stops.
				int slashIndex = strNode.indexOf(":");
				if (slashIndex != -1) {

					String nodeName = strNode.substring(0, slashIndex);
					double dist = Double.parseDouble(strNode.substring(slashIndex + 1, strNode.length()));

					Node child = createNode(id++, nodeName, dist);

					leafNodeList.add(child);
					stack.push(child);
					pos += strNode.length();
					continue;

				} else {
					rootNode = createNode(id++, strNode, 0);
					pos += tree_.length();
				}
			}
			break;
		}

		return tree_.substring(pos);
	}

	/**
	 * 指定位置以降で最初に現れる","または")"の位置を返す。どちらもない場合は-1を返す。<br>
	 * 
	 * @param treeCode_
	 * @param index_
	 * @return
	 */
	private int getEndIndex(String treeCode_, int index_) {
		int index = -1;
		int comma = treeCode_.indexOf(",", index_);
		int braket = treeCode_.indexOf(")", index_);
		if (comma == -1) {
			index = braket;
		} else if (braket == -1) {
			index = comma;
		} else {
			index = Math.min(comma, braket);
		}
		return index;
	}

	/**
	 * ノードを生成して、各値を設定する.<br>
	 * 設定項目<br>
	 * <li>id</li> <li>name</li> <li>distance</li>
	 * 
	 * @param id_
	 * @param name_
	 * @param dist_
	 * @return
	 */
	protected Node createNode(int id_, String name_, double dist_) {
		// Protected, so a subclass can override it to build another Node type; every node of a
		// parse is created through it.
		Node node = new Node();
		node.setId(id_);
		node.setName(name_);
		node.setDist(dist_);
		return node;
	}

	/**
	 * ノードの名称を生成する
	 * 
	 * @param node1_
	 * @param node2_
	 * @return
	 */
	private String createName(Node node1_, Node node2_) {
		return node1_.getName() + ":" + node2_.getName();
	}

	/**
	 * ルートノードをクリアする.
	 * 
	 */
	public void clearRootNode() {
		rootNode = null;
		stack.clear();
	}

	/**
	 * ルートノードを返す.
	 * 
	 * @return
	 */
	public Node getRootNode() {
		return rootNode;
	}

	/**
	 * リーフノードのリストを返す.
	 * 
	 * @return
	 */
	public List getLeafNodeList() {
		return leafNodeList;
	}
}
