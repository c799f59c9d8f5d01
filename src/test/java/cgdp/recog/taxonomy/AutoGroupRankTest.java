package cgdp.recog.taxonomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.RankComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The rank rules that Auto Ingroup/Outgroup rest on: a taxonomy node lies below the "Rank for
 * auto-selection" (so a lineage without that rank is grouped at its last ranked ancestor), and
 * the rank combo lists ranks from the highest down.
 */
public class AutoGroupRankTest {

	/**
	 * These nodes differ only in rank, so each result below turns on the rank alone.
	 */
	private static TaxonomyTreeNode node(String rank) {
		return new TaxonomyTreeNode(1, "node", "X", rank, 1, 1, 1);
	}

	@Test
	public void nodesBelowTheRankForAutoSelection() {
		assertTrue(node("order").isMinRank("class"));
		assertTrue(node("genome").isMinRank("species"));
		assertFalse(node("phylum").isMinRank("class"));
		assertFalse(node("superkingdom").isMinRank("genus"));
		// The test is strict: a node at the rank for auto-selection is not below it.
		assertFalse(node("class").isMinRank("class"));
		// "no rank" nodes (the root among them) are passed through, never taken as below
		assertFalse(node("no rank").isMinRank("class"));

		// The input is shuffled so that the order checked comes from the comparator, not from the
		// list.
		List ranks = new ArrayList(Arrays.asList("species", "class", "genus", "order", "family"));
		Collections.sort(ranks, new RankComparator(1));
		assertEquals(Arrays.asList("class", "order", "family", "genus", "species"), ranks);
	}
}
