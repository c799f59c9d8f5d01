/*
 * One point of a color scale: a value with its color, plus a rank index that stays -1 until it is
 * set. The value is stored as a Float when built from a double, and as the given object otherwise.
 * clone() is Object's field-by-field copy, used by GeneColorCondition.getCopyColorValueList().
 */
package cgdp.recog.color.geneinfo;

import java.awt.Color;

/**
 * 配色の 1 点（値と色）です。値は数値か列挙型の要素名です。
 * 順位で配色するときは、その値に当たる順位（index）も持ちます。
 */
public class ColorValue implements Cloneable {

	private Object value;

	private Color color;

	/** 順位（順位で配色するときに GeneColorExecuter が設定します） */
	private int index = -1;

	public ColorValue() {
	}

	public ColorValue(Object value, Color color) {
		this.value = value;
		this.color = color;
	}

	public ColorValue(String label, Color color) {
		this.value = label;
		this.color = color;
	}

	public ColorValue(double value, Color color) {
		// Storing a Float drops the value to single precision: 0.1 reads back through
		// getValueAsDouble() as 0.10000000149011612.
		this.value = new Float(value);
		this.color = color;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * 値を数値で返します。数値でなければ NaN を返します。
	 */
	public double getValueAsDouble() {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			// Other values go through their text, so the String "2.5" gives 2.5, while a label, or
			// a null value read as "null", gives NaN.
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot be reached, because the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	public String toString() {
		return value + ":" + color;
	}
}
