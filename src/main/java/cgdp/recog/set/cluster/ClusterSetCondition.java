package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetType;

import java.awt.Color;
import java.util.Iterator;

/**
 * Filter/colour condition made of cluster sets.
 */
public class ClusterSetCondition extends SetCondition {

	public ClusterSetCondition() {
		super();
		setSetType(SetType.CLUSTER_SET);
	}

	/**
	 * Colour of the cluster: the colour of the first colour-active group that the cluster matches,
	 * or null when none matches (the caller then uses the blank colour).
	 *
	 * @param cluster cluster
	 * @param organismCode organism code of the cell
	 * @return colour or null
	 */
	public Color getColor(Cluster cluster, String organismCode) {
		// Groups are tried in list order, so when groups overlap the earlier colour wins. Groups
		// whose colour is inactive are skipped even when they match.
		Iterator iterator = getElementSetGroupList().iterator();
		while (iterator.hasNext()) {
			ElementSetGroup elementSetGroup = (ElementSetGroup) iterator.next();
			if (elementSetGroup.isColorActive() && elementSetGroup.isMatch(cluster, organismCode)) {
				return elementSetGroup.getColor();
			}
		}
		return null;
	}
}
