/*
 * Tree node for one species in a group: it displays the given name and keeps the group and code
 * that drag and popup handling read back.
 */
package cgdp.recog.spgroup;

import javax.swing.tree.DefaultMutableTreeNode;

class SpCodeTreeNode extends DefaultMutableTreeNode
{
	private SpGroup spGroup;

	private String sp;

	private String name;

	SpCodeTreeNode(SpGroup spGroup, String sp, String name)
	{
		super(name);
		this.spGroup = spGroup;
		this.sp = sp;
		this.name = name;
	}

	public SpGroup getSpGroup()
	{
		return spGroup;
	}

	public String getSp()
	{
		return sp;
	}
}
