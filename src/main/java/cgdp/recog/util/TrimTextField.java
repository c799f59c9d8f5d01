/*
 * Returns the field's text with leading and trailing whitespace removed, so "  abc " reads as
 * "abc"; constructors pass straight through to JTextField.
 */
package cgdp.recog.util;

import javax.swing.JTextField;

/**
 * 前後の空白を除いた文字列を返すテキストフィールド。
 */
public class TrimTextField extends JTextField {

	public TrimTextField() {
		super();
	}

	public TrimTextField(int columns) {
		super(columns);
	}

	public TrimTextField(String text) {
		super(text);
	}

	public TrimTextField(String text, int columns) {
		super(text, columns);
	}

	public String getText() {
		String text = super.getText();
		return (text == null) ? null : text.trim();
	}
}
