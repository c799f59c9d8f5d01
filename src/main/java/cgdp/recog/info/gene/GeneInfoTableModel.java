package cgdp.recog.info.gene;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * 遺伝子情報をテーブルで表示するためにモデルです。
 */
public class GeneInfoTableModel extends AbstractTableModel {

	/**
	 * 遺伝子情報項目リスト
	 */
	private List geneInfoTitleList = new ArrayList();
	
	/**
	 * 遺伝子情報リスト
	 */
	private List geneInfoList = new ArrayList();
	
	/**
	 * コンストラクタです。
	 * 
	 * 引数で渡された遺伝子情報項目リストのみでオブジェクトを生成し、遺伝子情報リストは空のリストにします。
	 * 
	 * @param infoTitleList 遺伝子情報項目リスト
	 */
	public GeneInfoTableModel(List infoTitleList){
		this.geneInfoTitleList = infoTitleList;
	}
	
	/**
	 * コンストラクタです。
	 * 
	 * 引数で渡された遺伝子情報項目リストと遺伝子情報リストで
	 * オブジェクトを生成します。
	 * 
	 * @param infoTitleList 遺伝子情報項目リスト
	 * @param infoList 遺伝子情報リスト
	 */
	public GeneInfoTableModel(List infoTitleList,List infoList){
		this.geneInfoTitleList = infoTitleList;
		this.geneInfoList = infoList;
	}
	
	/**
	 * 遺伝子情報リストを指定のリストで上書きします。<br>
	 * このメソッドはテーブルをリフレッシュするメソッドとして使用します。
	 * 
	 * @param infoList 遺伝子情報リスト
	 */
	public void setGeneInfoList(List infoList){
		
		this.geneInfoList = infoList;
		
		this.fireTableDataChanged();
	}
	
	/**
	 * 現在保持している遺伝子情報リストを返します。
	 * 
	 * @return 遺伝子情報リスト
	 */
	public List getGeneInfoList(){
		return geneInfoList;
	}
	
	/**
	 * 現在保持している遺伝子情報項目リストを返します。
	 * 
	 * @return 遺伝子情報項目リスト
	 */
	public List getGeneInfoTitleList(){
		return geneInfoTitleList;
	}
	
	/**
	 * テーブルのカラム(コラム)数を返します。<br>
	 * 保持している遺伝子情報項目リストのサイズ分だけのカラム数を返します。
	 * 
	 * @return カラム数
	 */
	public int getColumnCount() {
		return geneInfoTitleList.size();
	}

	/**
	 * テーブルのカラム名を返します。<br>
	 * 指定のインデックスに対応する遺伝子情報項目を取得して、その項目名を返します。
	 * 
	 * @return カラム名
	 */
	public String getColumnName(int column) {
		return ((GeneInfoTitle)geneInfoTitleList.get(column)).getName();
	}
	 
	/**
	 * テーブルの行数を返します。<br>
	 * 保持している遺伝子情報リストのサイズ分だけの行数を返します。
	 * 
	 * @return 行数
	 */
	public int getRowCount() {
		return geneInfoList.size();
	}

	/**
	 * Numeric single-value titles sort and render as Float; every other title is treated as text.
	 */
	public Class getColumnClass(int column){
		GeneInfoTitle title = (GeneInfoTitle)geneInfoTitleList.get(column);
		if(title.isNumeric() && !title.isMulti()){
			return Float.class;
		}else{
			return String.class;
		}
	}
	
	/**
	 * 指定のカラム、ロウに対応するオブジェクトを返します。<br>
	 * 指定のカラムに対応する遺伝子情報項目の値を返します。
	 * 
	 * @param rowIndex ロウインデックス
	 * @param columnIndex カラムインデックス
	 * 
	 * @return オブジェクト
	 */
	public Object getValueAt(int rowIndex, int columnIndex){
		GeneInfoTitle title = (GeneInfoTitle)geneInfoTitleList.get(columnIndex);
		return ((GeneInfo)geneInfoList.get(rowIndex)).getInfo(title);
	}
	/**
	 * 引数で渡されたインデックスに対応する遺伝子情報を削除します。
	 * 
	 * @param rows テーブルインデックス
	 */	
	public void remove(int[] rows) {
		// Rows are gathered into a set before removal so the indices are not shifted mid-loop.
		// removeAll also drops equal duplicates that were not selected.
		Set removeGeneInfoSet = new HashSet();
		for(int i=0;i<rows.length;i++){
			removeGeneInfoSet.add(geneInfoList.get(rows[i]));
		}
		geneInfoList.removeAll(removeGeneInfoSet);
		fireTableDataChanged();
	}
}
