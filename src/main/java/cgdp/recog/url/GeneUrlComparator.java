package cgdp.recog.url;

import cgdp.recog.util.StringTool;

import java.util.Comparator;

/**
 * A comparator for GeneUrl 
 *
 */

class GeneUrlComparator implements Comparator {

	/**
	 * Compares two GeneUrl by the name, then by the URL template.
	 *
	 * @param first The first GeneUrl.
	 * @param second The second GeneUrl. 
	 * @return Zero if the two GeneUrl are the same.
	 */
	public int compare(Object first, Object second) {

		GeneUrl g1 = (GeneUrl) first;
		GeneUrl g2 = (GeneUrl) second;

		// A GeneUrl with a name sorts after one without; when both names are null or equal, the
		// URL templates decide, and a null template throws.
		if (!StringTool.isNull(g1.getName())
				&& StringTool.isNull(g2.getName())) {
			return 1;
		} else if (StringTool.isNull(g1.getName())
				&& !StringTool.isNull(g2.getName())) {
			return -1;
		} else if (!StringTool.isNull(g1.getName())
				&& !StringTool.isNull(g2.getName())) {
			int result = g1.getName().compareTo(g2.getName());
			if (result != 0) {
				return result;
			}
		}

		return g1.getUrlTemplate().compareTo(g2.getUrlTemplate());
	}
}
