package cgdp.recog.bean;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;

/**
 * Answers the tree window's questions from the program: in-group from the open cluster table,
 * the in/out-group colours of the options (taxonomy tree font colours), species colours from the
 * organism colours (null when an organism has none).
 */
class RecogQuery implements RecogQueryImpl {

	private ClusterTbl clusterTbl;

	RecogQuery(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/**
	 * The colours are read from the option table on every call, so a changed option takes effect
	 * without rebuilding this object.
	 */
	public String getInGroupColor() {
		return OptionTbl.getInstance().getOptionValues().getIngroupFontColor();
	}

	public String getOutGroupColor() {
		return OptionTbl.getInstance().getOptionValues().getOutgroupFontColor();
	}

	public boolean isInGroup(String spid) {
		return clusterTbl.isIngroup(spid);
	}

	public String getSpeciesColor(String spid) {
		// The cast assumes the colour table holds a String for each species id.
		return (String) ColorTbl.getInstance().get(spid);
	}
}
