/*
 * Maps a value to a bar color using fixed upper bounds checked in order. For example, 0.15 is
 * above 0.1 and at most 0.2, so it is yellow; anything above 0.3 is dark red.
 */
package cgdp.recog.taxonomy.map;

import java.awt.Color;

public class TaxTreeBarColor {

	public static Color getColor(double value) {
		Color color;
		if (value <= 0.005) {
            color = Color.green.darker();
		} else if (value <= 0.1) {
			color = new Color(148, 215, 82);		
		} else if (value <= 0.2) {
			color = Color.yellow;
		} else if (value <= 0.3) {
			color = Color.orange;	
		} else {
            color = Color.red.darker();
		}
		return color;
	}
	
}
