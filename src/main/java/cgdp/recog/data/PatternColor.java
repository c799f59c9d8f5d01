/*
 * Pairs a foreground and a background color as a plain mutable holder; both stay null until their
 * setters are called.
 */
package cgdp.recog.data;

import java.awt.Color;

/**
 * 重複遺伝子のグループを塗り分ける前景色と背景色の組です。
 */
public class PatternColor {
	private Color foreground;
	private Color background;

	public PatternColor() {
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}
}
