/*
 * Announces a new data version in a modal dialog whose apply button starts a taxonomy-only update
 * through the mediator. The dialog's checkbox updates the showVersionUp option whether the user
 * applied or canceled. equalsTask treats every instance as the same task, whatever its version.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;

/**
 * データバージョンアップ時の処理を扱うクラス。
 */
public class DataVersionUpTask implements VersionUpTask {
	
	/** メディエータ */
	private MediatorImpl mediator;
	
	/** 親フレーム */
	private Frame parent;
	
	/** データのバージョン */
	private String version;
	
	/**
	 * データバージョンアップ時の処理を扱うクラス
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 * @param version データのバージョン
	 */
	public DataVersionUpTask(
			final Frame parent,
			final MediatorImpl mediator,
			final String version) {
		this.parent = parent;
		this.mediator = mediator;
		this.version = version;
	}

	/**
	 * 同じタスクかチェックする。
	 * @see cgdp.recog.update.VersionUpTask#equalsTask(cgdp.recog.update.VersionUpTask)
	 */
	public boolean equalsTask(final VersionUpTask task) {
		return (task instanceof DataVersionUpTask);
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// setVisible on this modal dialog blocks, so the checkbox and cancel state read below
		// reflect how the user closed it.
		final DataVersionUpInfoDialog dialog
			= new DataVersionUpInfoDialog(this.parent, this.version);
		dialog.setVisible(true);
		
		// option値を保存する 
		final OptionValues optionValues
			= OptionTbl.getInstance().getOptionValues();
		// The preference is saved on both apply and cancel.
		optionValues.setShowVersionUp(dialog.isShowVersionUp());

		// Only a close that is not a cancel starts an update, and it is always TAXONOMY_ONLY,
		// matching the apply button's label.
		if (dialog.isCanceled() == false) {
			this.mediator.updateDatas(DataUpdateType.TAXONOMY_ONLY); 
		}
		dialog.dispose();
	}

	/**
	 * データバージョンアップを通知するダイアログ
	 */
	private class DataVersionUpInfoDialog extends AbstractApplyDialog {

		/** タイトル */
		private final String TITLE = "Information";

		/** データバージョン */
		private String dataVersion;
		
		/** コンティニューチェックボタン */
		private JCheckBox continueCheckUpdateCheckBox;

		/**
		 * データバージョンアップを通知するダイアログ
		 * @param frame 親フレーム
		 * @param dataVersion データバージョン
		 */
		public DataVersionUpInfoDialog(
				final Frame frame,
				final String dataVersion
		) {
			super(frame);
			this.dataVersion = dataVersion;
			this.createComponents();
		}

		/**
		 * コンポーネントを生成する。
		 */
		private void createComponents() {
			this.setTitle(TITLE);
			this.setModal(true);

			final String message
				= "New gene data (" + this.dataVersion + ") is released!";
			final JEditorPane messagePane
				= new JEditorPane("text/html", message);
			messagePane.setEditable(false);
			messagePane.setOpaque(false);
			// The label names the action run() takes when the dialog closes without a cancel.
			this.setApplyButtonName("Update taxonomy only");
			
			// OPTIONテーブルより
			final OptionValues optionValues
				= OptionTbl.getInstance().getOptionValues(); 

			this.continueCheckUpdateCheckBox
				= new JCheckBox("In the future, this message should not be displayed");
			// Checked means "do not show again", the inverse of the stored option; isShowVersionUp
			// inverts it back.
			this.continueCheckUpdateCheckBox.setSelected(
					optionValues.isShowVersionUp() == false);

			this.getContentPane().setLayout(new GridBagLayout());
			this.getContentPane().add(messagePane, new GridBagConstraints(
					0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
					GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0
					));
			this.getContentPane().add(continueCheckUpdateCheckBox,
					new GridBagConstraints(
							0,
							1,
							1,
							1,
							1.0,
							1.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE,
							new Insets(10, 20, 10, 10),
							0,
							0
			));
			this.getContentPane().add(
					this.getButtonPanel(),
					new GridBagConstraints(
							0,
							2,
							1,
							1,
							1.0,
							0.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.NONE,
							new Insets(15, 10, 15, 10),
							0,
							0
			));
			this.pack();
			this.setLocationRelativeTo(this.getParent());
		}

		/**
		 * メッセージを表示し続けるか否かのチェックボタンの状態を返す。
		 * @return メッセージを表示し続ける場合はtrue、表示し続けない場合はfalse
		 */
		public boolean isShowVersionUp() {
			return (this.continueCheckUpdateCheckBox.isSelected() == false);
		}
		
		/**
		 * 適用ボタンが押下された時の処理
		 * @see cgdp.recog.util.AbstractApplyDialog#apply()
		 */
		protected boolean apply() {
			return true;
		}
	}
}
