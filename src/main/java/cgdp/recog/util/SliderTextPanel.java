/*
 * Keeps a JSlider and a JTextField showing one shared value. The field may hold fractions while
 * the slider holds integers, so the double value is the source of truth and the slider shows it
 * rounded. Text edits reach setValue through textChanged, slider drags arrive in stateChanged, and
 * the updating flag stops setValue's own slider move from echoing back.
 */
package cgdp.recog.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * スライダーと数値入力欄を組にしたパネル。どちらを変えても他方が同じ値になる。
 */
public class SliderTextPanel extends JPanel implements ChangeListener {

	private JSlider slider;

	private JTextField textField;

	/** 現在の値（テキストで小数を入力できるので double で持つ） */
	private double value;

	/**
	 * True only while setValue moves the slider, so stateChanged ignores that change.
	 */
	private boolean updating = false;

	public SliderTextPanel() {
		slider = new JSlider();
		slider.setMinimum(0);
		slider.setMaximum(100);
		slider.setValue(0);
		textField = new JTextField(5);
		textField.setHorizontalAlignment(JTextField.RIGHT);
		value = slider.getValue();
		textField.setText(format(value));

		slider.addChangeListener(this);
		// Typed text is applied both on Enter and when the field loses focus.
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textChanged();
			}
		});
		textField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				textChanged();
			}
		});

		setLayout(new GridBagLayout());
		add(slider, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
		add(textField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * 0 から 100 (%) のスライダーを作る。
	 */
	public static SliderTextPanel createRatioSliderTextPanel() {
		SliderTextPanel panel = new SliderTextPanel();
		panel.setMinimum(0);
		panel.setMaximum(100);
		panel.setPaintTicks(true);
		panel.setPaintLabels(true);
		panel.setLabelTable(20);
		panel.setTextColumns(3);
		return panel;
	}

	public void setMinimum(int min) {
		slider.setMinimum(min);
		if (value < min) {
			setValue(min);
		}
	}

	public void setMaximum(int max) {
		slider.setMaximum(max);
		if (value > max) {
			setValue(max);
		}
	}

	public void setValue(int value) {
		setValue((double) value);
	}

	/**
	 * 値を設定する。範囲外の値は最小値・最大値に丸める。
	 */
	public void setValue(double value) {
		// Clamps into the slider range first: with 0 to 100, 120 becomes 100 and -3 becomes 0.
		value = Math.max(slider.getMinimum(), Math.min(slider.getMaximum(), value));
		this.value = value;
		textField.setText(format(value));
		// The slider only shows the rounded value: 42.6 puts the slider at 43 while value and text
		// keep 42.6.
		int intValue = (int) Math.round(value);
		if (slider.getValue() != intValue) {
			updating = true;
			try {
				slider.setValue(intValue);
			} finally {
				updating = false;
			}
		}
		// Since value now rounds to the slider position, this pass through stateChanged leaves
		// value and text as just set.
		stateChanged(new ChangeEvent(slider));
	}

	public double getValue() {
		return value;
	}

	public void setPaintTicks(boolean b) {
		slider.setPaintTicks(b);
	}

	public void setPaintLabels(boolean b) {
		slider.setPaintLabels(b);
	}

	public void setSnapToTicks(boolean b) {
		slider.setSnapToTicks(b);
	}

	/**
	 * step ごとに目盛りとラベルを付ける。
	 */
	public void setLabelTable(int step) {
		// A step of zero or less would never advance the loop below, so it is ignored.
		if (step <= 0) {
			return;
		}
		Hashtable table = new Hashtable();
		// A maximum not reached by whole steps gets no label: 0 to 95 with step 20 labels 0 to 80.
		for (int i = slider.getMinimum(); i <= slider.getMaximum(); i += step) {
			table.put(new Integer(i), new JLabel(String.valueOf(i)));
		}
		slider.setMajorTickSpacing(step);
		slider.setLabelTable(table);
	}

	/**
	 * 範囲に合わせて、ラベルがおよそ 5 個から 10 個になる間隔を選ぶ。
	 */
	public void setAutoLabelTable() {
		int range = slider.getMaximum() - slider.getMinimum();
		int step = 1;
		int[] factors = new int[] { 1, 2, 5 };
		int i = 0;
		// Steps through 1, 2, 5, 10, 20, 50 and so on until range divided by step is at most 10;
		// range 100 stops at step 10.
		while (range / step > 10) {
			step = factors[i % 3] * (int) Math.pow(10, i / 3);
			i++;
		}
		setLabelTable(step);
		slider.setMinorTickSpacing(step);
	}

	public void setTextColumns(int columns) {
		textField.setColumns(columns);
	}

	public void setEnabledComponents(boolean enabled) {
		setEnabled(enabled);
		slider.setEnabled(enabled);
		textField.setEnabled(enabled);
	}

	/**
	 * スライダーの変更。スライダーを動かしたときは値とテキストを合わせる。
	 */
	public void stateChanged(ChangeEvent e) {
		if (updating || e.getSource() != slider) {
			return;
		}
		// Only a slider position that differs from the rounded value replaces it, so a drag
		// overwrites a fractional value but a matching position keeps it.
		if ((int) Math.round(value) != slider.getValue()) {
			value = slider.getValue();
			textField.setText(format(value));
		}
	}

	private void textChanged() {
		try {
			double d = Double.parseDouble(textField.getText().trim());
			setValue(d);
		} catch (NumberFormatException e) {
			textField.setText(format(value));
		}
	}

	private static String format(double d) {
		// Whole numbers print without a decimal part: 42.0 shows as 42, 42.5 as 42.5.
		if (d == Math.rint(d)) {
			return String.valueOf((long) d);
		}
		return String.valueOf(d);
	}
}
