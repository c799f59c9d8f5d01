/*
 * Holds the ordered contig-gap entries of one chromosome number plus a separate trailing end gap,
 * which the constructor creates with length zero. The bulk setters for sequence number, organism
 * code and chromosome walk the list and then the end gap, so every record in the group receives
 * the same value. Length sums the entries and the end gap, while the chromosome is read from the
 * first entry.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ContigGapGroup {

	private String chrNo;
	private List contigGapList = new ArrayList();
	private String shape = "linear";

	/**
	 * Kept outside contigGapList, so edits to that list never drop it.
	 */
	private ContigGap endGap;

	public ContigGapGroup() {
		endGap = new ContigGap();
		endGap.setGapLength(0);
	}

	public String getChrNo() {
		return chrNo;
	}

	public void setChrNo(String chrNo) {
		this.chrNo = chrNo;
	}

	public List getContigGapList() {
		return contigGapList;
	}

	public void setContigGapList(List contigGapList) {
		// Stores the given list itself, so later changes to it show here.
		this.contigGapList = contigGapList;
	}

	public boolean isExistContigGap() {
		return !CollectionUtil.isNull(getContigGapList());
	}

	public void addAllContigGapList(List contigGapList) {
		this.contigGapList.addAll(contigGapList);
	}

	/**
	 * Matches by contig id, not by identity, so every listed entry whose id appears among the
	 * given ContigGaps is removed, duplicates included; each given and listed entry must have a
	 * contig.
	 */
	public void removeAllContigGapList(Collection values) {
		Set remove = new HashSet();
		
		Set contigIdSet = getContigIdSet(values);
		for (Iterator it = this.contigGapList.iterator(); it.hasNext(); ) {
			ContigGap contigGap = (ContigGap) it.next();
			Integer contigId = new Integer(contigGap.getContigId());
			if(contigIdSet.contains(contigId)){
				remove.add(contigGap);
			}
		}
		// Removal happens after the loop so the list is not changed while it is iterated.
		this.contigGapList.removeAll(remove);
	}

	private Set getContigIdSet(Collection values) {
		Set contigIdSet = new HashSet();
		for(Iterator it = values.iterator(); it.hasNext(); ){
			ContigGap contigGap = (ContigGap) it.next();	
			contigIdSet.add(new Integer(contigGap.getContigId()));
		}
		return contigIdSet;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public void setSeqNo(String seqNo) {
		for (Iterator it = getContigGapList().iterator(); it.hasNext();) {
			ContigGap contigGap = (ContigGap) it.next();
			contigGap.setSeqNo(seqNo);
		}
		this.endGap.setSeqNo(seqNo);
	}

	public ContigGap getEndGap() {
		return endGap;
	}

	public void setEndGap(ContigGap endGap) {
		this.endGap = endGap;
	}

	public int getEndGapLength() {
		return endGap.getGapLength();
	}

	public void setEndGapLength(int endGapLength) {
		this.endGap.setGapLength(endGapLength);
	}

	public void setOrganismCode(String organismCode) {
		for (Iterator it = getContigGapList().iterator(); it.hasNext();) {
			ContigGap contigGap = (ContigGap) it.next();
			contigGap.setOrganismCode(organismCode);
		}
		getEndGap().setOrganismCode(organismCode);
	}

	public Chromosome getChromosome() {
		// Returns null when CollectionUtil.isNull flags the list.
		if (CollectionUtil.isNull(getContigGapList())) {
			return null;
		}
		ContigGap contigGap = (ContigGap) getContigGapList().get(0);
		return contigGap.getChromosome();
	}

	public void setChromosome(Chromosome chromosome) {
		for (Iterator it = getContigGapList().iterator(); it.hasNext();) {
			ContigGap contigGap = (ContigGap) it.next();
			contigGap.setChromosome(chromosome);
		}
		endGap.setChromosome(chromosome);
	}

	public void clearChromosome() {
		for (Iterator it = getContigGapList().iterator(); it.hasNext();) {
			ContigGap contigGap = (ContigGap) it.next();
			contigGap.clearChromosome();
		}
		endGap.clearChromosome();
	}

	public int getLength() {
		int length = 0;
		for(Iterator it = getContigGapList().iterator(); it.hasNext();){
			ContigGap contigGap = (ContigGap) it.next();
			length += contigGap.getLength();
		}	
		// Example: entries of 600 and 300 plus an end gap of 50 give 950.
		length += endGap.getLength();
		return length;
	}
}
