/*
 * Maps info value types between int codes and short names such as "Num" or "Enum", and tests a
 * code or a name against each type. Name tests ignore case, so "num" and "NUM" both count as
 * numeric. "Multi" has a name test but no int code, and it is not a type keyword.
 */
package cgdp.recog.info;

public class InfoType {

    /**
     * getTypeIndex returns this for a name that matches no type.
     */
    public static final int NO_TYPE = -1;
    public static final int NUMERIC = 1;
    public static final int CHARACTOR = 2;
    public static final int ENUM = 3;
    public static final int HIERARCHY = 4;

    public static final String NAME_NUMERIC = "Num";
    public static final String NAME_CHARACTOR = "Char";
    public static final String NAME_ENUM = "Enum";
    public static final String NAME_HIERARCHY = "Hierarchy";
    public static final String NAME_MULTI = "Multi";

    /**
     * Holds the four type names with character first; NAME_MULTI is not among them.
     */
    public static final String[] TYPE_NAMES = {
        NAME_CHARACTOR, NAME_NUMERIC, NAME_ENUM, NAME_HIERARCHY
    };

    public static boolean isNumeric(int type) {
        return type == NUMERIC;
    }

    public static boolean isCharactor(int type) {
        return type == CHARACTOR;
    }

    public static boolean isEnum(int type) {
        return type == ENUM;
    }

    public static boolean isHierarchy(int type) {
        return type == HIERARCHY;
    }

    public static boolean isNoType(int type) {
        return type == NO_TYPE;
    }

    public static boolean isNumericName(String name) {
        return isName(name, NAME_NUMERIC);
    }

    public static boolean isCharactorName(String name) {
        return isName(name, NAME_CHARACTOR);
    }

    public static boolean isEnumName(String name) {
        return isName(name, NAME_ENUM);
    }

    public static boolean isHierarchyName(String name) {
        return isName(name, NAME_HIERARCHY);
    }

    public static boolean isMulti(String name) {
        return isName(name, NAME_MULTI);
    }

    public static boolean isTypeKeyword(String name) {
        return isCharactorName(name) || isNumericName(name) || isEnumName(name)
                || isHierarchyName(name);
    }

    /**
     * Lower-cases both strings with the default locale before comparing; a null value throws
     * NullPointerException.
     */
    private static boolean isName(String value, String name) {
        return value.toLowerCase().equals(name.toLowerCase());
    }

    /**
     * Tries the names in the order Num, Char, Enum, Hierarchy; "char" gives 2, and "Multi" gives
     * -1.
     */
    public static int getTypeIndex(String value) {
        int type = NO_TYPE;
        if (isNumericName(value)) {
            type = NUMERIC;
        } else if (isCharactorName(value)) {
            type = CHARACTOR;
        } else if (isEnumName(value)) {
            type = ENUM;
        } else if (isHierarchyName(value)) {
            type = HIERARCHY;
        }
        return type;
    }

    /**
     * Returns null for NO_TYPE or any other unknown code.
     */
    public static String getTypeName(int type) {
        String name = null;
        if (isNumeric(type)) {
            name = NAME_NUMERIC;
        } else if (isCharactor(type)) {
            name = NAME_CHARACTOR;
        } else if (isEnum(type)) {
            name = NAME_ENUM;
        } else if (isHierarchy(type)) {
            name = NAME_HIERARCHY;
        }
        return name;
    }

}
