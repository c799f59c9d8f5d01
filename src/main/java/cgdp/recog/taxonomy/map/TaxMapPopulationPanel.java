/*
 * Shows the model's gene population as a pie chart, with a title and a top-N rank panel, and
 * rebuilds the chart and its popup menu on every updateValue. The popup holds label, unassigned
 * and higher-rank toggles, a rank-mode menu, a graph-data list, data export, image save, print
 * and, unless the panel is itself a detached copy, "Show in another window". Menu items that are
 * CommandImpl run their own execute through actionPerformed. Clicking a slice maps its name back
 * to an organism code for TaxMapGraphHelper. As an observer it rebuilds on RankChangeEvent unless
 * the event came from this panel.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.process.CommandImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;

class TaxMapPopulationPanel extends JPanel implements ActionListener,
    ApplicationObserver, ChartMouseListener, TaxMapViewHandler {

    private final static String VIEW_COMMAND = "VIEW";

    private final static String SHOW_LABEL_COMMAND = "SHOWLABEL";

    private static final String TITLE = "Gene Population";

    private Frame parent;

    private MediatorImpl mediator;

    private TaxMapModel taxMapModel;

    private JLabel titleLabel;

    private ChartPanel chartPanel;

    private JCheckBoxMenuItem showLabelItem;

    private TaxMapShowUnassignedGeneItem showUnassignedItem;

    private TaxMapShowHigherRankItem showHigherRankItem;

    private TopNRankDisplayPanel topNRankDisplayPanel;

    /**
     * False only for the copy built by createView, which hides the "Show in another window" item
     * so a view cannot open further views.
     */
    private boolean showView = true;

    private TaxMapViewDialog view;

    private TaxMapDisplayRankModeMenu taxMapDisplayRankModeMenu;

    private TaxMapPopulationDataExportItem taxMapPopulationDataExportItem;

    TaxMapPopulationPanel(Frame parent, MediatorImpl mediator) {
        this(parent, mediator, true);
    }

    private TaxMapPopulationPanel(Frame parent, MediatorImpl mediator,
        boolean showView) {
        this.parent = parent;
        this.mediator = mediator;
        this.showView = showView;
        createComponents();
    }

    private void createComponents() {
        titleLabel = new JLabel();
        titleLabel.setFont(TaxMapModel.TITLE_FONT);
        // No chart is set until updateValue runs, so getPiePlot and the popup items need
        // updateValue first.
        chartPanel = new ChartPanel(null);
        chartPanel.addChartMouseListener(this);
        chartPanel.setPreferredSize(new Dimension(250, 170));
        topNRankDisplayPanel = new TopNRankDisplayPanel();
        setLayout(new GridBagLayout());
        add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10,
            5, 0), 0, 0));
        add(topNRankDisplayPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10,
            5, 0), 0, 0));
        add(chartPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0,
            0), 0, 0));
    }

    /**
     * Creates the showLabelItem, showUnassignedItem and showHigherRankItem fields as well, so it
     * must run before updateValue sets their selection.
     */
    private JPopupMenu createPopupMenu(ChartPanel chartPanel) {
        JPopupMenu popup = new JPopupMenu("Chart:");
        showLabelItem = new JCheckBoxMenuItem("Show Label");
        showLabelItem.setActionCommand(SHOW_LABEL_COMMAND);
        showLabelItem.addActionListener(this);
        showLabelItem.setSelected(true);
        popup.add(showLabelItem);

        showUnassignedItem = new TaxMapShowUnassignedGeneItem(this);
        showUnassignedItem.setSelected(true);
        popup.add(showUnassignedItem);
        showHigherRankItem = new TaxMapShowHigherRankItem(this);
        showHigherRankItem.setSelected(true);
        popup.add(showHigherRankItem);
        taxMapDisplayRankModeMenu = new TaxMapDisplayRankModeMenu();
        popup.add(taxMapDisplayRankModeMenu);

        popup.addSeparator();
        // The data list gets the dataset as it is when the popup is built; because the popup is
        // rebuilt on each update, it follows the latest model.
        Dataset dataset = TaxMapFacade.createGenePopulationDataset(taxMapModel);
        popup.add(new TaxMapShowGraphDataListItem(this, taxMapModel, dataset,
            "Gene population graph data list"));
        popup.addSeparator();
        taxMapPopulationDataExportItem = new TaxMapPopulationDataExportItem(this,
            parent);
        popup.add(taxMapPopulationDataExportItem);

        JMenuItem saveItem = new JMenuItem("Save Image...");
        saveItem.setActionCommand("SAVE");
        // SAVE and PRINT are commands that ChartPanel handles itself, so these items listen to the
        // chart panel, not to this class.
        saveItem.addActionListener(chartPanel);
        popup.add(saveItem);

        JMenuItem printItem = new JMenuItem("Print...");
        printItem.setActionCommand("PRINT");
        printItem.addActionListener(chartPanel);
        popup.add(printItem);
        if (isShowView()) {
            popup.addSeparator();
            JMenuItem viewItem = new JMenuItem("Show in another window...");
            viewItem.setActionCommand(VIEW_COMMAND);
            viewItem.addActionListener(this);
            popup.add(viewItem);
        }
        // The model is handed to these items only after they exist; the export item needs it
        // before its execute runs.
        taxMapDisplayRankModeMenu.setTaxMapModel(taxMapModel);
        taxMapPopulationDataExportItem.setTaxMapModel(taxMapModel);

        showUnassignedItem.setTaxMapModel(taxMapModel);
        showHigherRankItem.setTaxMapModel(taxMapModel);

        return popup;
    }

    /**
     * Must be called before updateValue, which reads the model straight away.
     */
    void setTaxMapModel(TaxMapModel model) {
        taxMapModel = model;
    }

    private PiePlot getPiePlot() {
        return (PiePlot) chartPanel.getChart().getPlot();
    }

    public void updateValue() {
        titleLabel.setText(taxMapModel.getGraphTitle());

        TaxMapPopulationDataCreater dataCreater = new TaxMapPopulationDataCreater(
            taxMapModel);
        JFreeChart chart = createChart(dataCreater.createPieDataset());
        chartPanel.setChart(chart);
        topNRankDisplayPanel.updateValue(taxMapModel);
        // Each update replaces the popup, so the menu item fields then refer to the new items.
        chartPanel.setPopupMenu(createPopupMenu(chartPanel));

        showLabelItem.setSelected(taxMapModel.isShowLabelPopulation());
        showUnassignedItem.setSelected(taxMapModel.isShowUnassigned());
        showHigherRankItem.setSelected(taxMapModel.isShowHigherRank());
    }

    private JFreeChart createChart(PieDataset data) {
        // The chart has no title, no legend, tooltips on and no URLs; the title is shown in
        // titleLabel instead.
        JFreeChart chart = ChartFactory.createPieChart(null, data, false, true,
            false);
        PiePlot plot = (PiePlot) chart.getPlot();

        plot.setBackgroundPaint(Color.white);
        plot.setSimpleLabels(true);
        updateLabel(plot);
        return chart;
    }

    private void updateLabel(PiePlot plot) {

        // A null generator removes the slice labels.
        if (taxMapModel.isShowLabelPopulation()) {
            plot.setLabelGenerator(new StandardPieSectionLabelGenerator());
        } else {
            plot.setLabelGenerator(null);
        }
    }

    public void update(Observable o, Object args) {
        ApplicationObserverEvent evt = (ApplicationObserverEvent) args;
        // Events this panel raised itself are ignored, so its own changes do not trigger a second
        // rebuild.
        if (evt.getSource() == this) {
            return;
        }
        if (evt instanceof RankChangeEvent) {
            updateValue();
        }
    }

    public void chartMouseClicked(ChartMouseEvent event) {
        if (!(event.getEntity() instanceof PieSectionEntity)) {
            return;
        }
        PieSectionEntity sectionEntity = (PieSectionEntity) event.getEntity();
        // Section keys are display names, so they are converted back to organism codes before the
        // helper is called.
        String sectionKey = (String) sectionEntity.getSectionKey();
        String rankCode = taxMapModel.getOrganismCodeByName(sectionKey);

        TaxMapGraphHelper helper = new TaxMapGraphHelper(this, mediator);
        helper.setTaxMapModel(taxMapModel);
        helper.clickRankName(rankCode);
    }

    public void chartMouseMoved(ChartMouseEvent event) {
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof CommandImpl) {
            CommandImpl command = (CommandImpl) e.getSource();
            command.execute();
        } else if (e.getActionCommand().equals(VIEW_COMMAND)) {
            TaxMapViewDialog dialog = getView();
            // The view is created on first use and reused on later clicks until disposeView clears
            // it.
            if (dialog == null) {
                setView(createView());
                dialog = getView();
            }
            dialog.setVisible(true);
        } else if (e.getActionCommand().equals(SHOW_LABEL_COMMAND)) {
            // The model flag is flipped instead of reading the check box; only the label generator
            // changes and the chart is not rebuilt.
            boolean show = !taxMapModel.isShowLabelPopulation();
            taxMapModel.setShowLabelPopulation(show);
            updateLabel(getPiePlot());
            repaint();
        }
    }

    /**
     * The detached copy shares this panel's model and mediator, is built with showView false and
     * is sized 400 by 450.
     */
    public TaxMapViewDialog createView() {
        TaxMapPopulationPanel content = new TaxMapPopulationPanel(parent,
            mediator, false);

        content.setTaxMapModel(taxMapModel);
        content.updateValue();
        content.setPreferredSize(new Dimension(400, 450));

        return new TaxMapViewDialog(parent, "Gene Population", content, taxMapModel,
            this);
    }

    /**
     * Does nothing when no view exists; clearing the reference makes the next VIEW command build a
     * new dialog.
     */
    public void disposeView() {
        if (view == null) {
            return;
        }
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
