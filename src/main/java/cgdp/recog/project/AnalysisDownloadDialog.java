/*
 * Modal confirmation dialog shown before an analysis is downloaded. createInstance builds it under
 * an OpenDialog, and updateValue writes the analysis name into the prompt. isViewParameters
 * reports the check box that decides whether view parameters are fetched as well. apply always
 * returns true, so the Download button never refuses.
 */
package cgdp.recog.project;

import cgdp.recog.util.AbstractApplyDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * DomClust解析をダウンロードする前に確認するダイアログである。
 * <p>
 * 表示パラメータ(プロパティ設定)も一緒に取り込むかどうかを選ぶ。
 * </p>
 */
public class AnalysisDownloadDialog extends AbstractApplyDialog {

    private static final String TITLE = "Download Analysis";

    private JLabel nameLabel;

    private JCheckBox viewParametersCheckBox;

    /**
     * The constructor is private, so instances come only from createInstance. Components are built
     * here, before any updateValue call, because that method needs nameLabel.
     */
    private AnalysisDownloadDialog(OpenDialog owner) {
        super(owner);
        createComponents();
    }

    /**
     * ダイアログを生成する。
     * 
     * @param owner
     *            親ダイアログ
     * @return ダイアログ
     */
    public static AnalysisDownloadDialog createInstance(OpenDialog owner) {
        return new AnalysisDownloadDialog(owner);
    }

    private void createComponents() {
        setTitle(TITLE);
        setModal(true);
        setResizable(false);
        setApplyButtonName("Download");

        nameLabel = new JLabel();
        // The check box starts checked, so view parameters are included unless the user clears it.
        viewParametersCheckBox = new JCheckBox(
                "Download the view parameters (property settings)", true);

        getContentPane().setLayout(new GridBagLayout());
        // Three rows in one column: the name prompt, the check box, then the button panel.
        // Vertical weight is 0 so extra height is not handed to any row.
        getContentPane().add(nameLabel, new GridBagConstraints(0, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 5, 10), 0, 0));
        getContentPane().add(viewParametersCheckBox, new GridBagConstraints(0,
                1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 1,
                1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        // The dialog is first packed and centred while the label is still empty; updateValue packs
        // it again.
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * ダウンロードする解析名を設定する。
     * 
     * @param analysisName
     *            解析名
     */
    public void updateValue(String analysisName) {
        nameLabel.setText("Download [" + analysisName + "] ?");
        // Repacking is needed because the label width grows with the length of the analysis name.
        pack();
    }

    /**
     * 表示パラメータも取り込むかどうか。
     * 
     * @return 取り込むならtrue
     */
    public boolean isViewParameters() {
        return viewParametersCheckBox.isSelected();
    }

    protected boolean apply() {
        // There is no input to validate, so applying always succeeds.
        return true;
    }
}
