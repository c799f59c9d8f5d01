/*
 * Indexes organism sets by name in a new HashMap; when two sets share a name, the one later in the
 * list wins.
 */
package cgdp.recog.organism;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrganismSetUtil {

	public static Map createNameOrganismSetMap(List organismSetList) {
		
		Map nameOrganismSetMap = new HashMap();
		
		for (Iterator iter = organismSetList.iterator(); iter.hasNext();) {
			OrganismSet element = (OrganismSet)iter.next();
			
			nameOrganismSetMap.put(element.getName(), element);
		}
		
		return nameOrganismSetMap;
	}
}
