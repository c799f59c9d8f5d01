/*
 * Picks a display unit for a scale from a base count given at construction, and keeps it for the
 * object's life. Below 500 the label is B with factor 1; from 500 up to below 500,000 it is KB
 * with 1000; from 500,000 up it is MB with 1,000,000. Callers divide a position by
 * getUnitConversion and show getUnitLabel.
 */
package cgdp.recog.align;

/**
 * 塩基配列の内、スケールに対応する単位を管理するクラスです。
 * 
 */
class ScaleBpUnit {

    // ========================================
    // フィールド
    // ========================================

    /** スケールの単位表示 */
    private String unitLabel = UNIT_B;

    /** スケールの単位換算 */
    private double unitConversion = 1;

    // ========================================
    // フィールド (スタティック)
    // ========================================

    /** スケールの単位表示（B） */
    private static final String UNIT_B = "B";

    /** スケールの単位表示（KB） */
    private static final String UNIT_KB = "KB";

    /** スケールの単位表示（MB） */
    private static final String UNIT_MB = "MB";

    // ========================================
    // コンストラクタ
    // ========================================

    /**
     * スケールの単位特定用のパラメータを算出します。
     * 
     * @param seqLength 塩基数
     */
    ScaleBpUnit(double seqLength) {

        // スケールの単位特定パラメータの計算処理
        calcUnitParameter(seqLength);

    }

    // ========================================
    // メソッド
    // ========================================

    /*
     * スケールの単位特定パラメータを算出します。
     */
    private void calcUnitParameter(double seqLength) {

        // 値の初期化
        unitLabel = UNIT_B;
        // These defaults stay for any count below 500, including zero and negative values.
        unitConversion = 1;

        // 単位特定パラメータの算出
        // 500,000以上の場合、MB単位とする。
        if (seqLength >= 500E3) {
            // For example, 750,000 bases divided by 1E6 shows as 0.75 MB.
            unitLabel = UNIT_MB;
            unitConversion = 1E6;
        }

        // 500,000未満の場合、500以上の場合、KB単位とする。
        else if (seqLength >= 500) {
            // For example, 2,000 bases shows as 2 KB, while 499 stays in B.
            unitLabel = UNIT_KB;
            unitConversion = 1E3;
        }

    }

    /**
     * スケールの単位換算値を返します。
     * 
     * @return 単位換算値
     */
    public double getUnitConversion() {
        return unitConversion;
    }

    /**
     * スケールの単位表示を返します。
     * 
     * @return 単位表示
     */
    public String getUnitLabel() {
        return unitLabel;
    }

}
