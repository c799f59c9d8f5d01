package cgdp.recog.util;

/**
 * 座標範囲を管理するクラス<br>
 * 
 */
public class Range {

    /** x座標1 */
    private int x1;

    /** x座標2 */
    private int x2;

    /**
     * 座標範囲を構築するクラス
     * 
     * @param x1
     * @param x2
     */
    public Range(int x1, int x2) {
        this.x1 = x1;
        this.x2 = x2;
    }

    /**
     * min<=x<=maxの条件を満足する場合はtrueを返す
     * 
     * @param x
     * @return
     */
    public boolean contains(int x) {
        // contains works with either order of x1 and x2; more and less compare against x2 and x1
        // as given, so they assume x1 <= x2.
        return getMin() <= x && x <= getMax();
    }

    /**
     * x2よりも大きい場合はtrueを返す
     * 
     * @param t
     * @return
     */
    public boolean more(int t) {
        return t > x2;
    }

    /**
     * x1よりも小さい場合はtrueを返す
     * 
     * @param t
     * @return
     */
    public boolean less(int t) {
        return t < x1;
    }

    /**
     * getter method
     * 
     * @return Returns the x1.
     */
    public int getX1() {
        return x1;
    }

    /**
     * getter method
     * 
     * @return Returns the x2.
     */
    public int getX2() {
        return x2;
    }

    /**
     * x1,x2の最大値を返す
     * 
     * @return
     */
    public int getMax() {
        return Math.max(getX1(), getX2());
    }

    /**
     * x1,x2の最小値を返す
     * 
     * @return
     */
    public int getMin() {
        return Math.min(getX1(), getX2());
    }

    /**
     * x1,x2の中央値を返す
     * 
     * @return
     */
    public int getCenter() {
        // Integer division rounds toward zero, so (1+2)/2 gives 1 and (-1-2)/2 gives -1. The sum
        // can overflow for large values.
        return (getX1() + getX2()) / 2;
    }
}
