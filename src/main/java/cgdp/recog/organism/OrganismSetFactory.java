/*
 * Builds a set named "All" from the organisms that OrganismUtil resolves for the given codes; the
 * private constructor leaves only this static factory.
 */
package cgdp.recog.organism;

import java.util.Collection;
import java.util.List;

public class OrganismSetFactory {
	private OrganismSetFactory() {

	}

	public static final OrganismSet createAllOrganismSet(Collection organsimCodeList) {
		List organismList = OrganismUtil.getOrganismList(organsimCodeList);
		OrganismSet organismSet = new OrganismSet();
		organismSet.setOrganismList(organismList);
		organismSet.setName("All");


		return organismSet;
	}

}
