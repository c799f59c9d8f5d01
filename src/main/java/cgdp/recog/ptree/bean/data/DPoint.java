/*
 * Mutable double-precision point whose public x and y are written only through set, which the
 * no-argument and copy constructors reuse, so a new point starts at the origin or as a copy of
 * another.
 */
package cgdp.recog.ptree.bean.data;

import java.io.Serializable;

/**
 * double 精度の座標
 */
public class DPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    public double x;
    public double y;

    public DPoint() {
        set();
    }

    public DPoint(double x, double y) {
        set(x, y);
    }

    public DPoint(DPoint pt) {
        set(pt.x, pt.y);
    }

    /**
     * 原点に戻す
     */
    public void set() {
        set(0.0, 0.0);
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public String toString() {
        return "DPoint[" + x + "," + y + "]";
    }
}
