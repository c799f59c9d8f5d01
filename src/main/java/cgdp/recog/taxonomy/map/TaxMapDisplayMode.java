package cgdp.recog.taxonomy.map;

/**
 * This class represents Taxonomy mapping action mode or view mode.
 */
class TaxMapDisplayMode {
	/**
	 * NO_MODE is neither action nor view, so isAction and isView both return false for it.
	 */
	static final int NO_MODE = -1;
	static final int ACTION_MODE = 1;
	static final int VIEW_MODE = 2;
	static final String NAME_ACTION_MODE = "Action Mode";
	static final String NAME_VIEW_MODE = "View Mode";

	static boolean isAction(int mode) {
		return mode == ACTION_MODE;
	}

	static boolean isView(int mode) {
		return mode == VIEW_MODE;
	}
}
