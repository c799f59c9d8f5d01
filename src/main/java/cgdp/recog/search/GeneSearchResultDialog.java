/*
 * Shared result window: createInstance builds it and getInstance returns it, giving null until
 * createInstance has run. updateValue regroups the result list by cluster into the tree table,
 * expands every cluster and refreshes the display option panel. Clicking a row asks the mediator
 * to select the matching cluster on the other views, and getSelectedSearchResultList returns the
 * checked genes. Closing only hides the frame, so the same instance is reused for the next update.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.treetable.JTreeTable;
import cgdp.recog.util.treetable.TreeTableModel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 遺伝子キーワード検索の結果を、クラスタごとに遺伝子をまとめたツリー表で表示するウィンドウである。
 */
public class GeneSearchResultDialog extends ApplicationFrame implements
        ActionListener, SearchResultHolder {

    /**
     * Set by createInstance; each call replaces the previous window held here.
     */
    private static GeneSearchResultDialog RESULT_DIALOG;

    private static final Dimension DIALOG_SIZE = new Dimension(900, 500);

    private static final String TITLE = "Keyword Search Result";

    private MediatorImpl mediator;

    private boolean outgroupFlag;

    private ResultTreeTableModel treeTableModel;

    private JTreeTable treeTable;

    private SearchResultDisplayOptionPanel searchResultDisplayOptionPanel;

    private SetRegisterPanel setRegisterPanel;

    private JButton closeButton;

    private GeneSearchResultDialog(MediatorImpl mediator) {
        this.mediator = mediator;
        createComponents();
    }

    /**
     * ウィンドウを生成する。
     * 
     * @param frame
     *            親フレーム
     * @param mediator
     *            メディエータ
     */
    public static void createInstance(Frame frame, MediatorImpl mediator) {
        RESULT_DIALOG = new GeneSearchResultDialog(mediator);
    }

    public static GeneSearchResultDialog getInstance() {
        return RESULT_DIALOG;
    }

    private void createComponents() {
        setTitle(TITLE);
        setSize(DIALOG_SIZE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Hiding rather than disposing keeps the window returned by getInstance usable.
                setVisible(false);
            }
        });

        treeTableModel = new ResultTreeTableModel();
        treeTable = new JTreeTable(treeTableModel);
        treeTable.setRowHeight(20);
        // The root is an empty holder node, so it is hidden and clusters appear as top-level rows
        // with expand handles.
        treeTable.getTree().setRootVisible(false);
        treeTable.getTree().setShowsRootHandles(true);
        treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        treeTable.getColumnModel().getColumn(1).setPreferredWidth(40);
        treeTable.getColumnModel().getColumn(2).setPreferredWidth(500);
        // Only the description column gets the function category renderer; the other columns keep
        // the table's defaults.
        treeTable.getColumnModel().getColumn(2).setCellRenderer(
                new FunctionCategoryTableCellRenderer(false));
        treeTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // rowAtPoint returns -1 outside any row, which selectOnViews ignores.
                selectOnViews(treeTable.rowAtPoint(e.getPoint()));
            }
        });

        searchResultDisplayOptionPanel = new SearchResultDisplayOptionPanel(
                mediator);
        setRegisterPanel = new SetRegisterPanel(this, mediator, this, 1);
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new GridBagLayout());
        southPanel.add(setRegisterPanel, new GridBagConstraints(0, 0, 1, 1, 1,
                1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        southPanel.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        0, 10, 0, 0), 0, 0));

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JScrollPane(treeTable),
                new GridBagConstraints(0, 0, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(searchResultDisplayOptionPanel,
                new GridBagConstraints(0, 1, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0), 0, 0));
        getContentPane().add(southPanel, new GridBagConstraints(0, 2, 1, 1, 1,
                0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 0, 10, 0), 0, 0));
        setLocationRelativeTo(getParent());
    }

    /**
     * 表示内容を更新する。
     * 
     * @param outgroupFlag
     *            アウトグループ表示か
     * @param searchResultGroup
     *            検索結果
     */
    public void updateValue(boolean outgroupFlag,
            SearchResultGroup searchResultGroup) {
        // Stored before the model is rebuilt, so cluster descriptions use the new flag when the
        // rows are painted; rebuilding also discards all previous checks.
        this.outgroupFlag = outgroupFlag;
        treeTableModel.setSearchResultList(searchResultGroup
                .getSearchResultList());
        // getRowCount is read again on each pass, so rows revealed by an expansion are visited
        // too: with two clusters of three genes each, rows start at 2, expanding row 0 makes 5,
        // rows 1 to 3 are genes, row 4 is the second cluster, and the total ends at 8.
        for (int i = 0; i < treeTable.getTree().getRowCount(); i++) {
            treeTable.getTree().expandRow(i);
        }
        // The option panel is told which highlights the result group has active, then asked to
        // refresh its status.
        searchResultDisplayOptionPanel.setSelectedFilterHighlight(
                searchResultGroup.isFilterActive(), searchResultGroup
                        .isColorActive());
        searchResultDisplayOptionPanel.notifyUpdateStatus();
    }

    private void selectOnViews(int row) {
        if (row == -1) {
            return;
        }
        // getPathForRow gives null for a row the tree does not show.
        TreePath path = treeTable.getTree().getPathForRow(row);
        if (path == null) {
            return;
        }
        Object node = path.getLastPathComponent();
        // A gene row selects its cluster for the result's organism on the PPM view and on the
        // genome map; a cluster row carries no organism, so it is selected only on the genome map.
        if (node instanceof GeneTreeNode) {
            KeywordSearchResult result = ((GeneTreeNode) node).getSearchResult();
            Cluster cluster = result.getCluster();
            mediator.selectClusterOnPPM(result.getOrganismCode(), null, cluster);
            mediator.setSelectClusterOnGenomeMap(cluster);
        } else if (node instanceof ClusterTreeNode) {
            mediator.setSelectClusterOnGenomeMap(((ClusterTreeNode) node)
                    .getCluster());
        }
    }

    /**
     * チェックされた遺伝子の検索結果を取得する。
     */
    public List getSelectedSearchResultList() {
        return treeTableModel.getSelectedSearchResultList();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == closeButton) {
            setVisible(false);
        }
    }

    /**
     * クラスタ→遺伝子のツリー表モデル。列はクラスタ/遺伝子、選択、説明。
     */
    private class ResultTreeTableModel extends DefaultTreeModel implements
            TreeTableModel {

        /**
         * Column 0 is the tree column; the order must match getColumnClass and getValueAt.
         */
        private final String[] COLUMN_NAMES = { "Cluster / Gene", "Select",
                "Description" };

        ResultTreeTableModel() {
            // Starts with an empty root so the table is valid before the first update.
            super(new DefaultMutableTreeNode());
        }

        void setSearchResultList(List searchResultList) {
            // LinkedHashMap groups results by cluster using the clusters' equals and hashCode
            // while keeping the order in which each cluster first appears: results A(c1), B(c2),
            // C(c1) give c1 with A and C, then c2 with B.
            Map clusterMap = new LinkedHashMap();
            for (Iterator it = searchResultList.iterator(); it.hasNext();) {
                KeywordSearchResult result = (KeywordSearchResult) it.next();
                List list = (List) clusterMap.get(result.getCluster());
                if (list == null) {
                    list = new ArrayList();
                    clusterMap.put(result.getCluster(), list);
                }
                list.add(result);
            }
            DefaultMutableTreeNode root = new DefaultMutableTreeNode();
            for (Iterator it = clusterMap.keySet().iterator(); it.hasNext();) {
                Cluster cluster = (Cluster) it.next();
                List list = (List) clusterMap.get(cluster);
                // Each cluster node is given its gene count together with its gene children.
                ClusterTreeNode clusterNode = new ClusterTreeNode(cluster, list
                        .size());
                for (Iterator it2 = list.iterator(); it2.hasNext();) {
                    clusterNode.add(new GeneTreeNode(
                            (KeywordSearchResult) it2.next()));
                }
                root.add(clusterNode);
            }
            // setRoot replaces the whole tree and notifies listeners, so the old nodes and their
            // check states are gone.
            setRoot(root);
        }

        List getSelectedSearchResultList() {
            List list = new ArrayList();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
            // Only the gene nodes' own flags are read, walking clusters and then genes in display
            // order.
            for (int i = 0; i < root.getChildCount(); i++) {
                ClusterTreeNode clusterNode = (ClusterTreeNode) root
                        .getChildAt(i);
                for (int j = 0; j < clusterNode.getChildCount(); j++) {
                    GeneTreeNode geneNode = (GeneTreeNode) clusterNode
                            .getChildAt(j);
                    if (geneNode.isSelected()) {
                        list.add(geneNode.getSearchResult());
                    }
                }
            }
            return list;
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        public Class getColumnClass(int column) {
            if (column == 0) {
                return TreeTableModel.class;
            }
            if (column == 1) {
                return Boolean.class;
            }
            return String.class;
        }

        public Object getValueAt(Object node, int column) {
            if (column == 0) {
                // The tree column returns the node itself rather than text.
                return node;
            }
            if (column == 1) {
                if (node instanceof ClusterTreeNode) {
                    return Boolean.valueOf(((ClusterTreeNode) node).isSelected());
                }
                if (node instanceof GeneTreeNode) {
                    return Boolean.valueOf(((GeneTreeNode) node).isSelected());
                }
                // The hidden root, or any other node, reports unchecked.
                return Boolean.FALSE;
            }
            // For the description column, a cluster's text follows the current outgroup flag, and
            // a gene's missing description shows as empty.
            if (node instanceof ClusterTreeNode) {
                return ClusterUtil.getDescription(((ClusterTreeNode) node)
                        .getCluster(), outgroupFlag);
            }
            if (node instanceof GeneTreeNode) {
                KeywordSearchResult result = ((GeneTreeNode) node)
                        .getSearchResult();
                return result.getDescription() == null ? "" : result
                        .getDescription();
            }
            return "";
        }

        public boolean isCellEditable(Object node, int column) {
            // Besides the check column, the tree column is reported editable; setValueAt ignores
            // any value given for it.
            return column == 0 || column == 1;
        }

        public void setValueAt(Object value, Object node, int column) {
            if (column != 1) {
                return;
            }
            // Anything other than Boolean.TRUE clears the check.
            boolean selected = Boolean.TRUE.equals(value);
            // The flag lives on the node, so it lasts only until setSearchResultList builds new
            // nodes.
            if (node instanceof ClusterTreeNode) {
                ((ClusterTreeNode) node).setSelected(selected);
            } else if (node instanceof GeneTreeNode) {
                ((GeneTreeNode) node).setSelected(selected);
            }
            // No change event is fired here, so the table is repainted directly to show the new
            // check.
            treeTable.repaint();
        }
    }
}
