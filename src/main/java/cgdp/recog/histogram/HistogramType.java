/*
 * Defines integer codes for the histogram display types, with one static predicate per code.
 * NO_SELECT (-1) has no predicate.
 */
package cgdp.recog.histogram;

/**
 * ヒストグラムの表示タイプを定義しているクラスです。
 */
public class HistogramType {

    /**
     * 選択されていない状態を表します。
     */
    final static int NO_SELECT = -1;

    /**
     * クラスタが所属する機能分類を表します。
     */
    final static int DESCRIPTION_FUNC = 1;

    /**
     * クラスタが持つ値を表します。
     */
    final static int VALUE = 2;

    /**
     * クラスタが持つ値の変化量を表します。
     */
    final static int DIFF = 3;

    /**
     * クラスタが持つ値を表します。
     * １つのクラスタに対して１種類の値を表示するのに対し、
     * 複数の生物種を１つのクラスタに持つ場合は、複数の比較
     * カラムに対して複数の値を表示します。
     */
    final static int STACK_VALUE = 4;

    /**
     * Code 5 has no description of its own and is tested only through isFuncName.
     */
    final static int FUNC_NAME = 5;

    /**
     * Each predicate is a plain equality test, so NO_SELECT or any unknown code makes all of them
     * return false.
     */
    public static boolean isDescriptionFunc(int value) {
        return DESCRIPTION_FUNC == value;
    }

    public static boolean isValue(int value) {
        return VALUE == value;
    }

    public static boolean isDiff(int value) {
        return DIFF == value;
    }

    public static boolean isStackValue(int value) {
        return STACK_VALUE == value;
    }

    public static boolean isFuncName(int value) {
        return FUNC_NAME == value;
    }
}
