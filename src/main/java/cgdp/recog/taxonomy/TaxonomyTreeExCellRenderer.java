/*
 * Renders taxonomy tree cells in the profile table view. Leaf text is coloured by the filter state
 * of the node's abbreviation, and icons follow ingroup and outgroup membership as reported by the
 * tree's cluster table. The tree passed in must be a TaxonomyTree, because its cluster table is
 * read through a cast.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterFacade;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 
 * The Cell Renderer of Taxonomy Tree in Table of Phylogenetic Profile.
 * 
 */
public class TaxonomyTreeExCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * Leaf text colours for the filter's all, any and none states.
	 */
	private static final Color SP_NODE_COLOR_ALL = new Color(255, 128, 128);
	private static final Color SP_NODE_COLOR_ANY = new Color(128, 128, 255);
	private static final Color SP_NODE_COLOR_NONE = new Color(192, 192, 192);
	
	private TaxonomyIconSetter taxonomyIconSetter = new TaxonomyIconSetter(this);
	
	public Component getTreeCellRendererComponent(
			JTree tree, 
			Object value, 			
			boolean isSelected, 
			boolean expanded, 
			boolean leaf, 
			int row, 
			boolean hasFocus) {
		
		Component component = this;
		
		if (!(value instanceof TaxonomyTreeNode)) {
			return component;
		}
		
		this.selected = isSelected;
		this.hasFocus = hasFocus;
		
		TaxonomyTreeNode node = (TaxonomyTreeNode)value;
		setText(tree.convertValueToText(node, isSelected, expanded, leaf, row, hasFocus));
		
		ClusterTbl clusterTbl = ((TaxonomyTree)tree).getClusterTbl();
		
		setForeground(getNodeForgroundColor(node, isSelected));
		
		boolean isIngroup = false;
		boolean isOutgroup = false;
		String organismCodeList = node.getAbbreviation();
		
		// Without a cluster table both flags stay false, so leaves get the plain leaf icon.
		if (clusterTbl != null) {
			isIngroup = clusterTbl.isIngroup(organismCodeList);
			isOutgroup = clusterTbl.isOutgroup(organismCodeList);
		}
		
		taxonomyIconSetter.setTreeNodeIcon(
				tree, leaf, expanded, isIngroup, isOutgroup, organismCodeList);
		
		setComponentOrientation(tree.getComponentOrientation());
		
		return component;
	}
	
	private Color getNodeForgroundColor(TaxonomyTreeNode node, boolean isSelected) {
		Color color = null;
		
		// The "all" test runs first, then "none", then "any", so a code that passes several checks
		// takes the earliest colour. Leaves matching none of them, and every branch node, use the
		// normal selection colours.
		if (node.isLeaf()) {
			FilterFacade filterFacade = FilterFacade.getInstance();
			if (filterFacade.isAll(node.getAbbreviation())) {
				color = SP_NODE_COLOR_ALL;
			} else if (filterFacade.isNone(node.getAbbreviation())) {
				color = SP_NODE_COLOR_NONE;
			} else if (filterFacade.isAny(node.getAbbreviation())) {
				color = SP_NODE_COLOR_ANY;
			} else {
				if (isSelected) {
					color = getTextSelectionColor();
				} else {
					color = getTextNonSelectionColor();
				}
			}
		} else {
			if (isSelected) {
				color = getTextSelectionColor();
			} else {
				color = getTextNonSelectionColor();
			}
		}
		return color;
	}
}
