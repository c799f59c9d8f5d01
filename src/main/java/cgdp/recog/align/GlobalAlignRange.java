/*
 * Range of drawing coordinates taken by one alignment, linked to the GlobalAlignElement it belongs
 * to. The ByDirection getters return the ends in drawing order. When the model does not report the
 * element's direction as positive, the two ends are swapped. For example, x1 = 100 and x2 = 200
 * then give 200 as the start and 100 as the end.
 */
package cgdp.recog.align;

import cgdp.recog.util.Range;

/**
 * 一つのAlignが占有する描画範囲。
 * 
 */
public class GlobalAlignRange extends Range {

    /** このAlignが属するalignElement */
    private GlobalAlignElement globalAlignElement;

    /**
     * 指定した両端位置のRangeを生成する。
     * 
     * @param x1
     *            指定座標1
     * @param x2
     *            指定座標2
     * @param element
     *            このAlignが属するalignElement
     */
    GlobalAlignRange(int x1, int x2, GlobalAlignElement element) {
        super(x1, x2);
        globalAlignElement = element;
    }

    /**
     * 指定したRangeをもとにRangeを生成する。
     * 
     * @param range
     *            指定したRange
     * @param element
     *            このAlignが属するalignElement
     */
    GlobalAlignRange(Range range, GlobalAlignElement element) {
        // Takes the given range's two end values rather than keeping the range itself.
        super(range.getX1(), range.getX2());
        globalAlignElement = element;
    }

    /**
     * このRangeに対応するGlobalAlignElementを返す。
     * 
     * @return このRangeに対応するGlobalAlignElement
     */
    GlobalAlignElement getGlobalAlignElement() {
        return globalAlignElement;
    }

    /**
     * viewModelに指定したdirection(forward/reverse)に従って、範囲の開始座標を返す。
     * 
     * @param viewModel　描画モデル
     */
    int getX1ByDirection(GlobalAlignViewModel viewModel) {
        if (viewModel.isDirectionPosition(globalAlignElement)) {
            return getX1();
        } else {
            return getX2();
        }
    }

    /**
     * viewModelに指定したdirection(forward/reverse)に従って、範囲の終了座標を返す。
     * 
     * @param viewModel　描画モデル
     */
    int getX2ByDirection(GlobalAlignViewModel viewModel) {
        if (viewModel.isDirectionPosition(globalAlignElement)) {
            return getX2();
        } else {
            return getX1();
        }
    }
}
