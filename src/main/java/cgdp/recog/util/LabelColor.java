package cgdp.recog.util;

import java.awt.Color;

/**
 * One editable row of LabelColorTable: a fixed label and a changeable colour.
 */
public interface LabelColor {

    /**
     * get Color
     * @return
     */
    public Color getColor();

    /**
     * set Color
     * @param color
     */
    public void setColor( Color color );

    /**
     * get label
     * @return
     */
    public String getLabel();
}
