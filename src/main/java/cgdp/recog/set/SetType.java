package cgdp.recog.set;

import cgdp.recog.controltree.ControlTitleType;

/**
 * Type codes of element sets (gene set / cluster set).<br>
 * The values are saved in the set condition conf files.
 */
public class SetType {
	/**
	 * These values are written to the conf files, so changing them breaks reading files already
	 * saved.
	 */
	public static final int GENE_SET = 1;
	public static final int CLUSTER_SET = 2;

	public static boolean isGeneSet(int setType) {
		return setType == GENE_SET;
	}

	public static boolean isClusterSet(int setType) {
		return setType == CLUSTER_SET;
	}

	public static int getFilterControlTitleTypeFromSetType(int setType) {
		if (isGeneSet(setType)) {
			return ControlTitleType.FILTER_GENE_SET;
		}
		// Any type other than GENE_SET, including an unknown value, maps to the cluster title.
		return ControlTitleType.FILTER_CLUSTER_SET;
	}

	public static int getColorControlTitleTypeFromSetType(int setType) {
		if (isGeneSet(setType)) {
			return ControlTitleType.COLOR_GENE_SET;
		}
		return ControlTitleType.COLOR_CLUSTER_SET;
	}

	/**
	 * Filter and colour title types of both kinds map back to their set type.
	 */
	public static int getSetTypeFromControlTitleType(int controlTitleType) {
		if (controlTitleType == ControlTitleType.FILTER_GENE_SET
			|| controlTitleType == ControlTitleType.COLOR_GENE_SET
			|| controlTitleType == ControlTitleType.GENE_SET
			|| controlTitleType == ControlTitleType.GENE_SET_COMBINATION) {
			return GENE_SET;
		}
		// Every other title type, including ones unrelated to sets, is treated as a cluster set.
		return CLUSTER_SET;
	}
}
