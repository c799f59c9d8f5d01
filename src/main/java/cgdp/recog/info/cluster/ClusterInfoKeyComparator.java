/*
 * Orders cluster ids, or ClusterInfo rows by their TITLE_ID value, in the way set by the info
 * type. The all type and unknown types use string order, hom-cluster and cluster ids use numeric
 * order, and sub-cluster ids of the form "n.m" compare n first, then m.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.util.StringTool;

import java.util.Comparator;
import java.util.Vector;

public class ClusterInfoKeyComparator implements Comparator {

	/**
	 * The initial value is always replaced by the constructor.
	 */
	private int infoType = 3;

	public ClusterInfoKeyComparator(int infoType) {
		this.infoType = infoType;
	}

	public int compare(Object o1, Object o2) {
		// Only o1 is type-tested, so both arguments must be of the same kind.
		if (o1 instanceof ClusterInfo) {
			ClusterInfo ci1 = (ClusterInfo) o1;
			ClusterInfo ci2 = (ClusterInfo) o2;
			return compareKey((String) ci1.getInfo(ClusterInfoTitle.TITLE_ID), (String) ci2
					.getInfo(ClusterInfoTitle.TITLE_ID));
		} else {
			return compareKey((String) o1, (String) o2);
		}

	}

	private int compareKey(String key1, String key2) {
		if (ClusterInfoType.isAll(this.infoType)) {
			return key1.compareTo(key2);
		} else if (ClusterInfoType.isHomCluster(this.infoType) || ClusterInfoType.isCluster(this.infoType)) {
			return Integer.parseInt(key1) - Integer.parseInt(key2);
		} else if (ClusterInfoType.isSubCluster(this.infoType)) {
			// Example: "10.2" against "9.5" compares 10 with 9 and returns a positive value, where
			// string order would put "10.2" first.
			Vector vec1 = StringTool.splitString(key1, ".");
			int num1 = Integer.parseInt((String) vec1.get(0));
			int sub1 = Integer.parseInt((String) vec1.get(1));

			Vector vec2 = StringTool.splitString(key2, ".");
			int num2 = Integer.parseInt((String) vec2.get(0));
			int sub2 = Integer.parseInt((String) vec2.get(1));

			int ret = num1 - num2;
			if (ret != 0) {
				return ret;
			} else {
				return sub1 - sub2;
			}
		} else {
			return key1.compareTo(key2);
		}
	}
}
