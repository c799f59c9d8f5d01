/*
 * One search condition: an info title, the raw typed value and its AND/OR join with the previous
 * item. It also holds the match type copied from the info title and a rule for fields that have
 * several values. getKeyWordList turns the raw value into lower-cased keywords, split on
 * whitespace outside double quotes.
 */
package cgdp.recog.search;

import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 検索条件の1項目(インフォタイトル、キーワード、結合種類)である。
 */
public class SearchConditionItem {

    /** 複数値のうち1つでも一致すればよい */
    public static final int MULTI_INFO_ANY = 0;

    /** 複数値のすべてが一致する */
    public static final int MULTI_INFO_ALL = 1;

    /** 複数値の平均値で比較する */
    public static final int MULTI_INFO_AVE = 2;

    /** インフォタイトル */
    private AbstractInfoTitle infoTitle;

    /** 入力された値 */
    private String value;

    /** 結合種類(SearchJoinType) */
    private int joinKey = SearchJoinType.AND;

    /** 一致種類(SearchCondType) */
    private int searchEqualType;

    /** 複数値の扱い */
    private int multiInfoType = MULTI_INFO_ANY;

    public SearchConditionItem(AbstractInfoTitle infoTitle, String value) {
        this(infoTitle, value, SearchJoinType.AND);
    }

    public SearchConditionItem(AbstractInfoTitle infoTitle, String value,
            int joinKey) {
        this.infoTitle = infoTitle;
        this.value = value;
        this.joinKey = joinKey;
        // The match type is copied once, so later changes to the info title's setting do not reach
        // this item; setSearchEqualType can override it. A null info title throws here.
        this.searchEqualType = infoTitle.getSearchEqualType();
    }

    public AbstractInfoTitle getInfoTitle() {
        return infoTitle;
    }

    public String getValue() {
        return value;
    }

    public int getJoinKey() {
        return joinKey;
    }

    public void setJoinKey(int joinKey) {
        this.joinKey = joinKey;
    }

    public boolean isJoinOr() {
        return SearchJoinType.isOr(joinKey);
    }

    public int getSearchEqualType() {
        return searchEqualType;
    }

    public void setSearchEqualType(int searchEqualType) {
        this.searchEqualType = searchEqualType;
    }

    public int getMultiInfoType() {
        return multiInfoType;
    }

    public void setMultiInfoType(int multiInfoType) {
        this.multiInfoType = multiInfoType;
    }

    public boolean isMultiInfoAve() {
        return multiInfoType == MULTI_INFO_AVE;
    }

    public boolean isMultiInfoAll() {
        return multiInfoType == MULTI_INFO_ALL;
    }

    /**
     * キーワードのリストを取得する。
     * <p>
     * 値を空白で区切る。"..." で囲んだ部分は1つのキーワード(引用符は除く)になる。
     * 比較は小文字で行うため、小文字にしたものを返す。
     * </p>
     * 
     * @return キーワードのリスト
     */
    public List getKeyWordList() {
        List keywordList = new ArrayList();
        if (value == null) {
            return keywordList;
        }
        StringBuffer word = new StringBuffer();
        boolean quoted = false;
        // Each quote toggles quoting and is dropped. E.g. kinase "cell wall"  +ABC gives [kinase,
        // cell wall, +abc]. An unclosed quote keeps the rest of the value as one keyword.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && Character.isWhitespace(c)) {
                addKeyword(keywordList, word);
            } else {
                word.append(c);
            }
        }
        addKeyword(keywordList, word);
        return keywordList;
    }

    private static void addKeyword(List keywordList, StringBuffer word) {
        // Trimming and the length check drop the empty words left by runs of whitespace or by
        // empty quotes. The buffer is always reset for the next word.
        String keyword = word.toString().trim();
        if (keyword.length() > 0) {
            keywordList.add(keyword.toLowerCase());
        }
        word.setLength(0);
    }

    public String toString() {
        return infoTitle.getName() + " " + value;
    }
}
