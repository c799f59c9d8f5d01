/*
 * Static tests that classify match types given as integers, and keywords by their leading or
 * trailing marks. Every keyword test returns false for null. The tests are independent, so callers
 * decide their order. For example, "*" and "**" pass none of the wildcard tests because of the
 * length and start/end checks.
 */
package cgdp.recog.search;

/**
 * 検索の一致種類とキーワードの書式を扱うクラスである。
 * <p>
 * 一致種類(インフォタイトル設定の SearchEqualType): 1 完全一致、2 部分一致、3 前方一致、4 正規表現。<br>
 * キーワードの書式: +abc 必須、-abc 除外、*abc* 部分一致、abc* 前方一致、*abc 後方一致、
 * &gt;n &gt;=n &lt;n &lt;=n 数値比較。
 * </p>
 */
public class SearchCondType {

    public static final int EQUAL_TYPE_EQUAL = 1;

    public static final int EQUAL_TYPE_INCLUDE = 2;

    public static final int EQUAL_TYPE_FIRST = 3;

    public static final int EQUAL_TYPE_REGEXP = 4;

    private static final String NEED = "+";

    private static final String UNNEED = "-";

    private static final String WILDCARD = "*";

    private static final String GREATER = ">";

    private static final String GREATER_EQUAL = ">=";

    private static final String LESS = "<";

    private static final String LESS_EQUAL = "<=";

    private SearchCondType() {
    }

    public static boolean isEqualTypeEqual(int type) {
        return type == EQUAL_TYPE_EQUAL;
    }

    public static boolean isEqualTypeInclude(int type) {
        return type == EQUAL_TYPE_INCLUDE;
    }

    public static boolean isEqualTypeFirst(int type) {
        return type == EQUAL_TYPE_FIRST;
    }

    public static boolean isEqualTypeRegexp(int type) {
        return type == EQUAL_TYPE_REGEXP;
    }

    /** 必須キーワード(+abc)かどうか */
    public static boolean isNeed(String keyword) {
        // A lone "+" is not a required keyword; at least one character must follow it.
        return keyword != null && keyword.length() > 1
                && keyword.startsWith(NEED);
    }

    /** 除外キーワード(-abc)かどうか。負の数値(-1)は除く。 */
    public static boolean isUnneed(String keyword) {
        // A minus followed by a digit or a dot reads as a negative number, not an exclusion:
        // "-abc" is an exclusion, while "-1" and "-.5" are not.
        return keyword != null && keyword.length() > 1
                && keyword.startsWith(UNNEED)
                && !Character.isDigit(keyword.charAt(1))
                && keyword.charAt(1) != '.';
    }

    /** 部分一致(*abc*)かどうか */
    public static boolean isLikeSearch(String keyword) {
        // At least three characters are needed so that a middle part exists: "*a*" qualifies, "**"
        // does not.
        return keyword != null && keyword.length() > 2
                && keyword.startsWith(WILDCARD) && keyword.endsWith(WILDCARD);
    }

    /** 前方一致(abc*)かどうか */
    public static boolean isPrefixSearch(String keyword) {
        // "abc*" is a prefix search, but "*abc*" is not, since it also starts with the wildcard.
        return keyword != null && keyword.length() > 1
                && keyword.endsWith(WILDCARD) && !keyword.startsWith(WILDCARD);
    }

    /** 後方一致(*abc)かどうか */
    public static boolean isSuffixSearch(String keyword) {
        return keyword != null && keyword.length() > 1
                && keyword.startsWith(WILDCARD) && !keyword.endsWith(WILDCARD);
    }

    /** &gt;n かどうか(&gt;= は含まない) */
    public static boolean isGreater(String keyword) {
        // ">=5" also starts with ">", so it is excluded explicitly here and goes to
        // isGreaterEqual. Nothing checks that a number follows.
        return keyword != null && keyword.startsWith(GREATER)
                && !keyword.startsWith(GREATER_EQUAL);
    }

    /** &gt;=n かどうか */
    public static boolean isGreaterEqual(String keyword) {
        return keyword != null && keyword.startsWith(GREATER_EQUAL);
    }

    /** &lt;n かどうか(&lt;= は含まない) */
    public static boolean isLess(String keyword) {
        return keyword != null && keyword.startsWith(LESS)
                && !keyword.startsWith(LESS_EQUAL);
    }

    /** &lt;=n かどうか */
    public static boolean isLessEqual(String keyword) {
        return keyword != null && keyword.startsWith(LESS_EQUAL);
    }
}
