/*
 * Tree node for one sort condition; the condition's label, read once in the constructor, becomes
 * the displayed user object, and getSortCondition hands back the condition.
 */
package cgdp.recog.sort;

import javax.swing.tree.DefaultMutableTreeNode;

class SortTreeNode extends DefaultMutableTreeNode
{
	private SortCondition sortCondition;

	SortTreeNode(SortCondition sortCondition)
	{
		super();
		this.sortCondition = sortCondition;

		setUserObject(getLabelText());
	}

	private String getLabelText()
	{
		return sortCondition.getLabel();
	}

	public SortCondition getSortCondition()
	{
		return sortCondition;
	}
}
