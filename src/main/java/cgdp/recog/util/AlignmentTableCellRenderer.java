/*
 * Default table cell renderer with a fixed horizontal alignment, given as a SwingConstants value.
 */
package cgdp.recog.util;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * 水平方向の配置を指定できるセルレンダラ。
 */
public class AlignmentTableCellRenderer extends DefaultTableCellRenderer {

	public AlignmentTableCellRenderer(int horizontalAlignment) {
		super();
		setHorizontalAlignment(horizontalAlignment);
	}
}
