/*
 * Defines three integer codes (1, 2, 3), with predicates that each test a value for exact equality
 * with one code; any other value matches none of them.
 */
package cgdp.recog.align;

class DirArrangeType {
	static final int POSITIVE = 1;
	static final int CONSENSUS_ORTHOLOG = 2;
	static final int REFERENCE_GENOME = 3;
	
	static final boolean isPositive(int i){
		if(i == POSITIVE) return true;
		return false;
	}
	
	static final boolean isConsensusOrtholog(int i){
		if(i == CONSENSUS_ORTHOLOG) return true;
		return false;		
	}
	
	static final boolean isReffernceGenome(int i){
		if(i == REFERENCE_GENOME) return true;
		return false;		
	}
}
