/*
 * Produces a stepped sequence of colors for a cursor bar, and separately maps a fraction to a
 * color. Each getGradientColor call returns the current RGB value and then advances it. Green
 * rises to turn red into yellow, then red falls to turn yellow into green, and the walk ends in
 * black. initColor resets the walk and sizes the step so that about maxNo calls cover it, so it
 * must be called before each new run of getGradientColor. The static getColor uses none of the
 * instance state.
 */
package cgdp.recog.align;

import java.awt.Color;

/**
 * カーソルバーにおけるグラデーションカラーを設定するクラスです。
 * 
 */
public class GradientColor implements Cloneable {

    // ========================================
    // フィールド
    // ========================================

    /** 色の計算間隔 */
    private double interval = 0.1;

    /** 赤の色要素 */
    private double rc = 255.0;

    /** 緑の色要素 */
    private double gc = 0.0;

    /** 青の色要素 */
    private double bc = 0.0;

    /** 色の計算アルゴリズム切替フラグ */
    private int colorFlag = 1;

    // ========================================
    // メソッド(初期化)
    // ========================================

    /**
     * 初期化します。
     * 
     * @param maxNo 分割数
     */
    public void initColor(int maxNo) {

        // 色の設定
        rc = 255.0;
        // The walk restarts at pure red in phase 1. The step set below is 506/maxNo, covering
        // about 255 units of rising green and 251 of falling red; maxNo 10 gives 50.6 per call.
        gc = 0.0;
        bc = 0.0;

        // フラグの設定
        colorFlag = 1;

        // 間隔の設定
        setInterval(506.0 / (double) maxNo);

    }

    // ========================================
    // メソッド(間隔)
    // ========================================

    /**
     * 色の計算間隔を設定します。
     * 
     * @param interval 色の計算間隔
     */
    public void setInterval(double interval) {
        this.interval = interval;
    }

    /**
     * 色の計算間隔を返します。
     * 
     * @return 色の計算間隔
     */
    public double getInterval() {
        return interval;
    }

    // ========================================
    // メソッド(グラデーションカラー)
    // ========================================

    /**
     * カーソルバーにおけるグラデーション用カラーを返します。
     * 
     * @return Color グラデーション用カラー
     */
    public Color getGradientColor() {

        // カラーの生成及び次のカラー要素の計算
        Color color = new Color((int) rc, (int) gc, (int) bc);
        // The color is built before advancing, so the first call after initColor returns pure red.
        calcColor();

        return color;

    }

    /*
     * 次のカラー要素を計算します。<br>
     * カラーの計算は以下のとおり。<br>
     * 赤(255,0,0) → 黄色(255,255,0) → 緑(0,255,0) → 黒(0,0,0)
     */
    private void calcColor() {

        // コード簡略化
        double in = getInterval();

        // 赤→黄色の場合
        switch (colorFlag) {

        case 1:
            gc = gc + in;
            // The phase switches while green is still below 254 - in, so green ends below 254 and
            // stays inside Color's 0..255 range. With a step of 50.6, green goes 0, 50.6, 101.2,
            // 151.8, 202.4, 253.0 and then switches.
            if (gc >= (255 - 1) - in) {
                colorFlag = 2;
            }
            break;

        // 黄色→緑の場合
        case 2:
            rc = rc - in;
            // Red likewise stops above 1 and never goes negative. With a step of 50.6 it falls
            // 255, 204.4, 153.8, 103.2, 52.6, 2.0 and then switches.
            if (rc <= 1 + in) {
                colorFlag = 3;
            }
            break;

        // 緑→黒の場合
        case 3:
            // From here on, every later call returns black.
            rc = 0;
            gc = 0;
            bc = 0;
            break;

        }

    }

    /*
     * 0～1の値に応じたグラデーション用カラーを返します。<br>
     * カラーの計算は以下のとおり。<br>
     * 緑(0,255,0) → 黄色(255,255,0) → 赤(255,0,0)
     */
    public static Color getColor(double val) {

        // 2 * MAX_COLOR_VALより、
        int maxcarc = 255 + 255;

        // RGB を計算
        double r = 0;
        double g = 0;
        double b = 0;
        // d runs 0..510 for val 0..1. Below 256, red rises while green stays full; above it, green
        // falls while red stays full. val 0.25 gives (127,255,0) and val 0.75 gives (255,127,0). A
        // val outside 0..1 gives components outside 0..255, which the Color constructor rejects.
        double d = maxcarc * val;

        if (d < 255 + 1) {
            g = 255;
            r = d;
            b = 0;
        } else {
            g = maxcarc - d;
            r = 255;
            b = 0;
        }

        return new Color((int) r, (int) g, (int) b);

    }

    // ========================================
    // メソッド(クローン)
    // ========================================

    /**
     * 複製を返します。
     */
    public Object clone() throws CloneNotSupportedException {
        try {
            // A shallow copy is enough because every field is a primitive. The catch branch
            // returns this rather than a copy.
            Object o = super.clone();
            return o;
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

}
