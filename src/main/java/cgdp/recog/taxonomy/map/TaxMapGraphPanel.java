/*
 * Panel of the taxonomy mapping window with a property selector and a chart. updateValue rebuilds
 * the selectable titles, keeps or resets the model's selected title, and redraws. Choosing another
 * title, or a rank change from another component, also leads to updateChart, which gets a chart
 * for the title from a factory and rebuilds the popup menu. Clicking a bar or an axis label maps
 * the label back to a taxon and passes it to TaxMapGraphHelper. The same class also fills a
 * separate view dialog; that copy is built with showView off, so it offers no further view item.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.CategoryLabelEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.data.general.Dataset;

/**
 * Taxonomy mapping ウィンドウの属性グラフです。
 * 選択した遺伝子属性（または機能カテゴリ）を分類群ごとに、数値なら箱ひげ図、
 * 文字なら積み上げ棒グラフ、機能カテゴリなら色分けした積み上げ棒グラフで表示します。
 */
class TaxMapGraphPanel extends JPanel implements ActionListener,
		ApplicationObserver, ChartMouseListener, TaxMapViewHandler {

	private static final ApplicationLogger logger = new ApplicationLogger(TaxMapGraphPanel.class);

	private static final String VIEW_COMMAND = "VIEW";

	private static final String EXPORT_COMMAND = "EXPORT";

	private static final String TITLE = "Property Graph";

	private TaxMapFrame parent;

	private MediatorImpl mediator;

	private TaxMapModel taxMapModel;

	private ClusterTbl clusterTbl;

	private JLabel titleLabel;

	private InfoTitleComboBox infoTitleComboBox;

	private ChartPanel chartPanel;

	/**
	 * False for the copy shown in a separate dialog, which hides the view menu item.
	 */
	private boolean showView = true;

	/**
	 * The dialog is created on the first view command and cleared by disposeView.
	 */
	private TaxMapViewDialog view;

	TaxMapGraphPanel(TaxMapFrame parent, MediatorImpl mediator, TaxMapModel taxMapModel) {
		this(parent, mediator, taxMapModel, true);
	}

	private TaxMapGraphPanel(TaxMapFrame parent, MediatorImpl mediator,
			TaxMapModel taxMapModel, boolean showView) {
		this.parent = parent;
		this.mediator = mediator;
		this.taxMapModel = taxMapModel;
		this.showView = showView;
		createComponents();
	}

	private void createComponents() {
		titleLabel = new JLabel(TITLE);
		titleLabel.setFont(TaxMapModel.TITLE_FONT);
		// Only SELECTED events are handled, so the DESELECTED event of the previous item does not
		// redraw the chart a second time.
		infoTitleComboBox = new InfoTitleComboBox() {
			protected void processItemStateChanged(java.awt.event.ItemEvent e) {
				if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
					selectInfoTitle();
				}
			}
		};
		// Starts with no chart; updateValue or updateChart sets one.
		chartPanel = new ChartPanel(null);
		chartPanel.addChartMouseListener(this);
		chartPanel.setPreferredSize(new Dimension(250, 170));
		setLayout(new GridBagLayout());
		// Row 0 has the title on the left and the combo box on the right; the chart spans both
		// columns of row 1 and takes all extra space.
		add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 0), 0, 0));
		add(infoTitleComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		add(chartPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	void setTaxMapModel(TaxMapModel taxMapModel) {
		this.taxMapModel = taxMapModel;
	}

	void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/**
	 * 選択できる属性項目（マッピングした生物種に共通の遺伝子属性と機能カテゴリ）を返します。
	 */
	private List createSelectableInfoTitleList() {
		List titleList = new ArrayList();
		// The function category title comes first when it exists, so it becomes the default when
		// the previous choice is no longer offered.
		ClusterInfoTitle funcCatTitle = ClusterInfoFacade.getInfoTitle(ClusterInfoTitle.KEY_CLUSTER_FUNCCAT);
		if (funcCatTitle != null) {
			titleList.add(funcCatTitle);
		}
		if (!CollectionUtil.isNull(taxMapModel.getMappingOrganismCodeSet())) {
			titleList.addAll(GeneInfoFacade.getCommonGeneInfoTitleList(
					taxMapModel.getMappingOrganismCodeSet()));
		}
		return titleList;
	}

	private void selectInfoTitle() {
		AbstractInfoTitle infoTitle = infoTitleComboBox.getSelectedInfoTitle();
		// If updateValue's selection in the combo box fires an item event, the title found here
		// already equals the model's, so the method returns and the chart is built only once, by
		// updateValue.
		if (infoTitle == null || infoTitle.equals(taxMapModel.getSelectedInfoTitle())) {
			return;
		}
		taxMapModel.setSelectedInfoTitle(infoTitle);
		updateChart();
	}

	/**
	 * 属性の選択肢とグラフを作り直します。
	 */
	public void updateValue() {
		List titleList = createSelectableInfoTitleList();
		// With no titles the chart is cleared and the combo box keeps its old items.
		if (CollectionUtil.isNull(titleList)) {
			chartPanel.setChart(null);
			return;
		}
		// A previous choice survives only if it is still offered; otherwise the first title is
		// used.
		if (taxMapModel.getSelectedInfoTitle() == null
				|| !titleList.contains(taxMapModel.getSelectedInfoTitle())) {
			taxMapModel.setSelectedInfoTitle((AbstractInfoTitle) titleList.get(0));
		}
		// The model is updated before the combo box, so any selection event it fires already sees
		// the new title.
		infoTitleComboBox.updateInfoTitleItems(titleList);
		infoTitleComboBox.setSelectedInfoTitle(taxMapModel.getSelectedInfoTitle());
		updateChart();
	}

	private void updateChart() {
		AbstractInfoTitle infoTitle = taxMapModel.getSelectedInfoTitle();
		if (infoTitle == null) {
			return;
		}
		titleLabel.setText(TITLE + " : " + infoTitle.getName());
		JFreeChart chart = AbstractTaxMapGraphCreater.createTaxMapGraphCreater(
				infoTitle, taxMapModel, clusterTbl).createChart();
		chartPanel.setChart(chart);
		// The popup is rebuilt with every chart because its data list item holds a dataset made
		// for the current title and taxa.
		chartPanel.setPopupMenu(createPopupMenu());
	}

	private JPopupMenu createPopupMenu() {
		JPopupMenu popup = new JPopupMenu("Chart:");
		TaxMapPropertyGraphOrientationItem orientationItem =
			new TaxMapPropertyGraphOrientationItem(this);
		orientationItem.setTaxMapModel(taxMapModel);
		popup.add(orientationItem);

		popup.addSeparator();
		Dataset dataset = null;
		// A failure here is only logged, and the data list item is still added with a null
		// dataset.
		try {
			dataset = TaxMapFacade.createPropertyGraphDataset(clusterTbl, taxMapModel);
		} catch (Exception e) {
			logger.warn("Fail to create property graph data.", e);
		}
		popup.add(new TaxMapShowGraphDataListItem(this, clusterTbl, taxMapModel, dataset,
				"Property graph data list"));
		popup.addSeparator();
		JMenuItem exportItem = new JMenuItem("Export Data...");
		exportItem.setActionCommand(EXPORT_COMMAND);
		exportItem.addActionListener(this);
		popup.add(exportItem);

		JMenuItem saveItem = new JMenuItem("Save Image...");
		saveItem.setActionCommand("SAVE");
		// Save and print are passed to ChartPanel's own handlers through its SAVE and PRINT
		// commands.
		saveItem.addActionListener(chartPanel);
		popup.add(saveItem);

		JMenuItem printItem = new JMenuItem("Print...");
		printItem.setActionCommand("PRINT");
		printItem.addActionListener(chartPanel);
		popup.add(printItem);
		// Omitted in the copy shown inside a view dialog.
		if (isShowView()) {
			popup.addSeparator();
			JMenuItem viewItem = new JMenuItem("Show in another window...");
			viewItem.setActionCommand(VIEW_COMMAND);
			viewItem.addActionListener(this);
			popup.add(viewItem);
		}
		return popup;
	}

	/**
	 * 自分が出したイベントは無視し、分類群の変更でグラフを作り直します。
	 */
	public void update(Observable o, Object args) {
		ApplicationObserverEvent evt = (ApplicationObserverEvent) args;
		// Events sent by this panel, such as the rank change from its own click, are ignored.
		if (evt.getSource() == this) {
			return;
		}
		if (evt instanceof RankChangeEvent) {
			updateChart();
		}
	}

	public void chartMouseClicked(ChartMouseEvent event) {
		ChartEntity entity = event.getEntity();
		Comparable key = null;
		// A bar gives its column key and an axis label its category key; both are the taxon label.
		if (entity instanceof CategoryItemEntity) {
			key = ((CategoryItemEntity) entity).getColumnKey();
		} else if (entity instanceof CategoryLabelEntity) {
			key = ((CategoryLabelEntity) entity).getKey();
		}
		if (key == null) {
			return;
		}
		String name = String.valueOf(key);
		// remove the rank suffix "[rank]"
		int index = name.lastIndexOf('[');
		// Example: "Name[genus]" becomes "Name"; index > 0 keeps a label that starts with '[' as
		// it is.
		if (index > 0 && name.endsWith("]")) {
			name = name.substring(0, index);
		}
		TaxMapGraphHelper helper = new TaxMapGraphHelper(this, mediator);
		helper.setTaxMapModel(taxMapModel);
		// If the name maps to no key, clickRankName gets null and clears the selection.
		helper.clickRankName(taxMapModel.getOrganismCodeByName(name));
	}

	public void chartMouseMoved(ChartMouseEvent event) {
	}

	public void actionPerformed(ActionEvent e) {
		// A popup item that is itself a command runs its own execute.
		if (e.getSource() instanceof CommandImpl) {
			((CommandImpl) e.getSource()).execute();
		} else if (EXPORT_COMMAND.equals(e.getActionCommand())) {
			TaxMapFacade.exportGraphData(this, taxMapModel, clusterTbl,
					taxMapModel.getSelectedInfoTitle());
		} else if (VIEW_COMMAND.equals(e.getActionCommand())) {
			// The dialog is created on first use and reused after that.
			TaxMapViewDialog dialog = getView();
			if (dialog == null) {
				setView(createView());
				dialog = getView();
			}
			dialog.setVisible(true);
		}
	}

	public TaxMapViewDialog createView() {
		// The copy shares the model but has showView off, so it offers no further view item.
		TaxMapGraphPanel content = new TaxMapGraphPanel(parent, mediator, taxMapModel, false);
		content.setClusterTbl(clusterTbl);
		// The cluster table is set before updateValue so that the copy's first chart can use it.
		content.updateValue();
		content.setPreferredSize(new Dimension(400, 450));
		return new TaxMapViewDialog(parent, TITLE, content, taxMapModel, this);
	}

	public void disposeView() {
		if (view == null) {
			return;
		}
		// Disposes of the dialog and forgets it, so the next view command builds a new one.
		view.dispose();
		view.setVisible(false);
		view = null;
	}

	public TaxMapViewDialog getView() {
		return view;
	}

	public boolean isShowView() {
		return showView;
	}

	public void setView(TaxMapViewDialog view) {
		this.view = view;
	}
}
