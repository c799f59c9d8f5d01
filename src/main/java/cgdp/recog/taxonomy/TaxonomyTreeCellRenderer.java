/*
 * Renders each taxonomy tree cell with its node text, wrapped in an HTML font colour when the
 * node's abbreviation is a key of the public-data table. It picks the icon from the abbreviation's
 * membership in the inner and outer tables, passed as the ingroup and outgroup flags. The tables
 * and the public colour string are fetched once in the constructor, so an existing renderer keeps
 * the colour it started with.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.option.OptionTbl;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 
 * 樹形図用のレンダラ
 * 公開データとした生物種について色を変化させる
 * 生物種が、イングループ、アウトグループ、参照ゲノムである場合には
 * アイコンを変化させる
 * 
 */
public class TaxonomyTreeCellRenderer extends DefaultTreeCellRenderer {

	private OuterTbl outerTbl;
	private InnerTbl innerTbl;
	private PublicSpecTbl publicSpecTbl;
	private String publicColor;
	/**
	 * This field initialiser runs after the DefaultTreeCellRenderer constructor, so the leaf icon
	 * and font metrics that the setter reads from this renderer are already in place.
	 */
	private TaxonomyIconSetter taxonomyIconSetter = new TaxonomyIconSetter(this);
	
	/**　コンストラクタ */ 
	public TaxonomyTreeCellRenderer() {
		outerTbl = OuterTbl.getInstance();
		innerTbl = InnerTbl.getInstance();
		publicSpecTbl = PublicSpecTbl.getInstance();
		publicColor = OptionTbl.getInstance().getOptionValues().getPublicColor();
	}
	
	/**
	 * （通常は自動でよばれる）樹形図のツリーのセルをレンダリングする 
	 * @return 生物種表示について色を変化させた状態のレンダラ
	 */
	public Component getTreeCellRendererComponent(
			JTree tree, 
			Object value, 			
			boolean isSelected, 
			boolean expanded, 
			boolean leaf, 
			int row, 
			boolean hasFocus) {

		Component component = this;
		
		// Values that are not taxonomy nodes get the component back untouched, keeping whatever
		// text and icon the previous cell left.
		if (!(value instanceof TaxonomyTreeNode)) {
			return component;
		}
		
		selected = isSelected;
		this.hasFocus = hasFocus;
		
		TaxonomyTreeNode node = (TaxonomyTreeNode)value;
		String text = tree.convertValueToText(node, isSelected, expanded, leaf, row, hasFocus);
		
		String organismCodeList = node.getAbbreviation();
		if (publicSpecTbl.containsKey(organismCodeList)) {
			text = "<html><font color=" + publicColor + ">" + text + "</font></html>";
		}
		setText(text);
		
		if (isSelected) {
			setForeground(getTextSelectionColor());
		} else {
			setForeground(getTextNonSelectionColor());
		}
		
		taxonomyIconSetter.setTreeNodeIcon(
				tree, leaf, expanded, 
				innerTbl.containsKey(organismCodeList), 
				outerTbl.containsKey(organismCodeList), 
				organismCodeList);
		
		setComponentOrientation(tree.getComponentOrientation());
		
		return component;
	}
}
