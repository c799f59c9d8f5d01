/*
 * Chooses the icon each taxonomy tree cell shows and installs it on the renderer given to the
 * constructor. The constructor sizes the custom icons to match the renderer's leaf icon, or 20 by
 * 18 when there is none, and has TaxonomyIconCreater draw them once. setTreeNodeIcon is then
 * called for each cell with the node's group flags and organism code.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.organism.ReferenceOrganism;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 
 * 系統樹に表示されるアイコンを変化させるクラス
 * 表示されるアイコンは、
 *  イングループの生物種
 *  アウトグループの生物種
 *  参照生物種
 * の3つの情報を基に変化する。
 * 
 */
@SuppressWarnings("serial")
public class TaxonomyIconSetter {

	/** アイコン幅の定数 */
	private static final int ICON_WIDTH = 20;
	/** アイコン高さの定数 */
	private static final int ICON_HEIGHT = 18;

	/** アイコンを変更する樹形図のツリーのレンダラ */
	private DefaultTreeCellRenderer renderer;
	/** アイコンを作成するクラス */
	private TaxonomyIconCreater iconCreater;
	
	/**
	 * コンストラクタ
	 * 
	 * @param renderer アイコンを変更する樹形図のツリーのレンダラ
	 */
	public TaxonomyIconSetter(DefaultTreeCellRenderer renderer) {
		this.renderer = renderer;
		
		int width = ICON_WIDTH;
		int height = ICON_HEIGHT;
		// Matching the leaf icon's size keeps group leaves aligned with plain leaves, which still
		// show that leaf icon.
		if (renderer.getLeafIcon() != null) {
			/** リーフアイコンがある場合はそのサイズを使う */ 
			width = renderer.getLeafIcon().getIconWidth();
			height = renderer.getLeafIcon().getIconHeight();
		}
		iconCreater = new TaxonomyIconCreater();
		iconCreater.createIcon(width, height, renderer);
	}
	
	/**
	 * 樹形図の各ノードのアイコンを設定する。
	 * 
	 * @param tree 対象ツリー
	 * @param leaf ノードが葉の場合は true, そうでない場合は false
	 * @param expanded ノードが展開された場合は true, そうでない場合は false
	 * @param isIngroup ノードがイングループの場合はtrue, そうでない場合はfalse
	 * @param isOutgroup ノードがアウトグループの場合はtrue, そうでない場合はfalse
	 * @param organismCode ノードの生物種コード
	 */
	public void setTreeNodeIcon(
			JTree tree, 
			boolean leaf, 
			boolean expanded, 
			boolean isIngroup,
			boolean isOutgroup,
			String organismCode) {

		// A disabled tree gets only the disabled icon slot set, and an enabled tree only the
		// normal slot; the choice is otherwise the same. Leaves are tested for outgroup before
		// ingroup, so a leaf flagged as both shows the outgroup icon. The reference organism gets
		// the "(REF)" variant of its group's icon. Leaves in neither group fall back to the leaf
		// icon, and branches get the open or closed icon according to expansion.
		if (!tree.isEnabled()) {
			if (leaf) {
				if (isOutgroup) {
					renderer.setDisabledIcon(iconCreater.getIngroupIcon());
					if (ReferenceOrganism.getInstance().equalsOrganismCode(organismCode)) {
						renderer.setDisabledIcon(iconCreater.getOutRefGenomeIcon());
					} else {
						renderer.setDisabledIcon(iconCreater.getOutgroupIcon());
					}
				} else {
					if (isIngroup) {
						if (ReferenceOrganism.getInstance().equalsOrganismCode(organismCode)) {
							renderer.setDisabledIcon(iconCreater.getInRefGenomeIcon());
						} else {
							renderer.setDisabledIcon(iconCreater.getIngroupIcon());
						}
					} else {
						renderer.setDisabledIcon(renderer.getLeafIcon());
					}
				}
			} else {
				if (expanded) {
					renderer.setDisabledIcon(renderer.getOpenIcon());
				} else {
					renderer.setDisabledIcon(renderer.getClosedIcon());
				}
			}
		} else {
			if (leaf) {
				if (isOutgroup) {
					/** 有効でアウトグループの生物種のため、下の条件に入る */
					if (ReferenceOrganism.getInstance().equalsOrganismCode(organismCode)) {
						renderer.setIcon(iconCreater.getOutRefGenomeIcon());
					} else {
						renderer.setIcon(iconCreater.getOutgroupIcon());
					}
				} else {
					if (isIngroup) {
						/** 有効でイングループの生物種のため、下の条件に入る */
						if (ReferenceOrganism.getInstance().equalsOrganismCode(organismCode)) {
							renderer.setIcon(iconCreater.getInRefGenomeIcon());
						} else {
							renderer.setIcon(iconCreater.getIngroupIcon());
						}
					} else {
						renderer.setIcon(renderer.getLeafIcon());
					}
				}
			} else {
				if (expanded) {
					renderer.setIcon(renderer.getOpenIcon());
				} else {
					renderer.setIcon(renderer.getClosedIcon());
				}
			}
		}
	}
}
