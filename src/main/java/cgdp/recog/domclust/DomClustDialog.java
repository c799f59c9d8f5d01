/*
 * Modal dialog that gathers domclust run options, manages named parameter sets stored as files,
 * and picks organisms for a taxonomy map. Loaded sets live in domClustConditionList, which the
 * combo box model shares, so saveCondition and deleteCondition change what the box lists. Picking
 * a set reaches itemStateChanged, which copies it into the widgets through setParameters and
 * updateValue. updateDomClustCondition reads the widgets back for saving, exporting and
 * getDomClustCondition. On Run, check validates the output name, then apply exports the current
 * values as the last condition and stores the selected set's name in OptionTbl. createComponents
 * builds every widget before it loads initial values.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.Const;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.OrganismSelectPanel;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.SliderTextPanel;
import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Dialog for setting option of domain clustering.
 */
public class DomClustDialog extends AbstractApplyDialog
                             implements ItemListener {
    /**
     * Shared logger for load, save and export failures. Each failure is logged as a warning after
     * it has been shown to the user or skipped.
     */
    private static final ApplicationLogger logger =
        new ApplicationLogger(DomClustDialog.class);

    /**
     * Fixed width in pixels for the parameter-set combo box. Its height stays the preferred height
     * that Swing computes.
     */
    private final static int DOMCLUST_CONDITION_COMBOBOX_WIDTH = 200;
    /**
     * Fixed width for the two ratio combo boxes on the option grid. Their height likewise stays at
     * the computed preferred height.
     */
    private final static int COMBOBOX_WIDTH = 80;
    /**
     * First item of both ratio combo boxes. When it is chosen, the ratio getters return a fallback
     * number instead of casting to Double, and updateValue selects it for a setting that isNoValue
     * reports as unset.
     */
    private final static String NO_ITEM = "-";

    //Components
    private FocusTextField domClustNameTextField;
    /**
     * First holds the grid of option rows. createComponents then replaces it with a wrapper panel
     * that contains a scroll pane around that grid, and the wrapper is what the first tab shows.
     */
    private JPanel domclustOptionPanel;
    /**
     * Tab pane holding the two option tabs. It starts hidden and is toggled by the Parameters
     * button through showParameterPanel.
     */
    private JTabbedPane optionContainer;
    /**
     * Flipped by each showParameterPanel call. Its value before the flip picks the button text.
     */
    private boolean showOption = true;
    private JButton parameterButton;

    /**
     * Text fields for numeric settings. Blank text is read as a fallback number by getIntValue or
     * getDoubleValue, and updateValue clears a field when its setting is unset.
     */
    private RestrictTextField cutoffEvalueTextField;
    private RestrictTextField cutoffDpTextField;
    private RestrictTextField cutoffPamTextField;
    private RestrictTextField cutoffIdentityTextField;
    private RestrictTextField cutoffIngroupTextField;
    private RestrictTextField alignCoverageTextField;
    private RestrictTextField alignCoverageDomainTextField;
    private RestrictTextField scoreCutoffForDomainTextField;

    /**
     * These three buttons share one ButtonGroup. getSimilarityOrthology checks pam, then identity,
     * and falls back to score.
     */
    private JRadioButton scoreRadioButton;
    private JRadioButton pamRadioButton;
    private JRadioButton identityRadioButton;

    /**
     * These buttons form one group. setEnableBestHitCriterion may disable some of them and move
     * the selection to one that is still enabled.
     */
    private JRadioButton noneRadioButton;
    private JRadioButton bidirecRadioButton;
    private JRadioButton unidirecRadioButton;
    private RestrictTextField cutoffScoreBestTextField;

    private RestrictTextField scoreMissingRelationshipTextField;

    /**
     * Clustering-mode buttons in one group. getClusteringMode checks homology, then orthology, and
     * otherwise reads combined.
     */
    private JRadioButton orthologyRadioButton;
    private JRadioButton homologyRadioButton;
    private JRadioButton combinedRadioButton;

    private RestrictTextField cutoffParalogTreeSplitTextField;
    private JComboBox phylogOrganismComboBox;

    /**
     * Ratio combo boxes whose items are NO_ITEM or Double values, the only two types their getters
     * handle.
     */
    private JComboBox overlapMergingClusterComboBox;
    private JComboBox coverageAbsorbingClusterComboBox;

    private JCheckBox useDumpCheckBox;
    /**
     * Slider panel that holds a percent value. getHorizweight divides it by 100, and updateValue
     * multiplies the stored fraction by 100.
     */
    private SliderTextPanel horizWeightSliderTextPanel;
    private FocusTextField otherOptionsTextField;
    private JComboBox domClustConditionComboBox;
    private JButton domClustConditionSaveButton;
    private JButton domClustConditionDeleteButton;
    /**
     * Parameter sets listed in the combo box. The box's model keeps this same List object, so each
     * constructor assigns it before createComponents builds the model. Replacing the list after
     * that would leave the box showing the old one.
     */
    private List domClustConditionList = new ArrayList();

    private OrganismSelectPanel organismSelectPanel;

    /**
     * Number of indices that setParamEnabled loops over. It matches the switch cases 0 to 17, so
     * adding a new index needs both a new case and a larger count.
     */
    private static int paramNum = 18;

    /**
     * Row titles are kept as fields so that setParamEnabled can grey them out together with their
     * inputs.
     */
    JLabel cutoffEvalueTitleLabel;
    JLabel cutoffDpTitleLabel;
    JLabel cutoffPamTitleLabel;
    JLabel cutoffIdentityTitleLabel;
    JLabel alignCoverageTitleLabel;
    JLabel alignCoverageDomainTitleLabel;
    JLabel scoreCutoffForDomainTitleLabel;
    JLabel similarityOrthologyTitleLabel;
    JLabel cutoffIngroupTitleLabel;
    JLabel bestHitTitleLabel;
    JLabel cutoffScoreBestTitleLabel;
    JLabel scoreMissingRelationshipTitleLabel;
    JLabel clusteringModeTitleLabel;
    JLabel cutoffParalogTreeSplitTitleLabel;
    JLabel overlapMergingClusterTitleLabel;
    JLabel coverageAbsorbingClusterTitleLabel;
    JLabel horizWeightTitleLabel;
    JLabel otherOptionsLabel;


    /**
     * @param frame Frame
     */
    public DomClustDialog(Frame frame) {
        // Saved sets are loaded before createComponents because the combo box model captures
        // domClustConditionList. Passing null makes createComponents choose initial values through
        // initParameters.
        super(frame);

        domClustConditionList = loadDomClustCondition();

        createComponents(null);
    }

    /**
     * Restricts the dialog to one given parameter set. The passed object itself is renamed, marked
     * immutable and given the default domclust name. As a result Save works on a clone and Delete
     * stays disabled. createComponents then takes the initParameters4base path, which also applies
     * OptionTbl's list of enabled parameters.
     */
    public DomClustDialog(Frame frame, DomClustCondition domClustCondition) {
        super(frame);

        //条件名
        domClustCondition.setConditionName("<<Base Cluster Parameters>>");
        //変更不可
        domClustCondition.setMutable(false);
        //domclust名
        domClustCondition.setDomClustName(DomClustFileUtil.getDefaultDomClustName());

        //指定したパラメータセットのみ選択可能とする
        domClustConditionList = new ArrayList();
        // With only this entry in the list, the combo box offers just this one set.
        domClustConditionList.add(domClustCondition);

        createComponents(domClustCondition);
    }

    /**
     * Imports each entry of the user condition directory, one importer per entry. An entry whose
     * import throws IOException is logged and skipped so the rest still load, and a null result is
     * skipped silently. Each loaded set keeps its absolute path, which deleteCondition later uses
     * to remove the file. Sorting with DomClustConditionComparator fixes which entry is first, and
     * getDefaultDomClustCondition and deleteCondition both rely on that entry.
     */
    private List loadDomClustCondition() {
        List dirConditionList = new ArrayList();

        //保存したcondition fileは取り込む
        File conditionDir = new File(Const.USER_DOMCLUST_CONDITION_DIR);
        // listFiles returns null when the directory is missing or cannot be read. No files are
        // loaded in that case.
        File[] conditionFiles = conditionDir.listFiles();
        if (conditionFiles == null) {
            conditionFiles = new File[0];
        }
        for (int i = 0; i < conditionFiles.length; i++) {
            try {
                DomClustConditionImporter importer =
                    new DomClustConditionImporter(conditionFiles[i]);
                importer.execute();
                DomClustCondition condition = importer.getDomClustCondition();
                if (condition != null) {
                    condition.setFilename(conditionFiles[i].getAbsolutePath());

                    dirConditionList.add(condition);
                }
            } catch (IOException e) {
                logger.warn("Fail to load domclust condition." +
                            conditionFiles[i].getAbsolutePath(), e);
            }
        }


        boolean isLastCondition = false;
        for (Iterator iter = dirConditionList.iterator(); iter.hasNext(); ) {
            DomClustCondition condition = (DomClustCondition)iter.next();
            if (condition.isLastCondition()) {
                isLastCondition = true;
            }
        }

        Collections.sort(dirConditionList, new DomClustConditionComparator());

        return dirConditionList;
    }

    /**
     * Builds the dialog in a fixed order. The title and info panels come first, and the info panel
     * creates the name field and the condition combo box. The option grid and the tabs follow.
     * Initial values are loaded last, because setParameters and updateValue write to all of these
     * widgets. pack() runs after the values are set, so sizes reflect the filled fields.
     */
    private void createComponents(DomClustCondition domClustCondition) {
        setTitle("Execute domclust");
        setModal(true);
        setResizable(true);
        setApplyButtonName("Run");
        setCloseButtonName("Close");

        JPanel commentPanel = createTitlePanel();
        JPanel infoPanel = createInfoPanel();

        domclustOptionPanel = createParameterPanel();

        JScrollPane sp = new JScrollPane(domclustOptionPanel,
                                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        //オプションのペインの高さを画面の6割までに制限
        int maxHeight = (int)(Toolkit.getDefaultToolkit().getScreenSize().height * 0.6);
        // Worked example: on a screen 1080 pixels high, maxHeight is 648. A grid that prefers 700
        // pixels gets a 648-pixel viewport with a vertical scrollbar, while one that prefers 500
        // keeps 500. The viewport width always follows the grid's preferred width.
        int paneHeight;
        if (maxHeight > domclustOptionPanel.getPreferredSize().height) {
            paneHeight = domclustOptionPanel.getPreferredSize().height;
        } else {
            paneHeight = maxHeight;
        }
        sp.getViewport().setPreferredSize(new Dimension(domclustOptionPanel.getPreferredSize().width,
                                                      paneHeight));

        // The field is reused for the wrapper panel that holds the scroll pane, so the first tab
        // shows the scrollable grid. From here on the grid itself is reached only through sp.
        domclustOptionPanel = new JPanel();
        domclustOptionPanel.setLayout(new GridBagLayout());
        domclustOptionPanel.add(sp,
                                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                       GridBagConstraints.WEST,
                                                       GridBagConstraints.BOTH,
                                                       new Insets(3, 3, 3, 3),
                                                       0, 0));

        optionContainer = new JTabbedPane();
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(commentPanel,
                                  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE,
                                                         new Insets(3, 3, 3, 3),
                                                         0, 0));
        this.getContentPane().add(infoPanel,
                                  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE,
                                                         new Insets(3, 3, 3, 3),
                                                         0, 0));
        // Only this row, the tab pane, has a vertical weight. Extra height from resizing therefore
        // goes to the options, while the title, info and button rows keep their sizes.
        this.getContentPane().add(optionContainer,
                                  new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(3, 3, 3, 3),
                                                         0, 0));
        this.getContentPane().add(getButtonPanel(),
                                  new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.NONE,
                                                         new Insets(3, 10, 10, 10),
                                                         0, 0));

        optionContainer.addTab("Ortholog Clustering (DomClust) Setting",
                               domclustOptionPanel);
        optionContainer.addTab("Taxonomy Map Parameters",
                               createTaxMapParameterPanel(paneHeight));
        optionContainer.setSelectedIndex(0);
        // Hidden until the Parameters button is pressed. showParameterPanel then toggles it and
        // repacks the dialog.
        optionContainer.setVisible(false);

        //--------------------------
        //初期値の設定
        //--------------------------
        if (domClustCondition == null) {
            initParameters(); //従来通りの処理
        }
        else {
            initParameters4base(domClustCondition); //base param. domclustのパラメータセットを選択
        }

        pack();

        setLocationRelativeTo(getParent());
    }

    /**
     * Second tab: an organism chooser that setTaxMapParameters fills and getTaxMapOrganismCodeSet
     * later reads.
     */
    private JPanel createTaxMapParameterPanel(int paneHeight) {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        organismSelectPanel = new OrganismSelectPanel(false, false, true);

        panel.add(organismSelectPanel,
                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(3, 3, 3, 3),
                                         0, 0));
        return panel;
    }

    /**
     * Heading row showing the look-and-feel question icon beside the prompt.
     */
    private JPanel createTitlePanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

        panel.add(new JLabel(UIManager.getIcon("OptionPane.questionIcon")));
        panel.add(new JLabel("Start Ortholog Clustering (DomClust)?"));

        return panel;
    }

    /**
     * Lays out the name, the ingroup and outgroup counts, and the parameter-set chooser in a
     * two-column grid. The counts are the sizes of the InnerTbl and OuterTbl instances when the
     * dialog is built and are not refreshed later. This method also creates domClustNameTextField
     * and, through createDomClustConditionPanel, the condition combo box, which later steps depend
     * on.
     */
    private JPanel createInfoPanel() {
        JLabel nameLabel = new JLabel("Name");
        domClustNameTextField = new FocusTextField(30);

        JLabel ingroupLabel = new JLabel("Ingroup");
        JLabel outgroupLabel = new JLabel("Outgroup");

        InnerTbl innerTbl = InnerTbl.getInstance();
        JLabel ingroupCountLabel = new JLabel(String.valueOf(innerTbl.size()));

        OuterTbl outerTbl = OuterTbl.getInstance();
        JLabel outgroupCountLabel = new JLabel(String.valueOf(outerTbl.size()));

        JLabel domClustParameterLabel = new JLabel("Parameter set");
        JPanel domClustParameterPanel = createDomClustConditionPanel();

        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new GridBagLayout());
        infoPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 50, 5, 5),
                                                     0, 0));
        infoPanel.add(domClustNameTextField, new GridBagConstraints(1, 0, 1, 1,
                                                                    1.0, 1.0,
                                                                    GridBagConstraints.WEST,
                                                                    GridBagConstraints.HORIZONTAL,
                                                                    new Insets(0, 5, 0, 10),
                                                                    0, 0));
        infoPanel.add(ingroupLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 50, 5, 5),
                                                     0, 0));
        infoPanel.add(ingroupCountLabel,
                      new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 10, 0, 0), 0, 0));
        infoPanel.add(outgroupLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 50, 5, 5),
                                                     0, 0));
        infoPanel.add(outgroupCountLabel,
                      new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 10, 0, 0), 0, 0));
        infoPanel.add(domClustParameterLabel,
                      new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 50, 5, 5), 0, 0));
        infoPanel.add(domClustParameterPanel,
                      new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 5, 0, 0), 0, 0));

        return infoPanel;
    }

    /**
     * Builds the option grid. Row 0 holds Save and Delete, and each later row holds one title and
     * its input. The row counter is post-incremented only on the input of each pair, so a title
     * and its input share a row and the next pair starts below them. Both buttons report to
     * actionPerformed, which dispatches on the event source.
     */
    private JPanel createParameterPanel() {
        domClustConditionSaveButton = new JButton("Save parameters");
        domClustConditionSaveButton.addActionListener(this);

        domClustConditionDeleteButton = new JButton("Delete this paramter set");
        domClustConditionDeleteButton.addActionListener(this);

        JPanel saveDeletePanel = new JPanel();
        saveDeletePanel.setLayout(new GridBagLayout());
        saveDeletePanel.add(domClustConditionSaveButton,
                            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(3, 3, 3, 3), 0, 0));
        saveDeletePanel.add(domClustConditionDeleteButton,
                            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(3, 3, 3, 3), 0, 0));

        cutoffEvalueTitleLabel =
                new JLabel("Cutoff BLAST E-value");
        cutoffEvalueTextField = new RestrictTextField();
        cutoffEvalueTextField.setDecimal(true);
        cutoffEvalueTextField.setColumns(8);

        cutoffDpTitleLabel = new JLabel("Cutoff DP score");
        // Unlike most fields, the DP and PAM fields do not call setDecimal(true). Their text is
        // parsed by getIntValue, and Integer.parseInt rejects text such as 1.5.
        cutoffDpTextField = new RestrictTextField();
        cutoffDpTextField.setColumns(8);

        cutoffPamTitleLabel = new JLabel("Cutoff PAM distance");
        cutoffPamTextField = new RestrictTextField();
        cutoffPamTextField.setColumns(8);

        cutoffIdentityTitleLabel = new JLabel("Cutoff percent identity");
        cutoffIdentityTextField = new RestrictTextField();
        cutoffIdentityTextField.setDecimal(true);
        cutoffIdentityTextField.setColumns(8);

        cutoffIngroupTitleLabel =
                new JLabel("Cutoff DP score / PAM distance / percent identity for ingroup");
        cutoffIngroupTextField = new RestrictTextField();
        cutoffIngroupTextField.setDecimal(true);
        cutoffIngroupTextField.setColumns(8);

        alignCoverageTitleLabel = new JLabel("Alignment coverage");
        alignCoverageTextField = new RestrictTextField();
        alignCoverageTextField.setDecimal(true);
        alignCoverageTextField.setColumns(8);

        alignCoverageDomainTitleLabel = new JLabel("Alignment coverage for domain splitting");
        alignCoverageDomainTextField = new RestrictTextField();
        alignCoverageDomainTextField.setDecimal(true);
        alignCoverageDomainTextField.setColumns(8);

        scoreCutoffForDomainTitleLabel = new JLabel("Score cutoff for domain splitting");
        scoreCutoffForDomainTextField = new RestrictTextField();
        scoreCutoffForDomainTextField.setDecimal(true);
        scoreCutoffForDomainTextField.setColumns(8);

        similarityOrthologyTitleLabel =
                new JLabel("Similarity measure for orthology");
        scoreRadioButton = new JRadioButton("score");
        pamRadioButton = new JRadioButton("pam");
        identityRadioButton = new JRadioButton("identity");
        // Choosing a similarity measure reaches actionPerformed, which routes these three sources
        // to setEnabledCutoffIngroup.
        scoreRadioButton.addActionListener(this);
        pamRadioButton.addActionListener(this);
        identityRadioButton.addActionListener(this);
        ButtonGroup similarityOrthologyButtonGroup = new ButtonGroup();
        similarityOrthologyButtonGroup.add(scoreRadioButton);
        similarityOrthologyButtonGroup.add(pamRadioButton);
        similarityOrthologyButtonGroup.add(identityRadioButton);

        JPanel similarityOrthologyPanel = new JPanel();
        similarityOrthologyPanel.setLayout(new GridBagLayout());
        similarityOrthologyPanel.add(scoreRadioButton,
                                     new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                            GridBagConstraints.WEST,
                                                            GridBagConstraints.HORIZONTAL,
                                                            new Insets(3, 3, 3, 3),
                                                            0, 0));
        similarityOrthologyPanel.add(pamRadioButton,
                                     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                            GridBagConstraints.WEST,
                                                            GridBagConstraints.HORIZONTAL,
                                                            new Insets(3, 3, 3, 3),
                                                            0, 0));
        similarityOrthologyPanel.add(identityRadioButton,
                                     new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                                            GridBagConstraints.WEST,
                                                            GridBagConstraints.HORIZONTAL,
                                                            new Insets(3, 3, 3, 3),
                                                            0, 0));

        bestHitTitleLabel = new JLabel("Best hit criterion");
        noneRadioButton = new JRadioButton("none");
        bidirecRadioButton = new JRadioButton("bidirec");
        unidirecRadioButton = new JRadioButton("unidirec");

        JPanel bestHitPanel = new JPanel();
        bestHitPanel.setLayout(new GridBagLayout());
        bestHitPanel.add(noneRadioButton,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(3, 3, 3, 3),
                                                0, 0));
        bestHitPanel.add(bidirecRadioButton,
                         new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(3, 3, 3, 3),
                                                0, 0));
        bestHitPanel.add(unidirecRadioButton,
                         new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(3, 3, 3, 3),
                                                0, 0));
        ButtonGroup bestHitCriterionButtonGroup = new ButtonGroup();
        bestHitCriterionButtonGroup.add(noneRadioButton);
        bestHitCriterionButtonGroup.add(bidirecRadioButton);
        bestHitCriterionButtonGroup.add(unidirecRadioButton);

        cutoffScoreBestTitleLabel = new JLabel("Cutoff ratio of the score against the best");
        cutoffScoreBestTextField = new RestrictTextField();
        cutoffScoreBestTextField.setDecimal(true);
        cutoffScoreBestTextField.setColumns(8);

        scoreMissingRelationshipTitleLabel =
                new JLabel("Score for missing relationships");
        scoreMissingRelationshipTextField = new RestrictTextField();
        scoreMissingRelationshipTextField.setDecimal(true);
        scoreMissingRelationshipTextField.setColumns(8);

        clusteringModeTitleLabel = new JLabel("Clustering Mode");
        orthologyRadioButton = new JRadioButton("orthology");
        homologyRadioButton = new JRadioButton("homology");
        combinedRadioButton = new JRadioButton("combined");

        ButtonGroup clusteringModeButtonGroup = new ButtonGroup();
        clusteringModeButtonGroup.add(combinedRadioButton);
        clusteringModeButtonGroup.add(orthologyRadioButton);
        clusteringModeButtonGroup.add(homologyRadioButton);

        JPanel clusteringModePanel = new JPanel();
        clusteringModePanel.setLayout(new GridBagLayout());
         clusteringModePanel.add(combinedRadioButton,
                                  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL,
                                                         new Insets(3, 3, 3, 3),
                                                         0, 0));
        clusteringModePanel.add(orthologyRadioButton,
                                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                       GridBagConstraints.WEST,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(3, 3, 3, 3),
                                                       0, 0));
        clusteringModePanel.add(homologyRadioButton,
                                new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                                       GridBagConstraints.WEST,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(3, 3, 3, 3),
                                                       0, 0));

        cutoffParalogTreeSplitTitleLabel =
                new JLabel("Cutoff ratio of paralogs for tree splitting");
        cutoffParalogTreeSplitTextField = new RestrictTextField();
        cutoffParalogTreeSplitTextField.setDecimal(true);
        cutoffParalogTreeSplitTextField.setColumns(8);


        overlapMergingClusterTitleLabel =
                new JLabel("Overlap ratio (radj1) for merging adjacent clusters");
        // Items are NO_ITEM followed by Double objects. The getters rely on exactly these two
        // types and cast any item that is not NO_ITEM to Double.
        Object[] overlapRadiusItems = {NO_ITEM, new Double(0.5), new Double(0.6), new Double(0.7),
                                       new Double(0.8), new Double(0.9), new Double(1.0)};
        overlapMergingClusterComboBox = new JComboBox(overlapRadiusItems);

        // The width is fixed at COMBOBOX_WIDTH, and the preferred height is kept so the row height
        // does not change.
        Dimension overlapMergingClusterComboBoxSize = new Dimension(COMBOBOX_WIDTH,
                overlapMergingClusterComboBox.getPreferredSize().height);
        overlapMergingClusterComboBox.setPreferredSize(overlapMergingClusterComboBoxSize);

        coverageAbsorbingClusterTitleLabel =
                new JLabel("Coverage ratio (radj2) for absorbing adjacent small clusters");
        Object[] coverageRadiusItems = {NO_ITEM, new Double(0.8), new Double(0.85), new Double(0.9),
                                 new Double(0.95), new Double(1.0)};
        coverageAbsorbingClusterComboBox = new JComboBox(coverageRadiusItems);

        Dimension coverageAbsorbingClusterComboBoxSize = new Dimension(COMBOBOX_WIDTH,
                coverageAbsorbingClusterComboBox.getPreferredSize().height);
        coverageAbsorbingClusterComboBox.setPreferredSize(coverageAbsorbingClusterComboBoxSize);

        // The factory builds a ratio slider with a text field. Its value is a percent, as the
        // label says.
        horizWeightSliderTextPanel = SliderTextPanel.createRatioSliderTextPanel();
        horizWeightTitleLabel = new JLabel("Relative weight for horiz. transfer(%)");

        useDumpCheckBox = new JCheckBox("Use domclust dump");

        otherOptionsLabel = new JLabel("Other options");
        otherOptionsTextField = new FocusTextField(30);

        JPanel cutoffPanel = new JPanel();
        cutoffPanel.setLayout(new GridBagLayout());
        int cutoffPanelRow = 0;
        int cutoffPanelTitleColumn = 0;
        int cutoffPanelItemColumn = 1;
        // Used as a grid width, not as a column index: the dump checkbox spans the title and item
        // columns.
        int cutoffPanelEtcColumn = 2; //etcとある場合はcolumnを結合

        // The save/delete row spans four columns and takes row 0. The post-increment moves every
        // later row down by one.
        cutoffPanel.add(saveDeletePanel,
                        new GridBagConstraints(cutoffPanelTitleColumn,cutoffPanelRow++, 4, 1,
                                               1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(cutoffEvalueTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(cutoffEvalueTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));
        cutoffPanel.add(cutoffDpTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(cutoffDpTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));
        cutoffPanel.add(cutoffPamTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(cutoffPamTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(cutoffIdentityTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(cutoffIdentityTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(alignCoverageTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(alignCoverageTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(alignCoverageDomainTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(alignCoverageDomainTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));
        cutoffPanel.add(scoreCutoffForDomainTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(scoreCutoffForDomainTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(similarityOrthologyTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(similarityOrthologyPanel,
                        new GridBagConstraints(cutoffPanelItemColumn, cutoffPanelRow++, 1, 1,
                                               1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(cutoffIngroupTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(cutoffIngroupTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(bestHitTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(bestHitPanel,
                        new GridBagConstraints(cutoffPanelItemColumn, cutoffPanelRow++, 1, 1,
                                               1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));
        cutoffPanel.add(cutoffScoreBestTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(cutoffScoreBestTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));
        cutoffPanel.add(scoreMissingRelationshipTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(scoreMissingRelationshipTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));
        cutoffPanel.add(clusteringModeTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(clusteringModePanel,
                        new GridBagConstraints(cutoffPanelItemColumn, cutoffPanelRow++, 1, 1,
                                               1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(cutoffParalogTreeSplitTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(cutoffParalogTreeSplitTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        cutoffPanel.add(overlapMergingClusterTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(overlapMergingClusterComboBox,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 3, 0, 3), 0, 0));
        cutoffPanel.add(coverageAbsorbingClusterTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(coverageAbsorbingClusterComboBox,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 3, 0, 3), 0, 0));
        cutoffPanel.add(horizWeightTitleLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        cutoffPanel.add(horizWeightSliderTextPanel,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(2, 3, 0, 3), 0, 0));

        // The checkbox has no title label. It starts in the title column, spans
        // cutoffPanelEtcColumn (two) columns and advances the row on its own.
        cutoffPanel.add(useDumpCheckBox,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow++,
                                               cutoffPanelEtcColumn, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));

        cutoffPanel.add(otherOptionsLabel,
                        new GridBagConstraints(cutoffPanelTitleColumn, cutoffPanelRow, 1, 1,
                                               0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));
        // NONE fill keeps the field at its 30-column preferred width instead of stretching with
        // the dialog.
        cutoffPanel.add(otherOptionsTextField,
                        new GridBagConstraints(cutoffPanelItemColumn,
                                               cutoffPanelRow++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 7, 0, 3), 0, 0));


        return cutoffPanel;
    }

    /**
     * The combo box's model wraps domClustConditionList directly and shows condition names. This
     * dialog is its item listener, so every selection the user makes reaches itemStateChanged.
     * setParameters detaches the listener while it changes the selection itself.
     */
    private JPanel createDomClustConditionPanel() {
        JLabel label = new JLabel("DomClust Condition");

        domClustConditionComboBox =
            new JComboBox(new DomClustConditionComboBoxModel(
                                                              domClustConditionList));
        domClustConditionComboBox.addItemListener(this);
        Dimension cbDim = new Dimension(DOMCLUST_CONDITION_COMBOBOX_WIDTH,
                                        domClustConditionComboBox.getPreferredSize().
                                        height);
        domClustConditionComboBox.setPreferredSize(cbDim);

        parameterButton = new JButton(">>Parameters");
        parameterButton.addActionListener(this);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(domClustConditionComboBox,
                  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(3, 3, 3, 3),
                                         0, 0));
        panel.add(parameterButton,
                  new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(3, 3, 3, 3),
                                         0, 0));

        return panel;
    }

    /**
     * Chooses the starting set in four steps and stops at the first that yields one. The steps are
     * the set whose name OptionTbl stores, then the last-run condition file, then the default
     * entry of the loaded list, and finally a new last condition. An unreadable last-condition
     * file shows an error and falls back to a new last condition, not to the list default. The
     * name field is then reset to the default domclust name, whichever set was chosen.
     */
    private void initParameters() {
        //--------------------------
        //オプションに保存されたコンディション名から条件を設定
        //--------------------------
        DomClustCondition lastCondition =
            getDomClustCondition(OptionTbl.getInstance().
                                 getOptionValues().getDomClustConditionName());

        // getDomClustCondition returns null both for a blank stored name and for a name that no
        // loaded set has, for example a set whose file was deleted after the last run.
        if (lastCondition == null) {
            //--------------------------
            //前回DomClustを実行したときの
            //条件の設定
            //--------------------------
            File lastConditionFile = new File(DomClustCondition.getLastConditionFilepath());
            if (lastConditionFile.isFile()) {
                try {
                    DomClustConditionImporter importer =
                        new DomClustConditionImporter(lastConditionFile);
                    importer.execute();
                    lastCondition = importer.getDomClustCondition();
                } catch (IOException e) {
                    String errorMessage = "Fail to load last condition.";
                    MessageManager.showErrorMessage(this, errorMessage);
                    logger.warn(errorMessage, e);

                    lastCondition = DomClustCondition.createNewLastCondition();
                }
            } else {
                //--------------------------
                //前回の条件ファイルがないときは
                //デフォルトの設定
                //--------------------------
                lastCondition = getDefaultDomClustCondition();
                if (lastCondition == null) {
                    lastCondition = DomClustCondition.createNewLastCondition();
                }
            }
        }

        // setParameters also selects the set's name in the box. When no entry in the list has that
        // name, the model's lookup yields null, nothing is selected, and updateButtonStatus then
        // disables Delete.
        setParameters(lastCondition);

        setTaxMapParameters(lastCondition);

        domClustNameTextField.setText(DomClustFileUtil.getDefaultDomClustName());

        // Reads the condition that was just selected. A null selection disables Delete.
        updateButtonStatus();
    }

    /**
     * Skips the lookup chain of initParameters and uses the pinned set directly. Because that set
     * is immutable, updateButtonStatus disables Delete.
     */
    private void initParameters4base(DomClustCondition domClustCondition) {
        setParameters(domClustCondition);
        setTaxMapParameters(domClustCondition);

        domClustNameTextField.setText(DomClustFileUtil.getDefaultDomClustName());

        updateButtonStatus();
        //パラメータを設定した後に有効/無効を切り替える
        setParamEnabled();
    }

    /**
     * Returns the first set flagged isDefault, in list order. Failing that, it returns the first
     * entry of the sorted list. It returns null when CollectionUtil.isNull says the list holds
     * none, and initParameters replaces that null with a new last condition.
     */
    private DomClustCondition getDefaultDomClustCondition() {
        for (Iterator iter = domClustConditionList.iterator();
             iter.hasNext(); ) {
            DomClustCondition domClustCondition =
                (DomClustCondition)iter.next();
            if (domClustCondition.isDefault()) {
                return domClustCondition;
            }
        }

        //デフォルトなければ先頭要素の条件を返す
        if (!CollectionUtil.isNull(domClustConditionList)) {
            return (DomClustCondition)domClustConditionList.get(0);
        }

        //保存されたものがなければnullを返す
        return null;
    }

    /**
     * Public entry for callers that load a set into the widgets and the name field. A null
     * argument is ignored. Unlike initParameters, this leaves the taxonomy tab and the Delete
     * button as they are.
     */
    public void setDefaultDomClustCondition(DomClustCondition domClustCondition) {
        if (domClustCondition == null) {
            return;
        }

        setParameters(domClustCondition);
        setDomClustName(domClustCondition.getDomClustName());
    }

    public void setDomClustName(String domClustName) {
        domClustNameTextField.setText(domClustName);
    }

    /**
     * Disables each best-hit button whose criterion string is missing from the set, and never
     * re-enables one. If the selected button gets disabled, the selection moves to the first
     * button still enabled, in the order none, bidirec, unidirec. Example: the set {"bidirec"}
     * with none selected disables none and unidirec, then selects bidirec. With an empty set all
     * three are disabled, and the last branch selects unidirec.
     */
    public void setEnableBestHitCriterion(Set bestHitCriterionSet) {
        boolean nullSelected = false;
        if (!bestHitCriterionSet.contains("none")) {
            noneRadioButton.setEnabled(false);
            // nullSelected records whether any button disabled in this call was the selected one.
            nullSelected |= noneRadioButton.isSelected();
        }
        if (!bestHitCriterionSet.contains("bidirec")) {
            bidirecRadioButton.setEnabled(false);
            nullSelected |= bidirecRadioButton.isSelected();
        }
        if (!bestHitCriterionSet.contains("unidirec")) {
            unidirecRadioButton.setEnabled(false);
            nullSelected |= unidirecRadioButton.isSelected();
        }

        if (nullSelected) {
            // isEnabled also reflects disabling done earlier, for example by setParamEnabled, not
            // only by this call.
            if (noneRadioButton.isEnabled()) {
                noneRadioButton.setSelected(true);
            } else if (bidirecRadioButton.isEnabled()) {
                bidirecRadioButton.setSelected(true);
            } else {
                unidirecRadioButton.setSelected(true);
            }
        }
    }

    /**
     * The model, not the combo box, holds the selected DomClustCondition object, because the box
     * itself only sees names. Returns null when nothing is selected.
     */
    private DomClustCondition getSelectedDomClustCondition() {
        return ((DomClustConditionComboBoxModel)domClustConditionComboBox.
                getModel()).getSelectedCondition();
    }

    /**
     * Saves the current widget values as a named set. The name dialog offers the current name only
     * for a mutable set, and it receives the names of the immutable sets. A name that matches a
     * loaded set needs overwrite confirmation and updates that object in place. A new name creates
     * a set, adds it to the shared list and re-sorts the list. Cancelling either prompt leaves the
     * list and files unchanged. An IOException from export is logged and shown, but a set already
     * added stays in the list.
     */
    private void saveCondition() {
        try {
            DomClustCondition domClustCondition =
                getSelectedDomClustCondition();

            if (domClustCondition == null) {
                domClustCondition = new DomClustCondition();
            } else {
                if (!domClustCondition.isMutable()) {
                    domClustCondition = (DomClustCondition)domClustCondition.clone();
                }
            }

            //変更不可の設定名は使用不可
            Set conditionNameSet = getImmutableDomClustConditionNameSet();

            String initialValue = "";
            if (domClustCondition.isMutable()) {
                initialValue = domClustCondition.getConditionName();
            }
            DomClustConditionNameDialog dialog = new DomClustConditionNameDialog(this,
                initialValue, conditionNameSet);
            dialog.setVisible(true);
            if (dialog.isCanceled()) {
                return;
            }

            //既存の条件
            String newConditionName = dialog.getConditionName();
            dialog.dispose();
            DomClustCondition newDomClustCondition =
                getDomClustCondition(newConditionName);
            // A match means the entered name is already taken. Declining the overwrite keeps both
            // the list and the file unchanged.
            if (newDomClustCondition != null) {
                if (!MessageManager.showConfirmMessage(this, "Overwrite domclust condition?")) {
                    return;
                }
            }
            //新しい条件
            else {
                newDomClustCondition = new DomClustCondition();
                newDomClustCondition.setConditionName(newConditionName);
                domClustConditionList.add(newDomClustCondition);
                Collections.sort(domClustConditionList,
                                 new DomClustConditionComparator());
            }

            // Copies every widget value, including the domclust name, into the target. Its
            // condition name stays as set above.
            updateDomClustCondition(newDomClustCondition);

            new DomClustConditionExporter(newDomClustCondition).execute();

            // Selecting by name makes the model look the object up in the list, which now contains
            // it.
            domClustConditionComboBox.getModel().
                setSelectedItem(newDomClustCondition.getConditionName());
        } catch (IOException e) {
            String errorMessage = "Fail to save domclust condition.";
            logger.warn(errorMessage, e);

            MessageManager.showErrorMessage(this, errorMessage);
        }
    }


    /**
     * Deletes the selected set from the list and removes its file. Nothing happens when nothing is
     * selected, when the set is immutable, or when the user declines. The file is deleted only if
     * its path names a regular file, and the result of delete is not checked. Afterwards the first
     * remaining set is selected by name. When the list becomes empty, no new selection is made.
     */
    private void deleteCondition() {
        DomClustCondition domClustCondition =
            getSelectedDomClustCondition();
        if (domClustCondition == null) {
            return;
        }
        if (!domClustCondition.isMutable()) {
            return;
        }

        if (!MessageManager.showConfirmMessage(this, "Delete domclust condition. : " +
                                domClustCondition.getConditionName())) {
            return;
        }

        domClustConditionList.remove(domClustCondition);

        File condFile = new File(domClustCondition.getFilename());
        // isFile is false for a missing path or a directory, so neither of those is deleted.
        if (condFile.isFile()) {
            condFile.delete();
        }

        if (!domClustConditionList.isEmpty()) {
            DomClustCondition selectedCondition =
                (DomClustCondition)domClustConditionList.get(0);
            domClustConditionComboBox.getModel().
                setSelectedItem(selectedCondition.getConditionName());
        }
    }

    /**
     * Finds a set by exact, case-sensitive name, and the first match in list order wins. A blank
     * name, as StringTool.isNull judges it, returns null, and entries with blank names are
     * skipped. Example: with sets named A and B, a search for b returns null.
     */
    private DomClustCondition getDomClustCondition(String conditionName) {
        DomClustCondition newCondition = null;
        if (StringTool.isNull(conditionName)) {
            return newCondition;
        }

        for (Iterator iter = domClustConditionList.iterator(); iter.hasNext(); ) {
            DomClustCondition condition = (DomClustCondition)iter.next();
            String name = condition.getConditionName();
            if (!StringTool.isNull(name) &&
                name.equals(conditionName)) {
                newCondition = condition;
                break;
            }
        }
        return newCondition;
    }

    /**
     * Collects the names of the sets flagged immutable, to pass to the name dialog in
     * saveCondition. Duplicates collapse in the HashSet.
     */
    private Set getImmutableDomClustConditionNameSet() {
        Set conditionNameSet = new HashSet();
        for (Iterator iter = domClustConditionList.iterator();
             iter.hasNext(); ) {
            DomClustCondition domClustCondition =
                (DomClustCondition)iter.next();
            if (!domClustCondition.isMutable()) {
                conditionNameSet.add(domClustCondition.getConditionName());
            }
        }
        return conditionNameSet;
    }

    //get nameでstring取得
    private Set getDomClustConditionNameSet() {
        // Every set's name goes in, whether the set is mutable or not. Equal names collapse into
        // one entry.
        Set conditionNameSet = new HashSet();
        for (Iterator iter = domClustConditionList.iterator();
             iter.hasNext(); ) {
            DomClustCondition domClustCondition =
                (DomClustCondition)iter.next();
            conditionNameSet.add(domClustCondition.getConditionName());
        }
        return conditionNameSet;
    }

    /**
     * Selects the set's name in the box and fills the widgets. The item listener is removed around
     * the selection so the change does not reach itemStateChanged, which would run setParameters a
     * second time for the same set.
     */
    private void setParameters(DomClustCondition domClustCondition) {
        domClustConditionComboBox.removeItemListener(this);
        ((ComboBoxModel)domClustConditionComboBox.getModel()).
            setSelectedItem(domClustCondition.getConditionName());
        domClustConditionComboBox.addItemListener(this);

        updateValue(domClustCondition);
    }

    /**
     * Fills the taxonomy tab. Inner-table organisms that are not metagenome codes become the
     * available list, and metagenome codes that are also in the inner table become the preselected
     * list. Example: inner codes {a, b, m} and metagenome codes {m, n} give available {a, b} and
     * selected {m}.
     */
    private void setTaxMapParameters(DomClustCondition domClustCondition) {
        //メタゲノムデータ以外のもの
        Set metagenomeOrganismCodeSet = ApplicationPropertyFacade.getMetagenomeOrganismCodeSet();
        // A HashMap key set is a view, so removeAll on it deletes map entries. Working on a clone
        // keeps the InnerTbl instance intact.
        Collection organismCodeSet = ((HashMap)InnerTbl.getInstance().clone()).keySet();
        organismCodeSet.removeAll(metagenomeOrganismCodeSet);

        List organismList = OrganismUtil.getOrganismList(organismCodeSet, 2, true);
        List availableItemList = OrganismUtil.convertDisplayOrganismList(organismList);

        //メタゲノムデータのみ
        metagenomeOrganismCodeSet.retainAll(InnerTbl.getInstance().keySet());
        // retainAll has just narrowed the set returned by ApplicationPropertyFacade to the codes
        // present in the inner table.
        organismList = OrganismUtil.getOrganismList(new ArrayList(metagenomeOrganismCodeSet),
                                                    2, true);
        List selectedItemList = OrganismUtil.convertDisplayOrganismList(organismList);

        organismSelectPanel.updateValue(availableItemList, selectedItemList);
    }

    /**
     * Collects the organism codes the user placed on the target side of the taxonomy tab and drops
     * null entries. Duplicates collapse and list order is lost.
     */
    public Set getTaxMapOrganismCodeSet() {
        List organismCodeList = organismSelectPanel.getTargetOrganismCodeList();

        Set set = new HashSet();
        for (int i = 0; i < organismCodeList.size(); i++) {
            if (organismCodeList.get(i) != null) {
                set.add(organismCodeList.get(i));
            }
        }

        return set;
    }

    /**
     * Copies a set into every widget. A numeric setting that isNoValue reports as unset clears its
     * field. Any other is written with String.valueOf, so a double 0.5 shows as 0.5 and an int 100
     * shows as 100.
     */
    private void updateValue(DomClustCondition domClustCondition) {
        if (!DomClustCondition.isNoValue(domClustCondition.getCutoffEvalue())) {
            cutoffEvalueTextField.setText(String.valueOf(domClustCondition.getCutoffEvalue()));
        } else {
            cutoffEvalueTextField.setText("");
        }

        if (!DomClustCondition.isNoValue(domClustCondition.getCutoffDp())) {
            cutoffDpTextField.setText(String.valueOf(domClustCondition.getCutoffDp()));
        } else {
            cutoffDpTextField.setText("");
        }

        if (!DomClustCondition.isNoValue(domClustCondition.getCutoffPam())) {
            cutoffPamTextField.setText(String.valueOf(domClustCondition.getCutoffPam()));
        } else {
            cutoffPamTextField.setText("");
        }

        if (!DomClustCondition.isNoValue(domClustCondition.getCutoffIdentity())) {
            cutoffIdentityTextField.setText(String.valueOf(domClustCondition.getCutoffIdentity()));
        } else {
            cutoffIdentityTextField.setText("");
        }

        if (!DomClustCondition.isNoValue(domClustCondition.getCutoffIngroup())) {
           cutoffIngroupTextField.setText(String.valueOf(domClustCondition.getCutoffIngroup()));
        } else {
           cutoffIngroupTextField.setText("");
        }

        if (!DomClustCondition.isNoValue(domClustCondition.getAlignCoverage())) {
            alignCoverageTextField.setText(
                   String.valueOf(domClustCondition.getAlignCoverage()));
        } else {
            alignCoverageTextField.setText("");
        }

        if (!DomClustCondition.isNoValue(domClustCondition.getAlignCoverageDomain())) {
            alignCoverageDomainTextField.setText(
                   String.valueOf(domClustCondition.getAlignCoverageDomain()));
        } else {
            alignCoverageDomainTextField.setText("");
        }

        if (!DomClustCondition.isNoValue(domClustCondition.getScoreCutoffForDomain())) {
            scoreCutoffForDomainTextField.setText(
                   String.valueOf(domClustCondition.getScoreCutoffForDomain()));
        } else {
            scoreCutoffForDomainTextField.setText("");
        }

        // Each radio button is set from its own flag. In a ButtonGroup, setSelected(false) does
        // not clear the group's selection. So if all three flags are false the previous choice
        // stays, and if several are true the last call wins.
        scoreRadioButton.setSelected(domClustCondition.
                                     isSimilarityOrthologyScore());
        pamRadioButton.setSelected(domClustCondition.
                                   isSimilarityOrthologyPam());
        identityRadioButton.setSelected(domClustCondition.
                                        isSimilarytiOrthologyIdentity());

        noneRadioButton.setSelected(domClustCondition.
                                    isBestHitCriterionNone());
        bidirecRadioButton.setSelected(domClustCondition.
                                       isBestHitCriterionBidirec());
        unidirecRadioButton.setSelected(domClustCondition.
                                        isBestHitCriterionUnidirec());

        if (!DomClustCondition.isNoValue(domClustCondition.getCutoffSocreBest())) {
            cutoffScoreBestTextField.setText(String.valueOf(domClustCondition.
                getCutoffSocreBest()));
        } else {
            cutoffScoreBestTextField.setText("");
        }

        if (!DomClustCondition.isNoValue(domClustCondition.
                                         getScoreMissingRelationship())) {
            scoreMissingRelationshipTextField.setText(String.valueOf(
                    domClustCondition.
                    getScoreMissingRelationship()));
        } else {
            scoreMissingRelationshipTextField.setText("");
        }

        combinedRadioButton.setSelected(domClustCondition.
                                        isClusteringModeCombined());
        orthologyRadioButton.setSelected(domClustCondition.
                                         isClusteringModeOrthology());
        homologyRadioButton.setSelected(domClustCondition.
                                        isClusteringModeHomology());

        if (!DomClustCondition.isNoValue(domClustCondition.
                                         getCutoffParalogTreeSplit())) {
            cutoffParalogTreeSplitTextField.setText(String.valueOf(
                    domClustCondition.
                    getCutoffParalogTreeSplit()));
        } else {
            cutoffParalogTreeSplitTextField.setText("");
        }

        // The ratio boxes match items with Double.equals, so a stored 0.8 selects the 0.8 item. An
        // unlisted value such as 0.75 matches nothing, and because these boxes are not editable
        // the old selection stays.
        double overlapMergingCluster =
            domClustCondition.getOverlapMergingCluster();
        if (DomClustCondition.isNoValue(overlapMergingCluster)) {
            overlapMergingClusterComboBox.setSelectedItem(NO_ITEM);
        } else {
            overlapMergingClusterComboBox.setSelectedItem(new Double(
                    overlapMergingCluster));
        }

        double coverageAbsorbingCluster =
            domClustCondition.getCoverageAbsorbingCluster();
        if (DomClustCondition.isNoValue(coverageAbsorbingCluster)) {
            coverageAbsorbingClusterComboBox.setSelectedItem(NO_ITEM);
        } else {
            coverageAbsorbingClusterComboBox.setSelectedItem(new
                Double(coverageAbsorbingCluster));
        }

        // Stored as a fraction and shown as a percent, truncated toward zero: 0.257 becomes 25. A
        // result that isNoValue reports as unset sets the slider to 0.
        int horizWeight = (int)(domClustCondition.getHorizweight() * 100);
        if(DomClustCondition.isNoValue(horizWeight)) {
            horizWeightSliderTextPanel.setValue(0.0);
        } else {
            horizWeightSliderTextPanel.setValue(horizWeight);
        }

        useDumpCheckBox.setSelected(domClustCondition.isUseDump());

        otherOptionsTextField.setText(domClustCondition.getOtherOptions());

        setEnabledCutoffIngroup();
    }

    /**
     * Toggles the option tabs. Each call flips the pane's visibility and the showOption flag, and
     * the flag's value before the flip chooses the button text. pack() then resizes the dialog to
     * fit the shown or hidden tabs.
     */
    private void showParameterPanel() {
        optionContainer.setVisible(!optionContainer.isVisible());
        if (showOption) {
            parameterButton.setText(">>Parameters");
            showOption = false;
        } else {
            parameterButton.setText("<<Parameters");
            showOption = true;
        }

         pack();
    }

    /**
     * Validates the input before a run. The name must not be blank, the output path from
     * DomClustExecuter.getOutputFilePath must not be a directory, and an existing file at that
     * path needs the user's consent to overwrite. The base class check runs only when all of these
     * pass.
     */
    @Override
    protected boolean check() {

        if (StringTool.isNull(getDomClustName())) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }

        //if(getDomClustName()がexistするなら上書き確認
        String filepath = DomClustExecuter.getOutputFilePath(getDomClustName());
        if (new File(filepath).isDirectory()) {
            MessageManager.showErrorMessage(this, filepath + " is directory.");
            return false;
        }

        //既に存在する場合
        if (new File(filepath).isFile()) {
            if (!MessageManager.showConfirmOverwriteMessage(this, filepath)) {
                return false;
            }
        }

        return super.check();
    }

    /**
     * Exports the widget values as the last condition first, so a later dialog can restore them
     * through initParameters. It then stores the selected set's name in the option table. Returns
     * true even when the export failed, because exportLastCondition has already reported the
     * failure.
     */
    @Override
    protected boolean apply() {
        exportLastCondition();

        // With no saved condition nothing is selected, and the stored name is left as it is.
        DomClustCondition condition = getSelectedDomClustCondition();
        if (condition != null) {
            OptionTbl.getInstance().getOptionValues().setDomClustConditionName(
                condition.getConditionName());
        }

        return true;
    }

    private void setEnabledCutoffIngroup() {
        // 現在は何もしない
    }

    /**
     * The base class handles the event first. The dispatch then goes by event source, and sources
     * not listed here are left to the base class.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        super.actionPerformed(ev);
        if (ev.getSource() == parameterButton) {
            showParameterPanel();
        }
        else if (ev.getSource() == domClustConditionSaveButton) {
            saveCondition();
        }
        else if (ev.getSource() == domClustConditionDeleteButton) {
            deleteCondition();
        } else if (ev.getSource() == scoreRadioButton ||
                   ev.getSource() == pamRadioButton ||
                   ev.getSource() == identityRadioButton) {
            setEnabledCutoffIngroup();
        }
    }

    /**
     * Returns the raw field text without trimming. check tests it with StringTool.isNull.
     */
    private String getDomClustName() {
        return domClustNameTextField.getText();
    }

    private double getAlignCoverage() {
        return getDoubleValue(alignCoverageTextField.getText());
    }

    private double getAlignCoverageDomain() {
        return getDoubleValue(alignCoverageDomainTextField.getText());
    }

    /**
     * Bidirec is checked first, then unidirec. Any other state, including no selection, reads as
     * none.
     */
    private String getBestHitCriterion() {
        if (bidirecRadioButton.isSelected()) {
            return "bidirec";
        } else if (unidirecRadioButton.isSelected()) {
            return "unidirec";
        } else {
            return "none";
        }
    }

    /**
     * Homology is checked first, then orthology. Any other state, including no selection, reads as
     * combined.
     */
    private String getClusteringMode() {
        if (homologyRadioButton.isSelected()) {
            return "homology";
        } else if (orthologyRadioButton.isSelected()) {
            return "orthology";
        } else {
            return "combined";
        }
    }

    /**
     * Blank text gives Integer.MIN_VALUE through getIntValue. Text with a decimal point throws
     * NumberFormatException.
     */
    private int getCutoffDp() {
        return getIntValue(cutoffDpTextField.getText());
    }
    private int getCutoffPam() {
        return getIntValue(cutoffPamTextField.getText());
    }
    private double getCutoffEValue() {
        return getDoubleValue(cutoffEvalueTextField.getText());
    }
    private double getCutoffIdentity() {
        return getDoubleValue(cutoffIdentityTextField.getText());
    }
    private double getCutoffIngroup() {
        return getDoubleValue(cutoffIngroupTextField.getText());
    }
    private double getCutoffParalogTreeSplit() {
        return getDoubleValue(cutoffParalogTreeSplitTextField.getText());
    }
    private double getCutoffScoreBest() {
        return getDoubleValue(cutoffScoreBestTextField.getText());
    }
    /**
     * Returns the fallback number when NO_ITEM is chosen, and otherwise the chosen Double's value.
     * updateValue selects NO_ITEM again when isNoValue reports the stored value as unset.
     */
    private double getCoverageAbsorbingCluster() {
        Object selectedItem = coverageAbsorbingClusterComboBox.getSelectedItem();
        if(selectedItem.equals(NO_ITEM)) {
            return -2.147483648E9;
        } else {
            return ((Double)selectedItem).doubleValue();
        }

    }
    private double getOverlapMergingCluster() {
        Object selectedItem = overlapMergingClusterComboBox.getSelectedItem();
        if(selectedItem.equals(NO_ITEM)) {
            return -2.147483648E9;
        } else {
            return ((Double)selectedItem).doubleValue();
        }
    }
    private String getPhylogOrganism() {
        return (String)phylogOrganismComboBox.getSelectedItem();
    }
    private double getScoreCutoffForDomain() {
        return getDoubleValue(scoreCutoffForDomainTextField.getText());
    }
    private double getScoreMissingRelationship() {
        return getDoubleValue(scoreMissingRelationshipTextField.getText());
    }
    private String getSimilarityOrthology() {
        if (pamRadioButton.isSelected()) {
            return "pam";
        } else if (identityRadioButton.isSelected()) {
            return "identity";
        } else {
            return "score";
        }
    }
    /**
     * Converts the slider's percent to a fraction: 25 becomes 0.25. updateValue performs the
     * reverse conversion.
     */
    private double getHorizweight() {
        return horizWeightSliderTextPanel.getValue() / 100.0;
    }
    private String getOtherOptions() {
        return otherOptionsTextField.getText();
    }

    /**
     * Blank text, as StringTool.isNull judges it, yields the same fallback number the ratio
     * getters use for NO_ITEM. Any other text goes to Double.parseDouble, which throws
     * NumberFormatException for text such as 1e and passes it to the caller.
     */
    private static double getDoubleValue(String value) {
        if (StringTool.isNull(value)) {
            return -2.147483648E9;
        } else {
            return Double.parseDouble(value);
        }
    }

    /**
     * Blank text gives Integer.MIN_VALUE. Integer.parseInt accepts only whole numbers, so 1.5
     * throws NumberFormatException.
     */
    private static int getIntValue(String value) {
        if (StringTool.isNull(value)) {
            return Integer.MIN_VALUE;
        } else {
            return Integer.parseInt(value);
        }
    }


    /**
     * Builds a fresh set from the current widget values. This method sets no condition name or
     * file on it.
     */
    public DomClustCondition getDomClustCondition() {
        DomClustCondition domClustCondition =
            new DomClustCondition();

        updateDomClustCondition(domClustCondition);

        return domClustCondition;
    }

    /**
     * Writes every widget value into the given set, overwriting what it held. saveCondition,
     * exportLastCondition and getDomClustCondition all use it. If a getter throws while parsing,
     * the exception leaves this method and the set is only partly updated.
     */
    private void updateDomClustCondition(DomClustCondition domClustCondition) {
        domClustCondition.setDomClustName(getDomClustName());
        domClustCondition.setAlignCoverage(getAlignCoverage());
        domClustCondition.setAlignCoverageDomain(getAlignCoverageDomain());
        domClustCondition.setBestHitCriterion(getBestHitCriterion());
        domClustCondition.setClusteringMode(getClusteringMode());
        domClustCondition.setCutoffDp(getCutoffDp());
        domClustCondition.setCutoffPam(getCutoffPam());
        domClustCondition.setCutoffEvalue(getCutoffEValue());
        domClustCondition.setCutoffIdentity(getCutoffIdentity());
        domClustCondition.setCutoffIngroup(getCutoffIngroup());
        domClustCondition.setCutoffParalogTreeSplit(getCutoffParalogTreeSplit());
        domClustCondition.setCutoffSocreBest(getCutoffScoreBest());
        domClustCondition.setCoverageAbsorbingCluster(getCoverageAbsorbingCluster());
        domClustCondition.setOverlapMergingCluster(getOverlapMergingCluster());
        domClustCondition.setScoreCutoffForDomain(getScoreCutoffForDomain());
        domClustCondition.setScoreMissingRelationship(getScoreMissingRelationship());
        domClustCondition.setSimilarityOrthology(getSimilarityOrthology());
        domClustCondition.setHorizweight(getHorizweight());
        domClustCondition.setUseDump(useDumpCheckBox.isSelected());
        domClustCondition.setOtherOptions(getOtherOptions());
    }

    private void updateButtonStatus() {
        DomClustCondition condition = getSelectedDomClustCondition();
        // Only mutable user conditions can be deleted.
        domClustConditionDeleteButton.setEnabled(condition != null && condition.isMutable());
    }

    /**
     * JComboBox sends a DESELECTED event for the old item and a SELECTED event for the new one.
     * Only the SELECTED event is handled, so each change loads values once.
     */
    @Override
    public void itemStateChanged(ItemEvent ev) {
        if (ev.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }

        if (ev.getSource() == domClustConditionComboBox) {
            setParameters(getSelectedDomClustCondition());
            updateButtonStatus();
        }
    }

    /**
     * Creates a fresh last condition, fills it from the widgets and exports it. An IOException is
     * shown and logged but not rethrown, so apply still completes.
     */
    private void exportLastCondition() {
        try {
            DomClustCondition condition =
                DomClustCondition.createNewLastCondition();

            updateDomClustCondition(condition);

            new DomClustConditionExporter(condition).execute();
        } catch (IOException e) {
            String errorMessage = "Fail to save last condition.";
            MessageManager.showErrorMessage(this, errorMessage);
            logger.warn(errorMessage, e);
        }
    }

    /**
     * Combo box model over the dialog's list of sets. The box sees only names: getElementAt and
     * getSelectedItem return names, and setSelectedItem takes a name and resolves it to the object
     * kept in selectedCondition. Because the list is shared by reference, additions and removals
     * made by the dialog change getSize and getElementAt directly.
     */
    private class DomClustConditionComboBoxModel extends AbstractListModel
                                                  implements
                                                      ComboBoxModel {
        private List domClustConditionList;
        private DomClustCondition selectedCondition;

        public DomClustConditionComboBoxModel(List conditionList) {
            domClustConditionList = conditionList;
        }

        /**
         * @see javax.swing.ComboBoxModel#getSelectedItem()
         */
        @Override
        public Object getSelectedItem() {
            // Returns an empty string rather than null when nothing is selected, so the box
            // renders a blank entry.
            if(selectedCondition == null) {
                return "";
            } else {
                return selectedCondition.getConditionName();
            }
        }

        /**
         * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
         */
        @Override
        public void setSelectedItem(Object obj) {
            // A selection is resolved and listeners are notified in two cases: the current
            // selection is not equal to obj, or nothing is selected and obj is not null. Index -1
            // tells listeners that the selection changed, not the list. A name with no match makes
            // the selection null.
            if ((selectedCondition != null &&
                 !selectedCondition.equals(obj)) ||
                (selectedCondition == null &&
                 obj != null)) {
                selectedCondition =
                    getDomClustCondition((String)obj);
                fireContentsChanged(this, -1, -1);
            }
        }

        /**
         * @see javax.swing.ListModel#getElementAt(int)
         */
        @Override
        public Object getElementAt(int index) {
            return ((DomClustCondition)domClustConditionList.get(index)).
                    getConditionName();
        }

        /**
         * @see javax.swing.ListModel#getSize()
         */
        @Override
        public int getSize() {
            return domClustConditionList.size();
        }

        /**
         * Exact-match lookup by name, where the first match wins, and null when absent. Unlike the
         * dialog's own getDomClustCondition, it does not screen out blank names.
         */
        private DomClustCondition getDomClustCondition(String conditionName) {
            DomClustCondition newCondition = null;
            for (Iterator iter = domClustConditionList.iterator();
                 iter.hasNext(); ) {
                DomClustCondition condition =
                    (DomClustCondition)iter.next();
                if (condition.getConditionName().equals(conditionName)) {
                    newCondition = condition;
                    break;
                }
            }
            return newCondition;
        }

        public DomClustCondition getSelectedCondition() {
            return selectedCondition;
        }
    }

    /**
     * Enables the option rows whose index, as an Integer, is in OptionTbl's set of enabled
     * parameters, and disables the rest. Example: the set {0, 9} leaves only the E-value field and
     * the best-hit buttons active. The name, other-options and save/delete controls have no index
     * and are left as they are. In this file it runs from initParameters4base.
     */
    public void setParamEnabled() {
        Set enableParamSet = OptionTbl.getInstance().getOptionValues().getEnableDomclustParam();

        for (int i = 0; i < paramNum; i++) {
            if (enableParamSet.contains(new Integer(i))) {
                setParamEnabled(i, true);
            } else {
                setParamEnabled(i, false);
            }
        }
    }

    /**
     * Maps an index to its widgets in grid order: 0 to 6 are the cutoff and coverage fields, 7 the
     * similarity buttons, 8 the ingroup cutoff, 9 best hit, 10 and 11 the score fields, 12 the
     * clustering mode, 13 the paralog split, 14 and 15 the ratio boxes, 16 the slider, and 17 the
     * dump checkbox. Indices outside 0 to 17 match no case and change nothing.
     */
    private void setParamEnabled(int i, boolean isEnabled) {

        switch (i) {
        case 0:
            cutoffEvalueTitleLabel.setEnabled(isEnabled);
            cutoffEvalueTextField.setEnabled(isEnabled);
            break;
        case 1:
            cutoffDpTitleLabel.setEnabled(isEnabled);
            cutoffDpTextField.setEnabled(isEnabled);
            break;
        case 2:
            cutoffPamTitleLabel.setEnabled(isEnabled);
            cutoffPamTextField.setEnabled(isEnabled);
            break;
        case 3:
            cutoffIdentityTitleLabel.setEnabled(isEnabled);
            cutoffIdentityTextField.setEnabled(isEnabled);
            break;
        case 4:
            alignCoverageTitleLabel.setEnabled(isEnabled);
            alignCoverageTextField.setEnabled(isEnabled);
            break;
        case 5:
            alignCoverageDomainTitleLabel.setEnabled(isEnabled);
            alignCoverageDomainTextField.setEnabled(isEnabled);
            break;
        case 6:
            scoreCutoffForDomainTitleLabel.setEnabled(isEnabled);
            scoreCutoffForDomainTextField.setEnabled(isEnabled);
            break;
        case 7:
            similarityOrthologyTitleLabel.setEnabled(isEnabled);
            scoreRadioButton.setEnabled(isEnabled);
            pamRadioButton.setEnabled(isEnabled);
            identityRadioButton.setEnabled(isEnabled);
            break;
        case 8:
            cutoffIngroupTitleLabel.setEnabled(isEnabled);
            cutoffIngroupTextField.setEnabled(isEnabled);
            break;
        case 9:
            bestHitTitleLabel.setEnabled(isEnabled);
            // Enabling here can undo disabling done by setEnableBestHitCriterion, depending on
            // which of the two ran last.
            noneRadioButton.setEnabled(isEnabled);
            bidirecRadioButton.setEnabled(isEnabled);
            unidirecRadioButton.setEnabled(isEnabled);
            break;
        case 10:
            cutoffScoreBestTitleLabel.setEnabled(isEnabled);
            cutoffScoreBestTextField.setEnabled(isEnabled);
            break;
        case 11:
            scoreMissingRelationshipTitleLabel.setEnabled(isEnabled);
            scoreMissingRelationshipTextField.setEnabled(isEnabled);
            break;
        case 12:
            clusteringModeTitleLabel.setEnabled(isEnabled);
            combinedRadioButton.setEnabled(isEnabled);
            orthologyRadioButton.setEnabled(isEnabled);
            homologyRadioButton.setEnabled(isEnabled);
            break;
        case 13:
            cutoffParalogTreeSplitTitleLabel.setEnabled(isEnabled);
            cutoffParalogTreeSplitTextField.setEnabled(isEnabled);
            break;
        case 14:
            overlapMergingClusterTitleLabel.setEnabled(isEnabled);
            overlapMergingClusterComboBox.setEnabled(isEnabled);
            break;
        case 15:
            coverageAbsorbingClusterTitleLabel.setEnabled(isEnabled);
            coverageAbsorbingClusterComboBox.setEnabled(isEnabled);
            break;
        case 16:
            horizWeightTitleLabel.setEnabled(isEnabled);
            horizWeightSliderTextPanel.setEnabledComponents(isEnabled);
            break;
        case 17:
            useDumpCheckBox.setEnabled(isEnabled);
            break;
        }
    }
}
