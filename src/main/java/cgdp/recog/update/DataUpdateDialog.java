/*
 * Modal dialog offering four radio choices for how much data to update. createInstance builds the
 * single stored dialog and getInstance returns it, or null before createInstance runs. After the
 * dialog closes, getUpdateType maps the selected button to a DataUpdateType code of the kind that
 * createDataUpdater accepts. apply accepts any choice.
 */
package cgdp.recog.update;

import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * データ取得の設定を行うクラス。
 */
public class DataUpdateDialog extends AbstractApplyDialog {

	/** データ更新画面のインスタンス */
	private static DataUpdateDialog DATA_UPDATE_DIALOG;

	/** タイトル */
	private final static String TITLE = "Update data";
	
	/** 分類群情報のみ更新ボタン */
	private JRadioButton taxonomyOnlyButton;

	/** ローカル遺伝子のみ更新ボタン */
	private JRadioButton localGeneButton;

	/** ローカル遺伝子のみ更新(強制更新)ボタン */
	private JRadioButton localGeneForceButton;

	/** 全ファイル更新ボタン */
	private JRadioButton allButton;

	/**
	 * データ更新設定ダイアログ
	 * @param frame 親フレーム
	 */
	private DataUpdateDialog(final Frame frame) {
		super(frame);
		this.createComponents();
	}
	
	/**
	 * インスタンスを作成する
	 * @param frame
	 */
	public static void createInstance(final Frame frame) {
		// Each call builds a new dialog and replaces the stored one.
		DATA_UPDATE_DIALOG = new DataUpdateDialog(frame);
	}

	/**
	 * インスタンスを返す
	 * @return データ更新設定ダイアログ
	 */
	public static DataUpdateDialog getInstance() {
		return DATA_UPDATE_DIALOG;
	}

	/**
	 * コンポーネントを生成する。
	 */
	private void createComponents() {
		this.setTitle(TITLE);
		// Modal, so a caller's setVisible blocks until the user closes the dialog, after which
		// getUpdateType can be read.
		this.setModal(true);

		final String MESSAGE = "Update data?";
		final JLabel messageLabel = new JLabel(MESSAGE);

		final JPanel targetPanel = this.createTargetPanel();

		final JPanel buttonPanel = this.getButtonPanel();
		
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(
				messageLabel,
				new GridBagConstraints(
						0,
						0,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 10),
						0,
						0
		));
		this.getContentPane().add(
				targetPanel,
				new GridBagConstraints(
						0,
						1,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(10, 30, 0, 40),
						0,
						0
		));
		this.getContentPane().add(
				buttonPanel,
				new GridBagConstraints(
						0,
						2,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE,
						new Insets(10, 10, 10, 10),
						0,
						0
		));
		
		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}
	
	/** 
     * ファイルが存在するフォルダを選択するパネルを作成する。
     * @return ファイルが存在するフォルダを選択するパネル
     */
    private JPanel createTargetPanel() {

        this.taxonomyOnlyButton
        	= new JRadioButton("Taxonomy only");

        this.localGeneButton
        	= new JRadioButton("Updated data only");

        this.localGeneForceButton
        	= new JRadioButton("Updated data only (Force)");

        this.allButton
        	= new JRadioButton("All data");

        // The ButtonGroup keeps the four choices mutually exclusive. With "Taxonomy only"
        // preselected below, exactly one button stays selected.
        final ButtonGroup group = new ButtonGroup();
        group.add(this.taxonomyOnlyButton);
        group.add(this.localGeneButton);
        group.add(this.localGeneForceButton);
        group.add(this.allButton);
        
        this.taxonomyOnlyButton.setSelected(true);

        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
        panel.add(this.taxonomyOnlyButton, new GridBagConstraints(
                0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
        ));
        panel.add(this.localGeneButton, new GridBagConstraints(
                0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
        ));
        panel.add(this.localGeneForceButton, new GridBagConstraints(
                0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
        ));
        panel.add(this.allButton, new GridBagConstraints(
                0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
        ));

        return panel;
    }

    /**
     * 更新タイプを返す
     * @return 更新タイプ
     */
    public int getUpdateType() {
    	// Buttons are checked in display order, and the last one, "All data", falls through to
    	// ALL. Example: "Updated data only (Force)" returns LOCAL_GENE_ONLY_FORCE (5), which
    	// createDataUpdater turns into a forced LocalGeneInfoUpdater.
    	if (this.taxonomyOnlyButton.isSelected()) {
    		return DataUpdateType.TAXONOMY_ONLY; // 分類群情報のみ更新
    	} else if (this.localGeneButton.isSelected()) {
    		return DataUpdateType.LOCAL_GENE_ONLY; // ローカルにある遺伝子のみ更新
    	} else if (this.localGeneForceButton.isSelected()) {
    		return DataUpdateType.LOCAL_GENE_ONLY_FORCE; // ローカルにある遺伝子のみ更新(強制更新)
    	}
    	
    	return DataUpdateType.ALL; // すべてのデータを更新する
    }

    /**
	 * 適用ボタンが押下された時の処理
	 * @see cgdp.recog.util.AbstractApplyDialog#apply()
	 */
	protected boolean apply() {
		return true;
	}

}
