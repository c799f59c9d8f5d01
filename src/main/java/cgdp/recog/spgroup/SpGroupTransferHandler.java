/*
 * Supplies drag-and-drop strings and keys for species group tree nodes. Each string carries a
 * marker, so a group node and a single species node can be told apart.
 */
package cgdp.recog.spgroup;

import cgdp.recog.util.AbstractTreeNodeTransferHandler;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class SpGroupTransferHandler extends AbstractTreeNodeTransferHandler
{
	public static final String KEY_FILTER = "<<SPGROUP>>";

	public static final String KEY_FILTER_SP = "<<SPGROUP_SP>>";

	/**
	 * A group node gives KEY_FILTER plus the id. A species node gives KEY_FILTER_SP, the id and
	 * the code; for example, id 42 and code "abc" give "<<SPGROUP_SP>>42;;abc". Other nodes give
	 * an empty string.
	 */
	protected String getTransferString(TreePath path)
	{
		String transferString = "";
		MutableTreeNode selNode = (MutableTreeNode) path.getLastPathComponent();
		if (selNode instanceof SpCodeTreeNode)
		{
			SpCodeTreeNode spCodeNode = (SpCodeTreeNode) selNode;
			SpGroup spGroup = spCodeNode.getSpGroup();
			String sp = spCodeNode.getSp();
			// group id and species code are separated by ";;"
			transferString = KEY_FILTER_SP + spGroup.getId() + ";" + ";" + sp;
		}
		else if (selNode instanceof SpGroupTreeNode)
		{
			SpGroupTreeNode spGroupNode = (SpGroupTreeNode) selNode;
			SpGroup spGroup = spGroupNode.getSpGroup();
			transferString = KEY_FILTER + spGroup.getId();
		}
		return transferString;
	}

	/**
	 * Returns null for nodes of any other type.
	 */
	protected String getKey(MutableTreeNode selNode)
	{
		String key = null;
		if (selNode instanceof SpCodeTreeNode)
		{
			key = KEY_FILTER_SP;
		}
		else if (selNode instanceof SpGroupTreeNode)
		{
			key = KEY_FILTER;
		}
		return key;
	}
}
