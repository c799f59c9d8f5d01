/*
 * Holds one gene-property condition for the taxonomy map: an info title plus a target type that is
 * either lower or upper. The instance checks delegate to the static ones, so code holding only a
 * raw int can test it the same way as code holding a condition.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;

public class TaxMapPropertyCondition {

    static final int TARGET_LOWER = 1;

    static final int TARGET_UPPER = 2;

    private AbstractInfoTitle infoTitle;

    /**
     * Starts as TARGET_LOWER. The setter stores any int, and a value other than 1 or 2 makes both
     * isTargetLower and isTargetUpper return false.
     */
    private int targetType = TARGET_LOWER;

    public TaxMapPropertyCondition() {
    }

    public AbstractInfoTitle getInfoTitle() {
        return this.infoTitle;
    }

    public void setInfoTitle(final AbstractInfoTitle infoTitle) {
        this.infoTitle = infoTitle;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public void setTargetType(final int targetType) {
        this.targetType = targetType;
    }

    public boolean isTargetLower() {
        return TaxMapPropertyCondition.isTargetLower(this.getTargetType());
    }

    public boolean isTargetUpper() {
        return TaxMapPropertyCondition.isTargetUpper(this.getTargetType());
    }

    public static boolean isTargetLower(final int targetType) {
        return targetType == TaxMapPropertyCondition.TARGET_LOWER;
    }

    public static boolean isTargetUpper(final int targetType) {
        return targetType == TaxMapPropertyCondition.TARGET_UPPER;
    }
}
