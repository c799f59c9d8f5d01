/*
 * Mutable plotter position with integer x and y plus a double heading h; the constructor starts it
 * at heading 0 on the origin.
 */
package cgdp.recog.ptree.bean.data;

/**
 * Plotter の位置 (整数座標) と向き
 */
public class PPoint {

    /** 向き */
    public double h;

    public int x;
    public int y;

    public PPoint() {
        set(0.0, 0, 0);
    }

    public void set(double heading, int x, int y) {
        this.h = heading;
        this.x = x;
        this.y = y;
    }
}
