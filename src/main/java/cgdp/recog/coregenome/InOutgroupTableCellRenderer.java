/*
 * Table cell renderer that centres a string value and colours "IN" and "OUT" cells with font
 * colours from the options table. Selection and disabled states override those colours.
 */
package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class InOutgroupTableCellRenderer extends JLabel implements TableCellRenderer {
	public static final String KEY_INGROUP = "IN";
	public static final String KEY_OUTGROUP = "OUT";
	
	private Color ingroupColor = null;	
	private Color outgroupColor = null;

	/**
	 * Colours are read once here, so option changes made later reach only renderers created
	 * afterwards.
	 */
	public InOutgroupTableCellRenderer() {
		super();
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		OptionTbl optionTbl = OptionTbl.getInstance();
		ingroupColor = ColorUtil.str2Color(optionTbl.getOptionValues().getIngroupFontColor());
		outgroupColor = ColorUtil.str2Color(optionTbl.getOptionValues().getOutgroupFontColor());
	}


	public Component getTableCellRendererComponent(JTable table, Object obj,
			boolean isSelected, boolean hasFocus,
			int row, int column) {
		
		// The cell value is cast to String and compared by equals, so any other text falls back to
		// the table's foreground.
		String val = (String)obj;
		setText(val);

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			if(table.isEnabled()){
				if(val.equals(KEY_INGROUP)){
					setForeground(ingroupColor);
				}else if(val.equals(KEY_OUTGROUP)){
					setForeground(outgroupColor);
				}else{
					setForeground(table.getForeground());
				}
				setBackground(table.getBackground());
			}else{
				setForeground(Color.LIGHT_GRAY);
				setBackground(table.getBackground());
			}
		}

		return this;
	}
	
}
