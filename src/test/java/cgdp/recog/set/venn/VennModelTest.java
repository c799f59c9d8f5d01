/*
 * Builds gene sets in memory and checks VennModel. initElementSetList numbers the regions by a bit
 * mask, where bit i is set inside set i, and getRegionElementList returns the genes of one region.
 * Chosen regions turn into a SetCondition through createSetCondition and back into a selection
 * through updateBySetCondition.
 */
package cgdp.recog.set.venn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Venn regions of gene sets give the right elements, through the first-commit set combination
 * code (ElementSetGroup, AbstractElementSetFacade, GeneSet.intersect/subtract).
 */
public class VennModelTest {

	/**
	 * All genes share organism "eco", so the locus tag alone tells them apart.
	 */
	private static GeneSet geneSet(String name, String[] locusTags) {
		GeneSet set = new GeneSet(name, "Global", 0);
		List genes = new ArrayList();
		for (int i = 0; i < locusTags.length; i++) {
			genes.add(new GeneInfo("eco", locusTags[i]));
		}
		set.setElementList(genes);
		return set;
	}

	/**
	 * A TreeSet sorts the tags and drops duplicates, so results compare regardless of order.
	 */
	private static Set locusTags(List geneInfoList) {
		Set set = new TreeSet();
		for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
			set.add(((GeneInfo) it.next()).getLocusTag());
		}
		return set;
	}

	@Test
	public void regionsOfTwoSetsHoldTheRightGenes() {
		GeneSet a = geneSet("A", new String[]{"g1", "g2", "g3"});
		GeneSet b = geneSet("B", new String[]{"g3", "g4"});
		VennModel model = new VennModel();
		model.initElementSetList(Arrays.asList(new Object[]{a, b}));

		// bit 0 = inside A, bit 1 = inside B
		assertEquals("[g1, g2]", locusTags(model.getRegionElementList(1, null)).toString());
		// 2 is B only, giving g4; 3 is both sets, giving the shared g3.
		assertEquals("[g4]", locusTags(model.getRegionElementList(2, null)).toString());
		assertEquals("[g3]", locusTags(model.getRegionElementList(3, null)).toString());

		// the three inner regions are chosen at first, the outside is not
		assertTrue(model.isSelectedRegion(1) && model.isSelectedRegion(2) && model.isSelectedRegion(3));
		// Pattern 0 is outside every set.
		assertFalse(model.isSelectedRegion(0));
	}

	@Test
	public void chosenRegionsMakeTheConditionAndComeBackFromIt() {
		GeneSet a = geneSet("A", new String[]{"g1", "g2", "g3"});
		GeneSet b = geneSet("B", new String[]{"g3", "g4"});
		GeneSet c = geneSet("C", new String[]{"g2", "g3", "g5"});
		VennModel model = new VennModel();
		model.initElementSetList(Arrays.asList(new Object[]{a, b, c}));
		// A and C but not B
		assertEquals("[g2]", locusTags(model.getRegionElementList(5, null)).toString());

		// Clears the starting choice, which selects every inner region, so that only the two
		// flipped regions are chosen.
		model.removeAllColor();
		model.flipRegion(5);
		// 7 = all three bits, the region of g3.
		model.flipRegion(7);
		SetCondition condition = model.createSetCondition("combi");
		assertTrue(condition instanceof GeneSetCondition);
		// One group for each chosen region: region 5 gives g2 and region 7 gives g3.
		assertEquals(2, condition.getElementSetGroupList().size());
		Set matched = new TreeSet();
		for (Iterator it = condition.getElementSetGroupList().iterator(); it.hasNext();) {
			ElementSetGroup group = (ElementSetGroup) it.next();
			assertNotNull(group.getColor());
			matched.addAll(locusTags(group.getMatchElementList()));
		}
		assertEquals("[g2, g3]", matched.toString());
		assertNotNull(((GeneSetCondition) condition).isMatchColor("eco", "g2"));

		VennModel edited = new VennModel();
		// A fresh model is rebuilt from the condition alone.
		edited.updateBySetCondition(condition);
		int selected = 0;
		// Three sets give 2^3 = 8 patterns, 0 to 7; only the two chosen ones come back selected.
		for (int pattern = 0; pattern < 8; pattern++) {
			if (edited.isSelectedRegion(pattern)) selected++;
		}
		assertEquals(2, selected);
	}
}
