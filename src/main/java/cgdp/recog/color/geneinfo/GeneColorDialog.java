/*
 * Shows a modal dialog in which the user picks an organism, or a combined organism entry, and a
 * gene, cluster or cell property, then assigns colors either to ascending numeric thresholds or to
 * each label of an enumerated property, and finally hands back a GeneColorCondition. A caller
 * obtains the dialog through getInstance, fills it with updateValue, and reads the result through
 * createGeneColorCondition. Changes to the combo boxes, the Rank/Value buttons and the color
 * buttons all lead to initColorValue, addColor or removeColor, which edit the shared
 * colorValueList and then rebuild the rows with updateColorPanel. For numeric properties a
 * GenePropertySummary is computed on a ThreadManager worker, cached per organism codes and
 * property key, and stored in nowSummary; the visible rows are refreshed afterwards on the Swing
 * event thread. The per-row ColorValuePanel objects and the color bar read and write the same list
 * by index, so the list must not change order without a rebuild.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoOptionLinkLabel;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.organism.MultiOrganism;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismComboBox;
import cgdp.recog.organism.OrganismFactory;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.BasicLabelColor;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ColorLegendPanel;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.LabelColor;
import cgdp.recog.util.LabelColorTable;
import cgdp.recog.util.MathUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Color;
import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * たんぱく質情報に基づいて、遺伝子に色を付けるかどうかを指定するためのダイアログです。
 */
