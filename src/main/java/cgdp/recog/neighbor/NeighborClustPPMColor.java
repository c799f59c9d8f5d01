/*
 * Maps neighbor-group ids to display colors. Id -1 takes the organism's blank color, and every
 * other id cycles through the color list in the options. Also supplies the twelve built-in colors,
 * either as strings or as Color objects, for default option values.
 */
package cgdp.recog.neighbor;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Neighbor Cluster{@link PPMColor}.
 * 
 */
public class NeighborClustPPMColor {

	private static final String[] COLOR_STRINGS = {
		"#ff8888", "#88ffff", "#ffff88", 
		"#8888ff", "#ff88ff", "#88ff88", 
		"#ffcc88", "#ff88cc", "#88ffcc", 
		"#ccff88", "#cc88ff", "#88ccff"};

	/**
	 * color.
	 * 
	 * @return color.
	 */
	public static Color getColor(int groupId, String organismCode) {
		// -1 marks a gene that belongs to no neighbor group.
		if (groupId == -1) {
			return ColorFacade.getInstance().getBlankColor(organismCode);
		}
		
		List colorPatternList = OptionTbl.getInstance().getOptionValues().getNeighborColorPatternList();
		// The modulo wraps ids past the list end. With the twelve default colors, group 13 uses
		// index 1, the same color as group 1.
		return ColorUtil.str2Color((String) colorPatternList.get(groupId % colorPatternList.size()));
	}
	
	public static List getDefaultColorStrPatternList() {
		List patternList = new ArrayList();
		for (int i = 0; i < COLOR_STRINGS.length; i++) {
			patternList.add(COLOR_STRINGS[i]);
		}
		return patternList;
	}
	
	/**
	 * get default color pattern list.
	 * @return default colors.
	 */
	public static List getDefaultColorPatternList() {
		List patternList = new ArrayList();
		for (int i = 0; i < COLOR_STRINGS.length; i++) {
			patternList.add(ColorUtil.str2Color(COLOR_STRINGS[i]));
		}
		return patternList;
	}
}
