/*
 * Orders contigs by seqNo, numerically when both values parse as ints, so "2" sorts before "10";
 * if either does not parse, the raw strings are compared instead.
 */
package cgdp.recog.data;

import java.util.Comparator;

public class ContigComparator implements Comparator {

	public ContigComparator() {
	}

	@Override
	public int compare(Object o1, Object o2) {
		Contig c1 = (Contig) o1;
		Contig c2 = (Contig) o2;
		try {
			int i1 = Integer.parseInt(c1.getSeqNo());
			int i2 = Integer.parseInt( c2.getSeqNo() );
			return i1 - i2;
		}
		catch (NumberFormatException e)
		{
			// non-numeric sequence numbers are compared as strings
		}
		return c1.getSeqNo().compareTo(c2.getSeqNo());
	}

}
