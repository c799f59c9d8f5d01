/*
 * Maps a calculation number from 1 to 5 to an anonymous Calculater that returns the maximum,
 * minimum, median, mean or sum of the array passed in by Calculater.calculate(). That array is
 * never empty and holds no NaN. Any other number throws IllegalArgumentException.
 */
package cgdp.recog.calc;

import java.util.Arrays;

/**
 * 集計方法に応じた Calculater を生成するクラスです。
 * 種類の番号は info.MultiType（MAX=1, MIN=2, MEDIAN=3, AVE=4）に合わせ、合計を 5 とします。
 */
public class CalculaterFactory {

	public static final int TYPE_MAX = 1;
	public static final int TYPE_MIN = 2;
	public static final int TYPE_MEDIAN = 3;
	public static final int TYPE_AVE = 4;
	public static final int TYPE_SUM = 5;

	private CalculaterFactory() {
	}

	/**
	 * @param calcType 集計方法
	 * @return Calculater
	 * @throws IllegalArgumentException 不明な集計方法のとき
	 */
	public static Calculater createCalculater(int calcType) {
		switch (calcType) {
		case TYPE_MAX:
			return new Calculater() {
				protected double calculate(double[] values) {
					// Starting from values[0] depends on the base class never passing an empty
					// array.
					double max = values[0];
					for (int i = 1; i < values.length; i++) {
						max = Math.max(max, values[i]);
					}
					return max;
				}
			};
		case TYPE_MIN:
			return new Calculater() {
				protected double calculate(double[] values) {
					double min = values[0];
					for (int i = 1; i < values.length; i++) {
						min = Math.min(min, values[i]);
					}
					return min;
				}
			};
		case TYPE_MEDIAN:
			return new Calculater() {
				protected double calculate(double[] values) {
					// The clone is sorted, so the array passed in keeps its order.
					double[] sorted = values.clone();
					Arrays.sort(sorted);
					// Odd length takes the middle value, so {5, 1, 3} gives 3. Even length
					// averages the two middle values, so {4, 1, 3, 2} sorts to {1, 2, 3, 4}, mid
					// is 2, and the result is (2 + 3) / 2 = 2.5.
					int mid = sorted.length / 2;
					if (sorted.length % 2 == 1) {
						return sorted[mid];
					}
					return (sorted[mid - 1] + sorted[mid]) / 2.0;
				}
			};
		case TYPE_AVE:
			return new Calculater() {
				protected double calculate(double[] values) {
					// length is at least 1 here, so this never divides by zero.
					return sum(values) / values.length;
				}
			};
		case TYPE_SUM:
			return new Calculater() {
				protected double calculate(double[] values) {
					return sum(values);
				}
			};
		default:
			throw new IllegalArgumentException("Unknown calculation type: " + calcType);
		}
	}

	private static double sum(double[] values) {
		double sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
		}
		return sum;
	}
}
