/*
 * Loads an organism's contigs through ContigImporter into a TreeMap keyed by contig id as a
 * string. A comparator that parses each key orders the entries numerically. Both constructors
 * install the same comparator, and read must be called to fill the table.
 */
package cgdp.recog.data;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ContigTbl extends TreeMap {

	private static final ApplicationLogger logger = new ApplicationLogger(ContigTbl.class);

	private Organism organism;
	
	public ContigTbl(String organismCode) {
		//キーをint型として扱う
		super (new Comparator () {
			public int compare(Object o1, Object o2) {
				// Keys must be numeric strings: "2" sorts before "10", and a non-numeric key
				// throws NumberFormatException on put or lookup.
				return Integer.parseInt((String) o1) - Integer.parseInt((String) o2);
			}
		}
		);
		organism = OrganismUtil.getOrganism(organismCode);
	}
	
	public ContigTbl(Organism organism) {
		//キーをint型(NO)として扱う
		super (new Comparator () {
			public int compare(Object o1, Object o2) {
				return Integer.parseInt((String) o1) - Integer.parseInt((String) o2);
			}
		}
		);
		this.organism = organism;
	}

	public void read() throws Exception {
		List chromosomeList = new ArrayList();
		ContigImporter contigImporter = new ContigImporter(organism.getOrganismCode());
		contigImporter.execute();
		chromosomeList.addAll(contigImporter.getContigList());
		for (Iterator i = chromosomeList.iterator(); i.hasNext();) {
			Contig contig = (Contig) i.next();
			// A later contig with the same id replaces the earlier one.
			put(String.valueOf(contig.getId()), contig);
		}
	}

	public String getOrganismCode() {
		return organism.getOrganismCode();
	}
	
}
