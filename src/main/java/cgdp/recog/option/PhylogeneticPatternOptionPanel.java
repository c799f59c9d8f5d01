/*
 * Provides the options tab for the phylogenetic pattern view, where the user sets an inparalog
 * gene-count threshold, display switches and a set of cell, border, selection and search-result
 * colors. init seeds every widget from the shared OptionValues held by the OptionTbl singleton and
 * stacks small GridBag row panels into one column. changeDefault resets only the widgets to fixed
 * defaults, and nothing is stored until updateParameters runs. check validates the threshold text
 * and is meant to run before updateParameters, which writes each widget state back into the same
 * OptionValues object and then asks the mediator to refresh.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.ColorLegendPanel;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.StringTool;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Phylogenetic patternのOption設定Panel
 */
class PhylogeneticPatternOptionPanel extends TabPanel {
    /**
     * Used only at the end of updateParameters, to make the rest of the program react to the new
     * settings.
     */
    private MediatorImpl mediator;
    /**
     * Turns the inparalog background color on; its state also decides whether check validates the
     * threshold field.
     */
    private JCheckBox geneCountColorCheckBox;
    /**
     * Holds the inparalog threshold as text, which is parsed only when checked or saved.
     */
    private RestrictTextField geneCountColorTextField;
    private JCheckBox geneNameViewBox, borderLineViewBox;
    /**
     * Each legend panel's background is the color read back on save, so whatever color it shows is
     * what gets stored.
     */
    private ColorLegendPanel cellColorLegendPanel, borderLineColorLegendPanel;
    private ColorLegendPanel ingroupColorLegendPanel, outgroupColorLegendPanel, outergroupColorLegendPanel, selectLine1ColorLegendPanel, selectLine2ColorLegendPanel, searchResultColorLegendPanel;
    private JCheckBox outgroupIngroupColorCheckBox;
    private ColorLegendPanel outgroupIngroupColorLegendPanel;

    /**
     * コンストラクタ
     */
    PhylogeneticPatternOptionPanel(Component owner, MediatorImpl mediator) {
        // Passes the owner to TabPanel before anything is built.
        super(owner);
        // Stored before init runs, though init itself never uses it.
        this.mediator = mediator;
        // 初期化
        init();
    }

    /**
     * Panelを初期化する。
     */
    private void init() {
        // OptionTableの値を取得
        OptionTbl optionTbl = OptionTbl.getInstance();

        /**:: 同一種の遺伝子があるとき、遺伝子数が閾値以上の場合、カラーの背景カラーを法にする ::*/
        geneCountColorCheckBox = new JCheckBox("Background color for cells containing inparalogs (>=");
        // The box, the threshold and the color below all start from the values currently stored,
        // so reopening the tab shows what was last saved.
        geneCountColorCheckBox.setSelected(optionTbl.getOptionValues().isGeneCountColorFlag()); // チェックボタン初期セット
        JLabel geneCountColorLabel = new JLabel("gene)");
        // テキストフィールド
        geneCountColorTextField = new RestrictTextField();
        // Four columns is only a preferred width hint and does not limit how many digits can be
        // typed.
        geneCountColorTextField.setColumns(4);
        // The stored int threshold is shown as decimal text, for example 2 becomes "2".
        geneCountColorTextField.setText(String.valueOf(optionTbl.getOptionValues().getGeneCountColorMinCount())); // 初期セット
        // Paint Panel
        cellColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getGeneCountColor());

