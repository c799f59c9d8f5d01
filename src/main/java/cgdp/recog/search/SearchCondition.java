package cgdp.recog.search;

import cgdp.recog.info.AbstractInfoTitle;

/**
 * キーワード検索の検索条件である。
 */
public interface SearchCondition {

    /**
     * 表示用のラベルを取得する。
     * 
     * @return ラベル
     */
    public String getLabel();

    /**
     * 引数の infoTitle を条件として持っているか。
     * 
     * @param title
     *            インフォタイトル
     * @return 持っていればtrue
     */
    public boolean containsInfoTitle(AbstractInfoTitle title);

    /**
     * 検索種類(1:クラスタ、2:遺伝子)を取得する。
     * 
     * @return 検索種類
     */
    public int getSearchType();
}
