/*
 * Orders GlobalAlignElement objects by ascending viewPosition, returning -1, 0 or 1 from a direct
 * comparison of the two doubles.
 */
package cgdp.recog.align;

import java.util.Comparator;

/**
 * {@link GlobalAlignElement}のviewPosition昇順で{@link Comparator}の機能を提供します。
 *
 */
public class GlobalAlignElementComparator implements Comparator {

	/**
	 * Package-private, so only code in this package can create instances.
	 */
	GlobalAlignElementComparator(){}		// パッケージ内でクラスを生成させる。

	/*
	 * (非 Javadoc)
	 *
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {

		GlobalAlignElement alignElement1 = (GlobalAlignElement) o1;
		GlobalAlignElement alignElement2 = (GlobalAlignElement) o2;

		double position1 = alignElement1.getViewPosition();
		double position2 = alignElement2.getViewPosition();

		if (position1 > position2) {
			return 1;
		} else if (position1 < position2) {
			return -1;
		} else {
			return 0;
		}
	}
}
