/*
 * Pairs an optional contig record with a required gap record that stands next to it in a
 * chromosome layout. The bulk setters copy sequence number, organism code and chromosome to both
 * records and skip the contig when it is absent. The gap record must exist before they are called,
 * and setGapLength creates it on demand.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;

public class ContigGap {

	private MapRecode contigMapRecode;
	private MapRecode gapMapRecode;

	public void setContigMapRecode(MapRecode contigMapRecode) {
		this.contigMapRecode = contigMapRecode;
	}

	public MapRecode getContigMapRecode() {
		return contigMapRecode;
	}

	public void setGapMapRecode(MapRecode gapMapRecode) {
		this.gapMapRecode = gapMapRecode;
	}

	public MapRecode getGapMapRecode() {
		return gapMapRecode;
	}

	public boolean isExistContig() {
		return getContigMapRecode() != null;
	}

	/**
	 * Contig accessors require a contig record, so call isExistContig first, since a gap-only
	 * entry has none.
	 */
	public int getContigId() {
		return getContigMapRecode().getContig().getId();
	}

	public String getContigName() {
		return getContigMapRecode().getContig().getDisplayName();
	}

	public int getContigLength() {
		return getContigMapRecode().getLength();
	}

	public int getContigDirection() {
		return getContigMapRecode().getDirection();
	}

	public String getDisplayDirection() {
		return getContigMapRecode().getGeneDirection().getDisplayDirection();
	}

	public void setDisplayDirection(String displayDirection) {
		getContigMapRecode().getGeneDirection().setDisplayDirection(
				displayDirection);
	}

	public int getLength() {
		// Gap length plus contig length when a contig exists; a gap of 100 and a contig of 500
		// give 600.
		int length = getGapLength();
		if (getContigMapRecode() != null) {
			length += getContigMapRecode().getLength();
		}
		return length;
	}

	public int getGapLength() {
		return getGapMapRecode().getLength();
	}

	public void setGapLength(int gapLength) {
		if (getGapMapRecode() == null) {
			// Creates the gap record lazily, so a fresh ContigGap becomes usable after this call.
			setGapMapRecode(MapRecode.createGapMapRecode());
		}
		getGapMapRecode().setTo(gapLength);
		getGapMapRecode().setFrom(1);
	}

	public void setSeqNo(String seqNo) {
		getGapMapRecode().setSeqNo(seqNo);
		if (getContigMapRecode() != null) {
			getContigMapRecode().setSeqNo(seqNo);
		}
	}

	public void setOrganismCode(String organismCode) {
		getGapMapRecode().setOrganismCode(organismCode);
		if (getContigMapRecode() != null) {
			getContigMapRecode().setOrganismCode(organismCode);
		}
	}

	/**
	 * Only the contig record is consulted, so a gap-only entry cannot answer here.
	 */
	public Chromosome getChromosome() {
		return getContigMapRecode().getChromosome();
	}

	public void setChromosome(Chromosome chromosome) {
		if (getContigMapRecode() != null) {
			getContigMapRecode().setChromosome(chromosome);
		}
		getGapMapRecode().setChromosome(chromosome);
	}

	public void clearChromosome() {
		if (getContigMapRecode() != null) {
			getContigMapRecode().setChromosome(null);
		}
		getGapMapRecode().setChromosome(null);
	}
}
