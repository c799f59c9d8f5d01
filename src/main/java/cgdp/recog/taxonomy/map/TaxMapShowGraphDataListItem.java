/*
 * Menu item that opens a data list for a chart's dataset under a given title, optionally together
 * with a cluster table. When executed, it passes its stored parent, cluster table, model, dataset
 * and title to TaxMapFacade.showGraphDataList.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.jfree.data.general.Dataset;

/**
 * Chartのデータ一覧を開くアイテム.
 */
class TaxMapShowGraphDataListItem extends JMenuItem implements CommandImpl {

    /** 親フレーム. */
    private Frame parent;

    /** クラスタ表 */
    private ClusterTbl clusterTbl;

    /** taxMapModel */
    private TaxMapModel taxMapModel;

    /** 表示するデータ. */
    private Dataset dataset;

    /** タイトル. */
    private String title;

    /**
     * Leaves clusterTbl null; use the other constructor when a cluster table should go with the
     * list.
     */
    TaxMapShowGraphDataListItem(final ActionListener actionListener,
                                final TaxMapModel taxMapModel,
                                final Dataset dataset, final String title) {
        super("Show Data List...");
        this.taxMapModel = taxMapModel;
        this.dataset = dataset;
        this.title = title;
        this.addActionListener(actionListener);
    }

    TaxMapShowGraphDataListItem(final ActionListener actionListener,
                                final ClusterTbl clusterTbl,
                                final TaxMapModel taxMapModel,
                                final Dataset dataset, final String title) {
        super("Show Data List...");
        this.clusterTbl = clusterTbl;
        this.taxMapModel = taxMapModel;
        this.dataset = dataset;
        this.title = title;
        this.addActionListener(actionListener);
    }

    /**
     * Replaces the dataset shown on the next click, so the item can follow a chart whose data
     * changes without being rebuilt.
     */
    void setDataset(final Dataset dataset) {
        this.dataset = dataset;
    }

    @Override
    public void execute() {
        // Fields are read when the item is clicked, so a dataset set later through setDataset is
        // the one that gets listed.
        TaxMapFacade.showGraphDataList(this.parent,this.clusterTbl,this.taxMapModel,   this.dataset, this.title);
    }
}
