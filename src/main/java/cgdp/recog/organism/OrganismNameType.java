package cgdp.recog.organism;

/**
 * Display form of organism names (saved as #ORGANISM_NAME_TYPE in .coaln files).
 * 1: full organism name, 2: abbreviation.
 */
public class OrganismNameType {

	/**
	 * These numbers are written to saved files, so changing them changes how existing files read
	 * back.
	 */
	public static final int NORMAL = 1;
	public static final int ABBREV = 2;

	public static boolean isOrganismNameTypeNormal(int type) {
		return type == NORMAL;
	}

	public static boolean isOrganismNameTypeAbbrev(int type) {
		return type == ABBREV;
	}
}
