/*
 * Immutable label and value; the value is typed Comparable, but the constructor accepts only
 * Double.
 */
package cgdp.recog.util;

/**
 * ラベルと値の組（LabelValueComparator で値順に並べる）。
 */
public class LabelValue {

	private String label;

	private Comparable value;

	public LabelValue(String label, Double value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public Comparable getValue() {
		return value;
	}
}
