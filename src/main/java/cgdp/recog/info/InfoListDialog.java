/*
 * Tab dialog that lists gene, cell and cluster properties in three tabs. updateValue pushes one
 * cluster table into all three tab panels and then selects the tab for the requested class. The
 * constructor also builds an InfoEditDialog, stores it in a static field and exposes it through
 * getInfoEditDialog. Each new InfoListDialog replaces that shared instance.
 */
package cgdp.recog.info;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.cell.CellInfoTabPanel;
import cgdp.recog.info.cluster.ClusterInfoTabPanel;
import cgdp.recog.info.gene.GeneInfoTabPanel;
import cgdp.recog.util.TabDialog;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * プロパティリスト用タブダイアログ。
 *
 */
public class InfoListDialog extends TabDialog {
	
    /** ダイアログサイズ */
    private static final Dimension DIALOG_SIZE = new Dimension(600, 300);

    /** タイトル */
    private static final String TITLE = "Gene/Cell/Cluster property";

	/** プロパティ編集ダイアログ */
	private static InfoEditDialog INFO_EDIT_DIALOG;
	
	/** メディエータ */
	private MediatorImpl mediator;
	
	/** クラスタ情報 */
	private ClusterTbl clusterTbl;
	
	/** 遺伝子タブパネル */
	private GeneInfoTabPanel geneInfoTabPanel;
	/** セルタブパネル */
	private CellInfoTabPanel cellInfoTabPanel;
	/** クラスタタブパネル */
	private ClusterInfoTabPanel  clusterInfoTabPanel;
	
    /**
     * コンストラクタ
     */
    public InfoListDialog(Frame owner, MediatorImpl mediator) {
        super(owner);
        
        this.mediator = mediator;

    	// 編集ダイアログ作成
    	INFO_EDIT_DIALOG = new InfoEditDialog(this);

        // Sets the title, size and position after the base class has built its components.
        createComponents();
    }
    
    /**
     * プロパティ編集ダイアログを取得します。
     * @return プロパティ編集ダイアログ
     */
    public static InfoEditDialog getInfoEditDialog() {
    	// Returns null until an InfoListDialog has been constructed, and the most recently created
    	// edit dialog afterwards.
    	return INFO_EDIT_DIALOG;
    }
    
    /**
     * 各コンポーネントを作成する。
     */
    protected void createComponents() {
        super.createComponents();
        
        setTitle(TITLE);
        setSize(DIALOG_SIZE);
        // Centres the dialog over its owner.
        setLocationRelativeTo(getParent());
    }
    
    /**
     * タブパネルを追加します。
     */
    protected void addTabPanel() {
		// 遺伝子
		geneInfoTabPanel = new GeneInfoTabPanel(this, mediator);
		// セル
		cellInfoTabPanel = new CellInfoTabPanel(this, mediator);
		// クラスタ
		clusterInfoTabPanel = new ClusterInfoTabPanel(this, mediator);
		
		// Insertion order fixes the tab indexes: Gene is 0, Cell is 1 and Cluster is 2, which
		// updateValue relies on.
		tabbedPane.add("Gene",geneInfoTabPanel);
		tabbedPane.add("Cell",cellInfoTabPanel);
		tabbedPane.add("Cluster",clusterInfoTabPanel);
    }
    
	/**
	 * 各タブの値を更新し、種別に応じたタブを選択します。
	 * @param cls 項目種別
	 * @param clusterTbl クラスタ情報
	 */
	public void updateValue(int cls, ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		// 各タブにデータを設定
		geneInfoTabPanel.updateValue(clusterTbl);
		// All three panels are refreshed regardless of which tab will be shown.
		cellInfoTabPanel.updateValue(clusterTbl);
		clusterInfoTabPanel.updateValue(clusterTbl);
		
		// 選択タブを切り替える
		if (InfoClass.isGene(cls)) {
			tabbedPane.setSelectedIndex(0);
		} else if (InfoClass.isCell(cls)) {
			tabbedPane.setSelectedIndex(1);
		} else {
			// Every class code that is neither gene nor cell, including cluster, selects the
			// Cluster tab.
			tabbedPane.setSelectedIndex(2);
		}
	}
	
}
