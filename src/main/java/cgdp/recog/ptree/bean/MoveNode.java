/*
 * Holds the four nodes of a move, a source and a target plus a back node for each, all readable
 * and replaceable through plain getters and setters.
 */
package cgdp.recog.ptree.bean;

class MoveNode {
	Node m_src;

	Node m_trg;

	Node m_bsrc;

	Node m_btrg;

	// Construction
	MoveNode(Node src, Node trg, Node bsrc, Node btrg) {
		m_src = src;
		m_trg = trg;
		m_bsrc = bsrc;
		m_btrg = btrg;
	}

	// Access
	public Node getSource() {
		return m_src;
	}

	public Node getTarget() {
		return m_trg;
	}

	public Node getBackSource() {
		return m_bsrc;
	}

	public Node getBackTarget() {
		return m_btrg;
	}

	// Utility
	public void setSource(Node src) {
		m_src = src;
	}

	public void setTarget(Node trg) {
		m_trg = trg;
	}

	public void setBackSource(Node bsrc) {
		m_bsrc = bsrc;
	}

	public void setBackTarget(Node btrg) {
		m_btrg = btrg;
	}
}
