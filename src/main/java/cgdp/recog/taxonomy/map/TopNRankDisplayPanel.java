/*
 * Swing panel with a check box and a RestrictTextField that edits whether a TaxMapModel caps the
 * shown ranks, and how many ranks it shows. updateValue must run first. It stores the model and
 * loads the model's flag and count into the widgets, and actionPerformed writes back into that
 * stored model. Pressing Enter in the field or clicking the box stores the typed count and then
 * notifies the model's observers with a RankChangeEvent.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.StringTool;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 上位ランク数表示パネル
 *
 */
class TopNRankDisplayPanel extends JPanel implements ActionListener {

	/**
	 * Returned by getDisplayMaxRankCount when the field has no text, so an empty field never
	 * reaches the model.
	 */
	private static final int NO_VALUE = -1;

	/**
	 * コンストラクタ.
	 */
	TopNRankDisplayPanel() {
		createComponents();
	}

	private void createComponents() {
		checkBox = new JCheckBox("Top # rank");
		checkBox.addActionListener(this);

		textField = new RestrictTextField(3);
		textField.addActionListener(this);

		// Swing設定
		setLayout(new GridBagLayout());

		this.add(checkBox,
				new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 10), 0, 0));
		this.add(textField,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
	}

	/**
	 * 値の更新.
	 *
	 * @param taxMapModel
	 */
	public void updateValue(TaxMapModel taxMapModel) {
		// Until this runs the model field is null, so both listeners rely on this call happening
		// first.
		this.taxMapModel = taxMapModel;

		// 上位ランク数を設定する
		checkBox.setSelected(this.taxMapModel.isEnableMaxRankCount());
		textField.setText(String.valueOf(this.taxMapModel.getDisplayMaxRankCount()));
		// The field is editable only while the box is ticked, matching the model's flag.
		textField.setEnabled(checkBox.isSelected());
	}

	private boolean isEnableDisplayMaxRankCount() {
		return checkBox.isSelected();
	}

	private int getDisplayMaxRankCount() {
		if (StringTool.isNull(textField.getText()))
			return NO_VALUE;
		return Integer.parseInt(textField.getText());
	}

	private boolean isNoValue(int value) {
		return (value == NO_VALUE);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// 現在表示中の上位ランク数表示を行う
		if (ae.getSource() == textField) {

			// 上位ランク数を取得する
			int displayMaxRankCount = getDisplayMaxRankCount();
			// With empty text the model keeps its old count and no observer is told.
			if (isNoValue(displayMaxRankCount))
				return;
			taxMapModel.setDisplayMaxRankCount(displayMaxRankCount);

			// ランク表示の変更通知をする
			RankChangeEvent event = new RankChangeEvent(this);
			taxMapModel.nodifyObservers(event);
		}
		// 上位ランク数表示の有効無効を変更する
		else if (ae.getSource() == checkBox) {

			textField.setEnabled(isEnableDisplayMaxRankCount());

			// モデルのランク表示設定を変更する
			taxMapModel.setEnableMaxRankCount(isEnableDisplayMaxRankCount());

			// 上位ランク数を取得する
			int displayMaxRankCount = getDisplayMaxRankCount();
			// The flag was already written above, so with empty text the model's flag changes but
			// no RankChangeEvent is sent.
			if (isNoValue(displayMaxRankCount))
				return;
			taxMapModel.setDisplayMaxRankCount(displayMaxRankCount);

			// ランク表示の変更通知をする
			RankChangeEvent event = new RankChangeEvent(this);
			taxMapModel.nodifyObservers(event);
		}
	}

	private JCheckBox checkBox;
	private RestrictTextField textField;
	private TaxMapModel taxMapModel;

}
