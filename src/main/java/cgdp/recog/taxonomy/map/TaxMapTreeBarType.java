/*
 * Integer codes and display names for the single and cumulative bar modes, with one test per code.
 * NO_MODE (-1) matches neither test.
 */
package cgdp.recog.taxonomy.map;

public class TaxMapTreeBarType {
		
	static final int NO_MODE = -1;
	static final int SINGLE_BAR_TYPE = 1;
	static final int CUMULATIVE_BAR_TYPE = 3;
	//------------------------------------------------------------
	static final String NAME_SINGLE_BAR_TYPE = "Single Bar";
	static final String NAME_CUMULATIVE_BAR_TYPE = "Cumulative Bar";
	//------------------------------------------------------------
	
	static boolean isSingleBarType(int mode) {
		return (mode == SINGLE_BAR_TYPE);
	}
	
	static boolean isCumulativeBarType(int mode) {
		return (mode == CUMULATIVE_BAR_TYPE);
	}
	
}
