package cgdp.recog.mapping;

import java.util.Comparator;

/**
 * Sorts MapRecode objects by sequence number, comparing the seqNo strings with
 * ChromosomeNoComparator. Ties are broken by the difference between the two order numbers.
 */
public class MapRecodeComparator implements Comparator {

	private static final ChromosomeNoComparator COMPARATOR = new ChromosomeNoComparator();
	
	public int compare(Object arg1, Object arg2) {
		MapRecode mapRecode1 = (MapRecode)arg1;
		MapRecode mapRecode2 = (MapRecode)arg2;
			
		int result = COMPARATOR.compare(mapRecode1.getSeqNo(), mapRecode2.getSeqNo());
		if(result != 0) {
			return result;
		}
		
		return mapRecode1.getOrderNo() - mapRecode2.getOrderNo();
	}
}