        // One row reads as a single phrase: the checkbox text ending in "(>=", the number field,
        // then "gene)", followed by the color swatch, for example "(>= 2 gene)".
        JPanel geneCountColorPanel = new JPanel();
        geneCountColorPanel.setLayout(new GridBagLayout());
        geneCountColorPanel.add(geneCountColorCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        geneCountColorPanel.add(geneCountColorTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        // The closing label gets weight 0.0, so extra width goes to the other cells and the label
        // stays next to the field.
        geneCountColorPanel.add(geneCountColorLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        geneCountColorPanel.add(cellColorLegendPanel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        /**:: 遺伝子名 / 遺伝子数 を表示する ::*/
        geneNameViewBox = new JCheckBox("Display gene names or the number of genes:");
        geneNameViewBox.setSelected(optionTbl.getOptionValues().isGeneNameView());

        /**:: 枠線色(default: ON) ::*/
        borderLineViewBox = new JCheckBox("Color for border lines:");
        borderLineViewBox.setSelected(optionTbl.getOptionValues().isBorderLineView()); // チェックボタン初期セット
        // The border color is seeded from the stored color string, and the box and the swatch are
        // saved separately.
        borderLineColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getBorderLineColorString());

        JPanel borderLineViewPanel = new JPanel();
        borderLineViewPanel.setLayout(new GridBagLayout());
        borderLineViewPanel.add(borderLineViewBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        borderLineViewPanel.add(borderLineColorLegendPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        /**:: 背景色 ::*/
        JLabel ingroupColorLabel = new JLabel("Background color for ingroup cells:");
        // Ingroup and outgroup share one row below, each label followed by its swatch.
        ingroupColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getIngroupColorString());
        JLabel outgroupColorLabel = new JLabel("Background color for outgroup cells:");
        outgroupColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getOutgroupColorString());

        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(new GridBagLayout());
        colorPanel.add(ingroupColorLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        colorPanel.add(ingroupColorLegendPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        colorPanel.add(outgroupColorLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        colorPanel.add(outgroupColorLegendPanel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        JLabel outergroupColorLabel = new JLabel("Background color for outergroup cells:");
        outergroupColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getOutergroupColorString());

        JPanel outergroupPanel = new JPanel();
        outergroupPanel.setLayout(new GridBagLayout());
        // The grid columns start at 2 here, but GridBagLayout gives empty columns no width, so the
        // label and swatch still sit at the left edge of this row.
        outergroupPanel.add(outergroupColorLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        outergroupPanel.add(outergroupColorLegendPanel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        /**:: Ougroupセルの背景色をingroupと見なす ::*/
        // Check Box
        outgroupIngroupColorCheckBox = new JCheckBox("Background color for outgroup cells considered to be ingroup:");
        // When selected, the swatch next to it gives the background for outgroup cells treated as
        // ingroup.
        outgroupIngroupColorCheckBox.setSelected(optionTbl.getOptionValues().isOutgroupAsIngroupFlag());
        // Legend Panel
        outgroupIngroupColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getOutgroupIngroupColorString());
        // パネルに追加
        JPanel colorOutgroupPanel = new JPanel();
        colorOutgroupPanel.setLayout(new GridBagLayout());
        colorOutgroupPanel.add(outgroupIngroupColorCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        colorOutgroupPanel.add(outgroupIngroupColorLegendPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        /**:: 選択色 ::*/
        JLabel selectLine1ColorLabel = new JLabel("Background color for selected line cells(1):");
        // The two selection colors share one row, in the same label-then-swatch order as the group
        // colors.
        selectLine1ColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getSelectLine1ColorString());
        JLabel selectLine2ColorLabel = new JLabel("Background color for selected line cells(2):");
        selectLine2ColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getSelectLine2ColorString());

        JPanel selectLinePanel = new JPanel();
        selectLinePanel.setLayout(new GridBagLayout());
        selectLinePanel.add(selectLine1ColorLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        selectLinePanel.add(selectLine1ColorLegendPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        selectLinePanel.add(selectLine2ColorLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        selectLinePanel.add(selectLine2ColorLegendPanel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        /*** 検索結果描画色の選択 ***/
        JLabel searchResultColorLabel = new JLabel("Background color for search result cells:");
        // The search-result color is alone in its own row, which ends up as the bottom row of the
        // tab.
        searchResultColorLegendPanel = new ColorLegendPanel(optionTbl.getOptionValues().getSearchResultColorString());

        JPanel searchResultColorPanel = new JPanel();
        searchResultColorPanel.setLayout(new GridBagLayout());
        searchResultColorPanel.add(searchResultColorLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        searchResultColorPanel.add(searchResultColorLegendPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        // Rows start at 1, and the empty row 0 takes no height in GridBagLayout, so the order of
        // the add calls alone sets the top-to-bottom order.
        int posY = 1;
        this.setLayout(new GridBagLayout());
        this.add(geneCountColorPanel, new GridBagConstraints(0, posY++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 7, 3, 7), 0, 0));
        // The bare checkbox gets a left inset of 10, the 7 used for the nested panels plus their
        // inner inset of 3, so it lines up with the checkboxes inside those panels.
        this.add(geneNameViewBox, new GridBagConstraints(0, posY++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 10, 3, 7), 0, 0));
        this.add(borderLineViewPanel, new GridBagConstraints(0, posY++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 7, 3, 7), 0, 0));
        this.add(colorPanel, new GridBagConstraints(0, posY++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 7, 3, 7), 0, 0));
        this.add(outergroupPanel, new GridBagConstraints(0, posY++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 7, 3, 7), 0, 0));
        this.add(colorOutgroupPanel, new GridBagConstraints(0, posY++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 7, 3, 7), 0, 0));
        // Only this last row has vertical weight 1.0, so it takes all spare height and, with the
        // NORTHWEST anchor, keeps every row packed against the top.
        this.add(searchResultColorPanel, new GridBagConstraints(0, posY++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 7, 10, 7), 0, 0));
    }

    /**
     * デフォルト -> Panel
     */
    @Override
    protected void changeDefault() {
        // 同一種の遺伝子があるとき、遺伝子数が閾値以上の場合、カラーの背景カラーを法にする
        geneCountColorCheckBox.setSelected(false);
        // A default of 2 is the smallest threshold that check accepts, since values of 1 or less
        // are rejected.
        geneCountColorTextField.setText(String.valueOf(2));
        // Swatch colors are set from color strings here, but the saved value comes from each
        // swatch's background through ColorUtil.color2Str.
        cellColorLegendPanel.setColor("#ffa000");
        // 遺伝子名 / 遺伝子数 を表示する
        geneNameViewBox.setSelected(true);
        // 枠線色
        borderLineViewBox.setSelected(true);
        // The border lines are switched on by default, matching the default noted in init.
        borderLineColorLegendPanel.setColor("#D3D3D3");
        // 背景色
        ingroupColorLegendPanel.setColor("#008000");
        outgroupColorLegendPanel.setColor("#00FFFF");
        // Outergroup gets its own default even though it sits in a separate row from ingroup and
        // outgroup.
        outergroupColorLegendPanel.setColor("#9999FF");
        // Ougroupセルの背景色をingroupと見なす
        outgroupIngroupColorCheckBox.setSelected(false);
        // The swatch gets a default color even though the box is cleared, so the color is ready if
        // the option is turned on later.
        outgroupIngroupColorLegendPanel.setColor("#FF4500");
        // 選択色
        selectLine1ColorLegendPanel.setColor("#800000");
        // The two selection colors get separate defaults, so the two selected lines can be told
        // apart.
        selectLine2ColorLegendPanel.setColor("#e06060");
        // 検索結果の色
        searchResultColorLegendPanel.setColor("#ff66ff");
    }

    /**
     * オプションを保存する前のチェック。
     */
    @Override
    public boolean check() {
        // Every failing test returns false at once, so reaching the end means all tests passed.
        boolean result = true;

        // The threshold is tested only while its checkbox is selected, so with the box cleared any
        // text, even empty, passes.
        if (isGeneCountColor()) {
            String geneCountColorStr = geneCountColorTextField.getText();
            // An empty field, as judged by StringTool.isNull, is reported before any parsing is
            // tried.
            if (StringTool.isNull(geneCountColorStr)) {
                MessageManager.showErrorMessage(this, "Input [Background color for cells containing inparalogs].");
                return false;
            }
            int geneNum = 0;
            // parseInt rejects text with non-digits, such as "3a", and numbers outside the int
            // range, such as "99999999999". Both cases show the same message as an empty field.
            try {
                geneNum = Integer.parseInt(geneCountColorStr);
            } catch (Exception e) {
                MessageManager.showErrorMessage(this, "Input [Background color for cells containing inparalogs].");
                return false;
            }
            // A value must be at least 2. For example "1", "0" or "-5" is rejected here and "2"
            // passes. Only the first problem found is shown.
            if (geneNum <= 1) {
                MessageManager.showErrorMessage(this, "[Background color for cells containing inparalogs] is too small.");
                return false;
            }
        }

        return result;
    }

    /**
     * パラメータを更新する。
     */
    @Override
    protected void updateParameters() {
        // The setters below change the shared OptionValues object itself, so other code holding it
        // sees the new values.
        OptionTbl optionTbl = OptionTbl.getInstance();
        OptionValues values = optionTbl.getOptionValues();
        // Writes a line to standard error on every save.
        System.err.println("update!!");

        // 同一種の遺伝子があるとき、遺伝子数が閾値以上の場合、カラーの背景カラーを法にする
        values.setGeneCountColorFlag(isGeneCountColor());
        // The threshold is read back by parsing the field text again, not taken from the check
        // step. check validates the field only while the box is selected; with the box clear, an
        // empty or unparsable field keeps the stored threshold.
        try {
            values.setGeneCountColorMinCount(getGeneCountForGeneCountColor());
        } catch (NumberFormatException e) {
        }
        // The color and flags are saved whether or not the threshold parse above succeeded.
        values.setGeneCountColor(getCellColor());
        // 遺伝子名 / 遺伝子数 を表示する
        values.setGeneNameView(isGeneNameView());
        // 枠線色
        values.setBorderLineView(isBorderLineView());
        // The border color is saved even when the border lines are switched off, so it is kept for
        // later.
        values.setBorderLineColorString(getBorderLineColor());
        // 背景色
        values.setIngroupColorString(getIngroupBackgroundColor());
        values.setOutgroupColorString(getOutgroupBackgroundColor());
        values.setOutergroupColorString(getOutergroupBackgroundColor());
        // Ougroupセルの背景色をingroupと見なす
        values.setOutgroupAsIngroupFlag(isOutgroupAsIngroupBackgroundColor());
        // The outgroup-as-ingroup color is saved regardless of its checkbox state.
        values.setOutgroupIngroupColorString(getOutgroupAsIngroupColor());
        // 選択色
        values.setSelectLine1ColorString(getSelectLine1());
        values.setSelectLine2ColorString(getSelectLine2());
        // 検索結果の色
        values.setSearchResultColorString(getSearchResult());
        // Both refresh calls come after every setter, so anything they read from OptionValues
        // already holds the new settings.
        mediator.updateColorTree();
        mediator.updateFromPPMSetting();
    }

    /**
     * 同一種の遺伝子があるとき、遺伝子数が閾値以上の場合、カラーの背景カラーを法にするか。
     * @return boolean
     */
    private boolean isGeneCountColor() {
        // Read by both check and updateParameters, so the same box state decides validation and
        // the saved flag.
        return geneCountColorCheckBox.isSelected();
    }

    /**
     * 同一種の遺伝子があるとき、カラーの背景カラーを法にする遺伝子数の閾値を取得する。
     * @return int
     */
    private int getGeneCountForGeneCountColor() {
        // Throws NumberFormatException for empty or non-numeric text. updateParameters catches it,
        // and no range check is done here.
        return Integer.parseInt(geneCountColorTextField.getText());
    }

    /**
     * カラーの背景カラーを取得する。
     * @return String
     */
    private String getCellColor() {
        // The color string comes from the swatch's current background, not from the string used to
        // create it, so a color changed through the swatch is what gets stored.
        return ColorUtil.color2Str(cellColorLegendPanel.getBackground());
    }

    /**
     * 遺伝子名 / 遺伝子数 を表示するか。
     * @return boolean
     */
    private boolean isGeneNameView() {
        return geneNameViewBox.isSelected();
    }

    /**
     * Border lineを表示するか
     * @return boolean
     */
    private boolean isBorderLineView() {
        // This state is saved apart from the border color, so turning the lines off keeps the
        // chosen color.
        return borderLineViewBox.isSelected();
    }

    /**
     * 枠線色
     * @return String
     */
    private String getBorderLineColor() {
        return ColorUtil.color2Str(borderLineColorLegendPanel.getBackground());
    }

    /**
     * ingroup背景色
     * @return String
     */
    private String getIngroupBackgroundColor() {
        // The ingroup, outgroup and outergroup getters each convert their own swatch background
        // the same way as getCellColor.
        return ColorUtil.color2Str(ingroupColorLegendPanel.getBackground());
    }

    /**
     * outgroup背景色
     * @return String
     */
    private String getOutgroupBackgroundColor() {
        return ColorUtil.color2Str(outgroupColorLegendPanel.getBackground());
    }

    /**
     * outergroup背景色
     * @return String
     */
    private String getOutergroupBackgroundColor() {
        return ColorUtil.color2Str(outergroupColorLegendPanel.getBackground());
    }

    /**
     * Ougroupセルの背景色をingroupと見なすか。
     * @return boolean
     */
    private boolean isOutgroupAsIngroupBackgroundColor() {
        // The saved flag for outgroup cells treated as ingroup, independent of the color returned
        // by getOutgroupAsIngroupColor.
        return outgroupIngroupColorCheckBox.isSelected();
    }

    /**
     * outgroup-ingroupの色
     * @return String
     */
    private String getOutgroupAsIngroupColor() {
        return ColorUtil.color2Str(outgroupIngroupColorLegendPanel.getBackground());
    }

    /**
     * 選択色(1)の色
     * @return String
     */
    private String getSelectLine1() {
        // The two selection colors are read from separate swatches, so each line keeps its own
        // color.
        return ColorUtil.color2Str(selectLine1ColorLegendPanel.getBackground());
    }

    /**
     * 選択色(2)の色
     * @return String
     */
    private String getSelectLine2() {
        return ColorUtil.color2Str(selectLine2ColorLegendPanel.getBackground());
    }

    /**
     * 検索結果色
     * @return String
     */
    private String getSearchResult() {
        // Supplies the last value written in updateParameters.
        return ColorUtil.color2Str(searchResultColorLegendPanel.getBackground());
    }
}
