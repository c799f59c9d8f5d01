package cgdp.recog.ptree.bean;

/**
 * The class TreeAt identifies a point of a tree: the tree shape, the tree, an
 * index and whether the point is movable.
 */
public class TreeAt {

	public TreeAt() {
		clear();
	}

	public TreeAt(TreeShape treeShape, Tree tree, int iNode) {
		this();
		set(treeShape, tree, iNode);
	}

	public TreeAt(TreeAt tHit) {
		this();
		set(tHit);
	}

	private void clear() {
		m_treeShape = null;
		m_tree = null;
		m_at = 0;
		m_canMove = false;
	}

	/**
	 * Always resets canMove to false; call setCanMove() afterwards if needed.
	 */
	public void set(TreeShape treeShape, Tree tree, int iNode) {
		m_treeShape = treeShape;
		m_tree = tree;
		m_at = iNode;
		m_canMove = false;
	}

	public void setCanMove(boolean canMove) {
		m_canMove = canMove;
	}

	/**
	 * Copies all four fields, including canMove.
	 */
	public void set(TreeAt tHit) {
		m_treeShape = tHit.getTreeShape();
		m_tree = tHit.getTree();
		m_at = tHit.at();
		m_canMove = tHit.canMove();
	}

	public TreeShape getTreeShape() {
		return m_treeShape;
	}

	public Tree getTree() {
		return m_tree;
	}

	public int at() {
		return m_at;
	}

	public boolean canMove() {
		return m_canMove;
	}

	private TreeShape m_treeShape;
	private Tree m_tree;
	private int m_at;
	private boolean m_canMove;
}
