/*
 * Pairs a fixed label with a color for LabelColor; only the color can change after construction.
 */
package cgdp.recog.util;

import java.awt.Color;

/**
 * ラベルと色の組。
 */
public class BasicLabelColor implements LabelColor {

	private String label;

	private Color color;

	public BasicLabelColor(String label, Color color) {
		this.label = label;
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getLabel() {
		return label;
	}
}
