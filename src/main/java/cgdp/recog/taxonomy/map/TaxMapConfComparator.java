/*
 * Orders taxonomy mapping settings by name, using case-sensitive String.compareTo.
 */
package cgdp.recog.taxonomy.map;

import java.util.Comparator;

public class TaxMapConfComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		// Anything that is not a TaxMapConf fails here with ClassCastException, and a null name
		// throws.
		TaxMapConf taxMapConf1 = (TaxMapConf)o1;
		TaxMapConf taxMapConf2 = (TaxMapConf)o2;
		return taxMapConf1.getName().compareTo(taxMapConf2.getName());
	}
}
