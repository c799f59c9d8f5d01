package cgdp.recog.search;

import java.util.List;

/**
 * 検索結果を表示し、選択された結果を渡すウィンドウである。
 */
public interface SearchResultHolder {

    /**
     * 選択されている検索結果(KeywordSearchResult のリスト)を取得する。
     * 
     * @return 選択されている検索結果
     */
    public List getSelectedSearchResultList();
}
