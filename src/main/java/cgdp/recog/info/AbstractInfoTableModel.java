/*
 * Swing table model base whose subclasses also map a row index to its AbstractInfoTitle.
 */
package cgdp.recog.info;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractInfoTableModel extends AbstractTableModel {

	/**
	 * 指定行の情報種を返す．
	 */
	public abstract AbstractInfoTitle getInfoTitle(int rowIndex);

}
