/*
 * Tree node for a whole species group, shown with the given label text.
 */
package cgdp.recog.spgroup;

import javax.swing.tree.DefaultMutableTreeNode;

public class SpGroupTreeNode extends DefaultMutableTreeNode
{
	private SpGroup spGroup;

	SpGroupTreeNode(SpGroup spGroup, String name)
	{
		super(name);
		this.spGroup = spGroup;
	}

	public SpGroup getSpGroup()
	{
		return spGroup;
	}

	/**
	 * Nodes match when their groups have equal names and code-to-name maps per equalsSpGroup, even
	 * if they are different SpGroup objects with different ids.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (obj == this)
		{
			return true;
		}

		if (obj instanceof SpGroupTreeNode)
		{
			SpGroupTreeNode node = (SpGroupTreeNode) obj;
			SpGroup spGroup = node.getSpGroup();
			return this.spGroup.equalsSpGroup(spGroup);
		}

		return false;
	}

	public int hashCode()
	{
		int result = 1;
		result = 31 * result + spGroup.hashCode();
		return result;
	}
}
