/*
 * Tree node labelled with a title string and tagged with an integer title type, which the control
 * trees use for lookup and routing.
 */
package cgdp.recog.controltree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * コントロールツリーの枝の根<br>
 * 子を持つ都合上リーフとはならないため。
 *
 */
public class ControlTitleNode extends DefaultMutableTreeNode implements ControlTitle {
	/** タイトルの種別 */
	private int controlTitleType;

	public ControlTitleNode(String title, int type) {
		super(title);
		this.controlTitleType = type;
	}

	public boolean isLeaf() {
		return false;
	}

	public int getControlTitleType() {
		return controlTitleType;
	}

	public boolean equalsControlTitleType(int type) {
		return (getControlTitleType() == type);
	}

    /**
     * Two nodes are equal when the types match and the user objects have the same string form.
     * String.valueOf turns null into the text null, so two null labels compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        
        if (!(obj instanceof ControlTitleNode)) {
            return false;
        }
        
        ControlTitleNode node = (ControlTitleNode)obj;
        return node.getControlTitleType() == getControlTitleType() &&
                String.valueOf(node.getUserObject()).equals(String.valueOf(getUserObject()));
    }

    /**
     * Requires a non-null user object. For type 10 the running hash is 31 plus 10, then times 31,
     * giving 1271 before the label's hash is added.
     */
    @Override
    public int hashCode() {
          int hash = 1;
          hash = hash * 31 + new Integer(getControlTitleType()).hashCode();
          hash = hash * 31 + getUserObject().hashCode();
          return hash;
    }
}
