/*
 * Derives one comparable value of a property for a cluster from a map keyed by Cluster objects. A
 * plain cluster gives its own value. A SuperCluster first narrows its sub-clusters to those whose
 * entry holds the condition's title, then takes the maximum, minimum, median or average, as the
 * condition requests.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiInfoManager;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.MultiValueCondition;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MapUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClusterInfoMultiInfoManager extends AbstractMultiInfoManager {

	public static Comparable getValue(MultiInfoCondition condition, Cluster cluster, Map infoMap) {

		return getValue(condition, condition.getInfoTitle(), cluster, infoMap);
	}

	public static Comparable getRepresentativeValue(MultiValueCondition condition,
			Cluster cluster, Comparator comparator, Map infoMap) {
		return getRepresentativeValue(condition, condition.getInfoTitle(), cluster, comparator,
				infoMap);
	}

	public static Comparable getRepresentativeValue(MultiValueCondition condition,
			AbstractInfoTitle title, Cluster cluster, Comparator comparator, Map infoMap) {

		// Anything that is not a SuperCluster skips aggregation and reads its own value.
		if (!(cluster instanceof SuperCluster)) {
			return getValue(condition, title, cluster, infoMap);
		}

		Comparable value = null;

		List clusterList = getClusterListHasPropertyList(((SuperCluster) cluster)
				.getSubClusterList(), (ClusterInfoTitle) condition.getInfoTitle(), infoMap);

		// Null is returned when no sub-cluster holds the title, whatever the mode, average
		// included.
		if (CollectionUtil.isNull(clusterList)) {
			return value;
		}

		if (condition.isMultiElementMax()) {
			value = getValue(condition, title, (Cluster) Collections.max(clusterList, comparator),
					infoMap);
		} else if (condition.isMultiElementMin()) {
			value = getValue(condition, title, (Cluster) Collections.min(clusterList, comparator),
					infoMap);
		} else if (condition.isMultiElementMedian()) {
			Collections.sort(clusterList, comparator);

			int size = clusterList.size();
			
			// With an even count and a numeric title, the two middle values are averaged: for 4
			// sorted sub-clusters indices 1 and 2 are used, so values 2 and 6 give Float 4.0. If
			// one of them is null the other is used alone; if both are null the result stays null.
			if (size % 2 == 0 && title.isNumeric()) {
				int lowIndex = (int) (size / 2.0) - 1;
				lowIndex = (lowIndex < 0 ? 0 : lowIndex);
				
				int highIndex = (int) (size / 2.0); 
				
				Cluster c1 = (Cluster) clusterList.get(lowIndex);
				Cluster c2 = (Cluster) clusterList.get(highIndex);
				
				Number v1 = (Number) getValue(condition, title, c1, infoMap);
				Number v2 = (Number) getValue(condition, title, c2, infoMap);
				
				if (v1 != null && v2 != null) {
					value = new Float((v1.doubleValue() + v2.doubleValue()) / 2);
				} else if (v1 != null && v2 == null) {
					value = new Float(v1.doubleValue());
				} else if (v1 == null && v2 != null){
					value = new Float(v2.doubleValue());
				}
				
			} else {
				// An odd count takes the middle element, for 5 index 2. An even count with a
				// non-numeric title takes the upper middle, for 4 index 2.
				value = getValue(condition, title, (Cluster) clusterList.get((int) (size / 2.0)),
						infoMap);
			}
		} else if (condition.isMultiElementAve()) {
			// The average covers every sub-cluster of the original cluster, not just the filtered
			// list, which here only decides the early null return.
			List valueList = getValueList(condition, title, cluster, infoMap);
			if (CollectionUtil.isNull(valueList)) {
				value = null;
			} else {
				value = new Float(CollectionUtil.average(valueList));
			}
		}

		return value;
	}

	public static Comparable getValue(MultiInfoCondition condition, AbstractInfoTitle title,
			Cluster cluster, Map infoMap) {
		if (MapUtil.isNull(infoMap)) {
			return null;
		}

		// Looks up the entry by the Cluster object itself and extracts with the title argument,
		// not the condition's title.
		return getValue(condition, title, (AbstractInfo) infoMap.get(cluster));
	}

	private static List getClusterListHasPropertyList(List clusterList, ClusterInfoTitle title,
			Map infoMap) {
		List propertyClusterList = new ArrayList();

		Iterator it = clusterList.iterator();
		while (it.hasNext()) {
			Cluster cluster = (Cluster) it.next();
			ClusterInfo info = (ClusterInfo) infoMap.get(cluster);
			if (info == null) {
				continue;
			}
			if (!info.containsTitle(title)) {
				continue;
			}
			propertyClusterList.add(cluster);
		}

		return propertyClusterList;
	}

	private static List getValueList(MultiValueCondition condition, AbstractInfoTitle title,
			Cluster cluster, Map infoMap) {
		List valueList = new ArrayList();

		if (!(cluster instanceof SuperCluster)) {
			Comparable value = getValue(condition, title, cluster, infoMap);
			if (value != null) {
				valueList.add(value);
			}
			return valueList;
		}

		Iterator it = ((SuperCluster) cluster).getSubClusterList().iterator();
		while (it.hasNext()) {
			Cluster subCluster = (Cluster) it.next();
			// Reads each sub-cluster's own getInfo for the condition's title instead of using
			// infoMap, and keeps only non-null values.
			Comparable v = getValue(condition, title, subCluster.getInfo((ClusterInfoTitle) condition
					.getInfoTitle()));
			if (v != null) {
				valueList.add(v);
			}
		}

		return valueList;
	}
}
