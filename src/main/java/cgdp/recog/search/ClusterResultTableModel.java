/*
 * Keeps two parallel lists, the results and one Boolean per row, which setSearchResultList
 * rebuilds together so that index i of one matches index i of the other. The table edits only the
 * check column through setValueAt, and getSelectedSearchResultList reads the checks back in row
 * order. Description cells are returned as FuncCat objects rather than strings, so the renderer
 * for that class can color them.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FunctionColorUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * キーワード検索結果のテーブルモデルである。1行1遺伝子。
 * <p>
 * 列は選択、クラスタ番号、遺伝子、クラスタの説明、遺伝子の説明。説明はクラスタの機能カテゴリの色で表示する。
 * </p>
 */
public class ClusterResultTableModel extends AbstractTableModel {

    /**
     * Indexes here must match the column cases in getValueAt and getColumnClass.
     */
    private static final String[] COLUMN_NAMES = { "", "Cluster", "Gene",
            "Cluster Description", "Gene Description" };

    /** 検索結果(KeywordSearchResult のリスト) */
    private List searchResultList = new ArrayList();

    /** 選択状態 */
    private List selectedList = new ArrayList();

    /** アウトグループ表示か */
    private boolean outgroupFlag;

    public ClusterResultTableModel() {
    }

    public void setSearchResultList(List searchResultList, boolean outgroupFlag) {
        // A null list is replaced by an empty one, so getRowCount returns 0 instead of failing.
        this.searchResultList = searchResultList == null ? new ArrayList()
                : searchResultList;
        this.outgroupFlag = outgroupFlag;
        // Every new result set starts fully unchecked, and earlier checks are dropped even for
        // results that appear again.
        this.selectedList = new ArrayList();
        for (int i = 0; i < this.searchResultList.size(); i++) {
            selectedList.add(Boolean.FALSE);
        }
        fireTableDataChanged();
    }

    /**
     * チェックされている検索結果を取得する。
     * 
     * @return 検索結果のリスト
     */
    public List getSelectedSearchResultList() {
        List list = new ArrayList();
        for (int i = 0; i < searchResultList.size(); i++) {
            // Boolean.TRUE.equals treats anything other than TRUE as unchecked.
            if (Boolean.TRUE.equals(selectedList.get(i))) {
                list.add(searchResultList.get(i));
            }
        }
        return list;
    }

    public int getRowCount() {
        return searchResultList.size();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public Class getColumnClass(int column) {
        if (column == 0) {
            return Boolean.class;
        }
        // Columns 3 and 4 both report FuncCat, matching the objects built by createFuncCat.
        if (column >= 3) {
            return FuncCat.class;
        }
        return String.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            // A null or non-Boolean value is stored as FALSE rather than kept.
            selectedList.set(row, Boolean.valueOf(Boolean.TRUE.equals(value)));
            fireTableCellUpdated(row, column);
        }
    }

    public Object getValueAt(int row, int column) {
        KeywordSearchResult result = (KeywordSearchResult) searchResultList
                .get(row);
        Cluster cluster = result.getCluster();
        switch (column) {
        case 0:
            return selectedList.get(row);
        case 1:
            return cluster.getDisplayClusterId();
        case 2:
            String gene = result.getOrganismCode() + ":" + result.getLocusTag();
            // The name is appended only when present and not the text "null", so locus tag 0001 of
            // organism ABC with gene name geneA shows as ABC:0001 geneA, and as ABC:0001 when the
            // name is missing.
            if (result.getGeneName() != null && !"null".equals(result.getGeneName())) {
                gene += " " + result.getGeneName();
            }
            return gene;
        case 3:
            return createFuncCat(cluster, ClusterUtil.getDescription(cluster,
                    outgroupFlag));
        default:
            return createFuncCat(cluster, result.getDescription() == null ? ""
                    : result.getDescription());
        }
    }

    /**
     * Both description columns take their category, and therefore their color, from the cluster
     * under the current outgroup flag; only the displayed text differs.
     */
    private FuncCat createFuncCat(Cluster cluster, String name) {
        String functionCategoryNo = ClusterUtil.getFunctionCategoryNo(cluster,
                outgroupFlag);
        FuncCat funcCat = new FuncCat();
        funcCat.setFunctionCategoryNo(functionCategoryNo);
        funcCat.setColor(FunctionColorUtil.getFuncCatColorString(functionCategoryNo));
        funcCat.setName(name);
        return funcCat;
    }
}
