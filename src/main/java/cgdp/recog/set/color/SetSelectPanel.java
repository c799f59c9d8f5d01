/*
 * Shows a picker with two tables for choosing sets. The source model is filled with the candidate
 * sets for the set type, the target model starts empty, and ListSelectPanel moves rows between
 * them. Cluster-set types get the current project's cluster sets from ClusterSetFacade; any other
 * type gets the gene-set list from GeneSetFacade. Both models display each set by its name and
 * re-sort their lists after every move.
 */
package cgdp.recog.set.color;

import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.ElementSetComparator;
import cgdp.recog.set.SetType;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.util.AbstractListSelectTableModel;
import cgdp.recog.util.ListSelectPanel;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ダイアログ表示を管理する。（テーブル、2テーブル）<br>
 */
public class SetSelectPanel extends JPanel {
	private static final String TEXT_SELECTABLE = "Select gene set from targets";
	   /**
	    * Read by getCandidateElementSetList to choose between cluster and gene sets, so it must be
	    * assigned before createComponents runs.
	    */
	   private int setType;
	private SetTableModel sourceModel;
	private SetTableModel targetModel;		
	private ListSelectPanel listSelectPanel;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @wbp.parser.constructor
	 */
	public SetSelectPanel(int setType) {
		super();
		// Assigned before createComponents because building the source model reads it.
		this.setType = setType;
		createComponents();
	}
	
	/**
	 * コンポーネントを生成する。<br>
	 */
	private void createComponents() {
		JLabel label1 = new JLabel(TEXT_SELECTABLE);
		sourceModel = new SetTableModel();
		targetModel = new SetTableModel();
		// Only the source is filled, so the panel opens with nothing selected.
		sourceModel.setDataList(getCandidateElementSetList());
		listSelectPanel = new ListSelectPanel(sourceModel, targetModel);
		setLayout(new GridBagLayout());
		// The single cell has weight 1.0 in both directions and BOTH fill, so the picker grows
		// with the dialog inside a 10-pixel margin.
		add(listSelectPanel, 
				new GridBagConstraints
					(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
	}
	
	/**
	 * セットリスト内のセットリストを取得する。<br>
	 * @return セットリスト内のセットリスト候補
	 */
	private List getCandidateElementSetList() {
		List candidateElementSetList = new ArrayList();
		if(SetType.isClusterSet(setType)) {
			candidateElementSetList = ClusterSetFacade.getInstance().getClusterSetListCurrentProject();
		} else {
			candidateElementSetList = GeneSetFacade.getInstance().getGeneSetListGlobalCurrectProject();
		}
		return candidateElementSetList;
	}
	
	/**
	 * 1つのセットリストに対するテーブルモデルを管理する。<br>
	 * <br>
	 */
	private class SetTableModel extends AbstractListSelectTableModel {
		
		/**
		 * コンストラクタ<br>
		 */
		public SetTableModel() {
			super();
		}
		
		/**
		 * すべての現在の値の <code>Object</code> を返す。<br>
		 * 
		 * <p>
		 * OVERRIDE : AbstractListSelectTableModel<br>
		 * </p>
		 * 
		 * @param rowIndex 行数
		 * @param columnIndex 列数
		 * @return すべての現在の値の <code>Object</code>
		 */
	    public Object getValueAt(int rowIndex, int columnIndex) {
	    	// Rows must be AbstractElementSet objects, or the cast fails. Every column shows the
	    	// set name.
	    	AbstractElementSet elementSet = (AbstractElementSet)getDataList().get(rowIndex);
	    	return elementSet.getName();
	    }
	    
	    /**
	     * 指定された要素が出現する最初のインデックスを返す。<br>
	     * 
	     * <p>
	     * OVERRIDE : AbstractListSelectTableModel<br>
	     * </p>
	     * 
	     * @param object 
	     * @return 指定された要素が出現する最初のインデックス、リストにこの要素が含まれない場合は -1
	     */
	    public int indexOf(Object object) {
	    	// Uses the list's equals, so it returns the first equal element's index, or -1 when
	    	// the element is absent.
	    	return getDataList().indexOf(object);
	    }
	    
	    /**
	     * selectedList 又は unSelectedList が変化した後の処理を行う。<br>
	     * データリストをソートする。<br>
	     * 
	     * <p>
	     * OVERRIDE : AbstractListSelectTableModel<br>
	     * </p>
	     */
	    protected void removeAfter() {
			// Re-sorting after each move keeps the table in ElementSetComparator order, whatever
			// order the rows were moved in.
			Collections.sort(getDataList(), new ElementSetComparator());
	    }
	    
	    /**
	     * selectedList 又は unSelectedList が変化した後の処理を行う。<br>
	     * データリストをソートする。<br>
	     * 
	     * <p>
	     * OVERRIDE : AbstractListSelectTableModel<br>
	     * </p>
	     */
	    protected void selectAfter() {
			Collections.sort(getDataList(), new ElementSetComparator());
	    }
	}
}
