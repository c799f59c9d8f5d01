/*
 * A Chromosome whose toString joins id, genome and seqNo with colons: id 5, genome g and seqNo 2
 * give "5:g:2".
 */
package cgdp.recog.data;

public class Contig extends Chromosome {
	
	public Contig () {
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getId());
		buf.append(":");
		buf.append(getGenome());
		buf.append(":");
		buf.append(getSeqNo());
		return buf.toString();
	}
}
