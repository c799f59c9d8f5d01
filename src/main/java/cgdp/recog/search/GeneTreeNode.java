/*
 * Swing tree node that wraps one KeywordSearchResult as its user object and adds a checked flag.
 */
package cgdp.recog.search;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 検索結果ツリーの遺伝子ノードである。選択(チェック)状態を持つ。
 */
public class GeneTreeNode extends DefaultMutableTreeNode {

    /** 選択状態 */
    private boolean selected = false;

    public GeneTreeNode(KeywordSearchResult result) {
        super(result);
    }

    public KeywordSearchResult getSearchResult() {
        return (KeywordSearchResult) getUserObject();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Gives the organism code, a colon and the locus tag; when no gene information is set,
     * getLocusTag returns null and the text shows null after the colon.
     */
    public String toString() {
        KeywordSearchResult result = getSearchResult();
        return result.getOrganismCode() + ":" + result.getLocusTag();
    }
}
