/*
 * Static helpers for raw lists: emptiness, average, median and filtering of non-finite numbers.
 * None of them modify the list passed in.
 */
package cgdp.recog.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Collection のユーティリティ
 */
public class CollectionUtil {

	private CollectionUtil() {
	}

	public static boolean isNull(Collection collection) {
		return (collection == null || collection.isEmpty());
	}

	/**
	 * 数値リストの平均値。空のリストは NaN。
	 */
	public static double average(List numbers) {
		if (isNull(numbers)) {
			return Double.NaN;
		}
		double sum = 0;
		for (Iterator i = numbers.iterator(); i.hasNext();) {
			Object o = i.next();
			// Non-Number elements are parsed from their string form, so [1, "2", 3] averages to
			// 2.0. A null or non-numeric element throws NumberFormatException.
			sum += (o instanceof Number) ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
		}
		return sum / numbers.size();
	}

	/**
	 * 中央値（自然順序）。要素数が偶数のときは下側の要素。空のリストは null。
	 */
	public static Object median(List list) {
		return median(list, null);
	}

	/**
	 * 中央値（comparator 順）。要素数が偶数のときは下側の要素。空のリストは null。
	 */
	public static Object median(List list, Comparator comparator) {
		if (isNull(list)) {
			return null;
		}
		List sorted = new ArrayList(list);
		// A null comparator sorts by natural order, so every element must then be Comparable.
		Collections.sort(sorted, comparator);
		// For size 5 the index is 2, the middle; for size 4 it is 1, the second smallest.
		return sorted.get((sorted.size() - 1) / 2);
	}

	/**
	 * 数値のうち NaN と無限大でないものだけの新しいリストを返す（null などの非数値も除く）。
	 */
	public static List removeNaNInfinity(List numbers) {
		List result = new ArrayList();
		if (numbers == null) {
			return result;
		}
		for (Iterator i = numbers.iterator(); i.hasNext();) {
			Object o = i.next();
			if (!(o instanceof Number)) {
				continue;
			}
			double d = ((Number) o).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				continue;
			}
			// The original Number object is kept, not a Double copy.
			result.add(o);
		}
		return result;
	}
}
