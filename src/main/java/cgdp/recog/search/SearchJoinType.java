/*
 * Constants and conversions for how condition items are joined; both conversions treat anything
 * that is not OR as AND.
 */
package cgdp.recog.search;

/**
 * 検索条件アイテムの結合種類(AND/OR)である。
 */
public class SearchJoinType {

    public static final int AND = 1;

    public static final int OR = 2;

    public static final String NAME_AND = "AND";

    public static final String NAME_OR = "OR";

    private SearchJoinType() {
    }

    public static boolean isAnd(int joinType) {
        return joinType == AND;
    }

    public static boolean isOr(int joinType) {
        return joinType == OR;
    }

    public static String getNameByType(int joinType) {
        return isOr(joinType) ? NAME_OR : NAME_AND;
    }

    public static int getTypeByName(String name) {
        // Case-insensitive, so "or" maps to OR, while null or unknown names give AND.
        return NAME_OR.equalsIgnoreCase(name) ? OR : AND;
    }
}
