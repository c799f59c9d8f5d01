/*
 * Mode codes and names for tree bars, with one test per code. GRADATION has no display name here.
 * CUMULATIVE shares its value 3 and its name with the cumulative mode in TaxMapTreeBarType.
 */
package cgdp.recog.taxonomy.map;

class TaxTreeBarType {
	
	static final int LINE = 1;
	static final int GRADATION = 2;
	static final int CUMULATIVE = 3;
	
	//------------------------------------------------------------
	static final String NAME_LINE = "Bar";
	static final String NAME_CUMULATIVE = "Cumulative Bar";
	//------------------------------------------------------------
	static boolean isLine(int mode) {
		return (mode == LINE);
	}
	static boolean isGradation(int mode) {
		return (mode == GRADATION);
	}
	static boolean isCumulative(int mode) {
		return (mode == CUMULATIVE);
	}
}
