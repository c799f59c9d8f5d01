package cgdp.recog.filter;

import cgdp.recog.util.AbstractTreeNodeTransferHandler;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Transfer handler
 * for TaxFilterConditionTree
 */
public class FilterConditionTransferHandler 
extends AbstractTreeNodeTransferHandler {

	// Key
	public static final String KEY_FILTER = "<<FILTER>>";
	// Key (SpCode node)
	public static final String KEY_FILTER_SP = "<<FILTER_SP>>";

	/**
	 * Tree path from the node list, obtain the corresponding string.
	 * @param path Tree path
	 * @return The obtained string
	 */
	@Override
	protected String getTransferString(TreePath path) {

		// Stays empty when the last node is neither an SpCode node nor a condition node.
		String treeString = "";
		
		// Last node of the path
		MutableTreeNode lastNode = (MutableTreeNode)path.getLastPathComponent();
		
		// SpCode node
		if ( lastNode instanceof SpCodeTreeNode ) {
			SpCodeTreeNode node = (SpCodeTreeNode)lastNode;
			TaxFilterCondition filterCondition = node.getFilterCondition();				
			String sp = node.getSp();
			// ";;" separates the condition id from the SpCode. For example id 5 and SpCode "ab"
			// give "<<FILTER_SP>>5;;ab".
			treeString = KEY_FILTER_SP + filterCondition.getId() + ";;" + sp;
			
		} else if ( lastNode instanceof TaxFilterConditionTreeNode ) {
			TaxFilterConditionTreeNode node = (TaxFilterConditionTreeNode)lastNode;
			TaxFilterCondition filterCondition = node.getTaxFilterCondition();			
			treeString = KEY_FILTER + filterCondition.getId();	
		}
		
		return treeString;
	}
	
	/**
	 * Obtain a key.
	 * @param node Node
	 * @return Key
	 */
	@Override
	protected String getKey(MutableTreeNode node) {
		
		// Null for any other node type. Each key is the prefix that getTransferString puts on the
		// same kind of node.
		String key = null;
		if ( node instanceof SpCodeTreeNode ) {
			key = KEY_FILTER_SP;
		} else if ( node instanceof TaxFilterConditionTreeNode ) {
			key = KEY_FILTER;
		}
		
		return key;
	}
}
