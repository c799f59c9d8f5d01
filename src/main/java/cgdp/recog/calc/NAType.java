/*
 * Codes 1 to 3 for handling n.a values: ignore, replace with the average, or replace with a
 * specified value; each predicate is an exact match.
 */
package cgdp.recog.calc;

/**
 * <p>Title: NAType</p>
 *
 * <p>Description: 基因属性，或者score的一些缺损值的处理</p>
 *
 */
public class NAType {

    // 忽略n.a
    public final static int IGNORE = 1;
    // 平均值代替n.a
    public final static int AVERAGE = 2;
    // 指名值代替n.a
    public final static int SPEC = 3;




    public static boolean isIgnore(final int naType) {
        return naType == IGNORE;
    }

    public static boolean isAverage(final int naType) {
        return naType == AVERAGE;
    }

    public static boolean isSpec(final int naType) {
        return naType == SPEC;
    }

}
