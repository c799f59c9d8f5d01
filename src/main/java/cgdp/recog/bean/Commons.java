/*
 * Static helpers: a tick interval for an axis of a given length, the complementary colour of an
 * RGB colour, and read access to a stored message string.
 */
package cgdp.recog.bean;

import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;

public class Commons {
	private static final ApplicationLogger logger = new ApplicationLogger(
			Commons.class);
	private static String m_msg;

	/**
	 * Picks a step from a 5-and-1 ladder just below the length, then halves it when three or fewer
	 * whole steps fit and doubles it when seven or more fit; e.g. 3000 picks 500, giving 6 steps,
	 * so it stays 500, while 1200 picks 500, giving 2 steps, so it halves to 250.
	 */
	public static int getInterval(int geneLen) {
		int interval = 5;
		if (geneLen > 1000000000) {
			interval = 500000000;
		} else if (geneLen > 500000000) {
			interval = 100000000;
		} else if (geneLen > 100000000) {
			interval = 50000000;
		} else if (geneLen > 50000000) {
			interval = 10000000;
		} else if (geneLen > 10000000) {
			interval = 5000000;
		} else if (geneLen > 5000000) {
			interval = 1000000;
		} else if (geneLen > 1000000) {
			interval = 500000;
		} else if (geneLen > 500000) {
			interval = 100000;
		} else if (geneLen > 100000) {
			interval = 50000;
		} else if (geneLen > 50000) {
			interval = 10000;
		} else if (geneLen > 10000) {
			interval = 5000;
		} else if (geneLen > 5000) {
			interval = 1000;
		} else if (geneLen > 1000) {
			interval = 500;
		} else if (geneLen > 500) {
			interval = 100;
		} else if (geneLen > 100) {
			interval = 50;
		} else if (geneLen > 50) {
			interval = 10;
		} else if (geneLen > 10) {
			interval = 5;
		}

		// need at least three time tick show for this interval setting
		int intervalLenth = (int) (((double) geneLen) / interval);
		// The step count is truncated, so 3999 over a step of 1000 counts as 3; lengths of 10 or
		// less always end with a step of 2.
		if (intervalLenth <= 3) {
			interval = interval / 2;
		} else if (intervalLenth >= 7) {
			interval = interval * 2;
		}

		return interval;
	}

	public static String getMsg() {
		return m_msg;
	}

    /**
     * 返回颜色c的补色
     * @param c Color 颜色
     * @return Color 补色
     */
    public static Color getComplementaryColor(Color c){
        // Each channel is mirrored within 0 to 255 and alpha is dropped, so the result is always
        // opaque; e.g. (255, 200, 0) becomes (0, 55, 255).
        int red = 255 - c.getRed();
        int green = 255 - c.getGreen();
        int blue = 255 - c.getBlue();
        return new Color(red,green,blue);
    }
}