public class GeneColorDialog extends AbstractApplyDialog implements
		ItemListener {

	/**
	 * Used only to log warnings when a background summary calculation fails.
	 */
	private final static ApplicationLogger logger = new ApplicationLogger(
			GeneColorDialog.class);

	/** 列挙型項目一覧のテーブルサイズ */
	private final static Dimension ENUM_TABLE_SIZE = new Dimension(510, 160);

	private final static String TITLE = "Color genes by properties";

	/** カラーパネルの最小配置数 */
	private final static int MIN_COLOR_PANEL_COUNT = 2;
	/** カラーパネルの最大配置数 */
	private final static int MAX_COLOR_PANEL_COUNT = 4;

	/**
	 * A selected property whose key equals this marker means no property is chosen, and
	 * initColorValue then leaves both the values and the colors untouched.
	 */
	private final static String NO_COND_KEY = "#NONE#";

	private MediatorImpl mediator;
	/** 生物種リストコンボボックス */
	private OrganismComboBox organismComboBox;
	/** InfoTitleリストコンボボックス */
	private InfoTitleComboBox infoTitleComboBox;
	/** 項目選択オプション */
	private InfoOptionLinkLabel infoOptionLinkLabel;
	/** カラーバー */
	private ColorBarPanel colorBarPanel;
	/** ColorValuePanelを配置するためのパネル */
	private JPanel colorSetPanel;
	/** ColorValue設定リスト */
	private List<ColorValue> colorValueList = new ArrayList<ColorValue>();
	/** 値の比較に使う場合のRankの算出方法、値の昇順・降順 */
	private JPanel orderPanel;
	/** 選択されたプロパティのInfoTitleの統計情報 */
	private GenePropertySummary nowSummary;
	/** プロパティ基本情報の情報 （key=生物種：Info.Key） */
	private Map<String, GenePropertySummary> cacheBasicInfoMap = new HashMap<String, GenePropertySummary>();

	/** [数値]配色設定パネル */
	private JPanel numColorPanel;
	/** 色追加ボタン */
	private JButton addColorButton;
	/** 色削除ボタン */
	private JButton removeColorButton;
	/** 値自動設定ボタン */
	private JButton autoValueButton;
	/** 色設定自動更新チェックボックス */
	private JCheckBox autoUpdateValueCheckBox;

	/** [列挙型]配色設定パネル */
	private JPanel enumColorPanel;
	/** 配色テーブル */
	private LabelColorTable enumColorTable;

	/** 「Rank」ボタン */
	private JRadioButton rankButton;
	/** 「Value」ボタン */
	private JRadioButton valueButton;
	/** 「All species」ボタン */
	private JRadioButton allSpeciesButton;
	/** 「Every species」ボタン */
	private JRadioButton everySpeciesButton;

	/** 表示する生物種リスト */
	private List<Organism> organismList = new ArrayList<Organism>();
	/** クラスタリング結果に含まれる遺伝子クラスタ */
	private List clusterList = new ArrayList();
	/** クラスタリング対象データ */
	private ClusterTbl clusterTbl;

	/**
	 * Builds every component once; nothing is filled in until updateValue supplies the organisms,
	 * the clusters and an optional earlier condition.
	 */
	private GeneColorDialog(final Frame owner, final MediatorImpl mediator) {
		super(owner);
		this.mediator = mediator;

		//コンポーネントの作成
		createComponents();
	}

	/**
	 * Same as the Frame variant, for a dialog that is opened from another dialog.
	 */
	private GeneColorDialog(final Dialog owner, final MediatorImpl mediator) {
		super(owner);
		this.mediator = mediator;

		//コンポーネントの作成
		createComponents();
	}

	/**
	 * 遺伝子タンパク質情報に基づいて、遺伝子に色を付けるかどうかを指定するためのダイアログを作成します。
	 * @param parent 親コンポーネント
	 * @param mediator メディエータ
	 * @return 遺伝子タンパク質情報に基づいて、遺伝子に色を付けるかどうかを指定するためのダイアログ
	 */
	public static GeneColorDialog getInstance(final Component parent,
			final MediatorImpl mediator) {
		// The owner type selects the constructor. Any parent that is neither a Dialog nor a Frame
		// gets null, so callers must check the result before using it.
		if (parent instanceof Dialog) {
			return new GeneColorDialog((Dialog) parent, mediator);
		} else if (parent instanceof Frame) {
			return new GeneColorDialog((Frame) parent, mediator);
		}
		return null;
	}

	private void createComponents() {
		//タイトル設定
		setTitle(TITLE);

		//モーダル設定
		setModal(true);

		//生物種コンボボックス
		JLabel organismLabel = new JLabel("Organism");
		// The dialog listens itself; itemStateChanged reacts only when the source is this combo
		// box.
		organismComboBox = new OrganismComboBox();
		organismComboBox.addItemListener(this);

		//項目コンボボックス
		JLabel infoTitleLabel = new JLabel("Property");
		// Changing the property switches between the numeric and enumerated panels and, with auto
		// update on, recomputes both the range and the colors. updateValue detaches the combo box
		// as its own item listener while it restores a saved condition, so that this hook does not
		// overwrite the restored values.
		infoTitleComboBox = new InfoTitleComboBox() {
			@Override
			protected void processItemStateChanged(final ItemEvent event) {
				setVisibleColorPanel();
				if (isAutoUpdateValue()) {
					initColorValue(true);
				}
			}
		};

		//オプションリンク
		infoOptionLinkLabel = new InfoOptionLinkLabel("Option...", this,
				infoTitleComboBox);
		// The option link starts hidden in its column beside the property combo box.
		infoOptionLinkLabel.setVisible(false);

		//順序設定エリア
		orderPanel = createColorByPanel();

		//数値配色設定パネル
		numColorPanel = createNumColorPanel();
		//列挙型配色設定パネル
		enumColorPanel = createEnumColorPanel();

		//配色設定パネルに同じ位置で重ねて追加
		JPanel settingCardPanel = new JPanel();
		// Both setting panels are placed in the same grid cell (0,0), so they overlap.
		// setVisibleColorPanel keeps exactly one of them visible, which works like a card layout.
		settingCardPanel.setLayout(new GridBagLayout());
		settingCardPanel.add(numColorPanel, new GridBagConstraints(0, 0, 1, 1,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 10, 0, 10), 0, 0));
		settingCardPanel.add(enumColorPanel, new GridBagConstraints(0, 0, 1, 1,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 10, 0, 10), 0, 0));

		// One titled border frames whichever of the two panels is currently shown.
		settingCardPanel.setBorder(BorderFactory.createTitledBorder("Color"));

		//画面配置
		getContentPane().setLayout(new GridBagLayout());
		//生物種
		getContentPane().add(organismLabel,
				new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 15, 5, 10), 0, 0));
		// The organism combo spans two columns because row 0 has no option link; in row 1 that
		// third column holds infoOptionLinkLabel.
		getContentPane().add(organismComboBox,
				new GridBagConstraints(1, 0, 2, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 0, 5, 15), 0, 0));
		//Info
		getContentPane().add(infoTitleLabel,
				new GridBagConstraints(0, 1, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 15, 5, 10), 0, 0));
		// The property combo takes the horizontal weight, so it widens with the dialog while the
		// link beside it keeps its size.
		getContentPane().add(infoTitleComboBox,
				new GridBagConstraints(1, 1, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 0, 5, 15), 0, 0));
		// Column 2 of row 1 is reserved for the option link even while the link is hidden.
		getContentPane().add(infoOptionLinkLabel,
				new GridBagConstraints(2, 1, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 5, 5, 15), 0, 0));
		//配色
		getContentPane().add(settingCardPanel,
				new GridBagConstraints(0, 2, 3, 1, 1, 1,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 15, 10, 15), 0, 0));
		//Order
		getContentPane().add(orderPanel,
				new GridBagConstraints(0, 3, 3, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 15, 5, 15), 0, 0));
		//ボタンエリア
		getContentPane().add(getButtonPanel(),
				new GridBagConstraints(0, 5, 3, 1, 1, 0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 0, 10, 15), 0, 0));

		// The dialog is packed before it is positioned, so the centering over the parent uses the
		// final size.
		pack();

		//画面位置設定
		setLocationRelativeTo(getParent());
	}

	/** [数値]配色設定パネルを作成します。 */
	private JPanel createNumColorPanel() {
		//ボタン作成
		//色追加ボタン。
		addColorButton = new JButton("Add color");
		// The dialog is the listener for all three buttons; actionPerformed tells them apart by
		// the event source.
		addColorButton.addActionListener(this);
		//色削除ボタン。
		removeColorButton = new JButton("Remove color");
		removeColorButton.addActionListener(this);
		//値自動設定ボタン。
		autoValueButton = new JButton("Auto value");
		autoValueButton.addActionListener(this);

		//可読性上サイズ固定
		addColorButton.setPreferredSize(removeColorButton.getPreferredSize());
		// Both buttons copy the remove button's preferred size, so the three buttons in the column
		// share one width.
		autoValueButton.setPreferredSize(removeColorButton.getPreferredSize());

		//色設定自動更新チェックボックス
		autoUpdateValueCheckBox = new JCheckBox(
				"automatically update value");
		// Starts ticked, so changes of property, organism and Rank/Value recompute the thresholds
		// until the user unticks it.
		autoUpdateValueCheckBox.setSelected(true);

		//ボタンエリア
		JPanel colorButtonPanel = new JPanel();
		// The three buttons are stacked in column 0 at rows 0 to 2, each row after the first with
		// a 5-pixel gap above it.
		colorButtonPanel.setLayout(new GridBagLayout());
		colorButtonPanel.add(addColorButton, new GridBagConstraints(0, 0, 1, 1,
				1, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		colorButtonPanel.add(removeColorButton,
				new GridBagConstraints(0, 1, 1, 1, 1, 0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 0), 0, 0));
		colorButtonPanel.add(autoValueButton, new GridBagConstraints(0, 2, 1,
				1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));

		// The bar is redrawn from colorValueList and nowSummary after each rebuild, each color
		// pick and each typed value.
		colorBarPanel = new ColorBarPanel();
		//色設定を配置するためのパネル
		colorSetPanel = new JPanel();

		//配色設定パネル
		JPanel colorPanel = new JPanel();
		colorPanel.setLayout(new GridBagLayout());
		colorPanel.add(colorBarPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 0), 0, 0));
		// The button column spans two grid rows, so it stands beside both the color bar and the
		// value rows.
		colorPanel.add(colorButtonPanel, new GridBagConstraints(1, 0, 1, 2, 0,
				1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));
		colorPanel.add(colorSetPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 0), 0, 0));

		return colorPanel;
	}

	/** [列挙型]配色設定パネルを作成します。 */
	private JPanel createEnumColorPanel() {
		//列挙型項目の配色テーブル
		enumColorTable = new LabelColorTable();
		// The vertical scrollbar appears only when needed and a horizontal one is never shown, so
		// long labels are limited to the fixed width.
		JScrollPane enumColorScroll = new JScrollPane(enumColorTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		enumColorScroll.setPreferredSize(ENUM_TABLE_SIZE);

		JPanel enumPanel = new JPanel();
		enumPanel.setLayout(new GridBagLayout());
		enumPanel.add(enumColorScroll, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						5, 10, 5, 10), 0, 0));

		return enumPanel;
	}

	/** ColorByパネルを作成します。 */
	private JPanel createColorByPanel() {
		//ラベル
		JLabel colorByLabel = new JLabel("Color by");
		//Rank・Valueボタン
		rankButton = new JRadioButton("Rank");
		// Rank and Value both report to actionPerformed, which recomputes the thresholds when auto
		// update is on.
		rankButton.addActionListener(this);
		valueButton = new JRadioButton("Value");
		valueButton.addActionListener(this);
		ButtonGroup colorByGroup = new ButtonGroup();
		colorByGroup.add(rankButton);
		colorByGroup.add(valueButton);
		// Value is the default, so getOrderType returns 2 until Rank is chosen.
		valueButton.setSelected(true);
		//ラベル
		JLabel rankLabel = new JLabel("The method for assigning a rank");
		//全体・1件あたりボタン
		allSpeciesButton = new JRadioButton("All species");
		// The species buttons have no listeners; their state is read only through
		// getCalcMethodType.
		everySpeciesButton = new JRadioButton("Every species");
		ButtonGroup speciesGroup = new ButtonGroup();
		speciesGroup.add(allSpeciesButton);
		speciesGroup.add(everySpeciesButton);
		// All species is the default, which gives getCalcMethodType a result of 1.
		allSpeciesButton.setSelected(true);

		//ボタンエリア
		JPanel colorByPanel = new JPanel();
		colorByPanel.setLayout(new GridBagLayout());
		colorByPanel.add(colorByLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		colorByPanel.add(valueButton, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 0), 0, 0));
		colorByPanel.add(rankButton, new GridBagConstraints(2, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 0), 0, 0));
		colorByPanel.add(rankLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		colorByPanel.add(allSpeciesButton,
				new GridBagConstraints(1, 1, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
		colorByPanel.add(everySpeciesButton,
				new GridBagConstraints(2, 1, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));

		return colorByPanel;
	}

	/** ColorSetPanelを更新します。 */
	private void updateColorPanel() {
		//カラーパネルのクリア
		colorSetPanel.removeAll();
		// Every call rebuilds the grid from nothing, because rows may have been added, removed or
		// renumbered.
		colorSetPanel.setLayout(new GridBagLayout());

		//カラーパネルを配置
		int i = 0;
		ColorValue colorValue;
		ColorValuePanel colorValuePanel;
		// i counts the rows and still holds the row count after the loop, which positions the
		// panels placed below the rows.
		for (Iterator<ColorValue> iterator = colorValueList.iterator(); iterator
				.hasNext(); i++) {
			colorValue = iterator.next();

			// Each row is bound to list position i. addColor and removeColor therefore rebuild
			// through this method after they change the list; otherwise a row's index would point
			// at the wrong entry.
			colorValuePanel = new ColorValuePanel(i);
			// Setting the text fires document events into updateColorValue. That method returns
			// early for text that does not parse or equals the stored value, so filling a row does
			// not alter the list.
			colorValuePanel.updateValue(colorValue.getValueAsDouble(),
					colorValue.getColor());
			// Rows fill two grid rows column by column: x = i / 2 and y = i % 2. With four values,
			// indices 0 to 3 land at (0,0), (0,1), (1,0) and (1,1).
			colorSetPanel.add(colorValuePanel, new GridBagConstraints(i / 2,
					i % 2, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		}

		//OrderPanelを配置
		colorSetPanel.add(orderPanel, new GridBagConstraints(0, i / 2 + 2, 2,
				1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 0), 0, 0));

		// The orderPanel added just above can have only one Swing parent. Adding it here moves it
		// out of the content pane row where createComponents placed it, so from the first rebuild
		// on the Rank/Value choices appear inside the numeric panel and hide with it. With 2 or 3
		// rows, i / 2 + 2 gives row 3; with 4 rows it gives row 4.
		colorSetPanel.add(autoUpdateValueCheckBox,
				new GridBagConstraints(0, i / 2 + 3, 2, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 0), 0, 0));

		// nowSummary supplies the value range that the bar draws against.
		this.colorBarPanel.updateValue(colorValueList, nowSummary);

		//TABでのパネル系へのフォーカスの移動を無効にするためのポリシー
		setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy() {
			protected boolean accept(final Component aComponent) {
				//パネル
				if (aComponent instanceof JPanel) {
					return false;
				}
				//ラベル
				if (aComponent instanceof JLabel) {
					return false;
				}
				//JLayeredPane
				if (aComponent instanceof JLayeredPane) {
					return false;
				}
				//JRootPane
				if (aComponent instanceof JRootPane) {
					return false;
				}
				//ダイアログ
				if (aComponent instanceof JDialog) {
					return false;
				}
				return super.accept(aComponent);
			}
		});

		// The row count may have changed, so the layout is validated, repainted and packed to fit
		// the new grid.
		getContentPane().validate();
		getContentPane().repaint();

		pack();
	}

	/** 編集中の色設定のリストを返します。 */
	private List getColorValueList() {
		//数値の場合、そのままColorValue設定リストを返す。
		if (this.getInfoTitle().isNumeric()) {
			// This is the live list the rows edit, not a copy; getCopyColorValueList clones its
			// entries when a snapshot is needed.
			return colorValueList;
		} else {
			//列挙型の場合、画面上のテーブルより色設定リストを取得
			List colorValueList = new ArrayList();

			ColorValue colorValue;
			for (Iterator iterator = enumColorTable.getLabelColorList()
					.iterator(); iterator.hasNext();) {
				LabelColor labelColor = (LabelColor) iterator.next();
				// For enumerated properties the value of each ColorValue is the label text from
				// the table row.
				colorValue = new ColorValue(labelColor.getLabel(), labelColor
						.getColor());

				colorValueList.add(colorValue);
			}
			return colorValueList;
		}
	}

	/** 編集中の色設定のリストのコピーを返します。 */
	private List getCopyColorValueList() {
		// The list is cloned entry by entry, so a condition built from it does not share
		// ColorValue objects with the dialog's rows.
		List colorValueList = getColorValueList();
		List copyColorList = new ArrayList();
		ColorValue colorValue;
		for (Iterator iterator = colorValueList.iterator(); iterator.hasNext();) {
			colorValue = (ColorValue) iterator.next();
			copyColorList.add(colorValue.clone());
		}

		return copyColorList;
	}

	/** 編集条件を更新します。 */
	public void updateValue(final ClusterTbl targetTbl, final Set filterType,
			final List checkedOrganismNameList,
			final List checkedGeneClusterList,
			final GeneColorCondition geneColorCondition) {
		//変数を設定
		clusterTbl = targetTbl;
		// Summaries depend on clusterTbl and clusterList. The cache keys hold only organism codes
		// and the property key, so the cache is cleared here whenever new data arrives.
		clusterList = checkedGeneClusterList;
		cacheBasicInfoMap.clear();

		//生物種リストを作成
		this.organismList = new ArrayList<Organism>(checkedOrganismNameList);
		// The combined entry built from every checked organism is always at index 0, and
		// updateValue selects it when no filter is given.
		MultiOrganism allMultiOrganism = OrganismFactory
				.createAllOrganism(organismList);
		organismList.add(0, allMultiOrganism);
		//環境解析向けMultiOrgarnism
		MultiOrganism metaMultiOorganism = OrganismFactory
				.createMetagenomeOrganism(organismList);
		// The metagenome entry is optional and, when present, sits at index 1.
		if (metaMultiOorganism != null) {
			organismList.add(1, metaMultiOorganism);
		}

		//生物種の設定
		if (CollectionUtil.isNull(filterType)) {
			// The item listener is detached while the combo box is refilled and selected, so
			// itemStateChanged does not run updateGeneInfoTitleItems and initColorValue halfway
			// through setup; both run later in this method. This branch handles a filterType that
			// CollectionUtil.isNull accepts and selects the combined entry.
			organismComboBox.removeItemListener(this);
			organismComboBox.updateValueByOrganism(organismList);
			organismComboBox.setSelectedIndex(0);
			organismComboBox.addItemListener(this);
		} else if (filterType.size() == 1) {
			//引数の生物種選択を設定
			organismComboBox.removeItemListener(this);
			organismComboBox.updateValueByOrganism(organismList);
			// A single filter code selects that organism directly.
			organismComboBox.setSelectedOrganismCode((String) filterType
					.iterator().next());
			organismComboBox.addItemListener(this);
		} else {
			//引数の生物種選択をコンボボックスに配置
			List showOrganismList = new ArrayList(filterType);
			// The filter codes are sorted before the set entry is built, so its member order does
			// not depend on the set's iteration order.
			Collections.sort(showOrganismList);

			//配置する生物種リストを作成
			showOrganismList = OrganismUtil.getOrganismList(showOrganismList);
			//複数生物種を作成
			MultiOrganism setMultiOrganism = OrganismFactory
					.createSetOrganism();
			setMultiOrganism.setOrganismList(showOrganismList);

			// The set entry goes to index 1, ahead of any metagenome entry, which then moves to
			// index 2.
			organismList.add(1, setMultiOrganism);

			//生物種リストを構成、選択
			organismComboBox.removeItemListener(this);
			organismComboBox.updateValueByOrganism(organismList);
			// The new set entry is selected by its own organism code.
			organismComboBox.setSelectedOrganismCode(setMultiOrganism
					.getOrganismCode());
			organismComboBox.addItemListener(this);
		}

		//InfoTitleコンボボックスを更新
		updateGeneInfoTitleItems();

		if (geneColorCondition != null) {
			// The combo box serves as its own item listener; detaching it means the restored
			// selection does not trigger processItemStateChanged, which would reset the colors.
			infoTitleComboBox.removeItemListener(infoTitleComboBox);
			//条件が選択されている場合、初期化時の条件を復帰する

			//選択内容を設定
			infoTitleComboBox.setSelectedItem(geneColorCondition
					.getInfoTitle().getName());
			infoTitleComboBox.addItemListener(infoTitleComboBox);

			//選択したInfoTitleが数値項目かどうか
			if (geneColorCondition.getInfoTitle().isNumeric()) {
				//数値の場合

				//配色リストを設定
				colorValueList.clear();
				// Numeric conditions restore their thresholds and colors into the live list that
				// the rows edit.
				colorValueList.addAll(geneColorCondition
						.getCopyColorValueList());

				//ColorBy
				if (GeneColorCondition.isOrder(geneColorCondition
						.getOrderType())) {
					// A saved Rank order selects the Rank button; any other order type selects
					// Value.
					rankButton.setSelected(true);
				} else {
					valueButton.setSelected(true);
				}
			} else {
				//列挙型の場合
				//配色テーブルを設定
				List labelColorList = new ArrayList();
				for (Iterator iterator = geneColorCondition.getColorValueList()
						.iterator(); iterator.hasNext();) {
					ColorValue colorValue = (ColorValue) iterator.next();
					// Enumerated values become table rows, with each value turned into its label
					// through String.valueOf.
					labelColorList.add(new BasicLabelColor(String
							.valueOf(colorValue.getValue()), colorValue
							.getColor()));
				}
				// The table receives exactly the saved labels and colors; initColorValue is not
				// called on this path, so they are not replaced.
				enumColorTable.setLabelColorList(labelColorList);
			}

			// Only the summary is recomputed here, without updateRange. The restored thresholds
			// therefore stay as saved, and only the bar and the rows are redrawn.
			if (geneColorCondition.getInfoTitle().isNumeric()) {
				//Summaryはすぐに更新
				runCreateSummary(getInfoTitle());
			}
		} else {
			//条件を設定していない場合

			//初期設定=2
			colorValueList.clear();
			// Without a condition the list starts with two entries at 1.0 and 100.0 in the first
			// two palette colors. initColorValue(true) then overwrites those numbers with the
			// summary's range for a numeric property, or fills the table for an enumerated one.
			List colorList = GeneColorPalette
					.getColorList(MIN_COLOR_PANEL_COUNT);
			ColorValue colorValue1 = new ColorValue(1.0, (Color) colorList
					.get(0));
			ColorValue colorValue2 = new ColorValue(100.0, (Color) colorList
					.get(1));
			colorValueList.add(colorValue1);
			colorValueList.add(colorValue2);

			//各値を設定
			initColorValue(true);
		}

		//選択画面切替
		setVisibleColorPanel();

		// Packed again because the panel shown may have switched between numeric and enumerated.
		pack();
	}

	/** 数値もしくは列挙型項目の設定パネルの選択を行います。 */
	private void setVisibleColorPanel() {
		// Exactly one of the two overlapping panels is visible at a time, chosen by the type of
		// the selected property.
		if (getInfoTitle().isNumeric()) {
			numColorPanel.setVisible(true);
			enumColorPanel.setVisible(false);
		} else {
			numColorPanel.setVisible(false);
			enumColorPanel.setVisible(true);
		}
	}

	/** 遺伝子タンパク質情報のコンボボックスを更新します。 */
	private void updateGeneInfoTitleItems() {
		//選択されている生物種情報を取得
		Organism selectedOrganism = organismComboBox.getSelectedOrganism();

		//選択された生物種コードリストを作成
		Set targetOrganismCodeList = new HashSet();
		// A combined entry contributes all its member codes, so the property list covers every
		// organism in it.
		if (selectedOrganism instanceof MultiOrganism) {
			targetOrganismCodeList
					.addAll(((MultiOrganism) selectedOrganism)
							.getOrganismCodeList());
		} else {
			// A single organism contributes only its own code.
			targetOrganismCodeList.add(selectedOrganism.getOrganismCode());
		}

		//遺伝子タンパク質項目を取得
		List infoTitleList = getInfoTitleList(targetOrganismCodeList);

		// Refilling the combo box may change the selected property, so callers should read
		// getInfoTitle only after this call.
		infoTitleComboBox.updateInfoTitleItems(infoTitleList);
	}

	/** コンボボックスに補足させるInfoTitleリストを取得します。 */
	private List getInfoTitleList(final Set organismCodeSet) {
		//遺伝子タンパク質情報
		List infoTitleList = GeneInfoFacade.getGeneInfoTitleList(
				organismCodeSet);
		//数値・列挙型のみ
		Set filterNumeric = new HashSet(InfoUtil.filterByType(infoTitleList,
				1));
		// The union of both type filters is built, and retainAll keeps only gene titles of those
		// two types while preserving their original order.
		filterNumeric.addAll(InfoUtil.filterByType(infoTitleList,
				3));
		// Cluster and cell titles are appended after this filtering, so they are not limited by
		// type here.
		infoTitleList.retainAll(filterNumeric);

		//クラスタ情報
		infoTitleList.addAll(ClusterInfoFacade
				.getInfoTitleListByAnalysisKey("UseGeneColor", clusterTbl));

		//細胞分子パラメータ
		infoTitleList.addAll(CellInfoFacade.getInfoTitleListByAnalysisKey(
				"UseGeneColor", clusterTbl));

		return infoTitleList;
	}

	/** コンボボックスから選択されている項目を取得します。 */
	private AbstractInfoTitle getInfoTitle() {
		return infoTitleComboBox.getSelectedInfoTitle();
	}

	/** コンボボックスから選択されている生物種コードを取得します。 */
	private Set getOrganismCodeSet() {
		//ClusterInfoの場合、遺伝子が含まれないため全体を取得
		if (getInfoTitle().isGene() || getInfoTitle().isCell()) {
			// Gene and cell properties use the organisms selected in the combo box. Any other
			// property, such as a cluster property, uses the codes of every entry in organismList.
			return organismComboBox.getSelectedOrganismCodeSet();
		} else {
			return new HashSet(OrganismUtil.getOrganismCodeList(organismList));
		}
	}

	/** Valueの場合、遺伝子リスト内の全表現から決めるのかどうかを取得します。 */
	public int getCalcMethodType() {
		// Returns 1 when All species is selected and 2 when Every species is selected.
		int calcMethodType;
		//全体か、個別か
		if (allSpeciesButton.isSelected()) {
			calcMethodType = 1;
		} else {
			calcMethodType = 2;
		}

		return calcMethodType;
	}

	/** Rank順かValue順かの選択を取得します。 */
	private int getOrderType() {
		// Numeric properties return 1 for Rank and 2 for Value; enumerated properties always
		// return 2, so isOrder is false for them.
		if (getInfoTitle().isNumeric()) {
			//数値の場合は、Rank(1)かValue(2)
			int order = 1;
			if (valueButton.isSelected()) {
				order = 2;
			}
			return order;
		} else {
			return 2;
		}
	}

	/** ColorByがRankかどうかを判定します。 */
	private boolean isOrder() {
		// True only for a numeric property with Rank selected.
		return getOrderType() == 1;
	}

	/** 自動更新するかどうかを取得します。 */
	private boolean isAutoUpdateValue() {
		return autoUpdateValueCheckBox.isSelected();
	}

	/**
	 * 編集条件を作成します。
	 * @return 編集条件
	 */
	public GeneColorCondition createGeneColorCondition() {
		// The condition is a snapshot of the current selections; later edits in the dialog do not
		// reach its color list because that list is cloned.
		GeneColorCondition geneColorCondition = new GeneColorCondition();

		// The organism codes follow the same rule as the summary: the combo selection for gene and
		// cell properties, and every listed organism otherwise.
		geneColorCondition.setOrganismCodeSet(getOrganismCodeSet());

		geneColorCondition.setInfoTitle(getInfoTitle());
		//順序設定
		geneColorCondition.setOrderType(getOrderType());

		//配色リスト設定
		geneColorCondition.setColorValueList(getCopyColorValueList());

		//該当Infoが配列かどうか
		geneColorCondition.setMultiInfoType(getInfoTitle().getMultiInfoType());

		return geneColorCondition;
	}

	/**
	 * Numeric thresholds must each parse as a number and must not decrease, while equal neighbours
	 * are allowed. For example 1.0, 5.0, 3.0 fails with "5.0 > 3.0". Enumerated properties always
	 * pass this check.
	 */
	protected boolean check() {
		if (getInfoTitle().isNumeric()) {
			//数値の場合は、値の昇順のチェック
			double beforeValue = Float.MAX_VALUE * -1;
			for (Iterator iterator = colorValueList.iterator(); iterator
					.hasNext();) {
				ColorValue cv = (ColorValue) iterator.next();
				if (!StringTool.isDouble(String.valueOf(cv.getValue()))) {
					MessageManager.showErrorMessage(this,
							"Input value.");
					return false;
				}

				if (beforeValue > cv.getValueAsDouble()) {
					MessageManager.showErrorMessage(this,
							"Invalid value. " + beforeValue + " > "
									+ cv.getValueAsDouble());
					return false;
				}
				beforeValue = cv.getValueAsDouble();
			}
		}

		return true;
	}

	/**
	 * Always succeeds; all state stays in the dialog fields, which createGeneColorCondition reads.
	 */
	protected boolean apply() {
		return true;
	}

	/** 色を追加します。 */
	private void addColor() {
		//最大付加数マックスのため処理しない
		if (colorValueList.size() >= MAX_COLOR_PANEL_COUNT) {
			return;
		}

		//List内の1番目と2番目の間
		ColorValue colorValue0 = (ColorValue) colorValueList.get(0);
		ColorValue colorValue1 = (ColorValue) colorValueList.get(1);

		//新しく付加する値を取得
		double newValue;
		// In Rank mode both neighbours pass through getValue(value, 1), their sum is halved and
		// truncated to an int, and getValue(int) turns that back into a value. In Value mode the
		// midpoint is rounded to one decimal: 1.0 and 100.0 give 50.5.
		if (isOrder()) {
			//数値の順（Rank）

			int half = (int) ((nowSummary.getValue(colorValue0
					.getValueAsDouble(), 1) + nowSummary
					.getValue(colorValue1.getValueAsDouble(),
							1)) / 2);

			//Rank位置を値へ変換
			newValue = nowSummary.getValue(half);
		} else {
			//数値の値（Value）
			newValue = MathUtil.roundDecimal(
					(colorValue0.getValueAsDouble() + colorValue1
							.getValueAsDouble()) / 2, 1);
		}

		//値を追加
		ColorValue newColorValue = new ColorValue();
		// The value is stored as a Float, so it keeps float precision.
		newColorValue.setValue(new Float(newValue));
		colorValueList.add(1, newColorValue);

		//色配色内の色に基づいて色を設定
		List colorList = GeneColorPalette.getColorList(colorValueList.size());
		ColorValue colorValue;
		Color nowColor;
		for (int i = 0; i < colorValueList.size(); i++) {
			nowColor = (Color) colorList.get(i % colorList.size());
			colorValue = (ColorValue) colorValueList.get(i);
			colorValue.setColor(nowColor);
		}

		updateColorPanel();
	}

	/** 色を削除します。 */
	private void removeColor() {
		//最小数の場合処理しない
		if (colorValueList.size() <= MIN_COLOR_PANEL_COUNT) {
			return;
		}

		//ListからElementを削除
		colorValueList.remove(1);

		// The entry at index 1 is always the one removed. For example [a, b, c] becomes [a, c],
		// and the rows are rebuilt to renumber them.
		updateColorPanel();
	}

	public void actionPerformed(final ActionEvent event) {
		// The superclass handles its own buttons first; the checks below only match this dialog's
		// buttons.
		super.actionPerformed(event);

		if (event.getSource() == addColorButton) {
			addColor();
		} else if (event.getSource() == removeColorButton) {
			removeColor();
		} else if (event.getSource() == autoValueButton) {
			// Auto value always resets the thresholds, whether or not auto update is ticked.
			initColorValue(true);
		} else if (event.getSource() == rankButton) {
			//Rank選択
			if (isAutoUpdateValue()) {
				initColorValue(true);
			}
		} else if (event.getSource() == valueButton) {
			//Value選択
			if (isAutoUpdateValue()) {
				initColorValue(true);
			}
		}

	}

	public void itemStateChanged(final ItemEvent event) {
		// An organism change refreshes the property list and the summary, but it uses updateRange
		// false, so the thresholds keep their numbers. With auto update off, even the property
		// list is left as it was.
		if (event.getSource() == organismComboBox) {
			//生物種選択を変えたとき
			if (isAutoUpdateValue()) {
				updateGeneInfoTitleItems();
				initColorValue(false);
			}
		}
	}

	/** プロパティ操作パネルのColorValuePanelに、プロパティデータを配置します。 */
	private void initColorValue(final boolean updateRange) {
		//選択されているプロパティ情報を取得
		final AbstractInfoTitle infoTitle = getInfoTitle();

		//プロパティが「None」の場合は更新しない
		if (infoTitle == null || infoTitle.equalsKey(NO_COND_KEY)) {
			return;
		}

		//選択されたプロパティが、数値項目かどうかで処理を分岐
		if (infoTitle.isNumeric()) {
			//数値の場合

			//実行登録
			ThreadManager.getInstance().execute(new Runnable() {
				public void run() {
					try {
						//サマリーを計算
						createSummary(infoTitle);

						// When updateRange is false only the summary and the display change; the
						// entries keep their numbers.
						if (updateRange) {
							//カラーセットのValueを設定
							if (isOrder()) {
								//数値の順（Rank）

								//Valueが均等配置になるように指定
								int valueListSize = nowSummary.getValueListSize();
								// In Rank mode the ranks are spread evenly. For 100 values and 3
								// entries, diff is 50, so the ranks are 0 and 50, and the last is
								// forced to 99 because rank 100 would be past the end.
								double diff = (double) valueListSize
										/ (colorValueList.size() - 1);
								for (int colorCount = 0; colorCount < colorValueList
										.size(); colorCount++) {
									ColorValue colorValue = (ColorValue) colorValueList
											.get(colorCount);

									int valueForRank = (int) (diff * colorCount);
									if (colorCount == colorValueList.size() - 1) {
										valueForRank = valueListSize - 1;
									}
									double newValue = MathUtil
											.roundDecimal(
													nowSummary.getValue(valueForRank),
													1);

									colorValue.setValue(new Float(newValue));
								}
							} else {
								//数値の値（Value）

								double min = nowSummary.getMin();
								double max = nowSummary.getMax();
								//Valueが均等配置になるように指定
								double diff = (max - min)
										/ (colorValueList.size() - 1);
								for (int colorCount = 0; colorCount < colorValueList
										.size(); colorCount++) {
									ColorValue colorValue = (ColorValue) colorValueList
											.get(colorCount);

									double newValue;
									if (colorCount == 0) {
										newValue = MathUtil.roundDecimal(min, 1);
									} else if (colorCount == colorValueList
											.size() - 1) {
										newValue = MathUtil.roundDecimal(max, 1);
									} else {
										newValue = MathUtil.roundDecimal(
												diff * colorCount + min, 1);
									}

									colorValue.setValue(new Float(newValue));
								}
							}
						}

						// The rows are rebuilt on the Swing event thread after the worker has
						// changed the list.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								//画面を更新
								updateColorPanel();
							}
						});
					} catch (Exception e) {
						// If no finite values remain, createSummary fails at numberList.get(0) and
						// the exception ends here. nowSummary and the rows then stay as they were.
						logger.warn("Fail to calc gene property summary.", e);
					}
				}
			});
		} else {
			//列挙型の場合
			//選択されたProp.が持つ離散値を取得
			List elementList = infoTitle.getElementList();

			//初期カラーリストを取得
			List colorList = GeneColorPalette.getMultiColorList();

			//テーブルを構成
			List labelColorList = new ArrayList();
			String label;
			Color color;
			// Enumerated properties are filled synchronously with one row per element, and colors
			// repeat through the palette: with 3 colors and 5 elements the indices are 0, 1, 2, 0,
			// 1. Any colors edited earlier in the table are replaced.
			for (int i = 0; i < elementList.size(); i++) {
				label = (String) elementList.get(i);
				color = (Color) colorList.get(i % colorList.size());

				labelColorList.add(new BasicLabelColor(label, color));
			}
			enumColorTable.setLabelColorList(labelColorList);

		}
	}

	/**
	 * 指定プロパティ選択内容からサマリーを作成します。
	 * @param infoTitle Property
	 */
	private void runCreateSummary(final AbstractInfoTitle infoTitle) {
		//実行登録
		ThreadManager.getInstance().execute(new Runnable() {
			// Like the numeric branch of initColorValue, except that the entries keep their
			// values; only nowSummary and the display change.
			public void run() {
				try {
					//サマリーを計算
					createSummary(infoTitle);

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							//画面を更新
							updateColorPanel();
						}
					});
				} catch (Exception e) {
					logger.warn("Fail to calc gene property summary.", e);
				}
			}
		});
	}

	/** サマリーを作成します。 */
	private void createSummary(final AbstractInfoTitle infoTitle)
			throws Exception {
		//生物種文字列
		String organismCodeStr = StringTool.conbineStrList(
				getOrganismCodeSet(), ":");
		// The cache key joins the organism codes with ":" through conbineStrList and appends ":"
		// and the property key, so one property gets separate summaries for separate organism
		// selections.
		String summaryKey = organismCodeStr + ":" + infoTitle.getKey();

		//キャッシュされていない場合のみ計算
		GenePropertySummary summary = (GenePropertySummary) cacheBasicInfoMap
				.get(summaryKey);
		if (summary == null) {
			//値リストを取得
			List valueList = new ArrayList();
			// The value source depends on the kind of property; a title of none of the three kinds
			// leaves the list empty.
			if (infoTitle.isGene()) {
				valueList = getValueListForGeneInfo(infoTitle);
			} else if (infoTitle.isCluster()) {
				valueList = getValueListForClusterInfo(infoTitle);
			} else if (infoTitle.isCell()) {
				valueList = getValueListForCellInfo(infoTitle);
			}

			//NaNや空などは除外
			List numberList = CollectionUtil.removeNaNInfinity(valueList);

			//サマリーを求めるために、値の昇順を算出するためソート
			Collections.sort(numberList);
			// After the ascending sort the first and last elements are the minimum and maximum.
			// Every element must be a Float for these casts to succeed.
			double min = ((Float) numberList.get(0)).floatValue();
			double max = ((Float) numberList.get(numberList.size() - 1))
					.floatValue();
			double average = CollectionUtil.average(numberList);
			double median = ((Float) CollectionUtil.median(numberList))
					.floatValue();

			//平均以上の数をカウント
			int averageIndex = 0;
			// average_add becomes the index of the first value strictly above the average. For [1,
			// 2, 3, 10] the average is 4, so it is 3.
			int average_add = -1;
			int median_add = -1;
			for (Iterator iterator = numberList.iterator(); iterator.hasNext();) {
				Float number = (Float) iterator.next();
				if (number.doubleValue() > average) {
					average_add = averageIndex;
					break;
				}
				averageIndex++;
			}
			// When no value exceeds the average, for example [2, 2, 2], the index becomes the
			// size, here 3.
			if (average_add == -1) {
				average_add = averageIndex;
			}
			// median_add is still -1 at this point, so it always becomes size / 2: 2 for both 4
			// and 5 values.
			if (median_add == -1) {
				median_add = (int) numberList.size() / 2;
			}

			summary = new GenePropertySummary(getOrderType(), numberList.size(),
					min, max, average, median, average_add, median_add,
					numberList);

			// Only newly computed summaries are stored; a cached one is reused until updateValue
			// clears the map.
			cacheBasicInfoMap.put(summaryKey, summary);
		}

		//選択されたOrder設定をセットし、サマリーをセット
		summary.setOrderType(getOrderType());
		nowSummary = summary;
	}

	/**
	 * 指定したInfoTitleに対する、クラスター情報の値リストを取得します。
	 * @param infoTitle Property
	 */
	private List getValueListForClusterInfo(final AbstractInfoTitle infoTitle)
			throws Exception {
		// Cluster values are built once for the whole clusterList with the table's cluster id, and
		// are not gathered per organism.
		List valueList = ClusterInfoFacade.createValueList(clusterList,
				(ClusterInfoTitle) infoTitle, clusterTbl.getClusterId());
		return adjustMultiValue(infoTitle, valueList);
	}

	/**
	 * 指定したInfoTitleに対する、細胞分子情報の値リストを取得します。
	 * @param infoTitle Property
	 */
	private List getValueListForCellInfo(final AbstractInfoTitle infoTitle)
			throws Exception {
		List allValueList = new ArrayList();
		// Values are collected per organism code and concatenated, with array-type values expanded
		// for each organism.
		for (Iterator iterator = getOrganismCodeSet().iterator(); iterator
				.hasNext();) {
			String organismCode = (String) iterator.next();
			List valueList = CellInfoFacade.createValueList(organismCode,
					clusterList, (CellInfoTitle) infoTitle);
			valueList = adjustMultiValue(infoTitle, valueList);
			allValueList.addAll(valueList);
		}
		return allValueList;
	}

	/**
	 * 指定したInfoTitleに対する、遺伝子タンパク質情報の値リストを取得します。
	 * @param infoTitle InfoTitle（遺伝子、クラスター、細胞分子）
	 */
	private List getValueListForGeneInfo(final AbstractInfoTitle infoTitle)
			throws Exception {
		List allValueList = new ArrayList();
		for (Iterator iterator = getOrganismCodeSet().iterator(); iterator
				.hasNext();) {
			String organismCode = (String) iterator.next();
			// The argument order here is cluster list first and organism code second, the reverse
			// of the cell facade call.
			List valueList = GeneInfoFacade.createValueList(clusterList,
					organismCode, (GeneInfoTitle) infoTitle);
			valueList = adjustMultiValue(infoTitle, valueList);
			allValueList.addAll(valueList);
		}
		return allValueList;
	}

	/** 配列型の値を展開します。 */
	private List adjustMultiValue(final AbstractInfoTitle infoTitle,
			final List valueList) {
		// For array-type properties each raw value is split by splitMultiData and the pieces are
		// flattened, so one gene with three values contributes three entries to the summary.
		if (infoTitle.isMulti()) {
			List newValueList = new ArrayList();
			for (Iterator iterator = valueList.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				newValueList.addAll(AbstractInfoTitle.splitMultiData(object,
						infoTitle.getType()));
			}
			return newValueList;
		} else {
			// Other properties get the same list back unchanged.
			return valueList;
		}
	}

	/** ColorValueを設定するためのパネルです。 */
	private class ColorValuePanel extends JPanel {
		/**
		 * Position of this row's entry in colorValueList; it stays valid only until the list is
		 * changed and the rows are rebuilt.
		 */
		private int index;
		/** 値のタイトルラベル */
		private JLabel titleLabel;
		/** 色設定パネル */
		private ColorLegendPanel colorPanel;
		/** 値 */
		private RestrictTextField valueTextField;

		ColorValuePanel(final int index) {
			this.index = index;

			//コンポーネントの作成
			createComponents();
		}

		private void createComponents() {
			//ラベル
			titleLabel = new JLabel(String.valueOf(index + 1));

			//カラーパネル
			colorPanel = new ColorLegendPanel(Color.green) {
				// Runs after the user picks a color. The panel's background becomes the entry's
				// color, and the bar is redrawn without rebuilding the rows.
				protected void afterAction() {
					ColorValue colorValue = (ColorValue) colorValueList
							.get(index);
					colorValue.setColor(getBackground());

					colorBarPanel.updateValue(colorValueList, nowSummary);
					GeneColorDialog.this.repaint();
				}
			};

			//Valueのテキスト
			valueTextField = new RestrictTextField(8);
			// Negative and decimal input are both allowed, since property values can be either.
			valueTextField.setNegative(true);
			valueTextField.setDecimal(true);

			valueTextField.getDocument().addDocumentListener(
					new DocumentListener() {
						// Only attribute changes arrive here, and a plain text field's value does
						// not depend on them.
						public void changedUpdate(final DocumentEvent e) {
						}

						public void insertUpdate(final DocumentEvent e) {
							updateColorValue();
						}

						public void removeUpdate(final DocumentEvent e) {
							updateColorValue();
						}
					});

			//画面配置
			setLayout(new GridBagLayout());

			add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			add(colorPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 0, 0), 0, 0));
			add(valueTextField, new GridBagConstraints(2, 0, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 0, 0), 0, 0));
		}

		/** 画面の値を設定します。 */
		void updateValue(final double value, final Color color) {
			// The legend panel holds its color as a string, so the color is converted through
			// ColorUtil.
			colorPanel.setColor(ColorUtil.color2Str(color));
			valueTextField.setText(String.valueOf(value));
		}

		/** 色設定した色を取得します。 */
		Color getColor() {
			return ColorUtil.str2Color(colorPanel.getColor());
		}

		/** 色設定した値を取得します。 */
		double getValue() {
			// Text such as "" or "-" typed partway throws NumberFormatException, which
			// updateColorValue catches.
			return Double.parseDouble(valueTextField.getText());
		}

		/** 変更した値を更新します。 */
		private void updateColorValue() {
			ColorValue colorValue = (ColorValue) colorValueList.get(index);

			//指定した値の再設定
			double newValue;
			try {
				newValue = getValue();
			} catch (NumberFormatException e) {
				return;
			}

			//変更されていない場合は処理しない
			if (colorValue.getValueAsDouble() == newValue) {
				return;
			}

			//カラーバーの更新
			colorValue.setValue(new Float(newValue));
			// Only the bar is redrawn, without rebuilding the rows, since a rebuild would replace
			// the text field the user is typing in.
			colorBarPanel.updateValue(colorValueList, nowSummary);

			GeneColorDialog.this.repaint();
		}
	}
}
