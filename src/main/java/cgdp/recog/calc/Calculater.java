/*
 * Reduces a list of Number values to one double: calculate() drops the NaN entries, returns NaN
 * when the list is null or nothing is left, and hands the rest to the subclass's
 * calculate(double[]), which therefore only ever receives a non-empty array.
 */
package cgdp.recog.calc;

import java.util.ArrayList;
import java.util.List;

/**
 * 生物種ごとの値のリストを 1 つの値にまとめる計算クラスです。
 * 種類ごとの実装は CalculaterFactory から取得します。
 */
public abstract class Calculater {

	/** 計算対象の値（Number）のリスト */
	protected List valueList = new ArrayList();

	public void setValueList(List valueList) {
		this.valueList = valueList;
	}

	public List getValueList() {
		return valueList;
	}

	/**
	 * 値のリストを計算します。欠損値（NaN）は除き、値がなければ NaN を返します。
	 */
	public double calculate() {
		if (valueList == null) {
			return Double.NaN;
		}
		double[] values = new double[valueList.size()];
		int count = 0;
		for (int i = 0; i < values.length; i++) {
			// Each element must be a Number, or this cast throws ClassCastException.
			double value = ((Number) valueList.get(i)).doubleValue();
			if (!Double.isNaN(value)) {
				values[count++] = value;
			}
		}
		if (count == 0) {
			return Double.NaN;
		}
		// Trimmed to count so that subclasses can use values.length as the number of present
		// values; for example, [1, NaN, 3] arrives as {1, 3}.
		double[] present = new double[count];
		System.arraycopy(values, 0, present, 0, count);
		return calculate(present);
	}

	/**
	 * 空でない値の配列を計算します。
	 */
	protected abstract double calculate(double[] values);
}
