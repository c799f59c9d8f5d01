package cgdp.recog.filter;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

/**
 * The Any condition's thresholds at their boundaries (the organism tree's "Any New" items and the
 * threshold Edit dialog rest on them): which numbers of active target organisms match.
 */
public class TaxFilterThresholdTest {

	/**
	 * Five targets, so each organism is a 20% step of the full base.
	 */
	private static final List TARGETS = Arrays.asList("A", "B", "C", "D", "E");

	private static Map targets() {
		// LinkedHashMap keeps the A..E order of TARGETS.
		Map map = new LinkedHashMap();
		for (Object code : TARGETS) {
			map.put(code, "organism " + code);
		}
		return map;
	}

	/** The numbers of active targets (0..5, the first ones) that the condition lets through. */
	private static List matchingCounts(TaxFilterCondition condition, List excluded) {
		List counts = new ArrayList();
		// n runs from 0 to 5 inclusive, so the empty and the full set are both tried.
		for (int n = 0; n <= TARGETS.size(); n++) {
			List active = new ArrayList(TARGETS.subList(0, n));
			// Excluded codes leave the active list and are also passed to the condition, which
			// shrinks the base. For example, n = 5 with E excluded gives active A..D out of a base
			// of 4.
			active.removeAll(excluded);
			if (condition.isMatchCondition(active, excluded)) {
				counts.add(Integer.valueOf(n));
			}
		}
		return counts;
	}

	private static List counts(int... n) {
		List list = new ArrayList();
		for (int i : n) {
			list.add(Integer.valueOf(i));
		}
		return list;
	}

	@Test
	public void percentAndCountThresholdsAtTheirBoundaries() {
		List none = Collections.emptyList();
		// "60% or more" of 5: 3 (= 3.0) is enough; "40% or less": 2 (= 2.0) still passes
		assertEquals(counts(3, 4, 5), matchingCounts(
				TaxFilterCondition.createAnyPercentFilterCondition("m", targets(), false, true, 0, 0.6), none));
		assertEquals(counts(0, 1, 2), matchingCounts(
				TaxFilterCondition.createAnyPercentFilterCondition("l", targets(), true, false, 0.4, 0), none));
		// "80% or more" of 5 needs 4; with E excluded the base is 4 and 80% of it (3.2) needs 4 too,
		// "50% or more" of the 4 needs exactly 2
		assertEquals(counts(4, 5), matchingCounts(
				TaxFilterCondition.createAnyPercentFilterCondition("m", targets(), false, true, 0, 0.8), none));
		List excluded = Arrays.asList("E");
		assertEquals(counts(4, 5), matchingCounts(
				TaxFilterCondition.createAnyPercentFilterCondition("m", targets(), false, true, 0, 0.8), excluded));
		assertEquals(counts(2, 3, 4, 5), matchingCounts(
				TaxFilterCondition.createAnyPercentFilterCondition("m", targets(), false, true, 0, 0.5), excluded));
		// both bounds: "or less" below "or more" leaves a gap (either bound), otherwise both must hold
		assertEquals(counts(0, 1, 4, 5), matchingCounts(
				TaxFilterCondition.createAnyPercentFilterCondition("b", targets(), true, true, 0.2, 0.8), none));
		assertEquals(counts(1, 2, 3, 4), matchingCounts(
				TaxFilterCondition.createAnyPercentFilterCondition("b", targets(), true, true, 0.8, 0.2), none));
		// counts: "One or more" and "2 or more" are inclusive
		assertEquals(counts(1, 2, 3, 4, 5), matchingCounts(
				TaxFilterCondition.createAnyCountFilterCondition("c", targets(), false, true, 0, 1), none));
		// This bound is "or less" (the less flag is set): 0, 1 and 2 match.
		assertEquals(counts(0, 1, 2), matchingCounts(
				TaxFilterCondition.createAnyCountFilterCondition("c", targets(), true, false, 2, 0), none));
	}

	/** The Edit dialog shows the condition's percent and Apply writes it back unchanged. */
	@Test
	public void thresholdDialogKeepsThePercentItShows() {
		// The dialog needs a display; the test is skipped when headless.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Values like 0.29 and 0.57 have no exact double form. Showing them as a percent and
		// reading them back must still agree within 1e-9.
		for (double percent : new double[] { 0.29, 0.57, 0.58, 0.6 }) {
			TaxFilterCondition condition = TaxFilterCondition.createAnyPercentFilterCondition("p", targets(), false,
					true, 0, percent);
			FilterThresholdDialog dialog = new FilterThresholdDialog((Frame) null, null);
			dialog.setUpdateMainFlag(false);
			dialog.setFilterCondition(condition);
			dialog.apply();
			dialog.dispose();
			assertEquals(percent, condition.getMoreThresholdPercent(), 1e-9);
		}
	}
}
