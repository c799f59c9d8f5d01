/*
 * Modal dialog where the user picks a print zoom, opens page setup and watches a preview before
 * printing the global alignment. createInstance builds one shared instance and getInstance hands
 * it out. The controls are loaded from the GlobalAlignViewModel, and every change to them only
 * redraws the GlobalAlignPreviewPanel. The model is written only in apply, which then asks the
 * mediator to print it. The radio buttons, the page-setting button and the spinner all report back
 * to this dialog, which is their listener.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * {@link GlobalAlignFrame}でグローバルアラインメントの印刷を行うためのダイアログ。
 *
 */
class GlobalAlignPrintDialog extends AbstractApplyDialog implements
        ChangeListener {

    /**
     * Shared instance. Each createInstance call replaces it with a new dialog, so the values shown
     * come from the model passed in most recently.
     */
    private static GlobalAlignPrintDialog GLOBAL_ALIGN_PRINT_DIALOG = null;

    private static final String TITLE = "Genome Comparison Viewer Preview";

    /**
     * Supplies the current page format and carries out page setup and printing.
     */
    private MediatorImpl mediator;

    /**
     * Holds the stored print zoom settings, and apply writes to it.
     */
    private GlobalAlignViewModel globalAlignViewModel;

    private JRadioButton zoomAutoButton;

    private JRadioButton zoomSpecButton;

    private JSpinner zoomSpinner;

    private JButton pageSettingButton;

    /**
     * Preview drawn from the model and the page format. updatePreview refreshes it with the
     * control values that have not yet been applied.
     */
    private GlobalAlignPreviewPanel globalAlignPreviewPanel;

    /**
     * コンストラクタ。
     * 
     * @param parent 親コンポーネント
     * @param mediator Mediator
     * @param modelの印刷データモデル
     */
    private GlobalAlignPrintDialog(Frame parent, MediatorImpl mediator,
            GlobalAlignViewModel globalAlignViewModel) {
        super(parent);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;

        // Runs after the fields are set, because building the components reads the model and the
        // mediator's page format.
        createComponents();
    }

    /**
     * GlobalAlignPrintDialogのクラス変数を生成する。
     * 
     * @param parent 親コンポーネント
     * @param mediator Mediator
     */
    static void createInstance(Frame parent, MediatorImpl mediator,
            GlobalAlignViewModel globalAlignViewModel) {
        // A new dialog is built on every call, and getInstance returns only the latest one.
        GLOBAL_ALIGN_PRINT_DIALOG = new GlobalAlignPrintDialog(parent,
                mediator, globalAlignViewModel);
    }

    /**
     * GlobalAlignPrintDialogのインスタンスを取得する。
     * 
     * @return GlobalAlignPrintDialogのインスタンス
     */
    static GlobalAlignPrintDialog getInstance() {
        // Returns null until createInstance has run.
        return GLOBAL_ALIGN_PRINT_DIALOG;
    }

    /**
     * GUIコンポーネントの生成を行う。
     */
    private void createComponents() {
        setTitle(TITLE);
        // Modal, so showing the dialog blocks the caller until it is closed.
        setModal(true);
        setResizable(false);

        JLabel pageSettingLabel = new JLabel("Page setting");
        pageSettingButton = new JButton("Show");
        pageSettingButton.addActionListener(this);

        // Created before updateValue runs at the end, because updateValue redraws this panel.
        globalAlignPreviewPanel = new GlobalAlignPreviewPanel(
                globalAlignViewModel, mediator.getPageFormat());
        JPanel previewPanel = new JPanel();
        previewPanel.add(globalAlignPreviewPanel);
        previewPanel.setBorder(BorderFactory.createTitledBorder("Preview"));

        getContentPane().setLayout(new GridBagLayout());
        // Grid layout: the zoom panel spans columns 0-1 of row 0. The page-setting label and
        // button sit in row 1. The preview sits in column 2, spans rows 0-1 and takes all extra
        // space. The button row spans all three columns in row 2.
        getContentPane().add(
                createZoomPanel(),
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(10, 10, 0, 10), 0, 0));
        getContentPane().add(
                pageSettingLabel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(15, 10, 0, 0),
                        0, 0));
        getContentPane().add(
                pageSettingButton,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(15, 0, 0, 10),
                        0, 0));
        getContentPane().add(
                previewPanel,
                new GridBagConstraints(2, 0, 1, 2, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(10, 10, 0, 10), 0, 0));
        getContentPane().add(
                getButtonPanel(),
                new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(15, 0, 10, 0), 0, 0));

        // Runs only after every control exists, since it uses the radio buttons, the spinner and
        // the preview panel. pack then sizes the dialog to the loaded state.
        updateValue();
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * 全ての入力用コンポーネントに値を設定する。
     */
    void updateValue() {
        // The radio buttons and the spinner are loaded from the model's print zoom settings.
        zoomAutoButton.setSelected(globalAlignViewModel.isPrintZoomAuto());
        zoomSpecButton.setSelected(!globalAlignViewModel.isPrintZoomAuto());
        // If the value changes, setting the spinner fires stateChanged, which refreshes the
        // preview from the controls. The update below then redraws it from the model.
        zoomSpinner.setValue(new Double(globalAlignViewModel.getPrintZoomSpecValue()));

        globalAlignPreviewPanel.updateValue(globalAlignViewModel,
                mediator.getPageFormat());

        // The spinner is editable only while Specification is selected, matching the choice just
        // loaded.
        setEnabledZoom();
    }

    /**
     * ズーム関連の設定項目を有効(enabled)/無効(disabled)に変更する。
     */
    private void setEnabledZoom() {
        zoomSpinner.setEnabled(zoomSpecButton.isSelected());
    }

    /**
     * 拡大率の選択UIをxoomPanelとして作成する。
     * 
     * @return 拡大率の選択UI
     */
    private JPanel createZoomPanel() {
        JLabel zoomLabel = new JLabel("Zoom");

        zoomAutoButton = new JRadioButton("Auto");
        zoomAutoButton.addActionListener(this);

        zoomSpecButton = new JRadioButton("Specification(%)");
        zoomSpecButton.addActionListener(this);

        // The group lets only one of Auto and Specification be selected at a time. Auto is the
        // first choice until updateValue loads the model.
        ButtonGroup group = new ButtonGroup();
        group.add(zoomAutoButton);
        group.add(zoomSpecButton);
        zoomAutoButton.setSelected(true);

        // Scale factor from 0.05 to 10.0 in steps of 0.05, where 1.0 is full size. The "0%" editor
        // pattern multiplies by 100 for display, so 1.0 shows as 100% and 0.05 as 5%.
        zoomSpinner = new JSpinner(new SpinnerNumberModel(10.0, 0.05, 10.0,
                0.05));
        zoomSpinner.setValue(new Double(1.0));
        // The listener is added after the first setValue, so setting that starting value triggers
        // no preview update.
        zoomSpinner.addChangeListener(this);
        JSpinner.NumberEditor zoomEditor = new JSpinner.NumberEditor(
                zoomSpinner, "0%");
        zoomSpinner.setEditor(zoomEditor);

        JPanel zoomPanel = new JPanel();
        zoomPanel.setLayout(new GridBagLayout());
        zoomPanel.add(
                zoomLabel,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        zoomPanel.add(
                zoomAutoButton,
                new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 10, 0, 0), 0, 0));
        zoomPanel.add(
                zoomSpecButton,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 10, 0, 0), 0, 0));
        zoomPanel.add(
                zoomSpinner,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 0, 0), 0, 0));

        return zoomPanel;
    }

    /**
     * プレビューを更新する。
     */
    private void updatePreview() {
        // Passes the control values rather than the model, so the preview follows the dialog
        // before anything is applied.
        globalAlignPreviewPanel.updateValue(isZoomAuto(), getZoomScale(),
                mediator.getPageFormat());
    }

    /**
     * ページ幅に合わせるがチェックされているか否かを返す。
     * 
     * @return ページ幅に合わせるがチェックされている場合はtrue、それ以外の場合はfalse
     */
    private boolean isZoomAuto() {
        return zoomAutoButton.isSelected();
    }

    /**
     * ズームスケールを返す。
     * 
     * @return ズームスケール
     */
    private double getZoomScale() {
        // The spinner model holds Double values, so the cast yields the current factor, e.g. 0.75
        // when 75% is shown.
        return (Double) zoomSpinner.getValue();
    }

    /**
     * 設定項目が妥当であるかのチェックを行う。
     * 
     * @return 妥当な場合はtrue、それ以外の場合はfalse
     */
    protected boolean check() {
        // 値のチェックは特に必要なし
        return true;
    }

    /**
     * 印刷実行に際し、 GlobalAlignViewModelに対して、 印刷パラメータのセットを行う。
     * 
     * @return 処理が正常に行われた場合はtrue、それ以外の場合はfalse
     */
    protected boolean apply() {
        // Zoom mode and factor go into the model before printing, because printing reads them from
        // the model. The factor is stored even when Auto is selected.
        globalAlignViewModel.setPrintZoomAuto(isZoomAuto());
        globalAlignViewModel.setPrintZoomSpecValue(getZoomScale());
        mediator.printGlobalAlign(globalAlignViewModel);
        return true;
    }

    /**
     * ActionEventを受け取り、各コンポーネントに対するイベント処理を行う。
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The base class gets the event first; the branches below react only to this dialog's own
        // controls.
        super.actionPerformed(e);

        if (e.getSource() == pageSettingButton) {
            // Page setup can change the mediator's page format, so the preview is rebuilt with it
            // afterwards.
            mediator.pageSetup();
            updatePreview();
        } else if (e.getSource() == zoomAutoButton) {
            setEnabledZoom();
            updatePreview();
        } else if (e.getSource() == zoomSpecButton) {
            setEnabledZoom();
            updatePreview();
        }
    }

    /**
     * ChangeEventを受け取り、各コンポーネントに対するイベント処理を行う。
     */
    public void stateChanged(ChangeEvent event) {
        // Only the spinner is registered for change events.
        if (event.getSource() == zoomSpinner) {
            updatePreview();
        }
    }
}
