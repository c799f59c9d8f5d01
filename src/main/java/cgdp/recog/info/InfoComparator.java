/*
 * Sorts AbstractInfo objects by their values for a list of titles, checking title by title and
 * returning the first non-zero difference. Later titles serve only as tie-breakers.
 */
package cgdp.recog.info;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class InfoComparator implements Comparator {
	
	private List infoTitleList;

	public InfoComparator(AbstractInfoTitle infoTitle){
		this.infoTitleList = new ArrayList();
		this.infoTitleList.add(infoTitle);
	}
	public InfoComparator(List infoTitleList){
		// The list is kept by reference, so changes to it alter later comparisons.
		this.infoTitleList = infoTitleList;
	}
	public int compare(Object a, Object b) {
		AbstractInfo infoA = (AbstractInfo)a;
		AbstractInfo infoB = (AbstractInfo)b;
		for( Iterator i = this.infoTitleList.iterator(); i.hasNext(); ){
			AbstractInfoTitle infoTitle = (AbstractInfoTitle)i.next();
			Comparable objA = (Comparable)infoA.getInfo(infoTitle);
			Comparable objB = (Comparable)infoB.getInfo(infoTitle);
			// Null values sort before non-null ones; when both are null they count as equal, and
			// the next title decides.
			if( objA == null && objB != null ){
				return -1;
			}else if( objA != null && objB == null ){
				return 1;
			}else if( objA != null && objB != null ){
				int order = objA.compareTo(objB);
				if( order != 0 ){
					return order;
				}
			}
		}
		return 0;
	}

}
