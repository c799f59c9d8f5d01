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
	 * 値のリストを計算します。値がなければ NaN を返します。
	 */
	public double calculate() {
		if (valueList == null || valueList.isEmpty()) {
			return Double.NaN;
		}
		double[] values = new double[valueList.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ((Number) valueList.get(i)).doubleValue();
		}
		return calculate(values);
	}

	/**
	 * 空でない値の配列を計算します。
	 */
	protected abstract double calculate(double[] values);
}
